/*
 * Exercises MainActivity's home, product, work and mine tabs, and the message, search and category
 * screens, under Robolectric against the server data in AppHost. Helpers shared by the tests do
 * the waiting and tapping. shown waits for fragment views, started and web check which screen or
 * H5 page a click asked for, row and tapRow get past the app's one-second tap throttle, and pull
 * drives PullToRefreshLayout with synthesized touches. Some tests change server.data before or
 * during a run; those changes hold the data's lock so the server's threads don't read it
 * half-changed.
 */
package cn.evnenix.mogo.dc.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnenix.mogo.dc.AppHost;
import cn.evnenix.mogo.dc.AttachmentActivity;
import cn.evnenix.mogo.dc.CustomerInformationActivity;
import cn.evnenix.mogo.dc.FinancingOrderApproveListActivity;
import cn.evnenix.mogo.dc.LoginPasswordActivity;
import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.MessageActivity;
import cn.evnenix.mogo.dc.MyOldCarActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.SearchActivity;
import cn.evnenix.mogo.dc.SearchProcActivity;
import cn.evnenix.mogo.dc.SettingActivity;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.SearchProcDetailAdapter;
import cn.evnenix.mogo.dc.bean.SearchProcDetailBean;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;


/**
 * The main screen's tabs, home, work and mine, and the messages, search and category screens.
 */
public class MainTabsTest extends AppHost {

    /** The view once it is shown (fragments come in a later message). */
    static <T extends View> T shown(Activity activity, int id) {
        // Right after a tab click the fragment's view can still be missing, so both null and
        // not-yet-shown keep the wait going.
        await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    static MainActivity signedInMain() {
        // Signs in before the activity starts, so the first tab's load already has a session.
        signIn(null, PHONE, PASSWORD);
        return start(MainActivity.class, null);
    }

    /** The next screen asked for, checked to be of the given class. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String web(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Checks the intent goes to WebViewActivity and returns its REMOTE_HTML5_URL extra, the
        // address the page loads.
        return intent.getStringExtra("REMOTE_HTML5_URL");
    }

    /** The row's view, scrolled into sight. */
    static View row(AdapterView<?> list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children are indexed from the first visible row: position 12 with row 9 first visible
        // gives child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row a while after the last tap (the app drops taps within a second). */
    static void tapRow(AdapterView<?> list, int position) {
        // Waits 1.5 s, past the one-second window in which the app drops a second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        list.performItemClick(row(list, position), position, position);
        await(() -> true);
    }

    /**
     * Drags the layout's content by dy (down to refresh, up to load more; a list scrolled to that
     * end first) and lets go. True when the content followed the finger.
     */
    static boolean pull(PullToRefreshLayout layout, float dy) {
        View content = layout.getChildAt(0);
        // Scrolls a ListView 200 px a step, at most 100 steps, until it can't move further toward
        // the pull. A downward pull (positive dy) needs the list at its top, an upward one at its
        // bottom; other content is not scrolled.
        for (int i = 0; i < 100 && content instanceof ListView && content.canScrollVertically(dy > 0 ? -1 : 1); i++) {
            ((ListView) content).scrollListBy(dy > 0 ? -200 : 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves a quarter of the way at 100 ms and the rest at 200 ms, so the layout sees a drag
        // and not a jump.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        // Read before the finger lifts, since the content springs back once released.
        boolean moved = content.getTranslationY() != 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Until the load ends and the content springs back; a list the finger scrolled comes to rest.
        await(() -> content.getTranslationY() == 0);
        // The extra second lets any fling from the finger's scroll stop before the caller reads
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return moved;
    }

    @Test
    public void tabsSwitchFragmentsHeaderAndSearchBarAndSecondBackExits() {
        MainActivity main = signedInMain();
        View header = main.findViewById(R.id.header_layout);
        View search = main.findViewById(R.id.search_view_layout);
        View settings = main.findViewById(R.id.btn_right);
        shown(main, R.id.productGl);
        // On the home tab the search bar takes the header's place; the product tab swaps them
        // back.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());

        main.findViewById(R.id.product_layout).performClick();
        shown(main, R.id.lv_product);
        assertFalse(main.findViewById(R.id.productGl).isShown());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("产品", ((TextView) main.findViewById(R.id.tv_header)).getText().toString());

        main.findViewById(R.id.work_layout).performClick();
        shown(main, R.id.gridview);
        assertFalse(main.findViewById(R.id.lv_product).isShown());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());

        main.findViewById(R.id.mine_layout).performClick();
        shown(main, R.id.firstgridview);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_header)).getText().toString());
        settings.performClick();
        started(SettingActivity.class);

        main.findViewById(R.id.home_layout).performClick();
        shown(main, R.id.productGl);
        assertEquals(View.GONE, settings.getVisibility());
        main.findViewById(R.id.messageIv).performClick();
        started(MessageActivity.class);
        await(() -> true);
        main.findViewById(R.id.searchEdit).performClick();
        started(SearchActivity.class);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the exit toast; a second back soon after finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signingInReloadsTheCurrentTab() {
        // No sign-in: setup runs the activity up to resumed without a session, so the product
        // tab's load is refused.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.product_layout).performClick();
        ListView list = shown(main, R.id.lv_product);
        // The refused load sends the user to LoginPasswordActivity; the product list stays empty.
        await(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginPasswordActivity.class.getName());
        });
        assertEquals(0, list.getCount());

