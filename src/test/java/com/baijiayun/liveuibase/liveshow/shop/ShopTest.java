/*
 * Drives the live-sell shop screens end to end under Robolectric. Each test enters a room through
 * the plug-in host call, pushes products and stock changes into the room's LiveShowVM as if they
 * came from the server, then clicks views and checks visibility, texts and the host callbacks
 * recorded in calls. Time moves only through tick, which advances both the paused main looper and
 * a TestScheduler that setUp installs as RxJava's computation scheduler, so countdowns and
 * once-a-second throttles are deterministic. The room and vm fields are set by enter, so every
 * helper that reads them must run after it. tearDown undoes the global Rx hook and the singleton
 * callback so no test leaks into the next.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import io.reactivex.observers.TestObserver;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.models.LPLiveProductInventoryModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.ShopProductCallback;
import com.baijiayun.uniplugin.host.UniHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The shop in rooms entered from the plug-in call, with products given to the stand-in's server. */
// the shop's classes are instrumented so that their wall clock is Robolectric's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baijiayun.liveuibase.liveshow.shop")
public class ShopTest {
    /**
     * Replaces RxJava's computation scheduler for the whole test, so Rx timers fire only when tick
     * advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * One string per host callback, in call order, shaped as kind plus product id (for example
     * "shelf 1 false"); assertions compare the whole list.
     */
    private final List<String> calls = new ArrayList<>();
    private LiveRoomBaseActivity room;
    private LiveShowVM vm;

    @Before
    public void setUp() {
        // Installed before enter, so any Rx timer the room starts while it is created already runs
        // on clock; the handler ignores the scheduler it is given.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Puts the default Rx schedulers back, because the hook is global and would otherwise
        // reach later test classes.
        RxJavaPlugins.reset();
        // CallbackManager is a process-wide singleton, so a callback left set would record into
        // this test's list and would make the next test's buy and explain clicks take the callback
        // path instead of the built-in web view.
        CallbackManager.getInstance().setShopProductCallback(null);
    }

    /**
     * Asks the host to call start<template>WithSign with room "1001", a sign and the user JSON,
     * then builds the Activity named by the Intent the host started. For example
     * "LiveSellTemplate" with "Teacher" calls startLiveSellTemplateWithSign as a teacher. It
     * reassigns room and vm, so a second call moves the rest of the test to the new room.
     */
    private void enter(String template, String type) throws Exception {
        UniHost host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        host.callModule("liveui", "LiveUiModule", "start" + template + "WithSign", "1001", "sign",
                JSONObject.parseObject("{\"number\":\"u1\",\"name\":\"Ann\",\"type\":\"" + type + "\"}"));
        Intent intent = host.nextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        room = (LiveRoomBaseActivity) Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the work the room posted during setup before vm is read.
        idle();
        vm = room.getRouterViewModel().liveRoom.getLiveShowVM();
    }

    /**
     * Runs every task already due on the paused main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the wall clock and the Rx timers on, a second at a time. */
    private void tick(int seconds) {
        // Steps one second at a time instead of one jump, so each second's looper work and Rx
        // emissions run in order; tick(15) does fifteen rounds of looper, scheduler, idle.
        for (int i = 0; i < seconds; i++) {
            // Moves Robolectric's system clock, which the shop classes read because the @Config
            // instruments their package.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // Runs the main-thread work that the Rx timers posted in this same second.
            idle();
        }
    }

    private static LPLiveProductModel product(String id, String name, boolean onShelf) {
        // The explaining-card test expects "¥80.00" for a product built this way, so the second
        // number is the one shown as the real price. Each product gets a buy URL ending in its id.
        LPLiveProductModel p = new LPLiveProductModel(id, name, 100, 80, onShelf);
        p.setBuyUrl("http://127.0.0.1/buy/" + id);
        return p;
    }

