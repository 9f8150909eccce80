/*
 * Shows one household member's profile and their labels. A MemberMessageEntity handed in through
 * setMemberMessageEntity is written into the views once initView has looked them up, and each
 * onResume asks MemberInfoService for that member's labels. The reply arrives on mHandler, is
 * parsed from a JSON array into the tags list and drawn in the TagFlowLayout, or the no-label
 * panel is shown instead. The edit button, the add-label link and any tag tap open other screens
 * keyed by the entity's id, so the entity must be set before the view is built and before the
 * fragment resumes. Coming back from those screens resumes the fragment and reloads the labels.
 */
package com.velbevan.shhb.view.fragment.memberinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseFragment;
import com.velbevan.shhb.bean.MemberMessageEntity;
import com.velbevan.shhb.bean.TagEntity;
import com.velbevan.shhb.utils.TagUtils;
import com.velbevan.shhb.view.activity.main.household.AddAndUpdateMemberActivity;
import com.velbevan.shhb.view.activity.main.household.TagActivity;
import com.velbevan.shhb.view.activity.main.household.TagManageActivity;
import com.velbevan.shhb.view.custom.tagflowlayout.FlowLayout;
import com.velbevan.shhb.view.custom.tagflowlayout.TagAdapter;
import com.velbevan.shhb.view.custom.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * pageName ：HouseHolderFragment
 * pageDescribe ：户主信息fragment
 */
public class HouseHolderFragment extends BaseFragment {

    TextView tvMemberCompile;
    TextView tvMemberTitle;
    TextView tvMemberNameBig;
    TextView tvMemberNum;
    TextView tvMemberRelationTitle;
    TextView tvMemberRelation;
    TextView tvMemberBirthday;
    TextView tvMemberMarriage;
    TextView tvMemberPhone;
    TextView tvIndustry;
    TextView tvCompanyName;
    TextView tvUnitAddress;
    TextView tvMemberInCome;
    TextView tvMemberConsume;
    RelativeLayout rlNoTag;
    TextView tvAddMemberTag;
    TagFlowLayout tflMemberTag;
    /**
     * Labels parsed from the latest non-empty reply; created in initView, reused by later replies,
     * and this same list object is handed to the adapter.
     */
    List<TagEntity> tags;

