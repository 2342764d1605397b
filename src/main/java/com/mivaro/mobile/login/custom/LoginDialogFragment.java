package com.mivaro.mobile.login.custom;

import android.app.DialogFragment;

/**
 * A dialog of the sign-in screens; LoginBaseActivity shows it under its own tag.
 */
public abstract class LoginDialogFragment extends DialogFragment {

    public abstract String getFragmentTag();
}
