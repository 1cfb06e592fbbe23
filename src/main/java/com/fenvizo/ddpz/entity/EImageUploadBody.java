/*
 * Holds a picture's integer id and its url. Both are read-only, and pic_id is 0 when absent.
 */
package com.fenvizo.ddpz.entity;

public class EImageUploadBody {

	private int pic_id;

	public int getPicId() {
		return pic_id;
	}

	private String url;

	public String getUrl() {
		return url;
	}

}
