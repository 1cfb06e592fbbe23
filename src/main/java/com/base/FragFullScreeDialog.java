/*
 * A FragBaseDialog that switches itself, before creation, to a no-title, translucent, full-screen
 * window style.
 */
package com.base;

import android.os.Bundle;

/**
 * 全屏、无标题、透明背景的dialog
 */
public class FragFullScreeDialog extends FragBaseDialog {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setStyle只在dialog创建前有效
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
	}
}
