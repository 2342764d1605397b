/*
 * A marker interface that adds nothing to Releasable. PrivacyPresenter implements it.
 */
package com.mivaro.health.myTab.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface FeedbackPresenterBase extends Releasable{

}
