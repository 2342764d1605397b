package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.mobile.login.common.dao.LoginHistoryDao;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.custom.view.CustomPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Await;

/** Signing in with account and password on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest extends LoginTestSupport {

    private static boolean broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The right password signs in: the screen ends with 1, the app is told, the account is remembered. */
    @Test
    public void rightPasswordSignsIn() {
        addAccountWithBaseInfo("runner_a", "abc12345");
        final LoginActivity activity = typeAccount("runner_a", "abc12345");
        activity.findViewById(R.id.btn_logon).performClick();
        Await.until(activity::isFinishing);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(ConfigPrefs.getBoolean(activity, "isLogin", false));
        assertTrue(broadcast("com.mivaro.health.login.success"));
        assertEquals("runner_a", new LoginHistoryDao(LoginContext.getInstance().getDbHelper())
                .getTop5LoginHistory().get(0).getUsername());
    }

    /**
     * A wrong password is refused: the user is offered to find the password, the password is
     * cleared, the screen stays; after three wrong ones a picture code is asked for.
     */
    @Test
    public void wrongPasswordIsRefused() {
        addAccountWithBaseInfo("runner_b", "abc12345");
        final LoginActivity activity = typeAccount("runner_b", "wrong999");
        activity.findViewById(R.id.btn_logon).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((CustomPasswordView) activity.findViewById(R.id.login_password)).getPasswordText());
        assertFalse(activity.isFinishing());

        for (int tries = 2; tries <= 3; tries++) {
            final int failures = tries;
            ((CustomPasswordView) activity.findViewById(R.id.login_password)).setPasswordText("wrong999");
            activity.findViewById(R.id.btn_logon).performClick();
            // The answer is handled (the password cleared) before the user can tap again.
            Await.until(() -> server.getStore().account("runner_b").failures == failures
                    && ((CustomPasswordView) activity.findViewById(R.id.login_password)).getPasswordText().isEmpty());
        }
        Await.until(() -> activity.findViewById(R.id.login_account_pic_verifycode).getVisibility() == View.VISIBLE);
    }

    /** Cancelling the loading spinner keeps the sign-in screen; only back leaves (and exits). */
    @Test
    public void cancellingTheSpinnerKeepsTheScreen() {
        addAccountWithBaseInfo("runner_c", "abc12345");
        LoginActivity activity = typeAccount("runner_c", "abc12345");
        activity.findViewById(R.id.btn_logon).performClick();
        activity.getFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("LoadingDialog")).getDialog().cancel();

        assertFalse(activity.isFinishing());
        assertFalse(broadcast("android.intent.action.SUNINGEXIT"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertTrue(broadcast("android.intent.action.SUNINGEXIT"));
    }
}
