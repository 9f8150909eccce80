/*
 * Holds back initData until the page both has a view and is the visible page of its pager.
 * onCreateView and setUserVisibleHint each call lazyLoad, which runs initData at most once per
 * view. onDestroyView resets both flags, so a recreated view loads again. Scanning works as in
 * BaseAct, except the scanner is started from the fragment.
 */
package com.velbevan.shhb.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevan.shhb.view.custom.progress.LoadingProgress;
import com.velbevan.shhb.view.qrcode.CaptureActivity;

/**
 * A ViewPager page that loads its data the first time each view of it is shown, and can scan
 * a code.
 */
public abstract class BaseLazyloadFragment extends Fragment {

    protected LoadingProgress loadingProgress;
    /**
     * isViewCreated is true from onCreateView until onDestroyView; isLoaded stops a second
     * initData for the same view.
     */
    private boolean isViewCreated, isLoaded;
    private BaseAct.IScanResultListener iScanResultListener;

    public interface IScanResultListener extends BaseAct.IScanResultListener {
    }

    public void setiScanResultListener(BaseAct.IScanResultListener iScanResultListener) {
        this.iScanResultListener = iScanResultListener;
    }

    public void Camera(String title) {
        // Started from the fragment rather than the activity, so the result arrives in this
        // fragment's onActivityResult.
        startActivityForResult(CaptureActivity.newIntent(getActivity(), title), BaseAct.REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is read through the activity instance, but it is a static constant, so it is
        // the same value BaseAct checks.
        if (requestCode == BaseAct.REQUEST_SCAN && resultCode == getActivity().RESULT_OK && data != null && iScanResultListener != null) {
            iScanResultListener.setIScanResultListener(data.getStringExtra(CaptureActivity.RESULT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingProgress = LoadingProgress.createDialog(getActivity());
        View contentView = inflater.inflate(setContentView(), container, false);
        initView(contentView);
        initListener();
        // Set before lazyLoad, so a page that is already visible when created loads right away.
        isViewCreated = true;
        lazyLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. In that case lazyLoad does nothing here, and
        // the later call from onCreateView does the load.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isLoaded makes a rebuilt view fetch its data again, for example after
        // FragmentStatePagerAdapter destroys an off-screen page and later restores it.
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        // Example: a page becomes visible before its view exists. The hint is true but
        // isViewCreated is false, so it is skipped. onCreateView then sets isViewCreated and
        // loads. Later hint changes find isLoaded true and are skipped.
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            initData();
        }
    }

    protected abstract int setContentView();

    protected abstract void initView(View contentView);

    protected abstract void initData();

    protected abstract void initListener();
}
