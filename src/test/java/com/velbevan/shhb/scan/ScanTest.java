/*
 * Checks how scanned codes are read and routed. It decodes a QR code from a camera preview frame,
 * takes a code typed by hand, and follows the screens home opens for a phone number, a resident QR
 * code, a bag range, an online order code, an unknown resident and machine codes. Home's scan
 * results are injected with scanned, as if the scanner had returned, and the next started activity
 * is then read to see where the code led. Because some routes wait on the server, waitForScreen
 * polls until a screen is started.
 */
package com.velbevan.shhb.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseAct;
import com.google.gson.JsonObject;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.Shipment2Activity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.ShipmentActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftListActivity;
import com.velbevan.shhb.view.activity.mine.gift.ScanTwoCodeExchangeActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagInputActivity;
import com.velbevan.shhb.view.qrcode.CaptureActivity;
import com.velbevan.shhb.view.qrcode.ManualInPutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTest {

    /** Logs in, opens home and taps the scan button: the scanner opens. */
    private MainActivity scanFromHome() {
        loginAs("1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.imgZXing);
        // getNextStartedActivity consumes the scanner intent, so later checks see only what the
        // scan result starts.
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("扫一扫", scanner.getStringExtra(CaptureActivity.TITLE));
        return main;
    }

    /** The scanner answers with code, as it does once it has read one. */
    private static void scanned(Activity activity, String code) {
        // Only the component is given; extras such as the title play no part in matching the
        // request home started.
        shadowOf(activity).receiveResult(new Intent(activity, CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.RESULT, code));
        // Idling lets home handle the result before the caller checks dialogs or started screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent asked(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void scannerReadsACodeFromTheCamera() throws Exception {
        CaptureActivity scanner = start(CaptureActivity.class, new Intent().putExtra(CaptureActivity.TITLE, "扫一扫"));
        SurfaceView preview = scanner.findViewById(R.id.svPreview);
        // Calling surfaceCreated on every registered callback starts the camera preview the way a
        // real surface would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR matrix is sized to the preview, so each pixel maps to one frame byte.
        BitMatrix qr = new QRCodeWriter().encode("13900000001", BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame has the NV21 size of width × height × 3 / 2; only the luminance plane, the
        // first width × height bytes, is filled, with dark modules as 0 and light ones as 255.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        // One frame is enough: the scanner decodes it, finishes and returns the code under RESULT.
        scanner.onPreviewFrame(frame, camera);
        assertTrue(scanner.isFinishing());
        assertEquals("13900000001", shadowOf(scanner).getResultIntent().getStringExtra(CaptureActivity.RESULT));
    }

    @Test
    public void codeTypedByHandComesBackAsTheScan() {
        CaptureActivity scanner = start(CaptureActivity.class, new Intent().putExtra(CaptureActivity.TITLE, "扫一扫"));
        click(scanner, R.id.tvGuize);
        ShadowActivity.IntentForResult asked = shadowOf(scanner).getNextStartedActivityForResult();
        ManualInPutActivity input = start(ManualInPutActivity.class, asked.intent);
        assertEquals("请输入手机号/垃圾袋编码", ((EditText) input.findViewById(R.id.etManualInput)).getHint().toString());
        // An empty input is refused as not a valid phone number.
        click(input, R.id.btnCommit);
        assertEquals("请输入正确的手机号！", toast());
        ((EditText) input.findViewById(R.id.etManualInput)).setText("13900000001");
        click(input, R.id.btnCommit);
        // The scanner's result handler is called with the request code it used, so the typed code
        // becomes the scanner's own result.
        shadowOf(scanner).callOnActivityResult(asked.requestCode, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("13900000001", shadowOf(scanner).getResultIntent().getStringExtra(CaptureActivity.RESULT));
    }

    @Test
    public void bagCodesAreTypedAsARange() {
        CaptureActivity scanner = start(CaptureActivity.class, new Intent().putExtra(CaptureActivity.TITLE, "手工发袋"));
        click(scanner, R.id.tvGuize);
        // With the title 手工发袋, the typing screen is the bag range input rather than the general
        // manual input.
        next(scanner, SendBagInputActivity.class);
    }

    @Test
    public void phoneOpensTheChooserWhoseButtonsOpenTheResidentsScreens() {
        MainActivity main = scanFromHome();
        int[] buttons = {R.id.give_present, R.id.scene_recycle, R.id.propagandize, R.id.btnhousehold};
        Class<?>[] screens = {GiftListActivity.class, ShoppingRecoveryActivity.class, PropagandaActivity.class, HouseholdDetailActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A phone number with spaces around and between its digits still opens the chooser;
            // each pass reopens it before one button is tried.
            scanned(main, " 139 0000 0001 ");
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            // The inspection button stays hidden for a phone number; it shows for a resident QR
            // code, as tested below.
            assertEquals(android.view.View.GONE, chooser.findViewById(R.id.inspection).getVisibility());
            chooser.findViewById(buttons[i]).performClick();
            Intent intent = waitForScreen(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == ShoppingRecoveryActivity.class) {
                // The recycling and household screens receive the resident through extras: a
                // RecoveryEntity.ListBean as holdInfo and a HouseHoldEntity.ListBean as houseInfo.
                RecoveryEntity.ListBean holder = (RecoveryEntity.ListBean) intent.getSerializableExtra("holdInfo");
                assertEquals("王五", holder.getRecycleName());
            } else if (screens[i] == HouseholdDetailActivity.class) {
                HouseHoldEntity.ListBean house = (HouseHoldEntity.ListBean) intent.getSerializableExtra("houseInfo");
                assertEquals(101, house.getResidentId());
                assertEquals("阳光小区1号楼101室", house.getFullName());
            }
        }
    }

    private static Intent waitForScreen(Activity activity) {
        // A one-element array lets the lambda store the intent it found, which a local variable
        // captured by the lambda could not hold.
        Intent[] intent = new Intent[1];
        // Polls until some screen is started, consuming that intent.
        waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void residentCodeChooserAlsoScoresTheBag() {
        MainActivity main = scanFromHome();
        // The QR code is taken from the store row of resident 101.
        scanned(main, server.store.find("resident", "id", 101).get("qrCode").getAsString());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, chooser.findViewById(R.id.inspection).getVisibility());
        assertEquals("户码/手机号", ((TextView) chooser.findViewById(R.id.tvTitle)).getText().toString());
        chooser.findViewById(R.id.inspection).performClick();
        Intent scoring = waitForScreen(main);
        assertEquals(ClassificationScoreActivity.class.getName(), scoring.getComponent().getClassName());
        assertEquals("阳光小区1号楼101室", ((InspectionBean) scoring.getSerializableExtra("inspectionBean")).getFullName());
    }

    @Test
    public void bagCodeIsConfirmedThenHandedOut() {
        MainActivity main = scanFromHome();
        scanned(main, "CY2026120001-CY2026120010");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确认将该垃圾袋发放在“阳光小区”吗？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(SendBagActivity.class.getName(), waitForScreen(main).getComponent().getClassName());
    }

    @Test
    public void onlineOrderCodeOpensTheOrder() {
        // A copy of order 221 with a new code and no id gives an order that the scanned code can
        // find.
        JsonObject order = server.store.find("shopsorder", "id", 221).deepCopy();
        order.addProperty("orderCode", "EGO2026120100001");
        order.remove("id");
        server.store.insert("shopsorder", order);
        MainActivity main = scanFromHome();
        scanned(main, "EGO2026120100001");
        assertEquals(ScanTwoCodeExchangeActivity.class.getName(), waitForScreen(main).getComponent().getClassName());
    }

    @Test
    public void unknownResidentShowsTheServersMessage() {
        MainActivity main = scanFromHome();
        scanned(main, "13911112222");
        // An unknown phone number still shows the chooser; the server's refusal appears only after
        // a button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.give_present).performClick();
        waitFor(() -> "查无此住户".equals(toast()));
    }

    @Test
    public void machineCodesOpenThePutAwayScreens() {
        MainActivity main = scanFromHome();
        // The FED and FS codes each open a different shipment screen, which receives the scanned
        // code as terminalNo.
        scanned(main, "FED00001");
        assertEquals("FED00001", asked(main, ShipmentActivity.class).getStringExtra("terminalNo"));
        scanned(main, "FS000001");
        assertEquals("FS000001", asked(main, Shipment2Activity.class).getStringExtra("terminalNo"));
    }
}
