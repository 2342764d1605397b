package com.mivaro.health.commonlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.activity.ExtPermissionsActivity;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The runtime-permission flow as the start screen drives it: held permissions call back at once,
 * lacking ones go through the permission screen, which asks the system and ends with the result
 * the caller reads (10010 granted, 10011 exit).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private final boolean[] granted = new boolean[1];
    private Activity caller;

    @Before
    public void setUp() {
        caller = Robolectric.setupActivity(FragmentActivity.class);
    }

    private void request() {
        PermissionManager.requestPermissions(caller, 3, "InitialActivity", PHONE_STATE, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                granted[0] = true;
            }
        });
    }

    /** The permission screen the request started, run to its first system request. */
    private ExtPermissionsActivity startedPermissionScreen() {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ExtPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(PHONE_STATE, started.getStringArrayExtra("health.necessary.permissions"));
        ExtPermissionsActivity screen = Robolectric.buildActivity(ExtPermissionsActivity.class, started).setup().get();
        assertArrayEquals(PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        return screen;
    }

    @Test
    public void heldPermissionsCallBackWithoutAScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        request();
        assertTrue(granted[0]);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void grantedInTheSystemDialogFinishesWithGranted() {
        request();
        ExtPermissionsActivity screen = startedPermissionScreen();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(screen.isFinishing());
        assertEquals(10010, shadowOf(screen).getResultCode());
    }

    @Test
    public void deniedForGoodOffersExitOrSettings() {
        request();
        ExtPermissionsActivity screen = startedPermissionScreen();

        screen.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        assertEquals(screen.getString(R.string.no_read_phone_state_permission), message.getText().toString());
        TextView exit = dialog.findViewById(R.id.button2);
        assertEquals(screen.getString(R.string.title_exit), exit.getText().toString());
        exit.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(10011, shadowOf(screen).getResultCode());
    }
}
