// Stand-in for the app's bundled Volley fork (com.brivirix.volley): runs each request with
// HttpURLConnection on a worker thread and delivers the result on the main thread.
package com.brivirix.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "volley-network");
		t.setDaemon(true);
		return t;
	});
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

	public <T> Request<T> add(final Request<T> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		mExecutor.execute(() -> {
			Response<T> response;
			try {
				response = request.parseNetworkResponse(perform(request));
			} catch (VolleyError e) {
				response = Response.error(e);
			}
			final Response<T> result = response;
			mMainHandler.post(() -> {
				synchronized (mCurrentRequests) {
					mCurrentRequests.remove(request);
				}
				if (request.isCanceled()) {
					return;
				}
				if (result.error == null) {
					request.deliverResponse(result.result);
				} else {
					request.deliverError(result.error);
				}
			});
		});
		return request;
	}

	public void cancelAll(Object tag) {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				if (request.getTag() == tag) {
					request.cancel();
				}
			}
		}
	}

	private static NetworkResponse perform(Request<?> request) throws VolleyError {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(request.getTimeoutMs());
			conn.setReadTimeout(request.getTimeoutMs());
			conn.setUseCaches(false);
			if (request.getMethod() == Request.Method.POST) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				byte[] body = request.getBody();
				if (body != null) {
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body);
					}
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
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
