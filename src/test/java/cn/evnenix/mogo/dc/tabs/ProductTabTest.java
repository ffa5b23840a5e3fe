/*
 * Robolectric tests that drive the product tab of the main screen, the second product list and the
 * product chooser the way a user would, by tapping views and pulling lists, then waiting for rows
 * before they assert. The helpers here and the shared statics from MainTabsTest find views, click
 * them and sum up a list as a string of product codes. Most tests sign in, wait for a first page
 * of ten rows, and then act. A pull with a negative distance asks for the next page, and a
 * positive one refreshes from the first page. The session-expiry tests set JSESSIONID to "expired"
 * so that every reload after that is refused.
 */
package cn.evnenix.mogo.dc.tabs;

import static cn.evnenix.mogo.dc.tabs.MainTabsTest.pull;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.row;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.shown;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.signedInMain;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.started;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.tapRow;
import static cn.evnenix.mogo.dc.tabs.MainTabsTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnenix.mogo.dc.AppHost;
import cn.evnenix.mogo.dc.CustomerInformationActivity;
import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.ProductChoseActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
import cn.evnenix.mogo.dc.dto.Product;
import cn.evnenix.mogo.dc.fragments.product.ProductFragment2;
import cn.evnenix.mogo.dc.linelayout.LoanLimitLineLayout;
import cn.evnenix.mogo.dc.linelayout.ProductFilterLineLayout;
import cn.evnenix.mogo.dc.linelayout.ProductTypeLineLayout;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;

/**
 * The product tab (all products, filters, favourites, pre-trial mode) and the product chooser.
 */
public class ProductTabTest extends AppHost {

