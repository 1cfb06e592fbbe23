// Stand-in for the app's bundled Volley fork (com.brivirix.volley): its logger.
package com.brivirix.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {

	public static void wtf(String format, Object... args) {
		Log.wtf("Volley", String.format(Locale.US, format, args));
	}
}
