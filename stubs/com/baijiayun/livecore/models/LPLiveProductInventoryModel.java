// Stand-in for the live-class core SDK's inventory push: the virtual stock task of one product.
package com.baijiayun.livecore.models;

/**
 * Holds one product's virtual-stock task; the open flag is kept as 1 or 0, so
 * virtualInventoryIsOpen reads true only for 1.
 */
public class LPLiveProductInventoryModel {
    private long id;
    private int virtualInventoryIsOpen;
    private long virtualInventory;
    private boolean stopTask;
    private long beginTime;
    private long duration;
    private float reducePercent;
    private long cleaningSeconds;

    public LPLiveProductInventoryModel(long id, boolean open, long virtualInventory) {
        this.id = id;
        this.virtualInventoryIsOpen = open ? 1 : 0;
        this.virtualInventory = virtualInventory;
    }

    public long getId() { return id; }
    public boolean virtualInventoryIsOpen() { return virtualInventoryIsOpen == 1; }
    public long getVirtualInventory() { return virtualInventory; }
    public boolean isStopTask() { return stopTask; }
    public void setStopTask(boolean stopTask) { this.stopTask = stopTask; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public float getReducePercent() { return reducePercent; }
    public void setReducePercent(float reducePercent) { this.reducePercent = reducePercent; }
    public long getCleaningSeconds() { return cleaningSeconds; }
    public void setCleaningSeconds(long cleaningSeconds) { this.cleaningSeconds = cleaningSeconds; }
}
