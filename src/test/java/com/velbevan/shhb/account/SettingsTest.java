/*
 * Covers the mine tab and the screens under settings: profile display, coins, logging out,
 * changing the password, clearing the cache, and the about, project and attendance web pages. Each
 * test logs in a seeded employee, opens the screen directly or from the mine tab, and checks what
 * is shown, what the backend stored, or the URL the page's web view loaded. The attendance page is
 * also checked to use the back key to go back in its own history before it closes.
 */
package com.velbevan.shhb.account;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.login.LoginActivity;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.main.project.ProjectActivity;
import com.velbevan.shhb.view.activity.mine.person.AboutActivity;
import com.velbevan.shhb.view.activity.mine.person.ModifyActivity;
import com.velbevan.shhb.view.activity.mine.person.SettingActivity;
import com.velbevan.shhb.view.activity.mine.person.TranslateActivity;
import com.velbevan.shhb.view.activity.mine.sign.WebViewActivity;
import com.velbevan.shhb.view.custom.BrowserLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** The mine tab of employee id, once its profile has loaded. */
    MainActivity mine(String id, String name) {
        loginAs(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mMine);
        // The tab fills in the profile from a reply, so it waits until the name shows; name must
        // be the seeded name of employee id.
        waitFor(() -> name.equals(text(main, R.id.textView)));
        return main;
    }

    /** On xxhdpi a tile's 14sp label is 42 px (not 14sp read again as sp). */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void mineTabShowsNameAndGender() {
        MainActivity main = mine("2", "李四");
        assertEquals(R.mipmap.icon_women, shadowOf(((ImageView) main.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        TextView tile = main.findViewById(R.id.gimSport).findViewById(R.id.tvBottom);
        // xxhdpi has density 3, so 14 sp gives 14 × 3 = 42 px; the 0.5 allowance absorbs rounding.
        assertEquals(14 * 3, tile.getTextSize(), 0.5);
    }

    @Test
    public void settingsShowCoinsAndLogOut() {
        MainActivity main = mine("1", "张三");
        click(main, R.id.tvSetting);
        SettingActivity setting = next(main, SettingActivity.class);
        // The coin count comes from a reply, so the test waits for it.
        waitFor(() -> "120环保币".equals(text(setting, R.id.tvcoin)));
        click(setting, R.id.btnExit);
        assertNull(UserHelper.getUserInfo());
        // Logging out clears the saved user and closes both the settings and home screens before
        // opening login.
        assertTrue(setting.isFinishing() && main.isFinishing());
        next(setting, LoginActivity.class);
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        loginAs("1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rvResetPwd);
        ModifyActivity modify = next(setting, ModifyActivity.class);
        type(modify, R.id.etOldPwd, "111111");
        type(modify, R.id.etNewPwd, "654321");
        type(modify, R.id.etConfirmPwd, "654320");
        click(modify, R.id.btnCommit);
        // The new passwords are compared on the device first, so this toast comes without a
        // request.
        assertEquals("新密码与确认新密码不一致", toast());
        type(modify, R.id.etConfirmPwd, "654321");
        click(modify, R.id.btnCommit);
        // Only once both new fields match is the old password sent, and the backend refuses
        // 111111.
        waitFor(() -> "原密码错误".equals(toast()));
        type(modify, R.id.etOldPwd, "123456");
        click(modify, R.id.btnCommit);
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toast());
        // The backend now holds the new password in place of 123456.
        assertEquals("654321", Store.str(server.store.find("employee", "id", "1"), "pwd"));
    }

    @Test
    public void clearCacheAndAboutPage() throws Exception {
        loginAs("1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(setting.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        // 2048 bytes are written into the cache's img folder, so the translate screen has
        // something to count.
        Files.write(cached.toPath(), new byte[2048]);
        click(setting, R.id.rvTranslate);
        TranslateActivity translate = next(setting, TranslateActivity.class);
        // The size is shown in units of 1000 bytes: 2048 / 1000 = 2.048, rounded to 2.05 kB.
        assertEquals("2.05 kB", text(translate, R.id.tv_cache));
        click(translate, R.id.rvclear);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // Confirming the dialog deletes the cached files and shows the size as 0 B.
        assertEquals("0 B", text(translate, R.id.tv_cache));
        assertFalse(cached.exists());
        click(setting, R.id.rvabout);
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals(Urls.about, shadowOf(((BrowserLayout) about.findViewById(R.id.mBrowserLayout)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void projectPageFromMineTab() {
        MainActivity main = mine("1", "张三");
        click(main, R.id.gimProject);
        ProjectActivity project = next(main, ProjectActivity.class);
        // The project page is loaded with the logged-in employee's id as userId.
        assertEquals(Urls.project + "?userId=1", shadowOf(((BrowserLayout) project.findViewById(R.id.mBrowserLayout)).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void attendanceBackGoesBackInThePage() {
        loginAs("1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        android.webkit.WebView web = ((BrowserLayout) page.findViewById(R.id.mBrowserLayout)).getWebView();
        assertEquals(Urls.signRecord + "?employeeId=1", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the page go back once.
        shadowOf(web).pushEntryToHistory(Urls.signRecord + "?employeeId=1");
        shadowOf(web).pushEntryToHistory(Urls.signRecord + "?employeeId=1&month=2");
        // The first back steps back in the web view's history and keeps the page open; the second
        // one closes it.
        back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    static void back(android.app.Activity activity) {
        // Sends both down and up, as a real key press does, since the screen could act on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
