/*
 * Builds the post-workout report screen: it fills data and chart panels, shows pace rows and a
 * colour legend, draws the route on an AMap map and prepares an image for sharing. After the view
 * is set up, hideTip sends the request; the report then arrives in loadReport. A chain of delayed
 * messages then runs the route: fitTrailToMap frames the camera, a background HandlerThread turns
 * coordinates into coloured polyline pieces, the main thread plays an animated trail, and onFinish
 * swaps it for static polylines and markers before a map screenshot is taken. The share button
 * checks mReportReady, mMapScreenShot and the getmFrom value in the intent parameters to decide
 * whether to share at once or to wait for a screenshot first. Cropped bitmaps and the report bean
 * go to SportsShareActivity through static RunReportCache fields.
 */
package com.mivaro.health.running.sportsreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.mivaro.health.chartlib.view.StepFrequencyChartView;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.view.DynamicTrailView.DynamicTrailUtil;
import com.mivaro.health.commonlib.view.DynamicTrailView.DynamicTrialView;
import com.mivaro.health.commonlib.view.DynamicTrailView.LatLngWithColor;
import com.mivaro.health.commonlib.view.DynamicTrailView.PointWithColor;
import com.mivaro.health.commonlib.view.PaceColorView;
import com.mivaro.health.commonlib.view.SuningScrollView;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportChartData;
import com.mivaro.health.running.bean.SportData;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.bean.SportsReportPaceBean;
import com.mivaro.health.running.healthknowledge.HealthKnowledgeActivity;
import com.mivaro.health.running.helper.RunReportCache;
import com.mivaro.health.running.helper.SportsReportHelper;
import com.mivaro.health.running.sportsshare.SportsShareActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for one sport type's report. Subclasses supply the data type labels, chart
 * definitions, summary values, type name, colour, logo and placeholder track image. This class
 * owns the map, the trail animation, pace colouring and sharing. loadReport and showFoodCalorie
 * are the contract callbacks through which report and food data reach the screen.
 */
public abstract class BaseReportActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, DynamicTrialView.AnimationCallback, SuningScrollView.OnScrollChangedListener, SportsReportContract.ReportPresenter {

    private static final String TAG = "Sports-" + BaseReportActivity.class.getSimpleName();
    private View mBackView;

    /**
     * 第一部分 top部分
     */
    private Button mShareButton;
    private SuningScrollView mScrollView;
    private ImageView mUserIcon;
    private TextView mUserName;

    /**
     * Filled once by the global layout listener in bindListeners after the first layout pass,
     * together with mMapMaskOffset; both are zero before that.
     */
    private float mStatusBarHeight;
    private View mStatusBar;
    private View mMapMaskView;
    private int mMapMaskOffset;
    /**
     * Records whether the title bar has already been faded in, so the status bar style is
     * re-applied only when that state flips, not on every scroll step.
     */
    private boolean mTitleVisible;
    private TextView mStatusBarTitle;
    private DynamicTrialView mTrailView;//动画运动轨迹
    private ViewGroup mapLayout;

    /**
     * 第二部分  二个地图层
     */
    private ImageView mNoneImage;
    private RecyclerView mPaceList;
    private PaceAdapter mPaceAdapter;
    private TextView mPaceTipText;
    private TextView mDateText;
    private TextView mDistanceText;
    private TextView mTypeText;

    /**
     * 数据部分
     */
    private View mPacePanelRoot;
    private LinearLayout mDataRoot;
    private LinearLayout mChartRoot;
    private LinearLayout mReportRoot;
    private View mHeadView;
    private ImageView mTypeLogo;
    private View mFoodRoot;
    private TextView mFoodKcalText;
    private ImageView mFoodBigIcon;
    private TextView mFoodCountText;
    private TextView mFoodUnitText;
    /**
     * Read from the "sports_params" intent extra in hideTip. Its getmFrom value (0, 1 and 2 are
     * handled) chooses the screenshot and share path in drawStaticTrail2, onClick, onMapScreenShot
     * and fitTrailToMap.
     */
    protected SportsParamBean mSportsParams;
    /**
     * loadReport replaces this list with the one built by SportsReportHelper.buildPaceList and
     * hands it to the adapter again, because the adapter was created while the list was still
     * empty.
     */
    public ArrayList<SportsReportPaceBean> mPaceBeans = new ArrayList<>();
    /**
     * Holds the SportsReportPresenter created in initPresenter. Every data request, the food
     * lookup and the share image all go through it.
     */
    private SportsReportContract.ReportView mPresenter;
    protected String mDefaultText;

    /**
     * bitmap参数
     */
    private Bitmap mCropTrackImage;//裁减后的轨迹点亮图片
    /**
     * Set by every screenshot callback. onClick and cropTrackImageBitmap read it to tell whether a
     * real map image exists or the drawable fallback in mTrackBitmap must be used.
     */
    private Bitmap mMapScreenShot;
    private Bitmap mTrackBitmap;

    /**
     * 是否允许分享
     */
    private boolean mReportReady;
    /**
     * 分享传递参数
     */
    private RunningReportBean mReportBean;
    private UserService2 mUserService;
    private FoodCalorieData mFoodCalorieData;
    private View mKnowledgeRoot;
    /**
     * Stays null until loadReport runs; fitTrailToMap and drawStaticTrail2 return early while it
     * is null.
     */
    private SportsReportInfo mReportInfo;
    private View mKnowledgeShadowUp;
    private TextView mKnowledgeTitle;
    private SportsKnowledge mKnowledge;

    /**
     * data logic
     */
    private List<Integer> mKmPaceList;
    /**
     * Report distance. The pace code treats it as kilometres, with one mKmPaceList entry per
     * started kilometre (it compares Math.ceil(mDistance) with the list size).
     */
    private double mDistance;

    /**
     * pace color (用于显示轨迹)
     */
    private PaceColorView mPaceColorView;
    /**
     * Smallest and largest pace values from SportsReportHelper.findExtremes. They stay 0 when
     * there is no pace list or no result map. They are the two ends of the trail colour scale and
     * the legend labels.
     */
    private int mFastestPace;
    private int mSlowestPace;

    /**
     * thread & handler
     */
    private HandlerThread mTrailThread;
    /**
     * Runs TrailHandlerCallback on mTrailThread, so coordinate conversion and polyline building
     * happen off the main thread.
     */
    private Handler mTrailHandler;


