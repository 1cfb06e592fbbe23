// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the request base class.
package com.brivirix.volley;

public abstract class Request<T> {

	public interface Method {
		int POST = 1;
	}

	private final String mUrl;
	private final Response.ErrorListener mErrorListener;

	/** Every request the app makes is a POST, so the method is not kept. */
	public Request(int method, String url, Response.ErrorListener listener) {
		mUrl = url;
		mErrorListener = listener;
	}

	/** The app passes no tag, so none is kept and no request is ever cancelled. */
	public Request<?> setTag(Object tag) {
		return this;
	}

	/** The app passes no policy, so every request keeps the queue's timeout. */
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	/** The POST body. */
	public abstract byte[] getBody();

	/** Runs on a worker thread with the raw answer. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread. */
	protected abstract void deliverResponse(T response);

	void deliverError(VolleyError error) {
		mErrorListener.onErrorResponse(error);
	}
}
