// Stand-in for Matisse (com.zhihu.matisse), which no registry serves.
package com.zhihu.matisse.engine;

/**
 * Loads the thumbnails of the picker.
 */
public interface ImageEngine {
}
