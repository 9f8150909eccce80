/*
 * Base activity for every screen. It adds each instance to the AppManager registry in onCreate and
 * removes it in onDestroy. It also routes scan results to a single listener: a screen sets the
 * listener, calls Camera, and onActivityResult passes the CaptureActivity.RESULT extra on only
 * when the request code matches and the result is OK.
 */
package com.velbevan.shhb.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velbevan.shhb.utils.AppManager;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

/**
 * Registers every screen with AppManager and hands a scanned code to the screen's
 * IScanResultListener.
 */
public class BaseAct extends AppCompatActivity {

    /**
     * BaseLazyloadFragment uses the same request code, so both match scan results the same way.
     */
    public static final int REQUEST_SCAN = 0x7ff0;

    /**
     * Only one listener is held; setting another one replaces it.
     */
    private IScanResultListener iScanResultListener;

    public interface IScanResultListener {
        void setIScanResultListener(String result);
    }

    public void setiScanResultListener(IScanResultListener iScanResultListener) {
        this.iScanResultListener = iScanResultListener;
    }

    /**
     * Opens the scanner titled with title; the code comes back through IScanResultListener.
     */
    public void Camera(String title) {
        startActivityForResult(CaptureActivity.newIntent(this, title), REQUEST_SCAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, a missing intent or an unset listener is dropped without notice. The
        // extra itself may still be null if CaptureActivity did not put it.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null && iScanResultListener != null) {
            iScanResultListener.setIScanResultListener(data.getStringExtra(CaptureActivity.RESULT));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
