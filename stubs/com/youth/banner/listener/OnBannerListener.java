// Stand-in for com.youth.banner.listener.OnBannerListener of Banner 1.x (com.youth.banner, not served
// at 1.x; 2.x has another API): told which page of the carousel was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
