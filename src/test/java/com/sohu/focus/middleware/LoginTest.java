/*
 * Drives the app under Robolectric from its launch through the login screen to the home screen. It
 * checks the SMS-code countdown, what a successful login stores in preferences, and the refusal of
 * an empty phone or a wrong code. It also checks the token refresh started when the app launches
 * near expiry, tab switching with its leaving event, and the reminder shown on the first Back
 * press. Every test runs after the @Before step that sets the first-use flag to false. Most reach
 * the home screen through home(), which submits a login and then builds the started activity
 * itself.
 */
package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.service.TokenRequestService;
import com.sohu.focus.middleware.ui.HomeActivity;
import com.sohu.focus.middleware.ui.personcenter.LoginActivity;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Login by phone and SMS code, token refresh, the home screen's tabs, exit by Back. */
public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000004";
    private final PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void notFirstUse() {
        // Runs before each test, so every launch here starts with the first-use flag already
        // false.
        prefs.saveData("is_firstuse", false);
    }

    /** Logs in from the app's start; returns the home screen's controller. */
    private ActivityController<HomeActivity> home(String phone) {
        Activity login = next(launch());
        submitLogin(login, phone);
        // The login screen only records the started intent, so the test builds HomeActivity from
        // that intent and takes it through setup() so that its views exist. The controller is
        // returned so that a test can later deliver new intents to the same activity.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** The tab shown: its fragment visible and its tab view selected, the others not. */
    private static int shownTab(Activity home) {
        ViewGroup tabs = (ViewGroup) home.findViewById(android.R.id.tabs);
        int shown = -1;
        for (int i = 0; i < TABS.length; i++) {
            ViewGroup container = (ViewGroup) home.findViewById(TABS[i]);
            // A tab counts as visible only when its container holds a view that isShown(), so an
            // empty container is never visible.
            boolean visible = container.getChildCount() > 0 && container.getChildAt(0).isShown();
            // Every tab is checked, not only the shown one, so a selected tab without its visible
            // fragment fails here, and so does the reverse.
            assertEquals("tab " + i + " selected as shown", visible, tabs.getChildAt(i).isSelected());
            if (visible) {
                // A second visible tab fails because shown is already set; when no tab is visible
                // the method returns -1.
                assertEquals("one tab shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void loginWithSmsCodeOpensPunchCardTab() {
        Activity login = next(launch());
        assertTrue(login instanceof LoginActivity);
        Button send = (Button) login.findViewById(R.id.btn_vcode);
        type(login, R.id.login_phone, PHONE);
        click(login, R.id.btn_vcode);
        // The button becoming unclickable marks the start of the countdown at 60. One idle second
        // later it reads 59, and after 60 more seconds it is clickable again with its original
        // label.
        waitFor("the code sent", () -> !send.isClickable());
        assertEquals("验证码已发送60", send.getText().toString());
        idleFor(1000);
        assertEquals("验证码已发送59", send.getText().toString());
        idleFor(60000);
        assertTrue(send.isClickable());
        assertEquals(login.getString(R.string.phone_verification_code), send.getText().toString());

        // server.lastCode returns the code the test server sent to this phone, so the login uses
        // the right one.
        type(login, R.id.reset_valicode, server.lastCode(PHONE));
        click(login, R.id.login_btn);
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        HomeActivity home = next(login);
        // Index 3 is the fourth tab, which the home screen opens on after login.
        assertEquals(3, shownTab(home));
        assertFalse(prefs.getStringData("access_token", "").isEmpty());
        assertEquals(4, prefs.getIntData("preference_type_id", 0));
        assertEquals(1001L, prefs.getLongData("preference_bundle_houseId", 0));
        assertEquals("阳光花园", prefs.getStringData("preference_bundle_houseName", ""));
        // The expected expiry is in epoch seconds: now plus 30 days, or 2,592,000 s. The stored
        // value may differ from it by less than a minute, which allows for the time the login
        // took.
        long expiry = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        assertTrue(Math.abs(prefs.getLongData("expire_in", 0) - expiry) < 60);
    }

    @Test
    public void loginRefusesEmptyPhoneAndWrongCode() {
        Activity login = next(launch());
        // Empty phone: the toast, and no request (the stand-in would answer with another toast).
        click(login, R.id.btn_vcode);
        // Each click gives the same toast, settle() brings no other toast, and no dialog or
        // countdown appears, so neither button sent a request.
        assertEquals("请输入手机号|", lastToast());
        click(login, R.id.login_btn);
        assertEquals("请输入手机号|", lastToast());
        settle();
        assertEquals("请输入手机号|", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(login.getString(R.string.phone_verification_code),
                ((TextView) login.findViewById(R.id.btn_vcode)).getText().toString());

        // A code that is not the one sent: the stand-in's type picks the toast; no home, nothing stored.
        type(login, R.id.login_phone, PHONE);
        click(login, R.id.btn_vcode);
        waitFor("the SMS code", () -> server.lastCode(PHONE) != null);
        // This picks a code that is sure to differ from the sent one: 111111 when the sent code is
        // 000000, and 000000 otherwise.
        type(login, R.id.reset_valicode, server.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn);
        waitFor("the refusal", () -> (login.getString(R.string.submit_type_1) + "|").equals(lastToast()));
        settle();
        // A refused login starts no activity, keeps the screen open and leaves the token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getStringData("access_token", ""));
    }

    @Test
    public void splashRefreshesTokenThatWillExpire() {
        home(PHONE);
        String token = prefs.getStringData("access_token", "");
        // Far from expiry: the next start refreshes nothing.
        assertNull(shadowOf(launch()).getNextStartedService());

        // Within five days of expiry: the next start starts the refresh through the action.
        prefs.saveData("expire_in", System.currentTimeMillis() / 1000 + 24 * 3600);
        // expire_in is set one day (86,400 s) ahead, which is inside the five-day window, so this
        // launch starts a service intent.
        Intent started = shadowOf(launch()).getNextStartedService();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.action_token_service),
                started.getAction());
        // Resolving the intent through the package manager checks that its action leads to
        // TokenRequestService.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
        assertEquals(TokenRequestService.class.getName(), resolved.serviceInfo.name);
        // The started intent is only recorded, so the test creates the IntentService and handles
        // the intent itself.
        Robolectric.buildIntentService(TokenRequestService.class, started).create().handleIntent();
        waitFor("the new token", () -> !token.equals(AccountManger.getInstance(MyApplication.getInstance())
                .getAccessToken()));
        assertNotEquals("", AccountManger.getInstance(MyApplication.getInstance()).getAccessToken());
        long expiry = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        // As at login, the refreshed expiry must be within 60 s of now plus 30 days.
        assertTrue(Math.abs(AccountManger.getInstance(MyApplication.getInstance()).getExpireTime() - expiry) < 60);
    }

    @Test
    public void homeTabsSwitchAndReportLeavingSchedule() {
        ActivityController<HomeActivity> controller = home(PHONE);
        HomeActivity home = controller.get();
        ViewGroup tabs = (ViewGroup) home.findViewById(android.R.id.tabs);
        // There are four tab views, and texts() joins their labels, each followed by |.
        assertEquals(4, tabs.getChildCount());
        assertEquals("工作|客户|日程|打卡|", texts(tabs));
        assertEquals(3, shownTab(home));
        List<Integer> events = new ArrayList<>();
        // The listener records the type of every event the application passes to it during the tab
        // switches below.
        MyApplication.getInstance().registEventListener(new OnEventCallBackListener() {
            @Override
            public void onEventResult(Object object, int type) {
                events.add(type);
            }
        });

        openTab(home, 2);
        idleFor(100);
        assertEquals(2, shownTab(home));
        // Opening tab 2 while it is already shown, then leaving it for tab 0, and then going from
        // tab 0 to tab 1 together must record exactly one event, of type 5.
        openTab(home, 2);
        openTab(home, 0);
        idleFor(100);
        assertEquals(0, shownTab(home));
        openTab(home, 1);
        idleFor(100);
        assertEquals(1, shownTab(home));
        assertEquals("only leaving the schedule tab reports", List.of(5), events);

        // The home screen reused (singleTask) with the tab in "intentData".
        Bundle b = new Bundle();
        b.putInt("intent_key", 3);
        // newIntent delivers the intent to the existing activity, and its intentData bundle with
        // intent_key 3 switches back to the fourth tab.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("intentData", b));
        idleFor(100);
        assertEquals(3, shownTab(home));
    }

    @Test
    public void backOnceOnLoginAndHomeRemindsToPressAgain() {
        // Only once: a second press within two seconds ends the process.
        Activity login = next(launch());
        // A single Back press shows the reminder toast and leaves the screen open; the same check
        // follows on the home screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(login.getString(R.string.string_exit_remind), lastToast());
        assertFalse(login.isFinishing());

        HomeActivity home = home(PHONE).get();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.string_exit_remind), lastToast());
        assertFalse(home.isFinishing());
    }
}