        signIn(null, PHONE, PASSWORD);
        // pause and resume after signing in is what makes the current tab load again, here its 10
        // products.
        controller.pause().resume();
        ListView reloaded = shown(main, R.id.lv_product);
        await(() -> reloaded.getCount() == 10);
    }

    @Test
    public void eachTabKeepsOneFragmentWithoutSessionAndWhenRecreated() {
        // Without a session each visit makes the tab's fragment anew, in place of the old one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Three visits to home without a session; two children after the product visit show each
        // visit replaced the old fragment instead of stacking a new one.
        for (int i = 0; i < 3; i++) {
            controller.get().findViewById(R.id.home_layout).performClick();
            await(() -> true);
        }
        controller.get().findViewById(R.id.product_layout).performClick();
        await(() -> true);
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.content)).getChildCount());

        signIn(null, PHONE, PASSWORD);
        controller.pause().resume();
        await(() -> ((ListView) controller.get().findViewById(R.id.lv_product)).getCount() == 10);
        // Recreated, as on a rotation: the restored fragments are the ones shown again.
        controller.recreate();
        ListView products = shown(controller.get(), R.id.lv_product);
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.content)).getChildCount());
        await(() -> products.getCount() == 10);
    }

    @Test
    public void homeShowsHotProductsWithCountdownsAndOpensShortcuts() throws Exception {
        MainActivity main = signedInMain();
        GridLayout grid = shown(main, R.id.productGl);
        await(() -> grid.getChildCount() == 5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pretrial_line).getVisibility());
        // The first panel stands two rows tall beside the next two; then two a row.
        View[] panels = new View[5];
        for (int i = 0; i < 5; i++) {
            panels[i] = grid.getChildAt(i);
        }
        // Panel 0 ends level with panel 2 and panels 1 and 2 share a column, so panel 0 spans two
        // rows. Panels 3 and 4 start at its bottom, side by side.
        assertEquals(panels[2].getBottom(), panels[0].getBottom());
        assertEquals(panels[1].getLeft(), panels[2].getLeft());
        assertEquals(panels[0].getBottom(), panels[3].getTop());
        assertEquals(panels[3].getTop(), panels[4].getTop());
        // Whole days to the product's end date, integer division by 86400000 ms; a gap of 3.7 days
        // gives 3. The countdown's day figure must match, followed by two-digit hours, minutes and
        // seconds.
        long days = (new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-28").getTime()
                - System.currentTimeMillis()) / 86400000L;
        assertTrue(texts(panels[0]).matches("悦享贷1号\nP1001\n悦享系列\n" + days + "天\\d\\d小时\\d\\d分\\d\\d秒\n"));

        // Each load replaces the panels.
        assertTrue(pull(main.findViewById(R.id.activity_recycler_view), 400));
        await(() -> true);
        assertEquals(5, grid.getChildCount());

        // The banner's first child is its ViewPager, with two pages whose first image comes from
        // home_banner1.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.roll_view_pager)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(R.drawable.home_banner1, shadowOf(((ImageView) banner.getChildAt(0)).getDrawable()).getCreatedFromResId());

        grid.getChildAt(1).findViewById(R.id.productPanel).performClick();
        Intent detail = nextStarted();
        assertTrue(web(detail).endsWith("/pages/product/detail/"));
        assertEquals("P1002", detail.getStringExtra("prdcode"));
        await(() -> true);
        main.findViewById(R.id.loan_calc_tv).performClick();
        assertTrue(web(nextStarted()).endsWith("/pages/counter/index.html"));
        await(() -> true);
        main.findViewById(R.id.create_customer_tv).performClick();
        assertTrue(web(nextStarted()).endsWith("/pages/customer/create/"));
        await(() -> true);
        main.findViewById(R.id.pretrial).performClick();
        started(CustomerInformationActivity.class);
        await(() -> true);
        main.findViewById(R.id.more_product_tv).performClick();
        shown(main, R.id.lv_product);
    }

    @Test
    public void preTrialEntryOnlyForUsersAllowedToPreTrial() {
        // This second account lacks the pre-trial right, so the pre-trial entry's line is hidden.
        signIn(null, "13800000002", "mogo456");
        MainActivity main = start(MainActivity.class, null);
        GridLayout grid = shown(main, R.id.productGl);
        await(() -> grid.getChildCount() == 5);
        assertEquals(View.GONE, main.findViewById(R.id.pretrial_line).getVisibility());
    }

    @Test
    public void workTabShowsWaitingNodesByPagesOfFourAndOpensThem() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.work_layout).performClick();
        ViewPager pager = shown(main, R.id.work_wait_viewPager);
        await(() -> pager.getAdapter() != null);
        TextView badge = main.findViewById(R.id.work_my_wait_count);
        // The badge is the sum of the waiting counts: 8 + 3 + 1 + 2 + 1 = 15.
        assertEquals("15", badge.getText().toString());
        // Pages hold four entries each: five waiting nodes plus four status links make nine, which
        // needs 3 pages, one dot each.
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = main.findViewById(R.id.work_wait_points);
        assertEquals(3, dots.getChildCount());
        AdapterView<?> first = (AdapterView<?>) pager.getChildAt(0);
        assertEquals("8\n提报确认合同\n3\n提报请款\n1\n提报请款补充\n2\n质押确认合同\n", texts(first));

        pager.setCurrentItem(1);
        await(() -> true);
        assertEquals(R.drawable.page__selected_indicator,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.page__normal_indicator,
                shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // The fourth entry of the first page is a waiting node; its click carries the node and
        // template ids to the approval list.
        first.getChildAt(3).performClick();
        Intent approvals = started(FinancingOrderApproveListActivity.class);
        assertEquals("TaskNode_r35r3", approvals.getStringExtra("nodeId"));
        assertEquals("tpl_pledge", approvals.getStringExtra("templateId"));
        AdapterView<?> second = (AdapterView<?>) pager.getChildAt(1);
        assertEquals("1\n质押请款\n总部电核中\n风控审核中\n请款中\n", texts(second));
        // After the fifth node the second page holds status links; the first link opens the
        // application list filtered by its status.
        second.getChildAt(1).performClick();
        assertTrue(web(nextStarted()).endsWith("/pages/apply/list/?applyStatus=0d"));

        AdapterView<?> common = main.findViewById(R.id.gridview);
        tapRow(common, 1);
        assertTrue(web(nextStarted()).endsWith("/pages/apply/list/"));
        tapRow(common, 2);
        assertTrue(web(nextStarted()).endsWith("/pages/counter/index.html"));
        // The first common entry switches to the product tab in place of starting a screen.
        tapRow(common, 0);
        shown(main, R.id.lv_product);
    }

    @Test
    public void waitBadgeCapsAtNinetyNineAndNoWaitingTasksLeaveTheStatusLinks() throws Exception {
        JsonArray tasks = server.data.getAsJsonArray("tasks");
        synchronized (server.data) {
            // 95 copies of the first task raise its node's count from 8 to 103.
            for (int i = 0; i < 95; i++) {
                tasks.add(tasks.get(0).deepCopy());
            }
        }
        MainActivity main = signedInMain();
        main.findViewById(R.id.work_layout).performClick();
        ViewPager pager = shown(main, R.id.work_wait_viewPager);
        await(() -> pager.getAdapter() != null);
        TextView badge = main.findViewById(R.id.work_my_wait_count);
        // The badge stops at "99" while the node's own count shows "99+".
        assertEquals("99", badge.getText().toString());
        assertTrue(texts(pager.getChildAt(0)).startsWith("99+\n提报确认合同\n3\n"));

        synchronized (server.data) {
            for (JsonElement task : tasks) {
                // Marking every task taken leaves nothing waiting. The tab must be left and
                // entered again to reload it.
                task.getAsJsonObject().addProperty("taken", true);
            }
        }
        main.findViewById(R.id.home_layout).performClick();
        await(() -> true);
        main.findViewById(R.id.work_layout).performClick();
        await(() -> pager.getAdapter().getCount() == 1);
        assertEquals(View.GONE, badge.getVisibility());
        // With no nodes, only the four status links remain: one page, one dot, and no badge.
        assertEquals("总部电核中\n风控审核中\n请款中\n已放款\n", texts(pager.getChildAt(0)));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.work_wait_points)).getChildCount());
    }

    @Test
    public void mineTabShowsTheUserAndOpensEveryShortcut() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.mine_layout).performClick();
        View info = shown(main, R.id.infoLl);
        assertEquals("张敏\n13800000001\n上海徐汇门店\n", texts(info));
        assertFalse(main.findViewById(R.id.loginTv).isShown());

        ListView first = main.findViewById(R.id.firstgridview);
        assertEquals("我的进件\n我的合同\n我的预审\n签到\n", texts(first));
        tapRow(first, 0);
        assertTrue(web(nextStarted()).endsWith("/pages/apply/list/"));
        tapRow(first, 1);
        Intent contract = nextStarted();
        assertTrue(web(contract).endsWith("/pages/apply/downcontract/"));
        assertTrue(contract.getExtras().getBoolean("isContract"));
        tapRow(first, 2);
        assertTrue(web(nextStarted()).endsWith("/pages/apply/pretriallist/"));
        // Location permission is granted before the check-in row is tapped, so that tap goes
        // straight to its page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        tapRow(first, 3);
        assertTrue(web(nextStarted()).endsWith("/pages/signin/?type=1"));

        ListView second = main.findViewById(R.id.secondgridview);
        assertEquals("贷款计算器\n我的私房菜\n我的二手车\n", texts(second));
        tapRow(second, 0);
        assertTrue(web(nextStarted()).endsWith("/pages/counter/index.html"));
        tapRow(second, 2);
        started(MyOldCarActivity.class);

        main.findViewById(R.id.attachmentTv).performClick();
        Intent attachments = started(AttachmentActivity.class);
        // The attachments screen gets the "struct" value "12345678"; starting it with that intent
        // must show the application-attachment title.
        assertEquals("12345678", attachments.getStringExtra("struct"));
        assertTrue(texts(start(AttachmentActivity.class, attachments).getWindow().getDecorView()).contains("进件附件"));
        main.findViewById(R.id.messageTv).performClick();
        started(MessageActivity.class);

        // The second row of the lower list switches to the product tab with the "mine" filter
        // checked, listing 5 saved products.
        tapRow(second, 1);
        assertTrue(((android.widget.RadioButton) shown(main, R.id.rb_mine_product)).isChecked());
        ListView favourites = shown(main, R.id.lv_private_product);
        await(() -> favourites.getCount() == 5);
    }

    @Test
    public void mineTabOffersLoginWithoutUser() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.mine_layout).performClick();
        View login = shown(main, R.id.loginTv);
        assertFalse(main.findViewById(R.id.exitTv).isShown());
        // The home tab's refused load asks for login first.
        await(() -> nextStarted() != null);
        login.performClick();
        started(LoginPasswordActivity.class);
    }

    @Test
    public void messagesComeTenAPageWithRefreshAndLoadMore() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.messageIv).performClick();
        MessageActivity messages = start(MessageActivity.class, started(MessageActivity.class));
        ListView list = messages.findViewById(R.id.lv_message);
        PullToRefreshLayout layout = messages.findViewById(R.id.activity_recycler_view);
        await(() -> list.getCount() == 10);
        assertEquals("进件审批通过\n2026-12-01 09:00:00\n申请 SQ20260101 已审批通过，请安排签约。\n",
                texts(list.getChildAt(0)));
        // Pulling up loads the next page, 2 more for 12. A second pull up finds no more, so the
        // content doesn't follow the finger.
        assertTrue(pull(layout, -400));
        await(() -> list.getCount() == 12);
        assertFalse(pull(layout, -400));
        // Pulling down refreshes back to the first 10.
        assertTrue(pull(layout, 400));
        await(() -> list.getCount() == 10);

        tapRow(list, 1);
        Intent detail = nextStarted();
        assertTrue(web(detail).endsWith("/pages/apply/list/detail/"));
        assertEquals("MSG0002", detail.getStringExtra("applyNo"));
    }

    @Test
    public void failedReloadsLeaveNoStaleMessagesOrResults() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.messageIv).performClick();
        MessageActivity messages = start(MessageActivity.class, started(MessageActivity.class));
        ListView list = messages.findViewById(R.id.lv_message);
        await(() -> list.getCount() == 10);
        SearchActivity search = start(SearchActivity.class, null);
        SearchView box = search.findViewById(R.id.searchEdit);
        ListView results = search.findViewById(R.id.lv_apply);
        box.setQuery("孙丽", false);
        ((TextView) box.findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getCount() == 1);

        // The session has run out: the reloads are refused.
        SharedPreferencesUtils.SetValue("JSESSIONID", "expired");
        assertTrue(pull(messages.findViewById(R.id.activity_recycler_view), 400));
        assertEquals(0, list.getCount());
        assertTrue(pull(search.findViewById(R.id.activity_recycler_view), 400));
        assertEquals(0, results.getCount());
    }

    @Test
    public void searchMatchesOwnApplicationsAndSendsNoEmptyKeyword() {
        signIn(null, PHONE, PASSWORD);
        SearchActivity search = start(SearchActivity.class, null);
        SearchView box = search.findViewById(R.id.searchEdit);
        TextView field = box.findViewById(R.id.search_src_text);
        ListView list = search.findViewById(R.id.lv_apply);

        box.setQuery("贷", false);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The other officer's applications stay out.
        await(() -> list.getCount() == 6);
        box.setQuery("孙丽", false);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getCount() == 1);
        assertEquals("申请编号：SQ20260105\n0d\n产品：悦享贷5号\n客户：孙丽\n贷款金额：140000\n2026-11-15\n",
                texts(list.getChildAt(0)));

        box.setQuery("", false);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query only shows the toast; no search runs, so the earlier single result stays
        // listed.
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertEquals(1, list.getCount());

        tapRow(list, 0);
        String url = web(nextStarted());
        // The detail url carries the row's product code and application number as query
        // parameters.
        assertTrue(url, url.endsWith("/pages/apply/list/detail/?prdcode=P1005&applyNo=SQ20260105"));
    }

    @Test
    public void categoryGridSpansTitlesOverFourColumnsAndSelectsByTap() throws Exception {
        // getActivityInfo throws when SearchProcActivity is not declared in the manifest, so this
        // line fails the test in that case.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), SearchProcActivity.class), 0);
        SearchProcActivity categories = start(SearchProcActivity.class, null);
        RecyclerView grid = categories.findViewById(R.id.detail_recycler);
        assertEquals(165, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View title = grid.getChildAt(0);
        View item = grid.getChildAt(1);
        // The first 14 characters are the group title and five items, one per line: "分类0" plus a
        // newline is 4, and five digit-and-newline pairs add 10.
        assertEquals("分类0\n1\n2\n3\n4\n5\n", texts(grid).substring(0, 14));
        assertEquals(grid.getWidth(), title.getWidth());
        // A title spans the full width; neighbouring items sit a quarter of the width apart, one
        // per span.
        assertEquals(grid.getWidth() / 4, grid.getChildAt(2).getLeft() - item.getLeft());

        item.findViewById(R.id.llItem).performClick();
        // A tap turns the item yellow, a second tap turns it back.
        assertEquals(Color.YELLOW, ((ColorDrawable) item.findViewById(R.id.llItem).getBackground()).getColor());
        item.findViewById(R.id.llItem).performClick();
        assertTrue(((ColorDrawable) item.findViewById(R.id.llItem).getBackground()).getColor() != Color.YELLOW);
    }

    @Test
    public void categorySelectionKeepsOneAGroupFollowsEveryTapAndClears() {
        SearchProcActivity screen = start(SearchProcActivity.class, null);
        List<SearchProcDetailBean> beans = new ArrayList<>();
        for (String id : new String[]{"a_1", "a_2", "b_1", "c"}) {
            SearchProcDetailBean bean = new SearchProcDetailBean();
            bean.setId(id);
            bean.setName(id);
            beans.add(bean);
        }
        SearchProcDetailAdapter adapter = new SearchProcDetailAdapter(screen, beans);
        // Starts the adapter from an empty selection before any tap.
        adapter.clearSelection();
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new LinearLayoutManager(screen));
        grid.setAdapter(adapter);
        // Added to the content view so the grid is laid out and its view holders exist for the
        // taps.
        screen.addContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // An id without "_" is in every group: it replaces both earlier picks.
        tapItem(grid, 0);
        tapItem(grid, 2);
        tapItem(grid, 3);
        assertEquals(Collections.singletonList(beans.get(3)), adapter.getSelectedItems());
        // a_1, dropped for c, is picked again with one tap.
        tapItem(grid, 0);
        assertTrue(adapter.getSelectedItems().contains(beans.get(0)));

        adapter.clearSelection();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // clearSelection rebinds the rows, so the first row loses its yellow.
        assertTrue(((ColorDrawable) grid.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor() != Color.YELLOW);
    }

    private static void tapItem(RecyclerView grid, int position) {
        // Idles 100 ms so pending layout and rebinds finish; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
