/*
 * Plays the scale screens of the mine tab against the in-process backend. A classic scale is
 * played through an RFCOMM socket whose input the test feeds, and a BLE scale through the shadow
 * GATT's callback. In each flow the test connects the scale, scans a household's code, picks a
 * type, weighs and confirms. It then checks the order written to the store, the household's coins,
 * the receipt on PrintActivity, and the reprints from the records list. The refusal paths are
 * covered too: a missing household, no connection, no weight, no type, an unreachable backend.
 * Helpers here connect, feed weight frames and scan, while the screen navigation and store queries
 * come from the inherited helpers.
 */
package com.velbevan.shhb.inspection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.view.activity.mine.electronicscale.ElectronicRecordActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ElectronicScale2Activity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ElectronicScaleActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.GradeActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.PrintActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ScoreElectronicScaleActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scales are played through Robolectric's Bluetooth: a found device with an RFCOMM socket, or a BLE device's GATT. */
@Config(qualifiers = "w360dp-h780dp")
public class ScaleTest extends InspectionScreens {

    /** The scale's Bluetooth address, a stored device of type 9. */
    private static final String SCALE = "00:11:22:33:44:55";

    /**
     * Under Robolectric this is the shadowed adapter, so shadowOf can enable it and play scans on
     * it.
     */
    private static BluetoothAdapter bluetooth() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    @Before
    public void bluetoothOn() {
        // Each test starts with Bluetooth enabled.
        shadowOf(bluetooth()).setEnabled(true);
    }

