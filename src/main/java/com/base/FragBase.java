/*
 * Provides the base for each hosted screen. onCreateView builds, once per instance, a
 * RelativeLayout that stacks an optional title bar, an optional header, the subclass's content
 * view from initContainerView, a hidden empty view and an optional bottom-aligned footer; later
 * calls return that same layout. The lifecycle callbacks each write a verbose log line through one
 * shared StringBuilder around the framework call. onResume and onPause report page start and end
 * to analytics under the simple class name, onPause also hides the keyboard, and onDestroy cancels
 * queued requests tagged with mTag. Subclasses hook in through the create methods, setTitleView
 * and onKeyDown, which ActGuide calls first on each key press.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.umeng.analytics.MobclickAgent;
import com.utils.tools.XLogger;

/**
 * 基类的Fragmeng，被重写
 *
 * Base fragment. It stacks title, header, container, empty and footer views in one
 * RelativeLayout and logs each lifecycle callback.
 */
public abstract class FragBase extends Fragment {

	/**
	 * Created on the first showDialog call and reused afterwards.
	 */
	private FragPBDialog mPbDialog;
	/**
	 * The subclass's content view, placed below the header or, without one, below the title.
	 */
	protected View mContainerView; //放Fragmen View 
	public ViewTitle mViewTitle; //Fragmen Title
	private RelativeLayout rLayout; 
	/**
	 * Tag that subclasses give their requests; when set, onDestroy cancels every request queued
	 * under it.
	 */
	protected Object mTag;
	private String mClassName = this.getClass().getSimpleName();//类的simple name
	//取到当前fragment的Class类型，在日志中非常有用
	Class<? extends Fragment> mFragClass = this.getClass();
	/**
	 * Reused by every log call: text is appended, logged, then cleared. It starts out holding the
	 * class text, so the first callback to log carries it even without appending mFragClass. Later
	 * callbacks that skip that append, such as onAttach or onHiddenChanged, log only their label.
	 */
	private StringBuilder logSb = new StringBuilder(mFragClass.toString());
	/**
	 * Must be set before onCreateView runs; false leaves out the title bar, and setTitleView is
	 * then not called.
	 */
	protected boolean mHasTitleView = true;	//是否加标题头，默认加头

	/**
	 *在view 的可见性改变的时候调用 
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		logSb.append(" onHiddenChanged.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logSb.append(" onActivityResult.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
	}
	
	/**
	 * 在内容View被 inflated的时候
	 */
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		logSb.append(" onInflate.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
	}
	
