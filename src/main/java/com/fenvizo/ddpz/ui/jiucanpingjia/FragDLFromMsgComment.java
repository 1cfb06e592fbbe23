package com.fenvizo.ddpz.ui.jiucanpingjia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.base.ActGuide;
import com.fenvizo.ddpz.entity.EUserBody;
import com.fenvizo.ddpz.ui.denglu.FragDenglu;

/**
 * 从消息评价进入的登录界面，登录成功后携带原有参数继续跳转
 */
public class FragDLFromMsgComment extends FragDenglu {

    /**
     * After login, forwards this activity's intent extras unchanged to ActGuide.FRAG_JCPJ, then
     * finishes. Nothing happens if detached.
     */
    @Override
    protected void loginResultLogic(EUserBody response) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle bundle = activity.getIntent().getExtras();
        ActGuide.goBundle(activity, bundle, ActGuide.FRAG_JCPJ);
        activity.finish();
    }
}
