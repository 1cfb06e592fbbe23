// Stand-in for the app's bundled Volley fork (com.brivirix.volley): a failed request (network
// failure or non-2xx status when raised by the queue).
package com.brivirix.volley;

public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