    private <T extends Fragment> T add(T fragment) {
        // commitNow makes the fragment's view exist on return, so find can be called straight
        // away.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private void recordCallbacks() {
        // Once set, buy, detail and explain clicks are expected to reach this callback rather than
        // open the shop's own web view, as the tests check before and after calling this.
        CallbackManager.getInstance().setShopProductCallback(new ShopProductCallback() {
            public void onOpenBrowserToBuy(Context c, LPLiveProductModel p) { calls.add("buy " + p.getId()); }
            public void onOpenProductDetail(Context c, LPLiveProductModel p) { calls.add("detail " + p.getId()); }
            public void onExplainProduct(Context c, LPLiveProductModel p) { calls.add("explain " + p.getId()); }
            public void onProductShelfStateChanged(Context c, LPLiveProductModel p, boolean on) { calls.add("shelf " + p.getId() + " " + on); }
        });
    }


    /**
     * The live room is set before show because the dialog fragment's view is built from it; the
     * idle runs that build so find works on return.
     */
    private ShopFragment openShop() {
        ShopFragment shop = new ShopFragment();
        shop.setLiveRoom(room.getRouterViewModel().liveRoom);
        shop.show(room.getSupportFragmentManager(), "shop");
        idle();
        return shop;
    }

    private static List<LPLiveProductModel> products(int count) {
        List<LPLiveProductModel> list = new ArrayList<>();
        // Ids run "1" to count and names "Tea 1" upward, all on the shelf; products(25) gives ids
        // "1".."25".
        for (int i = 1; i <= count; i++) list.add(product(String.valueOf(i), "Tea " + i, true));
        return list;
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = (RecyclerView) find(f, id);
        // A RecyclerView binds rows only after measure and layout, so this lays it out at exactly
        // 1000×1500 px; callers call it again after any data change or scroll so row sees the new
        // holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1500);
        return rv;
    }

