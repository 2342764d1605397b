// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of api.RefreshHeader.
package com.scwang.smartrefresh.layout.a;

public interface d extends f {
}
