/*
 * Stand-in for the NetDEV CCTV SDK's alarm callback (com.sdk), not the real SDK.
 * Registered by the app with NETDEV_Android_SetAlarmCallBack; the stand-in devices raise no alarms.
 */
package com.sdk;

public class AlarmCallBack_PF {
}
