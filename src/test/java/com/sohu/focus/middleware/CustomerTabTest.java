/*
 * Robolectric tests that drive the home screen's customer tab against the test server: the list
 * with its date headers and filters, paging and pull to refresh, search, the customer detail,
 * signing in, giving up with a reason, the progress page and the call dialog. Each test first
 * calls customerTab, which sets the shared home and tab fields that every other helper reads, so
 * it has to run before them. rows, dated and names turn the list's rows into strings. detail and
 * progress then open the next screens from those rows by name. Some tests stop the server or point
 * the focus.server property at an address that fails, to reach the app's network error paths.
 */
package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.middleware.ui.customer.CallDialogFragment;
import com.sohu.focus.middleware.ui.customer.CustomerDetailActivity;
import com.sohu.focus.middleware.ui.customer.CustomerSignInActivity;
import com.sohu.focus.middleware.ui.customer.GiveUpReasonActivity;
import com.sohu.focus.middleware.ui.customer.SearchDialog;
import com.sohu.focus.middleware.ui.job.AddCustomerActivity;
import com.sohu.focus.middleware.ui.job.SignInDialogFragment;
import com.sohu.focus.middleware.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The customer tab: list and filters, search, detail, give up with a reason, sign-in progress. */
public class CustomerTabTest extends AppTestBase {

    /**
     * One day in milliseconds; the 24L makes the product a long, and day() multiplies it by a day
     * count to get offsets such as day(-1), yesterday's date.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Set by customerTab; detail() and the tests start activities from it and read its toasts.
     */
    private FragmentActivity home;
    /**
     * The customer tab's view (tab index 1 of home), searched for the list, filter headers and
     * buttons.
     */
    private View tab;

    /** From the app's start (splash, login screen) to the home screen's customer tab with its list. */
    private void customerTab(String phone) {
        // Logs in with the given phone; the account decides which customers the list holds, six
        // for 13800000004 and three for 13800000011.
        home = login(phone);
        tab = openTab(home, 1);
        // Lets the tab lay out before waiting for the list's first reply.
        idleFor(100);
        awaitReplies();
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the real ListView; its header views shift click
        // positions, which detail() adds back.
        return ((PullToRefreshListView) tab.findViewById(R.id.customer_listview)).getRefreshableView();
    }

    /** Each data row as the adapter draws it: "date|name|phone|来源：|source|sign|card|deal|" (date only in a header). */
    private List<String> rows() {
        return dataRows(list());
    }

    /** "date name" of each row, the date carried down from the last header. */
    private List<String> dated() {
        // Only header rows carry a date, so each plain row takes the date of the header above it.
        List<String> out = new ArrayList<>();
        // Starts empty, so a row before any header would come out as " name".
        String date = "";
        for (String row : rows()) {
            String[] parts = row.split("\\|");
            // A row starting with four digits and a dash is a header row; its first part is the
            // date and the name moves to index 1.
            date = row.matches("\\d{4}-.*") ? parts[0] : date;
            // For example "day(0)|赵一|..." gives day(0)+" 赵一", and the next row "钱二|..." has no
            // date, so it gives day(0)+" 钱二".
            out.add(date + " " + parts[row.matches("\\d{4}-.*") ? 1 : 0]);
        }
        return out;
    }

