/*
 * Stand-in for the NetDEV CCTV SDK's channel-detail structure (com.sdk), not the real SDK.
 * One channel of a device: its number, status (0 offline, 1 online) and PTZ support (0 here).
 */
package com.sdk;

public class NETDEV_VIDEO_CHL_DETAIL_INFO_S {
    public int dwChannelID;
    public int enStatus;
    public int bPtzSupported;
}
