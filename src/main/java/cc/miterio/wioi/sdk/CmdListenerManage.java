/*
 * Keeps a registry of callback lists: one list for each listener kind declared in ICmdListener
 * (QA, QG, CL, DC, TS, MT, CS, RS, MP, US, NS) and one for socket status changes. Every list is a
 * static CopyOnWriteArrayList, so all instances share the same lists. Code registers listeners
 * through the instance returned by getInstance. The static getters hand the live list to whatever
 * code iterates it to deliver callbacks. Each add method skips a listener already present, and
 * each remove method deletes it if found.
 */
package cc.miterio.wioi.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CmdListenerManage {

    /**
     * Created lazily on the first getInstance call and never reset, so every later call returns
     * this same object.
     */
    private static CmdListenerManage instance;

    /**
     * A copy-on-write list copies its array on every add or remove, and its iterators walk a
     * snapshot. A loop delivering callbacks therefore never throws
     * ConcurrentModificationException, even if a callback registers or removes a listener while
     * the loop runs; that change shows up from the next iteration onward.
     */
    public static List<ICmdListener.QAListener> qaListeners = new CopyOnWriteArrayList<>();
    private static List<ICmdListener.QGListener> qgListeners = new CopyOnWriteArrayList<>();
    private static List<ICmdListener.CLListener> clListeners = new CopyOnWriteArrayList<>();
    private static List<ICmdListener.DCListener> dcListeners = new CopyOnWriteArrayList<>();
    private static List<ICmdListener.socketStatusChangeListener> socketStatusChangeListeners = new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.TSListener> tsListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.MTListener> mtListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.CSListener> csListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.RSListener> rsListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.MPListener> mpListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.USListener> usListeners=new CopyOnWriteArrayList<>();
    public static  List<ICmdListener.NSListener> nsListeners=new CopyOnWriteArrayList<>();

    /**
     * The lock is the class monitor, so two threads calling this at once cannot both see null and
     * build two instances.
     */
    public final static synchronized CmdListenerManage getInstance() {
        if (instance == null) instance = new CmdListenerManage();
        return instance;
    }


    /**
     * Returns the shared list itself rather than a copy, so changes made through it affect every
     * caller.
     */
    public static synchronized List<ICmdListener.QAListener> getQaLister() {
        return qaListeners;
    }

    /**
     * The contains check and the add run under this instance's lock, so two threads adding the
     * same listener through the singleton cannot both pass the check. Equality uses equals, so a
     * listener registered twice is stored and called once.
     */
    public synchronized void addQaListener(ICmdListener.QAListener listener) {
        if (!qaListeners.contains(listener)) qaListeners.add(listener);
    }

    /**
     * Removes the first element equal to the argument; if none matches, the list is left
     * unchanged.
     */
    public synchronized void removeQaListener(ICmdListener.QAListener listener) {
        qaListeners.remove(listener);
    }


    public static synchronized List<ICmdListener.QGListener> getQgLister() {
        return qgListeners;
    }

    public synchronized void addQgListener(ICmdListener.QGListener listener) {
        if (!qgListeners.contains(listener)) qgListeners.add(listener);
    }

    public synchronized void removeQgListener(ICmdListener.QGListener listener) {
        qgListeners.remove(listener);
    }


    /**
     * Takes no lock, unlike the QA and QG getters; it only returns the reference, and the list
     * handles concurrent reads itself.
     */
    public static List<ICmdListener.CLListener> getClLister() {
        return clListeners;
    }

    public synchronized void addClListener(ICmdListener.CLListener listener) {
        if (!clListeners.contains(listener)) clListeners.add(listener);
    }

    public synchronized void removeClListener(ICmdListener.CLListener listener) {
        clListeners.remove(listener);
    }

    public static List<ICmdListener.DCListener> getDcLister() {
        return dcListeners;
    }

    public synchronized void addDcListener(ICmdListener.DCListener listener) {
        if (!dcListeners.contains(listener)) dcListeners.add(listener);
    }

    public synchronized void removeDcListener(ICmdListener.DCListener listener) {
        dcListeners.remove(listener);
    }



    public static List<ICmdListener.socketStatusChangeListener> getSocketStatusChangelister() {
        return socketStatusChangeListeners;
    }

    /**
     * Registration for connection state callbacks follows the same duplicate check as the command
     * listeners.
     */
    public synchronized void addSocketStatusChangelister(ICmdListener.socketStatusChangeListener listener) {
        if (!socketStatusChangeListeners.contains(listener)) socketStatusChangeListeners.add(listener);
    }

    public synchronized void removeSocketStatusChangelister(ICmdListener.socketStatusChangeListener listener) {
        socketStatusChangeListeners.remove(listener);
    }




    /**
     * The getters from here to the end are static synchronized again, so they lock the class
     * monitor, while add and remove lock the instance.
     */
    public static synchronized List<ICmdListener.TSListener> getTsLister() {
        return tsListeners;
    }

    public synchronized void addTsListener(ICmdListener.TSListener listener) {
        if (!tsListeners.contains(listener)) tsListeners.add(listener);
    }

    public synchronized void removeTsListener(ICmdListener.TSListener listener) {
        tsListeners.remove(listener);
    }


    public static synchronized List<ICmdListener.MTListener> getMtLister() {
        return mtListeners;
    }

    public synchronized void addMtListener(ICmdListener.MTListener listener) {
        if (!mtListeners.contains(listener)) mtListeners.add(listener);
    }

    public synchronized void removeMtListener(ICmdListener.MTListener listener) {
        mtListeners.remove(listener);
    }


    public static synchronized List<ICmdListener.CSListener> getCsLister() {
        return csListeners;
    }

    public synchronized void addCsListener(ICmdListener.CSListener listener) {
        if (!csListeners.contains(listener)) csListeners.add(listener);
    }

    public synchronized void removeCsListener(ICmdListener.CSListener listener) {
        csListeners.remove(listener);
    }


    public static synchronized List<ICmdListener.RSListener> getRsLister() {
        return rsListeners;
    }

    public synchronized void addRsListener(ICmdListener.RSListener listener) {
        if (!rsListeners.contains(listener)) rsListeners.add(listener);
    }

    public synchronized void removeRsListener(ICmdListener.RSListener listener) {
        rsListeners.remove(listener);
    }

    public static synchronized List<ICmdListener.MPListener> getMpLister() {
        return mpListeners;
    }

    public synchronized void addMpListener(ICmdListener.MPListener listener) {
        if (!mpListeners.contains(listener)) mpListeners.add(listener);
    }

    public synchronized void removeMpListener(ICmdListener.MPListener listener) {
        mpListeners.remove(listener);
    }


    public static synchronized List<ICmdListener.USListener> getUsLister() {
        return usListeners;
    }

    public synchronized void addUsListener(ICmdListener.USListener listener) {
        if (!usListeners.contains(listener)) usListeners.add(listener);
    }

    public synchronized void removeUsListener(ICmdListener.USListener listener) {
        usListeners.remove(listener);
    }



    /**
     * Like every getter here, returns the live list that add and remove change.
     */
    public static synchronized List<ICmdListener.NSListener> getNsLister() {
        return nsListeners;
    }

    public synchronized void addNsListener(ICmdListener.NSListener listener) {
        if (!nsListeners.contains(listener)) nsListeners.add(listener);
    }

    /**
     * Removing a listener that was never added is a harmless no-op.
     */
    public synchronized void removeNsListener(ICmdListener.NSListener listener) {
        nsListeners.remove(listener);
    }


}
