package com.sohu.focus.middleware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.middleware.ui.SplashActivity;
import com.sohu.focus.middleware.ui.customer.CustomerDetailFragment;
import com.sohu.focus.middleware.ui.schedule.ScheduleFragment;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.FocusLocationManager;
import com.sohu.focus.middleware.widget.BluePoint;
import com.sohu.focus.middleware.widget.CustomToast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in for each test, and follows the
 * activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        System.setProperty("focus.server", server.getUrl());
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        // The app keeps these singletons for its process; each test is a new process to it.
        clearStatic(FocusLocationManager.class, "mLocationManager");
        clearStatic(CustomToast.class, "mToast");
        clearStatic(AccountManger.class, "mAccountManger");
        clearStatic(BluePoint.class, "instance");
        clearStatic(ScheduleFragment.class, "jumpMonth");
        clearStatic(ScheduleFragment.class, "jumpYear");
        CustomerDetailFragment.sObserver.clear();
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == int.class ? (Object) 0 : null);
    }

    /** Runs the main looper (and the replies the backend sends to it) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started last (null when none). */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast, plain or with a custom view (CustomToast). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && text.length() > 0 ? text : texts(toast.getView());
    }

    /** Every text that the view and its children show, joined with "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view to click is shown", view != null && view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Starts the app from its launcher (after the first use) and logs in; returns the home screen. */
    protected <A extends Activity> A login(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getInstance(app).saveData("is_firstuse", false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleFor(2000);
        return login(next(splash), phone);
    }

    protected <A extends Activity> A login(Activity loginActivity, String phone) {
        type(loginActivity, R.id.login_phone, phone);
        click(loginActivity, R.id.btn_vcode);
        waitFor("the SMS code", () -> server.lastCode(phone) != null);
        type(loginActivity, R.id.reset_valicode, server.lastCode(phone));
        click(loginActivity, R.id.login_btn);
        waitFor("the home screen", () -> shadowOf(loginActivity).peekNextStartedActivity() != null);
        return next(loginActivity);
    }
}
