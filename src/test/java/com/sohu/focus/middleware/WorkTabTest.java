/*
 * Robolectric tests drive the home screen's work tab through its real views against the running
 * BackendServer `server`, logging in by phone number and checking list rows, toasts, dialogs and
 * the server's own answers. workTab or workTabToRecreate must run first: they set the shared
 * fields home and tab, which every row, list and tab helper reads. Several tests hold the server's
 * monitor in a synchronized block so its answers wait, then act on the screen before releasing it
 * and checking that late answers don't overwrite newer state. Network failures come from pointing
 * the "focus.server" system property at an unreachable loopback port. Wheel dialogs run under
 * NATIVE graphics so label() can draw them to a bitmap and find where the label ink sits.
 */
package com.sohu.focus.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.middleware.ui.HomeActivity;
import com.sohu.focus.middleware.ui.customer.CallDialogFragment;
import com.sohu.focus.middleware.ui.customer.GiveUpReasonActivity;
import com.sohu.focus.middleware.ui.customer.JobSearchDialog;
import com.sohu.focus.middleware.ui.job.AddCustomerActivity;
import com.sohu.focus.middleware.ui.job.AddCustomerDialogFragment;
import com.sohu.focus.middleware.ui.job.IntentBuildFragment;
import com.sohu.focus.middleware.ui.job.SignInDialogFragment;
import com.sohu.focus.middleware.ui.job.SignNoticeDialogFragment;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** The work tab: job list, sign-in, give-up, calling, job search, adding a customer. */
public class WorkTabTest extends AppTestBase {

    /**
     * The home activity from the latest workTab or workTabToRecreate; after a recreate it still
     * holds the earlier instance, so those tests use screen.get() for the new one.
     */
    private FragmentActivity home;
    /**
     * The work tab's root view from openTab(home, 0); list(), rows(), row(), clickTab() and
     * pickSource() all search under it, so it must be set before any of them runs.
     */
    private View tab;

    /** From the app's start (splash, login screen) to the home screen's work tab with its list. */
    private void workTab(String phone) {
        home = login(phone);
        tab = openTab(home, 0);
        // The wait ends on either a data row or the empty view, so an account with no jobs, such
        // as 13800000012, still reaches the tab instead of timing out.
        waitFor("the job list", () -> !rows().isEmpty() || tab.findViewById(R.id.job_no_customer_view).isShown());
    }

    private ListView list() {
        // The pull-to-refresh widget wraps a plain ListView; the row helpers need that inner view
        // because its children are the row views.
        return ((PullToRefreshListView) tab.findViewById(R.id.job_listview)).getRefreshableView();
    }

    /** "name status" of each data row the list shows. */
    private List<String> rows() {
        return rows(list());
    }

