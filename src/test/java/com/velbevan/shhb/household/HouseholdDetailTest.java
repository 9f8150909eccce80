/*
 * Tests the household detail screen for households from the stub data. It covers the fields shown
 * and the commit of codes, evaluation boxes and remarks, the gift dialogs for coins, points and
 * bags, the appeal flow, issuing a bag by scan, the reduced detail of a household under review,
 * and the message for a household that is gone. After each action the test checks both the toast
 * and the matching row in server.store. Where the detail reloads, it is put through pause and
 * resume and its loading dialog is awaited.
 */
package com.velbevan.shhb.household;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.household.AppealActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.velbevan.shhb.stub.Store.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseholdDetailTest extends HouseholdScreens {

    @Test
    public void detailShowsTheHouseholdAndSavesCodesEvaluationAndRemarks() {
        HouseholdDetailActivity detail = zhaoLiu();
        assertEquals("户主:赵六", text(detail, R.id.tvUserName));
        assertEquals("80", text(detail, R.id.tvScore));
        assertEquals("5", text(detail, R.id.tvYibi));
        assertEquals("YG-1-102", text(detail, R.id.et_detail_code));
        assertEquals("IC0102", text(detail, R.id.et_house_iccode));
        assertEquals("0.00%", text(detail, R.id.tvFenLeiZhunQue));
        // The first evaluation box starts checked and the next click clears it, while cbguifan
        // becomes checked.
        assertTrue(((CheckBox) detail.findViewById(R.id.cbzhunque)).isChecked());
        assertTrue(((CheckBox) detail.findViewById(R.id.cbxinyu)).isChecked());
        type(detail, R.id.et_detail_code, "YG-1-102A");
        type(detail, R.id.et_house_iccode, "IC9");
        detail.findViewById(R.id.cbzhunque).performClick();
        detail.findViewById(R.id.cbguifan).performClick();
        type(detail, R.id.etBuchong, "已核实");
        click(detail, R.id.btnCommit);
        // A successful commit finishes the detail.
        waitFor(detail::isFinishing);
        assertEquals("提交成功", toast());
        // The stored evaluation is ",取袋规范,信誉好", with a leading separator once the first box is
        // cleared.
        assertEquals("YG-1-102A IC9 ,取袋规范,信誉好 已核实", fields(row("resident", 102), "detailCode", "icCode", "evaluation", "remarks"));
    }

    /** Fills the gift dialog of icon and confirms. */
    private static Dialog give(HouseholdDetailActivity detail, int icon, String title, String amount) {
        // Each icon opens the same dialog layout, so its title is asserted to show which gift is
        // being given.
        click(detail, icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
        type(dialog, amount);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // The dialog is returned so that a caller can retype and confirm again after a rejected
        // amount.
        return dialog;
    }

    private static void type(Dialog dialog, String text) {
        ((android.widget.EditText) dialog.findViewById(R.id.et_addscore)).setText(text);
    }

    @Test
    public void coinsPointsAndBagsAreGivenAndShown() {
        ActivityController<HouseholdDetailActivity> controller = detail(households(1), 0);
        HouseholdDetailActivity detail = controller.get();
        // A non-digit amount is refused with a toast and the dialog stays open for a second try.
        Dialog dialog = give(detail, R.id.iv_get_yibi, "赠送环保币", "十");
        assertEquals("输入数值不正确！", toast());
        assertTrue(dialog.isShowing());
        type(dialog, "10");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Each gift reloads the detail under the spinner; each reload is awaited, so that none answers a later test.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        give(detail, R.id.iv_get_score, "赠送积分", "20");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        give(detail, R.id.iv_get_fudai, "赠送福袋", "2");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Coins go from the 5 shown earlier plus 10 to 15, and points from 80 plus 20 to 100. The
        // bags end at 2.
        waitFor(() -> num(row("resident", 102), "amount") == 15 && num(row("resident", 102), "point") == 100
                && num(row("resident", 102), "freefedNums") == 2);
        // Resuming reloads the detail from the server, and the labels are read once the loading
        // dialog has closed.
        controller.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("15 100 2", texts(detail.getWindow().getDecorView(), R.id.tvYibi, R.id.tvScore, R.id.tvFudai));
    }

    @Test
    public void appealIsVerifiedAsUntrue() {
        // Saved area info is replaced before households(0) builds the list, so the list is built
        // after the change.
        UserHelper.setSaveAreaInfo("花园小区", "310101001002");
        HouseholdActivity list = households(0);
        // Tab 1 lists the one household with an appeal.
        tab(list, 1);
        waitFor(() -> rows(list) == 1);
        ActivityController<HouseholdDetailActivity> controller = detail(list, 0);
        HouseholdDetailActivity detail = controller.get();
        // vwShow is visible while an appeal is pending.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vwShow).getVisibility());
        click(detail, R.id.tvShensu);
        AppealActivity appeal = opened(detail, AppealActivity.class).get();
        waitFor(() -> text(appeal, R.id.tvShengsuRen).equals("周九"));
        assertEquals("孙七", text(appeal, R.id.tvOldHouseHold));
        assertEquals("花园小区2号楼201室", text(appeal, R.id.tvOldAddress));
        // Both choices are clicked, and the later one, rbNo, is what gets stored.
        appeal.findViewById(R.id.rbOk).performClick();
        appeal.findViewById(R.id.rbNo).performClick();
        type(appeal, R.id.etRemark, "查无此事");
        click(appeal, R.id.btnCommit);
        waitFor(appeal::isFinishing);
        assertEquals("申诉成功", toast());
        // The appeal is stored with status 2 and the typed remark.
        assertEquals("2 查无此事", fields(row("residentappeal", 1001), "appealStatus", "appealRemarks"));
        controller.pause().resume();
        // After the reload, the pending marker is gone and the appeal entry no longer takes
        // clicks.
        waitFor(() -> detail.findViewById(R.id.vwShow).getVisibility() == View.GONE);
        assertFalse(detail.findViewById(R.id.tvShensu).isClickable());
    }

    @Test
    public void bagIsIssuedToTheHouseholdFromItsDetail() {
        HouseholdDetailActivity detail = zhaoLiu();
        click(detail, R.id.tvFadai);
        scan(detail, "CY2026120005");
        // The scan starts SendBagActivity asynchronously, so the start is awaited before opened
        // takes it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SendBagActivity send = opened(detail, SendBagActivity.class).get();
        assertEquals("赵六", text(send, R.id.tvSendName));
        click(send, R.id.btnCommit);
        waitFor(send::isFinishing);
        assertEquals("发袋成功", toast());
        // The first bagsend row links resident 102 to the scanned barcode.
        assertEquals("102 CY2026120005", fields(server.store.table("bagsend").get(0), "residentId", "barcode"));
    }

    @Test
    public void householdToReviewGetsNoBagsRulesOrAppeal() {
        HouseholdActivity list = households(true, 1);
        tab(list, 2);
        // The wait also checks the first row's name, so that the tab's own load has arrived and
        // not the earlier one.
        waitFor(() -> rows(list) > 0 && text(row(list, 0), R.id.tvhouseholdName).equals("王五"));
        HouseholdDetailActivity detail = detail(list, 0).get();
        assertEquals("户主:王五", text(detail, R.id.tvUserName));
        // A household under review has no bag issue, rules or appeal action, and none of these
        // views is clickable.
        for (int id : new int[]{R.id.tvFadai, R.id.tvZhuhuRule, R.id.tvShensu}) {
            assertFalse(detail.findViewById(id).isClickable());
        }
        assertEquals(View.GONE, detail.findViewById(R.id.vwShow).getVisibility());
    }

    @Test
    public void detailOfAHouseholdGoneFromTheServerShowsItsMessage() {
        HouseholdActivity list = households(1);
        // The row is removed after the list has loaded but before the tap, so only the detail
        // request finds the household missing.
        server.store.table("resident").remove(row("resident", 102));
        row(list, 0).performClick();
        opened(list, HouseholdDetailActivity.class);
        waitFor(() -> "住户不存在".equals(toast()));
    }
}
