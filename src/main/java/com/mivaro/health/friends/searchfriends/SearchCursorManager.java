/*
 * Owns the one search cursor the adapter reads from: it reports the count, positions the cursor
 * for a requested row and closes it. getCursor returns the same object every time after moving it,
 * so all callers share its position.
 */
package com.mivaro.health.friends.searchfriends;

import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SearchCursorManager {

    //****************************************************************
    // 对象变量区
    //****************************************************************

    /**
     * 游标
     */
    private SearchCursorLoader.SearchCursor cursor = null;

    //****************************************************************
    // 设置&获取区
    //****************************************************************

    /**
     * 设置游标
     * @param newCursor 最新游标
     * @return 是否设置成功(旧游标未发生变化的情况返回false)
     */
    boolean setCursor(@Nullable SearchCursorLoader.SearchCursor newCursor) {
        // Passing the cursor already held returns false and changes nothing. Any other value, null
        // included, replaces it and returns true.
        if (newCursor == cursor) {
            return false;
        }

        if (newCursor != null) {
            cursor = newCursor;
        } else {
            cursor = null;
        }
        return true;
    }

    /**
     * 获取游标条目数
     * @return 游标条目数
     */
    int getCount(){
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * 根据位置获取游标
     * @param position 需要获取游标的位置
     * @return 结果游标
     */
    SearchCursorLoader.SearchCursor getCursor(int position) {
        // Valid only for positions below the count. With 5 rows, position 4 moves the cursor and
        // returns it, while position 5 returns null. Any position returns null when no cursor is
        // set.
        if ( cursor != null && ( (position - cursor.getCount()) < 0 ) ) {
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    //****************************************************************
    // 其他方法区
    //****************************************************************

    /**
     * 关闭游标
     */
    void close() {
        // Closes the cursor and drops it, so later counts are zero and getCursor returns null.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
    }
    
    //****************************************************************
    // 辅助工具区
    //****************************************************************

    @Retention(RetentionPolicy.SOURCE)
    @interface RowType {}

    @Retention(RetentionPolicy.SOURCE)
    @interface CursorType {}

}
