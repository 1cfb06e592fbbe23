// Stand-in for the Umeng push SDK's UmengMessageHandler: by default shows each pushed message as a
// notification (title and text), one per message unless the PushAgent merges them.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	private static final String CHANNEL = "umeng_push";
	private static int sLastId;

	public void handleMessage(Context context, UMessage msg) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(msg.title)
				.setContentText(msg.text).setAutoCancel(true);
		nm.notify(PushAgent.getInstance(context).merge ? 0 : ++sLastId, builder.build());
	}
}
