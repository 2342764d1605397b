// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under or behind the selected title.
 */
public interface IPagerIndicator {
    /** The bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
