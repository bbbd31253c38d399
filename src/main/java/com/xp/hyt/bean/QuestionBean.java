/*
 * Holds one question and its answer as plain strings with read-only getters.
 */
package com.xp.hyt.bean;

/**
 * Common question and its answer.
 */
public class QuestionBean {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
