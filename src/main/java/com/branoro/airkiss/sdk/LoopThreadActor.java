/*
 * Base for a background worker that repeatedly calls loop() on its own thread. start() runs
 * onStart on the caller's thread and then spawns a thread running LoopRunnable. stop() works in
 * two phases: an external call moves Running to Stopping, interrupts the thread and runs onStop.
 * The loop thread's own final stop call then moves Stopping to Stopped, after which the actor can
 * be started again.
 */
package com.branoro.airkiss.sdk;

import android.util.Log;

/**
 * LoopThreadActor负责在后台线程循环执行某个接口，直到该接口返回false退出循环
 * 或者外部调用取消动作!!!
 */
abstract class LoopThreadActor {
    /**
     * Simple name of the concrete subclass, used as the log tag, for example "UdpSender".
     */
    final String name = getClass().getSimpleName();

    enum Status {
        Running, Stopped, Stopping
    }

    /**
     * 状态
     */
    Status status = Status.Stopped;
    /**
     * May be null, in which case loop errors are dropped.
     */
    ErrorListener errorListener;

    /**
     * 线程Runnable
     */
    private Runnable loopRunnable = new LoopRunnable(this);
    /**
     * Replaced on every start; one loopRunnable instance is shared by all threads an actor
     * creates.
     */
    private Thread thread;

    /**
     * Holds the value passed to the latest stop call, which LoopRunnable reads to decide whether
     * to report.
     */
    boolean reportErrors = true;


    synchronized void setStatus(Status status) {
        this.status = status;
    }

    /**
     * 子类复写该接口，以便在循环之前初始化某些需要在启动前触发的动作
     * 注意该方法是在当前线程调用
     */
    protected void onStart() throws MDAirkissException {

    }

    public void setErrorListener(ErrorListener el) {
        this.errorListener = el;
    }

    /**
     * 停止线程并回调onStop方法，调用后可重新启动线程
     */
    void stop(boolean reportErrors) {
        // 状态为停止时,直接返回
        if (status == Status.Stopped) {
            // Makes repeated stop calls harmless once the actor is fully stopped.
            if (Config.LOGGABLE) {
                Log.i(name, "actor is already stopped..");
            }
            return;
        }

        // 是否需要报告中断异常
        this.reportErrors = reportErrors;

        // 状态非stopped,针对两种状态分别处理
        if (status == Status.Running) {
            // 运行状态,停止actor
            if (Config.LOGGABLE) {
                Log.i(name, "stopping actor..");
            }
            // Stopping is set before the interrupt, so the error that follows is judged with the
            // new status and reportErrors. The interrupt wakes Thread.sleep, but a blocked
            // DatagramSocket receive is not woken by it, so closing the socket in onStop is what
            // ends that.
            setStatus(Status.Stopping);
            thread.interrupt();

            onStop();
        } else if (status == Status.Stopping) {
            // 停止状态,actor停止完成
            if (Config.LOGGABLE) {
                Log.i(name, "actor is stopped..");
            }
            // Reached from LoopRunnable's final call once the loop has exited.
            setStatus(Status.Stopped);
        }
    }

    /**
     * 需要停止动作的资源应在此停止
     */
    protected void onStop() {

    }

    /**
     * 功能与{@link Runnable#run()}基本一致,返回true继续loop,返回false结束loop
     */
    protected abstract boolean loop() throws MDAirkissException, InterruptedException;

    public boolean isRunning() {
        return status == Status.Running;
    }

    /**
     * 启动关联的runnable线程
     */
    public void start() throws MDAirkissException {
        // 状态为already,直接抛异常
        if (isRunning()) {
            if (Config.LOGGABLE) {
                Log.w(name, "actor is already running..");
            }
            // Only Running is rejected; an actor in Stopping may be started and then gets a second
            // thread.
            throw new IllegalStateException("actor is already running.");
        }

        // 状态运行中
        setStatus(Status.Running);
        try {
            // 执行预处理操作onStart
            onStart();
        } catch (MDAirkissException e) {
            // 预处理抛异常
            setStatus(Status.Stopped);
            throw e;
        }

        // 预处理完成后,启动loopRunnable线程
        thread = new Thread(loopRunnable);
        thread.start();
    }


    /**
     * 外部异常监听器,把异常信息通知到外部，让外部处理
     */
    interface ErrorListener {
        /**
         * @param actor 出错的actor
         * @param e     循环中抛出的异常
         */
        void onError(LoopThreadActor actor, MDAirkissException e);
    }

}
