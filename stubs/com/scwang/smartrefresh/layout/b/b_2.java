// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of the second footer of the library; here the classic footer serves.
package com.scwang.smartrefresh.layout.b;

import android.content.Context;
import android.util.AttributeSet;

public class b_2 extends b {

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
