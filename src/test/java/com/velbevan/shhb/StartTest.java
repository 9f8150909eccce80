/*
 * Covers the app's first screens: the launch delay, the guide pages shown on a first run, the
 * counters on the home tiles, the login prompt on the mine tab, and the tab bar with its exit
 * prompt.
 */
package com.velbevan.shhb;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.start.AdverActivity;
import com.velbevan.shhb.view.activity.start.LauchActivity;
import com.velbevan.shhb.view.fragment.MainFragment;
import com.velbevan.shhb.view.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private static LauchActivity launch() {
        LauchActivity lauch = Robolectric.buildActivity(LauchActivity.class).setup().get();
        // After 1900 ms of looper time nothing has been opened yet; 200 ms more takes it past 2 s,
        // and by then the launch screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(lauch).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lauch.isFinishing());
        return lauch;
    }

    @Test
    public void laterRunOpensHomeAfterTwoSeconds() {
        // Marks the guide as already seen, so launch goes to home and not to the guide.
        PreferencesHelper.saveBoolean("tofirst", true);
        MainActivity main = next(launch(), MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MainFragment);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageEntersHome() {
        AdverActivity guide = next(launch(), AdverActivity.class);
        // Nothing saved this flag before the guide opened, so the launch path saved it when it
        // showed the guide.
        assertTrue(PreferencesHelper.getBoolean("tofirst", false));
        BGABanner banner = guide.findViewById(R.id.mBGABanner);
        assertEquals(4, banner.getItemCount());
        // The button that enters home stays hidden until the last page of the guide.
        assertEquals(View.GONE, guide.findViewById(R.id.imgJion).getVisibility());
        // Pages count from 0, so 3 is the last of the 4 pages.
        banner.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(guide, R.id.imgJion);
        next(guide, MainActivity.class);
    }

    @Test
    public void homeBadgesShowTheStoredToDoCounts() {
        loginAs("1");
        // 120 unfinished events of type 3 for employee 1 go over the badge's limit, so its count
        // shows as "99+".
        for (int i = 0; i < 120; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("employeeId", "1");
            event.addProperty("type", 3);
            event.addProperty("eventState", 0);
            server.store.insert("event", event);
        }
        MainActivity main = start(MainActivity.class, null);
        TextView propaganda = main.findViewById(R.id.tvPropagandaNews);
        // The badges are filled in from a reply, so the test waits until one of them is showing.
        waitFor(() -> propaganda.getVisibility() == View.VISIBLE);
        assertEquals("1", propaganda.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvInspectionNews)).getText().toString());
        assertEquals("99+", ((TextView) main.findViewById(R.id.tvRecyclerNews)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tvBackLogNews)).getText().toString());
    }

    @Test
    public void mineTabNeedsALogin() {
        MainActivity main = start(MainActivity.class, null);
        // With nobody logged in, the tap shows a prompt and the home fragment stays in place.
        click(main, R.id.mMine);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您还未登录，请先登录", ((TextView) prompt.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MainFragment);
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeClosingEverything() {
        loginAs("1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.mMine);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MineFragment);
        click(main, R.id.mMainPage);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MainFragment);

        // The back key on the home screen brings up a confirmation first and does not close the
        // screen; only its OK button does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出程序吗？", ((TextView) exit.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.btnok).performClick();
        assertTrue(main.isFinishing());
    }
}
