/*
 * A carousel that stacks a ViewPager and a "1/n" counter label in a FrameLayout. setImageResources
 * installs a new adapter over the URL list, resets the counter and schedules cycle. cycle advances
 * one page every 3 seconds, wrapping at the end, and reschedules itself. pushImageCycle and
 * onDetachedFromWindow cancel the pending step. The page listener updates the counter after both
 * swipes and automatic moves.
 */
package com.prirovik.common.widget.bannervew;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: swipeable pages loaded with Glide, a "1/n" counter, moving on every few seconds
 * while attached. pushImageCycle pauses the moving on; setImageResources (re)starts it.
 */
public class ImageCycleView extends FrameLayout {

    private static final int CYCLE_MILLIS = 3000;
    private final ViewPager pager;
    private final TextView indexText;
    private List<String> imageUrls = new ArrayList<>();
    private ImageCycleViewListener listener;

    public interface ImageCycleViewListener {
        void onImageClick(String imageUrl, int position, View imageView);
    }

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page to the first: with 4 images, page 3 moves to (3+1)%4
            // = 0. startImageCycle posts this runnable only when the list holds more than one
            // image.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setBackgroundColor(0x66000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // With pad at 6 dp (18 pixels at density 3.0), the label gets 36 pixels of padding at left
        // and right and 9 at top and bottom.
        indexText.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(pad, pad, pad * 2, pad * 2);
        addView(indexText, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + imageUrls.size());
            }
        });
    }

    public void setImageResources(List<String> imageUrls, ImageCycleViewListener listener) {
        // The list is kept by reference; the adapter, the counter and cycle all read this field.
        this.imageUrls = imageUrls;
        this.listener = listener;
        pager.setAdapter(new CycleAdapter());
        // The counter is set directly for the first page. An empty list shows no text.
        indexText.setText(imageUrls.isEmpty() ? "" : "1/" + imageUrls.size());
        startImageCycle();
    }

    public void pushImageCycle() {
        removeCallbacks(cycle);
    }

    private void startImageCycle() {
        removeCallbacks(cycle);
        // A single image is not cycled, since its only move would be from page 0 to page 0.
        if (imageUrls.size() > 1) {
            postDelayed(cycle, CYCLE_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, cycle would keep reposting itself after the view leaves the window. Only
        // setImageResources starts it again.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The pager asks for pages on demand. Each page loads its URL with Glide and reports
            // taps with its own URL, position and view.
            Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(imageUrls.get(position), position, imageView);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view undoes the addView in instantiateItem. The view is also the key
            // object, which is why isViewFromObject compares them directly.
            container.removeView((View) object);
        }
    }
}
