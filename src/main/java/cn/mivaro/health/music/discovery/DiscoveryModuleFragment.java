/*
 * Shows a discovery module's audio list and plays it through a bound player service. On activity
 * creation it lays out the header, wires clicks, reads the title and query text from the
 * arguments, binds the service and asks the presenter for the list, whose result fills the header
 * and adapter. Playback state is synced only once both the list and the service are present, and
 * whichever arrives last triggers it, from onQuerySuccess or onServiceConnected. Player callbacks
 * are turned into handler messages, so adapter and view updates run on the main thread. Equality
 * of the shown list's id with currentAudioListId decides whether taps act on the playing list or
 * open this list afresh.
 */
package cn.mivaro.health.music.discovery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivaro.health.music.R;
import cn.mivaro.health.music.base.BaseIntegratedFragment;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.activity.MediaPlayerActivity;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.service.AudioPlayerService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现专辑列表界面。
 */
public class DiscoveryModuleFragment extends BaseIntegratedFragment
		implements DiscoveryModuleContract.View2, View.OnClickListener {

	/**
	 * Used only as the log tag.
	 */
	private final static String PAGE_TITLE = "DiscoveryModuleListActivity";
	/**
	 * Argument keys read in initData; a missing key leaves moduleTitle or queryText null.
	 */
	private final static String EXTRA_MUSIC_MODULE_TITLE = "music_module_title";
	private final static String EXTRA_MUSIC_MODULE_QUERY_TEXT = "music_module_query_text";

	/**
	 * MSG_STATUS_FINE re-reads play state, MSG_ERROR carries a code in arg1, MSG_UPDATE_LIST
	 * carries the player's new list in obj.
	 */
	private static final int MSG_STATUS_FINE = 1;
	private static final int MSG_ERROR = 2;
	private static final int MSG_UPDATE_LIST = 3;

	// 播放器上报的音频失效错误码
	private static final int ERROR_URI = 2306;

	private TextView albumName;
	private TextView songCountView;
	private ImageView albumCover;
	private View cover;
	private TextView playAllText;
	private TextView changeText;
	private RecyclerView recyclerView;
	private ImageView iconBack;
	private ImageView playAllIcon;

	private Context context;

	private DiscoveryModuleContract.Presenter presenter;
	private DiscoveryModuleAdapter adapter;

	/**
	 * List from the last successful query; null until the first result arrives.
	 */
	private AudioList audioList;
	/**
	 * Id of the list the player is on, set by syncPlaybackState and MSG_UPDATE_LIST; a match with
	 * audioList's id means this page shows the playing list.
	 */
	private String currentAudioListId;

	/**
	 * Null until onServiceConnected and again after a disconnect, so each call site checks it
	 * first.
	 */
	private MediaPlayerController playerService;
	private PlaybackCallback playbackCallback;
	private MessageHandler handler;

	private String moduleTitle;
	private String queryText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is used both to bind and to unbind the service, so the same context
		// must reach onDestroy.
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_discovery_module_list,container,false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because bindListeners sets a listener on the adapter it
		// creates, and initData comes last so a query result finds the adapter ready.
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * The cover, the overlay view and the back icon are pushed down by the status bar height plus
	 * a fixed dimension; for example, a 72px bar and a dp_196 of 588px give both cover views a
	 * height of 660px.
	 */
	private void initViews(){
		albumName = getView().findViewById(R.id.album_name);
		songCountView = getView().findViewById(R.id.tv_number_songs);
		albumCover = getView().findViewById(R.id.album_cover);
		cover = getView().findViewById(R.id.cover);
		playAllText = getView().findViewById(R.id.tv_play_all);
		changeText = getView().findViewById(R.id.tv_change);
		recyclerView = getView().findViewById(R.id.album_detail_rv);
		iconBack = getView().findViewById(R.id.icon_back);
		playAllIcon = getView().findViewById(R.id.icon_play_all);

		((ConstraintLayout.LayoutParams)albumCover.getLayoutParams()).height =
				StatusBarUtil.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.dp_196);
		((ConstraintLayout.LayoutParams)cover.getLayoutParams()).height =
				StatusBarUtil.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.dp_196);
		((ConstraintLayout.LayoutParams)iconBack.getLayoutParams()).topMargin =
				StatusBarUtil.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.dp_12);

		// The title sits below the status bar by the dp_84 dimension and keeps a dp_16 right
		// margin.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) albumName.getLayoutParams();

		// 获取状态栏高度
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context)
                + getResources().getDimensionPixelSize(R.dimen.dp_84);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);

		// Created before any query is sent; onQuerySuccess returns early while it is still null.
		adapter = new DiscoveryModuleAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
	}

	private void bindListeners(){
		iconBack.setOnClickListener(this);
		playAllIcon.setOnClickListener(this);
		changeText.setOnClickListener(this);
		// When offline, a tapped item shows a toast and does not reach the player.
		adapter.setOnItemClickListener(new DiscoveryModuleAdapter.OnItemClickListener<AudioItem>() {
            @Override
            public void onItemClick(AudioItem item, int position, View view) {
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    showShortToastRes(R.string.msg_network_not_connected);
                    return;
                }
                playAudioItem(item, position, view);
            }
        });
	}

	private void initData(){
		Bundle args = this.getArguments();
        // Without arguments both fields stay null, and the presenter ignores a null query, so no
        // request is made.
        if (null != args) {
			moduleTitle = args.getString(EXTRA_MUSIC_MODULE_TITLE);
			queryText = args.getString(EXTRA_MUSIC_MODULE_QUERY_TEXT);
        }
		albumName.setText(String.format(getResources().getString(R.string.music_module_title), moduleTitle));
		handler = new MessageHandler(this);
		playbackCallback = new PlaybackCallback(this);
		Intent playerServiceIntent = new Intent(context, AudioPlayerService.class);
		playerServiceIntent.putExtra("fromInternalBinding", true);
		// Binding is asynchronous and playerService stays null until onServiceConnected, so the
		// query result may arrive first.
		context.bindService(playerServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The presenter gets the application context; this fragment is its view until release.
		presenter = new DiscoveryModulePresenter(context.getApplicationContext(), this);
		presenter.queryModuleList(queryText);
	}

	/**
	 * The presenter is handed to the base fragment's release list; once released, it drops its
	 * view and later repository results reach nothing.
	 */
	@Override
	protected List<Releasable> createReleasables() {
		List<Releasable> releasables = new ArrayList<>();
		releasables.add(presenter);
		return releasables;
	}
	@Override
	public void onClick(View v) {
		// Only three views get this listener, so the final branch serves the play-all icon.
		if (v == iconBack) {
			segregateSelf();

		} else if (v == changeText) {
			// 换一批
			if (!NetworkUtils.isNetworkConnected(context)) {
				showShortToastRes(R.string.msg_network_not_connected);
				return;
			}
			// Re-runs the same query; its result replaces the list through onQuerySuccess.
			presenter.queryModuleList(queryText);

		} else {
			//播放全部
			if (!NetworkUtils.isNetworkConnected(context)) {
				showShortToastRes(R.string.msg_network_not_connected);
				return;
			}
			playAll();

		}
	}

	/**
	 * If this page's list is playing, a tap on the index equal to the player's getBufferPercent
	 * value opens the player screen, and any other index seeks there; otherwise this list is
	 * opened at the tapped index. For example, with this list playing at 3, tapping 3 opens the
	 * player and tapping 5 calls seekTo(5). A RemoteException is only logged.
	 */
	private void playAudioItem(AudioItem item, int index, View view) {
        try {
            if (playerService != null) {
                if (null != audioList
                        && audioList.getId().equals(currentAudioListId)) {
                    if (index == playerService.getBufferPercent()) {
                    // open and show player activity
						openPlayerActivity();
                    } else {
                        playerService.seekTo(index);
                    }
                } else {
                    playerService.openList(audioList, index);
                }
            }
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    private void openPlayerActivity() {
        Intent playerIntent = new Intent(context, MediaPlayerActivity.class);
        startActivity(playerIntent);
    }

    @Override
	public void onQuerySuccess(AudioList audioList) {
		DebugLogger.logDebug(PAGE_TITLE, "queryModuleListSuccess audioList: " + audioList);
		if(null == adapter) {
			return;
		}
		this.audioList = audioList;
		updateHeader(audioList.get(0));
		adapter.setData(audioList);
		adapter.notifyDataSetChanged();
	    syncPlaybackState();
	}

	@Override
	public void onQueryFailed() {
		DebugLogger.logDebug(PAGE_TITLE, "queryModuleListFailed ...");
		showShortToastRes(R.string.music_error_no_data);
	}

	/**
	 * 更新头部示例图和标题数量
	 * @param audioItem audioItem
	 */
	private void updateHeader(AudioItem audioItem) {
		// The song count comes from the stored list, and a null item leaves the cover image
		// unchanged.
		if (audioList != null) {
			songCountView.setText(String.format(getResources().getString(R.string.music_number_songs), audioList.size()));
		}
		if (null == audioItem) {
			return;
		}
		ImageLoaderUtil imageLoader = ImageLoaderUtil.getInstance();
		imageLoader.loadImageWithPlaceholder(context, R.drawable.album_default_iamge, audioItem.getImageUrl(), albumCover);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The weak reference is cleared first, so callbacks arriving during teardown return early
		// and post nothing; pending messages are then dropped before unregistering from the
		// service.
		playbackCallback.release();
		handler.removeCallbacksAndMessages(null);
		if (playerService != null) {
			try {
				playerService.removeCallback(playbackCallback);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
		// Unbinds through the same activity context used in initData.
		context.unbindService(serviceConnection);
	}

    /**
     * If this list is playing at a non-zero index it seeks back to 0, and at index 0 it reopens
     * the list at 0; any other list state opens this list at 0. For example, playing index 4 gives
     * seekTo(0).
     */
    private void playAll() {
        if (playerService == null) {
            return;
        }
        try {
            if (null != audioList
                    && audioList.getId().equals(currentAudioListId)) {
                if (playerService.getBufferPercent() != 0) {
                    playerService.seekTo(0);
                } else {
                    playerService.openList(audioList, 0);
                }
            } else {
                playerService.openList(audioList, 0);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

	/**
	 * 注册播放回调并同步当前播放状态
	 */
	private void syncPlaybackState() {
        try {
            if (playerService != null) {
				playerService.addCallback(playbackCallback);
				AudioList currentAudioList = playerService.getCurrentAudioList();
				if (currentAudioList == null || currentAudioList.getList().isEmpty()) {
					return;
				}
				currentAudioListId = currentAudioList.getId();
	            updatePlayingState(-1, playerService.isPlaying());
			}
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

	/**
	 * 改变播放的状态
	 * @param index 索引
	 * @param playing 是否正在播放
	 */
	private void updatePlayingState(int index, boolean playing) {
		// The whole list is redrawn to reflect the new state.
		adapter.setPlayingState(index, playing);
		adapter.notifyDataSetChanged();
		// Scrolls only when this page shows the player's current list and a position is given.
		if (index >= 0 && audioList != null && audioList.getId().equals(currentAudioListId)) {
			recyclerView.smoothScrollToPosition(index);
		}
	}

	/**
	 * If the player's list has become empty, this page closes; a null list or a null inner list is
	 * ignored. Only the items and the count are refreshed, not the cover.
	 */
	private void updateAudioList(AudioList audioList2) {
		if ((adapter != null) && (audioList2 != null) && (audioList2.getList() != null)) {
			if (audioList2.size() == 0) {
				segregateSelf();
				return;
			}
			adapter.setData(audioList2);
			adapter.notifyDataSetChanged();
			songCountView.setText(String.format(getResources().getString(R.string.music_number_songs), audioList2.size()));
		}
	}

	/**
	 * Static and holding only a weak reference, so the service keeping this stub does not keep the
	 * fragment alive; its methods may run off the main thread and so only post messages.
	 */
	private static class PlaybackCallback extends MediaPlayerStatusListener.Stub {
		private WeakReference<DiscoveryModuleFragment> activityRef;

		PlaybackCallback(DiscoveryModuleFragment searchListFragment) {
			activityRef = new WeakReference<>(searchListFragment);
		}

		@Override
		public void onPrepared() throws RemoteException {

		}

		@Override
		public void onStart() throws RemoteException {
			DiscoveryModuleFragment fragment = activityRef.get();
			if (fragment == null) {
				return;
			}
			DebugLogger.logDebug(PAGE_TITLE, "onStarted");

			// Removing a pending message before posting keeps at most one refresh queued, which
			// matters for frequent buffering updates.
			fragment.handler.removeMessages(MSG_STATUS_FINE);
			Message.obtain(fragment.handler, MSG_STATUS_FINE).sendToTarget();
		}

		@Override
		public void onStop() throws RemoteException {
			DebugLogger.logDebug(PAGE_TITLE, "onStopped");
		}

		@Override
		public void onPause() throws RemoteException {
			DiscoveryModuleFragment fragment = activityRef.get();
			if (fragment == null) {
				return;
			}
			DebugLogger.logDebug(PAGE_TITLE, "onPause");

			fragment.handler.removeMessages(MSG_STATUS_FINE);
			Message.obtain(fragment.handler, MSG_STATUS_FINE).sendToTarget();
		}

		@Override
		public void onError(String message) throws RemoteException {

		}

		@Override
		public void onCompletion() throws RemoteException {

		}

		@Override
		public void onBufferingUpdate(int percentage) throws RemoteException {
			DiscoveryModuleFragment fragment = activityRef.get();
			if (fragment == null) {
				return;
			}

			fragment.handler.removeMessages(MSG_STATUS_FINE);
			Message.obtain(fragment.handler, MSG_STATUS_FINE).sendToTarget();
		}

		@Override
		public void onPositionChanged(int position) throws RemoteException {

		}

		@Override
		public void onVolumeChanged(int percentage) throws RemoteException {

		}

		@Override
		public void onItemChanged(AudioItem newItem) throws RemoteException {

		}

		@Override
		public void onListChanged(AudioList newList) throws RemoteException {
			DiscoveryModuleFragment fragment = activityRef.get();
			if (fragment == null) {
				return;
			}
			DebugLogger.logDebug(PAGE_TITLE, "onAudioListChanged");

			// Only the newest list stays queued.
			fragment.handler.removeMessages(MSG_UPDATE_LIST);
			Message.obtain(fragment.handler, MSG_UPDATE_LIST, newList).sendToTarget();
		}

		@Override
		public void onModeChanged(int mode) throws RemoteException {
			DiscoveryModuleFragment fragment = activityRef.get();
			if (fragment == null) {
				return;
			}
			DebugLogger.logDebug(PAGE_TITLE, "onError");

			fragment.handler.removeMessages(MSG_ERROR);
			// The mode value travels in arg1 of MSG_ERROR, where the handler compares it with
			// ERROR_URI.
			Message.obtain(fragment.handler, MSG_ERROR, mode, 0).sendToTarget();
		}

		@Override
		public void onRelease() throws RemoteException {

		}

		/**
		 * Called from onDestroy so later callbacks find no fragment and return.
		 */
		private void release() {
			activityRef.clear();
		}
	}

	/**
	 * Created in initData on the main thread, so messages are handled there; every case reads the
	 * fragment through the weak reference.
	 */
	private class MessageHandler extends Handler {
		private WeakReference<DiscoveryModuleFragment> activityRef;

		MessageHandler(DiscoveryModuleFragment searchListFragment) {
			activityRef = new WeakReference<>(searchListFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (activityRef.get() == null) {
					return;
				}
				switch (msg.what) {
					case MSG_ERROR:
						int type = msg.arg1;
						// The error code takes effect only while this page's list is the playing
						// one: a toast is shown and the page closes. Other codes are ignored.
						if (type == ERROR_URI && activityRef.get().audioList.getId().equals(activityRef.get().currentAudioListId)) {
							activityRef.get().showShortToast("音频已失效，请重发语音指令");
							activityRef.get().segregateSelf();
						}
						break;

					case MSG_STATUS_FINE:
						// Reads the play flag and the player's index, then marks and scrolls to
						// that row.
						if (activityRef.get().audioList.getId().equals(activityRef.get().currentAudioListId) && (activityRef.get().playerService != null)) {
							boolean isPlaying = activityRef.get().playerService.isPlaying();
							int currIndex = activityRef.get().playerService.getBufferPercent();
							DebugLogger.logDebug(PAGE_TITLE, "isPlaying = " + isPlaying + " currIndex = " + currIndex);
							activityRef.get().updatePlayingState(currIndex, isPlaying);
						}
						break;

					case MSG_UPDATE_LIST:
						AudioList list = (AudioList) msg.obj;
						// The id is updated even when the new list is a different one, so later
						// taps open this list instead of seeking.
						activityRef.get().currentAudioListId = list.getId();
						// The shown list is replaced only for the same id with a changed size; for
						// example, 20 items shown and 19 in the player's list switches the page to
						// the 19-item list.
						if ((activityRef.get().audioList != null) && activityRef.get().audioList.getId().equals(list.getId()) &&
							(activityRef.get().audioList.getList().size() != list.getList().size())) {
							activityRef.get().audioList = list;
							updateAudioList(list);
						}
						break;
					default:
						break;
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			}

			super.handleMessage(msg);
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder in a MediaPlayerController proxy.
			playerService = MediaPlayerController.Stub.asInterface(service);
			// A query result that arrived first could not register the callback; it is done now.
			if (audioList != null) {
				syncPlaybackState();
			}
		}

		/**
		 * Called when the activity's connection with the service breaks
		 * @param arg0 arg0
		 */
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Later calls see null and skip; the callback is not registered again until the next
			// sync.
			playerService = null;
		}
	};

}
