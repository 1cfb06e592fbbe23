/*
 * One-method callback that receives the View that was clicked.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.view.View;

public interface IMenuListener {

    /** 点击了界面上的view */
    void onClickView(View v);
}
