/*
 * Tracks whether the fragment is really seen by combining three flags: isVisible(), a parent
 * visibility pushed in through setVisibleToUser, and the user-visible hint. onQueryFailed
 * recomputes that value on attach, view and activity creation, hide changes, hint changes, parent
 * visibility changes and detach, and calls onVisibilityChanged only when the value flips. The
 * integrator is held weakly and is handed to IntegratedFragment children together with the parent
 * visibility, so nested fragments push onto the same stack. integrateChild and segregateSelf
 * delegate to the integrator and do nothing once it is gone.
 */
package cn.mivaro.health.music.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 集成的Fragment基类。
 */

public class BaseIntegratedFragment extends BaseFragment implements IntegratedFragment {

  /**
   * Fragment对应的集成器。
   */
  private WeakReference<FragmentIntegrator> integrator;

  /**
   * Fragment的可见性。
   */
  private boolean parentVisible = false;
  private boolean pending = false;
  private boolean resumed = false;
  /**
   * Last reported combined visibility; it starts false, so the first time all three flags hold,
   * onVisibilityChanged(true) fires once.
   */
  private boolean lastVisible = false;
  /**
   * Seeded from the fragment's hint at construction; setUserVisibleHint keeps it current
   * afterwards.
   */
  private boolean userVisible = getUserVisibleHint();

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    onQueryFailed();
  }

  @CallSuper
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onQueryFailed();
  }

  /**
   * Hook with an empty default; subclasses override it to react when the combined visibility
   * changes.
   */
  public void onVisibilityChanged(boolean visible) {

  }

  @Override
  public void setIntegrator(FragmentIntegrator integrator) {
    this.integrator = new WeakReference<FragmentIntegrator>(integrator);
  }

  @Nullable
  public FragmentIntegrator getIntegrator() {
    return integrator.get();
  }

  /**
   * 将指定的Fragment添加至栈顶。
   * 
   * @param child Fragment
   */
  public void integrateChild(Fragment child) {
    FragmentIntegrator integrator = this.integrator.get();

    if (integrator != null) {
      integrator.integrateFragment(child);
    }
  }

  /**
   * 将自身从Fragment栈上移除。
   */
  public void segregateSelf() {
    FragmentIntegrator integrator = this.integrator.get();

    if (integrator != null) {
      integrator.segregateFragment(this);
    }
  }

  @Override
  public boolean interceptBackPress() {
    // Default back handling removes this fragment itself and always consumes the press.
    segregateSelf();
    return true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Children added before attach missed the value forwarded by setVisibleToUser, so the stored
    // parent visibility is replayed to them here.
    for (Fragment fragment : getChildFragmentManager().getFragments()) {
      if (fragment instanceof IntegratedFragment) {
        ((IntegratedFragment) fragment).setVisibleToUser(parentVisible);
      }
    }
    onQueryFailed();
  }


  @Override
  public void onDetach() {
    super.onDetach();
    onQueryFailed();
  }

  @Override
  public void setVisibleToUser(boolean visible) {
    // Stored before the attach check so onAttach and onAttachFragment can forward it later; until
    // the fragment is attached, children are skipped.
    parentVisible = visible;

    if (getContext() == null) {
      return;
    }

    for (Fragment fragment : getChildFragmentManager().getFragments()) {
      if (fragment instanceof IntegratedFragment) {
        ((IntegratedFragment) fragment).setVisibleToUser(visible);
      }
    }
    onQueryFailed();
  }

  @Override
  protected List<Releasable> createReleasables() {
    return null;
  }

  private void onQueryFailed() {
    // Example: shown, parent visible and hint true gives true; a later hide makes isVisible()
    // false, so the callback fires once with false.
    boolean visible = isVisible() && parentVisible && userVisible;

    if (lastVisible != visible) {
      lastVisible = visible;
      onVisibilityChanged(lastVisible);
    }

  }

  @Override
  public void onAttachFragment(Fragment childFragment) {
    if (childFragment instanceof IntegratedFragment) {
      IntegratedFragment integrated = (IntegratedFragment) childFragment;
      // Children get this fragment's integrator rather than their own, so integrateChild from a
      // nested fragment pushes onto the same activity stack.
      integrated.setIntegrator(getIntegrator());
      integrated.setVisibleToUser(parentVisible);
    }
    super.onAttachFragment(childFragment);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    onQueryFailed();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    onQueryFailed();
  }

}
