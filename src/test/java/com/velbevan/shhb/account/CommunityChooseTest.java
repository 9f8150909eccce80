/*
 * Takes a logged-in employee through the area picker, level by level, down to a village. It checks
 * that the choice is saved on the device and by the backend, and that the path bar shows the
 * levels chosen. An employee with no areas gets an error view and a message instead.
 */
package com.velbevan.shhb.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommunityChooseTest extends AppTest {

    private CommunityChooseActivity open() {
        loginAs("1");
        // The picker is opened with state "House", as the screen that would normally launch it
        // passes.
        return Robolectric.buildActivity(CommunityChooseActivity.class,
                new Intent().putExtra("state", "House")).setup().get();
    }

    /** Waits for name among the listed areas and taps it. */
    private static void pick(CommunityChooseActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // A one-slot array, because the lambda below can only write to an element and not to a
        // local variable.
        View[] found = new View[1];
        waitFor(() -> {
            // Each level's rows come from a reply, so the list is measured and laid out again on
            // every poll to bind whatever has arrived.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView item = list.getChildAt(i).findViewById(R.id.tvAddress);
                if (item.getText().toString().equals(name)) found[0] = item;
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    @Test
    public void walksTheAreasAndPickingAVillageSwitchesToIt() {
        CommunityChooseActivity choose = open();
        pick(choose, "东华街道");
        pick(choose, "花园小区");
        waitFor(choose::isFinishing);
        waitFor(() -> "切换成功".equals(toast()));
        // The village's code is saved on the device and also sent to the backend as the employee's
        // last login area.
        assertEquals("310101001002", UserHelper.getSaveAreaCode());
        assertEquals("花园小区", UserHelper.getSaveAreaName());
        assertEquals("310101001002", Store.str(server.store.find("employee", "id", "1"), "lastLoginArea"));
        android.view.ViewGroup path = choose.findViewById(R.id.llContent);
        // The path bar holds one entry per level chosen; entry 0 is the district, before the
        // street and village that were tapped.
        assertEquals(3, path.getChildCount());
        assertEquals("东城区", ((TextView) path.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("花园小区", ((TextView) path.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void employeeWithoutAreasIsTold() {
        // JsonObject.add replaces any existing value, so the seeded employee now has an empty list
        // of areas.
        server.store.find("employee", "id", "1").add("areaCodes", new JsonArray());
        CommunityChooseActivity choose = open();
        waitFor(() -> "员工没有相关区域信息".equals(toast()));
        assertTrue(choose.findViewById(R.id.rlError).isShown());
    }
}
