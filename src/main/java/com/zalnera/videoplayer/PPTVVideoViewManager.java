/*
 * Drives playback for a PPTVVideoView and gathers the parameters and statistics around it. play()
 * puts the player prefix in front of the caller's parameter string and classifies the embedded
 * encodeurl. Depending on the result it either hands a direct URL to the view, or runs
 * getPlayerHelper to reset and rebuild the public s_ fields and the normalized s_player_uri before
 * opening a streaming SDK session, whose handle is kept in mHandle. applyStreamingInfo, changeFt
 * and closeStreamSDK share that handle and the serial number registered in
 * BipHelper.serialNumList, and play closes any earlier session before opening a new one. Most
 * other methods forward to the view behind null checks, or package timing and media data for DAC
 * and QoS reporting.
 */
package com.zalnera.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalnera.download.provider.DownloadInfo;
import com.zalnera.sdk.BipHelper;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.OnStreamingListener;
import com.zalnera.sdk.PlayType;
import com.zalnera.statistics.Statistics;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.videoplayer.bean.BoxPlay2;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;
import com.zalnera.videoplayer.handler.BoxPlayHandler2;
import com.zalnera.videoplayer.statistics.DACHelper;
import com.zalnera.videoplayer.statistics.DACParam;
import com.zalnera.videoplayer.statistics.DACService;
import com.zalnera.videoplayer.statistics.DACWatch;
import com.zalnera.videoplayer.statistics.DacInterfaceInfo;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.zalnera.videoplayer.utils.PackageUtils;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.zalnera.videoplayer.utils.PlayCostHelper;
import com.zalnera.videoplayer.utils.UtilMethod;
import com.ixraren.qos.QosManager;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 封装统计管理器，dac，QOS，StatisticsManager
 */
public class PPTVVideoViewManager {

    /**
     * The view that playback calls are forwarded to; methods that read from it check for null and
     * fall back to 0, -1 or null.
     */
    PPTVVideoView videoView;
    /**
     * delaytime, svrtime and s_rid are filled by getOnlineHelper, only for live links, and feed
     * the bid arithmetic in getPPTVMediaInfo; 0 means unknown.
     */
    public long delaytime = 0L;
    public long svrtime = 0L;
    public String s_rid = "";

    /**
     * Parameter string handed to PPStreamingSDK.openStreaming; getPlayerHelper rebuilds it by
     * cutting known keys out of the raw link and appending them back in normalized form.
     */
    public String s_player_uri;
    /**
     * Handle of the open streaming session; 0 means none, and changeFt does nothing while it is 0.
     */
    public long mHandle = 0L;
    /**
     * Serial number of the local M3U8 connection, also listed in BipHelper.serialNumList;
     * closeStreamSDK clears it to empty after closing that connection.
     */
    public String mSerialNum = "";
    /**
     * Return values of switchParamFrom, which play compares to pick a start path.
     */
    public static final int ENCRYPTED_URL = 1;
    public static final int SDK_URL = 2;
    public static final int HTTP_URL = 3;
    public static final int MULTIPLEHTTP_URL = 4;
    public static final int ERROR_STREAMINGSDK = 3;
    /** Unicom url */
    public static final String Type_LiveUnicom = "ppliveunicom";
    public static final String Type_VodUnicom = "ppvodunicom";
    /** 直播类型*/
    public static final String Type_Live = "zalnera3";
    /** 点播类型*/
    public static final String Type_Vod = "ppvod2";
    public boolean isLiveStart = true;
    /** 配置项*/
    public static final String Config_Prefix = "pptv://config/?";
    /** 播放参数*/
    public static final String Play_Prefix = "pptv://player/?";
    /** 播放协议*/
    public static final String Play_Protocol = "m3u8|mp4";
    /** 播放协议-rtsp*/
    public static final String Play_Protocol_Rtsp = "rtsp";
    /** 播放协议-http*/
    public static final String Play_Protocol_Http = "http";
    /** 用户VIP标志*/
    public static final String Play_VIP_Type = ".vip";
    /** 接入方式-wifi*/
    public static final String AccessType_Wifi = "wifi";
    /** 接入方式-3g*/
    public static final String AccessType_3G = "3g";
    public static final String Play_CP_EPG = "1";
    public static final String Play_CP_Cloud = "2";
    public static final String Play_CP_PPYun = "3";

    public String s_cid;
    public String s_accuracy;
    public String s_latitude;
    public String s_longitude;
    public String s_sid;
    public String s_vt;
    public String s_userKind = "";
    public String s_userType = "";
    public String s_Isstartedp2psdk = "0";
    public String s_cataId = "";
    public String s_cataName = "";
    public String s_userName = "";
    public String s_player_p2ptype = "1";
    public String s_playProtocol;
    public int s_ad_playtime = 0;
    public String s_player_errorcode = "0";
    public String player_url = "";

    public String s_source = "26";
    public String s_keywords = "";
    public String s_ppType = "phone.android";
    public String s_isaudio = "0";
    public String s_cdncataIds = "";
    public String s_sectionid = "";
    public String s_playinfo = "";
    /**
     * Requested stream format; -1 means none was given, and then no ft parameter is appended to
     * s_player_uri.
     */
    public Integer s_ft = -1;
    public String s_virtualid = "";
    public String s_vvid = "";
    public String s_siteid = "";
    public String s_v_videoType = "";
    public String s_v_url = "";
    public PlayType s_playType = PlayType.VOD;
    /** 是否自动播放下一集*/
    public boolean s_autoSkip = false;
    /** 是否播放广告*/
    public boolean s_isneedplayad = true;
    /** 限时免费视频时长*/
    public String s_limitDuration = "";
    /**
     * Same default that getPlayerHelper restores and URL-encodes into s_player_uri when the link
     * has no m3u8Softfts.
     */
    public String s_m3u8Softfts = "3|2|1|0";
    public String s_nddp = "1";
    public String s_beginTime = "";
    public String s_endTime = "";
    public String s_ppi = "";
    public String s_seekTime = "0";
    public String s_playMode = "1";
    public String s_tokenid = "";
    public String s_pushid = "";

    public String s_cdn_url = "";
    public int s_player_buffer_time = 0;
    public int s_player_buffer_size = 0;
    public boolean s_isplay_url = false;
    public boolean s_isp2p_play = true;
    public boolean s_isstartpause = false;
    public boolean s_isp2pStart = false;
    /** 其它标准字段*/
    public String s_serial;
    public String s_deviceid;
    public String s_traceid;
    public boolean s_isplayermute = false;
    public String s_curp2pnetmode = "1";
    public String s_cp = "";
    public String s_userid = "";
    public String s_apkname;
    public String s_romver;
    public String s_romchannel;
    public String s_playerType = "1";
    public String s_source_channel = "";
    public String s_swtype = "0";
    public String s_cdnip;
    public String s_bitrate = "";
    public String s_bwtype = "-1";
    public String s_need_pay = "0";
    public String s_program_nature = "1";
    public String s_carris_traffic_plan = "";
    public String s_phone_code = "";
    public String s_common_ext = "";
    public int s_watch_time = 0;
    public long s_play_delay = 0L;
    public int s_play_success = 1;
    public int s_buffer_count = 0;
    public int s_buffer_time = 0;
    public int s_max_buffer_count = 0;
    public long s_max_buffer_time = 0L;
    public int s_drag_count = 0;
    public int s_drag_time = 0;
    public int s_play_status = 0;

