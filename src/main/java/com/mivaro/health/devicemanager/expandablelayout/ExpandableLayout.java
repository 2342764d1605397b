/*
 * Declares the source-only Orientation marker annotation; SOURCE retention keeps it out of
 * compiled classes.
 */
package com.mivaro.health.devicemanager.expandablelayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description ExpandableLayout接口，定义方向注解 Orientation（SOURCE，只在源码中保留）
 */
public interface ExpandableLayout {

    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation {
    }

}
