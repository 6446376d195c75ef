// Stand-in for the banner library's click listener: the called member only.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
