/*
 * Stand-in for com.youth:banner 1.4.x (not served from Maven Central); a small replacement with
 * only the members this app calls.
 */
package com.youth.banner.listener;

/** Told which page of the banner was tapped (0-based, in the order given to setImages). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
