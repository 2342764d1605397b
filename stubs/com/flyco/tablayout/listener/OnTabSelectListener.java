// Stand-in for FlycoTabLayout (com.flyco.tablayout), served only for AndroidX.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
