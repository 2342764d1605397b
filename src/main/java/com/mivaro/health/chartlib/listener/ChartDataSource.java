package com.mivaro.health.chartlib.listener;

import com.mivaro.health.chartlib.bean.BaseDataBean;

import java.util.Date;
import java.util.List;

/**
 * Desc: 图表展示的数据等的提供者,实现基本的刷新、append、展示范围等等接口
 */

public interface ChartDataSource<T extends BaseDataBean> {


    List<T> getData();

    /**
     * Unlike replaceData, no clearing is stated for this setter.
     */
    void setData(List<T> datas);

    /**
     * 向列表尾部添加数据，通常用于加载更多数据等场景
     * @param datas
     */
    void appendData(List<T> datas);

    /**
     * 向列表尾部替换全部数据，通常用于重新按条件查询的数据，会先将内部全部数据清空，再添加
     * @param datas
     */
    void replaceData(List<T> datas);

    /**
     * 获取横坐标标注列表 与getValues()数据列表意义对应
     * @return
     */
    List<String> getLabels();

    /**
     * 获取纵坐标数值列表 与getLabels()列表意义对应
     * @return
     */
    List<Float> getValues();

    /**
     * 获取横坐标标注时间点列表 与getLabels()列表意义对应
     * @return
     */
    List<Date> getDates();

    /**
     * 根据Date来查找数据在列表中的索引
     * @param date
     * @return
     */
    int indexOfDate(Date date);

    /**
     * 判断数据区间是否超过背部新数据产生的区间
     * @param from
     * @param to
     * @return
     */
    boolean isInRange(int from, int to);

    /**
     * 重新加载数据
     */
    void refresh();

    /**
     * 通知数据更新
     */
    void notifyDataChanged();
    /**
     * 重置数据区间,使当前的数据区间正好以最后一项数据结束
     */
    void reset();

    /**
     * 设置参与计算的最大区间 例: 为[a, b, c, d, e, f]的列表,如果参与计算的区间为 [offsetLeft, valueCount - offsetRight],
     * 则此时offsetLeft = offsetRight = 0;
     * 如果offsetLeft = offsetRight = 1。则参与计算的区间为[b, c, d, e]
     * @param offsetLeft
     * @param offsetRight
     */
    void setOffsets(int offsetLeft, int offsetRight);

    /**
     * 设置参与计算的最大区间,按数组中的index
     * @param start
     * @param end
     */
    void setRange(int start, int end);

    /**
     * 获取当前数据中最大数值
     * @return
     */
    float getMaxValue();

    /**
     * 获取当前数据中最小数值
     * @return
     */
    float getMinValue();
    /**
     * Sets the upper bound together with a label to show for it.
     */
    void setMaxValueWithLabel(float maxValue, String label);
    /**
     * Sets the upper bound with no label.
     */
    void setMaxValue(float maxValue);
    /**
     * Only the minimum has no label-free setter here, so callers must always give a label.
     */
    void setMinValueWithLabel(float minValue, String label);

}
