/*
 * Drives the put-away screens of two kinds of machine against the in-process backend, and checks
 * both what the screen shows and what the backend's store holds afterwards. Each test goes through
 * open, which logs in employee 1, starts the screen with a terminalNo extra and waits until a
 * known label is drawn. The tests then act through long clicks, scans, dialogs and the batch
 * screen, and wait on the main looper for each reply. Views are found by their text (DeviceTest's
 * find and all) or by id (adds and collect). shelves reads the store's terminalshelf rows of one
 * pathway, so the assertions can compare the screen with the store.
 */
package com.velbevan.shhb.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.equipmentshipment.BatchShipmentActivity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.Shipment2Activity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.ShipmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.velbevan.shhb.device.DeviceTest.all;
import static com.velbevan.shhb.device.DeviceTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs on a screen 1000dp tall.
 */
@Config(qualifiers = "h1000dp")
public class ShipmentTest extends AppTest {

    @Test
    public void bagMachinePutsAwayARollReplacesOneAndClearsAFloor() {
        ShipmentActivity shipment = open(ShipmentActivity.class, "FED00001", "第2层").get();
        assertTrue(shows(shipment, "26120130") && shows(shipment, "26120230"));
        // The long click starts the scanner. Returning RESULT_CANCELED to it consumes that intent
        // without a code, so no shelf changes, and the scan below reads the scanner that the "+"
        // tap starts.
        find(shipment, "26120130").performLongClick();
        shadowOf(shipment).receiveResult(shadowOf(shipment).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        adds(shipment).get(0).performClick();
        // The code carries spaces inside and around it, while the stored startNo FD2026120301 has
        // none, so the code reaches the store with its spaces removed.
        scan(shipment, " FD2026 1203 ");
        waitFor(() -> shows(shipment, "26120330"));
        // The new shelf is the third row of pathway 3101, and its createBy is the logged-in
        // employee 1.
        JsonObject added = shelves("3101").get(2);
        assertEquals("FD2026120301", added.get("startNo").getAsString());
        assertEquals("1", added.get("createBy").getAsString());

        find(shipment, "26120130").performLongClick();
        // Scanning a code over a filled cell asks "是否替换？" first. Only after yes does shelf 3201's
        // startNo change.
        scan(shipment, "FD 20261209");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否替换？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> shows(shipment, "26120930"));
        assertEquals("FD2026120901", server.store.find("terminalshelf", "id", "3201").get("startNo").getAsString());

        // Clearing floor 1 deletes every shelf of pathway 3101 from the store. Four "+" views show
        // afterwards.
        find(shipment, "清空1层").performClick();
        waitFor(() -> !shows(shipment, "26120930"));
        assertTrue(shelves("3101").isEmpty());
        assertEquals(4, adds(shipment).size());
        adds(shipment).get(0).performClick();
        // A code as short as FD12 is still accepted.
        scan(shipment, "FD12");
        waitFor(() -> shows(shipment, "FD1230"));
    }

    @Test
    public void batchPutsAwayAPathwayTheWholeMachineAndAFloorEachConfirmed() {
        ActivityController<ShipmentActivity> screen = open(ShipmentActivity.class, "FED00001", "第2层");
        ShipmentActivity shipment = screen.get();
        // The batch screen is reopened before each action, because confirm waits for it to finish.
        BatchShipmentActivity batch = batch(shipment);
        // Before any choice, both the perishable button and floor 1's put-away are disabled.
        assertFalse(batch.findViewById(R.id.btnCompletePerishable).isEnabled());
        assertFalse(((View) find(batch, "第1层上架").getParent()).isEnabled());
        click(batch, R.id.rb2);
        ((View) find(batch, "轨道2上架(厨余垃圾袋)").getParent()).performClick();
        // The scanned bag goes into pathway 2 only; the assertion below finds three shelves for
        // 3102.
        confirm(batch, "FD20261300", shipment, "26130230");
        assertEquals(3, shelves("3102").size());

        batch = batch(shipment);
        click(batch, R.id.btnCompleteElse);
        confirm(batch, "FD20261400", shipment, "26140530");
        assertEquals("FD2026140501", shelves("3104").get(2).get("startNo").getAsString());

        // After floor 1 is cleared, its put-away becomes enabled while floor 2's stays disabled.
        // The floor batch then refills 3101 alone, so 3102 still has three shelves.
        find(shipment, "清空1层").performClick();
        waitFor(() -> !shows(shipment, "26130230"));
        batch = batch(shipment);
        assertFalse(((View) find(batch, "第2层上架").getParent()).isEnabled());
        ((View) find(batch, "第1层上架").getParent()).performClick();
        confirm(batch, "FD20261500", shipment, "26150530");
        assertEquals(3, shelves("3101").size());
        assertEquals(3, shelves("3102").size());

        // Destroying the screen must leave no receiver registered for com.shhb.PUTAWAY_ACTION in
        // the application.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(shipment.getApplication()).getReceiversForIntent(new Intent("com.shhb.PUTAWAY_ACTION")).isEmpty());
    }

