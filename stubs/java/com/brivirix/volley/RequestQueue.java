// Stand-in for the app's bundled Volley fork (com.brivirix.volley): posts each request's body with
// HttpURLConnection on a worker thread and delivers the result on the main thread.
package com.brivirix.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private static final int TIMEOUT_MS = 10000;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "volley-network");
		t.setDaemon(true);
		return t;
	});
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public <T> Request<T> add(final Request<T> request) {
		mExecutor.execute(() -> {
			Response<T> response;
			try {
				// Only a VolleyError is caught here; Volley's dispatcher also turns any other
				// exception from parsing into a VolleyError for the error listener.
				response = request.parseNetworkResponse(perform(request));
			} catch (VolleyError e) {
				response = Response.error(e);
			}
			final Response<T> result = response;
			mMainHandler.post(() -> {
				if (result.error == null) {
					request.deliverResponse(result.result);
				} else {
					request.deliverError(result.error);
				}
			});
		});
		return request;
	}

	/** No request carries a tag (the app passes none), so there is nothing to cancel. */
	public void cancelAll(Object tag) {
	}

	private static NetworkResponse perform(Request<?> request) throws VolleyError {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			// Every request is sent as POST, whatever method it was built with, unlike Volley.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.getBody());
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				// A plain VolleyError, where Volley raises ServerError or AuthFailureError by
				// status.
				throw new VolleyError("HTTP " + code + " for " + request.getUrl());
			}
			byte[] data;
			try (InputStream in = conn.getInputStream()) {
				data = in.readAllBytes();
			}
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			return new NetworkResponse(data, headers);
		} catch (IOException e) {
			throw new VolleyError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
