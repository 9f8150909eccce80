/*
 * Builds each fragment's view in one pass. It caches the host activity, creates the loading
 * dialog, inflates the layout id from setContentView(), and calls the three hooks in order before
 * returning the view. Unlike BaseLazyloadFragment, it loads data every time the view is created,
 * and initData gets the saved state.
 */
package com.velbevan.shhb.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbevan.shhb.view.custom.progress.LoadingProgress;

/**
 * Template of the household fragments: inflates setContentView(), then runs initView, initData
 * and initListener.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected LoadingProgress loadingProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for toasts and the dialog; it is read here, while the fragment is attached.
        mActivity = getActivity();
        loadingProgress = LoadingProgress.createDialog(mActivity);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        initData(savedInstanceState);
        initListener();
        return view;
    }

    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    public void showShortToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}
