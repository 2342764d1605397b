package com.mivaro.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.mivaro.player.bean.AudioList;

/**
 * Control interface of AudioPlayerService, handed out to binds that carry the extra
 * "fromInternalBinding". Several names do not say what the service does with them (seekTo plays
 * an index, setVolume deletes an item, ...): see AudioPlayerService.RemoteBinder.
 * The service runs in the app's own process, so a client's binder is the service's Stub itself
 * and asInterface hands that object over.
 */
public interface MediaPlayerController extends IInterface {

    void start() throws RemoteException;

    void seekTo(int index) throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    void reset() throws RemoteException;

    void setVolume(int index) throws RemoteException;

    void setSpeed2(int position) throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    void setDataSource(String speed) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    void openList(AudioList list, int index) throws RemoteException;

    void openListAt(AudioList list, int index, int position) throws RemoteException;

    AudioList getCurrentAudioList() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    void addCallback(MediaPlayerStatusListener listener) throws RemoteException;

    void removeCallback(MediaPlayerStatusListener listener) throws RemoteException;

    boolean isLooping() throws RemoteException;

    int getState() throws RemoteException;

    String getDataSource() throws RemoteException;

    abstract class Stub extends Binder implements MediaPlayerController {

        private static final String DESCRIPTOR = "com.mivaro.player.MediaPlayerController";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The controller behind the binder, or null for none (or a binder of another kind). */
        public static MediaPlayerController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MediaPlayerController ? (MediaPlayerController) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
