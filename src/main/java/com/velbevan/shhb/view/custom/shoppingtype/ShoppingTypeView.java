/*
 * Two-pane picker: a category list selects which items fill a detail list, and each item row takes
 * a typed quantity. AdapterType reports the clicked category, and the view then loads that
 * category's items into AdapterTypeDetail together with one shared map from item bean to quantity
 * string. AdapterTypeDetail reports edits and clears back to the view, which updates the map.
 * setListDate then rebuilds a running total and a list of chosen items and hands both to
 * IShoppingTypeListListener. setShoppingTypeData should run before setOldDate, because setOldDate
 * only matches saved items against categories that are already loaded.
 */
package com.velbevan.shhb.view.custom.shoppingtype;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.IShoppingTypeListener;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.ITypeDetailListener;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.ITypeListener;
import com.velbevan.shhb.view.custom.shoppingtype.adapter.AdapterType;
import com.velbevan.shhb.view.custom.shoppingtype.adapter.AdapterTypeDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xutils.common.util.LogUtil;

public class ShoppingTypeView extends LinearLayout {

    RecyclerView mRecyclerViewType;
    RecyclerView mRecyclerViewDetail;
    AdapterType adapterType;
    AdapterTypeDetail adapterTypeDetail;
    /**
     * Categories shown by adapterType. The anonymous click listener reads this field, so replacing
     * it in setShoppingTypeData takes effect for later clicks.
     */
    ArrayList<ShoppingEntity> listType = null;
    public IShoppingTypeListener iShoppingTypeListener;
    public IShoppingTypeListListener iShoppingTypeListListener;
    //定义一个存放id和相对应数量的集合
    HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap = null;
    //获取需要计算的物品集合
    ArrayList<ShoppingEntity.RecycleGarbageListBean> list;

    /**
     * @param iShoppingTypeListener 1:mRecyclerViewCategroy的position
     *                              2:mRecyclerViewCategroy_detail的Item
     */
    public void setiShoppingTypeListener(IShoppingTypeListener iShoppingTypeListener) {
        this.iShoppingTypeListener = iShoppingTypeListener;
    }

    public void setiShoppingTypeListListener(IShoppingTypeListListener iShoppingTypeListListener) {
        this.iShoppingTypeListListener = iShoppingTypeListListener;
    }

    private Context context;

