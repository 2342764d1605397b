/*
 * Hosts the music page. onActivityCreated builds a vertical list backed by MusicPageAdapter, wires
 * the back button and card clicks, binds the audio player service and creates the presenter, which
 * loads the page at once. The presenter reports back through showState (error layouts with retry),
 * showPage (hands data to the adapter), playList (sends a list to the bound player) and
 * showLoadFailed. Card clicks either open a child fragment through integrateChild or ask the
 * presenter to search for music, each after its own network check. The presenter is handed out
 * through createReleasables, and the service is unbound in onDestroy.
 */
package cn.mivaro.health.music.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivaro.health.music.R;
import cn.mivaro.health.music.base.BaseIntegratedFragment;
import cn.mivaro.health.music.discovery.DiscoveryModuleFragment;
import cn.mivaro.health.music.c.MoreFragment;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.service.AudioPlayerService;

import java.util.ArrayList;
import java.util.List;

public class MusicPageFragment extends BaseIntegratedFragment implements MusicPageContract.MusicPageView {

    /**
     * Set in onCreate and used as the Context for inflating views, checking the network and
     * binding the service.
     */
    private Context activity;
    private MusicPageContract.MusicPagePresenter presenter;
    private MusicPageAdapter adapter;
    private RecyclerView recyclerView;

    private RelativeLayout errorLayout;
    private TextView networkTryView;
    private TextView contentTryView;

    private ImageView backButton;

    /**
     * Binder proxy to the player service. It is null until the connection arrives and again after
     * a disconnect, and playList drops requests while it is null.
     */
    private MediaPlayerController audioService;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioService = MediaPlayerController.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_music_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initViews creates the adapter and views that bindListeners wires,
        // and bindPlayerService starts the page load, whose callbacks touch the adapter and
        // errorLayout.
        initViews();
        bindListeners();
        bindPlayerService();
    }

    private void initViews() {
        // getView is non-null here because onCreateView returned the inflated layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_music_page);
        backButton = (ImageView) getView().findViewById(R.id.btn_back);
        errorLayout = (RelativeLayout) getView().findViewById(R.id.rl_music_page_error_layout);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        adapter = new MusicPageAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter.setItemClickListener(new MusicPageAdapter.ItemClickListener() {
            @Override
            public void onQueryClick(String queryText, String queryTitle) {
                // Each click handler checks connectivity itself and shows a toast instead of
                // navigating when offline.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    showShortToastRes(R.string.msg_network_not_connected);
                } else {
                    DiscoveryModuleFragment fragment = new DiscoveryModuleFragment();
                    Bundle bundle = new Bundle();
                    // The query text and title are passed to the child fragment as arguments under
                    // these keys.
                    bundle.putString("music_module_query_text", queryText);
                    bundle.putString("music_module_title", queryTitle);
                    fragment.setArguments(bundle);
                    integrateChild(fragment);
                }
            }

            @Override
            public void onMoreClick(String moduleId) {
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    showShortToastRes(R.string.msg_network_not_connected);
                } else {
                    // The module id is sent as the query text, and a successful query comes back
                    // through playList.
                    presenter.searchMusic(moduleId);
                }
            }

            @Override
            public void onModuleClick(String moduleId) {
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    showShortToastRes(R.string.msg_network_not_connected);
                } else {
                    MoreFragment fragment = new MoreFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("music_module_id", moduleId);
                    fragment.setArguments(bundle);
                    integrateChild(fragment);
                }
            }
        });
    }

    private void bindPlayerService() {
        final Intent intent = new Intent(activity, AudioPlayerService.class);
        intent.putExtra("fromInternalBinding", true);
        // Binding completes asynchronously, so audioService can still be null when the first
        // playList call arrives.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The presenter keeps the application context, and the first load uses the stored sync
        // time.
        presenter = new MusicPagePresenterImpl(activity.getApplicationContext(), this);
        presenter.loadPage(presenter.getSyncTime());
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioService != null) {
            audioService = null;
        }
        // Matches the bindService call made in bindPlayerService.
        activity.unbindService(serviceConnection);
    }

    /**
     * Clears any previous error view, then adds the one for the state. The presenter sends 0 for
     * no network, 1 for empty content and 3 for a failed load, and any other value leaves the
     * layout visible but empty.
     */
    @Override
    public void showState(int state) {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.removeAllViews();
        if (state == 0) {
            // no network
            View networkView = LayoutInflater.from(activity).inflate(R.layout.music_no_network, null);
            errorLayout.addView(networkView);
            networkTryView = (TextView) networkView.findViewById(R.id.tv_network_try);
            networkTryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry passes the current time as the sync time rather than the stored
                    // update time.
                    presenter.loadPage(System.currentTimeMillis());
                }
            });
        } else if (state == 1 || state == 3) {
            // no content or load failure
            View contentView = LayoutInflater.from(activity).inflate(R.layout.music_no_data, null);
            errorLayout.addView(contentView);
            contentTryView = (TextView) contentView.findViewById(R.id.tv_content_try);
            contentTryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadPage(System.currentTimeMillis());
                }
            });
        }
    }

    @Override
    public void showPage(MusicPageDataBean pageData) {
        // Hides the error layout before the adapter redraws the list with the new data.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        adapter.setPageData(pageData);
    }

    @Override
    public void playList(AudioList playList) {
        // Requests are silently dropped while the service is not connected. The list opens at
        // index 0.
        if (audioService != null) {
            try {
                audioService.openList(playList, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoadFailed() {
        DebugLogger.logDebug(MusicPageFragment.this, "queryMusicListFailed ...");
        showShortToastRes(R.string.music_error_no_data);
    }
}
