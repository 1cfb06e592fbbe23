// Stand-in for the app's bundled Volley fork (com.brivirix.volley.toolbox): reads the charset of an
// answer.
package com.brivirix.volley.toolbox;

import com.brivirix.volley.Cache;
import com.brivirix.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

	/** The charset named in Content-Type, UTF-8 when none is named. */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
					return pair[1].trim();
				}
			}
		}
		return "UTF-8";
	}

	/** No entry: Response.success drops it, as the stand-in queue keeps no cache. */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		return null;
	}
}
