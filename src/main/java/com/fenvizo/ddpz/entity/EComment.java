package com.fenvizo.ddpz.entity;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A single review with read-only fields. Content is URL-decoded and create_time is cut to its
 * first word lazily on first read, and both results are cached in place.
 */
public class EComment {
	private String kid;// 发表此评论的用户kid

	public String getKid() {
		return kid;
	}

	private String nick_name;// 点评发表人的昵称

	public String getNickName() {
		return nick_name;
	}

	private String icon;// 点评发表人的头像URL

	public String getIcon() {
		return icon;
	}

	private String content;// 评论的内容

	private boolean isDecode = false;// 控制content解析的只能解析一次；

	/**
	 * Decodes "%41+b" to "A b" once. The flag is set only after a successful decode. An
	 * UnsupportedEncodingException is swallowed, and the undecoded content is returned.
	 */
	public String getContent() {
		try {
			if (!isDecode && !TextUtils.isEmpty(content)) {
				content = URLDecoder.decode(content, "utf-8");
				isDecode = true;
			}

		} catch (UnsupportedEncodingException e) {
		}

		return content;
	}

	private float star;// 评分

	public float getStar() {
		return star;
	}

	private String create_time;// 评论时间,精确到日

	private boolean isDoCreateTime = false;// 控制创建时间只解析一次

	/**
	 * Splits on a space and keeps part [0], so "D T" becomes "D". An empty or null value is
	 * returned as is, and the next call checks it again.
	 */
	public String getCreateTime() {
		if (!isDoCreateTime && !TextUtils.isEmpty(create_time)) {
			create_time = create_time.split(" ")[0];
			isDoCreateTime = true;
		}

		return create_time;
	}
}
