/*
 * Shows a list of image URLs as full-screen pages that are swiped sideways, and a tap on any page
 * closes the screen. initView reads the list from the intent extras and finds the pager. initData
 * must run after it, because its adapter reads the list field. The adapter builds one ImageView
 * per page on demand, and the pager then moves to the position extra. Each page view is added to
 * the container when it is created and removed when it is destroyed. The view itself serves as the
 * page's key object.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

/**
 * Full-screen viewer of the image URLs in the "list" extra, opened at "position". A tap closes it.
 */
public class Photo extends BaseActivity {

    private ViewPager viewPager;
    private List<String> list;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_photo;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sideways swipes page through the images.
        setSwipeBackEnable(false);
        viewPager = findViewById(R.id.viewpager);
        // getExtras() must be non-null here, so the screen has to be started with the list extra
        // and the position extra. The unchecked cast relies on the sender having put a
        // serializable List of String.
        list = (List<String>) getIntent().getExtras().getSerializable("list");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(Photo.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The image is requested after the view is attached, using the URL at this page's
                // index.
                GlideUtil.showImg(Photo.this, list.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the pager has pages to move to. ViewPager clamps a
        // position outside the list to the valid range.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position"));
    }
}
