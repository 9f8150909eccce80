/*
 * Covers pictures: picking an avatar from the gallery and uploading it, a refused upload, and a
 * photo taken with the camera then opened in the full-screen viewer. Gallery and camera replies
 * are faked by writing a JPEG the app can read and delivering the result to the screen that asked
 * for it. The avatar test also changes sex and birthday, then checks what the backend stored and
 * what the mine tab shows after it resumes.
 */
package com.velbevan.shhb.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.velbevan.shhb.AppTest;
import com.velbevan.shhb.R;
import com.velbevan.shhb.stub.Store;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.view.activity.main.MainActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.GradeActivity;
import com.velbevan.shhb.view.activity.mine.person.PersonInfoActivity;
import com.velbevan.shhb.view.activity.mine.person.SettingActivity;
import com.velbevan.shhb.view.custom.PopuWindowUtils;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTest {

    /** Writes a JPEG of width x height, as the camera or the gallery holds it. */
    static void photo(OutputStream out, int width, int height) throws Exception {
        // Takes ownership of out and always closes it, so callers can pass a stream they opened
        // inline.
        try (OutputStream stream = out) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    static void popup(int button) {
        // Taps a button in the popup the app is showing now, reached through
        // PopuWindowUtils.instance.
        PopuWindowUtils.instance.popupWindow.getContentView().findViewById(button).performClick();
    }

    @Test
    public void newAvatarSexAndBirthdayAreStoredAndShownOnMineTab() throws Exception {
        loginAs("1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main, R.id.mMine);
        waitFor(() -> "张三".equals(text(main, R.id.textView)));
        click(main, R.id.tvSetting);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.rvPersonInfo);
        PersonInfoActivity info = next(setting, PersonInfoActivity.class);
        waitFor(() -> "1990-05-01".equals(text(info, R.id.tv_birth)));
        assertEquals("男", text(info, R.id.tv_sex));

        click(info, R.id.rlContent);
        popup(R.id.btnMiddle);
        // The middle popup button starts the gallery for a result; answering with a file URI
        // stands in for the user picking that picture.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(info.getCacheDir(), "p.jpg");
        photo(new FileOutputStream(picked), 40, 30);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView avatar = info.findViewById(R.id.img_Picture);
        // The upload reply comes back asynchronously; once Glide has drawn the avatar, the
        // uploaded file is in the backend's store.
        waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
        // The store held no files before this upload, so the first key is the uploaded picture's.
        String key = server.store.files.keySet().iterator().next();

        click(info, R.id.rvSex);
        popup(R.id.btnMiddle);
        assertEquals("女", text(info, R.id.tv_sex));
        click(info, R.id.rvBirth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 1 is February and the screen shows 1991-02-03.
        date.updateDate(1991, 1, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1991-02-03".equals(text(info, R.id.tv_birth)));
        click(info, R.id.btnCommit);
        waitFor(info::isFinishing);
        assertEquals("修改成功!", toast());
        JsonObject employee = server.store.find("employee", "id", "1");
        // The saved avatar is the upload host plus the key the upload was stored under.
        assertEquals(Urls.qiniuImage + key, Store.str(employee, "headImg"));
        // Choosing the second sex in the popup is stored as gender 1.
        assertEquals(1, Store.num(employee, "gender"));
        assertEquals("1991-02-03", Store.str(employee, "birthday"));

        // Pausing and resuming the home screen makes the mine tab show the changed profile.
        home.pause().resume();
        ImageView head = main.findViewById(R.id.ccivHead);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 30);
        assertEquals(R.mipmap.icon_women, shadowOf(((ImageView) main.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedUploadIsToldAndKeepsTheOldAvatar() throws Exception {
        loginAs("1");
        // Urls.qiniuToken is static and read by later tests, so it is put back in the finally
        // block whatever happens.
        String token = Urls.qiniuToken;
        // The token carries a policy with deadline 1, which the upload reply refuses as an expired
        // token.
        Urls.qiniuToken = "shhb:unsigned:" + Base64.encodeToString("{\"scope\":\"shhb\",\"deadline\":1}".getBytes(), Base64.NO_WRAP);
        try {
            PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
            click(info, R.id.rlContent);
            popup(R.id.btnMiddle);
            File picked = new File(info.getCacheDir(), "p.jpg");
            photo(new FileOutputStream(picked), 40, 30);
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            waitFor(() -> "expired token".equals(toast()));
            click(info, R.id.btnCommit);
            waitFor(info::isFinishing);
            // Nothing was stored and the avatar field keeps its seeded empty value.
            assertTrue(server.store.files.isEmpty());
            assertEquals("", Store.str(server.store.find("employee", "id", "1"), "headImg"));
        } finally {
            Urls.qiniuToken = token;
        }
    }

    @Test
    public void takenPhotoOpensInTheBigImageViewer() throws Exception {
        loginAs("1");
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
        RecyclerView grid = grade.findViewById(R.id.mPictureView).findViewById(R.id.mRecyclerView);
        // Cell 0 holds the camera tile while the grid has no photos.
        cell(grid, 0, R.id.imgCamera).performClick();
        Intent camera = shadowOf(grade).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(grade.getContentResolver().openOutputStream(output), 1600, 1200);
        shadowOf(grade).receiveResult(camera, Activity.RESULT_OK, null);
        // After the photo is taken, cell 0 holds the photo and the camera tile moves after it.
        cell(grid, 0, R.id.imgPicture).performClick();
        ShowBigImageActivity big = next(grade, ShowBigImageActivity.class);
        // One photo, shown as picture 1 of 1.
        assertEquals("1/1", text(big, R.id.tvIndex));
        ViewPager pages = big.findViewById(R.id.vpBigImage);
        ImageView page = (ImageView) pages.getChildAt(0);
        waitFor(() -> page.getDrawable() instanceof GlideDrawable);
        // Tapping the shown picture closes the viewer.
        page.performClick();
        assertTrue(big.isFinishing());
    }

    /** The view id in the grid's cell at position, once laid out. */
    private static View cell(RecyclerView grid, int position, int id) {
        // measure(0, 0) is unspecified in both directions, and the 900×900 layout binds the cells;
        // position counts children, which matches the adapter position while the grid is not
        // scrolled.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        return grid.getChildAt(position).findViewById(id);
    }
}
