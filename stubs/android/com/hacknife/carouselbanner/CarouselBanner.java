// Stand-in for com.hacknife.carouselbanner.CarouselBanner (not served here): shows the image URLs one at
// a time through the loader set by Banner.init, moves on every few seconds while attached, and reports
// a tap with the shown image's position.
package com.hacknife.carouselbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hacknife.carouselbanner.interfaces.OnCarouselItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarouselBanner extends FrameLayout {

    private static final int INTERVAL_MILLIS = 3000;
    private final ImageView imageView;
    private List<String> imageUrls = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % imageUrls.size();
            showCurrent();
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public CarouselBanner(Context context) {
        this(context, null);
    }

    public CarouselBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnCarouselItemClickListener(final OnCarouselItemClickListener listener) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageUrls.isEmpty()) {
                    listener.onItemClick(index, imageUrls.get(index));
                }
            }
        });
    }

    public void initBanner(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        index = 0;
        showCurrent();
        restart();
    }

    private void showCurrent() {
        Banner.getImageFactory().loadImage(imageUrls.get(index), imageView);
    }

    private void restart() {
        removeCallbacks(next);
        if (imageUrls.size() > 1) {
            postDelayed(next, INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
