/*
 * After a successful login, returns RESULT_OK to the calling activity and closes it.
 */
package com.fenvizo.ddpz.ui.dingdan;

import android.app.Activity;

import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

public class FragDLFromCTXQ extends FragDenglu {

	@Override
	protected void loginResultLogic(EUserBody response) {
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}
}
