/*
 * Stand-in for the NetDEV CCTV SDK's live-view request structure (com.sdk), not the real SDK.
 * Channel to play, link mode and stream index, as the app fills them in for NETDEV_RealPlay.
 */
package com.sdk;

public class NETDEV_PREVIEWINFO_S {
    public int dwChannelID;
    public int dwLinkMode;
    public int dwStreamIndex;
}
