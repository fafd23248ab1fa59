// Stand-in for com.hacknife.carouselbanner.Banner (not served here): holds the image loader that every
// CarouselBanner uses.
package com.hacknife.carouselbanner;

import com.hacknife.carouselbanner.interfaces.CarouselImageFactory;

public class Banner {

    private static CarouselImageFactory imageFactory;

    public static void init(CarouselImageFactory factory) {
        imageFactory = factory;
    }

    static CarouselImageFactory getImageFactory() {
        return imageFactory;
    }
}
