/*
 * Body holding a list of EItems entries, each with an id, content and an integer star.
 */
package com.fenvizo.ddpz.entity;

import java.util.List;

public class ECommonCommentBody {

	private List<EItems> items;

	public List<EItems> getItems() {
		return items;
	}

}
