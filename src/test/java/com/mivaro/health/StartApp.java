package com.mivaro.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.player.service.AudioPlayerService;

import org.eclipse.paho.android.service.MqttService;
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
import org.robolectric.shadows.ShadowEnvironment;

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
    private static ServiceHost host;

    private static final String ACCOUNT = "runner01";
    private static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void startServer() {
        StubServer server = StubServer.start();
        // The user's account on the backend, with the base info (height, weight) it was made with.
        String custNum = server.addAccount(ACCOUNT, PASSWORD);
        com.google.gson.JsonObject profile = new com.google.gson.JsonObject();
        profile.addProperty("custNum", custNum);
        profile.addProperty("nickname", ACCOUNT);
        profile.addProperty("uHeight", "170");
        profile.addProperty("uWeight", "60.0");
        server.getStore().put("account_profile", profile, "custNum");
    }

    @Test
    public void start() throws Exception {
        // The device: its shared storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        host = new ServiceHost(app).bindable(StepService.class, MqttService.class)
                // the sports tab's music button binds the player
                .bindable(new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true));
        System.out.println("== Application " + app.getClass().getName());
        System.out.println("==== first run");
        if (!runFromLauncher(app)) {
            return;
        }
        // The user leaves the app with two presses of back, and starts it again, signed in.
        Activity main = top();
        main.onBackPressed();
        main.onBackPressed();
        settle();
        while (top() != null && finishTop()) {
            settle();
        }
        stack.clear();
        System.out.println("==== started again, signed in");
        runFromLauncher(app);
    }

    /** Starts the launcher activity and follows the app until MainActivity shows its tabs. */
    private boolean runFromLauncher(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        open(info.activityInfo.name, launch);
        for (int step = 0; step < 40 && !isMainShowing(); step++) {
            settle();
            Activity top = top();
            if (top == null) {
                System.out.println("== the app closed");
                return false;
            }
            if (!followStartedActivity(top) && !answerDialog() && !finishTop() && !answerPermissionRequest(top)
                    && !signIn(top)) {
                act(top);
            }
        }
        settle();
        Activity main = top();
        if (main == null || !MAIN.equals(main.getClass().getName())) {
            System.out.println("== MainActivity was not reached");
            return false;
        }
        for (String tab : new String[]{"cloud_home_tab_txt", "running_tab_txt", "discover_tab_txt", "my_tab_txt"}) {
            View tabView = main.findViewById(main.getResources().getIdentifier(tab, "id", main.getPackageName()));
            tabView.performClick();
            settle();
            printTab((android.support.v4.app.FragmentActivity) main, ((TextView) tabView).getText());
        }
        return true;
    }

    /** On the sign-in screen the user types the account and password and signs in. */
    private boolean signIn(Activity top) {
        if (!top.getClass().getSimpleName().equals("LoginActivity") || signedIn) {
            return false;
        }
        signedIn = true;
        click(top, "tv_account_password_login");
        type(top, "login_account", ACCOUNT);
        type(top, "login_password", PASSWORD);
        System.out.println("   [user types " + ACCOUNT + " and the password, taps sign in]");
        click(top, "btn_logon");
        settle(Duration.ofSeconds(2));
        return true;
    }

    private boolean signedIn;

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void click(Activity activity, String id) {
        view(activity, id).performClick();
        settle();
    }

    private static void type(Activity activity, String id, String text) {
        StartSupport.type(activity, activity.getResources().getIdentifier(id, "id", activity.getPackageName()), text);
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

    /**
     * An activity the top one started (for a result or not) is opened on top of it; a system
     * screen (an intent with no component here, such as the permission prompt) is left to the
     * steps that answer it.
     */
    private boolean followStartedActivity(Activity top) throws ClassNotFoundException {
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent == next) {
            shadowOf(top).getNextStartedActivityForResult();
        } else {
            forResult = null;
        }
        if (next.getComponent() == null) {
            return false;
        }
        open(next.getComponent().getClassName(), next);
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
        Dialog dialog = showingDialog();
        if (dialog == null) {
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

    /** The system's permission prompt: the user allows what the screen asked for. */
    private boolean answerPermissionRequest(Activity top) {
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return false;
        }
        answered.add(request);
        System.out.println("   [user allows " + java.util.Arrays.toString(request.requestedPermissions) + "]");
        shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return true;
    }

    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    /** The newest dialog still showing. */
    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** On a screen with no dialog, the user goes on the way the screen offers. */
    private void act(Activity top) {
        View root = top.getWindow().getDecorView();
        View button = findClickable(root, positiveWords(top));
        ViewPager pager = findPager(root);
        if (pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            System.out.println("   [user swipes to the next page]");
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            settle();
            System.out.println("== page " + (pager.getCurrentItem() + 1));
        } else if (button != null) {
            System.out.println("   [user taps \"" + ((TextView) button).getText() + "\"]");
            button.performClick();
        } else {
            settle(Duration.ofSeconds(1));
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        return top != null && MAIN.equals(top.getClass().getName()) && !top.isFinishing()
                && showingDialog() == null;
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
        host.runStarted();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the pager shows (the fragment the pager marks visible to the user). */
    private static void printTab(android.support.v4.app.FragmentActivity main, CharSequence tab) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                print(fragment.getView(), "tab " + tab + " (" + fragment.getClass().getSimpleName() + ")");
            }
        }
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
