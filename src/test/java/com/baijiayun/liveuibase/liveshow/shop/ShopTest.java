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
    private final TestScheduler clock = new TestScheduler();
    private final List<String> calls = new ArrayList<>();
    private LiveRoomBaseActivity room;
    private LiveShowVM vm;

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        CallbackManager.getInstance().setShopProductCallback(null);
    }

    private void enter(String template, String type) throws Exception {
        UniHost host = new UniHost(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        host.callModule("liveui", "LiveUiModule", "start" + template + "WithSign", "1001", "sign",
                JSONObject.parseObject("{\"number\":\"u1\",\"name\":\"Ann\",\"type\":\"" + type + "\"}"));
        Intent intent = host.nextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        room = (LiveRoomBaseActivity) Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        vm = room.getRouterViewModel().liveRoom.getLiveShowVM();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the wall clock and the Rx timers on, a second at a time. */
    private void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
        }
    }

    private static LPLiveProductModel product(String id, String name, boolean onShelf) {
        LPLiveProductModel p = new LPLiveProductModel(id, name, 100, 80, onShelf);
        p.setBuyUrl("http://127.0.0.1/buy/" + id);
        return p;
    }

    private <T extends Fragment> T add(T fragment) {
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private void recordCallbacks() {
        CallbackManager.getInstance().setShopProductCallback(new ShopProductCallback() {
            public void onOpenBrowserToBuy(Context c, LPLiveProductModel p) { calls.add("buy " + p.getId()); }
            public void onOpenProductDetail(Context c, LPLiveProductModel p) { calls.add("detail " + p.getId()); }
            public void onExplainProduct(Context c, LPLiveProductModel p) { calls.add("explain " + p.getId()); }
            public void onProductShelfStateChanged(Context c, LPLiveProductModel p, boolean on) { calls.add("shelf " + p.getId() + " " + on); }
        });
    }

    private static View find(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) find(f, id)).getText().toString();
    }

    @Test
    public void explainingCardShowsBigFor15sThenSmallThenCloses() throws Exception {
        enter("LiveSellTemplate", "Student");
        room.getRouterViewModel().liveRoom.getPartnerConfig().enableLiveSellrecommendProductPopup = true;
        ShopExplainFragment card = add(ShopExplainFragment.Companion.newInstance());
        vm.onServerProducts(Arrays.asList(product("1", "Tea", true), product("2", "Cup", true)));
        vm.requestExplainProduct("1");
        idle();
        View container = find(card, R.id.shop_explain_product_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Tea", text(card, R.id.shop_explain_product_name));
        assertEquals("¥80.00", text(card, R.id.shop_explain_product_real_price));
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_container).getVisibility());
        tick(14);
        assertEquals("1s后 关闭", text(card, R.id.shop_explain_time));
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_close_container).getVisibility());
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
        vm.requestExplainProduct("");
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void explainingCardOpensDetailOrHandsOverAndFollowsTheShelf() throws Exception {
        enter("LiveSellTemplate", "Student");
        room.getRouterViewModel().liveRoom.getPartnerConfig().productSpeakBtnText = "去抢购";
        ShopExplainFragment card = add(ShopExplainFragment.Companion.newInstance());
        vm.onServerProducts(Arrays.asList(product("1", "Tea", true)));
        vm.requestExplainProduct("1");
        idle();
        View container = find(card, R.id.shop_explain_product_container);
        assertEquals(View.GONE, find(card, R.id.shop_explain_close_container).getVisibility());
        assertEquals("去抢购", text(card, R.id.shop_explain_product_buy_btn));
        container.performClick();
        assertEquals(View.VISIBLE, find(card, R.id.shop_explain_product_detail_webview).getVisibility());

        recordCallbacks();
        container.performClick();
        assertEquals(Arrays.asList("explain 1"), calls);

        // the product leaves the shelf: the card goes
        LPLiveProductModel off = product("1", "Tea", false);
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
        stock.setBeginTime(ShadowSystem.currentTimeMillis() / 1000);
        stock.setCleaningSeconds(50);
        vm.onServerInventoryChange(stock);
        vm.requestExplainProduct("7");
        idle();
        assertEquals(View.VISIBLE, card.getBinding().liveShowSoldTimeContainer.getVisibility());
        assertEquals("x100", card.getBinding().liveShowSoldTimeTv.getText().toString());
        tick(10);
        // the stock drains linearly to 0 over the 50 s (the row's pulse animations also move the clock)
        long elapsed = ShadowSystem.currentTimeMillis() / 1000 - stock.getBeginTime();
        long shown = Long.parseLong(card.getBinding().liveShowSoldTimeTv.getText().toString().substring(1));
        assertTrue(shown + " after " + elapsed + " s", shown <= 80 && shown >= 100 - elapsed * 2);

        vm.onServerInventoryChange(new LPLiveProductInventoryModel(7, true, 0));
        idle();
        assertEquals(View.VISIBLE, card.getBinding().liveShowSoldOutContainer.getVisibility());
        assertFalse(card.getBinding().shopExplainProductBuyBtn.isEnabled());
        assertFalse(card.getBinding().shopExplainProductContainer.isEnabled());
    }
}
