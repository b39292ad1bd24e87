/*
 * Drives the app as a whole instead of asserting on it. It opens the launcher intent, then loops
 * until a wall-clock deadline. Each turn advances the main looper, opens every activity and
 * service the app has asked for, and prints the newest live screen. All opened screens stay in one
 * ordered list: top() walks it to close finished ones and pick the newest live one. print()
 * remembers the last text and toast count so only changes are written. When time runs out, the
 * screens still alive are torn down from newest to oldest.
 */
package com.quavivex.app.bus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivex.app.bus.func.login.LoginActivity;
import com.quavivex.app.bus.testing.ServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (left out of the default test run):
 * <pre>mvn test -Dtest=StartApp [-Daccount=driver01 -Dpassword=123456] [-Dstart.seconds=20]</pre>
 * Starts the app under Robolectric from the manifest's launcher, with its App class and the
 * stand-in server (stubs/busserver), follows every screen and service the app starts, and prints
 * each screen it reaches (activity class and visible texts, dialogs and toasts included) whenever
 * what it shows changes. On the login screen it logs in with -Daccount/-Dpassword when given.
 * Other settings pass through as system properties, e.g. -Damap.location.file=route.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class StartApp {
    /**
     * Held as a JUnit rule so its setup and teardown wrap the single test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every controller opened, in start order; entries are never removed, so top() and the final
     * teardown check each activity's state rather than list membership.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The last screen text printed; print() compares against it so an unchanged screen is not
     * printed again every turn.
     */
    private String shown = "";
    /**
     * Toast count at the last print, so each new toast is printed once; if several appear between
     * turns only the latest text is printed.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("stand-in server at " + System.getProperty("bus.server"));
        open(launch);

        String account = System.getProperty("account", "");
        boolean loggedIn = false;
        // Deadline in wall-clock milliseconds: start.seconds defaults to 20, giving 20 000 ms of
        // real time, not of looper time.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        while (System.currentTimeMillis() < end) {
            // Each turn moves the main looper clock 100 ms and sleeps 50 ms of real time so
            // background threads can post their results before the queues are drained.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next;
            // Drains every activity start requested since the last turn, including starts made
            // while the previous one ran setup().
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                // Each service is built and given one start command (flags 0, start id 1) so its
                // onStartCommand runs; services are not tracked or destroyed later.
                Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, next).create().startCommand(0, 1);
                System.out.println("== service started: " + type.getName());
            }
            Activity top = top();
            print(top);
            // Logs in at most once and only when an account was given; loggedIn stays true even if
            // the login fails, so a refused password is not retried.
            if (top instanceof LoginActivity && !loggedIn && !account.isEmpty()) {
                loggedIn = true;
                ((EditText) top.findViewById(R.id.et_account)).setText(account);
                ((EditText) top.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
                System.out.println("== logging in as " + account);
                top.findViewById(R.id.btn_login).performClick();
            }
        }
        // Tears down newest first and skips activities top() has already destroyed, so no
        // controller is destroyed twice.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; setup() runs create, start, postCreate,
        // resume and visible before the new screen is printed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        print(screen.get());
    }

    /** the newest screen still open; finished ones are closed on the way */
    private Activity top() {
        // Walks the list oldest to newest, so the last activity that is neither finishing nor
        // destroyed wins; returns null when every screen is closed.
        Activity top = null;
        for (ActivityController<? extends Activity> screen : screens) {
            Activity activity = screen.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                screen.pause().stop().destroy();
            } else if (!activity.isDestroyed()) {
                top = activity;
            }
        }
        return top;
    }

    private void print(Activity top) {
        // Toasts are printed before the null check, so they appear even when no screen is open.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (top == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("== screen: ").append(top.getClass().getName()).append('\n');
        texts(top.getWindow().getDecorView(), sb);
        // Every dialog shown so far is listed, so only those still showing and holding a window
        // are added under the screen's texts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                sb.append("   dialog:\n");
                texts(dialog.getWindow().getDecorView(), sb);
            }
        }
        // Comparing the whole built text means any change to a text, a dialog or the screen class
        // prints the full screen again.
        if (!sb.toString().equals(shown)) {
            shown = sb.toString();
            System.out.print(shown);
        }
    }

    /**
     * Depth-first walk of the view tree; a view that is not VISIBLE (invisible or gone) hides its
     * whole subtree.
     */
    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Password fields print as six asterisks whatever their length and stay empty when
            // nothing is typed.
            if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = text.length() > 0 ? "******" : text;
            }
            // An empty edit text shows its hint instead; getHint may return null, which the next
            // check covers.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                // Newlines are flattened so each text stays on one printed line.
                sb.append("   ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
