/*
 * Shares one Toast, created by init, across all calls, so a new message replaces the text on
 * screen rather than adding another toast. init must run before any show method, or those methods
 * throw NullPointerException. Calls to init after the first are ignored. showPost and the delayed
 * show post a Runnable to the toast's view, so the text is set when that view's queue runs it.
 */
package com.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class XToaster {

    private static Toast mToast;
    /**
     * Taken from the first init call only; used to resolve string resource ids.
     */
    private static Context mCtx;

    private XToaster() {
    }

    /**
     * 请首先调用此方法初始化
     */
    @SuppressLint("ShowToast")
    public static synchronized void init(Context ctx) {
        if (mToast == null) {
            // Created with LENGTH_LONG, but every show path resets the duration to LENGTH_SHORT.
            mToast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
            mCtx = ctx;
        }
    }

    public static void show(int resId) {
        if (mToast == null) {
            throw new NullPointerException("XToaster is not init");
        }
        String msg = mCtx.getString(resId);
        show(msg);
    }

    public static void show(CharSequence msg) {
        if (mToast == null) {
            throw new NullPointerException("XToaster is not init");
        }
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showPost(CharSequence msg) {
        if (mToast == null) {
            throw new NullPointerException("XToaster is not init");
        }
        mToast.getView().post(new XuRunnable(msg));
    }

    public static void show(CharSequence msg, int delayed) {
        if (mToast == null) {
            throw new NullPointerException("XToaster is not init");
        }
        // delayed is in milliseconds and counts from this call.
        mToast.getView().postDelayed(new XuRunnable(msg), delayed);
    }

    private static class XuRunnable implements Runnable {
        private CharSequence _msg;

        public XuRunnable(CharSequence msg) {
            _msg = msg;
        }

        @Override
        public void run() {
            // Reads the shared mToast when it runs, so a delayed message also replaces whatever
            // text is showing at that moment.
            mToast.setText(_msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
}
