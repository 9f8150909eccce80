/*
 * Tests of gift exchange in its stubbed store. A gift is picked, the resident is named by a QR
 * scan or by the home chooser, the exchange is committed, and stored balances, stock and records
 * are checked. The records screen pages each tab 20 rows at a time, and an online order is
 * confirmed by scanning its code once. The helper gifts() waits for both stocked gifts. The helper
 * records() opens the records from the success screen and waits until the first row shows the
 * given text under the given view id, so it serves either tab.
 */
package com.velbevan.shhb.recovery;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftDetailActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftListActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftRecordActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiveSuccessActivity;
import com.velbevan.shhb.view.activity.mine.gift.ScanTwoCodeExchangeActivity;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.junit.Test;

import java.io.IOException;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftTest extends RecoveryScreens {

    /** The gift list once its two gifts in stock show. */
    private static GiftListActivity gifts(Activity from) {
        GiftListActivity gifts = await(from, GiftListActivity.class);
        waitFor(() -> rows(gifts) == 2);
        return gifts;
    }

    /** GiveSuccess leads to the records, on the tab it was given, once its first row is name. */
    private static GiftRecordActivity records(GiveSuccessActivity success, int nameId, String name) {
        click(success, R.id.tvGiftRecord);
        GiftRecordActivity records = opened(success, GiftRecordActivity.class).get();
        // The row count is tested first, so the first row is read only once one exists.
        waitFor(() -> rows(records) > 0 && name.equals(text(row(records, 0), nameId)));
        return records;
    }

    @Test
    public void giftGivenToAScannedResidentIsStoredAndListed() {
        MainActivity main = home(false);
        click(main, R.id.rlGift);
        GiftListActivity gifts = gifts(main);
        assertEquals("环保袋", text(row(gifts, 0), R.id.tvName));
        assertEquals("300", text(row(gifts, 1), R.id.tvYibi));
        row(gifts, 0).findViewById(R.id.btnOK).performClick();
        // The scanned text is resident 101's stored QR code, so the scan identifies that resident.
        scan(gifts, "礼品兑换", str(server.store.find("resident", "id", 101), "qrCode"));
        GiftDetailActivity detail = await(gifts, GiftDetailActivity.class);
        assertEquals("环保袋", text(detail, R.id.tvName));
        assertEquals("50", text(detail, R.id.tvYibi));
        assertEquals("13900000001", text(detail, R.id.tvUser));
        click(detail, R.id.btnCommit);
        GiveSuccessActivity success = await(detail, GiveSuccessActivity.class);
        assertEquals("礼品兑换成功！", toast());
        // The balance and stock are read back from the store, not from the screen, after the
        // commit.
        assertEquals("450", field("resident", 101, "amount"));
        assertEquals("9", field("present", 201, "stock"));

        // The new exchange is listed first on the offline tab, labelled with the resident's name
        // and phone number.
        GiftRecordActivity records = records(success, R.id.tvService, "王五 13900000001");
        assertEquals(2, rows(records));
        assertEquals("50", text(row(records, 0), R.id.tvYibi));
    }

    @Test
    public void fromTheChooserTheResidentIsKnownAndTooFewCoinsAreRefused() {
        // The resident is chosen before the gift list opens, so the list's button goes straight to
        // the detail screen without a scan.
        MainActivity main = scanFromHome("13900000002", R.id.give_present);
        GiftListActivity gifts = gifts(main);
        row(gifts, 1).findViewById(R.id.btnOK).performClick();
        GiftDetailActivity detail = opened(gifts, GiftDetailActivity.class).get();
        assertEquals("13900000002", text(detail, R.id.tvUser));
        // The second gift costs more than this resident's balance of 5, so the exchange fails, the
        // detail screen closes anyway, and neither the balance nor the record table changes.
        click(detail, R.id.btnCommit);
        waitFor(() -> "赠送礼品失败！".equals(toast()));
        assertTrue(detail.isFinishing());
        assertEquals("5", field("resident", 102, "amount"));
        assertEquals(1, server.store.table("presentrecord").size());

        // Opened again from home, the list no longer knows the resident, so the same button starts
        // the scanner.
        click(main, R.id.rlGift);
        GiftListActivity again = gifts(main);
        row(again, 0).findViewById(R.id.btnOK).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeRecordsOnlineAndOfflineTabsPage() throws IOException {
        // The list should show only operator 1's rows: the 25 inserted here plus one already
        // stored make 26, while the operator 2 row stays out.
        for (int i = 0; i < 25; i++) {
            server.store.insert("presentrecord", json("operator", "1", "presentName", "环保袋", "content", "王五", "amount", "50", "inputTime", "2026-12-02"));
            server.store.insert("shopsorder", json("orderCode", "EGO" + i, "name", "纸巾", "account", "13900000002", "state", "1", "employeeId", "1", "inputTime", "2026-12-02"));
        }
        server.store.insert("presentrecord", json("operator", "2", "presentName", "洗衣液"));
        MainActivity main = home(false);
        click(main, R.id.rlGift);
        GiftListActivity gifts = gifts(main);
        click(gifts, R.id.tvGuize);
        GiftRecordActivity records = opened(gifts, GiftRecordActivity.class).get();
        waitFor(() -> rows(records) == 20);
        // A page requested while offline fails with a toast; scrolling again once online loads the
        // remaining 6 rows (20 + 6 = 26).
        offline(() -> {
            scrollToEnd(records);
            waitFor(() -> "获取礼品兑换记录失败！".equals(toast()));
        });
        scrollToEnd(records);
        waitFor(() -> rows(records) == 26);
        assertEquals("赵六 13900000002", text(row(records, 25), R.id.tvService));

        click(records, R.id.rbOnLine);
        // The tvGoodsName check makes sure the rows have switched to the online order layout
        // before counting them.
        waitFor(() -> rows(records) == 20 && row(records, 0).findViewById(R.id.tvGoodsName) != null);
        scrollToEnd(records);
        waitFor(() -> rows(records) == 26);
        assertEquals("纸巾", text(row(records, 25), R.id.tvGoodsName));
        assertEquals("100积分", text(row(records, 25), R.id.tvUsedNumber));
    }

    @Test
    public void onlineOrderIsConfirmedFromItsScannedCodeOnce() {
        // Scanning an order code from home opens the order confirmation screen filled from the
        // stored order.
        MainActivity main = scanFromHome("EGO202612010001", 0);
        ScanTwoCodeExchangeActivity order = await(main, ScanTwoCodeExchangeActivity.class);
        assertEquals("电饭煲", text(order, R.id.tvGoodsName));
        assertEquals("王五", text(order, R.id.tvUserName));
        click(order, R.id.btnAffirm);
        GiveSuccessActivity success = await(order, GiveSuccessActivity.class);
        assertEquals("礼品兑换成功！", toast());
        assertEquals("1", field("shopsorder", 221, "state"));
        records(success, R.id.tvGoodsName, "电饭煲");

        // Scanning the same order code again is refused because the order is already exchanged.
        click(main, R.id.imgZXing);
        scan(main, "扫一扫", "EGO202612010001");
        waitFor(() -> "该订单已兑换".equals(toast()));
    }

    /**
     * Arguments alternate key, value; an odd count makes pairs[i + 1] run past the end and throw.
     */
    private static JsonObject json(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) row.addProperty(pairs[i], pairs[i + 1]);
        return row;
    }
}
