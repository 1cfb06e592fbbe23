// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: told when the user opens a pushed
// notification whose action is custom; by default it does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
