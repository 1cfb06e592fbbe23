/*
 * Hosts any one of many screens in a single activity class. A caller stores a screen number in a
 * static field and starts the activity; onCreate looks the number up in a static map of fragment
 * class names, builds the fragment by reflection and adds it to the content view, tagged with its
 * class name. Every created activity is recorded in a static weak map so clearAllActivity can
 * finish them all. Key presses reach the current fragment first. The screen number travels through
 * the static field rather than the intent, so the value set by the last go call before the new
 * activity is created is the one used.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.fenvizo.ddpz.ui.cantingliebiao.FragCTLB;
import com.fenvizo.ddpz.ui.cantingxiangqing.FragCTXQ;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;
import com.fenvizo.ddpz.ui.denglu.FragWeb;
import com.fenvizo.ddpz.ui.dingdan.FragDLFromCTXQ;
import com.fenvizo.ddpz.ui.dingdan.FragDingDan;
import com.fenvizo.ddpz.ui.guanyu.FragGuanYu;
import com.fenvizo.ddpz.ui.jiucanpingjia.FragDLFromMsgComment;
import com.fenvizo.ddpz.ui.jiucanpingjia.FragJCPJ;
import com.fenvizo.ddpz.ui.jiucanpingzheng.FragJCPZ;
import com.fenvizo.ddpz.ui.pl.FragPL;
import com.fenvizo.ddpz.ui.shiyongguize.FragSYGZ;
import com.fenvizo.ddpz.ui.tuidingguize.FragTDGZ;
import com.fenvizo.ddpz.ui.wanshanziliao.FragDLFromWSZL;
import com.fenvizo.ddpz.ui.wanshanziliao.FragWSZL;
import com.fenvizo.ddpz.ui.wodedingdan.FragDDFromWDDD;
import com.fenvizo.ddpz.ui.wodedingdan.FragDLFromWDDD;
import com.fenvizo.ddpz.ui.wodedingdan.FragWDDD;
import com.fenvizo.ddpz.ui.xiaoxi.FragXX;
import com.fenvizo.ddpz.ui.youhuiquan.FragDLFromYHQ;
import com.fenvizo.ddpz.ui.youhuiquan.FragYHQ;
import com.fenvizo.ddpz.ui.zhuye.FragDLFromXiaoxi;
import com.fenvizo.ddpz.ui.zhuye.FragQHDD;
import com.sylevia.FragGaodeMarker;
import com.brivirix.amm.FragWeiXinLoading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 将数值放进来对应fragment，fragment的名字放到Map里面
 */
@SuppressLint("UseSparseArrays") 
public class ActGuide extends ActBase {

    /**
     * Screen numbers passed to the go methods; only numbers entered in fragMap in the static block
     * have a fragment class, and a number without an entry gives no fragment name.
     */
    public static final int FRAG_ZHUYE = 0;
    public static final int FRAG_DENGLU = FRAG_ZHUYE + 1;
	public static final int FRAG_QHDD = 2;
	public static final int FRAG_CTLB = 3;
	public static final int FRAG_CTXQ = 4;
	public static final int FRAG_YHQ = 5;//优惠券
	public static final int FRAG_WDYQHY = 6;//邀请好友
	public static final int FRAG_GY = 7;//关于
	public static final int FRAG_WSZL = 8;//完善资料
	public static final int FRAG_SYGZ = 9;//使用规则
	public static final int FRAG_WDDD = 10;//我的订单
	public static final int FRAG_XX = 11;//消息
	public static final int FRAG_DLFROMYHQ = 12;//登录从->优惠券
	public static final int FRAG_JCPZ = 13;//就餐凭证
	public static final int FRAG_DLFROMWDDD = 14;//登录从->我的订单
	public static final int FRAG_TDGZ = 15;//退订规则
	public static final int FRAG_DLFROMWSZL = 16;//登录从->完善资料
	public static final int FRAG_DINGDAN = 17;//订单页面
	public static final int FRAG_DLFROMCTXQ = 18;//登录从->餐厅详情
	public static final int FRAG_DDFROMWDDD = 19;//订单从->我的订单
	public static final int FRAG_JCPJ = 20;//就餐评价
	public static final int FRAG_DLFROMMSCCOMMENT = 21;//登录从->消息->评论
	public static final int FRAG_DLFROMXIAOXI = 22;//登录从->消息
	public static final int FRAG_GAODE_MARKER = 24;//高德地图
	public static final int FRAG_WEB_DDKJXY = 25;//网页
	public static final int FRAG_PL = 26;//评论
	public static final int FRAG_WEIXINLOADING = 27;//微信loading
	
	
	//测试用
	public static final int FRAG_TEST = 100;
	
	
	/**
	 * activity的栈
	 */
	private static WeakHashMap<Activity, String> mActMap;
	/**
	 * frag对应的静态数值，在Map中找到对应的名字，用该名字作为标识加入到fragment栈里面
	 */
	private static Map<Integer, String> fragMap = null;
	/**
	 * 点透标识，在go方法被设置，在onCreate被读取
	 */
	private static int mFragValue = 0;
	/**
	 * fragment的引用,onkeydown使用到
	 */
	private FragBase mCurFrag;
	
