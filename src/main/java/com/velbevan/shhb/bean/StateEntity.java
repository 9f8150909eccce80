/*
 * Holds four int counters named completed, initial, recycle and verified, each 0 until set, with
 * plain accessors.
 */
package com.velbevan.shhb.bean;

public class StateEntity {

    /**
     * No method totals or cross-checks these counters, so any relation among them rests on the
     * values callers set.
     */
    private int completed;
    private int initial;
    private int recycle;
    private int verified;

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getInitial() {
        return initial;
    }

    public void setInitial(int initial) {
        this.initial = initial;
    }

    public int getRecycle() {
        return recycle;
    }

    public void setRecycle(int recycle) {
        this.recycle = recycle;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
