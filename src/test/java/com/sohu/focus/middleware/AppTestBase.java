package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.middleware.mode.StateMode;
import com.sohu.focus.middleware.ui.SplashActivity;
import com.sohu.focus.middleware.ui.customer.CustomerDetailActivity;
import com.sohu.focus.middleware.ui.customer.CustomerDetailFragment;
import com.sohu.focus.middleware.ui.schedule.ScheduleFragment;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.FocusLocationManager;
import com.sohu.focus.middleware.widget.BluePoint;
import com.sohu.focus.middleware.widget.CustomToast;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in for each test, and follows the
 * activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The tab containers of HomeActivity, in tab order. */
    protected static final int[] TABS = {R.id.fragment_group, R.id.fragment_customer, R.id.fragment_achievement,
            R.id.fragment_personcenter};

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
        field.set(null, field.getType() == int.class ? 0 : null);
    }

    /** Runs the main looper (and the replies the backend sends to it) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the main looper for a while, so that any reply to a request would be handled. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Runs the looper until no progress dialog shows (the screen's requests have come back). */
    protected static void awaitReplies() {
        waitFor("the replies", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof SimpleProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** What the activity's window shows, as texts(view) gives it. */
    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Starts the app from the manifest's launcher and lets the splash's two seconds pass; returns the splash. */
    protected static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleFor(2000);
        return splash;
    }

    /** Starts the app from its launcher (after the first use) and logs in; returns the home screen. */
    protected <A extends Activity> A login(String phone) {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("is_firstuse", false);
        return login(next(launch()), phone);
    }

    protected <A extends Activity> A login(Activity loginActivity, String phone) {
        submitLogin(loginActivity, phone);
        return next(loginActivity);
    }

    /** Logs in on the login screen with the stand-in's code, until the screen starts the home screen. */
    protected void submitLogin(Activity loginActivity, String phone) {
        type(loginActivity, R.id.login_phone, phone);
        click(loginActivity, R.id.btn_vcode);
        waitFor("the SMS code", () -> server.lastCode(phone) != null);
        type(loginActivity, R.id.reset_valicode, server.lastCode(phone));
        click(loginActivity, R.id.login_btn);
        waitFor("the home screen", () -> shadowOf(loginActivity).peekNextStartedActivity() != null);
    }

    /** Taps the home screen's tab (0 work, 1 customers, 2 schedule, 3 punch card); returns its container. */
    protected static View openTab(Activity home, int index) {
        ((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        return home.findViewById(TABS[index]);
    }

    /** Opens a filter's popup from its header and picks an entry. */
    protected static void pick(View header, String entry) {
        header.performClick();
        idleFor(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView items = (ListView) pop.getContentView().findViewById(R.id.popup_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(((StateMode) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        assertFalse(pop.isShowing());
    }

    /** The texts of the list's data rows as its adapter draws them (header and footer left out). */
    protected static List<String> dataRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount();
                list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The dialog fragment of that class the activity shows (the last one added). */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F shown(FragmentActivity activity, Class<F> cls) {
        F found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                found = (F) f;
            }
        }
        assertNotNull(cls.getSimpleName() + " shown", found);
        return found;
    }

    protected static void tap(DialogFragment dialog, int id) {
        Dialog d = dialog.getDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        idleFor(100);
    }

    /** Checks that a customer's detail was started, starts it and waits for it to show the name. */
    protected static FragmentActivity detailOpened(Activity from, String name) {
        assertEquals(CustomerDetailActivity.class.getName(),
                shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        FragmentActivity detail = next(from);
        awaitReplies();
        waitFor("the detail of " + name, () -> screen(detail).contains(name));
        return detail;
    }

    /** A finger's drag on the view, slow enough not to fling; a tap when both points are the same. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10 && (x0 != x1 || y0 != y1); k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * k, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
        }
        // held still before the release: the velocity tracker reads no speed (it ignores the release itself)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
        idleFor(1000);
    }

    /** A drag down the middle of the view (dy > 0: a pull down from the top; dy < 0: towards the list's end). */
    protected static void drag(View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        drag(view, x, y, x, y + dy);
    }

    /** Scrolls the list by finger until its last data row shows or it grows (there it asks for its next page). */
    protected static void scrollToEnd(ListView list) {
        int count = list.getAdapter().getCount();
        for (int i = 0; i < 20 && count == list.getAdapter().getCount() && list.getLastVisiblePosition() < count - 2; i++) {
            drag(list, 50, list.getHeight() - 10, 50, 10);
        }
    }

    /** Types a key into a search field; the field sends it after half a second (of the real clock). */
    protected static void search(EditText field, String key) {
        field.setText(key);
        sleep(600);
        idleFor(600);
    }

    /** The host gives a network position. */
    protected static void giveLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's answer to a request of the logged-in account (pathAndQuery has a query), as another device sends it. */
    protected String get(String pathAndQuery) throws Exception {
        String token = PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getStringData("access_token", "");
        try (InputStream in = new URL(server.getUrl() + "/prototype/" + pathAndQuery + "&access_token=" + token)
                .openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Adds count 自然到访 customers (name1.., not signed in) of house 1001 arriving at day's time, 10:00~12:00. */
    protected void addCustomers(Calendar day, String name, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            assertTrue(get("addCustomerTool?houseId=1001&timeId=2&time=" + day.getTimeInMillis() + "&phone=1370000"
                    + String.format("%04d", i) + "&name=" + URLEncoder.encode(name + i, "UTF-8"))
                    .contains("\"errorCode\":0"));
        }
    }
}
