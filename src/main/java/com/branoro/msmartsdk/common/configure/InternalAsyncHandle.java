package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.utils.LogUtils;

//WARNING: must keep internal
//该类只在sdk内部使用，不对第三方开发者开放，以后任何人修改，不得对外开放
public abstract class InternalAsyncHandle implements InternalHandleInterface {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int CANCEL_MESSAGE = 6;

    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart() {
        // nothing to do
    }

    /**
     * Fired when the request is finished, override to handle in your own code
     */
    public void onFinish() {
        // nothing to do
    }

    /**
     * Fired when the request is cancelled, override to handle in your own code
     */
    public void onCancel() {
        LogUtils.d("InternalAsyncHandle","Request got cancelled");
    }

    /**
     * Fired when a callback throws; logs the error and rethrows it as a RuntimeException
     */
    public void onUserException(Throwable error) {
        // Because this runs inside handleMessage, a callback's exception is rethrown on the main
        // thread.
        LogUtils.e("User-space exception detected: "+error.toString());
        throw new RuntimeException(error);
    }

    /**
     * Bound to the main looper, so every on* callback runs on the main thread whichever thread
     * sent the message.
     */
    private Handler handler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * Fired when a request returned successfully override to handle in your own code
     *
     * @param bundle     return bundle data
     */
    public abstract void onSuccess(Bundle bundle);

    /**
     * Fired when a request failed override to handle in your own code
     *
     * @param bundle     return bundle data
     */
    public abstract void onFailure(Bundle bundle);


    /**
     * Helper method for executing success callback.
     * @param bundle
     */
    @Override
    public final void sendSuccessMessage(Bundle bundle) {
        // The bundle is wrapped in an Object[] because handleMessage reads index 0 of an array.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{bundle}));
    }

    /**
     * Helper method for executing failure callback.
     * @param bundle
     */
    @Override
    public final void sendFailureMessage(Bundle bundle) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{bundle}));
    }
    /**
     * Helper method for executing start callback.
     */
    @Override
    public final void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }
    /**
     * Helper method for executing finish callback.
     */
    @Override
    public final void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }
    /**
     * Helper method for executing cancel callback.
     */
    @Override
    public final void sendCancelMessage() {
        sendMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    // Dispatches messages to the callbacks (runs on the main thread)
    protected void handleMessage(Message message) {

        try {
            Object response;

            switch (message.what) {
                case SUCCESS_MESSAGE:
                    // obj must be an Object[]. Anything else throws ClassCastException, which goes
                    // to onUserException.
                    response = ((Object[]) message.obj);
                    if (response != null && ((Object[]) response).length > 0) {
                        onSuccess((Bundle) ((Object[]) response)[0]);
                    } else {
                        LogUtils.e("SUCCESS_MESSAGE didn't got enough params");
                    }
                    break;
                case FAILURE_MESSAGE:
                    response = ((Object[]) message.obj);
                    if (response != null && ((Object[]) response).length > 0) {
                        onFailure( (Bundle) ((Object[]) response)[0] );
                    } else {
                        LogUtils.e("FAILURE_MESSAGE didn't got enough params");
                    }
                    break;
                case START_MESSAGE:
                    onStart();
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                case CANCEL_MESSAGE:
                    onCancel();
                    break;
            }
        } catch(Throwable error) {
            onUserException(error);
        }
    }

    protected void sendMessage(Message message) {
        // do not send messages if the current thread has been interrupted
        if (!Thread.currentThread().isInterrupted()) {
            if(handler != null) {
                handler.sendMessage(message);
            } else {
                throw new AssertionError("handler should not be null!");
            }
        }
    }

    /**
     * Takes a pooled Message with this instance's handler as target.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        return Message.obtain(handler, responseMessage, response);
    }

    static final class MessageHandler extends Handler {
        private final InternalAsyncHandle owner;

        MessageHandler(InternalAsyncHandle hasAsyncHandle, Looper looper) {
            super(looper);
            this.owner = hasAsyncHandle;
        }

        public final void handleMessage(Message message) {
            owner.handleMessage(message);
        }
    }
}
