/*
 * Runs the main screen: a sliding menu drawer wrapped around the FragZhuyeContent fragment. The
 * content fragment's menu control toggles the drawer. While the drawer slides, a background view
 * fades with it. While the menu is open, Back closes it. When MApplication calls onTSListener, the
 * menu fragment re-requests its message data.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.base.ActBase;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.brivirix.menudrawer.MenuDrawer;
import com.brivirix.menudrawer.SlidingDrawer;
import com.umeng.message.PushAgent;

public class ActZhuye extends ActBase implements MApplication.TSListener {
	private SlidingDrawer mDrawer;
	private FragZhuyeContent frag_zhuye;
	private View zybg;
	/**
	 * Sets the background view's alpha straight to openRatio, so it becomes more opaque as the
	 * drawer opens.
	 */
	private MenuDrawer.OnDrawerStateChangeListener SlidingListener = new MenuDrawer.OnDrawerStateChangeListener() {
		@Override
		public void onDrawerStateChange(int oldState, int newState) {
		}

		@Override
		public void onDrawerSlide(float openRatio, int offsetPixels) {

			if (zybg != null) {
				zybg.setAlpha(openRatio);
			}
		}
	};

	private IMenuListener menuContentListener = new IMenuListener() {

		@Override
		public void onClickView(View v) {
			mDrawer.toggleMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟推送统计启动应用
		PushAgent.getInstance(this).enable();
		setContentView(R.layout.act_zhuye);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, so callbacks reach this activity once it is in the
		// foreground.
		MApplication.addOnTSListener(this);
	}

	/**
	 * Must run after setContentView, because both fragments and views are looked up by id in the
	 * inflated layout.
	 */
	private void initView() {
		frag_zhuye = (FragZhuyeContent) getSupportFragmentManager().findFragmentById(R.id.frag_zhuye);
		frag_zhuye.setMenuContentListener(menuContentListener);
		zybg = findViewById(R.id.frag_zy_viewbg);
		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		mDrawer.setOnDrawerStateChangeListener(SlidingListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		// Back on an open menu only closes the menu and consumes the key; any other key, or Back
		// with the menu closed, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mDrawer.isMenuVisible()) {
			mDrawer.toggleMenu();
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}

	@Override
	public void onTSListener(boolean flag) {
		// The menu fragment is found by the mdMenu id each time, so the activity keeps no
		// reference to it.
		FragZhuyeMenu frag = (FragZhuyeMenu) getSupportFragmentManager().findFragmentById(R.id.mdMenu);
		frag.requestMsgData();
	}

}
