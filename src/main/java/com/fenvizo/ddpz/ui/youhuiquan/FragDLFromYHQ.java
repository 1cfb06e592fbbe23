/*
 * After a successful login, opens the voucher screen with "hasqd" false, so vouchers are shown but
 * not pickable, then finishes this login screen.
 */
package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Intent;

import com.base.ActGuide;
import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

/**优惠券登录
 */
public class FragDLFromYHQ extends FragDenglu{

	@Override
	protected void loginResultLogic(EUserBody eUser) {
		Intent m = new Intent(getActivity() , ActGuide.class);
		m.putExtra("hasqd" , false) ;
		ActGuide.goByIntent(getActivity(), m ,ActGuide.FRAG_YHQ) ;
		getActivity().finish();
	}
}
