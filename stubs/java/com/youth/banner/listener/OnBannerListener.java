/*
 * Stand-in for the banner library's click listener (com.youth.banner 1.4.x is not served).
 */
package com.youth.banner.listener;

/**
 * Declares the one callback through which the banner carousel reports a click.
 */
public interface OnBannerListener {

    /** position: the index of the image shown when the carousel was clicked. */
    void OnBannerClick(int position);
}
