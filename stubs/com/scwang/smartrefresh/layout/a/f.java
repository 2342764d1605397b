// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of api.RefreshInternal: what a header and a footer share.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface f {

    /** The view shown above (header) or below (footer) the content. */
    View getView();

    /** onStartAnimator: the refresh or load has begun. */
    void a(h layout, int height, int extendHeight);

    /** onFinish: returns the milliseconds the finished state stays shown before it closes. */
    int a(h layout, boolean success);

    /** onStateChanged. */
    void a(h layout, RefreshState oldState, RefreshState newState);
}
