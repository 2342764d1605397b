// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of api.RefreshLayout, with the members callers use.
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface h extends RefreshLayout {

    ViewGroup getLayout();

    RefreshState getState();

    /** setRefreshHeader */
    h a(d header);

    /** setRefreshFooter */
    h a(e footer);

    /** setOnRefreshListener */
    h a(com.scwang.smartrefresh.layout.e.c listener);

    /** setOnLoadMoreListener */
    h a(com.scwang.smartrefresh.layout.e.a_2 listener);

    /** setOnMultiPurposeListener */
    h a(com.scwang.smartrefresh.layout.e.b listener);

    /** setEnableRefresh */
    h a(boolean enabled);

    /** setEnableLoadMore */
    h b(boolean enabled);

    /** finishRefresh */
    h l();

    /** finishRefresh(delayed) */
    h d(int delayed);

    /** finishLoadMore */
    h m();

    /** finishLoadMore(delayed) */
    h g(int delayed);

    /** autoRefresh */
    boolean p();

    /** autoRefresh(delayed) */
    boolean f(int delayed);

    /** closeHeaderOrFooter */
    h x();
}
