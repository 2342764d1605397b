/*
 * Keeps one device's LAN link and relays its traffic. updateChannel stores the new address on the
 * DataDevice and starts a HeartBeatRequest, which connects a ChannelTcp through connectLan and
 * keeps sending a 0x7b message until connecting or sending fails, then releases the LAN state.
 * ChannelTcp passes each framed message to onReceive, which decrypts it, filters it, marks
 * matching pending requests and forwards the original bytes to the outer IReceiver through
 * callbackClient. ChannelTcp's connect and disconnect events arrive at onConnected and
 * onDisconnected, and the connected flag lets only changes of state reach the outer listener.
 * tcpChannel is read and replaced only in methods synchronized on this object.
 */
package com.branoro.msmartsdk.common.net.socket;

import android.content.Context;
import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetAppliances;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.IDataHeaderAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.BodyManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SecurityUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceChannel implements IDataHeaderAppliances, IReceiver, OnChannelTcpListener {

    private ChannelTcp tcpChannel;
    private OnChannelTcpListener listener;
    private IReceiver receiver;
    private InternalClient heartBeatClient;
    private InternalClient callbackClient;
    private Context context;
    private ConcurrentHashMap<Long, PendingMessage> pendingRequests;
    private DataDevice device;
    private AtomicBoolean connected;
    private AtomicReference<DataMessageAppliances> lastMessage = new AtomicReference<DataMessageAppliances>();
    /**
     * Highest status message id passed on; lower ids of type 0x40 or 0x44 are dropped. Reset to 0
     * on release and disconnect.
     */
    private int lastReportedMessageId = 0;

    public DeviceChannel(Context context, DataDevice deviceInfo, OnChannelTcpListener listener, IReceiver receiver) {

        this.device = deviceInfo;
        // Clears the address on the caller's device object, so it has no LAN endpoint until
        // updateChannel sets one.
        this.device.setIP("");
        this.device.setPort(0);

        this.listener = listener;
        this.context = context;
        this.receiver = receiver;
        connected = new AtomicBoolean();
        pendingRequests = new ConcurrentHashMap<Long, PendingMessage>();
        heartBeatClient = new InternalClient(true);
        callbackClient = new InternalClient(false);

    }

    public synchronized DataDevice getDevice() {
        return device;
    }

    public void updateChannel(String ip, int port) {
        // Already connected to this address: the running heart beat is left alone.
        if (isConnectedTo(ip, port)) {
            return;
        }
        this.getDevice().setIP(ip);
        this.getDevice().setPort(port);

        // Old heart beats are cancelled first, and the address is set before the new request is
        // built because HeartBeatRequest copies ip and port when it is created.
        heartBeatClient.cancelAllRequests();

        heartBeatClient.execute(context, new HeartBeatRequest(new InternalAsyncHandle() {

            @Override
            public final void onCancel() {
                super.onCancel();
                LogUtils.i("DeviceChannel", "heart beat task has been cancelled : sn = " + getDevice().getSN() + " | ip = " + getDevice().getIP());
            }

            @Override
            public final void onSuccess(Bundle bundle) {

            }

            @Override
            public final void onFailure(Bundle bundle) {


            }
        }));

    }

    @Override
    public synchronized int onReceive(byte[] bytes) {
        if (bytes == null) {
            LogUtils.e("DeviceChannel", "receive bytes invalid ");
            return 1;
        }

        // Decrypts the frame; an undecryptable frame returns 1 and is not forwarded.
        DataMessageAppliances message = new SecurityUtils().getLanDecrypt(bytes);
        if (message == null) {
            LogUtils.e("DeviceChannel", "onReceive parse bytes failed :" + Util.bytesToSpaceHexString(bytes));
            return 1;
        }

        // messages of this type are not passed on
        if (message.mMessageType == -32645) {
            return 0;
        }


        LogUtils.d("Receive : " + Util.bytesToSpaceHexString(new BodyManager().parcel(message)) + "\nMessageId : " + message.mMessageId);

        switch (message.mMessageType) {

            case 0x40:
            case 0x44:
                // Out-of-order status is dropped: with 5 already reported, id 3 returns 0
                // unforwarded, while id 5 again still passes.
                if (message.mMessageId < lastReportedMessageId) {
                    LogUtils.e("DeviceChannel", "do not report device status : messageId = " + this.lastReportedMessageId);
                    return 0;
                } else {
                    LogUtils.d("DeviceChannel", "report device status : messageId = " + message.mMessageId);
                }
                this.lastReportedMessageId = message.mMessageId;
                break;
            case -32736:
                // Only the first pending entry with this id is marked responded.
                Iterator<PendingMessage> it0 = pendingRequests.values().iterator();
                while (it0.hasNext()) {
                    PendingMessage request = it0.next();
                    if (request.messageId == message.mMessageId) {
                        request.responded.set(true);
                        break;
                    }
                }
                notifyReceiver(bytes);
                return 0;
            default:
                Iterator<PendingMessage> it = pendingRequests.values().iterator();
                while (it.hasNext()) {
                    PendingMessage request = it.next();
                    if (request.messageId == message.mMessageId) {
                        request.responded.set(true);
                        break;
                    }
                }
                break;

        }
        notifyReceiver(bytes);
        return 0;
    }

    /**
     * Wraps the original, still-encrypted bytes in a Bundle; the CallbackRequest hands that Bundle
     * to onSuccess, which passes them to the outer receiver.
     */
    private void notifyReceiver(byte[] data) {
        LogUtils.d("DeviceChannel" + "  ------------callOnReceive!!!!");
        Bundle bundle = new Bundle();
        bundle.putByteArray(Code.BUNDLE_KEY_DATA, data);
        callbackClient.execute(context, new CallbackRequest(new InternalAsyncHandle() {

            @Override
            public final void onSuccess(Bundle bundle) {
                if (receiver != null) {
                    LogUtils.d("DeviceChannel" + "  ------------callOnReceive!!!!" + "-----------" + "onSuccess");
                    receiver.onReceive(bundle.getByteArray(Code.BUNDLE_KEY_DATA));
                }

            }

            @Override
            public final void onFailure(Bundle bundle) {


            }
        }, bundle));
    }

    /**
     * Cancels heart beats before closing the socket, then clears the pending, last-message and
     * status-order state and the stored address.
     */
    public void releaseLanChannel() {

        heartBeatClient.cancelAllRequests();
        closeTcpChannel();
        pendingRequests.clear();
        lastMessage.set(null);
        this.lastReportedMessageId = 0;

        this.getDevice().setIP("");
        this.getDevice().setPort(0);
        LogUtils.d("DeviceChannel", "release lan channel : sn = " + getDevice().getSN() + " | device: " + getDevice().toString());
    }

    public void releaseWanChannel() {
        this.lastReportedMessageId = 0;

        LogUtils.d("DeviceChannel", "release wan channel : sn = " + getDevice().getSN() + " | device: " + getDevice().toString());
    }

    public void release() {
        releaseLanChannel();
        releaseWanChannel();
    }

    private synchronized boolean isConnectedTo(String ip, int port) {
        return tcpChannel != null && tcpChannel.match(ip, port) && tcpChannel.isOk();
    }

    private synchronized boolean connectLan(String ip, int port) {
        if (isConnectedTo(ip, port)) {
            return true;
        }

        if (tcpChannel == null) {
            // Created once with this object as listener and reused by later connects until
            // closeTcpChannel drops it.
            tcpChannel = new ChannelTcp(this.getDevice().getSN(), this);
        }


        // Holds the lock while init makes up to five connect attempts.
        boolean ret = (tcpChannel.init(ip, port) == 0);

        if (!ret) {
            LogUtils.e("DeviceChannel", "create lan channel failed: IP = " + ip + " | Port = " + port + " | sn = " + getDevice().getSN());
            // releaseLanChannel sets tcpChannel to null, which is why it is checked again below.
            releaseLanChannel();
        } else {
            LogUtils.d("DeviceChannel", "create lan channel success: IP = " + ip + " | Port = " + port + " | sn = " + getDevice().getSN());
        }
        // Frames reach onReceive only after a successful connect.
        if (tcpChannel != null) tcpChannel.setReceiver(ret ? this : null);

        return ret;
    }

    private synchronized void closeTcpChannel() {
        if (tcpChannel != null) {
            // The receiver is detached before uninit so no further frames reach onReceive; uninit
            // then fires onDisconnected.
            tcpChannel.setReceiver(null);
            tcpChannel.uninit();
            tcpChannel = null;
        }

    }

    private synchronized boolean sendLan(byte[] buffer) {
        if (tcpChannel == null) {
            LogUtils.d("DeviceChannel", "send lan data failed: channel is null");
            return false;
        }
        // True only when send returns 0; send also returns 0 when its watchdog closes the link
        // after that write.
        return (tcpChannel.send(buffer) == 0);
    }

    /**
     * A request waiting for a reply; onReceive sets responded when a message with the same id
     * arrives.
     */
    final class PendingMessage {
        int messageId;
        AtomicBoolean responded;
    }

    /**
     * Carries a Bundle that runRequest passes straight to the handler's onSuccess.
     */
    final class CallbackRequest extends InternalRequest {
        private Bundle bundle;

        public CallbackRequest(InternalHandleInterface handler, Bundle bundle) {
            super(handler);
            this.bundle = bundle;
        }

        @Override
        protected final void runRequest() throws Throwable {
            callOnSuccess(bundle);
        }
    }

    final class HeartBeatRequest extends InternalRequest {

        /**
         * Loop flag, cleared after the first failed connect or send.
         */
        private boolean running;
        private String ip;
        private int port;
        private String sn;
        private AtomicBoolean wakeSignal;

        public HeartBeatRequest(InternalHandleInterface handler) {
            super(handler);
            this.running = true;
            // Copies the address at construction, so later device changes do not redirect this
            // request.
            this.ip = getDevice().getIP();
            this.port = getDevice().getPort();
            this.sn = getDevice().getSN();
            this.wakeSignal = new AtomicBoolean();
        }

        protected final void runRequest() throws Throwable {
            while (this.running) {

                // Reconnects only when not already connected to this address.
                boolean result = isConnectedTo(this.ip, this.port);

                if (!result) {
                    result = connectLan(this.ip, this.port);
                }

                if (result) {

                    // Heart beat is a 0x7b message with an empty net body for this device.
                    DataMessageAppliances message = new DataMessageAppliances(getDevice().getType(), getDevice().getHexDeviceId(), (short) 0x7b).setDataBody(new DataBodyNetAppliances());


                    result = sendLan(Util.parcel(message, true));
                    LogUtils.d(TAG, "send heart beat : sn = " + this.sn + " | ip=" + this.ip + " | port = " + this.port + " | result= " + result);
                    if (result) {
                        // After a successful send, calls waitForNextMove with 10000 ms before the
                        // next heart beat.
                        waitForNextMove(wakeSignal, 1000 * 10);
                    } else {
                        running = false;
                        // Stops the loop and releases the LAN link, which also cancels this
                        // heart-beat client's requests.
                        releaseLanChannel();
                        LogUtils.e(TAG, "send heart beat failed: send failed");
                    }
                } else {
                    running = false;
                    releaseLanChannel();
                    LogUtils.e(TAG, "send heart beat failed : check tcp failed");
                }
            }
        }
    }

    @Override
    public void onConnected(String sn, String ip, int port) {
        // Forwards only the change from disconnected to connected; repeated connect events are
        // ignored.
        if (connected.get()) {
            return;
        }
        connected.set(true);

        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putString("ip", ip);
        bundle.putInt("port", port);

        callbackClient.execute(context, new CallbackRequest(new InternalAsyncHandle() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (listener != null) {
                    listener.onConnected(bundle.getString("sn"), bundle.getString("ip"), bundle.getInt("port"));
                }
            }

            @Override
            public void onFailure(Bundle bundle) {

            }
        }, bundle));
    }

    @Override
    public void onDisconnected(final String sn, final String ip, final int port) {
        // The cleanup is scheduled on every disconnect event, including those from failed connect
        // attempts, but the outer listener is told only when the state was connected.
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putString("ip", ip);
        bundle.putInt("port", port);


        callbackClient.execute(context, new CallbackRequest(new InternalAsyncHandle() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Clears the same state as releaseLanChannel, then clears connected before telling
                // the listener, so it is told only once.
                heartBeatClient.cancelAllRequests();
                closeTcpChannel();
                lastMessage.set(null);
                lastReportedMessageId = 0;
                pendingRequests.clear();

                getDevice().setIP("");
                getDevice().setPort(0);

                if (connected.get()) {
                    connected.set(false);
                    if (listener != null) {
                        listener.onDisconnected(bundle.getString("sn"), bundle.getString("ip"), bundle.getInt("port"));
                    }
                }
            }

            @Override
            public void onFailure(Bundle bundle) {

            }
        }, bundle));

    }
}
