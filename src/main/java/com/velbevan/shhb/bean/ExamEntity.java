/*
 * One question with four fixed option texts. A question can have several right answers, because
 * rightAnswers is a list.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One exam question; rightAnswers holds the right option letters "A".."D".
 */
public class ExamEntity {

    private String problems;
    private String aresult;
    private String bresult;
    private String cresult;
    private String dresult;
    /**
     * Chosen letters are compared with these; a question with two answers might hold ["A", "C"].
     */
    private ArrayList<String> rightAnswers;
    /**
     * Points for this question, as an int.
     */
    private int questionScore;

    public String getProblems() {
        return problems;
    }

    public String getAresult() {
        return aresult;
    }

    public String getBresult() {
        return bresult;
    }

    public String getCresult() {
        return cresult;
    }

    public String getDresult() {
        return dresult;
    }

    public ArrayList<String> getRightAnswers() {
        return rightAnswers;
    }

    public int getQuestionScore() {
        return questionScore;
    }
}
