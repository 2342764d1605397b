/*
 * Runner step that reads from its ChannelBio with timeout 10000, returning 0 when no channel is
 * set.
 */
package com.branoro.msmartsdk.common.net.socket;

public class ChannelBioRunner extends Runner {
    private ChannelBio channel;
    public ChannelBioRunner(ChannelBio channelBio)
    {
        this.channel = channelBio;
    }

    @Override
    protected int process() {
        return channel != null ? channel.receive(10000): 0;
    }
}
