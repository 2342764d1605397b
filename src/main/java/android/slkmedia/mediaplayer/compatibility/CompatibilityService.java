/*
 * A bound service whose binder is a Messenger over a ServiceHandler, so clients reach it through
 * messages. The handler is attached to the service in onCreate and detached in onDestroy. It also
 * stores the hardware video decode setting in shared preferences.
 */
package android.slkmedia.mediaplayer.compatibility;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Messenger;
import android.slkmedia.mediaplayer.nativehandler.NativeCallback;
import android.util.Log;

public class CompatibilityService extends Service implements HardwareDecodeListener, NativeCallback {
	private static final String TAG = "CompatibilityService";

	private ServiceHandler serviceHandler = new ServiceHandler(this);
	private Messenger messenger = new Messenger(serviceHandler);
	
	@Override
	public void setVideoHardwareDecode(int videoHardwareDecode) {
		// MODE_MULTI_PROCESS and a synchronous commit let other processes reading this preferences
		// file see the value; the log reads it back, with -1 if absent.
		SharedPreferences preferences = this.getSharedPreferences("SLKMediaPlayer", MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("VideoHardwareDecode", videoHardwareDecode);
		editor.commit();
		Log.i(TAG, "VideoHardwareDecode : " + String.valueOf(preferences.getInt("VideoHardwareDecode", -1)));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.currentThread().setName("android.slkmedia.mediaplayer.compatibility.CompatibilityService:remote:MainThread");
		serviceHandler.attach(this);
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		serviceHandler.detach();
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
}
