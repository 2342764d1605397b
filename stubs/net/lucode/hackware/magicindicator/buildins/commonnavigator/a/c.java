// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
// Obfuscated name of abs.IPagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c extends IPagerIndicator {
}
