/*
 * Turns each InspectionRecordEntity into a month grid built in code: a row of weekday names, then
 * weeks starting on Sunday, padded with blank cells. Days listed in the entity's days are painted
 * green with white text. Tapping any real day opens the day-record screen with that date as
 * "yyyy-MM-dd". The whole grid is rebuilt on every getView call.
 */
package com.velbevan.shhb.view.activity.mine.Inspection.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreDayRecordActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.bean.InspectionRecordEntity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 评分日历：每项画一个月，已评分的日期标出，点日期看当天记录
 */
public class CalendarManageAdapter extends ArrayAdapter<InspectionRecordEntity> {

    /**
     * Indexed 0 to 6 from Sunday, matching Calendar.DAY_OF_WEEK minus 1.
     */
    private final String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};

    public CalendarManageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InspectionRecordEntity entity = getItem(position);
        LinearLayout monthView = new LinearLayout(getContext());
        monthView.setOrientation(LinearLayout.VERTICAL);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only the year, month and day 1 are set.
        calendar.clear();
        // The entity's month is 1-based while Calendar's is 0-based, hence the minus 1.
        calendar.set(entity.getYear(), entity.getMonth() - 1, 1);
        // Blank cells before the 1st, Sunday first.
        int blank = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // For a month starting on Wednesday, blank is 4 - 1 = 3, and with 31 days cells is 34.
        int cells = blank + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // The first row (i < 0) holds the week names.
        for (int i = -7; i < (cells + 6) / 7 * 7; i++) {
            // The loop runs to cells rounded up to whole weeks: 34 becomes 35, giving five day
            // rows after the header. A new row starts whenever i + 7 is a multiple of 7.
            if ((i + 7) % 7 == 0) {
                week = new LinearLayout(getContext());
                monthView.addView(week);
            }
            TextView tvDay = new TextView(getContext());
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setPadding(0, 20, 0, 20);
            // Width 0 with weight 1 splits each row into seven equal columns.
            week.addView(tvDay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (i < 0) {
                tvDay.setText(weekNames[i + 7]);
            } else if (i >= blank && i < cells) {
                // Cells before blank and after the last day stay empty; with blank 3, cell 3 is
                // day 1.
                int day = i - blank + 1;
                tvDay.setText(day + "");
                // Matched against unpadded text, so the 5th of month 3 is looked up as year-3-5,
                // while the tap date below is padded to year-03-05.
                if (entity.getDays().contains(entity.getYear() + "-" + entity.getMonth() + "-" + day)) {
                    tvDay.setBackgroundResource(R.color.colorgreen);
                    tvDay.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                }
                final String datetime = String.format(Locale.US, "%d-%02d-%02d", entity.getYear(), entity.getMonth(), day);
                tvDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("datetime", datetime);
                        // getContext() is cast to Activity to start the screen, so the adapter
                        // must be built with an Activity.
                        ClassificationScoreDayRecordActivity.startClassificationScoreDayRecordActivity((Activity) getContext(), bundle);
                    }
                });
            }
        }
        return monthView;
    }
}
