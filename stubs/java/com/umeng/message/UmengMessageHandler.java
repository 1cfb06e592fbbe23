// Stand-in for the Umeng push SDK's UmengMessageHandler: by default shows each pushed message as a
// notification (title and text) of its own.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	private static final String CHANNEL = "umeng_push";
	private static int sLastId;

	public void handleMessage(Context context, UMessage msg) {
		// Custom messages are shown as notifications too, while the SDK hands them to
		// dealWithCustomMessage instead.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, CHANNEL);
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(msg.title)
				.setContentText(msg.text).setAutoCancel(true);
		nm.notify(++sLastId, builder.build());
	}
}
