package com.example.mall.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hacknife.carouselbanner.interfaces.CarouselImageFactory;

/**
 * Loads the home carousels' images with Glide (given to Banner.init).
 */
public class ImageFactory implements CarouselImageFactory {

    @Override
    public void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
