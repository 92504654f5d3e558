// Stand-in for the live-class core SDK's product model (a product of the room's shop).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

/**
 * Holds one shop product's fields as plain getters and setters. The id starts empty rather than
 * null. The five-argument constructor sets only the id, name, price, discount price and shelf
 * state, leaving counts, stock and timing at zero, false or null.
 */
public class LPLiveProductModel {
    private String id = "";
    private String name;
    private String imgUrl;
    private String buyUrl;
    private int serialNumber;
    private double price;
    private double discountPrice;
    private boolean discountPriceHide;
    private boolean onShelf;
    private boolean showSold;
    private LPConstants.LiveSoldCountType soldCountType;
    private int roomSaleCount;
    private int totalSaleCount;
    private int virtualSaleCount;
    private boolean virtualInventoryIsOpen;
    private long virtualInventory;
    private boolean stopTask;
    private long beginTime;
    private long duration;
    private float reducePercent;
    private long cleaningSeconds;

    public LPLiveProductModel() {
    }

    public LPLiveProductModel(String id, String name, double price, double discountPrice, boolean onShelf) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.discountPrice = discountPrice;
        this.onShelf = onShelf;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getBuyUrl() { return buyUrl; }
    public void setBuyUrl(String buyUrl) { this.buyUrl = buyUrl; }
    public int getSerialNumber() { return serialNumber; }
    public void setSerialNumber(int serialNumber) { this.serialNumber = serialNumber; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(double discountPrice) { this.discountPrice = discountPrice; }
    public boolean isDiscountPriceHide() { return discountPriceHide; }
    public void setDiscountPriceHide(boolean discountPriceHide) { this.discountPriceHide = discountPriceHide; }
    public boolean isOnShelf() { return onShelf; }
    public void setOnShelf(boolean onShelf) { this.onShelf = onShelf; }
    public boolean getShowSold() { return showSold; }
    public void setShowSold(boolean showSold) { this.showSold = showSold; }
    public LPConstants.LiveSoldCountType getSoldCountType() { return soldCountType; }
    public void setSoldCountType(LPConstants.LiveSoldCountType soldCountType) { this.soldCountType = soldCountType; }
    public int getRoomSaleCount() { return roomSaleCount; }
    public void setRoomSaleCount(int roomSaleCount) { this.roomSaleCount = roomSaleCount; }
    public int getTotalSaleCount() { return totalSaleCount; }
    public void setTotalSaleCount(int totalSaleCount) { this.totalSaleCount = totalSaleCount; }
    public int getVirtualSaleCount() { return virtualSaleCount; }
    public void setVirtualSaleCount(int virtualSaleCount) { this.virtualSaleCount = virtualSaleCount; }
    public boolean isVirtualInventoryIsOpen() { return virtualInventoryIsOpen; }
    public void setVirtualInventoryIsOpen(boolean open) { this.virtualInventoryIsOpen = open; }
    public long getVirtualInventory() { return virtualInventory; }
    public void setVirtualInventory(long virtualInventory) { this.virtualInventory = virtualInventory; }
    public boolean isStopTask() { return stopTask; }
    public void setStopTask(boolean stopTask) { this.stopTask = stopTask; }
    /** Seconds since the epoch. */
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    /** Seconds over which the stock falls by reducePercent. */
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public float getReducePercent() { return reducePercent; }
    public void setReducePercent(float reducePercent) { this.reducePercent = reducePercent; }
    /** Seconds in which the stock falls to zero. */
    public long getCleaningSeconds() { return cleaningSeconds; }
    public void setCleaningSeconds(long cleaningSeconds) { this.cleaningSeconds = cleaningSeconds; }
}
