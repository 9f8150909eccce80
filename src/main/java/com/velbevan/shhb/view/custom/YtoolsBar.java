/*
 * Inflates R.layout.ytoolsbar into a title bar. It offers setters for the title, the right-hand
 * text and the visibility of img_Duobian, and getters for the title and for the left and right
 * images so callers can attach listeners. Setters return this for chaining, as in
 * setTitle(title).setRightText(text).
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;

public class YtoolsBar extends LinearLayout {


    private ImageView img_left, imgright, img_Duobian;

    private TextView tv_Title, tvGuize;

    private RelativeLayout rlToolbar;
    RelativeLayout rlTitle;

    public YtoolsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root must come before the lookups below, which search the
        // attached children.
        LayoutInflater.from(context).inflate(R.layout.ytoolsbar, this);

        rlToolbar = (RelativeLayout)findViewById(R.id.rlToolbar);

        img_left = ((ImageView) findViewById(R.id.img_left));

        tv_Title = (TextView) findViewById(R.id.tv_Title);
        imgright = (ImageView) findViewById(R.id.imgright);
        tvGuize = (TextView) findViewById(R.id.tvGuize);
        img_Duobian = (ImageView) findViewById(R.id.img_Duobian);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
    }

    public YtoolsBar setTitle(String title) {
        tv_Title.setText(title);
        return this;
    }


    /**
     * Takes a string resource id; passing an int selects this overload rather than the String one.
     */
    public YtoolsBar setTitle(int resoureID) {
        tv_Title.setText(resoureID);
        return this;
    }


    /**
     *  设置多边形
     */
    public YtoolsBar setVisiblityDuobian(int visiblityDuobian) {
        // Accepts View.VISIBLE, INVISIBLE or GONE.
        img_Duobian.setVisibility(visiblityDuobian);
        return this;
    }

    /**
     *  设置右侧文字
     */
    public YtoolsBar setRightText(String rightText) {
        tvGuize.setText(rightText);
        return this;
    }


    /**
     *  设置右侧文字
     */
    public YtoolsBar setRightText(int rightText) {
        // Takes a string resource id, as the int overload of setTitle does.
        tvGuize.setText(rightText);
        return this;
    }


    /**
     * Paints the inner rlToolbar instead of this LinearLayout, so a color set through this method
     * lands on the toolbar area and this layout's own background stays as it was.
     */
    @Override
    public void setBackgroundColor(int color) {
        rlToolbar.setBackgroundColor(color);
    }


    /**
     * 标题 TextView
     */
    public TextView getTitle() {
        return tv_Title;
    }

    /**
     * 右侧 ImageView
     */
    public ImageView getRightArray() {
        return imgright;
    }


    public ImageView getLeftArray() {
        return img_left;
    }


    public TextView getrightContent() {
        return tvGuize;
    }


}
