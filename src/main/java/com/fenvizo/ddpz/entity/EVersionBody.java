/*
 * Wraps one EVersion holding update fields: an is_new flag, an int ver, a title, tips and a url.
 */
package com.fenvizo.ddpz.entity;

// 版本更新解析bean
public class EVersionBody {
	private EVersion version;

	public EVersion getVersion() {
		return version;
	}

	/**
	 * This is an inner, non-static class, so each instance is tied to an enclosing EVersionBody.
	 * getIs_new and getIsNew return the same field.
	 */
	public class EVersion {

		private String is_new;
		private int ver;
		private String title;
		private String tips;
		private String url;

		public String getIs_new() {
			return is_new;
		}

		public int getVer() {
			return ver;
		}

		public String getIsNew() {
			return is_new;
		}

		public String getTitle() {
			return title;
		}

		public String getTips() {
			return tips;
		}

		public String getUrl() {
			return url;
		}
	}
}
