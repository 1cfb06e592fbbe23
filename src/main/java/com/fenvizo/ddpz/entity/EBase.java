/*
 * Generic envelope pairing an EHead with a body of type T. Subclasses can read both fields
 * directly.
 */
package com.fenvizo.ddpz.entity;

public class EBase<T> {
	protected EHead head;
	protected T body;

	public EHead getHead() {
		return head;
	}

	public T getBody() {
		return body;
	}

}
