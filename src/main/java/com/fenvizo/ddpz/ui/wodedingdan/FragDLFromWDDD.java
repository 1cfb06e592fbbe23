package com.fenvizo.ddpz.ui.wodedingdan;

import com.base.ActGuide;
import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

public class FragDLFromWDDD extends FragDenglu
{
    @Override
    protected void loginResultLogic(EUserBody response)
    {   
        // Logging in from here always moves on to FRAG_WDDD and closes this screen,
        // replacing FragDenglu's own result handling.
        ActGuide.go(getActivity(), ActGuide.FRAG_WDDD);
        getActivity().finish();
    }

}
