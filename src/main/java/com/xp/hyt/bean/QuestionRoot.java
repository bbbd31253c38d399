/*
 * Wraps a page of questions as a bare list with a single getter.
 */
package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of common questions.
 */
public class QuestionRoot {

    private List<QuestionBean> list;

    public List<QuestionBean> getList() {
        return list;
    }
}
