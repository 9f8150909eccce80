/*
 * Records on-site recycling for one household. It reads the household either from a serialized
 * ListBean or from separate extras, loads the goods catalog by community code, and lets the
 * operator pick items in ShoppingTypeView, which reports the running total and the chosen items.
 * Commit checks that the total is above zero and at most 50000. It then updates an existing record
 * (isRec) or creates a new one. Every server reply arrives on mHandler, routed by the what tag and
 * then by arg1. In edit mode the existing detail is fetched once the catalog loads and is fed back
 * into the view. A new record opens the success screen and posts a bonus request.
 */
package com.velbevan.shhb.view.activity.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterRecoveryList;
import com.velbevan.shhb.api.BaseService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.IShoppingTypeListener;
import com.velbevan.shhb.view.custom.shoppingtype.ShoppingTypeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class ShoppingRecoveryActivity extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.activity_shopping_recovery;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mShoppingTypeView)
    ShoppingTypeView mShoppingTypeView;

    @ViewInject(R.id.tvYibi)
    TextView tvYibi;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;

    @ViewInject(R.id.rlError)
    RelativeLayout rlError;
    @ViewInject(R.id.rlXiangzi)
    RelativeLayout rlXiangzi;
    @ViewInject(R.id.tvDelete)
    TextView tvDelete;

    @ViewInject(R.id.rlTancen)
    RelativeLayout rlTancen;
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;

    @ViewInject(R.id.imgState)
    ImageView imgState;
    /**
     * Catalog list taken from the goods reply and handed to ShoppingTypeView.
     */
    ArrayList<ShoppingEntity> arrayList = null;

    AdapterRecoveryList adapterRecoveryList;

    /**
     * Tracks whether the rlTancen panel is open; only setIShowCentent flips it.
     */
    boolean isShow = false;

    /**
     * This starter sets neither eventId nor isRec, so initDate reads eventId as null and commit
     * treats the screen as a new record.
     */
    public static void startShoppingRecoveryActivity(Activity activity, RecoveryEntity.ListBean holdInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("holdInfo", holdInfo);
        activity.startActivity(new Intent(activity, ShoppingRecoveryActivity.class).putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * The eventId given here is sent along when a new record is created.
     */
    public static void startShoppingRecoveryActivity(Activity activity, RecoveryEntity.ListBean holdInfo, String eventId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("holdInfo", holdInfo);
        bundle.putString("eventId", eventId);
        activity.startActivity(new Intent(activity, ShoppingRecoveryActivity.class).putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Passing true puts the screen in edit mode: the detail is loaded after the catalog, and
     * commit calls the update service instead of the create service.
     */
    public static void startShoppingRecoveryActivity(Activity activity, RecoveryEntity.ListBean holdInfo, boolean isRec) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("holdInfo", holdInfo);
        bundle.putBoolean("isRec", isRec);
        activity.startActivity(new Intent(activity, ShoppingRecoveryActivity.class).putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
    }

    RecoveryEntity.ListBean listBean;
    /**
     * what codes for mHandler; each service call is given one of them and its reply is routed back
     * by it.
     */
    private final int TAGGOODS = 1;
    private final int TAGCOMMIT = 2;
    private final int TAGDETAIL = 3;
    private final int TAGUPDATA = 4;
    private String address;
    private String mobile;
    private String userId;
    private String id;
    private String recycleName;
    /**
     * Running total as a decimal string. It stays "" until the type view reports a total, and
     * commit treats "" as "0".
     */
    private String point = "";
    /**
     * initDate overwrites this with getStringExtra, which yields null when the extra is absent.
     */
    private String eventId = "";

    @Override
    protected void initDate() {

        mYtoolsBar.setTitle("现场回收");
        // When holdInfo is missing, each field below falls back to its own string extra
        // ("commcode", "recycleName", "id", "userId", "mobile", "address").
        listBean = (RecoveryEntity.ListBean) getIntent().getExtras().getSerializable("holdInfo");
        eventId = getIntent().getStringExtra("eventId");
        commCode = listBean == null ? getIntent().getStringExtra("commcode") : listBean.getCommcode();
        recycleName = listBean == null ? getIntent().getStringExtra("recycleName") : listBean.getRecycleName();
        // Numeric ids become strings here, for example 12 becomes "12", because the services take
        // string parameters.
        id = listBean == null ? getIntent().getStringExtra("id") : listBean.getId() + "";
        userId = listBean == null ? getIntent().getStringExtra("userId") : listBean.getUserId() + "";
        mobile = listBean == null ? getIntent().getStringExtra("mobile") : listBean.getMobile();
        address = listBean == null ? getIntent().getStringExtra("address") : listBean.getAddress();
        tvName.setText(recycleName);
        tvPhone.setText(mobile);
        tvAddress.setText(address);
        // garbageListBeans is still null here; the adapter gets real rows only when
        // setIShowCentent passes the current selection.
        adapterRecoveryList = new AdapterRecoveryList(this, garbageListBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapterRecoveryList);
        // The loader stays up until the catalog reply is handled in ShoppingGoodsInfo.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The catalog is requested by community code, and the reply is routed to ShoppingGoodsInfo
        // through TAGGOODS.
        RecoverySerivce.getGoodsInfo(this, TAGGOODS, commCode, mHandler);

    }

    @Override
    protected void initListeter() {
        // Both callbacks are empty. The selection is tracked only through the list listener below.
        mShoppingTypeView.setiShoppingTypeListener(new IShoppingTypeListener() {
            @Override
            public void setTypeDetailResultListener(int result, int status) {
            }

            @Override
            public void setTypeItemListener(int result) {

            }

        });
        mShoppingTypeView.setiShoppingTypeListListener(new ShoppingTypeView.IShoppingTypeListListener() {
            @Override
            public void setShoppingTypeListListener(BigDecimal point, ArrayList<ShoppingEntity.RecycleGarbageListBean> shoppingEntities) {
                ShoppingRecoveryActivity.this.point = point + "";
                tvYibi.setText(point + "");
                garbageListBeans = shoppingEntities;
            }
        });
        // Clears the selection in the view, resets the total to "0", empties the held list and
        // clears the summary adapter, so the next commit is rejected until items are picked again.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingTypeView.setHashMap(null);
                point = "0";
                tvYibi.setText("0");
                // The list is null until the view has reported at least once.
                if (garbageListBeans != null) {
                    garbageListBeans.clear();
                }
                adapterRecoveryList.updata(ShoppingRecoveryActivity.this, null);
            }
        });
        // The box and the overlay both toggle the panel, so tapping the open overlay closes it
        // again.
        rlXiangzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIShowCentent();
            }
        });
        rlTancen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIShowCentent();
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new BigDecimal("") throws NumberFormatException, so an unset total is turned
                // into "0" first.
                if (TextUtils.isEmpty(point)) {
                    point = "0";
                }
                // compareTo is used instead of equals so that values such as "0.00" also count as
                // zero; equals would also compare scale.
                if (new BigDecimal(point).compareTo(BigDecimal.ZERO) == 0) {
                    Toast.makeText(ShoppingRecoveryActivity.this, "请选择回收商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // compareTo returns 1 only when the total is greater, so 50000 passes and 50000.01
                // is rejected.
                if (new BigDecimal(point).compareTo(new BigDecimal(50000)) == 1) {
                    Toast.makeText(ShoppingRecoveryActivity.this, "回收物品不能高于50000环保币", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Update sends only id, point, items and the operator id; a new record also sends
                // address, mobile, userId, commCode and eventId.
                if (getIntent().getExtras().getBoolean("isRec")) {
                    // The chosen items go as Gson JSON, and the reply is routed to updata via
                    // TAGUPDATA.
                    RecoverySerivce.updatalocalerecycle(ShoppingRecoveryActivity.this, TAGUPDATA, id + "", point, new Gson().toJson(garbageListBeans), UserHelper.getUserInfo().getId(), mHandler);
                } else {
                    // Creates the record; the reply is routed to commit via TAGCOMMIT.
                    RecoverySerivce.localerecycle(ShoppingRecoveryActivity.this, TAGCOMMIT, address, "", mobile, userId, id, point, recycleName, new Gson().toJson(garbageListBeans), UserHelper.getUserInfo().getId(), "1", commCode, eventId, mHandler);
                }

            }
        });

    }

    /**
     * Opening the panel refreshes the adapter with the latest selection so it shows current
     * choices. Closing it only hides the panel and leaves the adapter as it was.
     */
    private void setIShowCentent() {
        if (!isShow) {
            rlTancen.setVisibility(View.VISIBLE);
            isShow = !isShow;

            if (garbageListBeans != null) {
                LogUtil.d("Size():" + garbageListBeans.size());
            }
            adapterRecoveryList.updata(ShoppingRecoveryActivity.this, garbageListBeans);
        } else {
            rlTancen.setVisibility(View.GONE);
            isShow = !isShow;
        }
    }

    private String commCode;

    ArrayList<ShoppingEntity.RecycleGarbageListBean> garbageListBeans;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGOODS:
                    ShoppingGoodsInfo(msg);
                    break;
                case TAGCOMMIT:
                    commit(msg);
                    break;
                case TAGDETAIL:
                    getDetail(msg);
                    break;
                case TAGUPDATA:
                    updata(msg);
                    break;
            }
        }
    };

    // arg1: 1 = success, 2 = error
    private void ShoppingGoodsInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                // A successful reply with no object is shown the same way as a failure, using the
                // error layout.
                if (msg.obj != null) {
                    rlError.setVisibility(View.GONE);
                    mShoppingTypeView.setVisibility(View.VISIBLE);
                    arrayList = (ArrayList<ShoppingEntity>) msg.obj;

                    // The catalog is set before the detail request is issued, so setOldDate in
                    // getDetail works on a loaded catalog.
                    mShoppingTypeView.setShoppingTypeData(this, arrayList);
                    if (getIntent().getExtras().getBoolean("isRec")) {
                        RecoverySerivce.getRecoveryDetail(this, TAGDETAIL, id + "", mHandler);
                    }
                } else {
                    rlError.setVisibility(View.VISIBLE);
                    mShoppingTypeView.setVisibility(View.GONE);
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                rlError.setVisibility(View.VISIBLE);
                mShoppingTypeView.setVisibility(View.GONE);
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    private void commit(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // The success screen gets the current total and the reply object as its record id.
                RecoverySuccessActivity.startSuccessActivity(ShoppingRecoveryActivity.this, point, msg.obj + "");
                // Bonus request: the body part localeRecycleDTO carries JSON such as
                // {"id":<current user id>,"remarks":"50"}, sent as UTF-8 JSON.
                RequestParams params = new RequestParams(Urls.hbAdd);
                Map<String, Object> mapv = new HashMap<String, Object>();
                mapv.put("id", UserHelper.getUserId());
                mapv.put("remarks", "50");
                LogUtil.d(new Gson().toJson(mapv));
                params.addBodyParameter("localeRecycleDTO", new Gson().toJson(mapv), "application/json;charset=utf-8");
                BaseService baseService = new BaseService();
                baseService.BaseAPISERVICE(this, HttpMethod.POST, params);
                // Success and failure both finish this form, so going back from the success screen
                // skips it.
                baseService.setIResultService(new IResultService() {
                    @Override
                    public void OnSuccess(String result) {
                        Toast.makeText(ShoppingRecoveryActivity.this, "管理员获得50环保币红包奖励！", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void OnFail(String error) {
                        Toast.makeText(ShoppingRecoveryActivity.this, error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the form stays open with its selection, so the operator can submit
                // again.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * A successful edit closes the form directly, without opening the success screen.
     */
    private void updata(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Edit-mode prefill: the existing detail lines are passed to the type view through setOldDate.
     * An empty list leaves nothing preselected.
     */
    private void getDetail(Message msg) {

        switch (msg.arg1) {
            case 1:
                RecoveryDetailEntity recoveryDetailEntity = (RecoveryDetailEntity) msg.obj;
                if (recoveryDetailEntity.getRecycleDetailList().size() > 0) {
                    mShoppingTypeView.setOldDate(recoveryDetailEntity.getRecycleDetailList());
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
