package com.mivaro.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;

/**
 * Callbacks of AudioPlayerService to the clients registered with addCallback. Besides what the
 * names say: onCompletion reports the start of buffering, onRelease its end, onBufferingUpdate
 * the index of the finished item, onModeChanged a play error code, onVolumeChanged the new loop
 * mode and onError(String) the new speed. Clients live in the service's process (see
 * MediaPlayerController).
 */
public interface MediaPlayerStatusListener extends IInterface {

    void onPrepared() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onPause() throws RemoteException;

    void onError(String speed) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onBufferingUpdate(int index) throws RemoteException;

    void onPositionChanged(int position) throws RemoteException;

    void onVolumeChanged(int loopMode) throws RemoteException;

    void onItemChanged(AudioItem item) throws RemoteException;

    void onListChanged(AudioList list) throws RemoteException;

    void onModeChanged(int errorCode) throws RemoteException;

    void onRelease() throws RemoteException;

    abstract class Stub extends Binder implements MediaPlayerStatusListener {

        private static final String DESCRIPTOR = "com.mivaro.player.MediaPlayerStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
