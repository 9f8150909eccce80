/*
 * A scanner screen, started for a result with a title. The camera opens when the preview surface
 * is created and feeds every preview frame to a ZXing MultiFormatReader. The first frame that
 * decodes ends the activity, with the text under RESULT. The bar's right button instead opens a
 * manual input screen chosen by the title, and the text it returns ends the activity the same way.
 * The camera is released when the surface is destroyed.
 */
package com.velbevan.shhb.view.qrcode;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagInputActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * The scanner: decodes the camera's frames until a code is read, or takes the code typed by hand,
 * and returns it as RESULT.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String TITLE = "title";
    public static final String RESULT = "result";
    /**
     * One request code serves both manual input screens; their result is read from the same extra.
     */
    private static final int REQUEST_INPUT = 1;

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.svPreview)
    SurfaceView svPreview;

    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Taken from the Intent; it titles the bar and decides which manual input screen the right
     * button opens.
     */
    private String title;

    /**
     * Opens the scanner titled with title; a screen or a page starts it for a result.
     */
    public static Intent newIntent(Context context, String title) {
        return new Intent(context, CaptureActivity.class).putExtra(TITLE, title);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra(TITLE);
        mYtoolsBar.setTitle(title);
        mYtoolsBar.setRightText("手动输入");
        // Registering here ties opening and releasing the camera to the life of the preview
        // surface.
        svPreview.getHolder().addCallback(this);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bag codes are typed as a range; every other code as one line.
                if ("手工发袋".equals(title) || "发袋重扫".equals(title)) {
                    SendBagInputActivity.startSendBagInputActivity(CaptureActivity.this, REQUEST_INPUT);
                } else {
                    ManualInPutActivity.startManualInPutActivity(CaptureActivity.this, title, REQUEST_INPUT);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any exception while opening the camera or starting the preview ends in the toast,
            // and no frames then arrive.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showShortToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame after
            // release. camera is nulled, so a repeated call does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The luminance source reads the whole preview size from the start of the frame data, with
        // no crop and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String code = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            finishWithResult(code);
        } catch (ReaderException e) {
            // No code in this frame: wait for the next.
        } finally {
            // Resetting after every attempt clears the reader's state, so each frame is decoded on
            // its own.
            reader.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input, or one with no data, leaves the scanner open and still scanning.
        if (requestCode == REQUEST_INPUT && resultCode == RESULT_OK && data != null) {
            // Both manual input screens return their text under "inPutStr".
            finishWithResult(data.getStringExtra("inPutStr"));
        }
    }

    private void finishWithResult(String code) {
        // Callers read the code under RESULT, whether it came from the camera or from typing.
        setResult(RESULT_OK, new Intent().putExtra(RESULT, code));
        finish();
    }
}
