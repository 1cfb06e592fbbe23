// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the request base class.
package com.brivirix.volley;

public abstract class Request<T> {

	public interface Method {
		int POST = 1;
	}

	private static final int DEFAULT_TIMEOUT_MS = 10000;

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private Object mTag;
	private RetryPolicy mRetryPolicy;
	private volatile boolean mCanceled;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public Request<?> setTag(Object tag) {
		mTag = tag;
		return this;
	}

	Object getTag() {
		return mTag;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
		return this;
	}

	int getTimeoutMs() {
		return mRetryPolicy == null ? DEFAULT_TIMEOUT_MS : mRetryPolicy.getCurrentTimeout();
	}

	int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public byte[] getBody() {
		return null;
	}

	void cancel() {
		mCanceled = true;
	}

	boolean isCanceled() {
		return mCanceled;
	}

	/** Runs on a worker thread with the raw answer. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread. */
	protected abstract void deliverResponse(T response);

	void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}
}
