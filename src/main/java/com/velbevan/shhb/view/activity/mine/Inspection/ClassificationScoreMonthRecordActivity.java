/*
 * Shows, month by month, the days on which the current user has classification score records. A
 * Calendar field holds the displayed month, and initView writes it in yyyy-MM form into both date
 * labels. initDate and the previous and next buttons then ask InspectionService.getDay for that
 * month. mHandler parses the reply into day strings on the main thread, shows their distinct
 * count, and calls getInspectionRecord, which wraps full dates for that month into one
 * InspectionRecordEntity for the calendar adapter. The text of tvDate is the month key sent with
 * each request and parsed back, so it must stay in yyyy-MM form.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.mine.Inspection.adapter.CalendarManageAdapter;
import com.velbevan.shhb.view.activity.mine.Inspection.bean.InspectionRecordEntity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassificationScoreMonthRecordActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.tvDate)
    TextView tvDate;

    @ViewInject(R.id.tvDateShow)
    TextView tvDateShow;

    @ViewInject(R.id.tvShowDays)
    TextView tvShowDays;

    @ViewInject(R.id.lvCalendar)
    ListView lvCalendar;

    @ViewInject(R.id.llLastMonth)
    LinearLayout llLastMonth;

    @ViewInject(R.id.llNextMonth)
    LinearLayout llNextMonth;

    private CalendarManageAdapter mAdapter;


    /**
     * Displayed month, moved with Calendar.add, which rolls the year: January minus one month
     * gives December of the year before.
     */
    private Calendar calendar;
    /**
     * Day strings from the last successful reply with duplicates kept; daySets holds the same
     * entries deduplicated and is used only for the count.
     */
    ArrayList<String> arrayListDay = null;
    /**
     * Full date strings built from arrayListDay for the displayed month and handed to the adapter
     * inside the entity.
     */
    ArrayList<String> arrayList = null;
    Set<String> daySets = null;
    ArrayList<InspectionRecordEntity> entityArrayList = null;
    SimpleDateFormat simpleDateFormat = null;
    private final int TAGDAY = 1;
    private List<InspectionRecordEntity> datelist;


    public static void startClassificationScoreMonthRecordActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ClassificationScoreMonthRecordActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_classification_score_record;
    }

    @Override
    protected void initView() {
        // The pattern matches the text written to tvDate, which getInspectionRecord parses back
        // into a date.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        mYtoolsBar.setTitle("分类评分记录");
        calendar = Calendar.getInstance(Locale.getDefault());
        tvDate.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
        tvDateShow.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
        mAdapter = new CalendarManageAdapter(this);
        lvCalendar.setAdapter(mAdapter);
    }

    @Override
    protected void initDate() {
        arrayListDay = new ArrayList<>();
        arrayList = new ArrayList<>();
        entityArrayList = new ArrayList<>();
        datelist = new ArrayList<>();
        daySets = new HashSet<>();
        // This runs before any days have arrived, so arrayListDay is empty and the adapter first
        // gets one entry for the current month with no marked days. The getDay reply then rebuilds
        // the list.
        getInspectionRecord(simpleDateFormat.format(new Date()));
        InspectionService.getDay(this, TAGDAY, UserHelper.getUserId(), tvDate.getText().toString(), mHandler);
    }

    @Override
    protected void initListeter() {

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Event({R.id.img_left, R.id.llLastMonth, R.id.llNextMonth})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            case R.id.llLastMonth:
                // Both month buttons shift the calendar, rewrite both labels and request that
                // month's days. The list itself is rebuilt only when the reply arrives.
                calendar.add(Calendar.MONTH, -1);
                tvDate.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
                tvDateShow.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
                InspectionService.getDay(this, TAGDAY, UserHelper.getUserId(), tvDate.getText().toString(), mHandler);
                break;
            case R.id.llNextMonth:
                calendar.add(Calendar.MONTH, 1);
                tvDate.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
                tvDateShow.setText(calendar.get(calendar.YEAR) + "-" + setIsTowWei(calendar));
                InspectionService.getDay(this, TAGDAY, UserHelper.getUserId(), tvDate.getText().toString(), mHandler);
                break;

        }
    }

    /**
     * Created on the main thread, so replies update views directly; arg1 selects success or
     * failure for TAGDAY replies.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGDAY) {
                // arg1: 1 = success, 2 = failure
                switch (msg.arg1) {
                    case 1:
                        arrayListDay.clear();
                        daySets.clear();
                        if (msg.obj != null) {
                            LogUtil.e(msg.obj + "");
                            // strip the surrounding brackets of the returned day list
                            String dayList = msg.obj.toString().substring(1, msg.obj.toString().length() - 1);
                            LogUtil.e("ssss" + dayList);
                            String[] days = dayList.split(",");
                            // The check matters because splitting an empty string still yields one
                            // empty element, which would otherwise count as a day; for "[]" the
                            // count stays 0.
                            if (TextUtils.isEmpty(dayList)) {

                            } else {
                                for (int i = 0; i < days.length; i++) {
                                    arrayListDay.add(days[i] + "");
                                    daySets.add(days[i] + "");
                                }

                            }

                        }
                        // Shows the number of distinct days, then rebuilds the calendar list for
                        // the month shown in tvDate.
                        tvShowDays.setText(daySets.size() + "");
                        getInspectionRecord(tvDate.getText().toString());
                        break;
                    case 2:
                        datelist.clear();
                        // On failure the text of msg.obj is shown as a short toast.
                        Toast.makeText(ClassificationScoreMonthRecordActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        }
    };

    /**
     * Clears the adapter and the lists, then adds a single entity for the displayed month. Date
     * strings take the year and month parsed from the argument, while the entity takes them from
     * the calendar field, so callers pass tvDate's text to keep the two in step. Example: March
     * with days 5 and 12 gives year-3-5 and year-3-12, with the month not zero-padded.
     */
    public void getInspectionRecord(String date) {
        datelist.clear();
        mAdapter.clear();
        arrayList.clear();
        if (arrayListDay.size() > 0) {
            try {
                // Text not in yyyy-MM form throws ParseException, which is only printed, and
                // arrayList stays empty.
                Date dd = simpleDateFormat.parse(date);
                Calendar calendar_ = Calendar.getInstance();
                calendar_.setTime(dd);
                if (arrayListDay != null) {
                    for (int i = 0; i < arrayListDay.size(); i++) {
                        arrayList.add(calendar_.get(calendar_.YEAR) + "-" + (calendar_.get(calendar_.MONTH) + 1) + "-" + arrayListDay.get(i));
                        LogUtil.d(calendar_.get(calendar_.YEAR) + "-" + (calendar_.get(calendar_.MONTH) + 1) + "-" + arrayListDay.get(i));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datelist.add(new InspectionRecordEntity(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 1, arrayList));
        mAdapter.addAll(datelist);
    }

    // month as a two-digit string
    private String setIsTowWei(Calendar mCalendar) {
        // Calendar.MONTH is zero-based, hence the +1. For example, index 2 gives "03" and index 9
        // gives "10".
        int m = mCalendar.get(mCalendar.MONTH) + 1;
        String result;
        if (m > 9) {
            result = m + "";
        } else {
            result = "0" + m;
        }
        return result;
    }


}
