/*
 * Builds a white tile that shows an image above a label, configured from XML. The shorter
 * constructors chain down to the three-argument one. It reads the styled attributes into final
 * fields and recycles the TypedArray. init then inflates the layout into this view and applies
 * those values to the inflated image and text views.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;

//个人中心
public class GroupInMine extends LinearLayout {
    /**
     * Drawable resource id from the topImage attribute, or -1 when the attribute is absent.
     */
    private final int imgId;
    /**
     * A string resource id rather than the text itself, or -1 when absent.
     */
    private final int bottomText;
    private final float topToBottom1;
    private final int bottomTextColor;
    private final float bottomTextSize;
    private ImageView ivTop;
    private TextView tvBottom;

    public GroupInMine(Context context) {
        this(context, null);
    }

    public GroupInMine(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public GroupInMine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupInMine);
        imgId = typedArray.getResourceId(R.styleable.GroupInMine_b4_topImage, -1);
        bottomText = typedArray.getResourceId(R.styleable.GroupInMine_b0_bottomText, -1);
        bottomTextColor = typedArray.getColor(R.styleable.GroupInMine_b1_bottomTextColor, Color.BLACK);
        // getDimension returns pixels, converting dp or sp written in XML; the fallback 14 is
        // taken as raw pixels.
        bottomTextSize = typedArray.getDimension(R.styleable.GroupInMine_b2_bottomTextSize, 14);
        topToBottom1 = typedArray.getDimension(R.styleable.GroupInMine_b3_topToBottom, 10);
        // Recycling must follow every read; the fields already hold the extracted values.
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.item_group_mine, this);
        ivTop = findViewById(R.id.ivTop);
        tvBottom = findViewById(R.id.tvBottom);

        // imgId and bottomText default to -1 when the attribute is absent, so the text is only
        // set when its attribute is present.
        ivTop.setImageResource(imgId);
        if (bottomText != -1) tvBottom.setText(bottomText);
        tvBottom.setTextColor(bottomTextColor);
        // COMPLEX_UNIT_PX is needed because bottomTextSize is already in pixels; the default sp
        // unit would scale it a second time.
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);

    }
}
