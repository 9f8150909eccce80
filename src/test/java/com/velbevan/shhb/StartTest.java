package com.velbevan.shhb;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.start.AdverActivity;
import com.velbevan.shhb.view.activity.start.LauchActivity;
import com.velbevan.shhb.view.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void laterRunOpensHomeAfterTwoSeconds() {
        PreferencesHelper.saveBoolean("tofirst", true);
        LauchActivity lauch = Robolectric.buildActivity(LauchActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(lauch).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity main = next(lauch, MainActivity.class);
        assertTrue(lauch.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MainFragment);
    }
}
