/*
 * Runs InternalRequest tasks on an executor and groups their handles by Context, so all requests
 * started for a Context can be cancelled together. execute submits the request, wraps it in an
 * InternalHandle and appends it to the Context's list, pruning handles that report
 * shouldBeGarbageCollected. cancelRequests detaches one Context's list and cancels its handles on
 * a background pool, on the executor or inline, depending on mode and calling thread.
 * cancelAllRequests does this for every Context on the calling thread. release shuts down the
 * executors, after which execute can no longer submit work.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.os.Looper;

import com.branoro.msmartsdk.common.interfaces.IRelease;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//WARNING: must keep internal
//该类只在sdk内部使用，不对第三方开发者开放，以后任何人修改，不得对外开放
public class InternalClient implements IRelease {

    private ExecutorService backgroundExecutor;
    private ExecutorService executor;
    /**
     * Weak keys let an entry vanish once its Context is no longer reachable elsewhere. The map is
     * synchronized, but iteration and get-then-put sequences still lock it explicitly.
     */
    private final Map<Context, List<InternalHandle>> handlesByContext;
    /**
     * Static, so each new client overwrites it for all instances. cancelRequests chooses its
     * mode from this client's own executors.
     */
    private static boolean useSingleThread;
    public InternalClient(boolean isSingleThread) {
        useSingleThread = isSingleThread;
        // In single thread mode requests are queued on one thread and cancelling runs on a separate pool
        if (useSingleThread) {
            this.executor = Executors.newSingleThreadExecutor();
            this.backgroundExecutor = Executors.newCachedThreadPool();
        } else {
            this.executor = Executors.newCachedThreadPool();
            this.backgroundExecutor = null;
        }
        this.handlesByContext = Collections.synchronizedMap(new WeakHashMap<Context, List<InternalHandle>>());
    }

    public void cancelRequests(Context context) {
        if(context == null) {
            LogUtils.e("InternalClient","Passed null Context to cancelRequests");
            return;
        }

        final List<InternalHandle> handles = handlesByContext.get(context);
        // Removing the list first means requests executed afterwards for the same Context go into
        // a new list and are not cancelled by this call.
        handlesByContext.remove(context);

        if (backgroundExecutor != null)
        {
            if (backgroundExecutor != null) {
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        cancelHandles(handles);
                    }
                });
            }
        }
        else
        {
            // On the main thread the cancel work is handed to the cached pool; from any other
            // thread it runs inline before this method returns.
            if(android.os.Looper.myLooper() == android.os.Looper.getMainLooper() ) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        cancelHandles(handles);
                    }
                };
                executor.submit(r);
            } else {
                cancelHandles(handles);
            }
        }
    }

    private static void cancelHandles(List<InternalHandle> handles) {
        if(handles != null) {
            // Locks the synchronized list while iterating, as its iterator requires; execute holds
            // the same lock while pruning.
            synchronized (handles) {
                for(InternalHandle h : handles) {
                    h.cancel();
                }
            }
        }
    }

    public void cancelAllRequests() {
        // Holding the map lock keeps execute from adding a new list while values are iterated;
        // cancellation here always runs on the calling thread.
        synchronized (handlesByContext) {
            for(List<InternalHandle> list : handlesByContext.values()) {
                cancelHandles(list);
             }
            handlesByContext.clear();
        }
    }

    public InternalHandle execute(final Context context, InternalRequest request) {

        if( request == null ) {
            throw new IllegalArgumentException("request must not be null");
        }

        // The request is submitted before its handle is recorded, so it may already be running or
        // finished when the handle is added.
        executor.submit(request);

        InternalHandle handle = new InternalHandle(request);

        // With a null Context the handle is returned but never recorded, so only the caller can
        // cancel it.
        if (context != null) {

            List<InternalHandle> requestList;
            // Add request to request map
            synchronized (handlesByContext) {
                // The map lock makes lookup and insert one step, so two threads executing for the
                // same Context share a single list.
                requestList = handlesByContext.get(context);
                if (requestList == null) {
                    requestList = Collections.synchronizedList(new LinkedList<InternalHandle>());
                    handlesByContext.put(context, requestList);
                }
            }
            // Added outside the map lock; the synchronized list guards this add on its own.
            requestList.add(handle);

            // Remove dead handle from list to avoid unnecessary accumulation
            synchronized (requestList) {
                Iterator<InternalHandle> it = requestList.iterator();
                while(it.hasNext()) {
                    InternalHandle h = it.next();
                    if (h.shouldBeGarbageCollected()) {
                        it.remove();
                    }
                }
            }

        }

        return handle;
    }

    @Override
    public void release() {
        if (backgroundExecutor != null) {
            // shutdown lets already submitted tasks finish but rejects new ones, so a later
            // execute gets RejectedExecutionException from submit.
            backgroundExecutor.shutdown();
        }
        executor.shutdown();
        LogUtils.v("release");
    }
}