    /**
     * A Handler created without a Looper while the activity is being built, so it runs on the main
     * thread. It carries the main-thread steps of the trail pipeline: 0 takes a screenshot, 2
     * starts background processing, 3 draws the animated trail and 4 removes it.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //开始地图截屏
                case 0:
                    // Posted 800 ms after the static trail is drawn, or after a share tap that
                    // needs a fresh screenshot.
                    onScreenShotRequested(msg);
                    break;
                //通知子线程处理轨迹数据
                case 2:
                    // The trail handler only exists once hideTip has run, so the null check covers
                    // a message that arrives before then.
                    if (mTrailHandler != null) {
                        // Code 32 makes the trail thread run prepareTrailPolylines.
                        mTrailHandler.sendEmptyMessage(32);
                    }
                    break;
                //通知handler转化好坐标,直接开始执行
                case 3:
                    // Sent back by the trail thread once polylines are built. Drawing touches
                    // views, so it has to happen here on the main thread.
                    drawDynamicTrail();
                    break;
                //释放动态轨迹
                case 4:
                    // Sent 200 ms after the static polylines are added, so the animated overlay is
                    // removed only after the map already shows the same route.
                    releaseTrail();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean mFirstDraw = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_report);
        // MapView.onCreate must get the saved state before getMap is called. onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the matching lifecycle calls to the map
        // view.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // View lookups come first because bindListeners and hideTip both use the fields set here.
        initViews();
        // The map is set up only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            initMap();
        }
        bindListeners();
        // Starts data loading. By this point the views and listeners it relies on exist.
        hideTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, so the immersive status bar survives returning from the
        // share or knowledge screens.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Only looks up views, sets fonts and registers the trail animation callback. Every other
     * method expects these fields, so this has to run before them.
     */
    public void initViews() {
        mBackView = findViewById(R.id.iv_sports_report_back);
        mShareButton = (Button) findViewById(R.id.iv_sports_report_share);
        mScrollView = (SuningScrollView) findViewById(R.id.sv_sports_report);
        mUserIcon = (ImageView) findViewById(R.id.iv_sports_report_user_icon);
        mUserName = (TextView) findViewById(R.id.tv_sports_report_user_name);

        mMapMaskView = findViewById(R.id.sports_report_map_mask);
        mStatusBar = findViewById(R.id.rl_sports_report_status_bar);
        mStatusBarTitle = (TextView) findViewById(R.id.tv_sports_report_status_bar_title);
        mNoneImage = (ImageView) findViewById(R.id.iv_sports_report_none);
        mPaceList = (RecyclerView) findViewById(R.id.rv_sports_report_pace_list);
        mPaceTipText = (TextView) findViewById(R.id.tv_sports_report_pace_tip);
        mDateText = (TextView) findViewById(R.id.tv_sports_report_date);
        mDistanceText = (TextView) findViewById(R.id.tv_sports_report_distance);
        mTypeText = (TextView) findViewById(R.id.tv_sports_report_type);

        //数据面板
        mPacePanelRoot = findViewById(R.id.ll_sports_report_pace_root);
        mDataRoot = (LinearLayout) findViewById(R.id.ll_sports_report_data_root);
        mChartRoot = (LinearLayout) findViewById(R.id.ll_sports_report_chart_root);
        mReportRoot = (LinearLayout) findViewById(R.id.ll_sports_report_root);
        //顶部
        mHeadView = findViewById(R.id.iv_sports_report_head);
        mTypeLogo = (ImageView) findViewById(R.id.iv_sports_report_type_logo);
        //食物
        mFoodRoot = findViewById(R.id.ll_sports_report_food_root);
        mFoodKcalText = (TextView) findViewById(R.id.tv_sports_report_food_kcal);
        mFoodBigIcon = (ImageView) findViewById(R.id.iv_sports_report_food_big_icon);
        mFoodCountText = (TextView) findViewById(R.id.tv_sports_report_food_count);
        mFoodUnitText = (TextView) findViewById(R.id.tv_sports_report_food_unit);
        //小常识
        mKnowledgeRoot = findViewById(R.id.rl_little_knowledge_root);
        mKnowledgeShadowUp = findViewById(R.id.iv_sports_report_knowledge_shadow_up);
        mKnowledgeTitle = (TextView) findViewById(R.id.sports_report_little_knowledge_title);

        //设置字体
        mDistanceText.setTypeface(FontUtils.getBoldTypeface(this));
        mFoodKcalText.setTypeface(FontUtils.getRegularTypeface(this));
        mFoodCountText.setTypeface(FontUtils.getBoldTypeface(this));

        //轨迹View
        mTrailView = (DynamicTrialView) findViewById(R.id.dynamic_trail_view);
        // When the animation ends, onFinish is called, which replaces the animation with static
        // polylines.
        mTrailView.setAnimationCallback(this);
        mapLayout = (ViewGroup) findViewById(R.id.map_layout);
        mPaceColorView = (PaceColorView) findViewById(R.id.speed_color_view);
    }

