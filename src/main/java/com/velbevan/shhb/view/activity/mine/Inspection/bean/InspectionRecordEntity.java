/*
 * Holds one calendar month: the year, a 1-based month and the scored days. CalendarManageAdapter
 * checks the days with contains(), so entries must match its unpadded "year-month-day" text
 * exactly.
 */
package com.velbevan.shhb.view.activity.mine.Inspection.bean;

import java.util.ArrayList;

/**
 * One month of the score calendar; days holds the scored days as "yyyy-M-d".
 */
public class InspectionRecordEntity {

    private int year;
    private int month;
    private ArrayList<String> days;

    public InspectionRecordEntity(int year, int month, ArrayList<String> days) {
        this.year = year;
        this.month = month;
        this.days = days;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public ArrayList<String> getDays() {
        return days;
    }
}
