package com.mivaro.health.commonlib.indexlib.IndexBar.a;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;

import java.util.List;

/**
 * {@link IndexBarHelper} under the names of the library's obfuscated build.
 */
public class b extends IndexBarHelper {
    private static final b INSTANCE = new b();

    /** getInstance */
    public static b a() {
        return INSTANCE;
    }

    /** sort */
    public void c(List<? extends BaseIndexPinyinBean> data) {
        sort(data);
    }
}
