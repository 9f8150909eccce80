/*
 * Shared steps for the household tests, each driving the app through Robolectric and waiting until
 * data from the test server shows. households() goes from a home or mine tile to the household
 * list. detail() goes from one of its rows to that household's detail, and zhaoLiu() chains the
 * two for the list's only row. texts() and fields() flatten screen texts and stored rows into
 * space-joined strings, so a test can compare either with one assertEquals.
 */
package com.velbevan.shhb.household;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;

import org.robolectric.android.controller.ActivityController;

/**
 * Helpers of the household screen tests: the way in from the home tile, rows, texts.
 */
abstract class HouseholdScreens extends AppTest {

    /** Employee 1 logs in and taps the home tile 住户管理: the list of 阳光小区, 正常 tab. */
    HouseholdActivity households(int rows) {
        // Uses the home tab's tile: false selects R.id.llHouseHold in the overload below.
        return households(false, rows);
    }

    /** The same from the mine tab's tile 住户管理. */
    HouseholdActivity households(boolean mine, int rows) {
        HouseholdActivity list = fromTile(mine, mine ? R.id.gimHomemanage : R.id.llHouseHold, HouseholdActivity.class).get();
        // An empty first page shows 暂无数据 (the screen starts with 暂无数据！).
        TextView empty = (TextView) ((ViewGroup) list.findViewById(R.id.mCustomRefreshView)).getChildAt(1);
        // Waits for exactly rows rows. When rows is 0 it also waits for the empty label to read
        // the text without the trailing mark, so an empty result counts only once it has really
        // loaded.
        waitFor(() -> rows(list) == rows && (rows > 0 || empty.getText().toString().equals("暂无数据")));
        return list;
    }

    /** The detail of row i of the list, loaded. */
    static ActivityController<HouseholdDetailActivity> detail(HouseholdActivity list, int i) {
        row(list, i).performClick();
        ActivityController<HouseholdDetailActivity> detail = opened(list, HouseholdDetailActivity.class);
        // A non-empty tvZiPingNum is the sign that the detail's data arrived. The controller is
        // returned so callers can drive the screen's lifecycle.
        waitFor(() -> !text(detail.get(), R.id.tvZiPingNum).isEmpty());
        return detail;
    }

    /** 赵六's detail (阳光小区1号楼102室, 正常). */
    HouseholdDetailActivity zhaoLiu() {
        return detail(households(1), 0).get();
    }

    /** The texts of views ids in view, joined by spaces. */
    static String texts(View view, int... ids) {
        StringBuilder text = new StringBuilder();
        // A space goes before every text but the first: ids reading "2人" and "未设置" give "2人 未设置".
        for (int id : ids) text.append(text.length() == 0 ? "" : " ").append(text(view, id));
        return text.toString();
    }

    /** The fields of a stored row, joined by spaces. */
    static String fields(JsonObject row, String... names) {
        StringBuilder text = new StringBuilder();
        // Joins the same way as texts(), but reads stored fields through Store.str, so a string
        // from the store and one from the screen compare directly.
        for (String name : names) text.append(text.length() == 0 ? "" : " ").append(Store.str(row, name));
        return text.toString();
    }

    static int background(View view) {
        // Gives the colour of a plain ColorDrawable background. Any other background, or none at
        // all, gives 0.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    static JsonObject row(String table, Object id) {
        // Looks the row up in the test server's store by its "id" field.
        return server.store.find(table, "id", id);
    }
}