	/**
	 * 关联到主Activity的时候 ，但在被onCreate() 调用前被调用
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		logSb.append(" onAttach.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
	}
	/**
	 * 加载fragment动画的时候调用
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		logSb.append(mFragClass);
		logSb.append(" onCreateAnimation.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logSb.append(mFragClass);
		logSb.append(" onCreate.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
	}
	/**
	 *创建一个Fragmen ，在onCreate之后调用 
	 * 
	 * @param inflater 用于 inflate 一个Fragmen的view
	 * @return 返回Fragmen的根布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logSb.append(mFragClass);
		logSb.append(" onCreateView.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		//如果rLayout存在，先移开，防止替换Fragment出错
		if (rLayout != null) {
			// The layout built on an earlier view creation is detached from its old parent and
			// returned again, so initContainerView and the create methods run once per fragment
			// instance.
			ViewParent p = rLayout.getParent();
			if (p != null) {
				ViewGroup vp = (ViewGroup) p;
				vp.removeView(rLayout);
			}
			return rLayout;
		} else {
			rLayout = new RelativeLayout(getActivity());
			// Ids are taken from hashCodes so that the BELOW rules can name sibling views.
			rLayout.setId(rLayout.hashCode());
			// Id of the view the next child is placed below; with no title it stays 0, which sets
			// no anchor, so the header or container starts at the top.
			int belowId = 0;	//Rule的id
			//加上标题栏
			if (mHasTitleView) {
				// setTitleView is only called after the title has been added to the layout.
				mViewTitle = new ViewTitle(getActivity());
				belowId = mViewTitle.hashCode(); 
				mViewTitle.setId(belowId);
				rLayout.addView(mViewTitle);
				//标题栏	，绘制细节
				setTitleView(mViewTitle);
			}
			
			//创建一个HeadView
			IFragView mHeadView = createHeadView();
			if (mHeadView != null) {
				// The header's height comes from the IFragView itself, while its width fills the
				// parent.
				LayoutParams paramsHeader = new LayoutParams(LayoutParams.MATCH_PARENT, mHeadView.getFragViewHeight());
				paramsHeader.addRule(RelativeLayout.BELOW, belowId);
				belowId = mHeadView.hashCode();
				mHeadView.getFragView().setId(belowId);
				rLayout.addView(mHeadView.getFragView(), paramsHeader);
			}
			//实例化View，用户自定义 
			mContainerView = initContainerView(inflater, container, savedInstanceState);		
			if (mContainerView != null) {
				LayoutParams paramsContain = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// For example, with both a title and a header, the order from the top is title,
				// header, then this container filling the rest.
				paramsContain.addRule(RelativeLayout.BELOW, belowId);
				belowId = mContainerView.hashCode();
				mContainerView.setId(belowId);
				rLayout.addView(mContainerView, paramsContain);			
			}
			
			View mEmptyView = createEmptyView();
			if (mEmptyView != null) {
				// Added hidden, full size and without position rules; a subclass makes it visible
				// when there is nothing to show.
				mEmptyView.setVisibility(View.GONE);
				rLayout.addView(mEmptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			//创建FooterView
			IFragView mFooterView = createFooterView();
			if (mFooterView != null) {
				LayoutParams paramsFooter = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterView.getFragViewHeight());
				// The container has no rule keeping it above the footer, so the footer, added
				// later, is drawn over the container's bottom part.
				paramsFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				belowId = mFooterView.hashCode();
				mFooterView.getFragView().setId(belowId);
				rLayout.addView(mFooterView.getFragView(), paramsFooter);
			}
			return rLayout;
		}
	}
	
	/**
	 *创建FooterView
	 * @return 返回一个IFragView <code>null<code>有可能
	 */
	protected IFragView createFooterView() {
		// Default is no footer; subclasses override this to add one with its own height.
		return null;
	}
	/**
	 * 创建HeadView
	 */
	protected IFragView createHeadView() {
		return null;
	}
	/**
	 * Default is no empty view; one that is returned starts hidden.
	 */
	protected View createEmptyView(){
		return null;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		logSb.append(mFragClass);
		logSb.append(" onViewCreated.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onViewCreated(view, savedInstanceState);
		
	}

	/**
	 * 在与fragment关联的activity的onCreate完成后调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logSb.append(mFragClass);
		logSb.append(" onActivityCreated.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 *在fragment变成用户可见的时候调用
	 */
	@Override
	public void onStart() {
		logSb.append(mFragClass);
		logSb.append(" onStart.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onStart();
	}
	
	/**
	 * 在fragmen可见的时候调用
	 */
	@Override
	public void onResume() {
		logSb.append(mFragClass);
		logSb.append(" onResume.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name.
		MobclickAgent.onPageStart(mClassName);
	}
	/*
	 * 在关闭fragment的时候获取保存当前fragment的状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		logSb.append(mFragClass);
		logSb.append(" onSaveInstanceState.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onSaveInstanceState(outState);
	}
		
	/**
	 * 当横竖屏幕转换的时候调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logSb.append(mFragClass);
		logSb.append(" onConfigurationChanged.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 不可见的时候调用
	 */
	@Override
	public void onPause() {
		logSb.append(mFragClass);
		logSb.append(" onPause.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		// Clears the soft keyboard for whichever view holds focus before the pause proceeds.
		hideSoftInputFromWindow();
		super.onPause();
		MobclickAgent.onPageEnd(mClassName);

	}
	/**
	 * 当fragment不再可见的时候被调用
	 */
	@Override
	public void onStop() {
		logSb.append(mFragClass);
		logSb.append(" onStop.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onStop();
	}	
	
	/**
	 * 内存不足的时候调用
	 */
	@Override
	public void onLowMemory() {
		logSb.append(mFragClass);
		logSb.append(" onLowMemory.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onLowMemory();
	}
	
	/**
	 * view销毁时调用
	 */
	@Override
	public void onDestroyView() {
		logSb.append(mFragClass);
		logSb.append(" onDestroyView.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onDestroyView();
	}

	/**
	 * 与activity解除的时候调用
	 */
	@Override
	public void onDetach() {
		logSb.append(mFragClass);
		logSb.append(" onDetach.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onDetach();
	}
	
	/**
	 * 仅仅输出log和调父类super
	 */
	@Override
	public void onDestroyOptionsMenu() {
		logSb.append(mFragClass);
		logSb.append(" onDestroyOptionsMenu.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onDestroyOptionsMenu();
	}
	
	/**
	 * 仅仅输出log和调父类super
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		logSb.append(mFragClass);
		logSb.append(" onOptionsMenuClosed.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onOptionsMenuClosed(menu);
	}
	
	/**
	 * view 长时间被点击的时候调用
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		logSb.append(mFragClass);
		logSb.append(" onCreateContextMenu.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		super.onCreateContextMenu(menu, v, menuInfo);		
	}
	/*
	 * 仅仅输出log和调父类super
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		logSb.append(mFragClass);
		logSb.append(" onContextItemSelected.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		return super.onContextItemSelected(item);
	}
	/*
	 *取消以mTag标记的所有请求
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		logSb.append(mFragClass);
		logSb.append(" onDestroy.....");
		XLogger.v(mClassName, logSb.toString());
		logSb.delete(0, logSb.length());
		if (mTag != null){
			// Cancels the requests queued under mTag in the queue from GetDataManager.
			GetDataManager.getQueue().cancelAll(mTag);
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideSoftInputFromWindow() {
		// Does nothing when no view in the activity holds focus.
		Activity mAct = getActivity();
		InputMethodManager iMManager = (InputMethodManager) mAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMManager != null) {
			View currentFocusView = mAct.getCurrentFocus();
			if (currentFocusView != null) {
				iMManager.hideSoftInputFromWindow(
						currentFocusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/*
	 * 显示dialog
	 */
	protected void showDialog() {
		// The first call builds and shows the dialog; later calls show the same instance again.
		if (mPbDialog == null)
			mPbDialog = FragPBDialog.initShowDialog(getActivity());
		else
			FragPBDialog.showDialog(getActivity(),mPbDialog);
	}
	/*
	 * 取消dialog
	 */
	protected void dismissDialog() {
		// Does nothing if showDialog has never been called.
		if (mPbDialog != null)
			FragPBDialog.dismissPbDialog(mPbDialog);
	}
	
	/**
	 * Return true to consume the key in ActGuide; the default false lets the activity handle it.
	 */
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	/**
	 * 创建Fragment内部View 
	 * 
	 * @param inflater
	 *            to inflate
	 * @param container
	 * @param savedInstanceState
	 * @return fragment view
	 */
	protected abstract View initContainerView(LayoutInflater inflater,
									 ViewGroup container, 
									 Bundle savedInstanceState);
	/**
	 * 设置title
	 */
	protected abstract void setTitleView(ViewTitle view);


}
