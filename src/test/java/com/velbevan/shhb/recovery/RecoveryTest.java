/*
 * Exercises the recycling order screens: the four-tab order list with paging, accepting and
 * cancelling orders, recording goods on site for an accepted order or a scanned resident,
 * refusals, and editing a record sent back as wrong. orders opens the list and switches tab, goods
 * waits for the on-site screen's catalogue, pick selects a category and types a quantity, and
 * commit drives the save through to the success screen. Assertions then read order status, points
 * and resident coins back from the store.
 */
package com.velbevan.shhb.recovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.recovery.OrderDetailActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoveryActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoverySuccessActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecoveryTest extends RecoveryScreens {

    /** The order list from the home tile 废品回收, on tab i (0 待处理 ... 3 已完成) once it shows count rows, the first in state. */
    private ActivityController<RecoveryActivity> orders(int i, int count, String state) {
        MainActivity main = home(false);
        click(main, R.id.rlOrder);
        ActivityController<RecoveryActivity> orders = opened(main, RecoveryActivity.class);
        // Tab 0 loads first; the later wait also checks the first row's state, so it cannot pass
        // on rows left over from tab 0.
        waitFor(() -> rows(orders.get()) > 0);
        tab(orders.get(), i);
        waitFor(() -> rows(orders.get()) == count && state.equals(text(row(orders.get(), 0), R.id.tvState)));
        return orders;
    }

    /** The on-site screen opened from from, once its goods arrived. */
    private static ShoppingRecoveryActivity goods(android.app.Activity from) {
        ShoppingRecoveryActivity shopping = await(from, ShoppingRecoveryActivity.class);
        // The detail list's adapter has items only once the goods have arrived.
        waitFor(() -> detail(shopping).getAdapter().getItemCount() > 0);
        return shopping;
    }

    private static RecyclerView detail(ShoppingRecoveryActivity shopping) {
        return shopping.findViewById(R.id.mRecyclerViewDetail);
    }

    /** Picks category, then types quantity for its item i. */
    private static EditText pick(ShoppingRecoveryActivity shopping, int category, int i, String quantity) {
        // Tapping a category fills the detail list with its items, so row i refers to an item of
        // that category.
        row((RecyclerView) shopping.findViewById(R.id.mRecyclerViewType), category).findViewById(R.id.rlContent).performClick();
        EditText field = row(detail(shopping), i).findViewById(R.id.etNum);
        // The field is focused before its text is set, as when a user types into it.
        field.requestFocus();
        field.setText(quantity);
        return field;
    }

    /** Commits, then the success screen shows the stored record. */
    private static RecoverySuccessActivity commit(ShoppingRecoveryActivity shopping) {
        click(shopping, R.id.btnCommit);
        RecoverySuccessActivity success = await(shopping, RecoverySuccessActivity.class);
        // The on-site screen closes, the success screen shows the reward toast, and its list fills
        // with the stored record's goods.
        waitFor(() -> "管理员获得50环保币红包奖励！".equals(toast()));
        assertTrue(shopping.isFinishing());
        waitFor(() -> ((ListView) success.findViewById(R.id.mYListView)).getCount() > 0);
        return success;
    }

    @Test
    public void orderListShowsEachTabAndPages() {
        for (int i = 0; i < 21; i++) {
            // Copies of order 401 without their id are inserted as new orders, making 22 waiting
            // orders: 20 on the first page and 2 more after scrolling.
            JsonObject order = server.store.find("recycleorder", "id", 401).deepCopy();
            order.remove("id");
            server.store.insert("recycleorder", order);
        }
        RecoveryActivity orders = orders(0, 20, "等待接单").get();
        View waiting = row(orders, 0);
        assertEquals("等待接单", text(waiting, R.id.tvState));
        assertEquals("王五", text(waiting, R.id.tvName));
        assertEquals("纸箱、塑料瓶", text(waiting, R.id.tvtype));
        assertEquals("接单", text(waiting, R.id.btnCommit));
        scrollToEnd(orders);
        waitFor(() -> rows(orders) == 22);

        // For tabs 1 to 3 this gives the state shown and the text expected in the column named in
        // shown: the button for the first two tabs and the type column for finished orders.
        String[][] tabs = {{"等待收取", "去回收"}, {"订单信息有误", "编辑"}, {"已完成", "16环保币"}};
        int[] shown = {R.id.btnCommit, R.id.btnCommit, R.id.tvtype};
        for (int i = 1; i <= 3; i++) {
            tab(orders, i);
            String state = tabs[i - 1][0];
            waitFor(() -> rows(orders) == 1 && state.equals(text(row(orders, 0), R.id.tvState)));
            assertEquals(tabs[i - 1][1], text(row(orders, 0), shown[i - 1]));
        }
        // The finished order's detail shows its coins as 16.0, while the list shows 16环保币.
        row(orders, 0).performClick();
        OrderDetailActivity finished = opened(orders, OrderDetailActivity.class).get();
        waitFor(() -> text(finished, R.id.tvOrderState).equals("已完成"));
        assertEquals("16.0", text(finished, R.id.tvYibi));
    }

    @Test
    public void acceptedOrderMovesToWaitingForPickup() {
        ActivityController<RecoveryActivity> orders = orders(0, 1, "等待接单");
        // The row's accept button opens the order detail rather than accepting straight away.
        row(orders.get(), 0).findViewById(R.id.btnCommit).performClick();
        OrderDetailActivity detail = opened(orders.get(), OrderDetailActivity.class).get();
        waitFor(() -> text(detail, R.id.tvOrderState).equals("待接单"));
        assertEquals("王五", text(detail, R.id.tvName));
        assertEquals("2026-12-15 09:00-12:00", text(detail, R.id.tvYuyueTime));
        click(detail, R.id.btnCommit);
        waitFor(() -> "接单成功".equals(toast()));
        assertTrue(detail.isFinishing());
        // Accepting stores publishStatue 2 and employee 1 as recycler, which moves the order from
        // tab 0 to tab 1, where it joins the existing one.
        assertEquals("2", field("recycleorder", 401, "publishStatue"));
        assertEquals("1", field("recycleorder", 401, "recycleId"));

        orders.pause().resume();
        waitFor(() -> rows(orders.get()) == 0);
        tab(orders.get(), 1);
        waitFor(() -> rows(orders.get()) == 2);
    }

    @Test
    public void orderTakenByAnotherIsRefused() {
        ActivityController<RecoveryActivity> orders = orders(0, 1, "等待接单");
        row(orders.get(), 0).findViewById(R.id.btnCommit).performClick();
        OrderDetailActivity detail = opened(orders.get(), OrderDetailActivity.class).get();
        waitFor(() -> text(detail, R.id.tvOrderState).equals("待接单"));
        // Changes the stored status behind the open screen, so the accept is refused and the
        // screen stays open.
        server.store.find("recycleorder", "id", 401).addProperty("publishStatue", "2");
        click(detail, R.id.btnCommit);
        waitFor(() -> "该订单已被接单".equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cancelledOrderLeavesTheList() {
        RecoveryActivity orders = orders(1, 1, "等待收取").get();
        row(orders, 0).findViewById(R.id.btnCancel).performClick();
        waitFor(() -> "取消订单成功".equals(toast()));
        waitFor(() -> rows(orders) == 0);
        // No child views remain in the list either.
        assertEquals(0, list(orders).getChildCount());
        // Cancelling stores publishStatue 5.
        assertEquals("5", field("recycleorder", 402, "publishStatue"));
    }

    @Test
    public void onSiteRecordOfAnAcceptedOrderIsStored() {
        RecoveryActivity orders = orders(1, 1, "等待收取").get();
        row(orders, 0).findViewById(R.id.btnCommit).performClick();
        ShoppingRecoveryActivity shopping = goods(orders);
        assertEquals("赵六", text(shopping, R.id.tvName));
        assertEquals("废纸箱", text(row(detail(shopping), 0), R.id.tvName));
        // 2.5 of category 0's first item gives 25.0 coins, at 10 per unit; adding 3 of category
        // 1's first item makes 31.0, so that item is worth 2 per unit.
        pick(shopping, 0, 0, "2.5");
        assertEquals("25.0", text(shopping, R.id.tvYibi));
        pick(shopping, 1, 0, "3");
        assertEquals("31.0", text(shopping, R.id.tvYibi));

        RecoverySuccessActivity success = commit(shopping);
        assertEquals("31.0", text(success, R.id.tvYibi));
        assertEquals(2, ((ListView) success.findViewById(R.id.mYListView)).getCount());
        assertEquals("3", field("recycleorder", 402, "publishStatue"));
        assertEquals("31", field("recycleorder", 402, "point"));
        // Resident 102 held 5 coins, so 5 + 31 = 36; the order stores point 31 and publishStatue
        // 3.
        assertEquals("36", field("resident", 102, "amount"));
        assertEquals("170", str(server.store.find("employee", "id", "1"), "remarks"));
    }

    @Test
    public void onSiteRecordOfAScannedResidentIsANewOrder() {
        RecoveryActivity orders = orders(0, 1, "等待接单").get();
        click(orders, R.id.tv_scan);
        scan(orders, "扫码回收", "13900000001");
        ShoppingRecoveryActivity shopping = goods(orders);
        assertEquals("王五", text(shopping, R.id.tvName));
        assertEquals("阳光小区1号楼101室", text(shopping, R.id.tvAddress));
        pick(shopping, 0, 1, "2");
        commit(shopping);
        // The scanned resident's record is a new order, found by recycleMode 1, assigned to
        // employee 1 and stored already complete with status 3.
        JsonObject record = server.store.find("recycleorder", "recycleMode", "1");
        assertEquals("9101", str(record, "userId"));
        assertEquals("1", str(record, "recycleId"));
        assertEquals("3", str(record, "publishStatue"));
        // The quantity is stored with two decimals.
        assertEquals("2.00", str(record.getAsJsonArray("recycleDetailList").get(0).getAsJsonObject(), "quantity"));
        // 2 units of category 0's second item add 16 coins to resident 101's 500, giving 516.
        assertEquals("516", field("resident", 101, "amount"));
    }

    @Test
    public void fromTheChooserNoGoodsClearedGoodsAndTooManyCoinsAreRefused() {
        ShoppingRecoveryActivity shopping = goods(scanFromHome("13900000002", R.id.scene_recycle));
        assertEquals("赵六", text(shopping, R.id.tvName));
        click(shopping, R.id.btnCommit);
        assertEquals("请选择回收商品", toast());
        // 5001 units at 10 coins each come to 50010, above the 50000-coin limit.
        pick(shopping, 0, 0, "5001");
        click(shopping, R.id.btnCommit);
        assertEquals("回收物品不能高于50000环保币", toast());
        pick(shopping, 0, 0, "2").clearFocus();
        // After the picked item is deleted, the total returns to 0 and committing is refused as if
        // nothing had been picked.
        click(shopping, R.id.tvDelete);
        assertEquals("0", text(shopping, R.id.tvYibi));
        click(shopping, R.id.btnCommit);
        assertEquals("请选择回收商品", toast());
        // None of the refused commits added an order, so the store keeps its four.
        assertEquals(4, server.store.table("recycleorder").size());
    }

    @Test
    public void editedRecordComesBackFilledInAndIsStored() {
        RecoveryActivity orders = orders(2, 1, "订单信息有误").get();
        row(orders, 0).findViewById(R.id.btnCommit).performClick();
        ShoppingRecoveryActivity shopping = goods(orders);
        // The edited order loads with its stored quantity 3.00 and total 30.00, with two decimals,
        // while a newly typed quantity shows as 40 without them.
        waitFor(() -> "30.00".equals(text(shopping, R.id.tvYibi)));
        assertEquals("3.00", text(row(detail(shopping), 0), R.id.etNum));
        pick(shopping, 0, 0, "4");
        assertEquals("40", text(shopping, R.id.tvYibi));
        click(shopping, R.id.btnCommit);
        waitFor(() -> "编辑成功".equals(toast()));
        assertTrue(shopping.isFinishing());
        assertEquals("3", field("recycleorder", 403, "publishStatue"));
        assertEquals("40", field("recycleorder", 403, "point"));
        // Resident 101 goes from 500 to 510: that is, 500 plus 10, the difference between 40 and
        // the earlier 30.
        assertEquals("510", field("resident", 101, "amount"));
    }
}
