/*
 * Builds an AlertDialog from resource ids for a title, a list of items and a message; an id of 0
 * leaves that part out. Tapping an item passes the dialog and the item's zero-based index to a
 * NoticeDialogListener, then dismisses the dialog. The listener is not saved, so a rebuilt dialog
 * falls back to its target fragment.
 */
package com.fenvizo.ddpz.pztools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PickDialogFrag extends DialogFragment {

	public interface NoticeDialogListener {
		public void onDialogClick(DialogInterface dialog, int which);
	}

	protected Activity mAct;
	protected int mTitle;
	protected int mArrayId;
	protected int mMessageId;

	private NoticeDialogListener mListener;

	public PickDialogFrag() {
	}

	public PickDialogFrag(Activity act) {
		mAct = act;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Rebuilt by the framework (e.g. on rotation), the dialog answers its target fragment.
		if (mListener == null) {
			// The target fragment must implement NoticeDialogListener, or this cast throws.
			mListener = (NoticeDialogListener) getTargetFragment();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (mTitle != 0) {
			builder.setTitle(mTitle);
		}
		if (mArrayId != 0) {
			builder.setItems(mArrayId, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mListener != null) {
						mListener.onDialogClick(dialog, which);
					}
					// The dialog is dismissed even when no listener is set.
					dismiss();
				}
			});
		}
		if (mMessageId != 0) {
			builder.setMessage(mMessageId);
		}
		return builder.create();
	}

	/**
	 * 设置监听器
	 */
	public void setListener(NoticeDialogListener mListener) {
		this.mListener = mListener;
	}

	public void setTitle(int mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * 设置显示的内容资源
	 * 
	 * @param mArrayId
	 */
	public void setItemsArrayId(int mArrayId) {
		this.mArrayId = mArrayId;
	}

}
