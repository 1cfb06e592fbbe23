/*
 * Response body carrying a single key string. It has no setter, so only reflective deserialization
 * fills it.
 */
package com.fenvizo.ddpz.entity;

public class EAppKeyBody {

	private String key;

	public String getKey() {
		return key;
	}
}
