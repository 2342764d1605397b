/*
 * A ConstraintLayout Group whose setVisibility is applied to each referenced view but not to the
 * group itself. Before layout, a positive group elevation is copied onto every referenced view
 * that is found.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.View;

public class BluetoothGroup extends Group {
    public BluetoothGroup(Context context) {
        super(context);
    }

    public BluetoothGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BluetoothGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        // Below API 21 the elevation is taken as 0, so the loop changes nothing. mCount and mIds
        // are the count and ids of the referenced views.
        float elevation = Build.VERSION.SDK_INT >= 21 ? getElevation() : 0;
        for (int i = 0; i < this.mCount; ++i) {
            View view = container.getViewById(this.mIds[i]);
            // Only a positive elevation is copied; with 0, members keep their own.
            if (view != null && elevation > 0) {
                view.setElevation(elevation);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // super is not called, so the group keeps its own visibility. The parent must be a
        // ConstraintLayout, or the cast throws ClassCastException.
        for (int i = 0; i < mCount; i++) {
            int id = mIds[i];
            View view = ((ConstraintLayout) getParent()).getViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
