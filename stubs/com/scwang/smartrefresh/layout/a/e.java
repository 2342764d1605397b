// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of api.RefreshFooter.
package com.scwang.smartrefresh.layout.a;

public interface e extends f {
}
