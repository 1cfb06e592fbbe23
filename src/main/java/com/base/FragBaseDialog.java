/*
 * Base DialogFragment that records its dismissal in mFBDismissed and offers a loading overlay: the
 * first showDialog creates the FragPBDialog and keeps it, later calls show that same instance
 * again, and dismissDialog does nothing before the first show.
 */
package com.base;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * DialogFragment的父类，记录是否已关闭，带有和FragBase一样的遮罩dialog
 */
public abstract class FragBaseDialog extends DialogFragment {
	/**
	 * 关闭后为true，FragPBDialog.showDialog据此再次show
	 */
	boolean mFBDismissed;
	private FragPBDialog mPbDialog;

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mFBDismissed = true;
	}

	/*
	 * 显示dialog
	 */
	protected void showDialog() {
		if (mPbDialog == null)
			mPbDialog = FragPBDialog.initShowDialog(getActivity());
		else
			FragPBDialog.showDialog(getActivity(), mPbDialog);
	}

	/*
	 * 取消dialog
	 */
	protected void dismissDialog() {
		if (mPbDialog != null)
			FragPBDialog.dismissPbDialog(mPbDialog);
	}
}
