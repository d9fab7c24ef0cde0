/*
 * Stand-in for the NetDEV CCTV device SDK (com.sdk, a vendor jar with native libraries), not the real
 * SDK. There are no cameras here: a run describes its devices with addDevice (address, port, user,
 * password and channels with id and online status). NETDEV_Login succeeds only for such a device with
 * its credentials, the channel list comes from that device, and live play hands out a handle for an
 * online channel, kept until it is stopped; the callbacks and window scales the app sets are accepted
 * and not kept. No video is decoded or drawn.
 */
package com.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetDEVSDK {

    /** Login handle of the current session, kept here by the app; 0 means none. */
    public static long lpUserID = 0L;

    /** The selected live-view window (1-based), kept here by the app. */
    public static int gdwWinIndex = 1;

    private static final class Device {
        final String address;
        final int port;
        final String user;
        final String password;
        final int[] channelIds;
        final boolean[] online;

        Device(String address, int port, String user, String password, int[] channelIds, boolean[] online) {
            this.address = address;
            this.port = port;
            this.user = user;
            this.password = password;
            this.channelIds = channelIds.clone();
            this.online = online.clone();
        }
    }

    private static final List<Device> DEVICES = new ArrayList<Device>();
    private static final Map<Long, Device> SESSIONS = new HashMap<Long, Device>();
    private static final Map<Long, Integer> LIVE_PLAYS = new HashMap<Long, Integer>(); // handle -> channel
    private static long nextUserId = 1L;
    private static long nextPlayHandle = 1L;
    private static boolean initialised;

    /**
     * Adds a device to the table. channelIds[i] is a channel number, online[i] whether it is up
     * (both arrays of the same length).
     */
    public static synchronized void addDevice(String address, int port, String user, String password,
                                              int[] channelIds, boolean[] online) {
        if (channelIds.length != online.length) {
            throw new IllegalArgumentException("channelIds and online differ in length");
        }
        DEVICES.add(new Device(address, port, user, password, channelIds, online));
    }

    /** Empties the device table and all sessions and plays. */
    public static synchronized void clearDevices() {
        DEVICES.clear();
        SESSIONS.clear();
        LIVE_PLAYS.clear();
    }

    /** Channel playing under a live-view handle, or -1 when the handle is not playing. */
    public static synchronized int getLiveChannel(long handle) {
        Integer channel = LIVE_PLAYS.get(handle);
        return channel != null ? channel : -1;
    }

    public int NETDEV_Init() {
        synchronized (NetDEVSDK.class) {
            initialised = true;
        }
        return 1;
    }

    public static synchronized int NETDEV_SetT2UPayLoad(int payLoad) {
        return payLoad > 0 ? 1 : 0;
    }

    /** A non-zero user id for a device of the table with these credentials, else 0. */
    public static synchronized long NETDEV_Login(String ip, int port, String user, String password,
                                                 NETDEV_DEVICE_INFO_S deviceInfo) {
        if (!initialised) {
            return 0L;
        }
        for (Device d : DEVICES) {
            if (d.address.equals(ip) && d.port == port && d.user.equals(user) && d.password.equals(password)) {
                long id = nextUserId++;
                SESSIONS.put(id, d);
                return id;
            }
        }
        return 0L;
    }

    public static synchronized int NETDEV_Android_SetAlarmCallBack(long userId, AlarmCallBack_PF callBack, long userData) {
        return SESSIONS.containsKey(userId) ? 1 : 0;
    }

    public static synchronized int NETDEV_Android_SetExceptionCallBack(ExceptionCallBack_PF callBack, int userData) {
        return 1;
    }

    /** The channels of the logged-in device (at most max), or null for an unknown user id. */
    public static synchronized List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> NETDEV_QueryVideoChlDetailList(long userId, int max) {
        Device d = SESSIONS.get(userId);
        if (d == null) {
            return null;
        }
        List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> list = new ArrayList<NETDEV_VIDEO_CHL_DETAIL_INFO_S>();
        for (int i = 0; i < d.channelIds.length && i < max; i++) {
            NETDEV_VIDEO_CHL_DETAIL_INFO_S info = new NETDEV_VIDEO_CHL_DETAIL_INFO_S();
            info.dwChannelID = d.channelIds[i];
            info.enStatus = d.online[i] ? 1 : 0;
            info.bPtzSupported = 0;
            list.add(info);
        }
        return list;
    }

    /** A non-zero live-view handle for an online channel of the logged-in device, else 0. */
    public static synchronized long NETDEV_RealPlay(long userId, NETDEV_PREVIEWINFO_S previewInfo, int winIndex) {
        Device d = SESSIONS.get(userId);
        if (d == null || previewInfo == null) {
            return 0L;
        }
        for (int i = 0; i < d.channelIds.length; i++) {
            if (d.channelIds[i] == previewInfo.dwChannelID && d.online[i]) {
                long handle = nextPlayHandle++;
                LIVE_PLAYS.put(handle, previewInfo.dwChannelID);
                return handle;
            }
        }
        return 0L;
    }

    /** 1 when the handle was playing and is now stopped, 0 otherwise. */
    public static synchronized int NETDEV_StopRealPlay(long handle, int winIndex) {
        return LIVE_PLAYS.remove(handle) != null ? 1 : 0;
    }

    public static synchronized int Scale(float ratio, int x, int y, int winIndex) {
        return ratio > 0f ? 1 : 0;
    }
}
