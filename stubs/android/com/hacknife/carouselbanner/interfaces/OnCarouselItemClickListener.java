// Stand-in for com.hacknife.carouselbanner's item click listener (not served here): the tapped
// image's position in the list given to initBanner, and its URL.
package com.hacknife.carouselbanner.interfaces;

public interface OnCarouselItemClickListener {
    void onItemClick(int position, String content);
}
