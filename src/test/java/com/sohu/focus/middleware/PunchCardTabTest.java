/*
 * Robolectric tests of the punch-card tab on the home screen and of the screens it opens. They
 * cover the location lookup, the card info, punching with its success dialog and failures, and
 * choosing, searching and binding a house. They also cover paged punch records, a name change,
 * logout and a forced upgrade dialog. The class-level @Config installs GeocoderAtHost, so every
 * reverse geocode resolves to ADDRESS, which the tests then expect in the location line, in
 * dialogs and in record rows. Tests reach the tab through login() or homeWithCard(), and the list
 * helpers find PullToRefreshListView rows by adding the header count to a data-row index.
 */
package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.upgrade.UpgradeDialog;
import com.sohu.focus.middleware.ui.HomeActivity;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.widget.SuccessDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The punch-card tab (PersoncenterFragment) and the screens it opens, on the backend stand-in. */
@Config(shadows = PunchCardTabTest.GeocoderAtHost.class)
public class PunchCardTabTest extends AppTestBase {

    private static final String ADDRESS = "北京市朝阳区建国路88号";

    /** The host's geocoder: every position is at ADDRESS. */
    @Implements(Geocoder.class)
    public static class GeocoderAtHost {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setAdminArea("北京市");
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static boolean shows(ImageView view, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so comparing by
        // identity tells which resource the ImageView currently shows.
        return view.getDrawable().getConstantState()
                == view.getResources().getDrawable(drawable, null).getConstantState();
    }

