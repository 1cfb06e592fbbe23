package com.fenvizo.ddpz.entity;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Holds comments and merchants. The non-static Comment class normalizes its content and
 * create_time lazily on first read and overwrites the fields in place.
 */
public class ECTXQBody {

	public class Comment {
		private String kid;
		private String nick_name;
		private String icon;
		private String content;
		private float star;
		private String create_time;
		/**
		 * Set once the date has been trimmed, so later reads return the cached value.
		 */
		private boolean isDoCreateTime=false;//只解析一次的控制属性

		public String getKid() {
			return kid;
		}

		public String getNickName() {
			return nick_name;
		}

		public String getIcon() {
			return icon;
		}

		private boolean isDecodeContent;

		/**
		 * URL-decodes the content as UTF-8 once; for example "a%20b+c" becomes "a b c". The flag
		 * is set before decoding, so a decode that throws is not retried and the raw text stays.
		 */
		public String getContent() {
			if (!isDecodeContent && !TextUtils.isEmpty(content)) {
				isDecodeContent = true;
				try {
					content = URLDecoder.decode(content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			return content;
		}

		public float getStar() {
			return star;
		}

		/**
		 * Keeps only the text before the first space, so "D T" becomes "D". A value without a
		 * space is returned unchanged.
		 */
		public String getCreateTime() {
			if(!isDoCreateTime && !TextUtils.isEmpty(create_time)){
				create_time=create_time.split(" ")[0];
				isDoCreateTime=true;
			}
			return create_time;
		}
	}

	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}

	private List<EMerchant> merchants;

	public List<EMerchant> getMerchants() {
		return merchants;
	}
}