    public String s_controlmode = "2";
    public String s_userMode = "-1";
    public String s_realcdnip = "";
    public String s_userToken = "";

    BoxPlay2 boxPlayInfo = null;
    /**
     * getFtList returns this list itself, not a copy, so callers share it.
     */
    public List<Integer> mFtList = new ArrayList<Integer>();

    /**
     * 
     * 播放状态监听
     */
    private BasePlayerStatusListener playerStatusListener;
    /**
     * Created afresh for each streaming play; sendDacForSdk returns at once while it is null.
     */
    DACWatch dacWatch = null;
    DACHelper dacHelper = null;
    public PlayCostHelper playCostHelper = null;
    Statistics statistics;
    /** QOS SDK */
    private QosManager qosManager;
    Context appContext = null;

    @SuppressLint("HandlerLeak")
    Handler handler = new ManagerHandler(this);

    /**
     * Receives onFailed from notifyFailed; it may stay null, in which case failures reach no
     * listener.
     */
    OnStreamingListener streamingListener = null;

    /**
     * Builds the helpers once per manager; Statistics is given the same QosManager that
     * getQosManager returns, and is initialised here with the caller's context.
     */
    public PPTVVideoViewManager(PPTVVideoView v, Context context) {
        this.videoView = v;

        dacHelper = new DACHelper(this);
        playCostHelper = new PlayCostHelper();

        qosManager = new QosManager(this);
        statistics = new Statistics(this, qosManager);
        statistics.init(context);

    }

    /**
     * Parses a boxplay XML response into a BoxPlay2 through BoxPlayHandler2.
     */
    static BoxPlay2 parseBoxPlay(Context context, String xml) {
        return new BoxPlayHandler2(context).parseXMLforStreamSDK(xml);
    }