    /**
     * Member shown by this fragment; stays null until setMemberMessageEntity is called, and while
     * null addView fills nothing.
     */
    MemberMessageEntity entity = null;
    /**
     * Request code passed to MemberInfoService and matched against msg.what, so the handler routes
     * only the label reply to getMemberLabelsR.
     */
    private static final int TAGGETMEMBERLABELS = 1;
    boolean isCreateView = false;//是否已创建View
    /**
     * Bound to the looper of the thread that creates the fragment; messages whose what is not
     * TAGGETMEMBERLABELS are ignored.
     */
    Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGGETMEMBERLABELS) {
                getMemberLabelsR(msg);
            }
        }
    };
    /**
     * Must be called before initView runs, because initView reads entity once; a later call does
     * not refresh the views.
     */
    public void setMemberMessageEntity(MemberMessageEntity entity) {
        this.entity = entity;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_house_holder;
    }

    @Override
    protected void initView(View view) {
        isCreateView = true;
        tags = new ArrayList<>();
        tvMemberNameBig = (TextView) view.findViewById(R.id.tvMemberNameBig);
        tvMemberCompile = (TextView) view.findViewById(R.id.tvMemberCompile);

        tvMemberTitle = (TextView) view.findViewById(R.id.tvMemberTitle);
        tvMemberNum = (TextView) view.findViewById(R.id.tvMemberNum);

        tvMemberRelationTitle = (TextView) view.findViewById(R.id.tvMemberRelationTitle);
        tvMemberRelation = (TextView) view.findViewById(R.id.tvMemberRelation);

        tvMemberBirthday = (TextView) view.findViewById(R.id.tvMemberBirthday);
        tvMemberMarriage = (TextView) view.findViewById(R.id.tvMemberMarriage);
        tvMemberPhone = (TextView) view.findViewById(R.id.tvMemberPhone);
        tvIndustry = (TextView) view.findViewById(R.id.tvIndustry);
        tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
        tvUnitAddress = (TextView) view.findViewById(R.id.tvUnitAddress);
        tvMemberInCome = (TextView) view.findViewById(R.id.tvMemberInCome);
        tvMemberConsume = (TextView) view.findViewById(R.id.tvMemberConsume);

        rlNoTag = (RelativeLayout) view.findViewById(R.id.rlNoTag);
        tvAddMemberTag = (TextView) view.findViewById(R.id.tvAddMemberTag);
        tflMemberTag = (TagFlowLayout) view.findViewById(R.id.tflMemberTag);

        // Fills the views from whatever entity was set beforehand; if it is still null the
        // layout's default texts stay.
        addView(entity);
    }

    /**
     * customerType 1 shows the member-count row and hides the relation row, 2 does the opposite,
     * and any other value keeps the visibility from the layout. Every text field falls back to a
     * placeholder when its value is null or empty, e.g. a blank birthday shows the not-set text.
     */
    private void addView(MemberMessageEntity entity){
        if (entity != null) {
            if (1 == entity.getCustomerType()) {
                tvMemberTitle.setVisibility(View.VISIBLE);
                tvMemberNum.setVisibility(View.VISIBLE);
                tvMemberRelationTitle.setVisibility(View.GONE);
                tvMemberRelation.setVisibility(View.GONE);
                // An empty member count is shown as zero people rather than the not-set text.
                tvMemberNum.setText(TextUtils.isEmpty(entity.getMemberNum()) ? "0人" : entity.getMemberNum());
            } else if (2 == entity.getCustomerType()) {
                tvMemberTitle.setVisibility(View.GONE);
                tvMemberNum.setVisibility(View.GONE);
                tvMemberRelationTitle.setVisibility(View.VISIBLE);
                tvMemberRelation.setVisibility(View.VISIBLE);
                tvMemberRelation.setText(TextUtils.isEmpty(entity.getRelation()) ? "未设置" : entity.getRelation());
            }

            tvMemberNameBig.setText(TextUtils.isEmpty(entity.getUserName()) ? "未设置" : entity.getUserName());
            tvMemberBirthday.setText(TextUtils.isEmpty(entity.getBirthday()) ? "未设置" : entity.getBirthday());
            tvMemberMarriage.setText(TextUtils.isEmpty(entity.getMaritalStatus()) ? "未设置" : entity.getMaritalStatus());
            tvMemberPhone.setText(TextUtils.isEmpty(entity.getUserPhone()) ? "未设置" : entity.getUserPhone());
            tvIndustry.setText(TextUtils.isEmpty(entity.getIndustry()) ? "未设置" : entity.getIndustry());
            tvCompanyName.setText(TextUtils.isEmpty(entity.getCompany()) ? "未设置" : entity.getCompany());
            tvUnitAddress.setText(TextUtils.isEmpty(entity.getCompanyAddress()) ? "未设置" : entity.getCompanyAddress());
            tvMemberInCome.setText(TextUtils.isEmpty(entity.getAnnualIncome()) ? "未设置" : entity.getAnnualIncome());
            tvMemberConsume.setText(TextUtils.isEmpty(entity.getConsumption()) ? "未设置" : entity.getConsumption());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches labels on every resume, which includes coming back from TagActivity or
        // TagManageActivity, so changes made there appear here; entity must be non-null by this
        // point.
        getMemberLabels();
    }

    @Override
    protected void initListener() {

        tvMemberCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAndUpdateMemberActivity.startAddAndUpdateMemberActivity(getActivity(), entity, 1);
            }
        });

        tvAddMemberTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TagActivity.class);
                // Both tag screens receive tag=2 and the member id; the tag-click listener below
                // sends the same extras.
                intent.putExtra("tag",2);
                intent.putExtra("id",entity.getId());
                startActivity(intent);
            }
        });

        tflMemberTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(getActivity(), TagManageActivity.class);
                intent.putExtra("tag",2);
                intent.putExtra("id",entity.getId());
                startActivity(intent);
                return true;
            }
        });
    }

    private void getMemberLabels() {
        // The reply comes back on mHandler with what set to TAGGETMEMBERLABELS, which is how the
        // handler tells it apart.
        MemberInfoService.getMemberLabels(getActivity(), TAGGETMEMBERLABELS, entity.getId(), 1,mHandler);
    }

    private void getMemberLabelsR(Message msg) {
        // Only arg1 == 1 is handled; any other value leaves the tag area as it was. The no-label
        // panel is shown first and swapped for the flow layout only when the array has at least
        // one element.
        if (msg.arg1 == 1) {
            rlNoTag.setVisibility(View.VISIBLE);
            tflMemberTag.setVisibility(View.GONE);
            if (null != msg.obj) {
                Gson gson = new Gson();
                String tagEntityJSONArray = (String) msg.obj;
                try {
                    JSONArray jsonArray = new JSONArray(tagEntityJSONArray);
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        if (length > 0) {
                            // Clearing happens only for a non-empty reply; with an empty array the
                            // list keeps its earlier contents while the no-label panel stays on
                            // screen.
                            tags.clear();
                            rlNoTag.setVisibility(View.GONE);
                            tflMemberTag.setVisibility(View.VISIBLE);

                            for (int i = 0; i < length; i++) {
                                // Each array element is turned back into text and mapped onto
                                // TagEntity by Gson, e.g. a three-element array yields three
                                // TagEntity objects in the same order.
                                tags.add(gson.fromJson(jsonArray.opt(i).toString(), TagEntity.class));
                            }
                        }
                        // Errors while building the adapter are printed and swallowed, so they do
                        // not propagate out of the handler.
                        try {
                            addTags(tags);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is printed and ignored; the no-label panel set above remains
                    // visible.
                    e.printStackTrace();
                }
            }
        }
    }
    private void addTags(final List<TagEntity> tagslist) {
        // An empty list sets no adapter, so the flow layout keeps whatever it showed before.
        if (tagslist !=null&&tagslist.size()>0){
            final TagAdapter tagAdapter = new TagAdapter<TagEntity>(tagslist) {
                @Override
                public View getView(FlowLayout parent, int position, TagEntity s) {
                    // Inflated against tflMemberTag with attachToRoot false, so the item gets the
                    // parent's layout params without being attached here; the label text is read
                    // from the captured list by position.
                    TextView tv = (TextView) getLayoutInflater().from(mActivity).inflate(R.layout.item_tag, tflMemberTag, false);
                    tv.setText(tagslist.get(position).getLabel());
                    return tv;
                }

                @Override
                public boolean setSelected(int position, TagEntity tagEntity) {
                    return true;
                }

                @Override
                public void onSelected(int position, View view) {
                    // After the base handling, tints the tag's view with that tag's own color
                    // through TagUtils.
                    super.onSelected(position, view);
                    TagUtils.changeBgColor(view, true, tagslist.get(position).getColor());
                }
            };
            tflMemberTag.setAdapter(tagAdapter);
        }
    }

}
