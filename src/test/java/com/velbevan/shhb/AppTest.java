package com.velbevan.shhb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.stub.BackendServer;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;
import com.velbevan.shhb.view.fragment.MainFragment;
import com.velbevan.shhb.view.fragment.MineFragment;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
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

    /** Employee 1 logs in and opens home, or the mine tab when mine. */
    protected MainActivity home(boolean mine) {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (mine) click(main, R.id.mMine);
        return main;
    }

    private MainActivity main;

    /** Employee 1 logs in (once) and taps tile on the home tab, or on the mine tab when mine: the screen it opens. */
    protected <T extends Activity> ActivityController<T> fromTile(boolean mine, int tile, Class<T> type) {
        if (main == null) main = home(mine);
        click(main, tile);
        return opened(main, type);
    }

    /** The screen that from opened last, of type type, started as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    /** The same, kept under its controller (to pause and resume it later). */
    protected static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return settled(Robolectric.buildActivity(type, intent));
    }

    /** Opens a screen as the system would, and lets it settle. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return settled(Robolectric.buildActivity(type, intent)).get();
    }

    private static <T extends Activity> ActivityController<T> settled(ActivityController<T> screen) {
        screen.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // What opened while starting is the system's (the permission prompt).
        while (shadowOf(screen.get()).getNextStartedActivity() != null) ;
        return screen;
    }

    /** The screen of type from opens once the reply that opens it arrived (what else it asked for aside). */
    protected static <T extends Activity> T await(Activity from, Class<T> type) {
        Intent[] opened = {null};
        waitFor(() -> (opened[0] = shadowOf(from).getNextStartedActivity()) != null && opened[0].getComponent() != null
                && opened[0].getComponent().getClassName().equals(type.getName()));
        return start(type, opened[0]);
    }

    /** The scanner that from opened reads code. */
    protected static void scan(Activity from, String code) {
        Intent scanner = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(from).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the camera tile and takes a photo: the camera writes a JPEG where it was asked to. */
    protected static void takePhoto(Activity activity) throws IOException {
        RecyclerView tiles = activity.findViewById(R.id.mPictureView).findViewById(R.id.mRecyclerView);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 900, 900);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.imgCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The list of the screen's refresh view. */
    protected static RecyclerView list(Activity activity) {
        View view = activity.findViewById(R.id.mCustomRefreshView);
        return view instanceof CustomRefreshView ? ((CustomRefreshView) view).getRecyclerView() : (RecyclerView) view;
    }

    protected static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** Row i as shown (scrolled into view). */
    protected static View row(Activity activity, int i) {
        return row(list(activity), i);
    }

    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(i) == null) {
            // Laid out below the screen's end: the user scrolls the screen to it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        }
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Runs steps while the backend can't be reached, then brings it back. */
    protected static void offline(Runnable steps) throws IOException {
        server.stop();
        try {
            steps.run();
        } finally {
            server.start();
        }
    }

    /** The user scrolls from the top to the end of the list, which loads the next page. */
    protected static void scrollToEnd(Activity activity) {
        list(activity).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list(activity).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps tab i of the screen's tab bar. */
    protected static void tab(Activity activity, int i) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
