/*
 * Declares an empty, source-retained Orientation annotation nested inside a marker interface.
 */
package com.mivaro.health.bodyfatscale.expandablelayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ExpandableLayout {
    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation {
    }
}