    /** The names of the rows, in order. */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (String row : dated()) {
            // A date has no space, so the first space separates it from the name; with an empty
            // date the space sits at 0 and the whole name is kept.
            out.add(row.substring(row.indexOf(' ') + 1));
        }
        return out;
    }

    private static String day(int days) {
        // The date is formatted in the device's time zone, the same way the expected rows and
        // details are built.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * DAY));
    }

    /** Opens a filter's popup from the header and picks an entry. */
    private void filter(int header, String entry) {
        pick(tab.findViewById(header), entry);
        awaitReplies();
    }

    /** Opens the customer's row in the list and waits for its detail. */
    private FragmentActivity detail(String name) {
        // The index among data rows; the assertion prints all names so a missing customer is easy
        // to see.
        int i = names().indexOf(name);
        assertTrue(name + " in " + names(), i >= 0);
        // Adapter positions count the list's header views, so the row index is offset by them.
        list().performItemClick(null, i + list().getHeaderViewsCount(), i);
        return detailOpened(home, name);
    }

    /** Opens the sign-in progress from the detail's progress row. */
    private FragmentActivity progress(FragmentActivity detail, int row) {
        click(detail, row);
        // The click on the progress row must start the sign-in progress activity, which is checked
        // before its reply is awaited.
        FragmentActivity progress = next(detail);
        assertEquals(CustomerSignInActivity.class, progress.getClass());
        awaitReplies();
        return progress;
    }

    @Test
    public void listShowsDateHeadersAndStatesOpensTheDetailAndAddsAfterPunching() {
        customerTab("13800000004");
        // Rows come newest date first, and a header appears only on the first row of each date: 钱二
        // shares today's header with 赵一.
        assertEquals(Arrays.asList(
                day(1) + "|孙三|13900000003|来源：|经纪人|未签到|未购卡|未成交|",
                day(0) + "|赵一|13900000001|来源：|小蜜蜂|未签到|未购卡|未成交|",
                "钱二|13900000002|来源：|自然到访|已签到|未购卡|未成交|",
                day(-2) + "|吴六|13900000006|来源：|经纪人|已签到|已购卡|已成交|",
                day(-3) + "|李四|13900000004|来源：|自然到访|已签到|已购卡|未成交|",
                day(-4) + "|周五|13900000005|来源：|小蜜蜂|已放弃|未购卡|未成交|"), rows());
        assertTrue(screen(detail("李四")).contains("|进度|已购卡|"));
        // Before the punch the add button only shows a toast and starts no activity.
        tab.findViewById(R.id.customer_button_view).performClick();
        assertEquals("打卡后才能添加客户哟", lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The punch is made from the personal center tab (index 3) once a location is given; the
        // wait ends when the punch flag in the preferences becomes true.
        openTab(home, 3);
        giveLocation();
        idleFor(100);
        home.findViewById(R.id.fragment_personcenter).findViewById(R.id.post_card).performClick();
        waitFor("the punch", () -> PreferenceManager.getInstance(home).getBoolData("preference_is_bundle", false));
        openTab(home, 1);
        idleFor(100);
        // After the punch the same button opens the add-customer screen.
        tab.findViewById(R.id.customer_button_view).performClick();
        assertEquals(AddCustomerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFilterReloadsWithWhatItPicks() {
        customerTab("13800000004");
        List<String> all = rows();
        List<String> dated = dated();
        filter(R.id.customer_state_time, "今天");
        assertEquals("[赵一, 钱二]", names().toString());
        filter(R.id.customer_state_time, "本周");
        Calendar day = Calendar.getInstance();
        // Steps back to this week's Monday; the expected list is every dated row from Monday up to
        // the next Monday.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        String monday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 7);
        String nextMonday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        List<String> week = new ArrayList<>();
        for (String row : dated) {
            // yyyy-MM-dd strings sort like dates, so string comparison works; a row "date name"
            // compares after its bare date. If today is Wednesday, day(-2) is included and day(-3)
            // is not.
            if (row.compareTo(monday) >= 0 && row.compareTo(nextMonday) < 0) {
                // Cuts off the ten-character date and the space, keeping the name.
                week.add(row.substring(11));
            }
        }
        // Today's two rows fall in the week whatever the weekday, so the week list is never empty.
        assertTrue(week.containsAll(Arrays.asList("赵一", "钱二")));
        assertEquals(week, names());
        filter(R.id.customer_state_time, "全部");
        assertEquals(all, rows());
        filter(R.id.customer_state_sign, "已放弃");
        assertEquals("[周五]", names().toString());
        // 吴六 and 李四 are signed in, so the pay pick replaces the earlier 已放弃 sign pick rather than
        // narrowing it.
        filter(R.id.customer_state_pay, "已购卡");
        assertEquals("[吴六, 李四]", names().toString());
        filter(R.id.customer_state_deal, "已成交");
        assertEquals("[吴六]", names().toString());
        // 未成交 lists everyone without a deal, including 李四 with a card, so the 已购卡 pick is no
        // longer in force either.
        filter(R.id.customer_state_deal, "未成交");
        assertEquals("[孙三, 赵一, 钱二, 李四, 周五]", names().toString());
    }

    @Test
    public void aFilterThatLeavesNoCustomerShowsTheEmptyView() {
        customerTab("13800000004");
        // No customer from today has given up, so today plus 已放弃 leaves nothing.
        filter(R.id.customer_state_time, "今天");
        filter(R.id.customer_state_sign, "已放弃");
        assertTrue(tab.findViewById(R.id.customer_no_customer_view).isShown());
        assertFalse(list().isShown());
        // With no rows, both the list and its add button are hidden and the empty view takes their
        // place.
        assertFalse(tab.findViewById(R.id.customer_button_view).isShown());
        // The empty view's own add button also needs the punch.
        tab.findViewById(R.id.no_cus_addcustomer).performClick();
        assertEquals("打卡后才能添加客户哟", lastToast());
        // Resetting only the sign filter keeps the today pick in force.
        filter(R.id.customer_state_sign, "全部");
        assertEquals("[赵一, 钱二]", names().toString());
        assertFalse(tab.findViewById(R.id.customer_no_customer_view).isShown());
        assertTrue(list().isShown());
    }

    @Test
    public void pullToRefreshThenTheNextPageThenAFilterFromPageOne() throws Exception {
        customerTab("13800000004");
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        // Six customers dated two days ahead sort above the seeded ones; the list does not show
        // them until it is refreshed.
        addCustomers(inTwoDays, "客户", 6);
        assertEquals(6, rows().size());
        // A downward drag on the wrapper pulls to refresh; the refreshed first page holds ten
        // rows.
        drag(tab.findViewById(R.id.customer_listview), 400);
        waitFor("the refreshed list", () -> names().toString().equals("[客户6, 客户5, 客户4, 客户3, 客户2, 客户1, 孙三, 赵一, 钱二, 吴六]"));
        // Drags up until the last visible position is within two of the adapter's count, so the
        // list reaches its end.
        while (list().getLastVisiblePosition() < list().getAdapter().getCount() - 2) {
            drag(list(), -400);
        }
        // The second page brings the two remaining seeded customers.
        waitFor("page 2", () -> names().size() == 12);
        assertEquals("[李四, 周五]", names().subList(10, 12).toString());
        filter(R.id.customer_state_sign, "未签到");
        // A new filter starts again from page one: the six added customers and the two unsigned
        // seeded ones, 孙三 and 赵一.
        waitFor("page 1 of the filter", () -> names().toString().equals("[客户6, 客户5, 客户4, 客户3, 客户2, 客户1, 孙三, 赵一]"));
    }

    @Test
    public void searchListsMatchesOpensTheDetailAndAnEmptyKeyClears() {
        customerTab("13800000004");
        tab.findViewById(R.id.title_right).performClick();
        idleFor(100);
        SearchDialog search = shown(home, SearchDialog.class);
        EditText field = (EditText) search.getDialog().findViewById(R.id.search_dialog_listview);
        ListView results = (ListView) search.getDialog().findViewById(R.id.search_list);
        // This key matches all six seeded phones.
        search(field, "1390000000");
        waitFor("the results", () -> results.getAdapter().getCount() == 6);
        search(field, "");
        // An empty key clears the results at once, with no wait for a reply.
        assertEquals(0, results.getAdapter().getCount());
        search(field, "王");
        // A key with no match shows the no-result view.
        waitFor("no result", () -> search.getDialog().findViewById(R.id.search_no_value_view).isShown());
        search(field, "钱");
        waitFor("the results", () -> results.getAdapter().getCount() == 1);
        assertTrue(results.isShown());
        assertEquals("钱二|13900000002|", texts(results.getAdapter().getView(0, null, results)));
        results.performItemClick(null, 0, 0);
        detailOpened(home, "钱二");
    }

    @Test
    public void staffDetailShowsTheFieldsBySourceAndCallsThePhone() {
        customerTab("13800000004");
        FragmentActivity detail = detail("孙三");
        // For a 经纪人 customer the detail shows budget, property type, arrival window, layout and
        // project; an unsigned customer also gets the give-up and sign-in buttons.
        assertEquals("客户详情|孙三|来源：|经纪人|联系电话|13900000003|拨打|录入时间|" + day(-1)
                + "|预算价格|500万元|物业类型|别墅|到场时间|" + day(1) + " 13:00~15:00|户型|4室2厅2卫|意向楼盘|阳光花园"
                + "|进度|未签到|查看进度 >|备注|放弃|签到|", screen(detail));
        click(detail, R.id.customer_detail_phone_layout);
        CallDialogFragment call = shown(detail, CallDialogFragment.class);
        assertEquals("13900000003", ((TextView) call.getDialog().findViewById(R.id.call_phone_text)).getText().toString());
        // Confirming in the dialog starts ACTION_CALL with a tel: URI for the shown number.
        tap(call, R.id.call_phone_layout);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
        // A 小蜜蜂 customer shows the area and remark instead of the budget fields.
        assertEquals("客户详情|赵一|来源：|小蜜蜂|联系电话|13900000001|拨打|录入时间|" + day(0)
                + "|区域|北京 朝阳区|意向楼盘|阳光花园|进度|未签到|查看进度 >|备注|想看两居|放弃|签到|", screen(detail("赵一")));
        // A signed-in customer's detail ends at the remark, with no give-up or sign-in button.
        assertTrue(screen(detail("钱二")).endsWith("|进度|已签到|查看进度 >|备注|周末有空|"));
    }

    @Test
    public void signInFromTheDetail() {
        customerTab("13800000004");
        FragmentActivity detail = detail("赵一");
        // Before signing only the entry step has a date and a recorder.
        assertEquals("签到信息|录入|录入|" + day(0) + "|李蜜蜂|签到|购卡|成交|放弃|",
                screen(progress(detail, R.id.customer_detail_progress)));
        click(detail, R.id.customer_detail_signin);
        SignInDialogFragment dialog = shown(detail, SignInDialogFragment.class);
        assertEquals("赵一", ((TextView) dialog.getDialog().findViewById(R.id.signin_dialog_name1)).getText().toString());
        tap(dialog, R.id.signin_ensure);
        // The toast comes first; the detail and the list refresh after it.
        waitFor("the sign reply", () -> ShadowToast.showedToast("签到成功"));
        waitFor("the detail signed", () -> screen(detail).contains("|进度|已签到|"));
        awaitReplies();
        assertFalse(detail.findViewById(R.id.customer_detail_signin).isShown());
        assertFalse(detail.findViewById(R.id.customer_detail_giveup).isShown());
        // Row 1 is 赵一, under today's header after 孙三's tomorrow row.
        assertEquals(day(0) + "|赵一|13900000001|来源：|小蜜蜂|已签到|未购卡|未成交|", rows().get(1));
        assertEquals("签到信息|录入|录入|" + day(0) + "|李蜜蜂|签到|签到|" + day(0) + "|购卡|成交|",
                screen(progress(detail, R.id.customer_detail_progress)));
    }

    @Test
    public void giveUpWithAReason() {
        customerTab("13800000004");
        FragmentActivity detail = detail("孙三");
        click(detail, R.id.customer_detail_giveup);
        Activity reason = next(detail);
        assertEquals(GiveUpReasonActivity.class, reason.getClass());
        assertEquals("放弃理由|客户姓名|孙三|联系电话|13900000003|放弃理由|0|/100|", screen(reason));
        // A string of 100 '\0' characters with each replaced gives exactly 100 characters.
        String hundred = new String(new char[100]).replace('\0', '长');
        type(reason, R.id.reason_content, hundred);
        // At exactly 100 characters the counter reads 100 and no toast is shown.
        assertEquals("100", ((TextView) reason.findViewById(R.id.remain_word)).getText().toString());
        assertFalse(ShadowToast.showedToast("字数超过限制"));
        type(reason, R.id.reason_content, hundred + "了");
        assertEquals("字数超过限制", lastToast());
        // One character past the limit shows the toast, and the counter shows 101, the typed
        // length.
        assertEquals("101", ((TextView) reason.findViewById(R.id.remain_word)).getText().toString());
        type(reason, R.id.reason_content, "预算不够了");
        click(reason, R.id.title_right);
        // The reason page finishes once the reply arrives.
        waitFor("the give-up reply", reason::isFinishing);
        assertTrue(ShadowToast.showedToast("放弃成功"));
        waitFor("the detail given up", () -> screen(detail).contains("|进度|已放弃|"));
        awaitReplies();
        // Giving up also replaces the arrival time with 已放弃.
        assertTrue(screen(detail).contains("|到场时间|已放弃|"));
        assertFalse(detail.findViewById(R.id.customer_detail_giveup).isShown());
        assertFalse(detail.findViewById(R.id.customer_detail_signin).isShown());
        // Row 0 is 孙三, the only customer dated tomorrow.
        assertEquals(day(1) + "|孙三|13900000003|来源：|经纪人|已放弃|未购卡|未成交|", rows().get(0));
        assertEquals("签到信息|录入|录入|" + day(-1) + "|经纪人|放弃|放弃|" + day(0) + "|预算不够了|",
                screen(progress(detail, R.id.customer_detail_progress)));
    }

    @Test
    public void beeDetailShowsItsFieldsAndCallsThePhone() {
        customerTab("13800000011");
        // This account sees only three customers.
        assertEquals("[赵一, 郑七, 周五]", names().toString());
        FragmentActivity detail = detail("郑七");
        // The bee detail uses its own phone and progress rows, so different ids are clicked below.
        assertEquals("客户详情|郑七|来源：|小蜜蜂|联系电话|13900000007|拨打|录入时间|" + day(-1)
                + "|区域|上海  浦东新区|意向楼盘|金色家园|进度|已签到|查看进度 >|备注|", screen(detail));
        click(detail, R.id.customer_detail_bee_phone_layout);
        tap(shown(detail, CallDialogFragment.class), R.id.call_phone_layout);
        assertEquals("tel:13900000007", shadowOf(detail).getNextStartedActivity().getDataString());
        assertEquals("签到信息|录入|录入|" + day(-1) + "|李蜜蜂|签到|签到|" + day(-1) + "|购卡|成交|",
                screen(progress(detail, R.id.customer_detail_bee_progress)));
    }

    @Test
    public void progressStepsGoUpToTheCardAndTheDeal() {
        customerTab("13800000004");
        // 李四 has a card but no deal, so the deal step has no date; 吴六 has every step dated.
        assertEquals("签到信息|录入|录入|" + day(-5) + "|王顾问|签到|签到|" + day(-3) + "|购卡|购卡|" + day(-3) + "|成交|",
                screen(progress(detail("李四"), R.id.customer_detail_progress)));
        assertEquals("签到信息|录入|录入|" + day(-6) + "|经纪人|签到|签到|" + day(-2) + "|购卡|购卡|" + day(-2)
                + "|成交|成交|" + day(-2) + "|", screen(progress(detail("吴六"), R.id.customer_detail_progress)));
    }

    @Test
    public void refusedGiveUpAndAServerThatIsDown() throws Exception {
        customerTab("13800000004");
        FragmentActivity detail = detail("孙三");
        click(detail, R.id.customer_detail_giveup);
        Activity reason = next(detail);
        // meanwhile another device signs him in
        get("sign?cid=3");
        type(reason, R.id.reason_content, "不要了");
        click(reason, R.id.title_right);
        waitFor("the refusal", reason::isFinishing);
        assertEquals("该客户不能放弃", lastToast());
        // With the server stopped, a refresh fails with the network error toast.
        server.stop();
        drag(tab.findViewById(R.id.customer_listview), 400);
        waitFor("the network error", () -> "网络异常".equals(lastToast()));
        click(detail, R.id.customer_detail_giveup);
        Activity again = next(detail);
        // Clears the earlier toast, so the wait below can only pass on a new network error.
        ShadowToast.reset();
        click(again, R.id.title_right);
        waitFor("the network error", () -> "网络异常".equals(lastToast()));
        // A failed give-up leaves the reason page open.
        assertFalse(again.isFinishing());
    }

    // paging past the end or after a failed page, the call dialog on a second tap and on recreation

    @Test
    public void listAsksForNoPageAfterTheLastAndAgainForAPageThatFailed() throws Exception {
        customerTab("13800000004");
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        addCustomers(inTwoDays, "客户", 6);
        List<String> six = names();
        // With only six rows there is no second page, so the names stay the same.
        scrollToEnd(list());
        settle();
        assertEquals(six, names());
        // Scrolls back to the top, since the pull to refresh needs the first row visible.
        while (list().getFirstVisiblePosition() > 0) {
            drag(list(), 400);
        }
        drag(tab.findViewById(R.id.customer_listview), 400);
        waitFor("the refreshed list", () -> names().size() == 10);
        // Every request now fails, so the next page load fails too.
        System.setProperty("focus.server", "http://127.0.0.1:1");
        scrollToEnd(list());
        waitFor("the network error", () -> "网络异常".equals(lastToast()));
        System.setProperty("focus.server", server.getUrl());
        // With the server restored, the next drag asks again for the page that failed.
        drag(list(), -400);
        waitFor("page 2", () -> names().size() == 12);
        assertEquals("[李四, 周五]", names().subList(10, 12).toString());
    }

    @Test
    public void searchSaysNoMoreOnlyAtTheEndAndAsksAgainForAPageThatFailed() throws Exception {
        customerTab("13800000004");
        // Twelve matches make a full first page of ten and a second page of two.
        addCustomers(Calendar.getInstance(), "客户", 12);
        tab.findViewById(R.id.title_right).performClick();
        idleFor(100);
        SearchDialog search = shown(home, SearchDialog.class);
        ListView results = (ListView) search.getDialog().findViewById(R.id.search_list);
        search((EditText) search.getDialog().findViewById(R.id.search_dialog_listview), "客户");
        waitFor("page 1", () -> results.getAdapter().getCount() == 10);
        // Clears the toasts so the no-more check covers only what follows.
        ShadowToast.reset();
        System.setProperty("focus.server", "http://127.0.0.1:1");
        drag(results, -20);
        waitFor("the network error", () -> "网络异常".equals(lastToast()));
        // A failed page must not be reported as the end.
        assertFalse(ShadowToast.showedToast("没有更多数据了"));
        System.setProperty("focus.server", server.getUrl());
        // With the server restored, the next drag asks again for page two.
        drag(results, 200);
        waitFor("page 2", () -> results.getAdapter().getCount() == 12);
        drag(results, -400);
        // Only after the last page does a drag show the no-more toast.
        assertEquals("没有更多数据了", lastToast());
    }

    @Test
    public void aSecondTapOnThePhoneRowShowsNoSecondCallDialog() {
        customerTab("13800000004");
        FragmentActivity detail = detail("孙三");
        click(detail, R.id.customer_detail_phone_layout);
        // The second tap while the dialog is up must not add a second one.
        click(detail, R.id.customer_detail_phone_layout);
        // After the dismiss button closes it, a third tap shows it again.
        tap(shown(detail, CallDialogFragment.class), R.id.call_dimiss);
        click(detail, R.id.customer_detail_phone_layout);
        assertTrue(shown(detail, CallDialogFragment.class).getDialog().isShowing());
    }

    @Test
    public void aSecondTapOnTheBeePhoneRowShowsNoSecondCallDialog() {
        customerTab("13800000011");
        FragmentActivity detail = detail("郑七");
        click(detail, R.id.customer_detail_bee_phone_layout);
        click(detail, R.id.customer_detail_bee_phone_layout);
        // The single dialog still dials the bee customer's number.
        tap(shown(detail, CallDialogFragment.class), R.id.call_phone_layout);
        assertEquals("tel:13900000007", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCallDialogKeepsItsNumberWhenTheDetailIsRecreated() {
        customerTab("13800000004");
        int i = names().indexOf("孙三");
        list().performItemClick(null, i + list().getHeaderViewsCount(), i);
        // The detail is built through a controller so it can be recreated.
        ActivityController<CustomerDetailActivity> controller = Robolectric.buildActivity(
                CustomerDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        awaitReplies();
        click(controller.get(), R.id.customer_detail_phone_layout);
        // Recreation restores the open call dialog; the restored one must still hold and dial the
        // same number.
        controller.recreate();
        awaitReplies();
        CallDialogFragment call = shown(controller.get(), CallDialogFragment.class);
        assertEquals("13900000003", ((TextView) call.getDialog().findViewById(R.id.call_phone_text)).getText().toString());
        tap(call, R.id.call_phone_layout);
        assertEquals("tel:13900000003", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
