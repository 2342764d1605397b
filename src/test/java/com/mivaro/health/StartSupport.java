package com.mivaro.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.mobile.login.LoginTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the start part's tests share: the stand-in server (from the sign-in tests), a device with
 * its storage mounted, waiting while the app's timers run, and handing a started screen's result
 * back to the screen that asked for it, as the system does.
 */
public abstract class StartSupport extends LoginTestSupport {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The player plays the app's sounds (one second each).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each test has its own Application and database; the data delegates are made again for it
        // (in the app they are made once, for the one database).
        SyncDataManager.getInstance().init();
    }

    /** Runs the main looper, its clock going on, until the condition holds (15 s at most). */
    public static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    /** Runs the main looper (100 ms of its clock a step) until the condition holds; fails after timeoutMillis. */
    public static void await(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app run (its clock going on) for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs a data call of the app to its end and returns what it answers; fails if it reports a failure. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T sync(java.util.function.Consumer<SyncCallback> call) {
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                answer[0] = o;
                done[0] = true;
            }

            @Override
            public void doFail(Exception e, String s) {
                throw new AssertionError(s);
            }
        });
        await(() -> done[0]);
        return (T) answer[0];
    }

    /** The newest dialog of this type that is showing, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    /**
     * Waits until the activity starts another screen of the app, and returns its intent (system
     * screens, such as the permission prompt, are passed over).
     */
    public static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            started[0] = next != null && (next.getComponent() != null || isAppScreen(next)) ? next : null;
            return started[0] != null;
        });
        return started[0];
    }

    /** Whether an action intent leads to a screen of the app. */
    private static boolean isAppScreen(Intent intent) {
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return screen != null && RuntimeEnvironment.getApplication().getPackageName().equals(screen.activityInfo.packageName);
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        Intent started = intent;
        if (intent.getComponent() == null) {
            // An action of the app: the system picks the screen that declares it.
            ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent = new Intent(intent).setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            T screen = controller.setup().get();
            startedWith.put(screen, started);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intents the screens opened here were started with (before the system resolved them). */
    private static final java.util.Map<Activity, Intent> startedWith = new java.util.WeakHashMap<>();

    /** Once the started screen has finished, the one that started it for a result gets it. */
    public static void returnResult(Activity finished, Activity caller) {
        await(finished::isFinishing);
        ShadowActivity shadow = shadowOf(finished);
        Intent request = startedWith.containsKey(finished) ? startedWith.get(finished) : finished.getIntent();
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Types into the text field of the view with this id (the field itself or the one inside it). */
    public static void type(Activity activity, int id, String text) {
        findEditText(activity.findViewById(id)).setText(text);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows (visible text views, in order), one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