    public void bindListeners() {
        mBackView.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mScrollView.setOnScrollChangedListener(this);
        mKnowledgeRoot.setOnClickListener(this);

        // The transparent mask over the map decides whether touches there go to the map or scroll
        // the page.
        mMapMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, the scroll view is told not to intercept, so a drag over the
                        // map area pans the map instead of scrolling the report.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, scroll interception is allowed again; this case falls
                        // through into default, which only breaks.
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                // Returning true consumes every event, so the mask keeps receiving the rest of the
                // gesture after ACTION_DOWN.
                return true;
            }
        });

        // Heights are only known after layout, so they are measured in a global layout callback
        // instead of in onCreate.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DebugLogger.logDebug(TAG, "onGlobalLayout mStatusBar.getHeight():" + mStatusBar.getHeight() + " mMapMaskView.getHeight():" + mMapMaskView.getHeight());
                mStatusBarHeight = mStatusBar.getHeight();
                int height = mMapMaskView.getHeight();
                // Example: a 600 px mask under a 150 px status bar gives an offset of 450 px.
                mMapMaskOffset = (int) (height - mStatusBarHeight);
                // The listener removes itself, so these values are measured once rather than on
                // every relayout.
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hides the zoom controls and the my-location button and moves the logo up by 40. The loaded
     * listener only logs.
     */
    private void initMap() {
        //显示地图
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoBottomMargin(40);
    }

    /**
     * 初始化数据面板、presenter、轨迹处理线程,并请求报告数据
     */
    public void hideTip() {
        // Later code calls methods on mSportsParams without a null check, so the launching intent
        // has to carry this extra.
        mSportsParams = getIntent().getParcelableExtra("sports_params");
        // Stays up until refreshReport dismisses it, either once the trail is drawn or when the
        // report has no track.
        loadingDialog.show();

        // Both strings must be read before addDataViews. It splits rows on dataDivider and fills
        // each cell with mDefaultText until loadReport brings real values.
        mDefaultText = getResources().getString(R.string.sports_default_text);
        dataDivider = getResources().getString(R.string.sports_report_sport_data_divider_flag);
        // The subclass's type list and chart definitions build the empty panels now;
        // updateDataViews and updateChartViews later find those views by tag and fill them in.
        addDataViews(getDataTypes());
        addChartViews(getChartDatas());
        initUserInfo();

        //创建presenter
        initPresenter();
        // Also sets the cropped placeholder track image, which stays visible when the report has
        // no locations.
        updateTypeViews();

        //初始化Handler
        mTrailThread = new HandlerThread("dynamic trail data process thread");
        mTrailThread.start();
        mTrailHandler = new Handler(mTrailThread.getLooper(), new TrailHandlerCallback());

        // The adapter is attached now so that loadReport, whenever the report arrives, only needs
        // to swap in the pace list.
        mPaceAdapter = new PaceAdapter(mPaceBeans, 1, getApplicationContext());
        mPaceList.setLayoutManager(new LinearLayoutManager(this));
        mPaceList.setAdapter(mPaceAdapter);

        // Asks the presenter for the report by UUID, sport type and subtype. The result comes back
        // through the contract callbacks, loadReport first.
        mPresenter.showSpeedText(mSportsParams.getUUID(), mSportsParams.getSportsType(), mSportsParams.getSportsSubType());
    }

    //窗口焦点发生了改变
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DebugLogger.logDebug(TAG, "onWindowFocusChanged");
    }

    private void initUserInfo() {
        // 获取用户信息
        mUserService = (UserService2) ServiceLocator.getService("user");
        String imgUrl = mUserService.getUserInfo().getHeadImg();
        // 头像
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_default_user_image, imgUrl, mUserIcon);
        // 昵称
        String userName = mUserService.getUserInfo().getNickname();
        mUserName.setText(userName);
    }

    private void initPresenter() {
        mPresenter = new SportsReportPresenter(this);
    }

    /**
     * Decodes the drawable and places it on the map as a marker for the start or end of the route.
     */
    private void addMarker(LatLng latlng, int res) {
        BitmapDescriptor bitmapDesc = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), res));
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmapDesc);
        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a pin-shaped
        // icon points at the spot.
        options.anchor(0.5f, 1f);
        options.position(latlng);
        // zIndex 101 keeps the markers above the route polylines, which buildPolylines draws at
        // zIndex 100.
        options.zIndex(101);
        aMap.addMarker(options);
        Log.d(TAG, "addMarker start and end Marker");
    }

    @Override
    public void onMapLoaded() {
        Log.d(TAG, "onMapLoaded");
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Log.d(TAG, "onMapScreenShot bitmap: " + bitmap);
    }

    /**
     * Receives the bitmap from aMap.getMapScreenShot. The screenshot is kept for every request,
     * and the method then decides whether it was for the presenter or for a pending share.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        Log.d(TAG, "onMapScreenShot bitmap: " + bitmap + " complete: " + i);
        //处理对应的截图图片
        mMapScreenShot = bitmap;

        //轨迹绘制完成后的截图交给presenter处理
        if (pendingScreenShot) {
            pendingScreenShot = false;
            mPresenter.showShareImage(bitmap, mReportInfo);
            return;
        }
        // This is the second half of a share tap that had to wait for a screenshot. The share
        // screen opens only for sources 1 and 2, and the flag is cleared so it opens once.
        if (mSportsParams.getmFrom() == 1 && mShareRequested) {
            mShareRequested = false;
            dismissLastSportsDialog();
        }
        if (mSportsParams.getmFrom() == 2 && mShareRequested) {
            mShareRequested = false;
            dismissLastSportsDialog();
        }
    }

    /**
     * Builds the share assets and opens SportsShareActivity. Only the parameters go in the intent;
     * the report bean and both bitmaps travel through static RunReportCache fields.
     */
    public void dismissLastSportsDialog() {
        //生成一个最后的shareBitmap
        if (mCropTrackImage == null) {
            // The crop is made once. It comes from the map screenshot if one exists, otherwise
            // from the placeholder track drawable.
            cropTrackImageBitmap();
        }
        //截取整个滚动视图
        Bitmap shareBmpTotal = ShareBitmapUtils.captureScrollView(mScrollView);
        //截取报告底部区域
        RunReportCache.mapBitmap = Bitmap.createBitmap(shareBmpTotal, 0, shareBmpTotal.getHeight() - mReportRoot.getHeight(), mReportRoot.getWidth(), mReportRoot.getHeight(), null, false);

        Intent intent = new Intent(this, SportsShareActivity.class);
        intent.putExtra("sports_params", mSportsParams);
        RunReportCache.report = mReportBean;
        RunReportCache.shareBitmap = mCropTrackImage;
        startActivity(intent);
    }

    /**
     * Handles the back arrow, the share button and the knowledge card.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_sports_report_back) {
            // Clearing the flag stops a screenshot still in flight from opening the share screen
            // after the user has left.
            mShareRequested = false;
            finish();
        } else if (id == R.id.iv_sports_report_share) {
            // mReportReady is set only by fitTrailToMap (when there is no track), drawStaticTrail2
            // and onScreenShotRequested, so a share tap during the animation just shows a toast.
            if (mReportReady != true) {
                showShortToastRes(R.string.sports_report_disallow_share_tip);
                return;
            }
            // Source 0 always shares straight away. For it, drawStaticTrail2 already asked for a
            // screenshot as soon as the trail was drawn.
            if (mSportsParams.getmFrom() == 0) {
                dismissLastSportsDialog();
                return;
            }
            // Sources 1 and 2 share at once only when a map screenshot already exists.
            if (mSportsParams.getmFrom() == 1 && mMapScreenShot != null) {
                dismissLastSportsDialog();
                return;
            }
            if (mSportsParams.getmFrom() == 2 && mMapScreenShot != null) {
                dismissLastSportsDialog();
                return;
            }
            // A visible placeholder means there is no route on the map to capture, so the share
            // skips the screenshot.
            if (mNoneImage.getVisibility() == View.VISIBLE) {
                dismissLastSportsDialog();
                return;
            }
            // In every other case the loading dialog shows and a screenshot is taken 800 ms later;
            // onMapScreenShot finishes the share when the flag is still set.
            loadingDialog.show();
            mShareRequested = true;
            mMainHandler.sendEmptyMessageDelayed(0, 800);
        } else if (id == R.id.rl_little_knowledge_root) {
            // Opens the knowledge page only when the report carried a knowledge entry; its URL
            // goes in the "url" extra.
            if (mKnowledge != null) {
                Intent healthIntent = new Intent(this, HealthKnowledgeActivity.class);
                healthIntent.putExtra("url", mKnowledge.getUrl());
                startActivity(healthIntent);
            }
        }
    }


    /**
     * Fades the white title bar in as the header card scrolls up under it, using screen positions
     * instead of scrollY so it does not depend on layout offsets.
     */
    @Override
    public void onScrollChanged2(View scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        int[] mStatusBarLocation = new int[2];
        int[] mHeaderCardLocation = new int[2];
        mStatusBar.getLocationOnScreen(mStatusBarLocation);
        mHeadView.getLocationOnScreen(mHeaderCardLocation);
        // This is the screen Y of the bottom edge of the status bar overlay. The fade starts when
        // the header card's top reaches it.
        int statusBarY = mStatusBarLocation[1] + mStatusBar.getHeight();
        int headerCardY = mHeaderCardLocation[1];
        if (statusBarY >= headerCardY) {
            int gap = statusBarY - headerCardY;
            if (gap < 0) {
                return;
            }
            // Example: a 100 px bar with the header 40 px under its bottom edge gives percent 0.4,
            // which toAlpha turns into 102.
            float percent = ((float) gap) / mStatusBar.getHeight();
            if (percent > 1) {
                percent = 1;
            }
            // The background is set to white before every alpha change, so the alpha always
            // applies to a white drawable.
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
            mStatusBar.getBackground().setAlpha(toAlpha(percent));
            mStatusBarTitle.setAlpha(percent);
            if (!mTitleVisible) {
                mTitleVisible = true;
                StatusBarUtil.setImmersiveStatusBar(this, true);
            }
        } else {
            // Once the header drops back below the bar, the background and title go fully
            // transparent, and only once, when the state flips.
            if (mTitleVisible) {
                mTitleVisible = false;
                StatusBarUtil.setImmersiveStatusBar(this, true);
                mStatusBar.getBackground().setAlpha(0);
                mStatusBarTitle.setAlpha(0);
            }
        }
    }

    /**
     * Applies the subclass's sport name, colour and logo, and puts the cropped placeholder track
     * image into mNoneImage.
     */
    public void updateTypeViews() {
        mTypeText.setText(getSportsTypeName());
        mTypeText.setTextColor(getSportsTypeColor());
        mTypeLogo.setImageResource(getSportsTypeLogoRes());
        mNoneImage.setImageBitmap(createTrackBitmap());
    }

    /**
     * Keeps the bottom of the track drawable with the same aspect as the screen-wide track area.
     * Example: a 300 px target height, a 1080 px screen and a 720 px wide drawable give a 200 px
     * crop taken from the bottom rows.
     */
    private Bitmap createTrackBitmap() {
        float targetHeight = getResources().getDimension(R.dimen.sports_report_track_height);
        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mTrackBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(getTrackImageRes()));
        float cropHeight = targetHeight * mTrackBitmap.getWidth() / screenWidth;
        return Bitmap.createBitmap(mTrackBitmap, 0, (int) (mTrackBitmap.getHeight() - cropHeight), mTrackBitmap.getWidth(), (int) cropHeight);
    }


    /**
     * Entry point for the loaded report. It parses the summary, starts the food lookup, colours
     * the pace data, schedules the map trail and fills every panel. The order matters because pace
     * colours must exist before the trail and the legend use them.
     */
    @Override
    public void loadReport(SportsReportInfo reportInfo) {
        DebugLogger.logDebug(TAG, "alex---sportsReportInfo:::" + reportInfo.toString());
        DebugLogger.logDebug(TAG, "jdoe test reportInfo hex: " + Integer.toHexString(reportInfo.hashCode()));
        //获取reportBean
        RunningReportBean reportBean = new Gson().fromJson(reportInfo.getSummary(), RunningReportBean.class);
        mReportInfo = reportInfo;
        mReportBean = reportBean;
        mKnowledge = mReportBean.getKnowledge();

        //获取食物信息
        mPresenter.showProgress(new Long(reportBean.getFoodTypeId()).intValue());

        //1,获取配速列表
        mKmPaceList = reportInfo.getKmPaceList();
        // The start time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month, day and
        // hour:minute.
        Date date = DateUtil.parseDate(reportBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        String startTime = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
        //2, 获取距离
        mDistance = reportBean.getDistance();
        //3,根据配速调整颜色
        refreshPaceColors();
        //4, 延时之后显示轨迹
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fitTrailToMap();
            }
        }, 800);

        //6,参数显示
        mDateText.setText(startTime);
        // Always two decimals, for example 5.3 becomes "5.30".
        mDistanceText.setText(NumberFormatUtil.formatWithPattern("0.00", mDistance));
        //5,根据是否有配速显示配速颜色
        updatePaceColors();

        //7, 显示汇总显示
        ArrayList<SportData> sportDatas = buildSummaryData(reportInfo);
        updateDataViews(sportDatas);
        //8,根据mKmPaceList情况注入配速数据
        if (mDistance >= 1 && (mKmPaceList != null && mKmPaceList.size() > 0) && showPaceList()) {
            mPacePanelRoot.setVisibility(View.VISIBLE);
            mPaceBeans = SportsReportHelper.buildPaceList(getApplicationContext(), mKmPaceList, mDistance, 1);
            mPaceAdapter.setPaceList(mPaceBeans);
            // The tip shows when the number of pace entries differs from the started kilometres
            // for the errorCode1 subtype. Example: 5.3 km with 5 entries gives ceil 6 ≠ 5.
            if (mKmPaceList != null && (Math.ceil(mDistance) != mKmPaceList.size()) && mReportInfo.getSportSubType() == CodeConstants.errorCode1) {
                mPaceTipText.setVisibility(View.VISIBLE);
            }
        } else {
            mPacePanelRoot.setVisibility(View.GONE);
        }

        //7,显示关联图表
        ArrayList<SportChartData> sportChartData = buildChartData(reportInfo, reportBean);
        updateChartViews(sportChartData);

        // The knowledge card shows only when checkNetworkConnected(false) returns true and the
        // report has a knowledge entry, since its page opens a URL.
        if (checkNetworkConnected(false)) {
            if (mKnowledge != null && !mFirstDraw) {
                setKnowledgeVisible(true);
                mKnowledgeTitle.setText(mKnowledge.getTitle());
            } else {
                setKnowledgeVisible(false);
            }
        } else {
            setKnowledgeVisible(false);
        }
    }

    /**
     * Frames the whole route on the map and starts the trail pipeline. A report without usable
     * locations goes down the placeholder path instead.
     */
    public void fitTrailToMap() {
        if (mReportInfo == null) {
            DebugLogger.logDebug(TAG, "drawStaticTrail(),mSportsReportInfo = null");
            return;
        }
        //获取坐标集合
        totalLocList = mReportInfo.getLocationList();
        DebugLogger.logDebug(TAG, "updateSportsReportData totalLocList: " + totalLocList);
        // The start and end points come from the presenter's static helpers; if either is null the
        // report is treated as having no track.
        LatLng startPoint = SportsReportPresenter.getStartPoint(totalLocList);
        LatLng endPoint = SportsReportPresenter.getEndPoint(totalLocList);
        // With no track the map is hidden, the placeholder stays visible and sharing is allowed at
        // once. Source 0 also records the default track image version and asks the presenter to
        // save the report and summary.
        if (totalLocList == null || totalLocList.size() == 0 || startPoint == null || endPoint == null) {
            refreshReport();
            mMapView.setVisibility(View.INVISIBLE);
            mReportReady = true;
            if (mSportsParams.getmFrom() == 0) {
                mReportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
                mPresenter.showReport(mReportInfo);
                mPresenter.showSummary(mReportInfo);
            }
            return;
        }
        // From here on a real route exists, so the placeholder gives way to the map.
        mNoneImage.setVisibility(View.INVISIBLE);
        // Every point of every segment goes into the bounds, so the camera covers the full route,
        // including any gaps between segments.
        boundsBuilder = new LatLngBounds.Builder();
        for (ArrayList<LatLng> segment : totalLocList) {
            for (LatLng point : segment) {
                boundsBuilder.include(point);
            }
        }
        //2,调整坐标到中间
        bounds = boundsBuilder.build();
        // The bounds are framed using the screen width and a 280 dp value as the area size, with
        // 40 dp padding on each side.
        int padding = DensityUtils.dpToPx(40);
        int top = DensityUtils.getScreenWidth(this);//正方形
        int bottom = DensityUtils.dpToPx(280);
        Log.d(TAG, "moveCamera");
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, top, bottom, padding));
        //3,绘制开始动画
        PolylineOptions trailOptions = new PolylineOptions();
        trailOptions.add(totalLocList.get(0).get(0));
        trailOptions.add(totalLocList.get(totalLocList.size() - 1).get(totalLocList.get(totalLocList.size() - 1).size() - 1));
        trailOptions.color(0x00000000);
        trailOptions.zIndex(5);
        // Hands over to the delayed message chain that converts and animates the route.
        startTrailAnimation();
    }

    /**
     * Waits 1.5 s after the camera move before message 2 sends the work to the trail thread.
     */
    public void startTrailAnimation() {
        Log.d(TAG, "drawDynamicTrailAnim()");
        mMainHandler.sendEmptyMessageDelayed(2, 1500);
        return;
    }


    /**
     * Runs on the trail thread through code 32. It converts totalLocList with aMap into points for
     * the animated view, fills trailLatLngs with colour-tagged coordinates, colours them from
     * trailColorIndexes and trailColors, and then builds the polylines.
     */
    public void prepareTrailPolylines() {
        if (trailLatLngs == null) {
            trailLatLngs = new ArrayList<>();
        }
        // The list is emptied before the conversion fills it, so a repeated run does not append a
        // second copy of the route.
        trailLatLngs.clear();
        trailPoints = DynamicTrailUtil.transferLatLngListsToPoints(totalLocList, trailLatLngs, aMap);
        //2, 根据配速长度调整轨迹颜色
        DynamicTrailUtil.colorSegments(trailPoints, trailLatLngs, trailColorIndexes, trailColors, aMap);
        Log.d(TAG, "mTrailPoints = " + trailPoints);
        //3,开始绘制
        buildPolylines();
        // Code 33 goes to this same thread's handler, which forwards code 3 so the main thread
        // starts drawing.
        mTrailHandler.sendEmptyMessage(33);
        return;
    }

    /**
     * Runs on the main thread through code 3. It closes the loading dialog and starts the trail
     * view animation with the converted points; the view reports its end through onFinish.
     */
    public void drawDynamicTrail() {
        Log.d(TAG, "begin to draw dynamic trail");
        refreshReport();
        mTrailView.setStartBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_running_map_begin));
        mTrailView.setEndBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_running_map_end));
        mTrailView.setLineWidth(6);
        mTrailView.setDatas(trailPoints);
        mTrailView.startIconAnimation();
        return;
    }

    /**
     * Called from onFinish after the animation. It puts the static route and markers on the map,
     * then either requests a screenshot or marks the report ready.
     */
    public void drawStaticTrail2() {
        DebugLogger.logDebug(TAG, "drawStaticTrail()");
        if (mReportInfo == null) {
            DebugLogger.logDebug(TAG, "drawStaticTrail(),mSportsReportInfo = null");
            return;
        }
        //获取坐标集合
        totalLocList = mReportInfo.getLocationList();
        DebugLogger.logDebug(TAG, "updateSportsReportData totalLocList: " + totalLocList);
        // Nothing is drawn if there are no locations or buildPolylines produced no pieces.
        if (DynamicTrailUtil.isEmpty(totalLocList) || DynamicTrailUtil.isEmpty(polylines)) {
            return;
        }
        LatLng startPoint = SportsReportPresenter.getStartPoint(totalLocList);
        LatLng endPoint = SportsReportPresenter.getEndPoint(totalLocList);
        addMarker(startPoint, R.drawable.icon_running_map_begin);
        addMarker(endPoint, R.drawable.icon_running_map_end);
        // Each piece is added as a geodesic polyline, so the map itself now shows the route the
        // animation traced.
        for (PolylineOptions options : polylines) {
            Polyline polyline = aMap.addPolyline(options);
            polyline.setGeodesic(true);
        }
        //延时释放动态轨迹
        mMainHandler.sendEmptyMessageDelayed(4, 200);
        // Source 0 always takes a fresh screenshot. Sources 1 and 2 take one only when the stored
        // track image is missing or, for a file URI, the file no longer exists. In every other
        // case the report is ready right away.
        if (mSportsParams.getmFrom() == 0) {
            pendingScreenShot = true;
            mMainHandler.sendEmptyMessageDelayed(0, 800);
        } else if (mSportsParams.getmFrom() == 1 && !isImageAvailable(mReportInfo.getTrackImg())) {
            pendingScreenShot = true;
            mMainHandler.sendEmptyMessageDelayed(0, 800);
        } else if (mSportsParams.getmFrom() == 2 && !isImageAvailable(mReportInfo.getTrackImg())) {
            pendingScreenShot = true;
            mMainHandler.sendEmptyMessageDelayed(0, 800);
        } else {
            mReportReady = true;
            refreshReport();
        }
    }


    /**
     * Splits each colour-tagged segment into polyline pieces that each have one colour. Example:
     * points p0..p4 coloured A A B B B give [p0,p1] in A and [p1,p2,p3,p4] in B. Each new piece
     * repeats the previous point, so the drawn line stays continuous.
     */
    public void buildPolylines() {
        //根据颜色 分段绘制
        if (DynamicTrailUtil.isEmpty(trailLatLngs))
            return;
        polylines = new ArrayList<>();
        for (List<LatLngWithColor> list : trailLatLngs) {
            // A single point still becomes its own one-point polyline with that point's colour.
            if (list.size() == 1) {
                PolylineOptions singleOpts = new PolylineOptions();
                singleOpts.add(list.get(0).latLng);
                singleOpts.color(list.get(0).color);
                singleOpts.width(lineWidth);
                singleOpts.zIndex(100);
                singleOpts.lineCapType(PolylineOptions.LineCapType.LineCapRound);
                polylines.add(singleOpts);
            } else {
                //确定有多个点
                PolylineOptions options;
                options = new PolylineOptions();
                options.add(list.get(0).latLng);
                options.width(lineWidth);
                options.zIndex(100);
                options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
                // count tracks how many points the current piece holds.
                int count = 1;
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i).color == list.get(i - 1).color) {
                        options.add(list.get(i).latLng);
                        //如果达到上限,则需要终止一次线路绘制
                        count++;
                        // When a same-colour run reaches 100 points, the piece is closed and a new
                        // one starts from the last two points, so very long runs are split into
                        // several pieces.
                        if (count == 100) {
                            options.color(list.get(i).color);
                            polylines.add(options);

                            options = new PolylineOptions();
                            options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
                            options.add(list.get(i - 1).latLng);
                            options.add(list.get(i).latLng);
                            options.width(lineWidth);
                            options.zIndex(100);
                            count = 1;
                        }
                    } else {
                        // On a colour change the current piece takes the previous point's colour,
                        // and a new two-point piece starts, bridging from the previous point to
                        // the current one.
                        options.color(list.get(i - 1).color);
                        polylines.add(options);

                        //然后进行颜色替换
                        options = new PolylineOptions();
                        options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
                        options.add(list.get(i - 1).latLng);
                        options.add(list.get(i).latLng);
                        options.width(lineWidth);
                        options.zIndex(100);
                        count = 2;
                    }
                }
                // The last open piece takes the colour of the final point in the segment.
                options.color(list.get(list.size() - 1).color);
                polylines.add(options);
            }
        }
    }

    //释放trial
    private void releaseTrail() {
        trailPoints.clear();
        trailPoints = null;
        mapLayout.removeView(mTrailView);
    }


    /**
     * This is in pixels: 6 dp plus 3 px, used for every static polyline piece.
     */
    private float lineWidth = DensityUtils.dpToPx(6) + 3;//线宽
    private AMap aMap = null;
    private MapView mMapView = null;
    private LatLngBounds.Builder boundsBuilder = null;
    private LatLngBounds bounds = null;
    /**
     * Runs from the slowest end (index 0) to the fastest (index 4). buildPaceColorMap gives index
     * 4 to mFastestPace and index 0 to mSlowestPace.
     */
    private int[] trailColors = new int[]{0xFF85E7FF, 0xFF5B9FFF, 0xFF6293FF, 0xFFB47CBD, 0xFFFF6681};
    /**
     * Together with colorPositions this draws the legend gradient, with colours placed at 0, 25,
     * 50, 75 and 100 percent.
     */
    private int[] paceColors = new int[]{0xFF85E7FF, 0xFF5B9FFF, 0xFF6293FF, 0xFFB47CBD, 0xFFFF6681};
    private float[] colorPositions = new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
    /**
     * Holds one ARGB colour per counted kilometre, as produced by assignTrailColors, not positions
     * in trailColors.
     */
    private List<Integer> trailColorIndexes = new ArrayList<>();
    private ArrayList<ArrayList<LatLng>> totalLocList;
    private List<List<PointWithColor>> trailPoints = new ArrayList<>();
    private List<List<LatLngWithColor>> trailLatLngs = new ArrayList<>();
    /**
     * Volatile because the list is written by buildPolylines on the trail thread and read by
     * drawStaticTrail2 on the main thread.
     */
    private volatile List<PolylineOptions> polylines = new ArrayList<>();

    /**
     * The two steps must run in this order, because assignTrailColors needs the keys built by
     * buildPaceColorMap.
     */
    public void refreshPaceColors() {
        buildPaceColorMap();
        assignTrailColors();
    }

    /**
     * Splits the range from mFastestPace to mSlowestPace into five keys at quarter steps using
     * integer arithmetic. Example: 300 and 420 give keys 300, 330, 360, 390 and 420, mapped to
     * trailColors[4] down to trailColors[0].
     */
    public void buildPaceColorMap() {
        if (DynamicTrailUtil.isEmpty(mKmPaceList))
            return;
        Map<String, Integer> paceMap = SportsReportHelper.findExtremes(mDistance, mKmPaceList);
        if (paceMap != null) {
            mFastestPace = paceMap.get("type_min") == null ? 0 : paceMap.get("type_min");
            mSlowestPace = paceMap.get("type_max") == null ? 0 : paceMap.get("type_max");
        }
        colorByPace = new HashMap<>();
        paceKeys = new ArrayList<>();

        // The quarter keys are only built when exactly five colours exist; otherwise the map and
        // key list stay empty and assignTrailColors returns early.
        if (trailColors.length == 5) {
            colorByPace.put(mFastestPace, trailColors[4]);
            paceKeys.add(mFastestPace);
            int key1 = mFastestPace + (mSlowestPace - mFastestPace) / 4;
            colorByPace.put(key1, trailColors[3]);
            paceKeys.add(key1);
            int key2 = (mFastestPace + mSlowestPace) / 2;
            colorByPace.put(key2, trailColors[2]);
            paceKeys.add(key2);
            int key3 = mFastestPace + (mSlowestPace - mFastestPace) * 3 / 4;
            colorByPace.put(key3, trailColors[1]);
            paceKeys.add(key3);
            colorByPace.put(mSlowestPace, trailColors[0]);
            paceKeys.add(mSlowestPace);
        } else {
            DebugLogger.logDebug(TAG, "colors is not right");
        }
    }

    //配速对应的轨迹颜色
    private Map<Integer, Integer> colorByPace = new HashMap<>();
    private List<Integer> paceKeys = new ArrayList<>();

    /**
     * Gives each counted kilometre the colour of the nearest pace key, producing trailColorIndexes
     * for the trail thread.
     */
    public void assignTrailColors() {
        if (DynamicTrailUtil.isEmpty(paceKeys) || DynamicTrailUtil.isEmpty(mKmPaceList)) {
            return;
        }
        //最后不足一公里的配速不参与轨迹着色
        int paceSize = mKmPaceList.size();
        // A trailing part-kilometre gets no trail colour. Example: 5.3 km with 6 pace entries
        // colours only the first 5.
        if (Math.ceil(mDistance) == mKmPaceList.size() && mDistance != 0 && Math.floor(mDistance) != mDistance) {
            paceSize = mKmPaceList.size() - 1;
        }
        trailColorIndexes = new ArrayList<>();
        for (int i = 0; i < paceSize; i++) {
            int x = mKmPaceList.get(i);
            int j = 1;
            // Finds the first key, starting from index 1, that is greater than the pace. A pace at
            // or above every key ends with j equal to the list size.
            for (; j < paceKeys.size(); j++) {
                if (x < paceKeys.get(j)) {
                    break;
                }
            }
            //表明一直找到最后一个数据只能做最后
            if (j == paceKeys.size()) {
                trailColorIndexes.add(colorByPace.get(paceKeys.get(j - 1)));
            } else {
                // Otherwise the nearer of the two neighbouring keys wins, and a tie goes to the
                // upper key. Example, with keys 300, 330, 360: pace 340 is 10 from 330 and 20 from
                // 360, so it takes 330's colour; pace 345 is 15 from each, so it takes 360's. A
                // pace below the first key falls between keys 0 and 1 and takes the first key's
                // colour.
                if (Math.abs(x - paceKeys.get(j)) > Math.abs(x - paceKeys.get(j - 1))) {
                    trailColorIndexes.add(colorByPace.get(paceKeys.get(j - 1)));
                } else {
                    trailColorIndexes.add(colorByPace.get(paceKeys.get(j)));
                }
            }
        }
    }

    /**
     * Draws the legend gradient and labels it with the slowest pace first and the fastest second,
     * formatted by DateUtil.formatMinuteSecond.
     */
    public void updatePaceColors() {
        if (DynamicTrailUtil.isEmpty(mKmPaceList))
            return;
        DebugLogger.logDebug(TAG, "mFastestPace = " + mFastestPace + ",mSlowestPace = " + mSlowestPace);
        mPaceColorView.setGradient(paceColors, colorPositions);
        //根据不同的长度进行截断处理
        if (mDistance >= 2) {
            mPaceColorView.setLabels(DateUtil.formatMinuteSecond(mSlowestPace), DateUtil.formatMinuteSecond(mFastestPace));
        } else {
            mPaceColorView.setLabels("", "");
        }
    }

    private void setKnowledgeVisible(boolean visible) {
        if (visible) {
            mKnowledgeRoot.setVisibility(View.VISIBLE);
            mKnowledgeShadowUp.setVisibility(View.VISIBLE);
        } else {
            mKnowledgeRoot.setVisibility(View.GONE);
            mKnowledgeShadowUp.setVisibility(View.GONE);
        }
    }


    /**
     * 工具方法:判断图片地址是否可用,本地文件需存在
     *
     * @param url
     * @return
     */
    public boolean isImageAvailable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            File deskTopFile = new File(uri.getPath());
            return deskTopFile.exists();
        }
        return true;
    }

    @Override
    public void showFoodCalorie(FoodCalorieData foodCalorieData) {
        if (TextUtils.isEmpty(foodCalorieData.getImg())) {
            return;
        }
        // The card becomes visible only when checkNetworkConnected(false) returns true; otherwise
        // the text is still filled in but the card keeps its earlier visibility.
        if (checkNetworkConnected(false)) {
            mFoodRoot.setVisibility(View.VISIBLE);
        }
        mFoodCalorieData = foodCalorieData;
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_food_photo_big, foodCalorieData.getImg(), mFoodBigIcon);
        mFoodKcalText.setText(getResources().getString(R.string.sports_report_food_calories, foodCalorieData.getFoodName(), (int) foodCalorieData.getCalorie(), foodCalorieData.getUnitName()));
        // Example: 350 kcal burned against a 140 kcal food gives "2.5". Results of four or more
        // characters, such as "12.5", switch to the smaller text size from resources.
        String format = NumberFormatUtil.formatWithPattern("0.#", mReportBean.getCalories() / foodCalorieData.getCalorie());
        if (format.length() >= 4) {
            mFoodCountText.setTextSize(getResources().getInteger(R.integer.sports_report_food_count_text_size));
        }
        mFoodCountText.setText(format);
        mFoodUnitText.setText(foodCalorieData.getUnitName());
    }

    @Override
    public void refreshReport() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Makes the share track image at the share size from resources. A map screenshot is used when
     * present; otherwise the bottom of the placeholder drawable is cut to the share aspect.
     * Example: a 600×400 share area and a 720 px wide drawable keep its bottom 480 rows.
     */
    private Bitmap cropTrackImageBitmap() {
        //分享大小
        float totalWidth = getResources().getDimension(R.dimen.sports_report_share_track_image_width);
        float totalHeight = getResources().getDimension(R.dimen.sports_report_share_track_image_height);
        //调整大小

        if (mMapScreenShot != null) {
            mCropTrackImage = BitmapUtils.cropBitmap(mMapScreenShot, totalWidth, totalHeight, true);
            DebugLogger.logDebug(TAG, "cropTrackImage width:" + mMapScreenShot.getWidth() + " height:" + mMapScreenShot.getHeight() + " after width:" + mCropTrackImage.getWidth() + " height:" + mCropTrackImage.getHeight());
        } else {
            int cropHeight = (int) (totalHeight * mTrackBitmap.getWidth() / totalWidth);
            mCropTrackImage = Bitmap.createBitmap(mTrackBitmap, 0, (int) (mTrackBitmap.getHeight() - cropHeight), mTrackBitmap.getWidth(), cropHeight);
        }
        return mCropTrackImage;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mShareRequested = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除所有handler相关事件
        mMainHandler.removeCallbacksAndMessages(null);
        mTrailThread.quit();
        mTrailHandler.removeCallbacksAndMessages(null);
        mTrailView.cancelAnimation2();
        mMapView.onPause();
        mMapView.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(mPresenter);
        return releasables;
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "onAniamtionFinished()");
        drawStaticTrail2();
    }

    /**
     * Handles the background half of the pipeline: 32 builds the polylines and 33 passes control
     * back to the main handler with code 3.
     */
    public class TrailHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //转换轨迹坐标
                case 32:
                    prepareTrailPolylines();
                    break;
                //转换完成,通知主线程绘制动态轨迹
                case 33:
                    mMainHandler.sendEmptyMessage(3);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    }


    /**
     * Runs on the main thread through code 0. It marks the report shareable and asks the map for a
     * screenshot, which arrives in onMapScreenShot.
     */
    public void onScreenShotRequested(Message msg) {
        refreshReport();
        mReportReady = true;
        Log.d(TAG, "AMap start ScreenShot");
        aMap.getMapScreenShot(this);
        return;
    }

    /**
     * pendingScreenShot marks a screenshot wanted by drawStaticTrail2 for the presenter.
     * mShareRequested marks one wanted by a share tap; onMapScreenShot checks them in that order.
     */
    private boolean pendingScreenShot = false;
    private boolean mShareRequested = false;

    /**
     * Subclass builds the filled chart entries from the report; their titles must match those from
     * getChartDatas so the tag lookups in updateChartViews find the views.
     */
    public abstract ArrayList<SportChartData> buildChartData(SportsReportInfo sportsReportInfo, RunningReportBean bean);

    /**
     * Off by default. Subclasses return true to show the per-kilometre pace panel.
     */
    protected boolean showPaceList() {
        return false;
    }

    /**
     * Maps 0 to 1 onto 0 to 255 and clamps anything above. Example: 0.4 gives 102.
     */
    private int toAlpha(float percent) {
        float scale = percent * 255;
        return (int) (scale > 255 ? 255 : scale);
    }

    /**
     * Any entry in getDataTypes equal to this string ends the current row in addDataViews.
     */
    protected String dataDivider;

    /**
     * Subclass supplies the drawable for the sport type logo in the header.
     */
    public abstract int getSportsTypeLogoRes();

    /**
     * Subclass supplies data labels, with dataDivider entries marking row breaks; each label also
     * becomes the tag of its value view.
     */
    public abstract String[] getDataTypes();

    public abstract ArrayList<SportChartData> getChartDatas();

    /**
     * Subclass supplies the summary values; each type must match a label from getDataTypes so
     * updateDataViews finds its view.
     */
    public abstract ArrayList<SportData> buildSummaryData(SportsReportInfo reportInfo);

    public abstract String getSportsTypeName();

    public abstract int getSportsTypeColor();

    /**
     * Subclass supplies the drawable whose bottom part is the no-track placeholder and the
     * fallback share image.
     */
    public abstract int getTrackImageRes();

    /**
     * Builds rows of value and label cells from the type list. A row is added only when a divider
     * is reached, so labels after the last divider are not shown.
     */
    protected void addDataViews(String[] datas) {
        ArrayList<ArrayList<SportData>> sportDataLineList = new ArrayList<>();
        ArrayList<SportData> sportDataLine = new ArrayList<>();
        for (String text : datas) {
            if (dataDivider.equals(text)) {
                //添加一个新行
                sportDataLineList.add(sportDataLine);
                sportDataLine = new ArrayList<>();
            } else {
                //初始化值
                SportData sportData = new SportData();
                sportData.setData(mDefaultText);
                sportData.setType(text);
                sportDataLine.add(sportData);
            }
        }
        DebugLogger.logDebug(this, "createSportsDataView sportDataLineList size:" + sportDataLineList.size());
        // The first row has no top margin; every later row uses the resource margin, which is set
        // after the first row's params are built.
        int topMargin = 0;
        for (int i = 0; i < sportDataLineList.size(); i++) {
            LinearLayout dataLine = new LinearLayout(this);
            dataLine.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, topMargin, 0, 0);
            dataLine.setLayoutParams(layoutParams);
            //初始化高度
            if (i == 0) {
                topMargin = getResources().getDimensionPixelSize(R.dimen.sports_report_data_item_margin_top);
            }
            ArrayList<SportData> sportDatas = sportDataLineList.get(i);
            for (SportData data : sportDatas) {
                dataLine.addView(createDataItemView(data));
            }
            mDataRoot.addView(dataLine);
        }
    }

    /**
     * Each cell has weight 1 with zero width, so the cells in a row share its width equally. The
     * value view is tagged with the type so updateDataViews can find it later.
     */
    private ViewGroup createDataItemView(SportData sportData) {
        LinearLayout dataItemView = new LinearLayout(this);
        dataItemView.setOrientation(LinearLayout.VERTICAL);
        dataItemView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        dataItemView.setLayoutParams(param);

        TextView dataView = new TextView(this);
        dataView.setTextSize(20);
        dataView.setTypeface(FontUtils.getBoldTypeface(this));
        dataView.setTextColor(getResources().getColor(R.color.color_525B62));
        dataView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dataView.setText(sportData.getData());
        dataView.setTag(sportData.getType());
        dataItemView.addView(dataView);

        TextView typeView = new TextView(this);
        typeView.setTextSize(11);
        typeView.setTextColor(getResources().getColor(R.color.color_ABB5C0));
        typeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        typeView.setText(sportData.getType());
        dataItemView.addView(typeView);

        return dataItemView;
    }

    /**
     * Adds one chart block per definition, in list order, into mChartRoot.
     */
    public void addChartViews(ArrayList<SportChartData> sportChartDateList) {
        for (int i = 0; i < sportChartDateList.size(); i++) {
            SportChartData chartData = sportChartDateList.get(i);
            ViewGroup chartView = createChartView(chartData);
            mChartRoot.addView(chartView);
        }
    }


    /**
     * Builds a chart block with a title, unit and value labels, a line chart and an x-axis unit.
     * Each part is tagged with the title plus a suffix, which updateChartViews uses to find it.
     */
    private ViewGroup createChartView(SportChartData chartData) {
        LinearLayout sportChartView = new LinearLayout(this);
        sportChartView.setBackgroundResource(R.color.color_FFFFFF);
        sportChartView.setOrientation(LinearLayout.VERTICAL);
        sportChartView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //布局1 第一层
        sportChartView.setTag(chartData.getTitle() + "_chartRootView");
        //1, 添加标题
        TextView titleView = new TextView(this);
        titleView.setTextSize(14);
        titleView.setTextColor(getResources().getColor(R.color.color_475669));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(chartData.getTitle());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_28dp), getResources().getDimensionPixelOffset(R.dimen.dimen_16dp), 0, 0);
        titleView.setLayoutParams(layoutParams1);
        sportChartView.addView(titleView);

        //2, 添加相对布局容器
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_4dp), 0, 0);
        relativeLayout.setLayoutParams(layoutParams);
        //添加左边的文字
        TextView yAxisUnitText = new TextView(this);
        yAxisUnitText.setText(chartData.getyAxisUnit());
        yAxisUnitText.setTextSize(10);
        yAxisUnitText.setTextColor(getResources().getColor(R.color.color_848e9a));

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
        yAxisUnitText.setLayoutParams(relativeLayoutParams);
        relativeLayout.addView(yAxisUnitText);
        //添加右边的文字
        TextView data2View = new TextView(this);
        data2View.setText(chartData.getData2());
        data2View.setTextSize(11);
        data2View.setTextColor(getResources().getColor(R.color.color_475669));

        //添加右边的文字到相对布局中
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The right-hand value needs a generated id so the left value can be placed with LEFT_OF
        // relative to it.
        data2View.setId(View.generateViewId());
        data2View.setLayoutParams(relativeLayoutParams2);
        data2View.setTag(chartData.getTitle() + "_secDataView");
        relativeLayoutParams2.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
        relativeLayout.addView(data2View);
        //添加文字1到相对布局中 并且文字1的位置一定在view2的左边
        TextView data1View = new TextView(this);
        data1View.setText(chartData.getData1());
        data1View.setTextSize(11);
        data1View.setTextColor(getResources().getColor(R.color.color_475669));

        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置文字1在view2的左边
        relativeLayoutParams3.addRule(RelativeLayout.LEFT_OF, data2View.getId());
        relativeLayoutParams3.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
        data1View.setLayoutParams(relativeLayoutParams3);
        data1View.setTag(chartData.getTitle() + "_firDataView");
        relativeLayout.addView(data1View);

        sportChartView.addView(relativeLayout);

        //3, 添加折线图
        StepFrequencyChartView stepFrequencyChartView = new StepFrequencyChartView(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.sports_report_chart_height));
        lp1.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
        lp1.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        stepFrequencyChartView.setLayoutParams(lp1);
        stepFrequencyChartView.setTag(chartData.getTitle() + "_chartView");
        sportChartView.addView(stepFrequencyChartView);

        //4, 在最下面靠右添加x轴单位
        TextView xAxisUnitText = new TextView(this);
        xAxisUnitText.setText(chartData.getxAxisUnit());
        xAxisUnitText.setTextSize(10);
        xAxisUnitText.setTextColor(getResources().getColor(R.color.color_848e9a));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_4dp), getResources().getDimensionPixelOffset(R.dimen.dimen_28dp), 0);
        layoutParams3.gravity = Gravity.END;
        xAxisUnitText.setLayoutParams(layoutParams3);
        sportChartView.addView(xAxisUnitText);
        return sportChartView;
    }


    /**
     * Writes each summary value into the view tagged with its type. findViewWithTag returns the
     * first match, so duplicate types all update the same cell.
     */
    private void updateDataViews(ArrayList<SportData> sportDataList) {
        for (SportData sportData : sportDataList) {
            TextView dataView = (TextView) mDataRoot.findViewWithTag(sportData.getType());
            dataView.setText(sportData.getData());
        }
    }

    /**
     * Fills each chart that should be shown and hides those that should not, along with any shadow
     * views tagged with their title. If none is shown, the whole chart area is hidden.
     */
    private void updateChartViews(ArrayList<SportChartData> sportChartDataList) {
        DebugLogger.logDebug(this, "updateSportChartData---sportChartDataList:" + sportChartDataList);
        //初始化一个值用于判断是不是需要隐藏
        boolean flag = false;
        for (int i = 0; i < sportChartDataList.size(); i++) {
            //布局1
            SportChartData sportChartData = sportChartDataList.get(i);
            if (sportChartData.isShowChart()) {
                TextView fistDataView = (TextView) mChartRoot.findViewWithTag(sportChartData.getTitle() + "_firDataView");
                TextView secondDataView = (TextView) mChartRoot.findViewWithTag(sportChartData.getTitle() + "_secDataView");
                StepFrequencyChartView stepFrequencyChartView = (StepFrequencyChartView) mChartRoot.findViewWithTag(sportChartData.getTitle() + "_chartView");
                if (fistDataView != null) {
                    fistDataView.setText(sportChartData.getData1());
                }
                if (secondDataView != null) {
                    secondDataView.setText(sportChartData.getData2());
                }
                if (stepFrequencyChartView != null) {
                    SportsReportHelper.setupPaceChart(stepFrequencyChartView, sportChartData.getData3(), sportChartData.getChartDataList(),sportChartData.isFromZeroStart());
                }
                flag = true;
            } else {
                //如果当前图表不显示,则隐藏该图表及其分隔view
                View currentView = mChartRoot.findViewWithTag(sportChartData.getTitle() + "_chartRootView");
                View currentShadowView0 = mChartRoot.findViewWithTag(sportChartData.getTitle() + "_shadowView0");
                View currentShadowView1 = mChartRoot.findViewWithTag(sportChartData.getTitle() + "_shadowView1");

                if (currentView != null) {
                    currentView.setVisibility(View.GONE);
                }
                if (currentShadowView0 != null) {
                    currentShadowView0.setVisibility(View.GONE);
                }
                if (currentShadowView1 != null) {
                    currentShadowView1.setVisibility(View.GONE);
                }
            }
            //下一个是最后一个且不显示时,隐藏当前图表的分隔view
            if ((i + 1 == sportChartDataList.size() - 1)) {
                if (!sportChartDataList.get(i + 1).isShowChart()) {
                    View greyView = mChartRoot.findViewWithTag(sportChartData.getTitle() + "_shadowView1");
                    if (greyView != null) {
                        greyView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // flag is set by any shown chart; with none, mChartRoot goes GONE.
        if (!flag) {
            mChartRoot.setVisibility(View.GONE);
        }
    }
}
