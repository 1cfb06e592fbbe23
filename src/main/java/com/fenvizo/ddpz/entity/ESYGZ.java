/*
 * Immutable question-and-answer pair, both strings fixed by the constructor and exposed through
 * getters.
 */
package com.fenvizo.ddpz.entity;

/**
 * 使用规则的一条问答
 */
public class ESYGZ {
	private String question;
	private String answer;

	public ESYGZ(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

}
