// Stand-in for the image loader interface of com.hacknife.carouselbanner (not served here): loads one
// image URL into an ImageView; given to Banner.init.
package com.hacknife.carouselbanner.interfaces;

import android.widget.ImageView;

public interface CarouselImageFactory {
    void loadImage(String url, ImageView view);
}
