/*
 * Body holding a list of EMessage entries, which is null unless deserialization fills it.
 */
package com.fenvizo.ddpz.entity;

import java.util.List;

public class EMessagesBody {
	private List<EMessage> messages;

	public List<EMessage> getMessages() {
		return messages;
	}

}
