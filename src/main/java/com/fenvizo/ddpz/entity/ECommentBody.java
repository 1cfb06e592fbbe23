package com.fenvizo.ddpz.entity;

import java.util.List;

/**
 * Response body holding the EComment list, which is null unless deserialization fills it.
 */
public class ECommentBody {
	// 评论实体类
	private List<EComment> comments;

	public List<EComment> getComments() {
		return comments;
	}

}