    /** The scale turns up in the screen's discovery and takes the connection: its socket. */
    private static BluetoothSocket connect(Activity screen) {
        // The device is announced only after the screen has started discovery, so that its
        // ACTION_FOUND receiver sees the broadcast.
        waitFor(() -> bluetooth().isDiscovering());
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bluetooth().getRemoteDevice(SCALE)));
        waitFor(() -> "设备连接成功".equals(toast()));
        // The screen's private socket field holds the connection it opened; weigh feeds that
        // socket's input.
        return ReflectionHelpers.getField(screen, "socket");
    }

    /** The scale streams its weight in frames "=" + (two flag characters + weight) reversed; the screen drops its first read. */
    private static void weigh(Activity screen, BluetoothSocket socket, String kg) throws Exception {
        // For kg "12.50": "00" + kg gives "0012.50", which reversed is "05.2100", so the frame is
        // "=05.2100". Six frames go in a single write.
        String frame = "=" + new StringBuilder("00" + kg).reverse();
        byte[] frames = (frame + frame + frame + frame + frame + frame).getBytes("US-ASCII");
        OutputStream scale = shadowOf(socket).getInputStreamFeeder();
        InputStream read = socket.getInputStream();
        scale.write(frames);
        // The first write is drained before a second is sent, because the screen drops its first
        // read. Only the second write reaches the weight field.
        waitFor(() -> {
            try {
                return read.available() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        scale.write(frames);
        waitFor(() -> text(screen, R.id.weight).equals(kg));
    }

    /** The user scans the household's code: its name and points show. */
    private static void scanHousehold(Activity screen, String code) {
        tap(screen, R.id.btnCamera);
        scan(screen, code);
        // The wait requires the household name 户主：王五, so any code passed in must belong to that
        // household.
        waitFor(() -> text(screen, R.id.tvUserName).equals("户主：王五") && !text(screen, R.id.tvScore).isEmpty());
    }

    /** The coins of household 101. */
    private static int coins() {
        return num(server.store.find("resident", "id", "101"), "amount");
    }

    private static void assertReceipt(Activity print, String... lines) {
        // Each failure message is the whole receipt, so a miss shows what was printed.
        for (String line : lines) assertTrue(text(print, R.id.tvReceipt), text(print, R.id.tvReceipt).contains(line));
    }

    @Test
    public void weighedGoodsAreRecycledForTheScannedHouseholdPrintedAndReprintedFromTheRecords() throws Exception {
        ElectronicScaleActivity scale = fromMine(R.id.electronicScale, ElectronicScaleActivity.class);
        int coins = coins();
        BluetoothSocket socket = connect(scale);
        scanHousehold(scale, CODE_101);
        assertEquals(coins + "", text(scale, R.id.tvYibi));
        tapText(scale, "废纸箱");
        weigh(scale, socket, "12.50");
        // At 10 coins per kg, 12.50 kg gives 125 coins. The balance check below expects the
        // household's amount to grow by exactly that.
        assertEquals("环保币:125个（当前类型:废纸箱）", text(scale, R.id.num));
        tap(scale, R.id.ok);
        PrintActivity print = await(scale, PrintActivity.class);
        assertReceipt(print, "户主：王五", "地址：阳光小区", "回收类型：废纸箱", "重量：12.50kg", "单价：10环保币/kg", "管理员：张三");
        tap(print, R.id.btnPrint);
        // The receipt goes to the print framework (this phone has no print service).
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        JsonObject order = last("recycleorder");
        assertEquals("现场电子秤回收", str(order, "rangeDate"));
        assertEquals("张三", str(order, "recycleName"));
        assertEquals(125, num(order, "point"));
        assertEquals(coins + 125, coins());

        tap(scale, R.id.tvGuize);
        ElectronicRecordActivity records = next(scale, ElectronicRecordActivity.class);
        row(list(records, 1), 0).performClick();
        // The reprint shows the weight as 12.5kg, without the trailing zero of the live receipt.
        assertReceipt(next(records, PrintActivity.class), "重量：12.5kg", "单价：10环保币/kg", "回收时间：" + str(order, "recycleTime"));
    }

    @Test
    public void reprintsOfWeighingsUnderAKiloAndOfPartKilosShowTheWholeUnitPrice() throws Exception {
        // The 20 seeded orders fill a first page, so the two new weighings are reached only
        // through the second page loaded by scrolling.
        for (int i = 0; i < 20; i++) insert("recycleorder", "{rangeDate:'现场电子秤回收', recycleName:'张三', publisher:'王五'}");
        ElectronicScaleActivity scale = fromMine(R.id.electronicScale, ElectronicScaleActivity.class);
        BluetoothSocket socket = connect(scale);
        scanHousehold(scale, CODE_101);
        tapText(scale, "废纸箱");
        for (String kg : new String[]{"0.80", "2.75"}) {
            weigh(scale, socket, kg);
            tap(scale, R.id.ok);
            // Each weighing waits for its receipt screen before the next frame is fed.
            await(scale, PrintActivity.class);
        }
        tap(scale, R.id.tvGuize);
        ElectronicRecordActivity records = next(scale, ElectronicRecordActivity.class);
        list(records, 20);
        // A later page that fails keeps the rows and is asked for again.
        offline(() -> {
            scrollToEnd(records);
            waitFor(() -> find(records, "加载中…") == null);
        });
        // The failed page keeps the 20 rows already loaded. The next scroll fetches it again,
        // giving 22 rows.
        assertEquals(20, list(records).getAdapter().getItemCount());
        scrollToEnd(records);
        RecyclerView list = list(records, 22);
        // Rows 0 and 1 hold the later and the earlier weighing. The 0.80 kg reading comes back as
        // 0.8kg, and both show the whole price of 10 per kg.
        String[] weights = {"重量：2.75kg", "重量：0.8kg"};
        for (int i = 0; i < 2; i++) {
            row(list, i).performClick();
            assertReceipt(next(records, PrintActivity.class), weights[i], "单价：10环保币/kg");
        }
    }

    @Test
    public void confirmAsksForTheHouseholdTheScaleTheWeightAndTheTypeInTurn() throws Exception {
        ElectronicScaleActivity scale = fromMine(R.id.electronicScale, ElectronicScaleActivity.class);
        // Each tap of ok meets the next missing step in a fixed order: household, connection,
        // weight, type.
        tap(scale, R.id.ok);
        assertEquals("请先扫码选户再回收", toast());
        scanHousehold(scale, CODE_101);
        tap(scale, R.id.ok);
        assertEquals("设备未连接", toast());
        BluetoothSocket socket = connect(scale);
        tap(scale, R.id.ok);
        assertEquals("请称重后再确认", toast());
        weigh(scale, socket, "2.00");
        tap(scale, R.id.ok);
        assertEquals("请选择回收类型", toast());
        int orders = rows("recycleorder").size();
        // Tapping sb closes the screen without writing an order.
        tap(scale, R.id.sb);
        assertTrue(scale.isFinishing());
        assertEquals(orders, rows("recycleorder").size());
    }

    @Test
    public void bleScaleWeighsTheGoodsOfTheScannedHousehold() throws Exception {
        ElectronicScale2Activity scale = fromMine(R.id.electronicScale2, ElectronicScale2Activity.class);
        BluetoothDevice device = bluetooth().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(device).setName("Furi-S1");
        // The scan result makes the screen connect, and the shadow keeps the GATT it opened. A
        // service with a notify characteristic is then added to that GATT before the connection is
        // reported.
        shadowOf(bluetooth()).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic weight = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(weight);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> "设备连接成功".equals(toast()));
        scanHousehold(scale, CODE_101);
        tapText(scale, "废纸箱");
        tap(scale, R.id.ok);
        assertEquals("请称重后再确认", toast());
        // An emptied weight field is refused just like an unweighed one.
        type(scale, R.id.weight, "");
        tap(scale, R.id.ok);
        assertEquals("请称重后再确认", toast());
        // The frame "ST,GS,+0001.20kg" shows as "0001.20". At 10 per kg, 1.20 kg gives 12 coins,
        // both on screen and in the order.
        weight.setValue("ST,GS,+0001.20kg".getBytes("US-ASCII"));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
        waitFor(() -> text(scale, R.id.weight).equals("0001.20"));
        assertEquals("环保币:12个（当前类型:废纸箱)", text(scale, R.id.num));
        tap(scale, R.id.ok);
        assertReceipt(await(scale, PrintActivity.class), "重量：0001.20kg");
        assertEquals(12, num(last("recycleorder"), "point"));
    }

    @Test
    public void weighedKitchenWasteIsGradedWithLabelsScoreAndPhoto() throws Exception {
        ScoreElectronicScaleActivity scale = fromMine(R.id.scoreElectronicScale, ScoreElectronicScaleActivity.class);
        BluetoothSocket socket = connect(scale);
        scanHousehold(scale, "13900000001");
        tap(scale, R.id.ok);
        assertEquals("请称重后再确认", toast());
        type(scale, R.id.weight, "");
        tap(scale, R.id.ok);
        assertEquals("请称重后再确认", toast());
        weigh(scale, socket, "3.20");
        // rb1 picks the type shown as 厨余 on the grade screen, stored as garbageType 27.
        tap(scale, R.id.rb1);
        tap(scale, R.id.ok);
        GradeActivity grade = await(scale, GradeActivity.class);
        assertEquals("厨余", text(grade, R.id.textViewDeviceNumber));
        assertEquals("3.20kg", text(grade, R.id.textViewAddress));
        tap(grade, R.id.button_label_01);
        tap(grade, R.id.button_label_03);
        takePhoto(grade);
        // Labels 01 and 03 become the tags "分类准确,沥干水分". The record's terminalNo is the scale's
        // Bluetooth address.
        commit(grade, 90);
        JsonObject record = last("inspectiongarbageclassification");
        assertEquals("101", str(record, "residentId"));
        assertEquals("27", str(record, "garbageType"));
        assertEquals("3.20", str(record, "garbageWeightBefore"));
        assertEquals(SCALE, str(record, "terminalNo"));
        assertEquals("分类准确,沥干水分", str(record, "tags"));
        assertEquals(uploaded(), str(record, "image"));
        assertEquals("90", str(last("recycleorder"), "score"));
    }

    @Test
    public void partnerLoginRecyclesOnThePartnerPlatformAndReprintsFromItsRecords() throws Exception {
        // Saving "YQ" makes the orders land in yqorder instead of recycleorder, with the longer
        // address on the receipt.
        Utils.savedzcData(org.robolectric.RuntimeEnvironment.getApplication(), "YQ");
        ElectronicScaleActivity scale = fromMine(R.id.electronicScale, ElectronicScaleActivity.class);
        int coins = coins();
        BluetoothSocket socket = connect(scale);
        scanHousehold(scale, CODE_101);
        tapText(scale, "废纸箱");
        weigh(scale, socket, "2.50");
        tap(scale, R.id.ok);
        assertReceipt(await(scale, PrintActivity.class), "地址：阳光小区1号楼101室", "重量：2.50kg");
        JsonObject order = last("yqorder");
        assertEquals("120", str(order, "recycleId"));
        // 2.50 kg at 10 per kg gives 25 points, added to the household's coins.
        assertEquals(25, num(order, "point"));
        assertEquals(coins + 25, coins());

        tap(scale, R.id.tvGuize);
        ElectronicRecordActivity records = next(scale, ElectronicRecordActivity.class);
        RecyclerView list = list(records, 1);
        row(list, 0).performClick();
        // This reprint is awaited, because the receipt screen opens only once a reply arrives.
        assertReceipt(await(records, PrintActivity.class), "重量：2.5kg", "积分：25", "管理员：张三");
        // When the platform cannot be reached, the list empties.
        offline(() -> {
            ((CustomRefreshView) records.findViewById(R.id.mCustomRefreshView)).setRefreshing(true);
            // A refresh while the backend is down empties the list rather than keeping the old
            // rows.
            waitFor(() -> list.getAdapter().getItemCount() == 0);
        });
    }
}
