package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.middleware.mode.CustomerMode;
import com.sohu.focus.middleware.ui.customer.CustomerDetailActivity;
import com.sohu.focus.middleware.ui.schedule.ScheduleListActivity;
import com.sohu.focus.middleware.widget.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TreeSet;

/**
 * The schedule tab: the month calendar with its marks and the day's counts by source,
 * and the day's customer list. The stand-in's customers of house 1001 arrive today (小蜜蜂 赵一
 * unsigned, 自然到访 钱二 signed), tomorrow (经纪人 孙三 unsigned), 2 and 3 days ago; the tests add
 * 自然到访 customers on other days through the stand-in's add-customer request.
 */
public class ScheduleTabTest extends AppTestBase {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private Activity home;
    private View tab;

    // ---- getting there ----

    private void openScheduleTab() {
        tab = openTab(home, 2);
        waitFor("today's counts", () -> panels().contains("人未签到"));
    }

    // ---- days ----

    /** Noon of today plus days (customers added on it arrive then). */
    private static Calendar today(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c;
    }

    private static Calendar day(Calendar month, int plusMonths, int dayOfMonth) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, plusMonths);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c;
    }

    /** A day of this month away from the stand-in's customers: late when today is in the first half, else early. */
    private static Calendar awayDay(int early, int late) {
        Calendar month = today(0);
        return day(month, 0, month.get(Calendar.DAY_OF_MONTH) <= 15 ? late : early);
    }

    private static String key(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The days of the stand-in's house-1001 customers (today, tomorrow, 2 and 3 days ago) and of days, in month's month. */
    private static TreeSet<String> markedIn(Calendar month, Calendar... days) {
        TreeSet<String> out = new TreeSet<>();
        Calendar[] all = {today(0), today(1), today(-2), today(-3)};
        for (Calendar[] list : new Calendar[][] {all, days}) {
            for (Calendar d : list) {
                if (d.get(Calendar.YEAR) == month.get(Calendar.YEAR) && d.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    out.add(key(d));
                }
            }
        }
        return out;
    }

    private static String header(Calendar d) {
        return (d.get(Calendar.MONTH) + 1) + "月" + d.get(Calendar.DAY_OF_MONTH) + "日 " + WEEK[d.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---- the calendar ----

    private String title() {
        return ((TextView) tab.findViewById(R.id.title_left)).getText().toString();
    }

    private String dateLine() {
        return ((TextView) tab.findViewById(R.id.schedule_time)).getText().toString();
    }

    /** The source panels shown, e.g. "小蜜蜂|1人未签到|自然到访|0人未签到|". */
    private String panels() {
        return texts(tab.findViewById(R.id.middle_data)) + texts(tab.findViewById(R.id.fxb_data))
                + texts(tab.findViewById(R.id.other_data));
    }

    private ViewPager pager() {
        return (ViewPager) tab.findViewById(R.id.mViewPager);
    }

    /** The month page on screen. */
    private GridView grid() {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (GridView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The date of grid cell position in a page of month (whole weeks from Sunday). */
    private static Calendar cellDate(Calendar month, int position) {
        Calendar c = day(month, 0, 1);
        c.add(Calendar.DAY_OF_MONTH, position - (c.get(Calendar.DAY_OF_WEEK) - 1));
        return c;
    }

    private static int position(Calendar month, Calendar date) {
        int p = 0;
        while (!key(cellDate(month, p)).equals(key(date))) {
            p++;
        }
        return p;
    }

    /** The days of the page on screen with a mark (view) or circled (text background). */
    private TreeSet<String> cells(Calendar month, boolean circled) {
        GridView grid = grid();
        TreeSet<String> out = new TreeSet<>();
        for (int p = 0; p < grid.getChildCount(); p++) {
            View cell = grid.getChildAt(p);
            boolean on = circled ? cell.findViewById(R.id.tvtext).getBackground() != null
                    : cell.findViewById(R.id.sign_tips).getVisibility() == View.VISIBLE;
            if (on) {
                out.add(key(cellDate(month, p)));
            }
        }
        return out;
    }

    private void tap(Calendar month, Calendar date) {
        GridView grid = grid();
        int p = position(month, date);
        grid.performItemClick(grid.getChildAt(p), p, p);
        idleFor(10);
    }

    /** Renders frames, as the screen does, so that scrolling comes to rest. */
    private void frames() {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    /** Swipes the calendar by a finger (to the left for the next month when next is true). */
    private void swipe(boolean next, String toMonth) {
        int w = pager().getWidth();
        drag(pager(), next ? w * 0.9f : w * 0.1f, 100, next ? w * 0.1f : w * 0.9f, 100);
        frames();
        waitFor("the month " + toMonth, () -> title().equals(toMonth));
    }

    private static String monthTitle(Calendar month) {
        return (month.get(Calendar.MONTH) + 1) + "月" + month.get(Calendar.YEAR);
    }

    @Test
    public void calendarShowsTheMonthWithMarksAndTodaysCounts() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar other = awayDay(1, 28);
        addCustomers(other, "客户", 1);
        openScheduleTab();

        assertEquals(monthTitle(month), title());
        assertEquals(header(month), dateLine());
        GridView grid = grid();
        int first = day(month, 0, 1).get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals((first + days + 6) / 7 * 7, grid.getChildCount());
        for (int p = 0; p < grid.getChildCount(); p++) {
            // the neighbouring months' days fill the first and last weeks
            assertEquals(String.valueOf(cellDate(month, p).get(Calendar.DAY_OF_MONTH)), texts(grid.getChildAt(p)).replace("|", ""));
        }
        assertEquals(markedIn(month, other), cells(month, false));
        // today is the chosen day, with its counts of customers not signed in by source
        assertEquals("[" + key(month) + "]", cells(month, true).toString());
        assertEquals("小蜜蜂|1人未签到|自然到访|0人未签到|", panels());
    }

    @Test
    public void tappingADayShowsItsCountsBySourceAndHighlightsIt() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar busy = awayDay(1, 28);
        Calendar empty = awayDay(4, 25);
        addCustomers(busy, "客户", 2);
        openScheduleTab();

        tap(month, busy);
        assertEquals("自然到访|2人未签到|", panels());
        assertEquals(header(busy), dateLine());
        assertEquals("[" + key(busy) + "]", cells(month, true).toString());

        tap(month, empty);
        assertEquals("", panels());
        assertEquals(header(empty), dateLine());
        assertEquals("[" + key(empty) + "]", cells(month, true).toString());

        // the days of the neighbouring months in the first and last weeks
        Calendar last = cellDate(month, grid().getChildCount() - 1);
        Calendar lead = cellDate(month, 0);
        for (Calendar filler : new Calendar[] {lead, last}) {
            if (filler.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                tap(month, filler);
                assertEquals(header(filler), dateLine());
                assertEquals("[" + key(filler) + "]", cells(month, true).toString());
            }
        }
    }

    @Test
    public void swipingToAnotherMonthLoadsItsMarks() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar next = day(month, 1, 1);
        Calendar fifth = day(month, 1, 5);
        Calendar twentieth = day(month, 1, 20);
        addCustomers(fifth, "五号", 1);
        addCustomers(twentieth, "二十号", 3);
        openScheduleTab();

        swipe(true, monthTitle(next));
        assertEquals("", panels());
        waitFor("next month's marks", () -> cells(next, false).equals(markedIn(next, fifth, twentieth)));
        tap(next, twentieth);
        assertEquals("自然到访|3人未签到|", panels());
        assertEquals(header(twentieth), dateLine());

        swipe(false, monthTitle(month));
        waitFor("this month's marks", () -> cells(month, false).equals(markedIn(month)));
        // the chosen day stays the one tapped, today is no longer circled
        assertEquals("[]", cells(month, true).toString());
    }

    @Test
    public void eventsGoBackToTodayAndReloadTheMonth() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        openScheduleTab();
        Calendar later = awayDay(1, 28);
        assertEquals(markedIn(month), cells(month, false));

        // event 5 (leaving the tab) reloads the month shown
        addCustomers(later, "客户", 1);
        openTab(home, 3);
        idleFor(10);
        openTab(home, 2);
        waitFor("the new mark", () -> cells(month, false).equals(markedIn(month, later)));

        // event 4 (e.g. after a punch or a sign-in) goes back to today
        Calendar next = day(month, 1, 1);
        swipe(true, monthTitle(next));
        tap(next, day(month, 1, 10));
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).reFlashTab();
        frames();
        waitFor("today again", () -> title().equals(monthTitle(month)) && panels().contains("小蜜蜂"));
        assertEquals(3, pager().getCurrentItem());
        assertEquals(header(month), dateLine());
        assertEquals("[" + key(month) + "]", cells(month, true).toString());
        assertEquals(markedIn(month, later), cells(month, false));
    }

    @Test
    public void aNewStartShowsThisMonthAfterASwipe() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        openScheduleTab();
        swipe(true, monthTitle(day(month, 1, 1)));
        // the app started again (same process): the calendar starts at this month
        home = next(launch());
        openScheduleTab();
        assertEquals(monthTitle(month), title());
        assertEquals(cellDate(month, 0).get(Calendar.DAY_OF_MONTH) + "|", texts(grid().getChildAt(0)));
        assertEquals(markedIn(month), cells(month, false));
    }

    // ---- the day list ----

    /** Taps date (unless null: today's panels as first shown) and then the panel of a source; returns the day list, loaded. */
    private ScheduleListActivity openDayList(Calendar month, Calendar date, int panel) {
        if (date != null) {
            tap(month, date);
        }
        click(home, panel);
        ScheduleListActivity list = next(home);
        waitFor("the day list", () -> lastToast() != null);
        return list;
    }

    private static ListView rowsView(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.shcedule_list_view)).getRefreshableView();
    }

    /** The data rows' texts, one line each. */
    private static String rows(Activity list) {
        ListView lv = rowsView(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            int position = lv.getFirstVisiblePosition() + i;
            if (position > 0 && position <= lv.getAdapter().getCount() - 2) {
                out.append(texts(lv.getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    private static View row(Activity list, int index) {
        ListView lv = rowsView(list);
        return lv.getChildAt(index + 1 - lv.getFirstVisiblePosition());
    }

    /** A finger's tap on the row (rows that are not enabled take none). */
    private static void tapRow(Activity list, int index) {
        View row = row(list, index);
        drag(rowsView(list), 50, row.getTop() + row.getHeight() / 2f, 50, row.getTop() + row.getHeight() / 2f);
    }

    private static String count(Activity list) {
        return ((TextView) list.findViewById(R.id.shcedule_no)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void dayListShowsThatDaysCustomersOfTheSource() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar busy = awayDay(1, 28);
        addCustomers(busy, "客户", 2);
        openScheduleTab();

        ScheduleListActivity list = openDayList(month, busy, R.id.other_data);
        Bundle data = list.getIntent().getBundleExtra("intentData");
        assertEquals(2, data.getInt("source"));
        assertEquals(String.format("%tY/%<tm/%<td", busy), ((TextView) list.findViewById(R.id.shcedule_date)).getText());
        assertEquals("2", count(list));
        assertEquals("客户2|来源：|自然到访|10:00~12:00|未签到|电话|\n客户1|来源：|自然到访|10:00~12:00|未签到|电话|\n", rows(list));

        tapRow(list, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getBundleExtra("intentData").getString("type"));
        int cid = detail.getBundleExtra("intentData").getInt("CustomerDetailActivity");
        assertTrue("a customer added by the test", cid > 7);
    }

    @Test
    public void dayListRefreshesAndPages() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar busy = awayDay(1, 28);
        addCustomers(busy, "客户", 12);
        openScheduleTab();
        ScheduleListActivity list = openDayList(month, busy, R.id.other_data);
        ListView lv = rowsView(list);
        assertEquals("12", count(list));
        assertEquals(10 + 2, lv.getAdapter().getCount());

        // scrolled to the last row: the next page, then nothing more
        scrollToEnd(lv);
        waitFor("page 2", () -> lv.getAdapter().getCount() == 12 + 2);
        TreeSet<String> names = new TreeSet<>();
        for (int i = 1; i <= 12; i++) {
            names.add(((CustomerMode) lv.getAdapter().getItem(i)).getName());
        }
        assertEquals(12, names.size());
        scrollToEnd(lv);
        assertEquals("没有更多数据了", lastToast());

        // pulled down from the top: page 1 again, with the customer added since
        addCustomers(busy, "新客户", 1);
        drag(lv, 50, 100, 50, 700);
        drag(lv, 50, 100, 50, 700);
        drag(list.findViewById(R.id.shcedule_list_view), 50, 20, 50, 400);
        waitFor("the reload", () -> count(list).equals("13"));
        assertEquals(10 + 2, lv.getAdapter().getCount());
        assertTrue(rows(list).startsWith("新客户1|"));
    }

    @Test
    public void dayListCallsAndSignsIn() throws Exception {
        home = login("13800000004");
        Calendar month = today(0);
        Calendar busy = awayDay(1, 28);
        addCustomers(busy, "客户", 2);
        openScheduleTab();
        ScheduleListActivity list = openDayList(month, busy, R.id.other_data);

        row(list, 0).findViewById(R.id.job_phone_layout).performClick();
        idleFor(10);
        assertTrue(dialogText().contains("13700000002"));
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(10);

        row(list, 0).findViewById(R.id.job_sign_layout).performClick();
        idleFor(10);
        assertTrue(dialogText().contains("客户2"));
        ShadowDialog.getLatestDialog().findViewById(R.id.signin_ensure).performClick();
        waitFor("the sign-in", () -> "签到成功".equals(lastToast()));
        assertEquals("客户2|来源：|自然到访|10:00~12:00|已签到|电话|\n客户1|来源：|自然到访|10:00~12:00|未签到|电话|\n", rows(list));
        // the calendar went back to today (event 4); the day now counts one customer not signed in
        waitFor("today's counts again", () -> panels().startsWith("小蜜蜂"));
        tap(month, busy);
        assertEquals("自然到访|1人未签到|", panels());
    }

    @Test
    public void beeDayListShowsBeeRowsAndCalls() throws Exception {
        // 小蜜蜂 for a bee: the bee rows, whose phone opens the call dialog
        home = login("13800000011");
        Calendar month = today(0);
        openScheduleTab();
        assertEquals("小蜜蜂|1人未签到|", panels());
        ScheduleListActivity list = openDayList(month, null, R.id.middle_data);
        assertEquals(String.format("%tY/%<tm/%<td", month), ((TextView) list.findViewById(R.id.shcedule_date)).getText());
        assertEquals("1", count(list));
        assertEquals("赵一|来源：|小蜜蜂|未签到|电话|\n", rows(list));
        row(list, 0).findViewById(R.id.job_bee_phone).performClick();
        idleFor(10);
        assertTrue(dialogText().contains("13900000001"));
    }

    @Test
    public void brokerRowsOpenTheSignNotice() throws Exception {
        // 经纪人 (tomorrow's 孙三): broker rows, not opening the detail; the sign area asks how to sign
        home = login("13800000004");
        Calendar month = today(0);
        Calendar tomorrow = today(1);
        openScheduleTab();
        if (tomorrow.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
            swipe(true, monthTitle(tomorrow));
            month = tomorrow;
        }
        ScheduleListActivity list = openDayList(month, tomorrow, R.id.fxb_data);
        assertEquals("孙三|来源：|经纪人|电话|未签到|\n", rows(list));
        tapRow(list, 0);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        row(list, 0).findViewById(R.id.job_sign_layout).performClick();
        idleFor(10);
        assertTrue(dialogText().contains("请为该客户签到或放弃"));
    }
}
