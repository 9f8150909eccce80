package com.velbevan.shhb.inspection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the inspection and scale tests: the way in, the scanner and camera, lists, the store. */
abstract class InspectionScreens extends AppTest {

    static final String CODE_101 = "7bcee6f40903dc02e0f9a3e570dd9744b4079f53b758f9b696df373544c7b79f";
    private static long lastTap;

    /** Employee 1 logs in, opens the mine tab and taps tile once the profile shows: the screen it opens. */
    <T extends Activity> T fromMine(int tile, Class<T> type) {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.mMine);
        waitFor(() -> text(main, R.id.textView).equals("张三"));
        tap(main, tile);
        return await(main, type);
    }

    /** A tap as a user makes it: xUtils drops a click that follows another within 300 ms. */
    static void tap(Activity activity, int id) {
        try {
            Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(activity, id);
        lastTap = System.currentTimeMillis();
    }

    /** The next screen from asked for that matches, other requests (such as permissions) aside; or null. */
    static Intent started(Activity from, Predicate<Intent> matches) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) if (matches.test(intent)) return intent;
        return null;
    }

    static Predicate<Intent> screen(Class<?> type) {
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** The screen of type from opens once the reply that opens it arrived. */
    static <T extends Activity> T await(Activity from, Class<T> type) {
        Intent[] opened = {null};
        waitFor(() -> (opened[0] = started(from, screen(type))) != null);
        return start(type, opened[0]);
    }

    /** The same, kept under its controller (to pause and resume it as the screens over it come and go). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, screen(type))).setup();
    }

    /** The scanner the screen opened reads code. */
    static void scan(Activity activity, String code) {
        Intent scanner = started(activity, screen(CaptureActivity.class));
        assertNotNull("no scanner opened", scanner);
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, code));
    }

    /** The user taps the camera tile and takes a photo: the camera writes a JPEG where it was asked to. */
    static void takePhoto(Activity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.mPictureView).findViewById(R.id.mRecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imgCamera).performClick();
        Intent camera = started(activity, intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user sets the score and commits: the screen closes. */
    static void commit(Activity score, int points) {
        ((SeekBar) score.findViewById(R.id.mSeekBar)).setProgress(points);
        assertEquals(points + "", text(score, R.id.tvScore));
        commit(score);
    }

    /** The user commits: the screen closes. */
    static void commit(Activity score) {
        tap(score, R.id.btnCommit);
        waitFor(score::isFinishing);
        assertEquals("评分成功", toast());
    }

    /** The addresses of the photos the image store holds. */
    static String uploaded() {
        StringBuilder urls = new StringBuilder();
        for (String key : server.store.files.keySet()) urls.append(urls.length() == 0 ? "" : ",").append(Urls.qiniuImage).append(key);
        return urls.toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The shown text view under root reading text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The user taps text once it shows (on the nearest view that takes the tap). */
    static void tapText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** The list of the screen's refresh view, once it holds rows rows. */
    static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = ((CustomRefreshView) screen.findViewById(R.id.mCustomRefreshView)).getRecyclerView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Row i of list as shown. */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<JsonObject> rows(String table) {
        return server.store.table(table);
    }

    static JsonObject last(String table) {
        return rows(table).get(rows(table).size() - 1);
    }

    static void insert(String table, String json) {
        server.store.insert(table, new JsonParser().parse(json).getAsJsonObject());
    }
}
