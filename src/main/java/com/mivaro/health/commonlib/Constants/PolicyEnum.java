package com.mivaro.health.commonlib.Constants;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.AppUtils2;

/**
 * 协议标识
 */
public enum PolicyEnum {
    POLICY_PRIVACY(1, "file:///android_asset/policy/privacy_policy.html"){
        @Override
        public String getTitle() {
            return AppUtils2.getContext().getString(R.string.str_policy_privacy);
        }
    },
    POLICY_YFB(2, "file:///android_asset/policy/policy_yfb.html") {
        @Override
        public String getTitle() {
            return AppUtils2.getContext().getString(R.string.str_policy_yfb);
        }
    },
    POLICY_VIP(3, "file:///android_asset/policy/policy_vip.html") {
        @Override
        public String getTitle() {
            return AppUtils2.getContext().getString(R.string.str_policy_vip);
        }
    },
    POLICY_YFB_PRIVACY(4, "file:///android_asset/policy/policy_yfb_privacy.html") {
        @Override
        public String getTitle() {
            return AppUtils2.getContext().getString(R.string.str_policy_yfb_privacy);
        }
    },
    POLICY_EBUY_PRIVACY(5, "file:///android_asset/policy/policy_ebuy_privacy.html") {
        @Override
        public String getTitle() {
            return AppUtils2.getContext().getString(R.string.str_policy_ebuy_privacy);
        }
    };

    private int type;
    private String localUrl;
    private String title;

    /**
     * Only type and localUrl are set here, so the title comes from getTitle and never from a
     * stored field.
     */
    PolicyEnum(int type, String localUrl){
        this.type = type;
        this.localUrl = localUrl;
    }

    /**
     * The title is resolved on each call rather than kept from construction, so it reflects the
     * resource configuration at call time.
     */
    abstract public String getTitle();

    /**
     * Each constant has its own value, 1 through 5, so the type identifies exactly one policy.
     */
    public int getType() {
        return type;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
