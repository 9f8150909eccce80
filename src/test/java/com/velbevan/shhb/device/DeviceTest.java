/*
 * Robolectric tests cover the device screens. The list, reached from the home tile, pages and
 * combines area, state and type filters. The device detail stores a picked state and remarks,
 * leads to the put-away screen and is read only for some devices. Static helpers find views by
 * their text, pick entries from the floating filter box and the state popup, and read a RowView's
 * content. Most clicks go through tap(), which pauses before clicking. The server store is seeded
 * and checked directly around each flow.
 */
package com.velbevan.shhb.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.device.ABCDeviceDetailActivity;
import com.velbevan.shhb.view.activity.device.DeviceActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.ShipmentActivity;
import com.velbevan.shhb.view.custom.RowView;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    @Test
    public void homeTileListsDevicesPagesAndFiltersByAreaStateAndType() {
        // 20 added terminals plus 4 seeded ones make 24: a page of 20, then 4 after the scroll.
        for (int i = 0; i < 20; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("terminalNo", "FED1" + i);
            t.addProperty("terminalType", 1);
            t.addProperty("terminalState", 0);
            t.addProperty("areaCode", "310101001002");
            server.store.insert("terminal", t);
        }
        // The area goes onto employee '1' before login so the list includes the added terminals.
        server.store.find("employee", "id", "1").getAsJsonArray("areaCodes").add("310101001002");
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rlEquipment);
        DeviceActivity devices = next(main, DeviceActivity.class);
        RecyclerView list = ((CustomRefreshView) devices.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("东城区", text(devices, R.id.tvVillage));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        tap(devices, R.id.rlXiaoqu);
        pick(devices.findViewById(R.id.mCustomFloatingbox), "花园小区");
        // The count is 20 before this filter too, so the wait also checks the area label.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && "花园小区".equals(text(devices, R.id.tvVillage)));
        tap(devices, R.id.rlAllState);
        pick(devices.findViewById(R.id.mCustomFloatingbox), "故障");
        // Area and state filters combine and leave one device.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("FED00002", text(row, R.id.tvDeviceNum));
        assertEquals("福二袋C款", text(row, R.id.tvDeviceType));
        assertEquals("故障", text(row, R.id.tvDeviceState));

        tap(devices, R.id.rlAllType);
        pick(devices.findViewById(R.id.mCustomFloatingbox), "新款取袋设备A款");
        // Adding a type filter leaves 0 rows, while the type and state labels keep their picks.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("新款取袋设备A款", text(devices, R.id.tvType));
        assertEquals("故障", text(devices, R.id.tvState));
    }

    @Test
    public void detailStoresPickedStateAndRemarksAndLeadsToPutAway() {
        ABCDeviceDetailActivity detail = openDetail(0, "FED00001");
        assertEquals("阳光小区东门取袋机", content(detail, R.id.rvdeviceName));
        assertEquals("厨余垃圾", content(detail, R.id.rvDaiziType));
        assertEquals("正常", content(detail, R.id.rvdeviceState));

        // The add button starts the put-away screen with this terminal number.
        click(detail, R.id.btnAdd);
        Intent putAway = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipmentActivity.class.getName(), putAway.getComponent().getClassName());
        assertEquals("FED00001", putAway.getStringExtra("terminalNo"));

        pickState(detail, "缺袋(连续出袋为0)");
        assertEquals("缺袋(连续出袋为0)", content(detail, R.id.rvdeviceState));
        ((EditText) detail.findViewById(R.id.etBuchong)).setText("已补袋");
        tap(detail, R.id.btnCommit);
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(detail.isFinishing());
        JsonObject stored = server.store.find("terminal", "terminalNo", "FED00001");
        // After the submit, the picked state is stored as 10 in terminalState next to the typed
        // remarks, and goodsNums reads 60.
        assertEquals(10, stored.get("terminalState").getAsInt());
        assertEquals("已补袋", stored.get("remarks").getAsString());
        assertEquals(60, stored.get("goodsNums").getAsInt());
    }

    @Test
    public void allStatesRowKeepsStateSpinnerShowsAndOnlyBackArrowCloses() {
        ABCDeviceDetailActivity detail = openDetail(0, "FED00001");
        pickState(detail, "故障");
        // Picking the all-states entry leaves the earlier pick in the row, so the submit stores
        // that one.
        pickState(detail, "全部状态");
        assertEquals("故障", content(detail, R.id.rvdeviceState));
        // Tapping the bar itself does not close the screen.
        detail.findViewById(R.id.mYtoolsBar).performClick();
        assertFalse(detail.isFinishing());
        tap(detail, R.id.btnCommit);
        // The submit shows a LoadingProgress dialog that is dismissed by the time the toast
        // appears.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof LoadingProgress && spinner.isShowing());
        waitFor(() -> "提交成功".equals(toast()));
        assertFalse(spinner.isShowing());
        assertEquals(2, server.store.find("terminal", "terminalNo", "FED00001").get("terminalState").getAsInt());

        // Row 3 is the seeded FED00002, whose detail hides the submit button.
        ABCDeviceDetailActivity readOnly = openDetail(3, "FED00002");
        assertEquals(View.GONE, readOnly.findViewById(R.id.btnCommit).getVisibility());
        assertEquals("其他垃圾", content(readOnly, R.id.rvDaiziType));
        click(readOnly, R.id.img_left);
        assertTrue(readOnly.isFinishing());
    }

    /** The detail of the device in row position of the unfiltered list. */
    private ABCDeviceDetailActivity openDetail(int position, String terminalNo) {
        // Logs in and builds the list directly, without the home tile; 4 is the seeded device
        // count.
        loginAs("1");
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView list = ((CustomRefreshView) devices.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View row = row(list, position);
        // Checking the number before clicking fails early if the row order differs.
        assertEquals(terminalNo, text(row, R.id.tvDeviceNum));
        row.performClick();
        ABCDeviceDetailActivity detail = next(devices, ABCDeviceDetailActivity.class);
        waitFor(() -> terminalNo.equals(content(detail, R.id.rvdeviceNum)));
        return detail;
    }

    private static void pickState(ABCDeviceDetailActivity detail, String state) {
        tap(detail, R.id.rvdeviceState);
        // The popup is the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
        ListView states = popup.getContentView().findViewById(R.id.mListView);
        for (int i = 0; i < states.getCount(); i++) {
            // Item views come from the adapter rather than from the list's children, which would
            // need the list laid out.
            View item = states.getAdapter().getView(i, null, states);
            if (state.equals(text(item, R.id.tvstate))) {
                // The index is passed as both position and id, and a matching pick must close the
                // popup.
                states.performItemClick(item, i, i);
                assertFalse(popup.isShowing());
                return;
            }
        }
        // Reached only when no item shows the state.
        throw new AssertionError("no state " + state);
    }

    private static String content(Activity activity, int rowId) {
        // RowView keeps its value in a separate content text view.
        return ((RowView) activity.findViewById(rowId)).getContentText().getText().toString();
    }

    /** Taps the entry of an open floating box. */
    static void pick(View box, String name) {
        RecyclerView entries = box.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            // Each entry's text button is both compared and clicked.
            View entry = row(entries, i).findViewById(R.id.btnInfo);
            if (name.equals(((TextView) entry).getText().toString())) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** The views under root that show text. */
    static List<TextView> all(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Depth first from root: a TextView whose text equals the given string is added, then
        // every child is searched in order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    static TextView find(Activity activity, String text) {
        List<TextView> found = all(activity.getWindow().getDecorView(), text);
        assertFalse("no view shows " + text, found.isEmpty());
        // The first match in search order is returned, and the assertion names the text that is
        // missing.
        return found.get(0);
    }

    /** A click after xUtils' guard against double clicks (300 ms of real time); replies are left waiting. */
    static void tap(Activity activity, int id) {
        try {
            // Sleeping before the click keeps two taps in a row at least 300 ms apart.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, which fails the test.
            throw new RuntimeException(e);
        }
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
    }
}
