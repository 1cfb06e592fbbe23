/*
 * Full-screen dialog fragment that shows only a progress bar, plus static helpers to show and
 * dismiss such dialogs. Pressing back while it is up dismisses it and also finishes the host
 * activity. showDialog and dismissPbDialog consult the dialog's mFBDismissed flag, so a dialog is
 * shown again only when marked dismissed and dismissed only when it is not.
 */
package com.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvizo.ddpz.R;

/**
 * 遮罩的dialog
 */
public class FragPBDialog extends FragFullScreeDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progressbar, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached after super.onActivityCreated so the dialog already exists to take the
        // listener.
        getDialog().setOnKeyListener(onKeyListener);
    }

    /** 按下back直接关闭activity */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean consumed = false;
            // Only back is consumed; other keys return false and reach the dialog normally.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                getActivity().finish();
                consumed = true;
            }
            return consumed;
        }
    };

    static FragPBDialog initShowDialog(FragmentActivity act) {
        FragPBDialog frag = new FragPBDialog();
        frag.show(act.getSupportFragmentManager(), null);
        return frag;
    }

    static void showDialog(FragmentActivity act, FragBaseDialog frag) {
        if (frag != null && frag.mFBDismissed) {
            // The flag is cleared after showing, so a second call does nothing until the dialog is
            // dismissed again.
            frag.show(act.getSupportFragmentManager(), null);
            frag.mFBDismissed = false;
        }

    }

    static void dismissPbDialog(FragBaseDialog frag) {
        if (frag != null && !frag.mFBDismissed) {
            frag.dismissAllowingStateLoss();
        }

    }

}
