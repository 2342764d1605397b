package cn.mivaro.health.music.base;

import android.support.v4.app.Fragment;

/**
 * Fragment集成器。
 */
public interface FragmentIntegrator {

  /**
   * 往UI切换进来fragment。
   * 
   * @param fragment 待添加的fragment
   */
  void integrateFragment(Fragment fragment);

  /**
   * 将fragment从UI移除。
   * 
   * @param fragment 待移除的fragment
   */
  void segregateFragment(Fragment fragment);

}
