package com.mivaro.smarthome.commonlib.base;

import android.support.v4.app.Fragment;

/**
 * Base of the smart-home fragments.
 */
public abstract class SuningBaseFragment extends Fragment {
}