    @Test
    public void goodsMachineStocksRestocksUnloadsAndClearsAFloor() {
        Shipment2Activity goods = open(Shipment2Activity.class, "FS000001", "洗衣液(5)").get();
        waitFor(() -> shows(goods, "纸巾"));
        // Tapping tvGuize with no product chosen, and then with no pathway chosen, only toasts.
        click(goods, R.id.tvGuize);
        assertEquals("请先选择商品再上架", toast());
        ((View) find(goods, "纸巾").getParent()).performClick();
        click(goods, R.id.tvGuize);
        assertEquals("请先选择货道再上架", toast());
        List<TextView> empty = all(goods.getWindow().getDecorView(), "+");
        assertEquals(3, empty.size());
        // Two empty grooves are selected and stocked with 10 each, so "纸巾(10)" shows twice. Groove
        // 3113 then holds commodity 3302 with hadNum 10.
        empty.get(0).performClick();
        empty.get(1).performClick();
        click(goods, R.id.tvGuize);
        quantity("10");
        waitFor(() -> "上架成功".equals(toast()) && all(goods.getWindow().getDecorView(), "纸巾(10)").size() == 2);
        JsonObject stocked = server.store.find("terminalgroove", "id", "3113");
        assertEquals("3302", stocked.get("commodityId").getAsString());
        assertEquals(10, stocked.get("hadNum").getAsInt());

        // Choice 1 restocks the groove holding 5 with 3 more: 5 + 3 gives 8, both on screen and in
        // groove 3111.
        choose(find(goods, "洗衣液(5)"), 1);
        quantity("3");
        waitFor(() -> shows(goods, "洗衣液(8)"));
        assertEquals(8, server.store.find("terminalgroove", "id", "3111").get("hadNum").getAsInt());

        // Choice 0 unloads one of the two 纸巾 grooves, so groove 3112 drops to 0 and one label is
        // left.
        choose(find(goods, "纸巾(10)"), 0);
        waitFor(() -> all(goods.getWindow().getDecorView(), "纸巾(10)").size() == 1);
        assertEquals(0, server.store.find("terminalgroove", "id", "3112").get("hadNum").getAsInt());

        // Clearing floor 2 zeroes groove 3113 but keeps "洗衣液(8)", which sits on another floor.
        find(goods, "清空2层").performClick();
        waitFor(() -> !shows(goods, "纸巾(10)"));
        assertEquals(0, server.store.find("terminalgroove", "id", "3113").get("hadNum").getAsInt());
        assertTrue(shows(goods, "洗衣液(8)"));
    }

    @Test
    public void emptyOrZeroQuantityAndUnknownMachineAreRefused() {
        Shipment2Activity goods = open(Shipment2Activity.class, "FS000001", "洗衣液(5)").get();
        waitFor(() -> shows(goods, "纸巾"));
        ((View) find(goods, "纸巾").getParent()).performClick();
        find(goods, "+").performClick();
        click(goods, R.id.tvGuize);
        // An empty quantity leaves the dialog showing; "no" closes it so the next tvGuize tap
        // opens a fresh one.
        Dialog dialog = quantity("");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        click(goods, R.id.tvGuize);
        quantity("0");
        // Zero is refused with a toast, and groove 3112 keeps hadNum 0.
        waitFor(() -> "请输入正确的数量".equals(toast()));
        assertEquals(0, server.store.find("terminalgroove", "id", "3112").get("hadNum").getAsInt());

        // For the unknown machine the backend's reply raises "设备不存在", and no "+" is drawn.
        ShipmentActivity unknown = Robolectric.buildActivity(ShipmentActivity.class,
                new Intent().putExtra("terminalNo", "FED99999")).setup().get();
        waitFor(() -> "设备不存在".equals(toast()));
        assertTrue(adds(unknown).isEmpty());
    }

    /** The put-away screen of a machine under its controller, opened as the device detail opens it, once shown shows. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, String terminalNo, String shown) {
        loginAs("1");
        // The controller is returned rather than the activity, so a test can pause, stop and
        // destroy the screen later.
        ActivityController<T> screen = Robolectric.buildActivity(type, new Intent().putExtra("terminalNo", terminalNo)).setup();
        waitFor(() -> shows(screen.get(), shown));
        return screen;
    }

    /**
     * Each call taps tvGuize again and takes the batch screen that this tap started.
     */
    private static BatchShipmentActivity batch(ShipmentActivity shipment) {
        click(shipment, R.id.tvGuize);
        return next(shipment, BatchShipmentActivity.class);
    }

    /** Scans code for the batch action just tapped, confirms, and waits for the machine screen to show shown. */
    private static void confirm(BatchShipmentActivity batch, String code, ShipmentActivity shipment, String shown) {
        scan(batch, code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您要上架的袋子编码：" + code, ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btnok).performClick();
        // Both conditions are waited for: the put-away reply closes the batch screen and redraws
        // the machine screen, and either can come first.
        waitFor(() -> batch.isFinishing() && shows(shipment, shown));
    }

    /** Types n into the open quantity dialog and confirms. */
    private static Dialog quantity(String n) {
        // Reads the latest dialog, so this must follow straight after the tap that opens the
        // quantity dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvMasg)).setText(n);
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taps a filled groove and picks choice (0 下架, 1 补货) in its chooser. */
    private static void choose(View groove, int choice) {
        // The chooser is whichever dialog was opened last, so it must be the one this click
        // opened.
        groove.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lvChoose);
        // The adapter builds the row view for choice, so performItemClick gets a real view; the
        // position and the id are both choice.
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity activity, String text) {
        // Searches only the activity's own window, so text inside a dialog, which has its own
        // window, is not found.
        return !all(activity.getWindow().getDecorView(), text).isEmpty();
    }

    /** The "+" of each pathway that has an empty cell, in screen order. */
    private static List<View> adds(Activity activity) {
        List<View> adds = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), adds);
        return adds;
    }

    private static void collect(View view, List<View> adds) {
        // Only visible ivAddLocation views count. The walk is depth-first, so the list follows
        // view-tree order.
        if (view.getId() == R.id.ivAddLocation && view.getVisibility() == View.VISIBLE) adds.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), adds);
        }
    }

    private static List<JsonObject> shelves(String grooveId) {
        // Filters every terminalshelf row by grooveId, compared as strings.
        return server.store.where("terminalshelf", s -> grooveId.equals(s.get("grooveId").getAsString()));
    }
}
