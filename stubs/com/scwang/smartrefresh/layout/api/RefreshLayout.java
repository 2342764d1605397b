// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout under its unobfuscated name.
 */
public interface RefreshLayout {
}
