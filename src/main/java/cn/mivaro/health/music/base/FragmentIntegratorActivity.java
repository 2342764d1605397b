/*
 * Keeps a base fragment, changed by switchFragment and addFragment, plus a stack of integrated
 * fragments drawn on top of it in main_fragment_container. integrateFragment hides the stack top,
 * or the base when the stack is empty, and adds the new fragment with slide animations.
 * segregateFragment pops the top and shows whatever lies beneath, ending at the base. Each
 * transaction is followed by setVisibleToUser calls on IntegratedFragment instances, and
 * onAttachFragment hands this activity to them as integrator. Subclasses hear of each push and
 * removal through onFragmentIntegrated and onFragmentSegregated.
 */
package cn.mivaro.health.music.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.mivaro.health.music.R;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Stack;

/**
 * 集成了Fragment集成器的Activity。
 */

public abstract class FragmentIntegratorActivity extends BaseActivity implements FragmentIntegrator {

  /**
   * 记录当前显示的Fragment。
   */
  private Fragment currentFragment;

  /**
   * Fragment栈，记录栈上所有的已集成的Fragment。
   */
  private Stack<Fragment> fragmentStack = new Stack<>();

  /**
   * 切换当前显示的Fragment。
   * 
   * @param fragment 要显示的Fragment
   */
  protected void switchFragment(Fragment fragment) {
    DebugLogger.logDebug("FragmentIntegratorActivity", "Switch to fragment "
        + fragment.getClass().getName());

    if (currentFragment == fragment) {
      return;
    }

    // The fragment must already be added, since this only toggles hide and show. Because commit
    // only schedules the transaction, isVisible() may still report the old state when
    // setFragmentVisible runs; the fragments' later onHiddenChanged re-runs their check.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    if (currentFragment != null) {
      transaction.hide(currentFragment);
      setFragmentVisible(currentFragment, false);
    }

    transaction.show(fragment);
    transaction.commit();

    currentFragment = fragment;
    setFragmentVisible(currentFragment, true);
  }

  /**
   * 添加并切换至指定的Fragment。
   * 
   * @param fragment 要添加的Fragment
   */
  protected void addFragment(Fragment fragment) {
    DebugLogger.logDebug("FragmentIntegratorActivity", "Add fragment "
        + fragment.getClass().getName());

    if (currentFragment == fragment) {
      return;
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    if (currentFragment != null) {
      transaction.hide(currentFragment);
      setFragmentVisible(currentFragment, false);
    }

    // The base fragment is not pushed on the stack, so segregateFragment never removes it.
    transaction.add(R.id.main_fragment_container, fragment);
    transaction.commit();

    currentFragment = fragment;
    setFragmentVisible(currentFragment, true);
  }

  @Override
  public void integrateFragment(Fragment fragment) {
    DebugLogger.logDebug("FragmentIntegratorActivity", "Integrate fragment "
        + fragment.getClass().getName());

    // Example: with base A shown, integrating B hides A and the stack becomes [B]; integrating C
    // then hides B, giving [B, C].
    if (fragmentStack.size() == 0) {
      pushFragment(fragment, currentFragment);
    } else {
      pushFragment(fragment, fragmentStack.peek());
    }

    fragmentStack.push(fragment);
    onFragmentIntegrated(fragment);
  }

  @Override
  public void segregateFragment(Fragment fragment) {
    DebugLogger.logDebug("FragmentIntegratorActivity", "Segregate fragment "
        + fragment.getClass().getName());

    if (fragmentStack.size() == 0) {
      return;
    }

    // Popping the top reveals the next entry, or the base fragment once the stack is empty; a
    // fragment further down is removed without animation or visibility changes.
    if (fragmentStack.peek() == fragment) {
      fragmentStack.pop();

      if (fragmentStack.size() == 0) {
        popFragment(fragment, currentFragment);
      } else {
        popFragment(fragment, fragmentStack.peek());
      }
    } else {
      fragmentStack.remove(fragment);
      removeFragment(fragment);
    }

    onFragmentSegregated(fragment);
  }

  /**
   * 获取Activity对应的Fragment栈。
   * 
   * @return 当前Activity集成的所有Fragment
   */
  public Stack<Fragment> getFragmentStack() {
    // Returns the live stack, so changes made by callers skip the fragment transactions.
    return fragmentStack;
  }

  /**
   * 拆分所有的Fragment。
   */
  public void segregateAll() {
    // Each call pops the current top, so the loop ends; with [B, C] it shows B, then the base
    // fragment.
    while (fragmentStack.size() > 0) {
      segregateFragment(fragmentStack.peek());
    }
  }

  /**
   * Fragment集成完成后的回调。
   * 
   * @param fragment 被集成好的Fragment
   */
  protected abstract void onFragmentIntegrated(Fragment fragment);

  /**
   * Fragment拆卸完成后的回调。
   * 
   * @param fragment 拆卸完成的Fragment
   */
  protected abstract void onFragmentSegregated(Fragment fragment);

  @Override
  public void onAttachFragment(Fragment fragment) {
    // Only fragments in this activity's own manager arrive here; nested children get their
    // integrator from BaseIntegratedFragment.onAttachFragment.
    if (fragment instanceof IntegratedFragment) {
      ((IntegratedFragment) fragment).setIntegrator(this);
    }

    super.onAttachFragment(fragment);
  }

  /**
   * 处理返回键的按钮，如果返回键被拦截，则返回true。
   * 
   * @return 是否拦截返回键，以便您自定义点击的行为
   */
  protected boolean handleBackPress() {
    // The top fragment may intercept first; otherwise it is segregated here. Either way a
    // non-empty stack consumes the press, and false is returned only when the stack is empty, so
    // the caller can fall back to its default.
    if (fragmentStack.size() > 0) {
      Fragment fragment = fragmentStack.peek();

      if (fragment instanceof IntegratedFragment
          && ((IntegratedFragment) fragment).interceptBackPress()) {
        return true;
      }

      segregateFragment(fragment);
      return true;
    }

    return false;
  }

  private void removeFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.remove(fragment);
    transaction.commit();
  }

  private void popFragment(Fragment fragment, Fragment nextFragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    // Custom animations apply only to operations added after this call, so it must precede remove
    // and show.
    transaction.setCustomAnimations(R.anim.half_left_in, R.anim.full_right_out);

    transaction.remove(fragment);
    transaction.show(nextFragment);
    transaction.commit();

    setFragmentVisible(fragment, false);
    setFragmentVisible(nextFragment, true);
  }

  private void pushFragment(Fragment fragment, Fragment lastFragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.full_right_in, R.anim.half_left_out);
    transaction.hide(lastFragment);
    transaction.add(R.id.main_fragment_container, fragment);
    transaction.commit();
    setFragmentVisible(lastFragment, false);
    setFragmentVisible(fragment, true);
  }

  private void setFragmentVisible(Fragment fragment, boolean visible) {
    if (fragment instanceof IntegratedFragment) {
      ((IntegratedFragment) fragment).setVisibleToUser(visible);
    }
  }
}
