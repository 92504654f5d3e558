/*
 * Declares the shop hooks the host app can supply: every call gets a Context to start its own
 * screens from and the product concerned, and the shelf call also says whether the product is now
 * on the shelf.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/**
 * The host app's handling of the shop: when set, it takes over buying, product details and the
 * explaining card from the built-in web view, and hears of explain and shelf changes.
 */
public interface ShopProductCallback {
    void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

    void onOpenProductDetail(Context context, LPLiveProductModel product);

    void onExplainProduct(Context context, LPLiveProductModel product);

    void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean onShelf);
}
