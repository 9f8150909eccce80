/*
 * Holds one set of values for a single resident id: counts and points as int, a classification
 * score as double, status flags as boolean, and several rates and codes as text, each behind a
 * plain getter and setter. No method computes or validates anything, so rank, level and score stay
 * mutually consistent only if whoever fills them sets them together.
 */
package com.velbevan.shhb.bean;

/**
 * Unset String fields read as null, int fields as 0, the double as 0.0 and booleans as false, so a
 * missing flag cannot be told apart from an explicit false.
 */
public class HouseHoldDetailEntity {
    private String residentId;
    private String residentQuartersState;
    /**
     * points, totalAmounts and amounts are independent ints; setting one leaves the others
     * unchanged, and a caller adding to a value near Integer.MAX_VALUE wraps to a negative number
     * without error.
     */
    private int points;
    private int totalAmounts;
    private int amounts;
    /**
     * freefedNums is a String, not a number, so counting or comparing it requires parsing, which
     * fails with NumberFormatException on non-numeric text.
     */
    private String freefedNums;
    /**
     * Double score, so values like 0.1 are stored approximately; round before display or equality
     * checks.
     */
    private double classificationScore;
    private String classificationLevel;
    /**
     * Rank is a plain int never recomputed from classificationScore; ranks across several
     * residents are only as ordered as the values set.
     */
    private int classificationRank;
    private int selfCount;
    /**
     * Primitive booleans use is-prefixed getters such as isAppealStatus, the JavaBeans form for
     * boolean properties, so bean tools see a property named appealStatus.
     */
    private boolean appealStatus;
    private boolean publicityStatus;
    private boolean sendBagStatus;
    private String remarks;
    private String evaluation;
    private String areaName;
    private String areaCode;
    /**
     * livingSituation is an int code; no allowed range is enforced.
     */
    private int livingSituation;
    /**
     * Each rate below is kept as a String, so whatever text was set stays intact, but arithmetic
     * needs parsing; Double.parseDouble throws on text such as a trailing percent sign.
     */
    private String garbageAccuracyRate;
    private String selfParticipationRate;
    private String recycleParticipationRate;
    private String answerParticipationRate;
    private String gameParticipationRate;
    private String inspectParticipationRate;
    private String publicityInteraction;
    /**
     * icCode and detailCode are opaque strings here; nothing checks their length or format.
     */
    private String icCode;
    private String detailCode;

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getResidentQuartersState() {
        return residentQuartersState;
    }

    public void setResidentQuartersState(String residentQuartersState) {
        this.residentQuartersState = residentQuartersState;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTotalAmounts() {
        return totalAmounts;
    }

    public void setTotalAmounts(int totalAmounts) {
        this.totalAmounts = totalAmounts;
    }

    public int getAmounts() {
        return amounts;
    }

    public void setAmounts(int amounts) {
        this.amounts = amounts;
    }

    public String getFreefedNums() {
        return freefedNums;
    }

    public void setFreefedNums(String freefedNums) {
        this.freefedNums = freefedNums;
    }

    public double getClassificationScore() {
        return classificationScore;
    }

    public void setClassificationScore(double classificationScore) {
        this.classificationScore = classificationScore;
    }

    public String getClassificationLevel() {
        return classificationLevel;
    }

    public void setClassificationLevel(String classificationLevel) {
        this.classificationLevel = classificationLevel;
    }

    public int getClassificationRank() {
        return classificationRank;
    }

    public void setClassificationRank(int classificationRank) {
        this.classificationRank = classificationRank;
    }

    public int getSelfCount() {
        return selfCount;
    }

    public void setSelfCount(int selfCount) {
        this.selfCount = selfCount;
    }

    public boolean isAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(boolean appealStatus) {
        this.appealStatus = appealStatus;
    }

    public boolean isPublicityStatus() {
        return publicityStatus;
    }

    public void setPublicityStatus(boolean publicityStatus) {
        this.publicityStatus = publicityStatus;
    }

    public boolean isSendBagStatus() {
        return sendBagStatus;
    }

    public void setSendBagStatus(boolean sendBagStatus) {
        this.sendBagStatus = sendBagStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Accessors for areaCode come before those for areaName, the reverse of the field order; the
     * order has no effect on behaviour.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getLivingSituation() {
        return livingSituation;
    }

    public void setLivingSituation(int livingSituation) {
        this.livingSituation = livingSituation;
    }

    public String getGarbageAccuracyRate() {
        return garbageAccuracyRate;
    }

    public void setGarbageAccuracyRate(String garbageAccuracyRate) {
        this.garbageAccuracyRate = garbageAccuracyRate;
    }

    public String getSelfParticipationRate() {
        return selfParticipationRate;
    }

    public void setSelfParticipationRate(String selfParticipationRate) {
        this.selfParticipationRate = selfParticipationRate;
    }

    public String getRecycleParticipationRate() {
        return recycleParticipationRate;
    }

    public void setRecycleParticipationRate(String recycleParticipationRate) {
        this.recycleParticipationRate = recycleParticipationRate;
    }

    public String getAnswerParticipationRate() {
        return answerParticipationRate;
    }

    public void setAnswerParticipationRate(String answerParticipationRate) {
        this.answerParticipationRate = answerParticipationRate;
    }

    public String getGameParticipationRate() {
        return gameParticipationRate;
    }

    public void setGameParticipationRate(String gameParticipationRate) {
        this.gameParticipationRate = gameParticipationRate;
    }

    public String getInspectParticipationRate() {
        return inspectParticipationRate;
    }

    public void setInspectParticipationRate(String inspectParticipationRate) {
        this.inspectParticipationRate = inspectParticipationRate;
    }

    public String getPublicityInteraction() {
        return publicityInteraction;
    }

    public void setPublicityInteraction(String publicityInteraction) {
        this.publicityInteraction = publicityInteraction;
    }

    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }
}
