package com.sohu.focus.middleware;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from the manifest's launcher against the backend
 * stand-in, follows a new user's path (guide, login with the code the stand-in made, home) and
 * prints what each screen shows. Not a test: its name keeps it out of the test run.
 */
public class StartApp extends AppTestBase {

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + screen(activity));
    }

    @Test
    public void start() {
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + " created");
        Activity splash = launch();
        show(splash);
        Activity guide = next(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.main_page);
        System.out.println("== " + guide.getClass().getSimpleName() + ": " + pager.getAdapter().getCount() + " pages");
        pager.setCurrentItem(2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View close = pager.getChildAt(i).findViewById(R.id.welcome_close);
            if (close.getVisibility() == View.VISIBLE) {
                close.performClick();
            }
        }
        Activity loginScreen = next(guide);
        show(loginScreen);
        String phone = "13800000004";
        System.out.println("== logging in as " + phone);
        Activity home = login(loginScreen, phone);
        waitFor("the punch-card tab", () -> screen(home).contains("打卡"));
        idleFor(500);
        show(home);
        for (int tab = 0; tab < 4; tab++) {
            openTab(home, tab);
            idleFor(1000);
            show(home);
        }
    }
}
