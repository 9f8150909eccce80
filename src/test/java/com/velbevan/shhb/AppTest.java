package com.velbevan.shhb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.stub.BackendServer;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.fragment.MainFragment;
import com.velbevan.shhb.view.fragment.MineFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the backend stand-in runs in-process (started once, back to its seed
 * before each test), and helpers follow the screens the app opens and wait for its replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = new BackendServer(Store.load(null)).start();
        } else {
            server.store.reset();
        }
        // The app keeps these for the life of its process; each test is a new process.
        MainFragment.mainFragment = null;
        MineFragment.mineFragment = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Stores employee id as logged in, as a login does. */
    protected void loginAs(String id) {
        PreferencesHelper.saveData(new Gson().fromJson(server.store.find("employee", "id", id), UserEntity.class));
    }

    /** Runs the main looper until done holds (replies come back on it), at most 5 s. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen that from opened last, of type type, started as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Opens a screen as the system would, and lets it settle. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // What opened while starting is the system's (the permission prompt).
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    private static long lastClick;

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        // xUtils drops a click that follows the last one within 300 ms of real time.
        try {
            Thread.sleep(Math.max(0, lastClick + 301 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
