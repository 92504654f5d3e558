/*
 * Keeps the host app's hooks for the room screens in one instance, created when the class loads
 * and reached through getInstance. Each hook is a plain field that reads as null until the host
 * sets it, and setting it again replaces the previous one.
 */
package com.baijiayun.liveuibase.listeners;

import com.baijiayun.liveuibase.listeners.share.LPShareListener;

/**
 * The host app's callbacks into the rooms (one member a line; each area adds its own).
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private LPShareListener shareListener;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public LPShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(LPShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShopProductCallback shopProductCallback;
    public ShopProductCallback getShopProductCallback() { return shopProductCallback; }
    public void setShopProductCallback(ShopProductCallback shopProductCallback) { this.shopProductCallback = shopProductCallback; }
}
