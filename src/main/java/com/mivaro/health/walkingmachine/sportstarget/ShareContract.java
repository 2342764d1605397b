/*
 * Progress callback: share receives percentages below 100, and dismiss fires once the target is
 * reached.
 */
package com.mivaro.health.walkingmachine.sportstarget;

public interface ShareContract {
    interface ShareView {
        void dismiss();

        void share(int progress);
    }
}
