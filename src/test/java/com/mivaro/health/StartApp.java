package com.mivaro.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the device would: the Application named by the manifest is created by
 * Robolectric, the launcher activity is started from the launcher intent, and the run follows
 * the activities the app starts until MainActivity shows, printing what each screen shows. The
 * user's part (agreeing to notices, paging the guide, choosing tabs) is done through the screens'
 * own views. The stand-in backend (stubs/server) is started first, so the app's URLs point at it.
 * Started by the README's start command; surefire leaves it out of normal runs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    private static final String MAIN = "com.mivaro.health.ui.MainActivity";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        open(info.activityInfo.name, launch);
        for (int step = 0; step < 40 && !isMainShowing(); step++) {
            settle();
            Activity top = top();
            if (top == null) {
                System.out.println("== the app closed");
                return;
            }
            if (!followStartedActivity(top) && !answerDialog() && !finishTop()) {
                act(top);
            }
        }
        settle();
        Activity main = top();
        if (main == null || !MAIN.equals(main.getClass().getName())) {
            System.out.println("== MainActivity was not reached");
            return;
        }
        for (String tab : new String[]{"cloud_home_tab_txt", "running_tab_txt", "discover_tab_txt", "my_tab_txt"}) {
            View tabView = main.findViewById(main.getResources().getIdentifier(tab, "id", main.getPackageName()));
            tabView.performClick();
            settle();
            print(main, "tab " + ((TextView) tabView).getText());
        }
    }

    private void open(String className, Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        settle();
        print(controller.get(), null);
    }

    /** An activity the top one started (for a result or not) is opened on top of it. */
    private boolean followStartedActivity(Activity top) throws ClassNotFoundException {
        Intent next = shadowOf(top).peekNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
        Intent intent = forResult != null ? forResult.intent : shadowOf(top).getNextStartedActivity();
        open(intent.getComponent().getClassName(), intent);
        if (forResult != null) {
            requests.add(new int[]{stack.size() - 1, forResult.requestCode});
        }
        return true;
    }

    private final List<int[]> requests = new ArrayList<>();

    /** A finished activity is destroyed; the one below gets its result and comes back. */
    private boolean finishTop() {
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        Activity finished = controller.get();
        if (!finished.isFinishing()) {
            return false;
        }
        controller.pause().stop().destroy();
        stack.remove(stack.size() - 1);
        System.out.println("== " + finished.getClass().getSimpleName() + " finished");
        if (stack.isEmpty()) {
            return true;
        }
        Activity below = stack.get(stack.size() - 1).get();
        for (int[] request : new ArrayList<>(requests)) {
            if (request[0] == stack.size()) {
                requests.remove(request);
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(below).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        if (!below.isFinishing()) {
            stack.get(stack.size() - 1).start().resume();
        }
        settle();
        return true;
    }

    /** The user accepts a dialog the app shows: its button that agrees or confirms. */
    private boolean answerDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        print(dialog.getWindow().getDecorView(), "dialog");
        View button = findClickable(dialog.getWindow().getDecorView(), positiveWords(dialog.getContext()));
        if (button == null) {
            dialog.dismiss();
        } else {
            System.out.println("   [user taps \"" + ((TextView) button).getText() + "\"]");
            button.performClick();
        }
        settle();
        return true;
    }

    /** On a screen with no dialog, the user goes on the way the screen offers. */
    private void act(Activity top) {
        View root = top.getWindow().getDecorView();
        View button = findClickable(root, positiveWords(top));
        if (button != null) {
            System.out.println("   [user taps \"" + ((TextView) button).getText() + "\"]");
            button.performClick();
        } else {
            settle(Duration.ofSeconds(1));
        }
    }

    private static String[] positiveWords(android.content.Context context) {
        List<String> words = new ArrayList<>();
        for (String name : new String[]{"txt_agree", "txt_protocol_agree", "ok", "make_sure", "title_confirm",
                "guide_start_now", "sportsmeeting_system_permission_settings_known", "txt_sure", "complete"}) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) {
                words.add(context.getString(id));
            }
        }
        return words.toArray(new String[0]);
    }

    private static View findClickable(View view, String[] words) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.hasOnClickListeners()) {
            String text = ((TextView) view).getText().toString().trim();
            for (String word : words) {
                if (word.equals(text)) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private boolean isMainShowing() {
        Activity top = top();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return top != null && MAIN.equals(top.getClass().getName()) && !top.isFinishing()
                && (dialog == null || !dialog.isShowing());
    }

    private static void settle() {
        settle(Duration.ofMillis(300));
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    private static void settle(Duration duration) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(duration.dividedBy(10));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity, String what) {
        print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + (what == null ? "" : " " + what));
    }

    private static void print(View root, String title) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
