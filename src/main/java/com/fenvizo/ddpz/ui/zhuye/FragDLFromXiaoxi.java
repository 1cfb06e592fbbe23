/*
 * Login fragment whose loginResultLogic hook opens ActGuide.FRAG_XX and finishes the current
 * activity.
 */
package com.fenvizo.ddpz.ui.zhuye;

import com.base.ActGuide;
import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

public class FragDLFromXiaoxi extends FragDenglu{

	@Override
	protected void loginResultLogic(EUserBody response) {
		ActGuide.go(getActivity(), ActGuide.FRAG_XX);
		getActivity().finish();
	}

}
