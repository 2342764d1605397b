/*
 * Keeps an ordered list of date ranges, each with a start date and inclusive start and end
 * indices. Prepending shifts every existing range up by the new range's length so the indices stay
 * contiguous.
 */
package com.mivaro.health.chartlib;

import com.mivaro.health.chartlib.bean.DateIndexBean;

import java.util.ArrayList;

public class DateIndexList {
    private ArrayList<DateIndexBean> beans = new ArrayList<>();

    public void clear(){
        this.beans.clear();
    }

    public void add(DateIndexBean bean){
        this.beans.add(bean);
    }

    public void insertAtHead(DateIndexBean bean){
        // Length is inclusive: a bean covering 0 to 6 has length 7, moving a bean at 0..6 to
        // 7..13.
        int position = bean.getEndIndex() - bean.getStartIndex() + 1;
        for(DateIndexBean db: beans){
            db.setStartIndex(db.getStartIndex() + position);
            db.setEndIndex(db.getEndIndex()+position);
        }
        beans.add(0, bean);
    }

    /**
     * Returns the first bean whose start date equals the argument, or null when none does.
     */
    public DateIndexBean findByStartDate(String date){
        for(DateIndexBean db: beans){
            if(db.getStartDate().equals(date)){
                return db;
            }
        }
        return null;
    }
}
