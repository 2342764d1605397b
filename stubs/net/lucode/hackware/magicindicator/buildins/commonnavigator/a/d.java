// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
// Obfuscated name of abs.IPagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d extends IPagerTitleView {
}
