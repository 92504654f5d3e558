// Stand-in for the live-class core SDK's products view model (liveRoom.getLiveShowVM()): the room's
// shop in memory. The local admin's operations change it and are emitted to the observers; what the
// server pushes (the product list, sales and stock changes, gifts and cards) comes through the public
// on* methods.
package com.baijiayun.livecore.viewmodels;

import android.text.TextUtils;

import com.baijiayun.livecore.models.LPLiveProductInventoryModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPLiveProductSearchModel;
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveShowVM {
    public static final int PAGE_SIZE = 10;

    private final boolean admin;
    /** All products the server holds, in their sort order. */
    private final List<LPLiveProductModel> serverProducts = new ArrayList<>();
    /** The pages loaded so far. */
    private final List<LPLiveProductModel> loaded = new ArrayList<>();
    private int loadedPages;
    private boolean productVisible = true;
    private boolean productPriceVisible = true;
    private LPLiveProductModel explainProduct = new LPLiveProductModel();

    private final PublishSubject<List<LPLiveProductModel>> sellProducts = PublishSubject.create();
    private final PublishSubject<Integer> productCount = PublishSubject.create();
    private final PublishSubject<Boolean> productVisibleSubject = PublishSubject.create();
    private final PublishSubject<Boolean> productPriceVisibleSubject = PublishSubject.create();
    private final PublishSubject<LPLiveProductModel> productExplain = PublishSubject.create();
    private final PublishSubject<LPLiveProductModel> soldCountChange = PublishSubject.create();
    private final PublishSubject<LPLiveProductInventoryModel> inventoryChange = PublishSubject.create();

    /** Admins (teacher, assistant) get every product; others only those on the shelf. */
    public LiveShowVM(boolean admin) {
        this.admin = admin;
    }

    // ---- the server side ----

    /** The server's product list (a push): replaces it and reloads the pages shown so far. */
    public void onServerProducts(List<LPLiveProductModel> products) {
        serverProducts.clear();
        serverProducts.addAll(products);
        reload(Math.max(1, loadedPages));
    }

    /** The server reports new sales of a product. */
    public void onServerSoldCountChange(LPLiveProductModel change) {
        LPLiveProductModel product = find(serverProducts, change.getId());
        if (product != null) {
            product.setTotalSaleCount(change.getTotalSaleCount());
            product.setRoomSaleCount(change.getRoomSaleCount());
            product.setVirtualSaleCount(change.getVirtualSaleCount());
        }
        soldCountChange.onNext(change);
    }

    /** The server starts, changes or stops the virtual stock task of a product. */
    public void onServerInventoryChange(LPLiveProductInventoryModel change) {
        LPLiveProductModel product = find(serverProducts, String.valueOf(change.getId()));
        if (product != null) {
            product.setVirtualInventoryIsOpen(change.virtualInventoryIsOpen());
            product.setVirtualInventory(change.getVirtualInventory());
            product.setStopTask(change.isStopTask());
            product.setBeginTime(change.getBeginTime());
            product.setDuration(change.getDuration());
            product.setReducePercent(change.getReducePercent());
            product.setCleaningSeconds(change.getCleaningSeconds());
        }
        inventoryChange.onNext(change);
    }

    // ---- state ----

    public List<LPLiveProductModel> getSellProductsAll() {
        return new ArrayList<>(loaded);
    }

    public List<LPLiveProductModel> getProductsOnSale() {
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel p : loaded) if (p.isOnShelf()) list.add(p);
        return list;
    }

    public List<LPLiveProductModel> getProductsNotSale() {
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel p : loaded) if (!p.isOnShelf()) list.add(p);
        return list;
    }

    /** The number of products on sale on the server. */
    public int getProductCount() {
        int count = 0;
        for (LPLiveProductModel p : serverProducts) if (p.isOnShelf()) count++;
        return count;
    }

    /** The product being explained; its id is empty when none is. */
    public LPLiveProductModel getExplainProduct() {
        return explainProduct;
    }

    public boolean isProductVisible() {
        return productVisible;
    }

    public void setProductVisible(boolean visible) {
        productVisible = visible;
        productVisibleSubject.onNext(visible);
    }

    public boolean isProductPriceVisible() {
        return productPriceVisible;
    }

    public void setProductPriceVisible(boolean visible) {
        productPriceVisible = visible;
        productPriceVisibleSubject.onNext(visible);
    }

    // ---- operations ----

    /** Loads the next page; nothing happens when every product is loaded. */
    public void requestNextPage() {
        if (loaded.size() < visible().size()) {
            reload(loadedPages + 1);
        }
    }

    /** Loads the list again from its first page. */
    public void refreshProductList() {
        reload(1);
    }

    /** Puts a product on the shelf or takes it off. */
    public void requestChangeSaleState(String productId, boolean onShelf) {
        LPLiveProductModel product = find(serverProducts, productId);
        if (product == null) return;
        product.setOnShelf(onShelf);
        reload(loadedPages);
        productCount.onNext(getProductCount());
    }

    /** Explains a product on sale; an empty id ends the explanation. */
    public void requestExplainProduct(String productId) {
        LPLiveProductModel product = TextUtils.isEmpty(productId) ? null : find(serverProducts, productId);
        if (!TextUtils.isEmpty(productId) && (product == null || !product.isOnShelf())) return;
        explainProduct = product == null ? new LPLiveProductModel() : product;
        productExplain.onNext(explainProduct);
    }

    /**
     * Saves the order of the products on sale. The list must hold exactly the products on sale;
     * otherwise (the shelf changed meanwhile) the server refuses it.
     */
    public Observable<Boolean> requestSortOnSellProducts(List<LPLiveProductModel> sorted) {
        return Observable.fromCallable(() -> {
            Set<String> ids = new HashSet<>();
            for (LPLiveProductModel p : serverProducts) if (p.isOnShelf()) ids.add(p.getId());
            Set<String> given = new HashSet<>();
            if (sorted != null) for (LPLiveProductModel p : sorted) given.add(p.getId());
            if (sorted == null || sorted.size() != ids.size() || !given.equals(ids)) {
                throw new IllegalStateException("商品列表已变化，请重新排序");
            }
            List<LPLiveProductModel> order = new ArrayList<>();
            for (LPLiveProductModel p : sorted) order.add(find(serverProducts, p.getId()));
            for (LPLiveProductModel p : serverProducts) if (!p.isOnShelf()) order.add(p);
            serverProducts.clear();
            serverProducts.addAll(order);
            for (int i = 0; i < serverProducts.size(); i++) serverProducts.get(i).setSerialNumber(i + 1);
            reload(loadedPages);
            return true;
        });
    }

    /** Products whose name holds the keyword; a blank keyword finds nothing. */
    public Observable<LPLiveProductSearchModel> getObservableOfSearchResults(String keyword) {
        return Observable.fromCallable(() -> {
            List<LPLiveProductModel> found = new ArrayList<>();
            if (!TextUtils.isEmpty(keyword == null ? null : keyword.trim())) {
                for (LPLiveProductModel p : visible()) {
                    if (p.getName() != null && p.getName().contains(keyword.trim())) found.add(p);
                }
            }
            return new LPLiveProductSearchModel(found);
        });
    }

    // ---- observables ----

    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() { return sellProducts; }
    public Observable<Integer> getObservableOfProductCount() { return productCount; }
    public Observable<Boolean> getObservableOfProductVisible() { return productVisibleSubject; }
    public Observable<Boolean> getObservableOfProductPriceVisible() { return productPriceVisibleSubject; }
    public Observable<LPLiveProductModel> getObservableOfProductExplain() { return productExplain; }
    public Observable<LPLiveProductModel> getObservableOfSellProductCountChange() { return soldCountChange; }
    public Observable<LPLiveProductInventoryModel> getObservableOfSellProductInventoryChange() { return inventoryChange; }

    private List<LPLiveProductModel> visible() {
        if (admin) return serverProducts;
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel p : serverProducts) if (p.isOnShelf()) list.add(p);
        return list;
    }

    private void reload(int pages) {
        List<LPLiveProductModel> source = visible();
        loadedPages = Math.max(1, pages);
        loaded.clear();
        loaded.addAll(source.subList(0, Math.min(source.size(), loadedPages * PAGE_SIZE)));
        // a product taken off the shelf or removed ends its explanation
        if (!TextUtils.isEmpty(explainProduct.getId())) {
            LPLiveProductModel explained = find(serverProducts, explainProduct.getId());
            if (explained == null || !explained.isOnShelf()) {
                explainProduct = new LPLiveProductModel();
                productExplain.onNext(explainProduct);
            }
        }
        sellProducts.onNext(getSellProductsAll());
    }

    private static LPLiveProductModel find(List<LPLiveProductModel> list, String id) {
        for (LPLiveProductModel p : list) if (TextUtils.equals(p.getId(), id)) return p;
        return null;
    }

    // ---- gifts and cards (the sell room) ----
    private final PublishSubject<LPLiveRewardConfigModel> reward = PublishSubject.create();
    private final PublishSubject<LPLiveCardModel> card = PublishSubject.create();

    /** A user sends a gift. */
    public void onServerReward(LPLiveRewardConfigModel model) {
        reward.onNext(model);
    }

    /** The host shows a card. */
    public void onServerCard(LPLiveCardModel model) {
        card.onNext(model);
    }

    public Observable<LPLiveRewardConfigModel> getObservableOfReward() {
        return reward;
    }

    public Observable<LPLiveCardModel> getObservableOfCard() {
        return card;
    }
}
