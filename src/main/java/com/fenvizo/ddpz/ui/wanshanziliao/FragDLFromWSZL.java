/*
 * Reuses the FragDenglu login screen, but once a login result arrives it simply closes the host
 * activity.
 */
package com.fenvizo.ddpz.ui.wanshanziliao;

import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

public class FragDLFromWSZL extends FragDenglu {

    @Override
    protected void loginResultLogic(EUserBody response) {
        getActivity().finish();
    }
}
