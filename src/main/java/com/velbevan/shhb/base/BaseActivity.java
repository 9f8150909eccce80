/*
 * Runs a fixed setup order in onCreate: BaseAct registration, then the optional status bar colour,
 * the layout, xUtils injection, and the shared loading and dialog helpers. Only after all of that
 * do the three subclass hooks run. Injected views, loadingProgress and dialog are therefore ready
 * inside initView, initDate and initListeter, but not before them.
 */
package com.velbevan.shhb.base;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

import org.xutils.x;

/**
 * Template of every screen: sets the layout, injects the xUtils views and events, then runs
 * initView, initDate and initListeter.
 */
public abstract class BaseActivity extends BaseAct {

    protected LoadingProgress loadingProgress;
    protected DialogCustomUtils dialog;
    /**
     * Kept so the hooks called from onCreate can read the restored state; it is null on a fresh
     * start.
     */
    protected Bundle getsavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getsavedInstanceState = savedInstanceState;
        int color = statusColor();
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme colour
        // whatever statusColor returns.
        if (color > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
        setContentView(getContentId());
        // Injection must come after setContentView, because it looks up the annotated views in the
        // layout that was just set.
        x.view().inject(this);
        loadingProgress = LoadingProgress.createDialog(this);
        dialog = new DialogCustomUtils(this);
        initView();
        initDate();
        initListeter();
    }

    protected abstract int getContentId();

    protected abstract void initView();

    protected abstract void initDate();

    protected abstract void initListeter();

    /**
     * A colour resource for the status bar; 0 or -1 leave the theme's.
     */
    protected int statusColor() {
        return 0;
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
