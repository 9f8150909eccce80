/*
 * Shows a paged list of recovery records for the scale type returned by Utils.getdzcData, fetching
 * pages through RecoverySerivce and receiving the results on mHandler. initView builds both lists
 * and adapters, initDate attaches one of them by type ("SH" or "YQ") and requests the first page,
 * and the refresh view's load listener requests later pages. Each result arrives as a Message: its
 * what picks the list handler and its arg1 marks success (1) or failure (2), and the handlers and
 * load listener share pageNum and total. For YQ rows, the adapter calls setIRecoverlListener with
 * a record id, which fetches that record and opens PrintActivity with its fields.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterElectronicRecovery;
import com.velbevan.shhb.adapter.AdapterElectronicRecoveryYQ;
import com.velbevan.shhb.api.BaseService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ElectronicRecoveryEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryYQEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryYQListEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Implements the YQ adapter's callback so a tapped YQ record can be passed back here for detail
 * loading and printing.
 */
public class ElectronicRecordActivity extends BaseActivity implements AdapterElectronicRecoveryYQ.IRecoveryListener{

    private YtoolsBar mYtoolsBar;
    private CustomRefreshView mCustomRefreshView;

    private AdapterElectronicRecovery adapterRecovery;
    private AdapterElectronicRecoveryYQ adapterElectronicRecoveryYQ;
    List<ElectronicRecoveryEntity.ListBean> listBeans = null;
    private List<ElectronicRecoveryYQListEntity.ListBean> listBeansYQ;
    /**
     * Message what codes passed to RecoverySerivce and matched in mHandler to route each response
     * to its list handler.
     */
    public final int TAGRECOVERYLIST = 1;
    public final int TAGRECOVERYLISTYQ = 2;
    private int state = 1;
    /**
     * Record count from the most recent successful response, compared with pageNum * 20 to decide
     * whether another page exists.
     */
    private int total = 0;
    /**
     * 1-based number of the page last requested; both the load listener and the response handlers
     * read and change it.
     */
    private int pageNum = 1;

    /**
     * Puts the rangeDate extra that the SH branch of initDate reads back, then applies the page
     * animation after starting the activity.
     */
    public static void startElectronicRecordActivity(Activity activity) {
        Intent intent = new Intent(activity, ElectronicRecordActivity.class);
        intent.putExtra("rangeDate", "现场电子秤回收");
        activity.startActivity(intent);
        AnimationUtils.animPage(activity,0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_electronic_record;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar = (YtoolsBar) findViewById(R.id.mYtoolsBar);
        mCustomRefreshView = (CustomRefreshView) findViewById(R.id.mCustomRefreshView);

        mYtoolsBar.setTitle("回收记录");

        // Both lists and adapters are built whatever the scale type, so either branch of initDate
        // finds its adapter ready; each adapter is given the same list instance the handlers later
        // fill.
        listBeans = new ArrayList<ElectronicRecoveryEntity.ListBean>();
        adapterRecovery = new AdapterElectronicRecovery(this, listBeans);

        listBeansYQ = new ArrayList<>();
        adapterElectronicRecoveryYQ = new AdapterElectronicRecoveryYQ(this, listBeansYQ);

    }

    @Override
    protected void initDate() {
        // A value other than "SH" or "YQ" matches no case, leaving no adapter, request or load
        // listener set; a null value would throw when switched on.
        String  dzcData= Utils.getdzcData(this);

        // The scale type decides which list source and adapter are used
        switch (dzcData) {
            case "SH":
                mCustomRefreshView.setAdapter(adapterRecovery);
                // Declared final so the anonymous load listener below can capture it for its
                // refresh and load-more requests.
                final String rangeDate = getIntent().getStringExtra("rangeDate");
                RecoverySerivce.getElectronicRecoveryList(this, TAGRECOVERYLIST, UserHelper.getUserInfo().getName(), rangeDate, pageNum, mHandler);

                mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to page 1 makes the success handler clear the old rows before
                        // adding the fresh first page.
                        pageNum = 1;
                        RecoverySerivce.getElectronicRecoveryList(ElectronicRecordActivity.this, TAGRECOVERYLIST, UserHelper.getUserInfo().getName(), rangeDate, pageNum, mHandler);
                    }

                    @Override
                    public void onLoadMore() {
                        // Pages hold 20 rows, so with total 45: page 1 gives 20 < 45 and asks for
                        // page 2, page 2 gives 40 < 45 and asks for page 3, and page 3 gives 60,
                        // which is not below 45, so no request is made.
                        if (pageNum * 20 < total) {
                            pageNum++;
                            RecoverySerivce.getElectronicRecoveryList(ElectronicRecordActivity.this, TAGRECOVERYLIST, UserHelper.getUserInfo().getName(), rangeDate, pageNum, mHandler);
                        } else {
                            mCustomRefreshView.onNoMore();
                        }
                    }
                });
                break;
            case "YQ":
                mCustomRefreshView.setAdapter(adapterElectronicRecoveryYQ);
                adapterElectronicRecoveryYQ.setiRecoveryListener(this);
                // The YQ list is queried with the user's remarks instead of the name, and without
                // the range date.
                RecoverySerivce.getElectronicRecoveryYQList(this,TAGRECOVERYLISTYQ, UserHelper.getUserInfo().getRemarks(), pageNum, mHandler);
                mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                    @Override
                    public void onRefresh() {
                        pageNum = 1;
                        RecoverySerivce.getElectronicRecoveryYQList(ElectronicRecordActivity.this,TAGRECOVERYLISTYQ, UserHelper.getUserInfo().getRemarks(), pageNum, mHandler);
                    }

