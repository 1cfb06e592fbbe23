// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the raw HTTP answer.
package com.brivirix.volley;

import java.util.Map;

public class NetworkResponse {
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(byte[] data, Map<String, String> headers) {
		this.data = data;
		this.headers = headers;
	}
}
