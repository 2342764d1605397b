package com.mivaro.health.commonlib.indexlib.IndexBar.helper;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBarHelper implements IndexBarDataHelper {
    private static final IndexBarHelper INSTANCE = new IndexBarHelper();
    private static final String OTHER = "#";
    private Transliterator toLatin;

    protected IndexBarHelper() {
    }

    public static IndexBarHelper getInstance() {
        return INSTANCE;
    }

    /** The text in upper-case Latin letters ("张三" gives "ZHANGSAN"); as it is where the system cannot. */
    private synchronized String pinyin(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
            }
            return toLatin.transliterate(text).replace(" ", "");
        }
        return text.toUpperCase(Locale.ROOT);
    }

    @Override
    public void prepareIndexData(List<? extends BaseIndexPinyinBean> data) {
        if (data == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : data) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String target = bean.getTarget();
            String pinyin = TextUtils.isEmpty(target) ? "" : pinyin(target);
            bean.setBaseIndexPinyin(pinyin);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER);
        }
    }

    @Override
    public void sort(List<? extends BaseIndexPinyinBean> data) {
        if (data == null) {
            return;
        }
        prepareIndexData(data);
        Collections.sort(data, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                if (a.isNeedToPinyin() != b.isNeedToPinyin()) {
                    return a.isNeedToPinyin() ? 1 : -1;
                }
                if (!a.isNeedToPinyin()) {
                    return 0;
                }
                boolean aOther = OTHER.equals(a.getBaseIndexTag());
                boolean bOther = OTHER.equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
    }

    @Override
    public void sortByIndex(List<? extends BaseIndexPinyinBean> data) {
        sort(data);
    }
}