    /**
     * Signs in through signedInMain and clicks the product tab's layout. The activity comes back
     * with the tab selected, but its list may still be empty, so callers await rows.
     */
    static MainActivity productTab() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.product_layout).performClick();
        return main;
    }

    /** The product codes the list holds, in order. */
    static String codes(ListView list) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // substring(1) drops the first character of each code, so "P1001" is listed as "1001".
            // An empty list gives "".
            codes.append(((Product) list.getAdapter().getItem(i)).getPrdcode().substring(1)).append(' ');
        }
        return codes.toString().trim();
    }

    /** The first view below root that is of the type, or shows the text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first, checking root before its children, so the first match in layout
        // order wins. When text is given, root is cast to TextView, so text is only passed
        // together with TextView types.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        // The instanceof test is in the loop condition, so a leaf view runs no iterations and the
        // method falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view as a user would, a moment after the last tap. */
    static void tap(View view) {
        view.performClick();
        // The condition is true from the start, so the wait adds only what await itself does
        // before its first check. That spaces this tap from the next one.
        await(() -> true);
    }

    @Test
    public void allProductsComeTenAPageAndOpenDetailAndApply() {
        MainActivity main = productTab();
        ListView list = shown(main, R.id.lv_product);
        PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        // The first page holds ten rows. Fourteen products in all means that one load-more adds
        // the last four.
        await(() -> list.getCount() == 10);
        assertEquals("悦享贷1号\nP1001\n申请\n利率(%)：\n6.50\n悦享系列\n新车  \n可安装GPS\n有效期：\n"
                + "2026-01-01 00:00:00 - 2027-01-28 23:59:59\n", texts(row(list, 0)));
        // A full page lets more load; the short page after it ends the list.
        assertTrue(pull(layout, -400));
        await(() -> list.getCount() == 14);
        // Ten plus four rows is a short page, so the list has ended and a further load-more pull
        // does not start a load.
        assertFalse(pull(layout, -400));
        // A refresh drops the second page and goes back to the first ten rows.
        assertTrue(pull(layout, 400));
        await(() -> list.getCount() == 10);

        tapRow(list, 1);
        Intent detail = nextStarted();
        assertTrue(web(detail).endsWith("/pages/product/detail/"));
        assertEquals("P1002", detail.getStringExtra("prdcode"));
        assertEquals("FPI02", detail.getStringExtra("fpi_code"));
        // Outside pre-trial mode no application number is carried, so applyNo is absent.
        assertNull(detail.getStringExtra("applyNo"));
        tap(row(list, 2).findViewById(R.id.applyBtn));
        Intent apply = nextStarted();
        assertTrue(web(apply).endsWith("/pages/apply/create/"));
        assertEquals("P1003", apply.getStringExtra("prdcode"));
        assertEquals("FPI03", apply.getStringExtra("fpi_code"));
        assertNull(apply.getStringExtra("applyNo"));
    }

    @Test
    public void filtersConfirmReloadFromRowZeroAndResetClearsThem() {
        MainActivity main = productTab();
        ListView list = shown(main, R.id.lv_product);
        PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        await(() -> list.getCount() == 10);
        assertTrue(pull(layout, -400));
        await(() -> list.getCount() == 14);

        View menu = main.findViewById(R.id.expandtab_view);
        View terms = find(menu, LoanLimitLineLayout.class, null);
        tap(find(menu, TextView.class, "贷款期限"));
        assertTrue(terms.isShown());
        tap(terms.findViewById(R.id.btn_sixlimit));
        tap(terms.findViewById(R.id.btn_twentyfourlimit));
        tap(terms.findViewById(R.id.confirmBtn));
        assertFalse(terms.isShown());
        // Exactly ten products run 6 or 24 months: a full page, then "0001" for the next.
        await(() -> codes(list).equals("1001 1003 1004 1005 1007 1008 1009 1011 1012 1013"));
        assertTrue(pull(layout, -400));
        // The filtered first page was full, so a load was allowed, but it brought nothing. The
        // count stays at ten and the list is then closed.
        assertEquals(10, list.getCount());
        assertFalse(pull(layout, -400));

        View filter = find(menu, ProductFilterLineLayout.class, null);
        tap(find(menu, TextView.class, "筛选"));
        tap(filter.findViewById(R.id.apply_type_person));
        tap(filter.findViewById(R.id.car_type_new));
        tap(filter.findViewById(R.id.confirmBtn));
        // The confirmed loan terms stay in force, and person plus new-car narrow the ten rows to
        // five.
        await(() -> codes(list).equals("1001 1003 1007 1009 1013"));
        tap(find(menu, TextView.class, "筛选"));
        // Filter choices build up across confirms: adding biz_type_dyd narrows the same five rows
        // to three.
        tap(filter.findViewById(R.id.biz_type_dyd));
        tap(filter.findViewById(R.id.confirmBtn));
        await(() -> codes(list).equals("1001 1007 1013"));

        // A choice left unconfirmed is undone when the menu closes.
        tap(find(menu, TextView.class, "贷款期限"));
        tap(terms.findViewById(R.id.btn_twelvelimit));
        tap(find(menu, TextView.class, "贷款期限"));
        // The twelve-month choice was never confirmed, so closing the menu drops it. The confirmed
        // six-month choice is still active.
        assertFalse(terms.findViewById(R.id.btn_twelvelimit).isActivated());
        assertTrue(terms.findViewById(R.id.btn_sixlimit).isActivated());

        // Reset clears the choices; the next load goes out unfiltered.
        tap(find(menu, TextView.class, "贷款期限"));
        tap(terms.findViewById(R.id.resetBtn));
        tap(find(menu, TextView.class, "筛选"));
        tap(filter.findViewById(R.id.resetBtn));
        tap(find(menu, TextView.class, "筛选"));
        assertFalse(filter.findViewById(R.id.apply_type_person).isActivated());
        // The resets themselves start no load. It is this refresh that sends the cleared filters
        // and brings back the first unfiltered page, 1001 then 1002.
        assertTrue(pull(layout, 400));
        await(() -> list.getCount() == 10 && codes(list).startsWith("1001 1002 "));

        // The product-type panel, not on any screen yet, resets the same way.
        ProductTypeLineLayout types = new ProductTypeLineLayout(main);
        // The panel is attached to the content so its buttons can take clicks like views on
        // screen.
        main.addContentView(types, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tap(types.findViewById(R.id.btn_two_product));
        tap(types.findViewById(R.id.confirmBtn));
        // Only after the confirm does the chosen button show up in the limits. That gives the one
        // value "直租".
        assertArrayEquals(new String[]{"直租"}, types.getProductTypeLimits());
        tap(types.findViewById(R.id.resetBtn));
        assertEquals(0, types.getProductTypeLimits().length);
    }

    @Test
    public void favouritesPageOnTheirOwn() {
        MainActivity main = productTab();
        ListView all = shown(main, R.id.lv_product);
        await(() -> all.getCount() == 10);
        tap(main.findViewById(R.id.rb_mine_product));
        ListView favourites = shown(main, R.id.lv_private_product);
        PullToRefreshLayout layout = (PullToRefreshLayout) favourites.getParent();
        // Favourites load in their own list, and the all-products list is hidden while they are
        // shown.
        await(() -> codes(favourites).equals("1001 1004 1007 1010 1013"));
        assertFalse(all.isShown());
        // Five favourites is less than a page, so no next page is requested.
        assertFalse(pull(layout, -400));
        tapRow(favourites, 3);
        // Row 3 of the favourites is the fourth favourite, 1010, and its detail page gets that
        // code.
        assertEquals("P1010", nextStarted().getStringExtra("prdcode"));

        // Another officer has none.
        signIn(null, "13800000002", "mogo456");
        // The refresh runs under the officer who is now signed in, and that officer has no
        // favourites.
        assertTrue(pull(layout, 400));
        await(() -> favourites.getCount() == 0);
        tap(main.findViewById(R.id.rb_all_product));
        // Going back to all products shows the ten rows it kept, checked without any wait or
        // reload.
        assertEquals(10, all.getCount());
    }

    @Test
    public void failedRefreshesLeaveNoStaleRows() {
        MainActivity main = productTab();
        ListView all = shown(main, R.id.lv_product);
        await(() -> all.getCount() == 10);
        tap(main.findViewById(R.id.rb_mine_product));
        ListView favourites = shown(main, R.id.lv_private_product);
        await(() -> favourites.getCount() == 5);
        tap(main.findViewById(R.id.rb_all_product));
        // The chooser is started with no intent extras here, so that its list gives a third
        // refresh to check.
        ProductChoseActivity chooser = start(ProductChoseActivity.class, null);
        ListView chosen = chooser.findViewById(R.id.lv_product);
        await(() -> chosen.getCount() == 10);

        // The session has run out: every reload is refused.
        SharedPreferencesUtils.SetValue("JSESSIONID", "expired");
        assertTrue(pull((PullToRefreshLayout) all.getParent(), 400));
        // The refused refresh empties the list at once. The count is checked right after the pull,
        // with no await.
        assertEquals(0, all.getCount());
        tap(main.findViewById(R.id.rb_mine_product));
        assertTrue(pull((PullToRefreshLayout) favourites.getParent(), 400));
        assertEquals(0, favourites.getCount());
        assertTrue(pull(chooser.findViewById(R.id.activity_recycler_view), 400));
        // The chooser's pull layout is found by its own id, not as the list's parent.
        assertEquals(0, chosen.getCount());
    }

    @Test
    public void secondProductListReplacesItsRowsOnANewLoanTermOrAFailedRefresh() {
        // The second product list, on no screen yet, shown over the main screen's tabs.
        MainActivity main = signedInMain();
        ProductFragment2 fragment = new ProductFragment2();
        // The fragment is added over the main screen's content. The commit does not finish at
        // once, so the next line waits for the fragment's view.
        main.getFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        await(() -> fragment.getView() != null);
        ListView list = fragment.getView().findViewById(R.id.lv_product);
        await(() -> list.getCount() == 10);

        View menu = fragment.getView().findViewById(R.id.expandtab_view);
        View terms = find(menu, LoanLimitLineLayout.class, null);
        tap(find(menu, TextView.class, "贷款期限"));
        tap(terms.findViewById(R.id.btn_sixlimit));
        tap(terms.findViewById(R.id.btn_twentyfourlimit));
        tap(terms.findViewById(R.id.confirmBtn));
        // The loan-term filter gives the same ten codes here as in the main product tab.
        await(() -> codes(list).equals("1001 1003 1004 1005 1007 1008 1009 1011 1012 1013"));

        // The session has run out: the refresh is refused.
        SharedPreferencesUtils.SetValue("JSESSIONID", "expired");
        assertTrue(pull((PullToRefreshLayout) list.getParent(), 400));
        // The failed refresh replaces the filtered rows with none, not with stale ones.
        assertEquals(0, list.getCount());
    }

    @Test
    public void preTrialPickOpensProductTabAndCarriesTheApplication() {
        signIn(null, PHONE, PASSWORD);
        PretrialWebBean bean = new PretrialWebBean();
        bean.setAsqbh("SQ20260106");
        // "from"="Pretrial" together with the bean starts the main screen in pre-trial mode,
        // opened straight on the product tab.
        Intent intent = new Intent().putExtra("from", "Pretrial").putExtra("PretrialWebBean", bean);
        MainActivity main = start(MainActivity.class, intent);
        ListView list = shown(main, R.id.lv_product);
        await(() -> list.getCount() == 10);
        assertEquals("产品", ((TextView) main.findViewById(R.id.tv_header)).getText().toString());

        tapRow(list, 0);
        Intent detail = nextStarted();
        assertEquals("P1001", detail.getStringExtra("prdcode"));
        // The bean's application number travels as applyNo to the detail page, and likewise to the
        // apply page below.
        assertEquals("SQ20260106", detail.getStringExtra("applyNo"));
        tap(row(list, 0).findViewById(R.id.applyBtn));
        Intent apply = nextStarted();
        assertTrue(web(apply).endsWith("/pages/apply/create/"));
        assertEquals("SQ20260106", apply.getStringExtra("applyNo"));
    }

    @Test
    public void chooserReturnsThePickedProductToThePreTrialForm() {
        signIn(null, PHONE, PASSWORD);
        CustomerInformationActivity form = start(CustomerInformationActivity.class, null);
        tap(form.findViewById(R.id.customer_product_btn));
        // started() hands back the intent the form fired. Starting the chooser with that intent
        // puts it into picking mode.
        Intent pick = started(ProductChoseActivity.class);
        ProductChoseActivity chooser = start(ProductChoseActivity.class, pick);
        ListView list = chooser.findViewById(R.id.lv_product);
        await(() -> list.getCount() == 10);
        assertTrue(pull(chooser.findViewById(R.id.activity_recycler_view), -400));
        await(() -> list.getCount() == 14);

        // Row 13 is the last of the fourteen rows, so it only exists once the second page has
        // loaded.
        tapRow(list, 13);
        Intent detail = nextStarted();
        assertTrue(web(detail).endsWith("/pages/product/detail/"));
        assertEquals("P1014", detail.getStringExtra("prdcode"));
        // In picking mode the detail page gets an isPretrialMode extra, whose value is the same
        // string as its key.
        assertEquals("isPretrialMode", detail.getStringExtra("isPretrialMode"));

        tap(row(list, 13).findViewById(R.id.applyBtn));
        // In picking mode the apply button ends the chooser with a result and opens no apply page.
        assertTrue(chooser.isFinishing());
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("安心贷14号", picked.getStringExtra("name"));
        assertEquals("P1014", picked.getStringExtra("prdcode"));
        assertEquals("FPI02", picked.getStringExtra("fpi_code"));
        // The result is given back to the form by hand, and the form then shows the picked
        // product's name.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(texts(form.getWindow().getDecorView()).contains("安心贷14号"));
    }
}
