/*
 * Collects devices parsed from LAN discovery replies during one scan round and fans results out to
 * the registered observers. BroadcastManager calls startCollect at the start of a round,
 * updateSingleData for each received packet, and stopCollect when the round's send task ends.
 * stopCollect gives period observers a snapshot of all devices and single observers a null, then
 * empties the map. Devices are keyed by serial number, so repeated replies from one device within
 * a round keep only the latest. The concurrent map and copy-on-write set let receiver callbacks,
 * send task callbacks and registration calls use them at the same time.
 */
package com.branoro.msmartsdk.common.configure;

import com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manage observers for {@link BroadcastManager}.<br>
 * Note: !This is the internal module interface. Do not use it.
 * <br>
 *
 */
public class BroadcastObserverManager {

    private ConcurrentHashMap<String, DataDevice> deviceMap;

    private CopyOnWriteArraySet<IObserve> observers;

    public enum ObserverType{
        PERIOD,TIMING,SINGLE
    }

    public BroadcastObserverManager() {
        deviceMap = new ConcurrentHashMap<String,DataDevice>();
        observers = new CopyOnWriteArraySet<>();
    }

    /**
     * Add an observer to be notified.
     *
     * @param observer
     * @throws NullPointerException if the observer is null.
     */
    public void addObserver(final IObserve observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // Membership uses each observer's equals. For BaseBroadcastObserver subclasses that
        // compares callbacks, so a second observer with the same callback but a different filter
        // is not added.
        if(!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Get current observers size.
     *
     * @return the number of observers.
     */
    public int getObserversSize() {
        return observers.size();
    }

    /**
     * Remove an observer.
     *
     * @param observer the observer to remove.
     */
    public void deleteObserver(final IObserve observer) {
        observers.remove(observer);
    }

    /**
     * Remove an observer.
     *
     * @param callback the callback work for observer to remove.
     */
    public void deleteObserver(final RequestCallback callback) {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so removing inside the loop is
        // allowed; only the first matching observer is removed.
        for(IObserve observer:observers){
            if(observer.getCallBack().equals(callback)){
                observers.remove(observer);
                return;
            }
        }
    }

    /**
     * Remove all observers.
     */
    public void deleteObservers() {
        observers.clear();
    }

    public void startCollect() {
        clearGarbage();
    }

    public void updateSingleData(byte[] data) {
        // Packets that fail to parse, carry another body type or lack a serial number are dropped
        // without notifying anyone.
        DataMessageAppliances appliances = Util.parse(data);
        if (appliances == null || !(appliances.mDataBody instanceof DataBodyNetLanBroadcastResponse)) {
            return;
        }
        DataBodyNetLanBroadcastResponse response = (DataBodyNetLanBroadcastResponse) appliances.mDataBody;
        if (response.getDeviceSN() == null) {
            return;
        }

        // a device already collected with the same SN is replaced
        DataDevice device = new DataDevice();
        device.setSSID(response.getSSID());
        device.setDeviceId(appliances.mDeviceID);
        // The device type is derived from the reply's SSID, not from the message header.
        device.setType(Util.getDeviceTypeFromSSID(response.getSSID()));
        device.setSubType(appliances.mDeviceSubType);
        device.setProtocolVersion(appliances.mDeviceProtocol);
        device.setIP(response.getDeviceIP());
        device.setSN(response.getDeviceSN());
        device.setPort(response.getDevicePort());
        device.setIdentificationTimeOut(response.getIdentificationTimeOut());
        device.setIdentificationType(response.getIdentificationType());
        device.setMAC(response.getMAC());
        device.setConfigureType(response.getUdpVersion());
        device.setRandomCode(response.getRandomCode());
        device.setSlDataLength(response.getSlDataLength());
        device.setSlData(response.getSLData());
        if (!deviceMap.containsKey(response.getDeviceSN())) {
            deviceMap.put(response.getDeviceSN(), device);
        } else {
            deviceMap.replace(response.getDeviceSN(), device);
        }

        // Every observer sees each parsed device at once, on top of the round-end delivery in
        // stopCollect; a repeated reply delivers its device again.
        for(IObserve observer:observers){
            observer.update(this,device);
        }
    }

    public void stopCollect(){
        // The list is a copy, so clearing the map afterwards does not empty what period observers
        // received.
        ArrayList<DataDevice> list=new ArrayList<>();
        for(DataDevice device:deviceMap.values()){
            list.add(device);
        }

        for(IObserve observer:observers){
            if(observer instanceof PeriodBroadcastObserver) {
                observer.update(BroadcastObserverManager.this,list);
            }

            if(observer instanceof SingleBroadcastObserver){
                observer.update(BroadcastObserverManager.this,null);
            }
        }

        clearGarbage();
    }

    /**
     * Also called by startCollect, where any devices collected since the last stopCollect are
     * dropped without being delivered.
     */
    public void clearGarbage() {
        deviceMap.clear();
    }

    /**
     * on error
     * @param error the error passed to the callbacks of all observers
     */
    public void onError(MSmartError error) {
        // Only PeriodBroadcastObserver and SingleBroadcastObserver instances get the error, and
        // all observers stay registered.
        for(IObserve observer:observers){
            if(observer instanceof PeriodBroadcastObserver){
                ((PeriodBroadcastObserver)observer).getCallback().onError(error);
            }

            if(observer instanceof SingleBroadcastObserver){
                ((SingleBroadcastObserver)observer).getCallback().onError(error);
            }
        }
    }

}
