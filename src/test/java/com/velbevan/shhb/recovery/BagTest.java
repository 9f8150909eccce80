/*
 * Robolectric tests that drive the bag hand-out screens against a stubbed server store. They cover
 * four paths: a scanned bag range that is confirmed for the current community, tied to a resident
 * and committed; the overview's detail toggle, month picker and community change; typed ranges
 * checked for order; and refusals for used or unknown codes or a missing resident. The shared
 * helper overview() returns only once the not-sent count reads 2, so later assertions see loaded
 * counts. The helper commit() reads row 0 of the bagsend table, so it expects the committed row to
 * be the first one there.
 */
package com.velbevan.shhb.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.ChooseAddressSendBagActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagInputActivity;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BagTest extends RecoveryScreens {

    /** The bag overview from the home tile 发袋, once its counts arrived (已发明细 first). */
    private ActivityController<ChooseAddressSendBagActivity> overview() {
        MainActivity main = home(false);
        click(main, R.id.rlhairbag);
        ActivityController<ChooseAddressSendBagActivity> overview = opened(main, ChooseAddressSendBagActivity.class);
        // The counts arrive after the screen opens, so reading them without waiting could see the
        // old text.
        waitFor(() -> text(overview.get(), R.id.tvNotSend).equals("2"));
        return overview;
    }

    /** Commits the hand-out: the screen closes and the store holds it. */
    private static JsonObject commit(SendBagActivity send) {
        click(send, R.id.btnCommit);
        waitFor(() -> "发袋成功".equals(toast()));
        assertTrue(send.isFinishing());
        // Row 0 is the new hand-out only while bagsend held no earlier rows, which holds in each
        // test that calls this.
        return server.store.table("bagsend").get(0);
    }

    @Test
    public void scannedBagIsConfirmedAndHandedToTheChosenResident() {
        // A code of the form start-end scans a whole range, and the confirmation dialog names the
        // community the bags go to.
        MainActivity main = scanFromHome("CY2026120001-CY2026120010", 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确认将该垃圾袋发放在“阳光小区”吗？", text(confirm, R.id.tvMessage));
        confirm.findViewById(R.id.yes).performClick();
        SendBagActivity send = await(main, SendBagActivity.class);
        // The start code is the part before the dash, and the count is inclusive: 0010 - 0001 + 1
        // = 10.
        assertEquals("CY2026120001", text(send, R.id.tvStartCode));
        assertEquals("厨余垃圾", text(send, R.id.tvBagType));
        assertEquals("10", text(send, R.id.tvSendNum));
        assertEquals("阳光小区", text(send, R.id.tvSendComm));

        // Scanning the house code with a phone number looks up the resident and fills in the name.
        click(send, R.id.ivScanHouseCode);
        scan(send, "获取用户信息", "13900000001");
        waitFor(() -> text(send, R.id.tvSendName).equals("王五"));
        // Rescanning a single code replaces the range, so both the bag kind and the count (now 1)
        // change.
        click(send, R.id.ivScanAgain);
        scan(send, "发袋重扫", "QT2026120001");
        waitFor(() -> text(send, R.id.tvBagType).equals("其他垃圾"));
        assertEquals("1", text(send, R.id.tvSendNum));

        // The address picker receives state "SendBagUserMessage", and its result is fed back by
        // hand because the picker runs as a separately started activity.
        click(send, R.id.tvSendAddress);
        Intent chooser = shadowOf(send).getNextStartedActivity();
        assertEquals("SendBagUserMessage", chooser.getStringExtra("state"));
        CommunityChooseActivity picker = start(CommunityChooseActivity.class, chooser);
        waitFor(() -> rows(picker) == 2);
        row(picker, 1).findViewById(R.id.llContent).performClick();
        answer(send, chooser, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("赵六", text(send, R.id.tvSendName));

        // The stored resident is the one picked second (102), not the one scanned earlier, so the
        // last choice wins, and the barcode is the rescanned single code.
        JsonObject stored = commit(send);
        assertEquals("102", str(stored, "residentId"));
        assertEquals("QT2026120001", str(stored, "barcode"));
        assertEquals("2", str(stored, "bagType"));
    }

    @Test
    public void overviewFiltersAndHandsOutToAListedResident() {
        ActivityController<ChooseAddressSendBagActivity> controller = overview();
        ChooseAddressSendBagActivity overview = controller.get();
        assertEquals("阳光小区", text(overview, R.id.tvComm));
        // Nothing has been handed out yet, so the sent count is 0 and the list, which opens on the
        // already-sent details, is empty.
        assertEquals("0", text(overview, R.id.tvOverSend));
        assertEquals(0, rows(overview));
        // Toggling the type switches to the not-sent details, which list both residents.
        click(overview, R.id.llChooseType);
        waitFor(() -> rows(overview) == 2);
        assertEquals("未发明细", text(overview, R.id.tvDetailsType));
        assertEquals("王五", text(row(overview, 0), R.id.tvNameNot));

        // Tapping a row's state scans a bag for that resident, so the send screen hides its
        // resident-scan row and already shows the name.
        row(overview, 0).findViewById(R.id.tvState).performClick();
        scan(overview, "手工发袋", "CY2026120011");
        SendBagActivity send = await(overview, SendBagActivity.class);
        assertEquals(View.GONE, send.findViewById(R.id.llScanUser).getVisibility());
        assertEquals("王五", text(send, R.id.tvSendName));
        assertEquals("101", str(commit(send), "residentId"));
        // Started without a resident, the send screen shows the scan row and leaves the name
        // empty.
        SendBagActivity.startSendBagActivity(overview);
        SendBagActivity plain = next(overview, SendBagActivity.class);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.llScanUser).getVisibility());
        assertEquals("", text(plain, R.id.tvSendName));

        // Pausing and resuming the controller is how the test gets the overview to refetch;
        // afterwards one resident is still unsent and one bag counts as sent.
        controller.pause().resume();
        waitFor(() -> rows(overview) == 1 && text(overview, R.id.tvOverSend).equals("1"));
        assertEquals("赵六", text(row(overview, 0), R.id.tvNameNot));
        assertEquals("1", text(overview, R.id.tvNotSend));
        assertEquals("1", text(overview, R.id.tvKitchenWaste));
        // Toggling back to the sent details shows the hand-out as count/kind with its start code.
        click(overview, R.id.llChooseType);
        waitFor(() -> rows(overview) == 1 && text(row(overview, 0), R.id.tvNameAlready).equals("王五"));
        assertEquals("1/厨余垃圾", text(row(overview, 0), R.id.tvNum));
        assertEquals("CY2026120011", text(row(overview, 0), R.id.tvStartCode));

        // The month filter opens as a popup with three entries, and picking the first one selects
        // a month without this hand-out, so the list empties and both residents count as unsent
        // again.
        click(overview, R.id.llChooseTime);
        ListView months = (ListView) shadowOf(overview.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, months.getCount());
        months.performItemClick(null, 0, 0);
        waitFor(() -> rows(overview) == 0 && text(overview, R.id.tvNotSend).equals("2"));
        assertEquals(months.getItemAtPosition(0), text(overview, R.id.tvMonth));

        // The community chooser gets state "SendBag"; its answer is built from the stored area row
        // with that code, wrapped as the list the overview reads under "list".
        click(overview, R.id.tvChangeComm);
        Intent chooser = shadowOf(overview).getNextStartedActivity();
        assertEquals("SendBag", chooser.getStringExtra("state"));
        ArrayList<AddressEntity> path = new ArrayList<>();
        path.add(new Gson().fromJson(server.store.find("area", "code", "310101001002"), AddressEntity.class));
        answer(overview, chooser, Activity.RESULT_OK, new Intent().putExtra("list", path));
        controller.pause().resume();
        assertEquals("花园小区", text(overview, R.id.tvComm));
        waitFor(() -> text(overview, R.id.tvNotSend).equals("1"));
    }

    @Test
    public void typedBagRangeNeedsAStartBelowTheEnd() {
        ChooseAddressSendBagActivity overview = overview().get();
        click(overview, R.id.imgright);
        Intent scanning = shadowOf(overview).getNextStartedActivity();
        CaptureActivity scanner = start(CaptureActivity.class, scanning);
        click(scanner, R.id.tvGuize);
        Intent typing = shadowOf(scanner).getNextStartedActivity();
        SendBagInputActivity input = start(SendBagInputActivity.class, typing);
        // With only the end code typed, commit asks for the start code.
        type(input, R.id.etEndBagcode, "CY2026120020");
        click(input, R.id.btnCommit);
        assertEquals("请输入袋子起始码！", toast());
        // Equal start and end codes are refused and the screen stays open, so the end must be
        // strictly greater.
        type(input, R.id.etStartBagcode, "CY2026120020");
        click(input, R.id.btnCommit);
        assertEquals("结束编码应大于起始编码！", toast());
        assertFalse(input.isFinishing());
        type(input, R.id.etStartBagcode, "CY2026120011");
        click(input, R.id.btnCommit);
        assertTrue(input.isFinishing());

        // The results are passed back innermost first: input to scanner, then scanner to overview.
        answer(scanner, typing, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        answer(overview, scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        SendBagActivity send = await(overview, SendBagActivity.class);
        assertEquals("CY2026120011", text(send, R.id.tvStartCode));
        // The typed range 0011 to 0020 gives 20 - 11 + 1 = 10 bags.
        assertEquals("10", text(send, R.id.tvSendNum));
    }

    @Test
    public void handedOutOrUnknownCodesAndNoResidentAreRefused() {
        // The seeded code 0005 falls inside the range 0001-0010, so that range must be refused as
        // already handed out.
        JsonObject sent = new JsonObject();
        sent.addProperty("barcode", "CY2026120005");
        server.store.insert("bagsend", sent);
        ChooseAddressSendBagActivity overview = overview().get();
        // The codes and refusals are paired by index; only the first two codes are refused, and
        // the third one is valid.
        String[] codes = {"CY2026120001-CY2026120010", "XY2026120001", "CY2026120011"};
        String[] refusals = {"该垃圾袋已发放", "无效的垃圾袋编码"};
        for (int i = 0; i < 2; i++) {
            click(overview, R.id.imgright);
            scan(overview, "手工发袋", codes[i]);
            // The refusal is copied into a local because the lambda cannot capture the changing
            // loop index i.
            String refusal = refusals[i];
            waitFor(() -> refusal.equals(toast()));
        }
        click(overview, R.id.imgright);
        scan(overview, "手工发袋", codes[2]);
        SendBagActivity send = await(overview, SendBagActivity.class);
        // Committing without a resident is refused, the screen stays open and the table still
        // holds only the seeded row.
        click(send, R.id.btnCommit);
        waitFor(() -> "请选择发袋住户".equals(toast()));
        assertFalse(send.isFinishing());
        assertEquals(1, server.store.table("bagsend").size());
    }
}
