/*
 * Drives the launcher path through the test base. The splash picks the next screen from stored
 * preferences, the first-use guide pages lead to the login screen, and the test screen toasts the
 * text passed in its extras. Each test stores the preferences the splash depends on before calling
 * launch, or stores none to get the first-use path.
 */
package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.focus.middleware.ui.HomeActivity;
import com.sohu.focus.middleware.ui.SplashActivity;
import com.sohu.focus.middleware.ui.WelComeActivity;
import com.sohu.focus.middleware.ui.personcenter.LoginActivity;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.ztest.Test2Actvity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** App start: splash, first-use guide, login screen, the test screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenLogin() {
        SplashActivity splash = launch();
        // launch has already let the splash's delay pass, so the splash has finished after
        // starting the next screen.
        assertTrue(splash.isFinishing());
        WelComeActivity guide = next(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.main_page);
        LinearLayout points = (LinearLayout) guide.findViewById(R.id.ll_points);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, points.getChildCount());
        // The indicator dots follow the page: only the current page's dot is enabled.
        assertTrue(points.getChildAt(0).isEnabled() && !points.getChildAt(1).isEnabled());
        // The close button is hidden on the first guide page.
        assertTrue(pager.getChildAt(0).findViewById(R.id.welcome_close).getVisibility() != View.VISIBLE);
        pager.setCurrentItem(2);
        assertTrue(points.getChildAt(2).isEnabled() && !points.getChildAt(0).isEnabled());
        View lastClose = null;
        // The pager holds only some pages as children, so the shown close button is searched for
        // among them rather than taken by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i).findViewById(R.id.welcome_close);
            if (c.getVisibility() == View.VISIBLE) {
                lastClose = c;
            }
        }
        assertNotNull(lastClose);
        lastClose.performClick();
        LoginActivity login = next(guide);
        assertNotNull(login.findViewById(R.id.login_btn));
    }

    @Test
    public void laterStartOpensLoginOrHome() {
        // With the first-use flag off and no access token, the splash opens login; the token
        // stored below makes the next launch open home instead.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("is_firstuse", false);
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("access_token", "t");
        splash = launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testScreenToastsItsText() {
        Bundle b = new Bundle();
        b.putString("test", "hello");
        // The screen reads a Bundle under intentData, and its test string is what the toast must
        // show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Test2Actvity.class).putExtra("intentData", b);
        Test2Actvity activity = Robolectric.buildActivity(Test2Actvity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.failed_imageview));
        assertEquals("hello", lastToast());
    }
}
