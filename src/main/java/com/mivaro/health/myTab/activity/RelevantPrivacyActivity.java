/*
 * Shows five policy rows and opens the chosen policy's web page. onCreate sets the title, wires
 * each row to onClick, and asks a PrivacyPresenter, built with this activity as its callback, to
 * fetch the policies. The presenter hands back a map through onPrivacyPoliciesLoaded, which
 * replaces the policies field. onClick maps the tapped row to a title string and a policy type,
 * looks that type up in the map, and passes the bean's H5 url to openWebPage, which starts
 * CommonWebViewActivity.
 */
package com.mivaro.health.myTab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.myTab.mvp.presenter.PrivacyPresenter;
import com.mivaro.health.myTab.mvp.callbacks.PrivacyPoliciesCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelevantPrivacyActivity extends BaseActivity implements View.OnClickListener,
PrivacyPoliciesCallback
{
    private static final String TAG = "RelevantPrivacyActivity";
    
    private RelativeLayout ebuyPrivacyLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout yfbLayout;
    private RelativeLayout yfbPrivacyLayout;
    
    private PrivacyPresenter presenter;
    
    /**
     * Keyed by the integer from PolicyEnum.getType(). It starts empty, so a tap before the
     * presenter answers finds no bean instead of reading a null map.
     */
    private Map<Integer, PrivacyPoliciesBean> policies = new HashMap<Integer, PrivacyPoliciesBean>();
    
    @Override
    protected List<Releasable> createReleasables()
    {
        // Hands the presenter to BaseActivity's releasable list. The presenter holds this activity
        // as its callback.
        List<Releasable> releasables = new ArrayList<Releasable>();
        releasables.add(presenter);
        
        return releasables;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevant_privacy);
        HealthConfig.Env env = EnvConfig.getEnv();
        // Outside production the environment name is appended to the title, so non-production
        // builds show their environment in the title bar.
        if (env == HealthConfig.Env.PRD)
        {
            setTitleText("相关政策");
        }
        else
        {
            setTitleText("相关政策_" + EnvConfig.getEnv().toString());
        }
        initViews();
        // Runs after initViews, so the rows already have listeners before the fetch starts. Until
        // onPrivacyPoliciesLoaded arrives, the map stays empty.
        initPresenter();
    }
    
    public void initViews()
    {
        ebuyPrivacyLayout = (RelativeLayout)findViewById(R.id.rela_policy_ebuy_privacy);
        privacyLayout = (RelativeLayout)findViewById(R.id.rela_policy_privacy);
        vipLayout = (RelativeLayout)findViewById(R.id.rela_policy_vip);
        yfbLayout = (RelativeLayout)findViewById(R.id.rela_policy_yfb);
        yfbPrivacyLayout = (RelativeLayout)findViewById(R.id.rela_policy_yfb_privacy);
        
        ebuyPrivacyLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        yfbLayout.setOnClickListener(this);
        yfbPrivacyLayout.setOnClickListener(this);
    }
    
    public void initPresenter()
    {        
        presenter = new PrivacyPresenter(this);
        presenter.fetchPrivacyPolicies();
    }
    
    @Override
    public void onPrivacyPoliciesLoaded(Map<Integer, PrivacyPoliciesBean> policies)
    {
        // Replaces the whole map instead of merging, so later lookups see only the types in the
        // latest result.
        this.policies = policies;
    }
    
    public void openWebPage(String title, String url)
    {
        // CommonWebViewActivity reads these extras by key. useJS is always true from this screen.
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("useJS", true);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v)
    {
        
        String title = "";
        String url = "";
        PrivacyPoliciesBean bean = null;
        // Each case pairs a row id with its title string and policy type. A view id outside the
        // five cases leaves both title and url empty.
        switch (v.getId())
        {
        case R.id.rela_policy_ebuy_privacy:
        {
            title = getString(R.string.str_policy_ebuy_privacy);
            bean = policies.get(PolicyEnum.POLICY_EBUY_PRIVACY.getType());
            break;
        }
        case R.id.rela_policy_privacy:
        {
            title = getString(R.string.str_policy_privacy);
            bean = policies.get(PolicyEnum.POLICY_PRIVACY.getType());
            break;
        }
        case R.id.rela_policy_vip:
        {
            title = getString(R.string.str_policy_vip);
            bean = policies.get(PolicyEnum.POLICY_VIP.getType());
            break;
        }
        case R.id.rela_policy_yfb:
        {
            title = getString(R.string.str_policy_yfb);
            bean = policies.get(PolicyEnum.POLICY_YFB.getType());
            break;
        }
        case R.id.rela_policy_yfb_privacy:
        {
            title = getString(R.string.str_policy_yfb_privacy);
            bean = policies.get(PolicyEnum.POLICY_YFB_PRIVACY.getType());
            break;
        }
        }
        
        // When the policies have not arrived or lack this type, bean is null. The page still
        // opens, with the title set and the url left empty.
        if (bean != null)
        {
            url = bean.getH5Url();
        }
        
        openWebPage(title, url);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
}
