/*
 * Callback pair for a network request: subclasses handle the parsed result, while errors show a
 * toast unless overridden.
 */
package com.base;

import com.brivirix.volley.VolleyError;

/**
 * 网络请求回调，RequestManager在主线程上调用
 *
 * @param <T> 解析结果的bean
 */
public abstract class IVolleyResponse<T> {

	public abstract void onResponse(T response);

	/**
	 * 默认Toast显示错误，子类可以super后再加自己的处理
	 */
	public void onErrorListener(VolleyError error) {
		GetDataManager.showToast(error);
	}
}
