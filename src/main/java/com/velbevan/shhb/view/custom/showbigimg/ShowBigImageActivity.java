/*
 * A full-screen photo viewer, started through ImgShow with a list of image addresses and a start
 * index. onCreate reads the list back and builds a ViewPager whose pages are plain ImageViews
 * loaded by Glide. A "current/total" counter is kept in step with the selected page, and tapping
 * any photo finishes the activity.
 */
package com.velbevan.shhb.view.custom.showbigimg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows photos full screen, one page each, from the one tapped; a tap closes it.
 */
public class ShowBigImageActivity extends Activity {

    public static void ImgShow(Activity activity, String[] images, int position) {
        // The array is wrapped in an ArrayList, so both overloads send the same string-list extra
        // that onCreate reads.
        ImgShow(activity, new ArrayList<>(Arrays.asList(images)), position);
    }

    public static void ImgShow(Activity activity, ArrayList<String> images, int position) {
        // The list goes under "images" and the start index under "position"; onCreate reads these
        // two keys.
        activity.startActivity(new Intent(activity, ShowBigImageActivity.class)
                .putStringArrayListExtra("images", images).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        final TextView tvIndex = findViewById(R.id.tvIndex);
        ViewPager viewPager = findViewById(R.id.vpBigImage);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // The pager creates pages on demand, so images load only for the pages it
                // currently keeps, not for the whole list at once.
                Glide.with(ShowBigImageActivity.this).load(images.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem removes it directly.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page reads 1/n.
                tvIndex.setText((position + 1) + "/" + images.size());
            }
        });
        // Defaults to 0, the first image, when no position was passed.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // The counter is set directly here, so it is right before any page change happens.
        tvIndex.setText((position + 1) + "/" + images.size());
    }
}
