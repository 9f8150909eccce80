/*
 * Lists exchangeable gifts page by page and sends a chosen gift to the confirm screen together
 * with a recipient. The recipient either comes from the Bundle starter, which sets the static
 * isScanOneScan and userMsg, or, after the plain starter, from a camera scan whose code is
 * resolved to a user through HouseHoldService. Both network calls reply to mHandler, which sends
 * gift-list replies to showGiftList and user lookups to getUserMseeage. The bundle field is filled
 * with the tapped gift first and receives the scanned user later, so a gift tap has to come before
 * the scan.
 */
package com.velbevan.shhb.view.activity.mine.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdatperGift;
import com.velbevan.shhb.api.GiftService;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.GiftListEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.interfaces.IGiftExchangeListener;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 功    能：礼品兑换列表
 */
public class GiftListActivity extends BaseActivity implements BaseAct.IScanResultListener {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    AdatperGift adatperGift = null;
    private final int TAGGIFTLIST = 1;
    private final int TAGGETUSERMESSAGE = 2;
    List<GiftListEntity.ListBean> giftList = null;
    /**
     * Static so the scanned user survives into the list screen from the starter method. The plain
     * starter clears isScanOneScan, so a later launch without a user scans one again.
     */
    private static ScanOrInputUserEntity userMsg;
    private static boolean isScanOneScan;
    private Bundle bundle;
    /**
     * Page currently loaded, starting at 1; the paging code assumes 20 items per page, and total
     * holds the item count from the last successful reply.
     */
    private int pageNum = 1;
    private int total = 0;

    public static void startGiftListActivity(Activity mAct) {
        isScanOneScan = false;
        Intent intent = new Intent(mAct, GiftListActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    public static void startGiftListActivity(Activity mAct, Bundle bundle) {
        isScanOneScan = true;
        userMsg = (ScanOrInputUserEntity) bundle.getSerializable("ScanOrInputUserEntity");
        Intent intent = new Intent(mAct, GiftListActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gift;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        giftList = new ArrayList<>();
        mYtoolsBar.setTitle("礼品兑换");
        mYtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mYtoolsBar.getrightContent().setText("兑换记录");
        mYtoolsBar.getrightContent().setTextSize(14f);
        adatperGift = new AdatperGift(this);
        mCustomRefreshView.setAdapter(adatperGift);
        // The first page is requested right here, so showGiftList dismisses this progress when the
        // reply arrives.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        getGiftList();
        // Registers this screen for the camera result, which comes back through
        // setIScanResultListener.
        setiScanResultListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Starting over from page 1 needs the accumulated list emptied, or the fresh first
                // page would be appended after the old items.
                pageNum = 1;
                giftList.clear();
                getGiftList();
            }

            @Override
            public void onLoadMore() {
                // More pages exist while the pages loaded so far do not exceed total: with total
                // 45, page 1 gives 20 <= 45 and page 2 gives 40 <= 45, so both load more, while
                // page 3 gives 60 > 45 and stops.
                if (pageNum * 20 <= total) {
                    pageNum++;
                    getGiftList();
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces the listener set just above on the same view, so a tap on the right label opens
        // the record screen with the flag 1.
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftRecordActivity.startGiftRecordActivity(GiftListActivity.this, 1);
            }
        });
        adatperGift.setiGiftExchangeListener(new IGiftExchangeListener() {
            @Override
            public void setGiftExchangeListener(View v, int pos) {
                // A new bundle per tap holds the gift at the tapped position; with a user already
                // known it goes straight to the confirm screen, otherwise the camera opens and the
                // scan callback completes this same bundle.
                bundle = new Bundle();
                bundle.putSerializable("gift", giftList.get(pos));
                if (isScanOneScan) {
                    bundle.putSerializable("ScanOrInputUserEntity", userMsg);
                    GiftDetailActivity.startGiftDetailActivity(GiftListActivity.this, bundle);
                } else {
                    Camera("礼品兑换");
                }
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /* *
     * 获取礼品兑换列表
     * */
    private void getGiftList() {
        GiftService.getGiftList(this, TAGGIFTLIST, UserHelper.getUserId(), pageNum, mHandler);
    }

    /* *
     * 根据扫码结果获取用户信息
     * */
    private void getUserMessage(String code) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, code, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGIFTLIST:
                    showGiftList(msg);
                    break;
                case TAGGETUSERMESSAGE:
                    getUserMseeage(msg);
                    break;
            }
        }
    };

    private void showGiftList(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                // The progress is dismissed and complete() called first, so the spinner stops even
                // when the reply carries no object or no list.
                if (msg.obj == null)
                    return;
                GiftListEntity listEntity = (GiftListEntity) msg.obj;
                if (listEntity.getList() == null) {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                    mCustomRefreshView.complete();
                    loadingProgress.dismiss();
                    return;
                }
                total = listEntity.getTotal();
                // Marks the end once this page reaches total; with total 45 the third page, 60 >=
                // 45, triggers it.
                if (pageNum * 20 >= total) {
                    mCustomRefreshView.onNoMore();
                }
                giftList.addAll(listEntity.getList());
                if (listEntity.getList() != null) {
                    // The whole accumulated list is handed to the adapter each time, not just the
                    // new page.
                    adatperGift.add(giftList);
                }
                break;
            case 2:
                mCustomRefreshView.setErrorView();
                // Undoes the increment made in onLoadMore, so the next load-more asks for the
                // failed page again.
                if (pageNum>1){
                    pageNum-=1;
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getUserMseeage(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // The looked-up user joins the gift already in the bundle before the confirm
                // screen opens; with no object only the progress is hidden.
                if (msg.obj != null) {
                    ScanOrInputUserEntity userBean = (ScanOrInputUserEntity) msg.obj;
                    bundle.putSerializable("ScanOrInputUserEntity", userBean);
                    GiftDetailActivity.startGiftDetailActivity(GiftListActivity.this, bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /* *
     * 扫码结果回调
     * */
    @Override
    public void setIScanResultListener(String scanResultVal) {
        // The user lookup is sent first; the raw code is also stored in the bundle that the gift
        // tap created.
        if (scanResultVal != null) {
            getUserMessage(scanResultVal);
            bundle.putString("resultCode", scanResultVal);
        }
    }
}
