/*
 * Shows one module's elements in a three-column grid with a full-width footer. After the activity
 * is created it builds the views, wires the back button and item clicks, then reads the module id
 * and asks a new MorePresenter to load it; the presenter answers through showData or
 * showErrorState. Clicking an element opens a DiscoveryModuleFragment through integrateChild, and
 * the back button removes this page with segregateSelf. The presenter is returned as a releasable
 * so its view reference can be cleared.
 */
package cn.mivaro.health.music.c;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.httplib.bean.music.Element;
import com.mivaro.health.httplib.bean.music.Module;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseIntegratedFragment implements MoreContract.View2 {

    private Context context;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout errorLayout;
    private TextView networkRetryView;
    private TextView contentRetryView;
    private MoreContract.Presenter presenter;
    private MoreAdapter adapter;
    private String moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_more_page, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base class also re-checks its combined visibility inside this call.
        super.onActivityCreated(savedInstanceState);
        // Order matters: bindListeners needs the back button and adapter created here, and
        // loadArguments must come last because the presenter may call showErrorState at once,
        // which needs errorLayout.
        onQueryFailed();
        bindListeners();
        loadArguments();
    }

    /**
     * Private, so it is separate from the base class's method of the same name. It needs
     * getView(), which exists only after onCreateView has returned a view.
     */
    private void onQueryFailed() {
        //标题栏
        titleView = getView().findViewById(R.id.title);
        backButton = getView().findViewById(R.id.btn_back);
        errorLayout = getView().findViewById(R.id.rl_more_music_error_layout);
        recyclerView = getView().findViewById(R.id.rv_more_page);
        recyclerView.addItemDecoration(new GridSpacingDecoration(context));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new MoreAdapter(context);
        // The span lookup asks the adapter for the view type, so the grid follows MoreAdapter's
        // footer rule.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 0;
                } else {
                    // 底部item占满一整行
                    if (adapter.getItemViewType(position) == -1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                segregateSelf();
            }
        });

        adapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String actCmd, String actTitle) {
                //检测网络
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showShortToastRes(R.string.no_network);
                } else {
                    //打开fragment 将跳转链接值传递过去
                    DiscoveryModuleFragment moduleFragment = new DiscoveryModuleFragment();
                    Bundle bundle = new Bundle();
                    // These keys carry the element's act command and title to the new fragment,
                    // which is pushed on the integrator's stack above this page.
                    bundle.putString("music_module_query_text", actCmd);
                    bundle.putString("music_module_title", actTitle);
                    moduleFragment.setArguments(bundle);
                    integrateChild(moduleFragment);
                }
            }
        });
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without arguments the module id stays null and is passed to the presenter unchanged.
        if (args != null) {
            moduleId = args.getString("music_module_id");
        }

        // A new presenter is made each time this runs, replacing the previous one.
        presenter = new MorePresenter(context, this);
        presenter.loadData(moduleId);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releases = new ArrayList<>();
        // The presenter's release clears its view reference, so loads finishing after that are
        // ignored.
        releases.add(presenter);
        return releases;
    }

    @Override
    public void showErrorState(int errorState) {
        errorLayout.setVisibility(View.VISIBLE);
        // Cleared first so a repeated error replaces the old content instead of piling up.
        errorLayout.removeAllViews();
        // 0: 无网络, 1: 无数据, 3: 请求失败
        if (errorState == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.music_no_network, null);
            errorLayout.addView(view);
            networkRetryView = view.findViewById(R.id.tv_network_try);
            networkRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reloads with the same module id; the presenter checks the network
                    // again first.
                    presenter.loadData(moduleId);
                }
            });
        } else if (errorState == 1 || errorState == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.music_no_data, null);
            errorLayout.addView(view);
            contentRetryView = view.findViewById(R.id.tv_content_try);
            contentRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadData(moduleId);
                }
            });
        }
    }

    @Override
    public void showData(MusicMoreDataBean beanList) {
        // The error area is hidden before the null checks, so it goes away even when nothing is
        // bound.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        if (adapter == null) {
            return;
        }

        // The title comes from the module name and the grid from its element list; the presenter
        // has already checked that this list is non-empty.
        Module content = beanList.getContent();
        if (content == null) {
            return;
        }
        titleView.setText(content.getModuleName());
        List<Element> resources = content.getRes();
        adapter.setItems(resources);
    }

}
