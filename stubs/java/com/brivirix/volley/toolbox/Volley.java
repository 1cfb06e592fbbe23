// Stand-in for the app's bundled Volley fork (com.brivirix.volley.toolbox): makes the request queue.
package com.brivirix.volley.toolbox;

import android.content.Context;

import com.brivirix.volley.RequestQueue;

public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}
