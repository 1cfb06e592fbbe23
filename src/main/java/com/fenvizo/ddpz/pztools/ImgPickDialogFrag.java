/*
 * A pick dialog preset to an image-source title and item list; its activity constructor also
 * creates the file that a camera capture will need.
 */
package com.fenvizo.ddpz.pztools;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.fenvizo.ddpz.R;
import com.utils.tools.CameraUtils;

public class ImgPickDialogFrag extends PickDialogFrag {

	/** Used by the framework when it rebuilds the dialog, e.g. on rotation. */
	public ImgPickDialogFrag() {
		mTitle = R.string.shangchuantupian;
		mArrayId = R.array.array_xuanzetupian;
	}

	/**
	 * Only this constructor creates the camera file; a framework rebuild through the empty
	 * constructor skips it.
	 */
	public ImgPickDialogFrag(Activity act) {
		super(act);
		mTitle = R.string.shangchuantupian;
		mArrayId = R.array.array_xuanzetupian;

		// 创建拍照所需的文件
		CameraUtils.createFile(act);
	}

	public static ImgPickDialogFrag initShowDialog(FragmentActivity act) {
		ImgPickDialogFrag imgDialog = new ImgPickDialogFrag(act);
		imgDialog.show(act.getSupportFragmentManager(), null);
		return imgDialog;
	}

}
