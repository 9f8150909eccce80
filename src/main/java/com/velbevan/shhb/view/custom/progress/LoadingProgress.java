/*
 * A loading dialog with the app's dialog style and a loading layout; it is created through
 * createDialog and its message is set separately.
 */
package com.velbevan.shhb.view.custom.progress;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velbevan.shhb.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingProgress extends Dialog {

    private LoadingProgress(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.loading_progress);
        // Taps outside do not close it, while the Back key still cancels it, since Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingProgress createDialog(Context context) {
        return new LoadingProgress(context);
    }

    /**
     * Sets the message shown under the spinner.
     */
    public void onWindowFocusChanged(boolean hasFocus, String msg) {
        ((TextView) findViewById(R.id.tvLoadingMsg)).setText(msg);
    }
}
