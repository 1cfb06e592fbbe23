// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the per-request timeout.
package com.brivirix.volley;

public interface RetryPolicy {
	int getCurrentTimeout();
}
