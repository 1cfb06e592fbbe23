// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment service is rebuilt, so
// pay() answers that the user cancelled (6001), unless a test has called answerPaidForTest(true),
// which makes it answer paid (9000). Nothing in the app calls answerPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean sAnswerPaid;

	/**
	 * The activity is ignored, whereas the Alipay SDK's PayTask uses it to show its payment
	 * screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Returns "resultStatus={..};memo={..};result={..}". */
	public String pay(String payInfo) {
		if (sAnswerPaid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** Test hook only: true makes pay() answer paid (9000), false unpaid (6001). */
	public static void answerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}
}