    private static ProductAdapter.ViewHolder row(RecyclerView rv, int position) {
        // Returns null for a position that is not laid out, so callers scroll and call list first.
        return (ProductAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, not the bound rows, so items beyond the visible area are
        // included.
        for (LPLiveProductModel p : ((ProductAdapter) rv.getAdapter()).getProductList()) names.add(p.getName());
        return names;
    }

    private static View find(Fragment f, int id) {
        // requireView throws when the fragment has no view yet.
        return f.requireView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) find(f, id)).getText().toString();
    }

    @Test
    public void explainingCardShowsBigFor15sThenSmallThenCloses() throws Exception {
        enter("LiveSellTemplate", "Student");
        // With this flag the card opens big with a close countdown; the next test leaves it off
        // and expects no close row at all.
        room.getRouterViewModel().liveRoom.getPartnerConfig().enableLiveSellrecommendProductPopup = true;
        ShopExplainFragment card = add(ShopExplainFragment.Companion.newInstance());
        // Products are pushed first because requestExplainProduct names a product by id.
        vm.onServerProducts(Arrays.asList(product("1", "Tea", true), product("2", "Cup", true)));
        vm.requestExplainProduct("1");
        idle();
        View container = find(card, R.id.shop_explain_product_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Tea", text(card, R.id.shop_explain_product_name));
        assertEquals("¥80.00", text(card, R.id.shop_explain_product_real_price));
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_container).getVisibility());
        // After 14 of the 15 seconds the countdown shows one second left and the big close row is
        // still there.
        tick(14);
        assertEquals("1s后 关闭", text(card, R.id.shop_explain_time));
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_container).getVisibility());
        // The 15th second swaps the big close row for the small close button while the card itself
        // stays.
        tick(1);
        assertEquals(View.GONE, find(card, R.id.shop_explain_close_container).getVisibility());
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_small).getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        find(card, R.id.shop_explain_close_small).performClick();
        assertEquals(View.GONE, container.getVisibility());

        // another product: big again; the close button shrinks it at once; ending the explanation hides it
        vm.requestExplainProduct("2");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        find(card, R.id.shop_explain_close_container).performClick();
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_small).getVisibility());
        // An empty id ends the explanation and hides the card.
        vm.requestExplainProduct("");
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void explainingCardOpensDetailOrHandsOverAndFollowsTheShelf() throws Exception {
        enter("LiveSellTemplate", "Student");
        // The buy button's text comes from the partner config.
        room.getRouterViewModel().liveRoom.getPartnerConfig().productSpeakBtnText = "去抢购";
        ShopExplainFragment card = add(ShopExplainFragment.Companion.newInstance());
        vm.onServerProducts(Arrays.asList(product("1", "Tea", true)));
        vm.requestExplainProduct("1");
        idle();
        View container = find(card, R.id.shop_explain_product_container);
        assertEquals(View.GONE, find(card, R.id.shop_explain_close_container).getVisibility());
        assertEquals("去抢购", text(card, R.id.shop_explain_product_buy_btn));
        // With no host callback set, tapping the card opens the built-in detail web view.
        container.performClick();
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_product_detail_webview).getVisibility());

        recordCallbacks();
        // The same tap with a callback set reports only onExplainProduct.
        container.performClick();
        assertEquals(Arrays.asList("explain 1"), calls);

        // the product leaves the shelf: the card goes
        LPLiveProductModel off = product("1", "Tea", false);
        // The same id pushed again with onShelf false replaces the list and takes the card away.
        vm.onServerProducts(Arrays.asList(off));
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void explainingCardCountsTheStockDownAndShowsSoldOut() throws Exception {
        enter("LiveSellTemplate", "Student");
        ShopExplainFragment card = add(ShopExplainFragment.Companion.newInstance());
        vm.onServerProducts(Arrays.asList(product("7", "Tea", true)));
        // a stock push before the product is explained is applied when it is
        LPLiveProductInventoryModel stock = new LPLiveProductInventoryModel(7, true, 100);
        // beginTime is in seconds, taken from Robolectric's clock so the drain starts now.
        stock.setBeginTime(ShadowSystem.currentTimeMillis() / 1000);
        stock.setCleaningSeconds(50);
        vm.onServerInventoryChange(stock);
        vm.requestExplainProduct("7");
        idle();
        assertEquals(View.VISIBLE, card.getBinding().liveShowSoldTimeContainer.getVisibility());
        assertEquals("x100", card.getBinding().liveShowSoldTimeTv.getText().toString());
        // Drain rate is 100 over 50 s, 2 a second. After at least 10 s the shown stock is at most
        // 100 − 20 = 80; elapsed is measured rather than assumed to be 10, so the lower bound is
        // 100 − 2 × elapsed.
        tick(10);
        // the stock drains linearly to 0 over the 50 s (the row's pulse animations also move the clock)
        long elapsed = ShadowSystem.currentTimeMillis() / 1000 - stock.getBeginTime();
        long shown = Long.parseLong(card.getBinding().liveShowSoldTimeTv.getText().toString().substring(1));
        assertTrue(shown + " after " + elapsed + " s", shown <= 80 && shown >= 100 - elapsed * 2);

        // A push of stock 0 turns the card into its sold-out state with both the buy button and
        // the card disabled.
        vm.onServerInventoryChange(new LPLiveProductInventoryModel(7, true, 0));
        idle();
        assertEquals(View.VISIBLE, card.getBinding().liveShowSoldOutContainer.getVisibility());
        assertFalse(card.getBinding().shopExplainProductBuyBtn.isEnabled());
        assertFalse(card.getBinding().shopExplainProductContainer.isEnabled());
    }

    @Test
    public void adminListsOnSaleAndOffShelfExplainsAndSwitchesTheShopOff() throws Exception {
        enter("LiveSellTemplate", "Teacher");
        // Set before the shop opens, so the shelf changes below are recorded.
        recordCallbacks();
        vm.onServerProducts(Arrays.asList(product("1", "Tea", true), product("2", "Cup", true), product("3", "Pot", false)));
        ShopFragment shop = openShop();
        TabLayout tabs = (TabLayout) find(shop, R.id.tl_shop);
        // Tab labels carry the counts: two products on the shelf and one off it.
        assertEquals("已上架(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("未上架(1)", tabs.getTabAt(1).getText().toString());
        RecyclerView rv = list(shop, R.id.recyclerView);
        assertEquals(Arrays.asList("Tea", "Cup"), names(rv));

        // explaining Cup puts it first with its label; its shelf button is off meanwhile
        row(rv, 1).getTvProductExplain().performClick();
        idle();
        rv = list(shop, R.id.recyclerView);
        assertEquals(Arrays.asList("Cup", "Tea"), names(rv));
        assertEquals("2", vm.getExplainProduct().getId());
        assertEquals(View.VISIBLE, row(rv, 0).getTvExplainLabel().getVisibility());
        assertEquals("取消讲解", row(rv, 0).getTvProductExplain().getText().toString());
        // While a product is explained its shelf button is disabled; other rows keep theirs.
        assertFalse(row(rv, 0).getTvChangeShelfStateOrTop().isEnabled());
        assertTrue(row(rv, 1).getTvChangeShelfStateOrTop().isEnabled());
        row(rv, 0).getTvProductExplain().performClick();
        idle();
        // Cancelling leaves an empty id rather than no product.
        assertEquals("", vm.getExplainProduct().getId());

        // off the shelf, then back on from the other tab
        rv = list(shop, R.id.recyclerView);
        // After cancelling, row 0 is Tea (id 1) again, as the recorded "shelf 1 false" shows.
        row(rv, 0).getTvChangeShelfStateOrTop().performClick();
        idle();
        assertEquals("已上架(1)", tabs.getTabAt(0).getText().toString());
        tabs.selectTab(tabs.getTabAt(1));
        idle();
        rv = list(shop, R.id.recyclerView);
        // The off-shelf tab now holds Tea and Pot; row 1 is Pot (id 3), which is put back on the
        // shelf.
        assertEquals(Arrays.asList("Tea", "Pot"), names(rv));
        row(rv, 1).getTvChangeShelfStateOrTop().performClick();
        idle();
        assertEquals("已上架(2)", tabs.getTabAt(0).getText().toString());
        // The explain clicks above left no entry, so only the two shelf changes reach the callback
        // here.
        assertEquals(Arrays.asList("shelf 1 false", "shelf 3 true"), calls);

        // the shop switched off: explaining is refused
        Switch showShop = (Switch) find(shop, R.id.show_shop_sw);
        assertTrue(showShop.isChecked());
        // Turning the switch off sets the vm's product visibility to false and changes the label
        // next to it.
        showShop.performClick();
        assertFalse(vm.isProductVisible());
        assertEquals("隐藏商品", text(shop, R.id.show_shop_tv));
        tabs.selectTab(tabs.getTabAt(0));
        idle();
        row(list(shop, R.id.recyclerView), 0).getTvProductExplain().performClick();
        // The refusal is shown as a toast, and no product becomes the explained one.
        assertEquals("请先显示商品", ShadowToast.getTextOfLatestToast());
        assertEquals("", vm.getExplainProduct().getId());
    }

    @Test
    public void studentPagesBuysAndLosesTheShopWhenHidden() throws Exception {
        enter("LiveSellTemplate", "Student");
        vm.onServerProducts(products(25));
        ShopFragment shop = openShop();
        // The count label shows all 25, while the list holds only the first page of 10.
        assertEquals("共25件商品", text(shop, R.id.tv_stu_count));
        RecyclerView rv = list(shop, R.id.recyclerView);
        assertEquals(10, rv.getAdapter().getItemCount());
        // a touch at the end of the list asks for the next page (at most once a second)
        tick(1);
        rv.scrollToPosition(9);
        rv = list(shop, R.id.recyclerView);
        // With the last loaded row in view, a touch loads the next page: 10 items become 20.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertEquals(20, list(shop, R.id.recyclerView).getAdapter().getItemCount());

        // prices follow the room's setting
        vm.setProductPriceVisible(false);
        idle();
        rv = list(shop, R.id.recyclerView);
        rv.scrollToPosition(0);
        rv = list(shop, R.id.recyclerView);
        assertEquals(View.GONE, row(rv, 0).getTvRealPrice().getVisibility());

        // buying: the built-in web view, or the host app's callback
        row(rv, 0).getTvBuy().performClick();
        assertEquals(View.VISIBLE, find(shop, R.id.live_show_product_detail_webview).getVisibility());
        recordCallbacks();
        // After recordCallbacks, buying row 1 (id "2") goes only to the host callback.
        row(rv, 1).getTvBuy().performClick();
        assertEquals(Arrays.asList("buy 2"), calls);

        vm.setProductVisible(false);
        idle();
        // Hiding the products dismisses the shop; either a pending removal or a gone dialog
        // counts.
        assertTrue(shop.isRemoving() || shop.getDialog() == null);
    }

    @Test
    public void emptyListShowsItsStateAndRefreshAsksAgainOncePerSecond() throws Exception {
        enter("LiveSellTemplate", "Student");
        // No products were pushed, so the empty state shows and the list is hidden.
        ShopFragment shop = openShop();
        assertEquals(View.VISIBLE, find(shop, R.id.live_show_product_empty_icon).getVisibility());
        assertEquals(View.GONE, find(shop, R.id.recyclerView).getVisibility());
        // Counts what the vm's sell-product stream emits while the refresh button is tapped.
        TestObserver<List<LPLiveProductModel>> lists = vm.getObservableOfSellProducts().test();
        find(shop, R.id.live_show_product_empty_refresh).performClick();
        find(shop, R.id.live_show_product_empty_refresh).performClick();
        // Two taps within the same second give one emission.
        lists.assertValueCount(1);
        tick(1);
        find(shop, R.id.live_show_product_empty_refresh).performClick();
        // After a one-second tick another tap is let through.
        lists.assertValueCount(2);

        // Once products arrive, the empty state gives way to the list.
        vm.onServerProducts(products(2));
        idle();
        assertEquals(View.GONE, find(shop, R.id.live_show_product_empty_icon).getVisibility());
        assertEquals(2, list(shop, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsProductsByNameAndCountsThem() throws Exception {
        enter("LiveSellTemplate", "Student");
        vm.onServerProducts(Arrays.asList(product("1", "Green Tea", true), product("2", "Cup", true), product("3", "Black Tea", true)));
        ShopFragment shop = openShop();
        find(shop, R.id.iv_search).performClick();
        idle();
        // The search page is a child fragment in fragment_replace_container; before any query it
        // reports 0 results.
        SearchFragment search = (SearchFragment) shop.getChildFragmentManager().findFragmentById(R.id.fragment_replace_container);
        assertEquals("搜索结果(0)", search.getBinding().tvSearchResultCount.getText().toString());
        search.getBinding().etSearchContent.setText("Tea");
        search.getBinding().ivStartSearch.performClick();
        idle();
        assertEquals("搜索结果(2)", search.getBinding().tvSearchResultCount.getText().toString());
        // "Tea" matches by name, so Cup is left out and the matches keep the list's order.
        assertEquals(Arrays.asList("Green Tea", "Black Tea"), names(list(search, R.id.recycler_search_result)));
        assertEquals(View.GONE, search.getBinding().ivSearchEmptyIcon.getVisibility());

        search.getBinding().etSearchContent.setText("Milk");
        // The keyboard's search action runs the same search as the button; no match shows the
        // empty icon.
        search.getBinding().etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("搜索结果(0)", search.getBinding().tvSearchResultCount.getText().toString());
        assertEquals(View.VISIBLE, search.getBinding().ivSearchEmptyIcon.getVisibility());

        // Back hides the container that held the search page.
        search.getBinding().ivSearchBack.performClick();
        idle();
        assertEquals(View.GONE, find(shop, R.id.fragment_replace_container).getVisibility());
    }

    @Test
    public void sortByDragAndTopSavesTheOrderOrShowsWhyNot() throws Exception {
        enter("LiveSellTemplate", "Teacher");
        // D is off the shelf, so the sort page lists only A, B and C.
        vm.onServerProducts(Arrays.asList(product("1", "A", true), product("2", "B", true), product("3", "C", true), product("4", "D", false)));
        ShopFragment shop = openShop();
        find(shop, R.id.iv_sort).performClick();
        idle();
        SortFragment sort = (SortFragment) shop.getChildFragmentManager().findFragmentById(R.id.fragment_replace_container);
        RecyclerView rv = list(sort, R.id.recycler_sort_result);
        assertEquals(Arrays.asList("A", "B", "C"), names(rv));
        // The top button is disabled for the row already at the top.
        assertFalse(row(rv, 0).getTvChangeShelfStateOrTop().isEnabled());
        // drag A below B, then put C on top
        assertTrue(sort.new MoveCallback().onMove(rv, row(rv, 0), row(rv, 1)));
        assertEquals(Arrays.asList("B", "A", "C"), names(rv));
        rv = list(sort, R.id.recycler_sort_result);
        // Topping row 2 moves C to the front: B, A, C becomes C, B, A.
        row(rv, 2).getTvChangeShelfStateOrTop().performClick();
        assertEquals(Arrays.asList("C", "B", "A"), names(rv));
        sort.getBinding().ivSortSave.performClick();
        idle();
        List<String> order = new ArrayList<>();
        for (LPLiveProductModel p : vm.getProductsOnSale()) order.add(p.getName() + p.getSerialNumber());
        // Saving gives the products on sale serial numbers 1 to 3 in the saved order and closes
        // the page.
        assertEquals(Arrays.asList("C1", "B2", "A3"), order);
        assertEquals(View.GONE, find(shop, R.id.fragment_replace_container).getVisibility());

        // a list that no longer matches the shelf is refused and the page stays
        find(shop, R.id.iv_sort).performClick();
        idle();
        sort = (SortFragment) shop.getChildFragmentManager().findFragmentById(R.id.fragment_replace_container);
        // A list of ids 1 and 4 no longer matches the shelf's 1, 2 and 3, so saving is refused
        // with a toast and the page stays open.
        sort.getAdapter().setData(new ArrayList<>(Arrays.asList(product("1", "A", true), product("4", "D", true))));
        sort.getBinding().ivSortSave.performClick();
        idle();
        assertEquals("商品列表已变化，请重新排序", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find(shop, R.id.fragment_replace_container).getVisibility());
    }

    @Test
    public void settingShowsOrHidesPrices() throws Exception {
        enter("LiveSellTemplate", "Assistant");
        ShopFragment shop = openShop();
        find(shop, R.id.tv_more).performClick();
        idle();
        // The settings page is a child fragment in fragment_more_container, opened here by an
        // assistant.
        ProductSettingFragment setting = (ProductSettingFragment) shop.getChildFragmentManager().findFragmentById(R.id.fragment_more_container);
        Switch price = (Switch) find(setting, R.id.sw_price);
        assertTrue(price.isChecked());
        price.performClick();
        // The switch writes to the vm, and a vm change below moves the switch back, so the two
        // stay in step both ways.
        assertFalse(vm.isProductPriceVisible());
        vm.setProductPriceVisible(true);
        idle();
        assertTrue(price.isChecked());
        find(setting, R.id.iv_close).performClick();
        idle();
        assertEquals(View.GONE, find(shop, R.id.fragment_more_container).getVisibility());
    }

    @Test
    public void rowsCountTheStockDownAndShowSoldOut() throws Exception {
        enter("LiveSellTemplate", "Student");
        vm.onServerProducts(products(2));
        ShopFragment shop = openShop();
        // Product id 1: stock 1000, duration 100 s, and a reduce percent of 20, that is 200 units
        // over 100 s, 2 a second.
        LPLiveProductInventoryModel stock = new LPLiveProductInventoryModel(1, true, 1000);
        stock.setBeginTime(ShadowSystem.currentTimeMillis() / 1000);
        stock.setDuration(100);
        stock.setReducePercent(20);
        vm.onServerInventoryChange(stock);
        // Product 2 is at 0 from the start, so its row is sold out and its buy button disabled.
        vm.onServerInventoryChange(new LPLiveProductInventoryModel(2, true, 0));
        idle();
        RecyclerView rv = list(shop, R.id.recyclerView);
        assertEquals("x1000", row(rv, 0).getTimeTv().getText().toString());
        assertEquals(View.VISIBLE, row(rv, 1).getSoldOutContainer().getVisibility());
        assertFalse(row(rv, 1).getTvBuy().isEnabled());
        tick(10);
        // 20% of the stock goes over the 100 s: 2 a second
        long elapsed = ShadowSystem.currentTimeMillis() / 1000 - stock.getBeginTime();
        long shown = Long.parseLong(row(rv, 0).getTimeTv().getText().toString().substring(1));
        // After at least 10 s the shown stock is at most 1000 − 20 = 980; the lower bound uses the
        // measured elapsed time at 2 a second.
        assertTrue(shown + " after " + elapsed + " s", shown <= 980 && shown >= 1000 - elapsed * 2);
    }

    @Test
    public void panelLayoutFollowsTheTemplate() throws Exception {
        enter("LiveSellTemplate", "Student");
        // In the sell template the dialog window sits bottom-end and uses the send-message
        // animation style.
        WindowManager.LayoutParams sell = openShop().getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM | Gravity.END, sell.gravity);
        assertEquals(R.style.BJYBaseSendMsgDialogAnim, sell.windowAnimations);

        // EE: the pad shop container shows the panel at 80% of the height, bottom-end
        enter("LiveEETemplate", "Teacher");
        // Both flags are set on the new room after it is created, before the container fragment is
        // added and shows its own ShopFragment under the tag "ShopFragment".
        room.getRouterViewModel().setLiveEE(true);
        room.getRouterViewModel().setSupportLiveShow(true);
        ShopContainerFragment container = add(new ShopContainerFragment());
        ShopFragment shop = (ShopFragment) container.getChildFragmentManager().findFragmentByTag("ShopFragment");
        WindowManager.LayoutParams ee = shop.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM | Gravity.END, ee.gravity);
        // The height is 80% of the display height, truncated by the int cast; a 1920 px display
        // gives 1536.
        assertEquals((int) (room.getResources().getDisplayMetrics().heightPixels * 0.8), ee.height);

        // triple: a centred panel 400 dp wide; a student gets a close button
        enter("LiveTripleTemplate", "Student");
        room.getRouterViewModel().setSupportLiveShow(true);
        shop = openShop();
        assertEquals(Gravity.CENTER, shop.getDialog().getWindow().getAttributes().gravity);
        // The width is 400 dp converted with the display density; at density 2 that is 800 px.
        assertEquals((int) (400 * room.getResources().getDisplayMetrics().density),
                find(shop, R.id.live_show_shop_container).getLayoutParams().width);
        assertEquals(View.VISIBLE, find(shop, R.id.iv_close).getVisibility());
        find(shop, R.id.iv_close).performClick();
        idle();
        // The student's close button asks the router to close the shop by posting TRUE.
        assertEquals(Boolean.TRUE, room.getRouterViewModel().actionCloseShopFragment.getValue());
    }
}
