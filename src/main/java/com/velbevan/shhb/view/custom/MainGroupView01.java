/*
 * Builds a tile with a background, an icon, a title and a secondary news text, all configured from
 * XML attributes. The three-argument constructor reads each text attribute both as a resource id
 * and as a literal string. init then inflates the layout and applies the values, preferring the
 * resource id over the literal. After construction, the news text can be read or replaced through
 * the getter and the two setters, which act on the inflated view directly.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;

public class MainGroupView01 extends LinearLayout {

    private RelativeLayout rlBackGround;
    private ImageView imageView;
    private TextView tvText;
    private TextView tvNews;
    private int rlBackGroundRes;
    private int imageViewSrc;
    private int textViewTextId;
    private String textViewText;
    private String textviewNewsText;
    private int textviewNewsTextId;
    private int textviewNewsVisibility;
    private int rlBackGroundColor;

    public MainGroupView01(Context context) {
        this(context, null);
    }

    public MainGroupView01(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGroupView01(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MainGroupView01);
        // The background is read as a resource id, and as a color only when it holds no
        // resource; a resource wins over a literal color below.
        rlBackGroundRes = array.getResourceId(R.styleable.MainGroupView01_a1_mainBackground, -1);
        rlBackGroundColor = rlBackGroundRes == -1 ? array.getColor(R.styleable.MainGroupView01_a1_mainBackground, -1) : -1;
        imageViewSrc = array.getResourceId(R.styleable.MainGroupView01_a0_mainIcon, -1);
        textViewTextId = array.getResourceId(R.styleable.MainGroupView01_a2_mainTitle, -1);
        // getString also resolves a referenced string, but init uses this value only when
        // textViewTextId is -1, meaning the title was written as a literal.
        textViewText = array.getString(R.styleable.MainGroupView01_a2_mainTitle);
        textviewNewsTextId = array.getResourceId(R.styleable.MainGroupView01_a3_mainNews, -1);
        textviewNewsText = array.getString(R.styleable.MainGroupView01_a3_mainNews);
        // Integer code for the news text's visibility, or -1 when absent; the switch at the end of
        // init interprets it.
        textviewNewsVisibility = array.getInt(R.styleable.MainGroupView01_a4_mainNewsVisibility, -1);
        array.recycle();
        init(context);
    }



    /**
     * Reads from the view rather than a field, so it reflects any later setText; null or empty
     * text comes back as an empty string.
     */
    public String getTextviewNewsText() {
        if (!TextUtils.isEmpty(tvNews.getText())){
            return tvNews.getText().toString();
        }else{
            return "";
        }
    }

    public void setTextviewNewsText(String textviewNewsText) {
        tvNews.setText(textviewNewsText);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setTextviewNewsTextId(int textviewNewsTextId) {
        tvNews.setText(textviewNewsTextId);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_main_01, this);
        rlBackGround = (RelativeLayout) findViewById(R.id.rlBackGround);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvText = (TextView) findViewById(R.id.tvText);
        tvNews = (TextView) findViewById(R.id.tvNews);
        Log.e("-- 属性值","==== "+rlBackGroundRes);
        if (rlBackGroundRes!=-1){
            rlBackGround.setBackgroundResource(rlBackGroundRes);
        }else if (rlBackGroundColor!=-1){
            rlBackGround.setBackgroundColor(rlBackGroundColor);
        }

        imageView.setImageResource(imageViewSrc);
        if (textViewTextId!=-1){
            tvText.setText(textViewTextId);
        }else if (!TextUtils.isEmpty(textViewText)){
            tvText.setText(textViewText);
        }

        // Same precedence as the title: a resource id wins, a non-empty literal is used otherwise,
        // and with neither the layout's own text stays.
        if (textviewNewsTextId!=-1){
            tvNews.setText(textviewNewsTextId);
        }else if (!TextUtils.isEmpty(textviewNewsText)){
            tvNews.setText(textviewNewsText);
        }


        // Codes 1, 2 and 3 map to GONE, VISIBLE and INVISIBLE. Any other value, including the -1
        // default, keeps the visibility set in the inflated layout.
        switch (textviewNewsVisibility) {
            case 1:
                tvNews.setVisibility(View.GONE);
                break;
            case 2:
                tvNews.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvNews.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
