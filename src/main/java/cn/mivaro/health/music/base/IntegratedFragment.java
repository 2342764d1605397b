package cn.mivaro.health.music.base;

/**
 * 集成Fragment接口，实现此接口的Fragment可以被集成到FragmentIntegratorActivity中。
 */

public interface IntegratedFragment {

    /**
     * 为Fragment设置对应集成器。
     *
     * @param integrator Fragment对应的Activity
     */
    void setIntegrator(FragmentIntegrator integrator);

    /**
     * 设置Fragment是否对用户可见。
     *
     * @param visible Fragment是否可见
     */
    void setVisibleToUser(boolean visible);

    /**
     * 是否拦截返回键事件。
     *
     * @return 是否拦截返回键事件。
     */
    boolean interceptBackPress();
}