    /**
     * Returns the serialnum query value, or null when the url is empty or has no such parameter.
     */
    static String getSerialNum(String url) {
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url).getQueryParameter("serialnum");
        }
        return null;
    }

    /**
     * 从url中移除指定参数，返回移除后的url
     */
    static String removeQueryParamFrom(String url, Uri playUri, String key) {
        // Removes key from url only when playUri lists it, e.g. key "b" on "x?a=1&b=2&c=3" gives
        // "x?a=1&c=3"; otherwise url comes back unchanged.
        Set<String> queryNames = playUri.getQueryParameterNames();
        boolean isExist = false;
        for (String name : queryNames) {
            if (name.equals(key)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            playUri.getQueryParameter(key);
            // Cuts at the first "key=" text; the prefix keeps the separator in front of it, and
            // the suffix starts after the next "&".
            int index = url.indexOf(key + "=");
            String prefix = url.substring(0, index);
            String suffix = "";

            int index2 = url.indexOf("&", index);
            if (index2 > 0) {
                suffix = url.substring(index2 + 1);
            } else {
                // When the key is the last parameter, the dangling "?" or "&" before it is
                // dropped: "x?a=1&b=2" without b becomes "x?a=1".
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            url = prefix + suffix;
        }
        return url;
    }

    /**
     * 根据流返回信息更新码流、频道与码率参数
     */
    static void applyStreamingInfo(PPTVVideoViewManager manager, PPStreamingSDK.ResponseInfo info) {
        // Precondition: manager.boxPlayInfo must already be set, as it is dereferenced below. A
        // returned playUrl containing "ft=2" makes s_ft 2; a playUrl without ft yields -1, and the
        // user's s_ft is kept.
        int defaultFt = manager.parseVideoUrlFt(info.playUrl);
        LogUtils.error("default_ft=" + defaultFt + ", user_ft=" + manager.s_ft);
        manager.s_ft = defaultFt < 0 ? manager.s_ft.intValue() : defaultFt;
        if (TextUtils.isEmpty(manager.s_cid)) {
            // The channel id from boxplay fills s_cid only when the link did not supply one.
            manager.s_cid = manager.boxPlayInfo.channel.id;
        }
        manager.videoView.QosInit(info.playInfo);
        manager.s_sectionid = manager.boxPlayInfo.channel.sectionId;
        // s_cdnip comes from the boxplay Dt entry for the chosen ft; it is left unchanged when no
        // entry exists.
        BoxPlay2.Dt dt = manager.boxPlayInfo.getDt(manager.s_ft);
        if (dt != null) {
            manager.s_cdnip = dt.sh;
        }
        // The bitrate comes from the first item whose ft matches: file items for VOD, stream items
        // for LIVE; with no match, or no list, s_bitrate keeps its value.
        if (manager.s_playType == PlayType.VOD) {
            if (manager.boxPlayInfo.channel.file == null || manager.boxPlayInfo.channel.file.itemList == null) {
                return;
            }
            for (BoxPlay2.Channel.Item item : manager.boxPlayInfo.channel.file.itemList) {
                if (item.ft == manager.s_ft.intValue()) {
                    manager.s_bitrate = item.bitrate;
                    return;
                }
            }
        } else {
            if (manager.s_playType != PlayType.LIVE || manager.boxPlayInfo.channel.stream == null
                    || manager.boxPlayInfo.channel.stream.itemList == null) {
                return;
            }
            for (BoxPlay2.Channel.Item item : manager.boxPlayInfo.channel.stream.itemList) {
                if (item.ft == manager.s_ft.intValue()) {
                    manager.s_bitrate = item.bitrate;
                    return;
                }
            }
        }
    }

    /**
     * 自动播放下一集
     * 
     * @param autoSkip
     */
    public void autoSkip(boolean autoSkip) {
        s_autoSkip = autoSkip;
    }

    /**
     * 切换码流
     * 
     * @param ft
     */
    public void changeFt(Integer ft) {
        LogUtils.error("changeFt ft: " + ft + ", mHandle=" + mHandle + ", s_ft=" + s_ft + ",mVideoView =" + videoView);

        // A format switch needs both a view and an open session; without them the request is
        // dropped silently.
        if (null == videoView || 0 == mHandle)
            return;

        if (s_ft == ft)
            return;

        // A non-empty endTime is treated as seekable content even when the play type is live, so
        // the position is carried over.
        boolean isVod = (s_playType == PlayType.VOD) || !TextUtils.isEmpty(s_endTime);
        s_ft = ft;

        int pos = videoView.getCurrentPosition();

        LogUtils.error("changeFt: " + ft.toString() + ", isVod=" + isVod + ", pos=" + pos);

        // Seekable content stops at its current position; other content stops at 0, so the new
        // stream starts fresh.
        videoView.stop(true, false, isVod ? pos : 0);

        // The old serial is unregistered and its M3U8 connection is closed before the SDK is asked
        // for the next stream; mSerialNum itself is not cleared here.
        BipHelper.serialNumList.remove(mSerialNum);
        LogUtils.error("closeM3U8Connection serialnum =" + mSerialNum);
        P2PEngineUtilNew.closeM3U8Connection(mSerialNum);

        PPStreamingSDK.NextStreamingInfo info = new PPStreamingSDK.NextStreamingInfo();
        info.reasonType = 1;
        // For ft 2 at position 125400 ms on seekable content the request parameter becomes
        // "ft=2&seekTime=125", since the seconds are truncated.
        info.param = "ft=" + ft;
        if (isVod)
            info.param += "&seekTime=" + pos / 1000;

        // Restarts the stream-SDK timing so the cost figures describe this switch request rather
        // than the original open.
        if (null != playCostHelper) {
            playCostHelper.streamSdkStartTime = System.currentTimeMillis();
            playCostHelper.streamSdkEndTime = 0;
        }

        int code = PPStreamingSDK.getNextStreaming(mHandle, info, new NextStreamingCallback(this), null);

        // A non-zero code means the switch was not started; listeners receive error code 0 with no
        // response, so bipInfo is empty.
        if (0 != code) {
            LogUtils.error("getNextStreaming failed=" + code);
            this.notifyFailed(0, null);
        }
    }

    /**
     * 设置画面比例
     * 
     * @param scaleType
     */
    public void changeScaleType(Integer scaleType) {
        if (videoView != null) {
            videoView.changeScaleType(scaleType);
        }
    }

    /**
     * 立刻关闭
     */
    public void closeStreamSDK() {

        LogUtils.error("closeStreamSDK mHandle =" + mHandle + ",mSerialNum =" + mSerialNum);
        // Only a positive handle is closed; the handle is zeroed so later calls and changeFt see
        // no session.
        if (mHandle > 0) {
            PPStreamingSDK.CloseInfo info = new PPStreamingSDK.CloseInfo();
            info.closeType = 1;
            info.param = "0";
            PPStreamingSDK.closeStreaming(mHandle, info);
            mHandle = 0;
        }

        if (!TextUtils.isEmpty(mSerialNum)) {
            // The serial is copied before mSerialNum is cleared so the M3U8 connection can still
            // be closed by its old number.
            final String serialnum = mSerialNum;
            BipHelper.serialNumList.remove(mSerialNum);
            mSerialNum = "";
            LogUtils.error("closeStreamSDK serialnum =" + serialnum);
            P2PEngineUtilNew.closeM3U8Connection(serialnum);
            LogUtils.error("after closeStreamSDK serialNumList =" + BipHelper.serialNumList.size());
            
        }
    }

    /**
     * 解码url
     * 
     * @param uri
     */
    public void decode(Uri uri) {
        String encodeplayer_uri = uri.getQueryParameter("encodeurl");
        if (encodeplayer_uri == null || encodeplayer_uri.isEmpty())
            return;

        if (!encodeplayer_uri.contains("pptv://code"))
            return;

        PPStreamingSDK.DecodeInfo info = new PPStreamingSDK.DecodeInfo();

        // 开始解密，解密后将数据返回到info.dst中
        PPStreamingSDK.decode(encodeplayer_uri, info);
        if (null != info.dst) {
            // 返回非null，则成功获取数据值，解析字符串，得到解密后的播放参数
            String[] params = info.dst.split("&");
            if (null != params) {
                for (int i = 0; i < params.length; i++) {
                    // Pieces without "=", or whose value itself contains "=", are skipped, because
                    // only exactly two parts are accepted.
                    String[] keyvalue = params[i].split("=");
                    if (keyvalue == null || keyvalue.length < 2)
                        continue;
                    String key = keyvalue[0];
                    String value = keyvalue[1];
                    if (keyvalue.length == 2) {
                        // Key "a" sets both s_sid and s_cid; "vt" feeds the live/VOD guess in
                        // getPlayerHelper; "f" becomes the requested ft.
                        if (key.equalsIgnoreCase("a")) {
                            LogUtils.error("decode s_cid =" + value);
                            s_sid = value;
                            s_cid = value;
                        } else if (key.equalsIgnoreCase("vt")) {
                            s_vt = value;
                        } else if (key.equalsIgnoreCase("f")) {
                            s_ft = ParseUtil.parseInt(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获得当前播放时间
     * 
     * @return
     */
    public long getAbsTime() {
        if (videoView != null) {
            // Integer division truncates to whole seconds, e.g. 23999 ms gives 23.
            return (long) (videoView.getCurrentPosition() / 1000);
        }
        return 0;
    }

    /**
     * 获取boxplay时间偏移
     */
    public long getBoxplayTimeOffset() {
        return videoView != null ? videoView.getBoxplayTimeOffset() : 0;
    }

    /**
     * 获的当前码流
     * 
     * @return
     */
    public Integer getCurrentFt() {
        return s_ft;
    }

    /**
     * 获得当前的播放位置
     * 
     * @return
     */
    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /**
     * 获得画面比例
     * 
     * @return
     */
    public Integer getCurrentScaleType() {
        return videoView != null ? videoView.getCurrentScaleType() : 0;
    }

    /**
     * 获取当前下载速度
     * 
     * @return
     */
    public int getDownLoadSpeed() {
        return videoView != null ? videoView.getDownLoadSpeed() : 0;
    }

    /**
     * 获取当前视频时间
     */
    public long getDuration() {
        return videoView != null ? (videoView.getDuration() / 1000) : 0;
    }

    /**
     * Returns the decoded value of the encodeurl parameter, or null when it is missing.
     */
    public String getEncodeUrl(String uri) {
        Uri playUri = Uri.parse(uri);
        String encodeurl = playUri.getQueryParameter("encodeurl");
        return encodeurl;
    }

    public List<Integer> getFtList() {
        return mFtList;
    }

    /**
     * 解析直播的延时与服务器时间
     * 
     * @param context
     * @param playUrl
     */
    public void getOnlineHelper(Context context, String playUrl) {
        if (playUrl == null)
            return;

        // The three live values are cleared first, so a non-live link leaves them at 0 and empty,
        // and getPPTVMediaInfo then reports bid 0.
        delaytime = 0L;
        svrtime = 0L;
        s_rid = "";
        Uri uri = Uri.parse(playUrl);
        String type = uri.getQueryParameter("type");
        if (Type_Live.equals(type)) {
            String playlink = uri.getQueryParameter("playlink");
            // The playlink value is parsed as a query by putting the player prefix in front of it,
            // so its delaytime, svrtime and name can be read.
            Uri uri2 = Uri.parse(Play_Prefix + playlink);
            // Long.parseLong throws NumberFormatException when delaytime or svrtime is absent or
            // not numeric; the exception is not caught here.
            delaytime = Long.parseLong(uri2.getQueryParameter("delaytime"));
            svrtime = Long.parseLong(uri2.getQueryParameter("svrtime"));
            s_rid = uri2.getQueryParameter("name");
        }
    }

    /** 获取当前播放的媒体信息 */
    public PPTVMediaInfo getPPTVMediaInfo() {
        PPTVMediaInfo pptvMediaInfo = new PPTVMediaInfo();
        // Without both live times, or without a view, bid and server time are reported as 0.
        if (delaytime == 0L || svrtime == 0L || videoView == null) {
            pptvMediaInfo.bid = 0;
            pptvMediaInfo.currentServerTime = 0;
        } else {
            // Both parts are rounded down to multiples of 5: svrtime 1003, delaytime 30 and seek 0
            // give 970, and position 23400 ms gives 23 s, then 20; bid is 990 and
            // currentServerTime is 970 + 23 = 993.
            pptvMediaInfo.bid = ((svrtime - delaytime - getSeekTime()) / 5 * 5) + (videoView.getCurrentPosition() / 1000 / 5 * 5);
            pptvMediaInfo.currentServerTime = ((svrtime - delaytime - getSeekTime()) / 5 * 5) + (videoView.getCurrentPosition() / 1000);
        }
        pptvMediaInfo.buftm = s_player_buffer_time;
        pptvMediaInfo.bufsz = s_player_buffer_size;
        pptvMediaInfo.ps = s_play_status;
        // Position is truncated to whole seconds before conversion back to milliseconds, e.g.
        // 23400 ms is reported as 23000.
        pptvMediaInfo.pos = getRelTime() * 1000;
        pptvMediaInfo.rid = s_rid;
        pptvMediaInfo.vvid = s_vvid;
        return pptvMediaInfo;
    }

    /**
     * 
     * 获取PPTV播放耗时
     */
    public PPTVPlayCost getPPTVPlayCost() {
        PPTVPlayCost pptvPlayCost = new PPTVPlayCost();
        // Without a cost helper an empty PPTVPlayCost is returned rather than null.
        if (playCostHelper == null) {
            return pptvPlayCost;
        }
        pptvPlayCost.streamSdkCost = playCostHelper.getStreamSdkCost();
        pptvPlayCost.requestAdCost = playCostHelper.getRequestAdCost();
        pptvPlayCost.p2pFristKeyCost = playCostHelper.getFristKeyCost();
        pptvPlayCost.videoPlayCost = s_play_delay;
        pptvPlayCost.downloadFristAdCost = playCostHelper.downloadFristAdTime;
        // 0 when no ad is wanted, 2 when an ad is wanted but no first-ad download time was
        // recorded, otherwise 1.
        pptvPlayCost.playADType = !s_isneedplayad ? 0 : pptvPlayCost.downloadFristAdCost == 0 ? 2 : 1;
        return pptvPlayCost;
    }

    /**
     * 获取统计管理类
     * 
     * @return
     */
    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * 获取PPTV视频view
     * 
     * @return
     */
    public PPTVVideoView getPPTVVideoView() {
        return videoView;
    }

    /**
     * 获取当前状态
     * 
     * @return
     */
    public int getPlayState() {
        if (videoView != null) {
            return videoView.getPlayState();
        }
        return -1;
    }

    /**
     * 获取当前播放类型
     * 
     * @return
     */
    public int getPlayType() {
        return videoView != null ? videoView.getPlayType() : -1;
    }

    /**
     * Resets every per-play s_ field, then parses playUrl once into a Uri. Values are always
     * looked up in that original Uri, while removeQueryParam cuts keys out of s_player_uri and the
     * code appends chosen values back. The order of steps therefore decides what s_player_uri
     * contains.
     */
    public void getPlayerHelper(Context context, String playUrl) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(playUrl))
            return;

        // playparameters初始化
        s_player_errorcode = "0";
        s_realcdnip = "";
        s_userName = "";
        s_userToken = "";
        s_userType = "";
        s_userKind = "";

        s_isplay_url = false;
        s_isp2p_play = true;
        s_isstartpause = false;
        isLiveStart = true;
        s_isp2pStart = false;
        s_playProtocol = "";
        s_cid = "";

        s_ad_playtime = 0;
        s_player_p2ptype = "1";
        s_sid = "";
        s_vt = "";
        s_playinfo = "";
        this.s_ppType = "";
        s_playMode = "1";
        s_source = "26";
        s_keywords = "";
        s_cataId = "";
        s_cataName = "";
        s_cdncataIds = "";
        s_limitDuration = "";
        s_curp2pnetmode = "1";
        s_m3u8Softfts = "3|2|1|0";
        s_isaudio = "0";
        s_ppi = "";
        s_vvid = "";
        s_beginTime = "";
        s_endTime = "";
        s_seekTime = "0";
        s_rid = "";
        s_ft = -1;
        s_siteid = "";
        s_virtualid = "";
        s_v_videoType = "";
        s_v_url = "";
        s_cdn_url = "";
        s_autoSkip = false;
        s_playType = PlayType.VOD;
        s_cp = "";
        s_tokenid = "";
        s_pushid = "";
        s_keywords = "";
        s_Isstartedp2psdk = "0";
        s_cataId = "";
        s_cataName = "";
        s_latitude = "0.0";
        s_longitude = "0.0";
        s_accuracy = "0.0";
        mSerialNum = "";

        s_swtype = "0";
        s_playerType = "1";
        s_controlmode = "2";
        s_userMode = "-1";
        s_source_channel = "";
        s_cdnip = "";
        s_bitrate = "";
        s_bwtype = "-1";

        s_need_pay = "0";
        s_program_nature = "1";
        s_phone_code = "";
        s_common_ext = "";
        s_watch_time = 0;
        s_play_delay = 0;
        s_play_success = 1;
        s_buffer_count = 0;
        s_buffer_time = 0;
        s_drag_count = 0;
        s_drag_time = 0;
        s_play_status = 0;
        LogUtils.error("getPlayerHelper userName_from_sn=" + BipHelper.userName_from_sn);
        // Username and token from BipHelper are set before parsing; values from the link are used
        // later only while these fields are still empty, so the BipHelper values win.
        if (!TextUtils.isEmpty(BipHelper.userName_from_sn)) {
            s_userName = BipHelper.userName_from_sn;
        }
        LogUtils.error("getPlayerHelper userToken_from_sn empty=" + TextUtils.isEmpty(BipHelper.userToken_from_sn));
        if (!TextUtils.isEmpty(BipHelper.userToken_from_sn)) {
            s_userToken = BipHelper.userToken_from_sn;
        }
        // playURl解析
        s_player_uri = playUrl;

        LogUtils.error("getPlayerHelper s_player_uri=" + s_player_uri);

        Uri uri = Uri.parse(s_player_uri);
        // decode runs first, so s_sid, s_cid, s_vt and s_ft from an encrypted link are in place
        // before the remaining parameters are read.
        decode(uri);
        s_cdn_url = uri.getQueryParameter("cdnurl");
        if (!TextUtils.isEmpty(s_cdn_url)) {
            // The CDN url is everything after "cdnurl=" in the raw string, still encoded and
            // including any later parameters; the early return skips all further parsing and
            // leaves s_player_uri as the raw link.
            s_cdn_url = playUrl.substring(playUrl.indexOf("cdnurl=") + "cdnurl=".length());
            return;
        }

        // The token is removed from s_player_uri and then appended once at the end, with the
        // BipHelper token taking precedence.
        String s_usertoken = removeQueryParam(uri, "token");
        if (s_usertoken != null && TextUtils.isEmpty(s_userToken))
            s_userToken = s_usertoken;
        if (!TextUtils.isEmpty(s_userToken)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "token", s_userToken);
        }

        String s_playprotocol = uri.getQueryParameter("playProtocol");
        // When no protocol is given, "m3u8|mp4" is both recorded and appended to s_player_uri.
        if (TextUtils.isEmpty(s_playprotocol)) {
            s_playprotocol = Play_Protocol;
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "playProtocol", Play_Protocol);
        }
        // The rtsp port is used only when the protocol text contains "rtsp"; the default
        // "m3u8|mp4" selects the http port.
        short port = MediaSDK.getPort(s_playprotocol.contains(Play_Protocol_Rtsp) ? Play_Protocol_Rtsp
                : Play_Protocol_Http);
        s_player_uri = String.format("%s&%s=%d", s_player_uri, "port", port);

        String s_endTime0 = uri.getQueryParameter("endTime");
        if (!TextUtils.isEmpty(s_endTime0))
            s_endTime = s_endTime0;

        String playType = uri.getQueryParameter("playType");
        if (TextUtils.isEmpty(playType)) {
            // With no playType parameter the type is guessed from s_vt, which only decode sets:
            // empty or starting with "3" means VOD, e.g. vt "3" gives VOD and vt "4" gives LIVE.
            s_playType = (TextUtils.isEmpty(s_vt) || s_vt.substring(0, 1).equals("3")) ? PlayType.VOD : PlayType.LIVE;
        } else {
            // A playType value matching neither enum value leaves s_playType at its reset value of
            // VOD.
            if (ParseUtil.parseInt(playType) == PlayType.VOD.getValue()) {
                s_playType = PlayType.VOD;
            } else if (ParseUtil.parseInt(playType) == PlayType.LIVE.getValue()) {
                s_playType = PlayType.LIVE;
            }
        }

        // userinfo
        String username = removeQueryParam(uri, "username");
        // A username from the link is used only when BipHelper supplied none, and it is also
        // remembered in BipHelper.last_username.
        if (username != null && TextUtils.isEmpty(s_userName)) {
            s_userName = username;
            BipHelper.last_username = s_userName;
        }
        try {
            if (!TextUtils.isEmpty(s_userName))
                s_player_uri = String.format("%s&%s=%s", s_player_uri, "username",
                        URLEncoder.encode(s_userName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String s_userkind = removeQueryParam(uri, "userkind");
        if (s_userkind != null && TextUtils.isEmpty(s_userKind))
            s_userKind = s_userkind;
        if (!TextUtils.isEmpty(s_userKind)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "userkind", s_userKind);
        }
        String s_usertype = removeQueryParam(uri, "userType");
        if (s_usertype != null && TextUtils.isEmpty(s_userType))
            s_userType = s_usertype;
        if (!TextUtils.isEmpty(s_userType)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "userType", s_userType);
        }
        TextUtils.isEmpty(uri.getQueryParameter("isUnicomChannel"));
        if (NetworkUtils.isWifiNetwork(context)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "accessType", AccessType_Wifi);
        } else {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "accessType", AccessType_3G);
        }

        s_playMode = uri.getQueryParameter("playMode");
        if (TextUtils.isEmpty(s_playMode)) {
            s_playMode = "1";
        }
        // Ads default to on and start-paused defaults to off when these parameters are absent.
        s_isneedplayad = uri.getBooleanQueryParameter("isNeedPlayAd", true);
        s_isstartpause = uri.getBooleanQueryParameter("startpause", false);
        String sid = uri.getQueryParameter("sid");
        if (!TextUtils.isEmpty(sid)) {
            // With ^ and $ the pattern matches only a whole string of digits; a non-numeric sid or
            // "0" is cut from s_player_uri and s_sid stays empty.
            boolean isnumber = Pattern.compile("^[0-9]+$").matcher(sid).find();
            if (!isnumber || "0".equals(sid)) {
                removeQueryParam(uri, "sid");
            } else {
                s_sid = sid;
            }
        } else {
            String vid = uri.getQueryParameter("vid");
            if (!TextUtils.isEmpty(vid)) {
                s_cid = vid;
                boolean isnumber = Pattern.compile("^[0-9]+$").matcher(vid).find();
                // A vid that is all digits, or shorter than 20 characters, is marked as cp "1";
                // longer non-numeric ids, such as 32-character hex strings, become "3".
                s_cp = (isnumber || vid.length() < 20) ? "1" : "3";
            }
        }

        // A cp "3" id with no sid switches to cloud play: the p2p-related parameters are forced to
        // 0 in both the fields and s_player_uri.
        if ("3".equalsIgnoreCase(s_cp) && TextUtils.isEmpty(sid)) {
            s_ppType = "phone.android.cloudplay";
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "curp2pnetmode", 0);
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "playMode", 0);
            removeQueryParam(uri, "isstartedp2psdk");
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "isstartedp2psdk", 0);
            s_playMode = "0";
            s_curp2pnetmode = "0";
            s_Isstartedp2psdk = "0";
        } else {
            // Otherwise ppType is "phone.android", with ".vip" added only when userType is "1".
            this.s_ppType = TextUtils.isEmpty(s_userType) ? "phone.android" : s_userType.equals("1") ? "phone.android"
                    + Play_VIP_Type : "phone.android";
        }

        if (!TextUtils.isEmpty(this.s_ppType)) {
            // Every non-empty ppType gets ".sdk", e.g. "phone.android.vip.sdk", before it is
            // appended.
            this.s_ppType += ".sdk";
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "ppType", s_ppType);
        }

        String source = uri.getQueryParameter("source");
        if (!TextUtils.isEmpty(source))
            s_source = source;

        // Keywords are read only when source is "4"; in every other case they stay empty from the
        // reset.
        if (s_source.equals("4")) {
            s_keywords = uri.getQueryParameter("keywords");
        }
        s_cdncataIds = uri.getQueryParameter("cdncataIds");
        s_player_p2ptype = uri.getQueryParameter("P2pType");
        // The ft parameter is removed from s_player_uri and re-appended below as a number, unless
        // the resulting s_ft is -1.
        String s_ftStr = removeQueryParam(uri, "ft");
        if (!TextUtils.isEmpty(s_ftStr)) {
            int s_ft0 = ParseUtil.parseInt(s_ftStr);
            s_ft = s_ft0;
        }
        if (s_ft != -1) {
            s_player_uri = String.format("%s&%s=%d", s_player_uri, "ft", s_ft);
        }
        s_limitDuration = uri.getQueryParameter("limitDuration");

        s_curp2pnetmode = uri.getQueryParameter("curp2pnetmode");
        s_m3u8Softfts = uri.getQueryParameter("m3u8Softfts");

        if (TextUtils.isEmpty(s_m3u8Softfts)) {
            s_m3u8Softfts = "3|2|1|0";
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "m3u8Softfts",
                    URLEncoder.encode(s_m3u8Softfts, "UTF-8"));
        }
        s_isaudio = uri.getQueryParameter("isaudio");
        if (TextUtils.isEmpty(s_isaudio))
            s_isaudio = "0";

        s_ppi = uri.getQueryParameter("ppi");

        // A fresh lowercase UUID identifies each play; it is also published as BipHelper.last_vvid
        // and appended to s_player_uri.
        s_vvid = UUID.randomUUID().toString().toLowerCase(Locale.US);
        BipHelper.last_vvid = s_vvid;
        if (!TextUtils.isEmpty(s_vvid)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "vvid", s_vvid);
        }
        s_beginTime = uri.getQueryParameter("beginTime");
        s_endTime = uri.getQueryParameter("endTime");
        s_seekTime = uri.getQueryParameter("seekTime");

        s_tokenid = uri.getQueryParameter("tokenid");
        s_pushid = uri.getQueryParameter("pushid");

        s_cataId = uri.getQueryParameter("cataId");
        // cataName is removed from s_player_uri, but its value is kept for statistics.
        s_cataName = removeQueryParam(uri, "cataName");
        String p_latitude = uri.getQueryParameter("latitude");
        if (!TextUtils.isEmpty(p_latitude)) {
            s_latitude = p_latitude;
        }
        String p_longitude = uri.getQueryParameter("longitude");
        if (!TextUtils.isEmpty(p_longitude)) {
            s_longitude = p_longitude;
        }
        String p_accuracy = uri.getQueryParameter("accuracy");
        if (!TextUtils.isEmpty(p_accuracy)) {
            s_accuracy = p_accuracy;
        }
        // s_nddp is not reset above, so without an nddp parameter the previous value, initially
        // "1", is appended.
        String nddp = removeQueryParam(uri, "nddp");
        if (!TextUtils.isEmpty(nddp)) {
            s_nddp = nddp;
        }
        if (!TextUtils.isEmpty(s_nddp)) {
            s_player_uri = String.format("%s&%s=%s", s_player_uri, "nddp", s_nddp);
        }

        // m3u8seekback=0 is always appended.
        s_player_uri = String.format("%s&%s=%s", s_player_uri, "m3u8seekback", "0");

        // When the link has no userid or serial, these fields fall back to the device MAC address.
        String userid = removeQueryParam(uri, "userid");
        if (TextUtils.isEmpty(userid)) {
            s_userid = NetworkUtils.getMacAddress(context);
        }
        String serial = removeQueryParam(uri, "serial");
        if (TextUtils.isEmpty(serial)) {
            s_serial = NetworkUtils.getMacAddress(context);
        }
        String p_imei = removeQueryParam(uri, "deviceid");
        if (TextUtils.isEmpty(p_imei)) {
            s_deviceid = BipHelper.s_imei;
        }
        String traceid = removeQueryParam(uri, "traceid");
        // Without a traceid parameter, the trace id reuses s_sid as resolved above.
        if (TextUtils.isEmpty(traceid)) {
            s_traceid = s_sid;
        }
        s_isplayermute = uri.getBooleanQueryParameter("ismute", false);
        isLiveStart = uri.getBooleanQueryParameter("islivestart", true);
        String swtype = removeQueryParam(uri, "swtype");
        if (!TextUtils.isEmpty(swtype)) {
            s_swtype = swtype;
        }
        String apkname = removeQueryParam(uri, "apkname");
        if (TextUtils.isEmpty(apkname)) {
            s_apkname = PackageUtils.getPackageName(context);
        }

        s_romver = removeQueryParam(uri, "romver");
        s_romchannel = removeQueryParam(uri, "romchannel");

        String s_playertype = removeQueryParam(uri, "playerType");
        if (!TextUtils.isEmpty(s_playertype)) {
            s_playerType = s_playertype;
        }

        String s_source_channel0 = removeQueryParam(uri, "SourceChannel");
        if (!TextUtils.isEmpty(s_source_channel0)) {
            s_source_channel = s_source_channel0;
        }

        String controlmode = removeQueryParam(uri, "ControlMode");
        if (!TextUtils.isEmpty(controlmode)) {
            s_controlmode = controlmode;
        }

        String s_usermode = uri.getQueryParameter("usermode");
        if (!TextUtils.isEmpty(s_usermode)) {
            s_userMode = s_usermode;
        }

        String need_pay = removeQueryParam(uri, "NeedPay");
        if (!TextUtils.isEmpty(need_pay)) {
            s_need_pay = need_pay;
        }
        String program_nature = removeQueryParam(uri, "ProgramNature");
        if (!TextUtils.isEmpty(program_nature)) {
            s_program_nature = program_nature;
        }

        String carris_traffic_plan = removeQueryParam(uri, "CarrisTrafficPlan");
        if (!TextUtils.isEmpty(carris_traffic_plan)) {
            s_carris_traffic_plan = carris_traffic_plan;
        }

        String phone_code = removeQueryParam(uri, "PhoneCode");
        if (!TextUtils.isEmpty(phone_code)) {
            s_phone_code = phone_code;
        }

        String common_ext = removeQueryParam(uri, "CommonExt");
        if (!TextUtils.isEmpty(common_ext)) {
            s_common_ext = common_ext;
        }
    }

    public BasePlayerStatusListener getPlayerStatusListener() {
        return playerStatusListener;
    }

    public QosManager getQosManager() {
        return qosManager;
    }

    /**
     * 获得当前相对的时间，直播只是获得当前时间
     * 
     * @return
     */
    public long getRelTime() {
        if (videoView != null) {
            return (long) (videoView.getCurrentPosition() / 1000);
        }
        return 0;
    }

    /**
     * 获得所有支持的scaletype
     * 
     * @return
     */
    public List<Integer> getScaleTypeList() {
        return videoView != null ? videoView.getScaleTypeList() : null;
    }

    public String getSdkUrl(String uri) {
        Uri playUri = Uri.parse(getEncodeUrl(uri));
        String query = playUri.getQuery();

        return query;
    }

    public int getSeekTime() {
        return TextUtils.isEmpty(s_seekTime) ? 0 : Integer.parseInt(s_seekTime);
    }

    /**
     * 获取服务器时间
     * 
     * @return
     */
    public long getSvrTime() {
        return videoView != null ? videoView.getSvrTime() : 0;
    }

    public void initVideoView(Context context, ImageView logo) {
        if (videoView != null) {
            videoView.init(context, logo, this.dacHelper, BipHelper.s_libPath);
        }
    }

    /**
     * URL-decodes play_url and reads only the single character after the first "ft=": "a&ft=2&b"
     * gives 2, "ft=12" gives 1, and "ft=" at the very end gives -1.
     */
    public int parseVideoUrlFt(String play_url) {
        int ft = -1;
        if (null != play_url) {
            play_url = URLDecoder.decode(play_url);
            if (!play_url.contains("ft=")) {
                return ft;
            }
            int index = play_url.indexOf("ft=") + 3;
            if (index + 1 <= play_url.length()) {
                String ftStr = play_url.charAt(index) + "";
                ft = ParseUtil.parseInt(ftStr);
            }
        }
        return ft;
    }

    /**
     * 暂停播放
     * 
     * @param mute
     */
    public void pause(boolean mute) {
        LogUtils.error("PPTVVideoViewManager pause");
        if (videoView != null) {
            videoView.pause(mute);
        }
    }

    /**
     * 
     * 播放接口
     * 
     * @param playUrl
     * @return
     * @throws UnsupportedEncodingException
     */
    public boolean play(Context context, String playUrl) throws UnsupportedEncodingException {
        LogUtils.error("PPTVVideoViewManager play: last mHandle=" + mHandle + " ,param=" + playUrl);
        if (videoView == null) {
            LogUtils.error("mVideoView == null");
            return false;
        }

        appContext = context.getApplicationContext();
        playUrl = Play_Prefix + playUrl;
        int type = switchParamFrom(playUrl);
        LogUtils.error("PPTVVideoViewManager urlType=" + type);
        // A plain http encodeurl is played directly by the view, bypassing the streaming SDK.
        if (type == HTTP_URL) {
            String url = getEncodeUrl(playUrl);
            return startPlayerWithUrl(url, playUrl);
        } else if (type == SDK_URL) {
            String sdkUrl = getSdkUrl(playUrl);
            playUrl = playUrl + "&" + sdkUrl;
        } else if (type == MULTIPLEHTTP_URL) {
            String url = getEncodeUrl(playUrl);
            // Multi-file links are played through the local proxy's record.m3u8 with type
            // multi-hls. The current global serial number is registered and then incremented, so
            // each such play gets its own number; this path always returns true.
            mSerialNum = BipHelper.sdk_SerialNum + "";
            url = "http://127.0.0.1:" + MediaSDK.getPort("http") + "/record.m3u8?type=multi-hls&programtotaltime=0&"
                    + "serialnum=" + mSerialNum + "&" + url;
            BipHelper.serialNumList.add(mSerialNum);
            startPlayerWithUrl(url, playUrl);
            BipHelper.sdk_SerialNum++;
            return true;
        }

        // Encrypted and unrecognized links fall through to here and go through full parameter
        // parsing.
        if (playCostHelper != null)
            playCostHelper.reset();

        // 加载中状态
        videoView.setPlayState(13);

        // playparameters初始化
        getPlayerHelper(appContext, playUrl);

        // With no CDN url, a streaming session is opened; otherwise the CDN url is played by the
        // view without p2p, and no new handle is opened.
        if (s_cdn_url == null || s_cdn_url.isEmpty()) {
            LogUtils.error("s_player_uri=" + s_player_uri);

            if (null != dacHelper) {
                // playStopPhase 30 marks the open stage for DAC, and sdkruning reflects whether
                // the link reported the p2p SDK as started.
                dacHelper.playStopPhase = 30;
                dacHelper.sdkruning = s_Isstartedp2psdk.equals("1");
            }
            dacWatch = new DACWatch();
            dacWatch.start();
            // Any previous handle and M3U8 serial are released before the new session is opened.
            closeStreamSDK();
            if (playCostHelper != null)
                playCostHelper.streamSdkStartTime = System.currentTimeMillis();
            mHandle = PPStreamingSDK.openStreaming(s_player_uri, new OpenStreamingCallback(this), null);
            LogUtils.error("openStreaming: mHandle=" + mHandle);
        } else {
            LogUtils.error("cdn: " + s_cdn_url);
            PPTVPlayerItem item = new PPTVPlayerItem();
            item.mRefer = s_cdn_url;
            s_isp2p_play = false;
            videoView.startPPTVPlayer(item, true, true);
        }

        // Success means a positive handle is held; on the CDN path that is whatever handle the
        // manager already had.
        return mHandle > 0 ? true : false;
    }

    /**
     * 播放广告详情
     */
    public void playAdDetail() {
        LogUtils.error("PPTVVideoViewManager playAdDetail");
        if (videoView != null)
            videoView.clickToDetail();
    }

    public boolean playUrl(Context context, String playUrl, String referUrl) throws UnsupportedEncodingException {
        if (context == null)
            return false;

        appContext = context.getApplicationContext();

        return startPlayerWithUrl(playUrl, referUrl);
    }

    /**
     * 从s_player_uri中移除指定参数，返回该参数的值，不存在时返回null
     */
    private String removeQueryParam(Uri playUri, String key) {
        // Checks that the key exists in the originally parsed Uri, then cuts its first "key="
        // occurrence out of s_player_uri. It returns the decoded value, "" for a key with no
        // value, or null when the key is absent.
        String removeValue = null;
        Set<String> queryNames = playUri.getQueryParameterNames();
        boolean isExist = false;
        for (String name : queryNames) {
            if (name.equals(key)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            removeValue = playUri.getQueryParameter(key);
            if (removeValue == null)
                removeValue = "";
            int index = s_player_uri.indexOf(key + "=");
            String prefix = s_player_uri.substring(0, index);
            String suffix = "";

            int index2 = s_player_uri.indexOf("&", index);
            if (index2 > 0) {
                suffix = s_player_uri.substring(index2 + 1);
            } else {
                // When the key is last, the trailing separator before it is dropped, so
                // s_player_uri never ends with "&".
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            s_player_uri = prefix + suffix;
        }
        return removeValue;
    }

    private void notifyFailed(long errorCode, PPStreamingSDK.ResponseInfo response) {
        // The status listener's onError(1, 0, 0) fires only when the network is unavailable; the
        // streaming listener is told on every failure.
        if (videoView != null && videoView.getPlayStatusListener() != null && !NetworkUtils.isNetworkAvailable(appContext)) {
            LogUtils.error("onError: !NetworkUtils.isNetworkAvailable");
            videoView.getPlayStatusListener().onError(1, 0 ,0);
        }
        
        if (streamingListener != null) {
            // Without a response, bipInfo is sent as an empty string, and the long error code is
            // narrowed to int.
            String bipInfo = response != null ? response.bipInfo : "";
            streamingListener.onFailed((int) errorCode, bipInfo);
        }
    }

    /**
     * 重新播放
     */
    public void replay() {
        LogUtils.error("PPTVVideoViewManager replay");
        if (videoView != null) {
            videoView.replay();
        }
    }

    public void resume() {
        LogUtils.error("PPTVVideoViewManager resume");
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void seek(int position) {
        LogUtils.error("PPTVVideoViewManager seek");
        if (videoView != null) {
            // The position is taken in seconds and passed to the view in milliseconds.
            videoView.seekTo(position * 1000, true);
        }
    }

    public void sendDacForSdk(Context context, DACParam dacParam) {
        String address = null;
        if (null == dacWatch) {
            LogUtils.error("mDACWatch == null");
            return;
        }
        // The DAC watch is stopped before it is queued as report 15, so its timing ends at this
        // error.
        dacWatch.stop(true);
        int errorKind = DacErrorKind.NONE;
        // Error codes 410 to 414 report the detail cost and 420 to 4226 the play cost; other codes
        // send an empty cost.
        if (ParseUtil.parseInt(dacParam.errorcode) >= 410 && ParseUtil.parseInt(dacParam.errorcode) <= 414) {
            errorKind = DacErrorKind.DETAIL;
        } else if (ParseUtil.parseInt(dacParam.errorcode) >= 420 && ParseUtil.parseInt(dacParam.errorcode) <= 4226) {
            errorKind = DacErrorKind.PLAY;
        }
        DACService.addDacReport(15, dacWatch);
        if (context != null) {
            try {
                address = dacParam.reqdomain;
                // The request domain is resolved to its first host address; if resolution throws,
                // the domain string itself is reported.
                InetAddress[] cds = InetAddress.getAllByName(address);
                if (null != cds && cds.length > 0)
                    address = cds[0].getHostAddress();
            } catch (Exception e) {
                LogUtils.error(e.toString().trim());
            }
            try {
                DacInterfaceInfo errorInfo = new DacInterfaceInfo(UtilMethod.getDacBaseInfo(context, this));
                errorInfo.errorCode = "1";
                String cost = "";
                if (errorKind == DacErrorKind.DETAIL) {
                    cost = dacParam.detailcost;
                } else if (errorKind == DacErrorKind.PLAY) {
                    cost = dacParam.playcost;
                }
                cost = cost == null ? "" : cost;
                String resonsecode = dacParam.resonsecode == null ? "" : dacParam.resonsecode;
                address = address == null ? "" : address;
                String xcache = dacParam.xcache == null ? "" : dacParam.xcache;
                String contentlength = dacParam.contentlength == null ? "" : dacParam.contentlength;
                // The reason joins nine fields with "::": request uri, cost, response code,
                // address, xcache, content length and three empty fields, with nulls turned into
                // empty strings.
                errorInfo.errorReason = String.format("%s::%s::%s::%s::%s::%s::%s::%s::%s", dacParam.requri, cost,
                        resonsecode, address, xcache, contentlength, "", "", "");
                LogUtils.error("+++error resquest->" + errorInfo.errorReason);
                DACService.get(context, this).sendRequest(errorInfo);
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    public void setOnPlayerStatusListener(BasePlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
        if (videoView != null)
            videoView.setStatusListener(playerStatusListener);
    }

    public void setOnStreamingListener(OnStreamingListener streamingLisntener) {
        this.streamingListener = streamingLisntener;
    }

    public void setVolume(float vol) {
        if (videoView != null)
            videoView.setVolume(vol);
    }

    public void startPPTVPlayerForOffline(Context context, DownloadInfo downloadInfo) {
        LogUtils.error("startPPTVPlayerForOffline");
        if (videoView == null) {
            LogUtils.error("mVideoView == null");
            return;
        }
        String param = null;
        try {
            // Builds a ppvod2 link for the downloaded cid with the stored ft, local-only p2p and
            // the URL-encoded file name.
            param = String.format("ppvod2:///%s?%s=%s&%s=%s&%s=%s&%s=%s", downloadInfo.cid, "platform",
                    BipHelper.s_platform, "ft", downloadInfo.ft, "p2p.onlylocal", "1", "storage",
                    URLEncoder.encode(downloadInfo.mFileName, "UTF-8"));
            // The whole link is encoded again so it can travel as a single playlink value, which
            // leaves the file name encoded twice.
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("encode Exception");
            e.printStackTrace();
            return;
        }
        // Offline playback goes through the local proxy's record.m3u8 rather than a streaming SDK
        // session, so mHandle is untouched.
        String offLineProxy_URL = String.format("http://127.0.0.1:%d/record.m3u8?%s=%s", MediaSDK.getPort("http"),
                "playlink", param);

        s_cp = "1";
        s_cid = downloadInfo.cid;
        PPTVPlayerItem item = new PPTVPlayerItem();
        item.mRefer = offLineProxy_URL;
        item.mVid = s_cid;
        videoView.startPPTVPlayer(item, false, true);
    }

    public void stop(boolean b) {
        LogUtils.error("PPTVVideoViewManager stop");
        if (videoView != null) {
            // The view stops at its current position before the streaming session and M3U8
            // connection are released.
            videoView.stop(b, false, videoView.getCurrentPosition());
            closeStreamSDK();
        }
    }

    public void stopPauseAD() {
        if (videoView != null) {
            videoView.stopPauseAD();
        }
    }

    /**
     * Classifies the decoded encodeurl; a missing or empty one, or any failure reading it, gives
     * -1.
     */
    public int switchParamFrom(String url) {
        String playUrl;
        try {
            playUrl = this.getEncodeUrl(url);
        } catch (Exception e) {
            return -1;
        }
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }

        if (playUrl.startsWith("pptv://code")) {
            return ENCRYPTED_URL;
        } else if (playUrl.startsWith("pptv://")) {
            return SDK_URL;
        } else if (playUrl.startsWith("http://")) {
            return HTTP_URL;
        } else if (playUrl.contains("playlist") && playUrl.contains("storage")) {
            return MULTIPLEHTTP_URL;
        }

        return -1;
    }

    private boolean startPlayerWithUrl(String url, String refer) throws UnsupportedEncodingException {
        LogUtils.error("PPTVVideoViewManager playUrl: url=" + url + ",param=" + refer);

        if (videoView == null) {
            LogUtils.error("mVideoView == null");
            return false;
        }

        // Parameters are parsed from the refer link, then the direct-play flags override the
        // parsed type: always VOD, url play, and no p2p.
        getPlayerHelper(appContext, refer);
        s_playType = PlayType.VOD;
        s_isplay_url = true;
        s_isp2p_play = false;
        PPTVPlayerItem item = new PPTVPlayerItem();
        item.mRefer = url;
        videoView.startPPTVPlayer(item, false, true);

        return true;
    }

    public void unInitVideoView() {
        LogUtils.error("PPTVVideoViewManager unInitVideoView");
        if (videoView != null) {
            videoView.uninit();
        }
    }
}
