/*
 * Read-only entry whose star is an int, unlike the float star used by EComment and Comment.
 */
package com.fenvizo.ddpz.entity;

public class EItems {
	private String cc_id;// 常用点评id
	private String content;
	private int star;

	public String getCc_id() {
		return cc_id;
	}

	public String getContent() {

		return content;
	}

	public int getStar() {
		return star;
	}
}