    /**
     * Reads only the list's current children, so rows scrolled off screen are absent. Name and
     * status fall back from job_name/job_status to job_bee_name/job_bee_state, covering both row
     * layouts; a child with neither name view is skipped. A row showing 赵一 and 未签到 yields "赵一
     * 未签到".
     */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            TextView name = (TextView) (row.findViewById(R.id.job_name) != null ? row.findViewById(R.id.job_name)
                    : row.findViewById(R.id.job_bee_name));
            TextView state = (TextView) (row.findViewById(R.id.job_status) != null
                    ? row.findViewById(R.id.job_status) : row.findViewById(R.id.job_bee_state));
            if (name != null) {
                out.add(name.getText() + " " + state.getText());
            }
        }
        return out;
    }

    /**
     * Appending "|" to the name means 客户1 cannot match a row starting 客户10. When nothing matches,
     * the AssertionError lists the rows that are shown, which helps when a wait ran short.
     */
    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (texts(list().getChildAt(i)).startsWith(name + "|")) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    /**
     * Compares the list's toString form, such as "[赵一 未签到, 郑七 已签到]", so the order and the number
     * of visible rows must match exactly.
     */
    private void waitRows(String expected) {
        waitFor("rows " + expected, () -> rows().toString().equals(expected));
    }

    private void clickTab(int id) {
        press(tab.findViewById(id));
    }

    /**
     * The visibility assertion makes a test fail at once rather than click a hidden view; the 100
     * ms idle afterwards lets the click's posted work run before the next step.
     */
    private static void press(View view) {
        assertTrue(view.isShown());
        view.performClick();
        idleFor(100);
    }

    /** Picks an entry of the source popup (type 4). */
    private void pickSource(String name) {
        // The source selector must be visible before pick() chooses the named entry from its
        // popup.
        assertTrue(tab.findViewById(R.id.job_state_from).isShown());
        pick(tab.findViewById(R.id.job_state_from), name);
    }

    /** Draws the dialog as the screen does; the left and right end of the label between the wheel's lines, or null. */
    private static int[] label(Dialog dialog, WheelView wheel) {
        // Renders the whole decor view into an ARGB bitmap, so the check sees what the screen
        // would draw, including anything painted over the wheel.
        View window = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        int middle = at[1] + wheel.getHeight() / 2;
        // Half of a 30 dp band around the wheel's vertical middle. At density 2 this is 30 px, so
        // rows middle-30 to middle+29 are scanned.
        int half = (int) (15 * wheel.getResources().getDisplayMetrics().density);
        int[] ends = null;
        for (int y = middle - half; y < middle + half; y++) {
            for (int x = at[0]; x < at[0] + wheel.getWidth(); x++) {
                // A pixel whose red channel is below 128 is taken as dark label ink. Every such
                // pixel widens the span from the leftmost to the rightmost hit across all scanned
                // rows.
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    ends = ends == null ? new int[] {x, x} : new int[] {Math.min(ends[0], x), Math.max(ends[1], x)};
                }
            }
        }
        // The span is made relative to the wheel's left edge; null means no dark pixel was found,
        // which waitDistricts uses as "nothing loaded yet".
        return ends == null ? null : new int[] {ends[0] - at[0], ends[1] - at[0]};
    }

    private static void assertLabelCentred(Dialog dialog, WheelView wheel) {
        int[] ends = label(dialog, wheel);
        assertTrue("a label between the lines", ends != null);
        // Compares the blank margin on each side of the label and allows 4 px of difference. For a
        // 200 px wheel with ends [60, 135], the left margin is 60 and the right is 199-135 = 64,
        // so the check passes.
        assertTrue("the label centred", Math.abs(ends[0] - (wheel.getWidth() - 1 - ends[1])) <= 4);
    }

    /** Turns the dialog's wheel by finger to the item that many items on, its labels shown before and after. */
    private static void turn(AddCustomerDialogFragment dialog, int wheelId, int items) {
        WheelView wheel = (WheelView) dialog.getDialog().findViewById(wheelId);
        assertLabelCentred(dialog.getDialog(), wheel);
        int start = wheel.getCurrentItem();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Drags from the wheel's centre upward by items × 40 dp. The next assertion expects
        // exactly that many steps, so each item is treated as 40 dp tall; a negative count drags
        // downward. For 2 items at density 1.5, the drag is 120 px.
        drag(wheel, x, y, x, y - items * 40 * wheel.getResources().getDisplayMetrics().density);
        // The wheel must stop exactly on start+items, not near it, and the label must still be
        // centred afterwards.
        assertEquals(start + items, wheel.getCurrentItem());
        assertLabelCentred(dialog.getDialog(), wheel);
    }

    @Test
    public void jobListFiltersByStatusAndSourceAndOpensTheDetail() {
        workTab("13800000004");
        // type 4 starts on the source 小蜜蜂 with all states
        assertEquals("[赵一 未签到]", rows().toString());
        clickTab(R.id.job_state_signed);
        // With the source still 小蜜蜂, the signed filter has no rows, so the empty view replaces the
        // list.
        waitFor("the empty view", () -> tab.findViewById(R.id.job_no_customer_view).isShown());
        // The add-customer entry job_record is hidden while the empty view shows.
        assertFalse(tab.findViewById(R.id.job_record).isShown());
        pickSource("自然到访");
        waitRows("[钱二 已签到]");
        clickTab(R.id.job_state_unsign);
        waitFor("the empty view", () -> tab.findViewById(R.id.job_no_customer_view).isShown());
        pickSource("经纪人");
        waitRows("[孙三 未签到]");
        assertTrue(texts(row("孙三")).contains("来源：|经纪人|"));
        // The broker row's adapter position 1 is disabled for item clicks, unlike the 小蜜蜂 row that
        // is clicked open below at the same position.
        assertFalse(list().getAdapter().isEnabled(1));
        pickSource("小蜜蜂");
        waitRows("[赵一 未签到]");
        list().performItemClick(row("赵一"), 1, 1);
        Activity detail = detailOpened(home, "赵一");
        assertTrue(screen(detail).contains("北京 朝阳区"));
    }

    @Test
    public void jobListPullsToRefreshAndLoadsTheNextPage() throws Exception {
        workTab("13800000011");
        waitRows("[赵一 未签到, 郑七 已签到]");
        addBeeCustomers();
        // Pulling the list down by 400 px starts a refresh, which picks up the ten customers just
        // added on the server side.
        drag(tab.findViewById(R.id.job_listview), 400);
        waitFor("the refreshed list", () -> list().getAdapter().getCount() == 12);
        // The newest customers come first: 客户10, then 客户9.
        assertEquals("[客户10 未签到, 客户9 未签到]", rows().subList(0, 2).toString());
        // Scrolls up by 400 px at most ten times, stopping as soon as 客户1 is visible, so the next
        // scroll reaches the list's end and asks for page 2.
        for (int i = 0; i < 10 && !rows().contains("客户1 未签到"); i++) {
            drag(list(), -400);
        }
        waitFor("page 2", () -> list().getAdapter().getCount() == 14);
        drag(list(), -400);
        waitFor("the last page", () -> rows().contains("郑七 已签到"));
        drag(list(), -400);
        // One more scroll after the last page has loaded gives the no-more-data toast instead of
        // another request.
        assertEquals("没有更多数据了", lastToast());
    }

    @Test
    public void signInFromARowSignsTheCustomerIn() {
        workTab("13800000004");
        press(row("赵一").findViewById(R.id.job_sign_layout));
        SignInDialogFragment dialog = shown(home, SignInDialogFragment.class);
        assertEquals("赵一", ((TextView) dialog.getDialog().findViewById(R.id.signin_dialog_name1)).getText().toString());
        tap(dialog, R.id.signin_ensure);
        waitFor("the sign reply", () -> "签到成功".equals(lastToast()));
        // After the successful reply the same row reads 已签到 without the test reloading the list.
        waitRows("[赵一 已签到]");
        // 赵一 was the only unsigned row, so the unsigned filter now shows the empty view.
        clickTab(R.id.job_state_unsign);
        waitFor("the empty view", () -> tab.findViewById(R.id.job_no_customer_view).isShown());
    }

    @Test
    public void brokerRowSignsTheCustomerIn() {
        workTab("13800000004");
        pickSource("经纪人");
        waitRows("[孙三 未签到]");
        press(row("孙三").findViewById(R.id.job_sign_layout));
        tap(shown(home, SignNoticeDialogFragment.class), R.id.signin_notic_sign);
        waitFor("the sign reply", () -> "签到成功".equals(lastToast()));
        waitRows("[孙三 已签到]");
    }

    @Test
    public void brokerRowGivesTheCustomerUp() throws Exception {
        workTab("13800000004");
        pickSource("经纪人");
        waitRows("[孙三 未签到]");
        press(row("孙三").findViewById(R.id.job_sign_layout));
        tap(shown(home, SignNoticeDialogFragment.class), R.id.signin_notic_giveup);
        waitFor("the give-up reply", () -> "放弃成功".equals(lastToast()));
        // Asks the server directly: the sign info for cid=3 must record a 放弃 entry with a time.
        assertTrue(get("signInfo?cid=3").contains("\"title\":\"放弃\",\"time\""));
    }

    @Test
    public void giveUpFromTheSignInDialogSendsTheReason() throws Exception {
        workTab("13800000004");
        press(row("赵一").findViewById(R.id.job_sign_layout));
        tap(shown(home, SignInDialogFragment.class), R.id.signin_cancle);
        Activity reason = next(home);
        assertEquals(GiveUpReasonActivity.class, reason.getClass());
        assertTrue(screen(reason).contains("赵一"));
        type(reason, R.id.reason_content, "不想买了");
        // The reason "不想买了" has four characters, and remain_word shows 4.
        assertEquals("4", ((TextView) reason.findViewById(R.id.remain_word)).getText().toString());
        click(reason, R.id.title_right);
        // The reason screen finishes only after the server's give-up answer, so this wait also
        // covers the request.
        waitFor("the give-up reply", () -> reason.isFinishing());
        assertEquals("放弃成功", lastToast());
        waitFor("the empty list", () -> tab.findViewById(R.id.job_no_customer_view).isShown());
        // Both the 放弃 entry and the typed reason must reach the server's record for cid=1.
        assertTrue(get("signInfo?cid=1").contains("\"title\":\"放弃\",\"time\""));
        assertTrue(get("signInfo?cid=1").contains("\"remark\":\"不想买了\""));
    }

    @Test
    public void phoneAreaCallsTheCustomer() {
        workTab("13800000004");
        press(row("赵一").findViewById(R.id.job_phone_layout));
        CallDialogFragment call = shown(home, CallDialogFragment.class);
        assertEquals("13900000001", ((TextView) call.getDialog().findViewById(R.id.call_phone_text)).getText().toString());
        tap(call, R.id.call_phone_layout);
        // The call dialog starts an ACTION_CALL intent from the home activity; the shadow returns
        // the intent without placing a call.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:13900000001", intent.getDataString());
    }

    @Test
    public void jobSearchListsMatchesAndOpensTheDetail() throws Exception {
        workTab("13800000011");
        press(tab.findViewById(R.id.title_right));
        JobSearchDialog search = shown(home, JobSearchDialog.class);
        EditText field = (EditText) search.getDialog().findViewById(R.id.search_dialog_listview);
        // Sending the search action with an empty field gives a toast and no search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", lastToast());
        search(field, "郑");
        ListView results = (ListView) search.getDialog().findViewById(R.id.search_list);
        // Search results reuse the row layouts, so the static rows() helper reads them too.
        waitFor("the results", () -> rows(results).toString().equals("[郑七 已签到]"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        detailOpened(home, "郑七");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addCustomerAsType4() throws Exception {
        workTab("13800000004");
        clickTab(R.id.job_record);
        // Before the bundle preference is set, job_record only toasts and starts no activity, as
        // the assertNull on the next intent confirms.
        assertEquals("打卡后才能添加客户哟", lastToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
        // Setting "preference_is_bundle" to true lets the next job_record click open
        // AddCustomerActivity.
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        assertEquals(AddCustomerActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.add_customer_name).findViewById(R.id.input_edit)).setText("冯八");
        ((EditText) add.findViewById(R.id.add_customer_phone).findViewById(R.id.input_edit)).setText("13900000008");
        ((EditText) add.findViewById(R.id.add_customer_ids).findViewById(R.id.input_edit)).setText("110101199001011234");
        click(add, R.id.intent_build);
        IntentBuildFragment houses = shown(add, IntentBuildFragment.class);
        search((EditText) houses.getDialog().findViewById(R.id.searchview), "金色");
        ListView found = (ListView) houses.getDialog().findViewById(R.id.intent_build_listview);
        waitFor("the houses", () -> found.getChildCount() == 1);
        // Picking the only match for 金色 fills the form's house, which shows on the detail as 金色家园.
        found.performItemClick(found.getChildAt(0), 0, 0);
        idleFor(100);
        click(add, R.id.arrive_time);
        AddCustomerDialogFragment time = shown(add, AddCustomerDialogFragment.class);
        // Turning the time wheel two items and the property wheel one item leads to the
        // 13:00~15:00 slot and 别墅 asserted on the detail below.
        turn(time, R.id.arrivetime_time, 2);
        tap(time, R.id.dialog_header_done);
        click(add, R.id.property_type);
        AddCustomerDialogFragment type = shown(add, AddCustomerDialogFragment.class);
        turn(type, R.id.property_type_wheelview, 1);
        tap(type, R.id.dialog_header_done);
        ((EditText) add.findViewById(R.id.price_value)).setText("400");
        ((Spinner) add.findViewById(R.id.room_num)).setSelection(3);
        ((Spinner) add.findViewById(R.id.hall_num)).setSelection(2);
        ((Spinner) add.findViewById(R.id.toilet_num)).setSelection(1);
        // The spinner selections 3, 2 and 1 appear on the detail as 3室2厅1卫; the idle lets the
        // selected views lay out before they are measured.
        idleFor(100);
        for (int id : new int[] {R.id.room_num, R.id.hall_num, R.id.toilet_num}) {
            TextView number = (TextView) ((Spinner) add.findViewById(id)).getSelectedView();
            // The text area, which is the width minus the total padding, must be at least as wide
            // as the text, so the chosen number is not clipped.
            assertTrue("the chosen number shows", number.getWidth() - number.getTotalPaddingLeft()
                    - number.getTotalPaddingRight() >= number.getPaint().measureText(number.getText().toString()));
        }
        ((EditText) add.findViewById(R.id.zz_remark_input)).setText("看三居");
        click(add, R.id.over_btn);
        waitFor("the add reply", () -> add.isFinishing());
        assertEquals("添加成功", lastToast());
        // The new customer is listed under the 自然到访 source, above 钱二.
        pickSource("自然到访");
        waitRows("[冯八 未签到, 钱二 已签到]");
        list().performItemClick(row("冯八"), 1, 1);
        String shown = screen(detailOpened(home, "冯八"));
        // The arrival date is today, formatted as yyyy-MM-dd to match the detail's text.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(shown, shown.contains("|预算价格|400元|物业类型|别墅|到场时间|" + today + " 13:00~15:00|户型|3室2厅1卫|"
                + "意向楼盘|金色家园|进度|未签到|"));
        assertTrue(shown, shown.contains("|备注|看三居|"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addCustomerAsType11() {
        workTab("13800000011");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        ((EditText) add.findViewById(R.id.add_customer_bee_name).findViewById(R.id.input_edit)).setText("褚九");
        ((EditText) add.findViewById(R.id.add_customer_bee_phone).findViewById(R.id.input_edit)).setText("13900000009");
        // the districts of the first city come after the cities
        AddCustomerDialogFragment area = openArea(add);
        // Turning the district wheel of the first city by one item gives 北京 海淀区.
        turn(area, R.id.area_city, 1);
        tap(area, R.id.dialog_header_done);
        assertEquals("北京 海淀区", areaResult(add));
        ((EditText) add.findViewById(R.id.bee_remark_input)).setText("周末看房");
        click(add, R.id.add_customer_bee_btn);
        waitFor("the add reply", () -> add.isFinishing());
        assertEquals("添加成功", lastToast());
        // The new customer appears first in the work list without the test pulling to refresh.
        waitRows("[褚九 未签到, 赵一 未签到, 郑七 已签到]");
        View customers = openTab(home, 1);
        // The customer tab, at index 1, lists the same customer with the phone number.
        waitFor("the customer list", () -> texts(customers).contains("褚九|13900000009|"));
    }

    /** Adds ten 客户 customers (客户1..客户10, not signed in) to the type 11 account's list, as another device does. */
    private void addBeeCustomers() throws Exception {
        // Each phone number is built by string concatenation: i=1 gives "13900000101" and i=10
        // gives "139000001010". Every call must answer errorCode 0, or the test stops here.
        for (int i = 1; i <= 10; i++) {
            assertTrue(get("addCustomerBee?name=" + URLEncoder.encode("客户" + i, "UTF-8") + "&phone=1390000010" + i
                    + "&cityId=1&districtId=101&houseId=1001").contains("\"errorCode\":0"));
        }
    }

    /** The type 11 form's area dialog, opened once the first city's districts show. */
    private AddCustomerDialogFragment openArea(FragmentActivity add) {
        click(add, R.id.add_customer_bee_area);
        AddCustomerDialogFragment area = shown(add, AddCustomerDialogFragment.class);
        // The wait happens here so that turn() later checks a wheel that already holds districts.
        waitDistricts(area);
        return area;
    }

    private static void waitDistricts(AddCustomerDialogFragment area) {
        WheelView districts = (WheelView) area.getDialog().findViewById(R.id.area_city);
        // Waits until a label is drawn between the district wheel's lines, which happens only once
        // the districts have loaded and rendered.
        waitFor("the districts", () -> label(area.getDialog(), districts) != null);
    }

    private static String areaResult(FragmentActivity add) {
        return ((TextView) add.findViewById(R.id.add_customer_bee_area).findViewById(R.id.show_result_value))
                .getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void areaDialogLoadsTheDistrictsOfTheCityChosenWhileAnotherLoads() {
        workTab("13800000011");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        AddCustomerDialogFragment area = openArea(add);
        // While the lock is held, turning the province forward and back queues a district request
        // for each; after release the dialog must show the districts of 北京, the province now
        // chosen.
        synchronized (server) { // the backend busy: 上海's districts still load when 北京 is chosen again
            turn(area, R.id.area_province, 1);
            turn(area, R.id.area_province, -1);
        }
        waitDistricts(area);
        tap(area, R.id.dialog_header_done);
        assertEquals("北京 朝阳区", areaResult(add));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void areaDialogTakesNoCityWithoutDistrictsAndLoadsTheNextCity() throws Exception {
        // Reaches BackendServer's private data tree through reflection and, before login, adds 广州
        // as a third city with an empty districts array.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((ArrayNode) ((JsonNode) data.get(server)).get("cities")).addObject().put("cityId", 3).put("cityName", "广州")
                .putArray("districts");
        workTab("13800000011");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        AddCustomerDialogFragment area = openArea(add);
        // Two items on reaches 广州; settle() then lets its empty district answer arrive.
        turn(area, R.id.area_province, 2);
        settle();
        tap(area, R.id.dialog_header_done);
        // Confirming a city without districts gives a toast and leaves the area unset.
        assertEquals("请正确的选择城区数据", lastToast());
        click(add, R.id.add_customer_bee_area);
        AddCustomerDialogFragment again = shown(add, AddCustomerDialogFragment.class);
        // In the reopened dialog, one item back from 广州 is 上海, whose districts must load before
        // confirming.
        turn(again, R.id.area_province, -1);
        waitDistricts(again);
        tap(again, R.id.dialog_header_done);
        assertEquals("上海 浦东新区", areaResult(add));
    }

    @Test
    public void beeFormChecksItsFieldsAndSearchesHousesAgainAfterAnEmptyKey() throws Exception {
        workTab("13800000012");
        assertTrue(rows().isEmpty());
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.no_cus_addcustomer);
        FragmentActivity add = next(home);
        String[] toasts = {"名字不能为空", "电话不能为空", "城市不能为空"};
        int[] ids = {R.id.add_customer_bee_name, R.id.add_customer_bee_phone};
        // Each press of the submit button names the next missing field, then the loop fills that
        // field. The third pass names the city and fills nothing, because ids holds only two
        // entries.
        for (int i = 0; i < toasts.length; i++) {
            click(add, R.id.add_customer_bee_btn);
            assertEquals(toasts[i], lastToast());
            if (i < ids.length) {
                ((EditText) add.findViewById(ids[i]).findViewById(R.id.input_edit)).setText(i == 0 ? "卫十" : "13900000010");
            }
        }
        click(add, R.id.add_customer_bee_area);
        AddCustomerDialogFragment area = shown(add, AddCustomerDialogFragment.class);
        WheelView districts = (WheelView) area.getDialog().findViewById(R.id.area_city);
        // Setting item 2 succeeds only once the district wheel holds at least three items, so this
        // doubles as the wait for the districts to load.
        waitFor("the districts", () -> {
            districts.setCurrentItem(2);
            return districts.getCurrentItem() == 2;
        });
        tap(area, R.id.dialog_header_done);
        // this account has no house of its own
        click(add, R.id.add_customer_bee_btn);
        // Name, phone and area are set, and this account has no house of its own, so the intended
        // house is the next required field.
        assertEquals("意向楼盘不能为空", lastToast());
        click(add, R.id.add_customer_bee_intentbuild);
        Dialog houses = shown(add, IntentBuildFragment.class).getDialog();
        EditText key = (EditText) houses.findViewById(R.id.searchview);
        ListView found = (ListView) houses.findViewById(R.id.intent_build_listview);
        search(key, "金色");
        waitFor("the houses", () -> "金色家园|".equals(texts(found)));
        // An empty key clears the results instead of listing all houses.
        search(key, "");
        assertEquals("", texts(found));
        // after an empty key, typing still searches
        search(key, "碧水");
        waitFor("the houses", () -> "碧水湾|".equals(texts(found)));
        // Typing without sending the search action, then pressing the confirm button, must also
        // search.
        key.setText("御景");
        press(houses.findViewById(R.id.search_ensure_layout));
        waitFor("the houses", () -> "御景华庭|".equals(texts(found)));
        found.performItemClick(found.getChildAt(0), 0, 0);
        idleFor(100);
        click(add, R.id.add_customer_bee_btn);
        waitFor("the add reply", () -> add.isFinishing());
        waitRows("[卫十 未签到]");
        // District item 2 was chosen, and the server stores it as 东城区 for the new customer, cid=8.
        assertTrue(get("customerDetailBee?cid=8").contains("\"districtName\":\"东城区\""));
    }

    @Test
    public void networkErrorsAreToasted() throws Exception {
        workTab("13800000004");
        // Later requests go to port 1 on loopback, and the test expects each of them to fail with
        // a network error.
        System.setProperty("focus.server", "http://127.0.0.1:1");
        clickTab(R.id.job_state_signed);
        waitFor("the list error", () -> "网络异常".equals(lastToast()));
        // Clearing the recorded toasts makes the count below measure only the search's error.
        ShadowToast.reset();
        press(tab.findViewById(R.id.title_right));
        search((EditText) shown(home, JobSearchDialog.class).getDialog().findViewById(R.id.search_dialog_listview), "赵");
        // Only the number of toasts is checked here, not the search error's text.
        waitFor("the search error", () -> ShadowToast.shownToastCount() == 1);
    }

    @Test
    public void addCustomerChecksTheRequiredFieldsInOrder() throws Exception {
        workTab("13800000004");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        // The required fields are checked in order; each pass fills the field just named with
        // "x0", "x1" or "x2".
        String[] fields = {"名字不能为空", "电话不能为空", "请正确输入身份证号"};
        int[] ids = {R.id.add_customer_name, R.id.add_customer_phone, R.id.add_customer_ids};
        for (int i = 0; i < ids.length; i++) {
            click(add, R.id.over_btn);
            assertEquals(fields[i], lastToast());
            ((EditText) add.findViewById(ids[i]).findViewById(R.id.input_edit)).setText("x" + i);
        }
        // the house is preset with the one of the login
        click(add, R.id.over_btn);
        // The house starts filled, so the arrival time is the next required field.
        assertEquals("到场时间不能为空", lastToast());
        click(add, R.id.arrive_time);
        // Confirming the time dialog without turning it sets a time, so the property type becomes
        // the next missing field.
        tap(shown(add, AddCustomerDialogFragment.class), R.id.dialog_header_done);
        click(add, R.id.over_btn);
        assertEquals("物业类型不能为空", lastToast());
        // The sleep plus idle gives any request the rejected form might have sent time to finish;
        // the form must still be open.
        Thread.sleep(500);
        idleFor(500);
        assertFalse(add.isFinishing());
        // The server has no customer named x0, so the form sent nothing.
        assertTrue(get("workList?source=0&key=x0").contains("\"clist\":[]"));
    }

    // the job search's toast while more pages exist, and its next page after a failed one

    @Test
    public void jobSearchClaimsNoEndWhileMoreExistAndAsksAgainForAPageThatFailed() throws Exception {
        workTab("13800000011");
        addBeeCustomers();
        press(tab.findViewById(R.id.title_right));
        JobSearchDialog search = shown(home, JobSearchDialog.class);
        ListView results = (ListView) search.getDialog().findViewById(R.id.search_list);
        search((EditText) search.getDialog().findViewById(R.id.search_dialog_listview), "139");
        // Page 1 of the search for "139" fills the adapter to 10.
        waitFor("page 1", () -> results.getAdapter().getCount() == 10);
        ShadowToast.reset();
        System.setProperty("focus.server", "http://127.0.0.1:1");
        // Scrolling to the end asks for page 2, which fails because the server address now points
        // nowhere.
        scrollToEnd(results);
        waitFor("the network error", () -> ShadowToast.shownToastCount() == 1);
        // The failed page must not claim that there is no more data.
        assertFalse(ShadowToast.showedToast("没有更多数据了"));
        System.setProperty("focus.server", server.getUrl());
        // With the server address restored, a short pull and another scroll to the end must ask
        // for page 2 again and load it.
        drag(results, 200);
        scrollToEnd(results);
        waitFor("page 2", () -> results.getAdapter().getCount() == 12);
    }

    // ---- late answers, quick second taps, refusals, screens made anew ----

    /** The number of dialogs of that class the activity has added. */
    private static int added(FragmentActivity activity, Class<?> cls) {
        // Counts fragments that are instances of cls and currently added; removed dialogs still in
        // the manager's list are not counted.
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += cls.isInstance(f) && f.isAdded() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void signInTheServerRefusesLeavesTheRowUnsigned() throws Exception {
        workTab("13800000004");
        // another device gives 赵一 up meanwhile
        assertTrue(get("giveup?cid=1&reason=").contains("\"errorCode\":0"));
        press(row("赵一").findViewById(R.id.job_sign_layout));
        tap(shown(home, SignInDialogFragment.class), R.id.signin_ensure);
        waitFor("the sign reply", () -> "该客户不能签到".equals(lastToast()));
        idleFor(100);
        // After the refusal the row keeps its unsigned status.
        assertEquals("[赵一 未签到]", rows().toString());
    }

    @Test
    public void beePhoneTappedTwiceShowsOneCallDialog() {
        workTab("13800000011");
        View phone = row("赵一").findViewById(R.id.job_bee_phone);
        // The two presses are only 100 ms of idling apart, the same row's phone area both times.
        press(phone);
        press(phone);
        CallDialogFragment call = shown(home, CallDialogFragment.class);
        assertEquals("13900000001", ((TextView) call.getDialog().findViewById(R.id.call_phone_text)).getText().toString());
    }

    @Test
    public void aPageAnsweringAfterAFilterChangeIsDropped() throws Exception {
        workTab("13800000011");
        addBeeCustomers();
        drag(tab.findViewById(R.id.job_listview), 400);
        waitFor("the refreshed list", () -> list().getAdapter().getCount() == 12);
        // the stand-in answers under its lock: holding it keeps both answers back (a slow network)
        synchronized (server) {
            scrollToEnd(list());
            clickTab(R.id.job_state_signed);
        }
        waitRows("[郑七 已签到]");
        // settle() lets the late page answer arrive; the list must still show only the filtered
        // row.
        settle();
        assertEquals("[郑七 已签到]", rows().toString());
    }

    @Test
    public void houseSearchConfirmsAfterAnEmptyKeyAndShowsOnlyTheLastKey() throws Exception {
        workTab("13800000004");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        FragmentActivity add = next(home);
        click(add, R.id.intent_build);
        Dialog houses = shown(add, IntentBuildFragment.class).getDialog();
        EditText key = (EditText) houses.findViewById(R.id.searchview);
        ListView found = (ListView) houses.findViewById(R.id.intent_build_listview);
        // Confirming with an empty key must not stop later searches in this dialog.
        press(houses.findViewById(R.id.search_ensure_layout));
        // the stand-in answers under its lock: holding it keeps the answer back (a slow network)
        synchronized (server) {
            search(key, "金色");
        }
        Thread.sleep(500);
        // the answer for 金色 waits on the main thread while the key changes and is confirmed
        key.setText("碧水");
        houses.findViewById(R.id.search_ensure_layout).performClick();
        waitFor("the houses", () -> texts(found).contains("碧水湾"));
        // Once any late 金色 answer has been handled, only the last key's house may remain.
        settle();
        assertEquals("碧水湾|", texts(found));
    }

    @Test
    public void timeDialogTappedTwiceOpensOnceAndClosesWhenTheScreenIsMadeAnew() {
        workTab("13800000004");
        PreferenceManager.getInstance(home).saveData("preference_is_bundle", true);
        clickTab(R.id.job_record);
        // Builds AddCustomerActivity from the intent home started, instead of using next(), so the
        // test holds a controller that can recreate the screen.
        ActivityController<AddCustomerActivity> screen = Robolectric.buildActivity(AddCustomerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        click(screen.get(), R.id.arrive_time);
        click(screen.get(), R.id.arrive_time);
        // Two quick taps on the arrival time add only one dialog.
        assertEquals(1, added(screen.get(), AddCustomerDialogFragment.class));
        screen.recreate();
        idleFor(100);
        FragmentActivity add = screen.get();
        // After recreation no time dialog is added, and the form starts fresh, so a submit names
        // the first missing field.
        assertEquals(0, added(add, AddCustomerDialogFragment.class));
        click(add, R.id.arrive_time);
        tap(shown(add, AddCustomerDialogFragment.class), R.id.dialog_header_done);
        click(add, R.id.over_btn);
        assertEquals("名字不能为空", lastToast());
    }

    /** As workTab, with the home screen's controller, to make the screen anew as Android does on a turn. */
    private ActivityController<HomeActivity> workTabToRecreate(String phone) {
        // Marks the app as used before, so the screen after the splash is the login screen and not
        // the guide.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("is_firstuse", false);
        Activity loginScreen = next(launch());
        submitLogin(loginScreen, phone);
        // Starts home from the intent the login screen started, keeping its controller for
        // recreate(); the wait below needs an account with at least one job.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(loginScreen).getNextStartedActivity()).setup();
        home = screen.get();
        tab = openTab(home, 0);
        waitFor("the job list", () -> !rows().isEmpty());
        return screen;
    }

    @Test
    public void brokerSignDialogSignsAfterTheHomeScreenIsMadeAnew() {
        ActivityController<HomeActivity> screen = workTabToRecreate("13800000004");
        pickSource("经纪人");
        waitRows("[孙三 未签到]");
        press(row("孙三").findViewById(R.id.job_sign_layout));
        shown(home, SignNoticeDialogFragment.class);
        // Recreating while the notice dialog is shown must bring it back on the new activity with
        // a working sign button.
        screen.recreate();
        idleFor(100);
        tap(shown(screen.get(), SignNoticeDialogFragment.class), R.id.signin_notic_sign);
        waitFor("the sign reply", () -> "签到成功".equals(lastToast()));
    }

    @Test
    public void signInDialogKeepsItsCustomerWhenTheHomeScreenIsMadeAnew() {
        ActivityController<HomeActivity> screen = workTabToRecreate("13800000004");
        press(row("赵一").findViewById(R.id.job_sign_layout));
        shown(home, SignInDialogFragment.class);
        // The restored sign-in dialog must still carry 赵一, and its cancel button must still open
        // the give-up screen for that customer.
        screen.recreate();
        idleFor(100);
        SignInDialogFragment dialog = shown(screen.get(), SignInDialogFragment.class);
        assertEquals("赵一", ((TextView) dialog.getDialog().findViewById(R.id.signin_dialog_name1)).getText().toString());
        tap(dialog, R.id.signin_cancle);
        Activity reason = next(screen.get());
        assertEquals(GiveUpReasonActivity.class, reason.getClass());
        assertTrue(screen(reason).contains("赵一"));
    }

    @Test
    public void signAnswerAfterAStateTabKeepsTheNewList() throws Exception {
        workTab("13800000004");
        press(row("赵一").findViewById(R.id.job_sign_layout));
        // Holding the lock keeps the sign answer back until after the state tab is clicked.
        synchronized (server) {
            tap(shown(home, SignInDialogFragment.class), R.id.signin_ensure);
        }
        Thread.sleep(500);
        // the sign answer waits on the main thread while a state tab empties the list
        tab.findViewById(R.id.job_state_signed).performClick();
        waitFor("the sign reply", () -> "签到成功".equals(lastToast()));
        // The signed filter then shows 赵一 as signed in, so the late answer did not wipe the new
        // list.
        waitRows("[赵一 已签到]");
    }
}
