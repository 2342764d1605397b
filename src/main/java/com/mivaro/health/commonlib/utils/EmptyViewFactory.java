package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.view.View;

import com.mivaro.health.R;

/**
 * The placeholder views of lists: offline, and no data.
 */
public class EmptyViewFactory extends ViewUtils {

    public static View createErrorView(Context context) {
        return createErrorNetView(context);
    }

    public static View createView(Context context) {
        return createNoDataView(context, context.getString(R.string.common_no_data));
    }
}