                    @Override
                    public void onLoadMore() {
                        if (pageNum * 20 < total) {
                            pageNum++;
                            RecoverySerivce.getElectronicRecoveryYQList(ElectronicRecordActivity.this,TAGRECOVERYLISTYQ, UserHelper.getUserInfo().getRemarks(), pageNum, mHandler);
                        } else {
                            mCustomRefreshView.onNoMore();
                        }
                    }
                });
                break;
        }


    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGRECOVERYLIST:
                    getRecoveryList(msg);
                    break;
                case TAGRECOVERYLISTYQ:
                    getRecoveryListYQ(msg);
                    break;
            }
        }
    };

    /**
     * On success, clears the list only for page 1, then appends the returned rows and pushes the
     * list to the adapter; both outcomes finish the refresh view's loading state and dismiss the
     * progress dialog.
     */
    private void getRecoveryList(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (pageNum == 1) {
                    listBeans.clear();
                }
                if (msg != null) {
                    ElectronicRecoveryEntity electronicRecoveryEntity = (ElectronicRecoveryEntity) msg.obj;
                    // Refreshed on every successful page; a total string that is not a number
                    // makes parseInt throw.
                    total = Integer.parseInt(electronicRecoveryEntity.getTotal());
                    if (electronicRecoveryEntity.getList() != null && electronicRecoveryEntity.getList().size() > 0) {
                        // Signals the end once the rows requested so far pass the total, e.g.
                        // pageNum 3 with total 45 gives 60 > 45.
                        if (pageNum * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        for (int i = 0; i < electronicRecoveryEntity.getList().size(); i++) {
                            listBeans.add(electronicRecoveryEntity.getList().get(i));
                        }
                        // The adapter is only updated when the page has rows, so an empty page
                        // leaves the displayed rows as they were.
                        adapterRecovery.updata(this, listBeans);
                    }
                } else {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                // A failed first-page load empties the adapter; a failed later page keeps the rows
                // shown and steps pageNum back so the same page is asked for again.
                if (pageNum == 1) {
                    adapterRecovery.clear();
                    mCustomRefreshView.setEmptyView("暂无更多信息");
                } else {
                    pageNum--;
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as getRecoveryList, except the end-of-data check runs before the rows are looked
     * at and any non-null list is appended, even an empty one.
     */
    private void getRecoveryListYQ(Message msg) {

        switch (msg.arg1) {
            case 1:
                if (pageNum == 1) {
                    listBeansYQ.clear();
                }
                if (msg != null) {
                    ElectronicRecoveryYQListEntity electronicRecoveryYQListEntity = (ElectronicRecoveryYQListEntity) msg.obj;
                    total = Integer.parseInt(electronicRecoveryYQListEntity.getTotal());
                        if (pageNum * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        // A null row list skips the append and adapter update but still clears
                        // page 1 above, so the adapter is not told about that clearing.
                        if (electronicRecoveryYQListEntity.getList()!=null){
                            listBeansYQ.addAll(electronicRecoveryYQListEntity.getList());
                            adapterElectronicRecoveryYQ.updata(this, listBeansYQ);
                        }

                } else {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                // A failed first-page load empties the adapter; a failed later page keeps the rows
                // shown and steps pageNum back so the same page is asked for again.
                if (pageNum == 1) {
                    adapterElectronicRecoveryYQ.clear();
                    mCustomRefreshView.setEmptyView("暂无更多信息");
                } else {
                    pageNum--;
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeter() {
        // The toolbar's left arrow closes the activity.
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Receives the record id from the YQ adapter and POSTs to the record endpoint with the id
     * appended as a path segment.
     */
    @Override
    public void setIRecoverlListener(String id) {
        RequestParams params = new RequestParams(Urls.electronicyqrecyclerecord+"/"+id);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(this,HttpMethod.POST,params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The JSON body is parsed into the detail entity; its fields become the extras
                // that PrintActivity receives.
                ElectronicRecoveryYQEntity electronicRecoveryYQEntity = new Gson().fromJson(result, ElectronicRecoveryYQEntity.class);
                Intent intent = new Intent(ElectronicRecordActivity.this,PrintActivity.class);
                intent.putExtra("name",electronicRecoveryYQEntity.getPublisher());
                intent.putExtra("phone",electronicRecoveryYQEntity.getMobile());
                // Only the first entry of the detail list is used for weight, type, point and
                // score; an empty list would throw IndexOutOfBoundsException here.
                intent.putExtra("weight",""+  electronicRecoveryYQEntity.getRecycleDetailList().get(0).getWeight());
                intent.putExtra("type",electronicRecoveryYQEntity.getRecycleDetailList().get(0).getGarbage());
                intent.putExtra("point",""+electronicRecoveryYQEntity.getRecycleDetailList().get(0).getPoint());
                intent.putExtra("address",electronicRecoveryYQEntity.getAddress());
                intent.putExtra("time",electronicRecoveryYQEntity.getRecycleTime());
                intent.putExtra("manager",electronicRecoveryYQEntity.getRecycleName());
                // Score is weight times point, rounded to the nearest whole value, e.g. weight 2.5
                // and point 3 give 7.5, which rounds to 8.
                intent.putExtra("score",""+Math.round(electronicRecoveryYQEntity.getRecycleDetailList().get(0).getWeight()*electronicRecoveryYQEntity.getRecycleDetailList().get(0).getPoint()));
                startActivity(intent);
            }

            @Override
            public void OnFail(String result) {
                // The failure text from BaseService is shown as-is in a short toast, and no print
                // screen is opened.
                Toast.makeText(ElectronicRecordActivity.this,result,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
