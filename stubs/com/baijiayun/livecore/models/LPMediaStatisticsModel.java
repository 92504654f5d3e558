// Stand-in for the live core SDK's media statistics of the local user's links, as the server
// reports them: loss rates in percent and bitrates in kbps, -1 where there is no figure.
package com.baijiayun.livecore.models;

public class LPMediaStatisticsModel {
    public double upLossRate = -1;
    public double downLossRate = -1;
    public double upVideoBitrate = -1;
    public double upAudioBitrate = -1;
    public double downVideoBitrate = -1;
    public double downAudioBitrate = -1;
}