    private static <D extends Dialog> D shown(Class<D> cls) {
        // Returns the first dialog of the given class that is still showing; dismissed dialogs are
        // skipped, and null means none of that class is shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog) && dialog.isShowing()) {
                return cls.cast(dialog);
            }
        }
        return null;
    }

    private static PullToRefreshListView pullList(Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.mypulllistview);
    }

    /** The texts of the list's data rows (header and footer left out). */
    private static List<String> rows(Activity activity) {
        return dataRows(pullList(activity).getRefreshableView());
    }

    private static void tapRow(Activity activity, int row) {
        ListView list = pullList(activity).getRefreshableView();
        // Data rows start after the header views, so data row 0 sits at position
        // getHeaderViewsCount(). The row's view is built from the adapter and the click is
        // dispatched on it, and then the main looper is idled so that the click's handlers run.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void punch(Activity home) {
        click(home, R.id.post_card);
        // Waits until the button's text equals the label again, which the test takes as the sign
        // that the punch's reply was handled.
        waitFor("the punch's reply", () -> "打卡".equals(text(home, R.id.post_card)));
    }

    /** From the app's start (splash, login screen) to the home screen on the punch-card tab and its card info. */
    private HomeActivity homeWithCard(String phone) {
        HomeActivity home = login(phone);
        // The card info counts as arrived once the name field is non-empty.
        waitFor("the card info", () -> text(home, R.id.name).length() > 0);
        return home;
    }

    @Test
    public void locationFailsWhileOffThenRefreshLocates() {
        HomeActivity home = login("13800000004");
        assertEquals("正在定位", text(home, R.id.persion_location_name));
        // With location disabled, ten idle seconds turn the line to the failure text. Re-enabling
        // location and tapping refresh restarts the lookup, and the position given afterwards
        // resolves through GeocoderAtHost to ADDRESS.
        shadowOf(locationManager()).setLocationEnabled(false);
        idleFor(10000);
        assertEquals("定位失败", text(home, R.id.persion_location_name));
        shadowOf(locationManager()).setLocationEnabled(true);
        click(home, R.id.person_location_reflash);
        assertEquals("正在定位", text(home, R.id.persion_location_name));
        giveLocation();
        assertEquals(ADDRESS, text(home, R.id.persion_location_name));
    }

    @Test
    public void cardInfoShowsHouseAndName() {
        HomeActivity home = homeWithCard("13800000004");
        assertEquals("王顾问", text(home, R.id.name));
        assertEquals("阳光花园", text(home, R.id.persion_build));
        assertTrue(home.findViewById(R.id.persion_recode).isShown());
    }

    @Test
    public void punchShowsSuccessStoresHouseAndRefreshesTabs() {
        // The position is given before login, so the location is already known when the tab opens.
        giveLocation();
        HomeActivity home = homeWithCard("13800000011");
        assertEquals(ADDRESS, text(home, R.id.persion_location_name));
        // Keeps the job list's current adapter; finding a different adapter instance after the
        // punch proves that the job tab reloaded.
        ListAdapter jobList = ((PullToRefreshListView) home.findViewById(R.id.job_listview)).getRefreshableView().getAdapter();
        punch(home);
        assertTrue(shows((ImageView) home.findViewById(R.id.postcard_state), R.drawable.personcenter_card_success));
        assertFalse(shows((ImageView) home.findViewById(R.id.postcard_state), R.drawable.personcenter_card));
        SuccessDialog dialog = shown(SuccessDialog.class);
        assertNotNull(dialog);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("绑定楼盘：阳光花园"));
        // The dialog must show the punch time in the form yyyy-MM-dd HH:mm.
        assertTrue(shown, shown.matches(".*打卡时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        assertEquals("阳光花园", prefs().getStringData("preference_bundle_houseName", null));
        assertTrue(prefs().getBoolData("preference_is_bundle", false));
        assertTrue("the job tab reloaded", jobList != ((PullToRefreshListView) home.findViewById(R.id.job_listview))
                .getRefreshableView().getAdapter());
    }

    @Test
    public void punchNeedsLocationAndBoundHouse() {
        HomeActivity home = homeWithCard("13800000012");
        // The checks run in order. Without a location the punch fails on that first; once located,
        // this account, which has no bound house, fails on the binding, and the button keeps its
        // label.
        click(home, R.id.post_card);
        assertEquals("打卡失败，请检查定位信息|", lastToast());
        giveLocation();
        click(home, R.id.post_card);
        assertEquals("打卡失败，请检查是否绑定楼盘|", lastToast());
        assertEquals("打卡", text(home, R.id.post_card));
    }

    @Test
    public void punchAndLogoutFailWhenTheServerIsDown() {
        giveLocation();
        HomeActivity home = homeWithCard("13800000011");
        String token = prefs().getStringData("access_token", null);
        // With the server stopped, the punch gives the generic failure toast, keeps the default
        // card image and shows no success dialog. With no active network, the next punch gives the
        // network toast instead.
        server.stop();
        punch(home);
        assertEquals("打卡失败|", lastToast());
        assertTrue(shows((ImageView) home.findViewById(R.id.postcard_state), R.drawable.personcenter_card));
        assertNull(shown(SuccessDialog.class));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        punch(home);
        assertEquals("打卡失败,请检查网络|", lastToast());
        click(home, R.id.persion_info);
        Activity info = next(home);
        click(info, R.id.info_sign_out);
        waitFor("the logout's failure", () -> "退出失败".equals(lastToast()));
        // A failed logout keeps the stored token and starts no activity.
        assertEquals(token, prefs().getStringData("access_token", null));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void chooseBoundHouseFromList() {
        HomeActivity home = homeWithCard("13800000004");
        click(home, R.id.bundle_build_rl);
        Activity list = next(home);
        assertFalse("no add entry for type 4", list.findViewById(R.id.bundle_add).isShown());
        waitFor("the houses", () -> rows(list).size() == 2);
        assertEquals(Arrays.asList("阳光花园|", "金色家园|"), rows(list));
        ListView lv = pullList(list).getRefreshableView();
        // Builds the views of both data rows from the adapter. Index 2 of getCompoundDrawables()
        // is the right-hand drawable, which only the row of the current house has.
        TextView current = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.bundle_add);
        TextView other = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv).findViewById(R.id.bundle_add);
        assertNotNull("current house marked", current.getCompoundDrawables()[2]);
        assertNull(other.getCompoundDrawables()[2]);
        // Tapping the second row binds 金色家园: the list closes, and the tab and the preferences take
        // its id 1002. The dialog of the next punch then names this house.
        tapRow(list, 1);
        assertTrue(list.isFinishing());
        assertEquals("金色家园", text(home, R.id.persion_build));
        assertEquals(1002L, prefs().getLongData("preference_bundle_houseId", 0L));
        giveLocation();
        punch(home);
        assertTrue(texts(shown(SuccessDialog.class).getWindow().getDecorView()).contains("绑定楼盘：金色家园"));
        assertEquals("金色家园", text(home, R.id.persion_build));
    }

    @Test
    public void searchAndBindHouseJoinsTopOfList() {
        HomeActivity home = homeWithCard("13800000011");
        click(home, R.id.bundle_build_rl);
        Activity list = next(home);
        waitFor("the houses", () -> rows(list).size() == 2);
        click(list, R.id.bundle_add);
        Activity search = next(list);
        type(search, R.id.search, "花园");
        waitFor("the results", () -> rows(search).size() == 1);
        tapRow(search, 0);
        // The search for 花园 finds a house that is already bound, so tapping it is refused with a
        // toast and the search screen stays open.
        waitFor("the bind's refusal", () -> "已绑定该楼盘".equals(lastToast()));
        assertFalse(search.isFinishing());
        type(search, R.id.search, " ");
        idleFor(500);
        assertTrue("a blank key clears the list and sends nothing", rows(search).isEmpty());
        type(search, R.id.search, "家园");
        waitFor("the results", () -> rows(search).size() == 1);
        assertEquals("金色家园|", rows(search).get(0));
        tapRow(search, 0);
        waitFor("the bind", search::isFinishing);
        // A successful bind closes the search screen, and the list then shows the new house first,
        // ahead of the two it held before.
        assertEquals(Arrays.asList("金色家园|", "阳光花园|", "碧水湾|"), rows(list));
    }

    @Test
    public void searchScrolledBeforeItsReplyShowsEachHouseOnce() throws Exception {
        HomeActivity home = homeWithCard("13800000011");
        click(home, R.id.bundle_build_rl);
        Activity list = next(home);
        click(list, R.id.bundle_add);
        Activity search = next(list);
        type(search, R.id.search, "园");
        waitFor("the results", () -> rows(search).size() == 2);
        // a new key, and the list scrolled to its end while the key's reply waits to be shown
        type(search, R.id.search, "湾");
        // Sleeping without idling the main looper leaves the reply to the new key unshown while
        // the list is dragged.
        Thread.sleep(1000);
        ListView lv = pullList(search).getRefreshableView();
        // getChildAt takes an index among the visible children, so the header count minus the
        // first visible position gives the view of the first data row. The drag starts at that
        // row's middle and ends 300 px above its top, which scrolls toward the end of the list.
        View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        drag(lv, 50, row.getTop() + row.getHeight() / 2f, 50, row.getTop() - 300);
        settle();
        // Only the new key's single result remains, listed once even though both the reply and the
        // scroll affected the list.
        assertEquals(Arrays.asList("碧水湾|"), rows(search));
    }

    @Test
    public void beeRecordsAndOneBeesDetailArePaged() {
        giveLocation();
        HomeActivity bee = homeWithCard("13800000011");
        // Thirty-one punches by this account fill one detail page of 30 rows and leave one row for
        // the second page, which loads when the list is scrolled to its end.
        for (int i = 0; i < 31; i++) {
            punch(bee);
        }
        click(bee, R.id.persion_info);
        Activity info = next(bee);
        click(info, R.id.info_sign_out);
        waitFor("the login screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        // Logs out the account that punched and logs in with the other account, whose records
        // screen then lists the first account as a single row.
        HomeActivity home = login(next(info), "13800000004");
        waitFor("the card info", () -> "王顾问".equals(text(home, R.id.name)));
        click(home, R.id.persion_recode);
        Activity records = next(home);
        waitFor("the bees", () -> rows(records).size() == 1);
        // Each row's texts are joined with |, so the name comes first and the address second.
        assertTrue(rows(records).get(0), rows(records).get(0).startsWith("李蜜蜂|" + ADDRESS + "|"));
        tapRow(records, 0);
        Activity detail = next(records);
        assertTrue(screen(detail).contains("李蜜蜂打卡记录"));
        waitFor("the first page", () -> rows(detail).size() == 30);
        scrollToEnd(pullList(detail).getRefreshableView());
        waitFor("the second page", () -> rows(detail).size() == 31);
        assertTrue(rows(detail).get(30), rows(detail).get(30).endsWith(ADDRESS + "|"));
    }

    @Test
    public void infoShowsNameAndOwnHistoryToggled() {
        giveLocation();
        HomeActivity home = homeWithCard("13800000011");
        punch(home);
        waitFor("the name", () -> "李蜜蜂".equals(text(home, R.id.name)));
        click(home, R.id.persion_info);
        Activity info = next(home);
        assertEquals("李蜜蜂", text(info, R.id.info_name));
        // The history list stays hidden until info_record is clicked, and a second click hides it
        // again.
        assertFalse(pullList(info).isShown());
        waitFor("the history", () -> rows(info).size() == 1);
        click(info, R.id.info_record);
        assertTrue(pullList(info).isShown());
        assertTrue(rows(info).get(0), rows(info).get(0).endsWith("|" + ADDRESS + "|"));
        click(info, R.id.info_record);
        assertFalse(pullList(info).isShown());
    }

    @Test
    public void beeModifiesName() {
        HomeActivity home = homeWithCard("13800000011");
        waitFor("the name", () -> "李蜜蜂".equals(text(home, R.id.name)));
        click(home, R.id.persion_info);
        Activity info = next(home);
        click(info, R.id.info_name_parent);
        Activity modify = next(info);
        assertEquals("李蜜蜂", text(modify, R.id.editname));
        // A blank name is refused with a toast, and the screen is still open after idling.
        type(modify, R.id.editname, " ");
        click(modify, R.id.title_right);
        assertEquals("请填写要修改的名字|", lastToast());
        idleFor(500);
        assertFalse(modify.isFinishing());
        type(modify, R.id.editname, "李小蜂");
        click(modify, R.id.title_right);
        // Once the name is saved, it shows on the info screen and on the home tab, and a fresh
        // launch reads it back from the server.
        waitFor("the saved name", modify::isFinishing);
        assertEquals("李小蜂", text(info, R.id.info_name));
        assertEquals("李小蜂", text(home, R.id.name));
        HomeActivity restarted = next(launch());
        openTab(restarted, 3);
        waitFor("the stand-in's name", () -> "李小蜂".equals(text(restarted, R.id.name)));
    }

    @Test
    public void logoutThenLoginShowsNewAccount() {
        HomeActivity home = homeWithCard("13800000004");
        click(home, R.id.persion_info);
        Activity info = next(home);
        click(info, R.id.info_sign_out);
        waitFor("the login screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        // Logout clears the token to an empty string and the bound house id to 0, regardless of
        // the defaults these reads pass.
        assertEquals("", prefs().getStringData("access_token", null));
        assertEquals(0L, prefs().getLongData("preference_bundle_houseId", -1L));
        HomeActivity again = login(next(info), "13800000011");
        waitFor("the new account", () -> "李蜜蜂".equals(text(again, R.id.name)));
        assertEquals("阳光花园", text(again, R.id.persion_build));
        assertFalse("no records entry for bees", again.findViewById(R.id.persion_recode).isShown());
    }

    @Test
    public void newerForcedVersionShowsUpgradeWithoutCancel() {
        // The server announces version 2 as forced, so the upgrade dialog shown after login hides
        // its cancel button, and its OK button starts an ACTION_VIEW intent on the package URL.
        server.setVersion("2", true);
        login("13800000004");
        waitFor("the upgrade dialog", () -> shown(UpgradeDialog.class) != null);
        UpgradeDialog dialog = shown(UpgradeDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("修复了一些问题"));
        assertFalse(dialog.findViewById(com.sohu.focus.focusframework.R.id.upgrade_cancel).isShown());
        dialog.findViewById(com.sohu.focus.focusframework.R.id.upgrade_ok).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/middleware.apk", view.getDataString());
    }
}