    /**
     * This is the only constructor and it takes attributes, so the view is built from a layout. It
     * inflates shoppingtypeview into itself before initView looks up the two RecyclerViews that
     * the layout provides.
     */
    public ShoppingTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Kept for setOldDate, which rebinds the detail adapter without being given a context.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.shoppingtypeview, this);
        initView(context);
    }

    private void initView(Context context) {
        mRecyclerViewType = (RecyclerView) findViewById(R.id.mRecyclerViewType);
        mRecyclerViewType.setLayoutManager(new LinearLayoutManager(context));

        mRecyclerViewDetail = (RecyclerView) findViewById(R.id.mRecyclerViewDetail);
        mRecyclerViewDetail.setLayoutManager(new LinearLayoutManager(context));

        list = new ArrayList<>();
        listType = new ArrayList<>();
        adapterType = new AdapterType(context, listType);
        mRecyclerViewType.setAdapter(adapterType);
        // The detail adapter starts with no items and no map, so it shows zero rows until a
        // category is loaded or clicked.
        adapterTypeDetail = new AdapterTypeDetail(context, null, null);
        mRecyclerViewDetail.setAdapter(adapterTypeDetail);

        // One map serves all categories. It is keyed by item bean with the typed quantity as a
        // string, so lookups rely on the bean's equals and hashCode. The same instance is handed
        // to the detail adapter so that rebound rows show what was typed.
        hashMap = new HashMap<>();

        adapterType.setiTypeListener(new ITypeListener() {
            @Override
            public void setITypeItemListener(int position) {
                // The detail list switches only while an IShoppingTypeListener is registered.
                // Without one, a click only moves the highlight in AdapterType.
                if (iShoppingTypeListener != null) {
                    iShoppingTypeListener.setTypeItemListener(position);
                    // Remembers the clicked category's items for
                    // getArrayListReRecycleGarbageListBean. Passing the same map keeps quantities
                    // typed in other categories.
                    list = listType.get(position).getRecycleGarbageList();
                    adapterTypeDetail.updata(context, listType.get(position).getRecycleGarbageList(), hashMap);
                }
            }
        });
        adapterTypeDetail.setiTypeDetailListener(new ITypeDetailListener() {
            @Override
            public void setEditTextListener(int position, ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean, BigDecimal etInfo) {
                 //定义二级内容的点击事件（修改二级分类的内容）
                 try {
                    // Exceptions from logging, the map or the total are logged and dropped instead
                    // of reaching the text watcher.
                    LogUtil.d("position:" + position + "Id:" + recycleGarbageListBean.getId() + "etInfo:" + etInfo);
                     // put replaces any earlier quantity for the same bean, so each item is
                     // counted once in the total.
                     hashMap.put(recycleGarbageListBean, etInfo+"");
                    //获取需要计算的物品集合
                    setListDate(hashMap);
                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
            }

            @Override
            public void setRemoveListener(int position, ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean) {
                try {
                    // Clearing an item's text removes it from the map, which drops it from the
                    // next total and from the selected list.
                    hashMap.remove(recycleGarbageListBean);
                    setListDate(hashMap);
                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns the items of the last clicked category. Until a click it is the empty list from
     * initView, even after setShoppingTypeData shows the first category.
     */
    public ArrayList<ShoppingEntity.RecycleGarbageListBean> getArrayListReRecycleGarbageListBean(){
        return list;
    }

    /**
     * A null argument only clears the current map, which the adapter keeps restoring from.
     */
    public ShoppingTypeView setHashMap(HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap) {
        if (hashMap == null) {
            this.hashMap.clear();
        } else {
            // A non-null map replaces the reference, so later edits write straight into the
            // caller's map.
            this.hashMap = hashMap;
        }
        // Only the detail rows are redrawn. The total is not recomputed until the next edit,
        // removal or setOldDate.
        adapterTypeDetail.updataHashMap(this.hashMap);
        return this;
    }

    /**
     * Restores saved quantities by matching each saved garbage id against every item id in every
     * loaded category. A later saved entry with the same id overwrites an earlier one. Null input
     * does nothing.
     */
    public void setOldDate(ArrayList<RecoveryDetailEntity.RecycleDetailListBean> recycleDetailListBeanArrayList) {
        //循环获取以前保存的物品数据
        if (recycleDetailListBeanArrayList == null) {
            return;
        }
        for (int i = 0; i < listType.size(); i++) {
            for (int j = 0; j < listType.get(i).getRecycleGarbageList().size(); j++) {
                for (int k = 0; k < recycleDetailListBeanArrayList.size(); k++) {
                    //获取以前保存的物品id进行判断

                    if (listType.get(i).getRecycleGarbageList().get(j).getId() == recycleDetailListBeanArrayList.get(k).getGarbageId()) {
                        hashMap.put(listType.get(i).getRecycleGarbageList().get(j), recycleDetailListBeanArrayList.get(k).getQuantity());
                    }
                }
            }
        }
        //计算已选物品的总积分并回调
        setListDate(hashMap);
        // Always reopens the first category's items, so listType must hold at least one category.
        adapterTypeDetail.updata(context, listType.get(0).getRecycleGarbageList(), hashMap);//以第一个position为基准进行查找点击
    }

    /**
     * Rebuilds the selected-item list from scratch on each call by walking every map key. For each
     * item it combines the point and the quantity through Utils.getNumA_X_NumB, then adds the
     * result into totalPoint through Utils.getNumA_J_NumB. An empty map yields a total of 0 and an
     * empty list. The list follows HashMap iteration order, not the order in which items were
     * entered.
     */
    private void setListDate(HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap) {
        ArrayList<ShoppingEntity.RecycleGarbageListBean> listRecycleGarbageListBeanFinish = new ArrayList<>();
        listRecycleGarbageListBeanFinish.clear();
        Iterator<ShoppingEntity.RecycleGarbageListBean> it = hashMap.keySet().iterator();
        BigDecimal totalPoint = new BigDecimal("0");
        while (it.hasNext()) {
            ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean = it.next();//获取每个物品的详细数据
            totalPoint = Utils.getNumA_J_NumB(totalPoint.toString(), "" + Utils.getNumA_X_NumB("" + recycleGarbageListBean.getPoint(), hashMap.get(recycleGarbageListBean)));
            LogUtil.d("point:" + recycleGarbageListBean.getPoint());
            LogUtil.d("单个数量:" + hashMap.get(recycleGarbageListBean));
            // Writes garbageId, quantity and the per-item total onto the bean itself. These beans
            // are also the map keys and the detail rows' data, so every holder sees the changes.
            recycleGarbageListBean.setGarbageId(recycleGarbageListBean.getId());
            recycleGarbageListBean.setQuantity(hashMap.get(recycleGarbageListBean));//设置进去
            recycleGarbageListBean.setTotalPoint(Utils.getNumA_X_NumB(recycleGarbageListBean.getPoint() + "", hashMap.get(recycleGarbageListBean).toString()));//设置总积分
            listRecycleGarbageListBeanFinish.add(recycleGarbageListBean);
        }
        // Fires after every edit and removal, but only while a listener is set.
        if (iShoppingTypeListListener != null) {
            iShoppingTypeListListener.setShoppingTypeListListener(totalPoint, listRecycleGarbageListBeanFinish);
        }
    }

    /**
     * Receives the recomputed total and the chosen items after each change.
     */
    public interface IShoppingTypeListListener {
        public void setShoppingTypeListListener(BigDecimal totalPoint, ArrayList<ShoppingEntity.RecycleGarbageListBean> listRecycleGarbageListBean);
    }

    /**
     * Replaces the categories and shows the first category's items, so listType must be non-null
     * and non-empty. The quantity map is kept, so earlier entries survive a reload when the new
     * beans compare equal to the old keys.
     */
    public ShoppingTypeView setShoppingTypeData(Activity activity, ArrayList<ShoppingEntity> listType) {
        this.listType = listType;
        adapterType.updata(activity, listType);
        adapterTypeDetail.updata(activity, listType.get(0).getRecycleGarbageList(), hashMap);
        return this;
    }
}
