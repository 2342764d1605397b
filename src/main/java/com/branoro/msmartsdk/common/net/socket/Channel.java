/*
 * Base for a channel to one host and port: it stores the endpoint and the IReceiver that incoming
 * data goes to, and subclasses supply the connection through isOk, send and receive.
 */
package com.branoro.msmartsdk.common.net.socket;

public abstract class Channel implements IResult {
    protected String mHost;
    protected int mPort;
    protected IReceiver mReceiver;
    public abstract boolean isOk();
    protected abstract int receive(int timeOut);
    public abstract int send(byte[] data);

    public String toString()
    {
        return new StringBuffer("Channel<mHost:").append(mHost).append(",mPort:").append(mPort).append(super.toString()).append(">").toString();
    }

    public int init(String host, int port)
    {
        int ret = 0;
        mHost = host;
        mPort = port;
        return ret;
    }

    /**
     * Reconnects to the stored endpoint; uninit runs first because the subclasses close their
     * socket there.
     */
    public int reinit()
    {
        uninit();
        return init(mHost,mPort);
    }

    public int uninit()
    {
        int ret = 0;
        return ret;
    }

    public int setReceiver(IReceiver receiver)
    {
        int ret = 0;
        mReceiver = receiver;
        return ret;
    }

    public boolean match(String host, int port)
    {
        // A null stored host matches only a null argument; otherwise hosts are compared with
        // equals.
        return (mHost != null ? mHost.equals(host): mHost == host) && (mPort==port);
    }
}
