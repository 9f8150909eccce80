package com.velbevan.shhb.household;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the household screen tests: the way in from the home tile, rows, texts.
 */
abstract class HouseholdScreens extends AppTest {

    /** Employee 1 logs in and taps the home tile 住户管理: the list of 阳光小区, 正常 tab. */
    HouseholdActivity households(int rows) {
        return households(false, rows);
    }

    /** The same from the mine tab's tile 住户管理. */
    HouseholdActivity households(boolean mine, int rows) {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (mine) click(main, R.id.mMine);
        click(main, mine ? R.id.gimHomemanage : R.id.llHouseHold);
        HouseholdActivity list = next(main, HouseholdActivity.class);
        // An empty first page shows 暂无数据 (the screen starts with 暂无数据！).
        TextView empty = (TextView) ((ViewGroup) list.findViewById(R.id.mCustomRefreshView)).getChildAt(1);
        waitFor(() -> rows(list) == rows && (rows > 0 || empty.getText().toString().equals("暂无数据")));
        return list;
    }

    /** The detail of row i of the list, loaded. */
    static ActivityController<HouseholdDetailActivity> detail(HouseholdActivity list, int i) {
        row(list, i).performClick();
        ActivityController<HouseholdDetailActivity> detail = opened(list, HouseholdDetailActivity.class);
        waitFor(() -> !text(detail.get(), R.id.tvZiPingNum).isEmpty());
        return detail;
    }

    /** 赵六's detail (阳光小区1号楼102室, 正常). */
    HouseholdDetailActivity zhaoLiu() {
        return detail(households(1), 0).get();
    }

    /** The screen from opened last, kept under its controller (to pause and resume it). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The scanner that from opened answers code. */
    static void scan(Activity from, String code) {
        assertEquals(CaptureActivity.class.getName(), shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.RESULT, code));
    }

    static RecyclerView list(Activity activity) {
        View view = activity.findViewById(R.id.mCustomRefreshView);
        return view instanceof CustomRefreshView ? ((CustomRefreshView) view).getRecyclerView() : (RecyclerView) view;
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity activity, int i) {
        return row(list(activity), i);
    }

    static void tab(View tabLayout, int i) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of views ids in view, joined by spaces. */
    static String texts(View view, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(text.length() == 0 ? "" : " ").append(text(view, id));
        return text.toString();
    }

    /** The fields of a stored row, joined by spaces. */
    static String fields(JsonObject row, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) text.append(text.length() == 0 ? "" : " ").append(Store.str(row, name));
        return text.toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static int background(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    static JsonObject row(String table, Object id) {
        return server.store.find(table, "id", id);
    }
}
