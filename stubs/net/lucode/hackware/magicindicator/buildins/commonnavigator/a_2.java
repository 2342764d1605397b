// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
// Obfuscated name of CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;

public class a_2 extends CommonNavigator {

    public a_2(Context context) {
        super(context);
    }
}
