/*
 * Drives the sign-in screen from the mine tile as employee 1 and checks both what it stores and
 * the attendance page it links to. The first test feeds location fixes straight into the screen's
 * location callback, so the order of fixes and taps decides which toast appears. The second reads
 * the record page over HTTP from a server whose page reflects the sign-in row the test inserted.
 */
package com.velbevan.shhb.propaganda;

import android.os.Looper;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.view.activity.mine.sign.SignActivity;
import com.velbevan.shhb.view.activity.mine.sign.WebViewActivity;
import com.velbevan.shhb.view.custom.BrowserLayout;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;

import static com.velbevan.shhb.stub.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignTest extends AppTest {

    /** Employee 1 taps the mine tile 签到. */
    private SignActivity sign() {
        return fromTile(true, R.id.gimSign, SignActivity.class).get();
    }

    /** A fix as the location service hands it to the screen. */
    private static AMapLocation fix(int errorCode, String address) {
        // Coordinates are fixed so the stored row can be checked against them exactly, as the
        // strings 121.4737 and 31.2304.
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(errorCode);
        location.setAddress(address);
        location.setLongitude(121.4737);
        location.setLatitude(31.2304);
        return location;
    }

    @Test
    public void signInWhereTheFixIs() {
        SignActivity sign = sign();
        assertEquals("张三", text(sign, R.id.tvName));
        assertEquals("日期：" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(sign, R.id.tvNowTime));
        assertEquals("分类督导员", text(sign, R.id.tvUserState));
        // Advancing the main looper by one second lets the clock tick, so the time field holds an
        // HH:mm:ss reading followed by two spaces and 正常签到 before it is matched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(sign, R.id.tvTime).matches("\\d\\d:\\d\\d:\\d\\d  正常签到"));

        click(sign, R.id.llSign);
        // With no fix received yet, signing is refused.
        assertEquals("定位失败，请重新定位", toast());
        // A fix with a non-zero error code still leaves the screen without a usable position, so
        // the next tap raises a second toast and nothing is stored.
        sign.onLocationChanged(fix(12, null));
        click(sign, R.id.llSign);
        assertEquals(2, ShadowToast.shownToastCount());
        click(sign, R.id.btnReLocation);
        // Signing goes through only after relocating and receiving a fix with error code 0, whose
        // address the screen then shows.
        sign.onLocationChanged(fix(0, "上海市东城区阳光小区东门"));
        assertEquals("上海市东城区阳光小区东门", text(sign, R.id.tvPosition));
        click(sign, R.id.llSign);
        waitFor(() -> "签到成功".equals(toast()));
        // The first employeesign row holds employee id, address and coordinates, all compared as
        // strings.
        JsonObject signed = server.store.table("employeesign").get(0);
        assertEquals("1", str(signed, "employeeId"));
        assertEquals("上海市东城区阳光小区东门", str(signed, "signSite"));
        assertEquals("121.4737", str(signed, "longitude"));
        assertEquals("31.2304", str(signed, "latitude"));
    }

    @Test
    public void attendancePageListsTheSignIns() throws IOException {
        // Seeds one sign-in so the record page has a row to render.
        server.store.insert("employeesign", json("{employeeId:'1', signSite:'阳光小区东门', signTime:'2026-12-14 08:30:00'}"));
        SignActivity sign = sign();
        ((YtoolsBar) sign.findViewById(R.id.mYtoolsBar)).getrightContent().performClick();
        WebViewActivity page = opened(sign, WebViewActivity.class).get();
        WebView web = ((BrowserLayout) page.findViewById(R.id.mBrowserLayout)).getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Urls.signRecord + "?employeeId=1", url);
        // What the page shows, as the web view fetches it.
        String html;
        // A Scanner with the delimiter \A returns the whole stream as one token, that is, the full
        // page text.
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(html.contains("<title>考勤记录</title>"));
        // The time cell must directly precede the site cell in the rendered table row.
        assertTrue(html.contains("2026-12-14 08:30:00</td><td>阳光小区东门"));
    }
}