	static{
		// Filled once, when the class loads; a new screen needs a constant above plus an entry
		// here.
		if (fragMap == null)
			fragMap = new HashMap<Integer, String>();

        fragMap.put(FRAG_DENGLU, FragDenglu.class.getName());
		fragMap.put(FRAG_QHDD, FragQHDD.class.getName());
		fragMap.put(FRAG_WDDD, FragWDDD.class.getName());
		fragMap.put(FRAG_XX, FragXX.class.getName());
		fragMap.put(FRAG_YHQ, FragYHQ.class.getName());
		fragMap.put(FRAG_GY, FragGuanYu.class.getName());
		fragMap.put(FRAG_WSZL, FragWSZL.class.getName());
		fragMap.put(FRAG_SYGZ, FragSYGZ.class.getName());
		fragMap.put(FRAG_CTLB,FragCTLB.class.getName());
		fragMap.put(FRAG_CTXQ,FragCTXQ.class.getName());
		fragMap.put(FRAG_DLFROMYHQ,FragDLFromYHQ.class.getName());
		fragMap.put(FRAG_DLFROMWDDD,FragDLFromWDDD.class.getName());
		fragMap.put(FRAG_DLFROMWSZL,FragDLFromWSZL.class.getName());
		fragMap.put(FRAG_JCPZ,FragJCPZ.class.getName());
		fragMap.put(FRAG_TDGZ,FragTDGZ.class.getName());
		fragMap.put(FRAG_DINGDAN,FragDingDan.class.getName());
		fragMap.put(FRAG_DLFROMCTXQ,FragDLFromCTXQ.class.getName());
		fragMap.put(FRAG_DDFROMWDDD,FragDDFromWDDD.class.getName());
		fragMap.put(FRAG_JCPJ,FragJCPJ.class.getName());
		fragMap.put(FRAG_DLFROMMSCCOMMENT,FragDLFromMsgComment.class.getName());
		fragMap.put(FRAG_DLFROMXIAOXI,FragDLFromXiaoxi.class.getName());
		fragMap.put(FRAG_GAODE_MARKER,FragGaodeMarker.class.getName());
		fragMap.put(FRAG_WEB_DDKJXY, FragWeb.class.getName());
		fragMap.put(FRAG_PL, FragPL.class.getName());
		fragMap.put(FRAG_WEIXINLOADING, FragWeiXinLoading.class.getName());
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore from saved state the FragmentManager brings the fragment back itself, so
		// nothing is added here: the restored one becomes the current one.
		if (null == savedInstanceState) {
			//找到frag对应的名字，放入到Act的栈里
			String fragName = fragMap.get(mFragValue);
			//新建一个frg，从ActBase继承下来的
            Intent in = getIntent();
			// Extras of the launching intent become the fragment's arguments, and the class name
			// doubles as the tag used to find the fragment again.
			mCurFrag = addFrag(ActGuide.this, fragName,in==null ? null :in.getExtras());
			//以Act 为key ，以fragName为value放入静态的actmap
			if (mActMap == null) {
				mActMap = new WeakHashMap<Activity, String>();
			}
			// Records this activity with its fragment name; activities are weak keys, so collected
			// ones drop out of the map.
			mActMap.put(ActGuide.this, fragName);
		} else {
			// On restore the fragment manager has already re-added the fragment to the content
			// view, so it is found by container id, and its tag, the class name, is recorded.
			mCurFrag = (FragBase) getSupportFragmentManager().findFragmentById(android.R.id.content);
			if (mActMap == null) {
				mActMap = new WeakHashMap<Activity, String>();
			}
			mActMap.put(ActGuide.this, mCurFrag.getTag());
		}
	}
	
	
	/**
	 * Finishes every recorded activity and empties the map; an entry whose activity has already
	 * been collected is only removed.
	 */
	public static void clearAllActivity() {
		if (mActMap != null) {
			Iterator<Map.Entry<Activity, String>> iterator = mActMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Activity, String> entry = iterator.next();
				Activity activity = entry.getKey();
				if (activity != null) {
					activity.finish();
				}
				iterator.remove();
			}
		}
	}
	
	/**
	 * Returns true as soon as the current fragment handles the key. FragBase returns false by
	 * default, so otherwise the activity's own handling runs, such as back closing it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		if (mCurFrag != null) {
			//回传到fragment ，Fragmengbase重写了onkeyDown
			back = mCurFrag.onKeyDown(keyCode, event);
			if (back)
				return back;
		}
		back = super.onKeyDown(keyCode, event);
		return back;
	}

	
	//启动Fragment 
	/**
	 * 启动一个新的Fragment
	 * @param ctx
	 * @param fragValue fragment的标识
	 * 
	 */
	public static void go(Context ctx,int fragValue) {
		// Set before startActivity so the new activity's onCreate can read it; two starts in a row
		// before the first activity is created would both read the second value.
		mFragValue = fragValue;
		Intent intent = new Intent(ctx, ActGuide.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Same as go, but copies the bundle into the intent extras, which become the fragment's
	 * arguments; a null bundle adds none.
	 */
	public static void goBundle(Context ctx,Bundle bundle,int fragValue) {
		mFragValue = fragValue;
		Intent intent = new Intent(ctx, ActGuide.class);
		if (bundle!=null)intent.putExtras(bundle);
		ctx.startActivity(intent);
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
	 */
	public static void goBundleNewTask(Context ctx,Bundle bundle,int fragValue) {
		mFragValue = fragValue;
		Intent intent = new Intent(ctx, ActGuide.class);
		if (bundle!=null)intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * ctx must be an Activity because it is cast to start for a result; the result returns to that
	 * activity's onActivityResult, where ActBase passes it to registered listeners. The bundle is
	 * added without a null check.
	 */
	public static void goForResultBundle(Context ctx,Bundle bundle,int requestCode, int fragValue) {
		mFragValue = fragValue;
		Intent intent = new Intent(ctx, ActGuide.class);
		intent.putExtras(bundle);
		((Activity)ctx).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Starts the given intent unchanged and only sets the screen number, so the intent must target
	 * ActGuide for the number to be read.
	 */
	public static void goByIntent(Context ctx,Intent intent,int fragValue){
		mFragValue=fragValue;
		ctx.startActivity(intent);
	}
	
	/**
	 * Like goForResultBundle, but with no extras, so the fragment gets no arguments.
	 */
	public static void goForResult(Context ctx,int requestCode, int fragValue) {
		mFragValue = fragValue;
		Intent intent = new Intent(ctx, ActGuide.class);
		((Activity)ctx).startActivityForResult(intent, requestCode);
	}
	/**
	 *  添加Frag到新的Activity上
	 * @param act 当前Activity
	 * @param fragName Frag的名字
	 * @param bundle 数据
	 * @return 返回新建frag的引用
	 */
    private FragBase addFrag(FragmentActivity act, String fragName,Bundle bundle) {
		// If a fragment with this tag already exists, it is returned as is and no new arguments
		// are set. Otherwise a new fragment gets the bundle before it is added. commit only
		// schedules the add, so the returned fragment may not be attached yet.
		FragmentManager fm = act.getSupportFragmentManager();
		FragBase fragBase = (FragBase) fm.findFragmentByTag(fragName);
		if (fragBase == null) {
			//实例化一个新的fragment
			fragBase = creatFrag(fragName);
			//设置参数
			if(bundle!=null)fragBase.setArguments(bundle);
			FragmentTransaction ft = fm.beginTransaction();
			//添加frag
			ft.add(android.R.id.content, fragBase, fragName);
			ft.commit();
		}
		return fragBase;
	}

	/**
	 * 实例化一个Fragmeng
	 * @param fragName
	 * @return 实例化好的fragment
	 */
	private FragBase creatFrag(String fragName) {
		FragBase frag = null;
		try {
			// Needs a public no-argument constructor. On any failure the stack trace is printed
			// and the failure is thrown with the fragment's name.
			frag = (FragBase) Class.forName(fragName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("cannot create fragment " + fragName, e);
		}

		return frag;

	}

}
