/*
 * Robolectric tests cover the logged-in employee's work orders: the pending and finished tabs with
 * paging, the record of orders passed on to others, feedback that finishes a pending order, and
 * reassignment through the employee picker. Each test reaches a detail through a list and waits
 * until the detail shows the expected order number before asserting. Changes are checked twice: in
 * the store's workorder table, and on screen after the list is paused and resumed.
 */
package com.velbevan.shhb.active;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderRecodActivity;
import com.velbevan.shhb.view.activity.mine.workorder.YuanGongActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkOrderTest extends AppTest {

    /**
     * Opens the list from its home tile and waits for exactly count rows, so callers start from a
     * known first page; the controller is returned for later pause and resume.
     */
    private ActivityController<WorkOrderActivity> orders(int count) {
        ActivityController<WorkOrderActivity> orders = fromTile(true, R.id.gimWorkolder, WorkOrderActivity.class);
        waitFor(() -> rows(orders.get()) == count);
        return orders;
    }

    /** The detail of row i of the list. */
    private static WorkOrderDetailActivity detail(Activity list, int i, String orderNo) {
        // Works for any screen with a list that opens this detail, such as the orders list or the
        // assignment records.
        row(list, i).performClick();
        WorkOrderDetailActivity detail = opened(list, WorkOrderDetailActivity.class).get();
        waitFor(() -> text(detail, R.id.tvWorkOlderNum).equals(orderNo));
        return detail;
    }

    @Test
    public void myOrdersPendingAndFinishedTabsWithPaging() {
        // 21 added pending orders plus the one seeded pending order make 22: a first page of 20,
        // then 2 more after the scroll.
        for (int i = 1; i <= 21; i++) {
            // Each order has its own orderNo and is assigned to employee '1' with orderState 1,
            // which lands it in the pending tab.
            server.store.insert("workorder", json("{orderNo:'GD202610" + (10 + i) + "', type:2, employeeId:'1', orderState:1,"
                    + " distributionTime:'2026-10-" + (10 + i) + " 09:00:00', description:'满溢', userAddress:'阳光小区'}"));
        }
        WorkOrderActivity orders = orders(20).get();
        View first = row(orders, 0);
        // The seeded order comes first, ahead of the added ones.
        assertEquals("工单编号:GD20261201001", text(first, R.id.tvworkorderNum));
        assertEquals("故障报修", text(first, R.id.tvstate));
        assertEquals("工单地址:阳光小区东门", text(first, R.id.tvAddress));
        scrollToEnd(orders);
        waitFor(() -> rows(orders) == 22);

        click(orders, R.id.rbfinish);
        waitFor(() -> rows(orders) == 1);
        assertEquals("工单编号:GD20261125001", text(row(orders, 0), R.id.tvworkorderNum));
        assertEquals("投诉建议", text(row(orders, 0), R.id.tvstate));
        // Switching to pending and back must reload the finished tab, not append to it, so the
        // count stays 1.
        click(orders, R.id.rbwait);
        click(orders, R.id.rbfinish);
        waitFor(() -> rows(orders) == 1);
        assertEquals("工单编号:GD20261125001", text(row(orders, 0), R.id.tvworkorderNum));
    }

    @Test
    public void assignmentRecordsShowWhomTheOrderWentTo() {
        WorkOrderActivity orders = orders(1).get();
        // The header button opens the orders this employee has passed on to others.
        click(orders, R.id.tvGuize);
        WorkOrderRecodActivity records = opened(orders, WorkOrderRecodActivity.class).get();
        waitFor(() -> rows(records) == 1);
        assertEquals("工单编号:GD20261202001", text(row(records, 0), R.id.tvworkorderNum));
        assertEquals("指派给:李四", text(row(records, 0), R.id.tvZhiPaiRen));

        WorkOrderDetailActivity detail = detail(records, 0, "GD20261202001");
        // An order assigned elsewhere is shown read only: a notice and no action buttons.
        assertEquals("您的工单已经分配给别人", text(detail, R.id.tvdes));
        assertEquals(View.GONE, detail.findViewById(R.id.rlButton).getVisibility());
    }

    @Test
    public void feedbackFinishesThePendingOrder() {
        ActivityController<WorkOrderActivity> orders = orders(1);
        WorkOrderDetailActivity detail = detail(orders.get(), 0, "GD20261201001");
        assertEquals("待处理", text(detail, R.id.tvstate));
        assertEquals("故障维修", text(detail, R.id.tvWorkType));
        assertEquals("王五", text(detail, R.id.tvTijiaoren));
        // A pending order of one's own offers the reassign link.
        assertEquals("将任务指派给其他人>", text(detail, R.id.tvZhiPaiRen));
        // A tap on the bar (not its back arrow) keeps the screen.
        detail.findViewById(R.id.mYtoolsBar).performClick();
        assertFalse(detail.isFinishing());

        // Empty feedback is refused and the screen stays.
        click(detail, R.id.btnCommit);
        waitFor(() -> "请填写处理反馈".equals(toast()));
        assertFalse(detail.isFinishing());
        type(detail, R.id.etFeedBack, "已更换门锁");
        click(detail, R.id.btnCommit);
        waitFor(detail::isFinishing);
        assertEquals("反馈成功", toast());
        // Order 901 is the seeded pending order; after feedback its orderState is 2, the state
        // listed under the finished tab.
        assertEquals("2", str(server.store.find("workorder", "id", 901), "orderState"));
        assertEquals("已更换门锁", str(server.store.find("workorder", "id", 901), "dealFeedback"));

        // Resuming reloads the pending tab, which is now empty, as the empty view and the list
        // with no children show.
        WorkOrderActivity list = orders.pause().resume().get();
        waitFor(((CustomRefreshView) list.findViewById(R.id.mCustomRefreshView))::isEmptyViewShowing);
        assertEquals(0, list(list).getChildCount());
        click(list, R.id.rbfinish);
        // The finished tab now holds the order just finished at row 0 and the seeded finished
        // order at row 1.
        waitFor(() -> rows(list) == 2);
        WorkOrderDetailActivity done = detail(list, 0, "GD20261201001");
        assertEquals("已完成", text(done, R.id.tvstate));
        assertEquals("已更换门锁", text(done, R.id.tvFankui));

        WorkOrderDetailActivity rated = detail(list, 1, "GD20261125001");
        assertEquals("已清运", text(rated, R.id.tvFankui));
        assertEquals("良好", text(rated, R.id.tvstate2));
        // The rating shows the fourth box checked and the fifth not.
        assertTrue(((CheckBox) rated.findViewById(R.id.cbFour)).isChecked());
        assertFalse(((CheckBox) rated.findViewById(R.id.cbfive)).isChecked());
        ViewGroup labels = rated.findViewById(R.id.rlpingjia);
        // The label group holds two children, and the label text is the second.
        assertEquals(2, labels.getChildCount());
        assertEquals("态度好", ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ivPhoto01).getVisibility());
        // Only the back arrow closes the detail, unlike the bar tap above.
        click(rated, R.id.img_left);
        assertTrue(rated.isFinishing());
    }

    @Test
    public void reassignGoesToThePickedEmployee() {
        WorkOrderDetailActivity detail = detail(orders(1).get(), 0, "GD20261201001");
        click(detail, R.id.tvZhiPaiRen);
        // Peeked before the picker opens, so the same request intent can be handed back through
        // receiveResult below.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        YuanGongActivity pick = opened(detail, YuanGongActivity.class).get();
        // The picker lists one employee, already checked.
        waitFor(() -> rows(pick) == 1);
        assertEquals("李四", text(row(pick, 0), R.id.tvName));
        assertTrue(((CheckBox) row(pick, 0).findViewById(R.id.cbbox)).isChecked());

        click(pick, R.id.tvGuize);
        waitFor(pick::isFinishing);
        assertEquals("分配成功", toast());
        // The order now belongs to employee '2', and distributionId holds '1'.
        assertEquals("2", str(server.store.find("workorder", "id", 901), "employeeId"));
        assertEquals("1", str(server.store.find("workorder", "id", 901), "distributionId"));
        // Robolectric does not route the picker's result back on its own, so the test replays the
        // picker's result intent with RESULT_OK.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("李四", text(detail, R.id.tvZhiPaiRen));
        // Once reassigned, the detail hides its buttons and the feedback area.
        assertEquals(View.GONE, detail.findViewById(R.id.rlButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llfeedback).getVisibility());
    }

    @Test
    public void reassignWithNobodyToPickIsRefused() {
        // With employee '2' removed from the store, the picker has no rows.
        server.store.table("employee").removeIf(e -> str(e, "id").equals("2"));
        WorkOrderDetailActivity detail = detail(orders(1).get(), 0, "GD20261201001");
        click(detail, R.id.tvZhiPaiRen);
        YuanGongActivity pick = opened(detail, YuanGongActivity.class).get();
        waitFor(((CustomRefreshView) pick.findViewById(R.id.mCustomRefreshView))::isEmptyViewShowing);
        click(pick, R.id.tvGuize);
        // Confirming with no one checked is refused without finishing, and the order stays with
        // employee '1'.
        assertEquals("请选择指派人", toast());
        assertFalse(pick.isFinishing());
        assertEquals("1", str(server.store.find("workorder", "id", 901), "employeeId"));
    }
}
