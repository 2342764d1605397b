package com.mivaro.health.commonlib.indexlib.IndexBar.helper;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Files the rows of a list under index letters and sorts them.
 */
public interface IndexBarDataHelper {

    /** Gives each row its pinyin and index letter, keeping the order. */
    void prepareIndexData(List<? extends BaseIndexPinyinBean> data);

    /** Prepares the rows, then sorts them by letter and pinyin, "#" last; pinned rows stay first. */
    void sort(List<? extends BaseIndexPinyinBean> data);

    /** Another name of {@link #sort}. */
    void sortByIndex(List<? extends BaseIndexPinyinBean> data);
}
