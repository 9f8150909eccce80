/*
 * Robolectric tests cover the to-do list opened from the home screen: its state tabs and paging,
 * marking an item read, routing each tap to the screen for its type, the red packet flow of a
 * recycling item, and the red packet screen's link back to the list. The list is reached after
 * logging in as employee '1'. Opened screens are checked through the intents the shadow activity
 * records, by class name and extras, rather than by running them.
 */
package com.velbevan.shhb.agency;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.project.ProjectActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionTypeActivity;
import com.velbevan.shhb.view.activity.mine.agency.AgencyActivity;
import com.velbevan.shhb.view.activity.mine.agency.RedPacketActivity;
import com.velbevan.shhb.view.activity.mine.examination.ExaminationActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaRegisterActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgencyTest extends AppTest {

    /**
     * Returns once the list has at least one item, so rows can be read at once.
     */
    private static AgencyActivity openFromHome(MainActivity main) {
        click(main, R.id.rlBackLog);
        AgencyActivity agency = next(main, AgencyActivity.class);
        waitFor(() -> list(agency).getAdapter().getItemCount() > 0);
        return agency;
    }

    /** Taps row position and returns the screen it opens. */
    private static Intent tap(AgencyActivity agency, int position, int view) {
        // The click goes to the given child view, the row's click target, not to the row itself.
        row(agency, position).findViewById(view).performClick();
        // A one-element array carries the intent out of the lambda, which can only read
        // effectively final locals.
        Intent[] opened = new Intent[1];
        // Polls the recorded started intents until one appears; each read takes the intent off the
        // shadow, so one call sees one opening.
        waitFor(() -> (opened[0] = shadowOf(agency).getNextStartedActivity()) != null);
        return opened[0];
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        // Compared by class name because the intent is only recorded, never launched.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tabsListTheToDosByStateAndPage() {
        loginAs("1");
        // 25 added pending items plus 8 seeded ones make 33: a first page of 20, then 13 more
        // after the scroll.
        for (int i = 0; i < 25; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("employeeId", "1");
            event.addProperty("type", 2);
            event.addProperty("eventState", 0);
            event.addProperty("eventTitle", "巡检打分" + i);
            server.store.insert("event", event);
        }
        AgencyActivity agency = openFromHome(start(MainActivity.class, null));
        assertEquals(20, list(agency).getAdapter().getItemCount());
        assertEquals("宣传任务", ((TextView) row(agency, 0).findViewById(R.id.tvTitle)).getText().toString());
        // The red marker shows the first seeded item as unread.
        assertEquals(View.VISIBLE, row(agency, 0).findViewById(R.id.tvRed).getVisibility());
        list(agency).scrollBy(0, 100000);
        waitFor(() -> list(agency).getAdapter().getItemCount() == 33);

        tab(agency, 1);
        waitFor(() -> list(agency).getAdapter().getItemCount() == 1);
        assertEquals("花园小区分类巡检", ((TextView) row(agency, 0).findViewById(R.id.tvContent)).getText().toString());
        // The item under tab 1 shows no unread marker.
        assertEquals(View.GONE, row(agency, 0).findViewById(R.id.tvRed).getVisibility());
        tab(agency, 2);
        // The count is already 1 from the previous tab, so the wait also checks the content to be
        // sure tab 2 has loaded.
        waitFor(() -> rows(agency) == 1 && "已完成的巡检".equals(((TextView) row(agency, 0).findViewById(R.id.tvContent)).getText().toString()));
        row(agency, 0).findViewById(R.id.rlListener).performClick();
        // A completed item opens nothing.
        assertEquals(null, shadowOf(agency).getNextStartedActivity());
    }

    @Test
    public void tapMarksTheToDoReadAndOpensItsScreenByType() {
        loginAs("1");
        // The home screen is built through a controller so it can be paused and resumed to reload
        // its badge.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home.get().findViewById(R.id.tvPropagandaNews).getVisibility() == View.VISIBLE);
        AgencyActivity agency = openFromHome(home.get());

        Intent publicity = tap(agency, 0, R.id.rlListener);
        assertOpens(PropagandaRegisterActivity.class, publicity);
        // Tapping item 501 sets its eventState to 1 in the store, and the reloaded home screen
        // then hides the badge.
        assertEquals(1, server.store.find("event", "id", "501").get("eventState").getAsInt());
        home.pause().resume();
        waitFor(() -> home.get().findViewById(R.id.tvPropagandaNews).getVisibility() == View.GONE);

        // Each row's type picks its screen; the work order item passes the order id, and the
        // facility item passes the point name.
        assertOpens(InspectionTypeActivity.class, tap(agency, 1, R.id.rlListener));
        Intent workOrder = tap(agency, 2, R.id.rlListener);
        assertOpens(WorkOrderDetailActivity.class, workOrder);
        assertEquals("901", workOrder.getStringExtra("id"));
        Intent facility = tap(agency, 4, R.id.rlListener);
        assertOpens(FacilityScoreActivity.class, facility);
        assertEquals("1号垃圾房", facility.getStringExtra("pointName"));
        assertOpens(ExaminationActivity.class, tap(agency, 6, R.id.rlListener));
        assertOpens(ProjectActivity.class, tap(agency, 7, R.id.rlListener));

        // Instead of opening a screen, row 5 shows an alert whose message says its event id was
        // not found.
        row(agency, 5).findViewById(R.id.rlListener).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("未查到该代办的EventId", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void recyclingToDoOpensTheRedPacketThenFollowsTheOrdersState() {
        loginAs("1");
        AgencyActivity agency = openFromHome(start(MainActivity.class, null));
        // Row 3 is the recycling item; its grab button shows the red packet dialog.
        row(agency, 3).findViewById(R.id.qiang).performClick();
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.ivRedPacket).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(agency).getNextStartedActivity()) != null);
        assertOpens(ShoppingRecoveryActivity.class, opened[0]);
        // The recycling screen gets the event id and the order's holder as a serializable extra.
        assertEquals("505", opened[0].getStringExtra("eventId"));
        assertEquals("王五", ((RecoveryEntity.ListBean) opened[0].getSerializableExtra("holdInfo")).getRecycleName());

        // Changing order 401's publishStatue in the store changes what the same tap does: 5 shows
        // the cancelled message and 4 the taken-by-another message.
        server.store.find("recycleorder", "id", 401).addProperty("publishStatue", "5");
        row(agency, 3).findViewById(R.id.qiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRedPacket).performClick();
        waitFor(() -> "订单被用户取消".equals(toast()));
        server.store.find("recycleorder", "id", 401).addProperty("publishStatue", "4");
        row(agency, 3).findViewById(R.id.qiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRedPacket).performClick();
        waitFor(() -> "该订单被其他工作人员回收".equals(toast()));
    }

    @Test
    public void redPacketScreenOpensTheToDoList() {
        loginAs("1");
        RedPacketActivity packet = start(RedPacketActivity.class, null);
        // Tapping the image opens the to-do list, which next() checks.
        click(packet, R.id.img);
        next(packet, AgencyActivity.class);
    }
}
