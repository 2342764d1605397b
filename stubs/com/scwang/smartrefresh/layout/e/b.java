// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of listener.OnMultiPurposeListener: told every move of header and footer.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface b extends c, a_2 {
    /** onHeaderPulling */
    void a(d header, float percent, int offset, int headerHeight, int extendHeight);

    /** onHeaderReleasing */
    void b(d header, float percent, int offset, int headerHeight, int extendHeight);

    /** onHeaderStartAnimator */
    void a(d header, int headerHeight, int extendHeight);

    /** onHeaderFinish */
    void a(d header, boolean success);

    /** onFooterPulling */
    void a(com.scwang.smartrefresh.layout.a.e footer, float percent, int offset, int footerHeight, int extendHeight);

    /** onFooterReleasing */
    void b(com.scwang.smartrefresh.layout.a.e footer, float percent, int offset, int footerHeight, int extendHeight);

    /** onFooterStartAnimator */
    void a(com.scwang.smartrefresh.layout.a.e footer, int footerHeight, int extendHeight);

    /** onFooterFinish */
    void a(com.scwang.smartrefresh.layout.a.e footer, boolean success);

    /** onStateChanged */
    void a(h refreshLayout, RefreshState oldState, RefreshState newState);
}
