/*
 * Repeating one-second ticker on the main thread: something outside must send the first message,
 * and each tick reschedules itself, then calls every registered callback.
 */
package com.utils.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 主线程的Handler，弱引用Activity。收到消息后先在1秒后再发同一个what，再通知回调，
 * 回调里removeMessages即可停止；Activity不在（或为null）或正在finish时停止。
 */
public class HandlerWeak extends Handler {

    public interface HandlerCallback {
        void hanleCallBackMessage();
    }

    private WeakReference<Activity> mActivity;
    /**
     * Callbacks are weak keys, so one is dropped once nothing else holds it; the String value is
     * only a placeholder.
     */
    private WeakHashMap<HandlerCallback, String> mCallbacks = new WeakHashMap<HandlerCallback, String>();

    public HandlerWeak(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * 同一个回调只加一次
     */
    public void addCallBackListener(HandlerCallback callback) {
        if (!mCallbacks.containsKey(callback)) {
            mCallbacks.put(callback, "");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Rescheduling comes before the callbacks, so a callback's removeMessages for this what
        // cancels the tick just queued.
        sendEmptyMessageDelayed(msg.what, 1000);
        for (HandlerCallback callback : mCallbacks.keySet()) {
            callback.hanleCallBackMessage();
        }
    }
}
