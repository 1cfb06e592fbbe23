/*
 * Callback that receives one activity result's request code, result code and data.
 */
package com.base;

import android.content.Intent;

/**
 * ActBase.onActivityResult转发给注册的监听，通知一次后移除
 */
public interface IActivityResultListener {
	void onActivityResultListener(int requestCode, int resultCode, Intent data);
}
