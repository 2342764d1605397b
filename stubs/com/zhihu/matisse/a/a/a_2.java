// Stand-in for Matisse (com.zhihu.matisse), which no registry serves.
// Obfuscated name of engine.impl.GlideEngine.
package com.zhihu.matisse.a.a;

import com.zhihu.matisse.engine.ImageEngine;

public class a_2 implements ImageEngine {
}
