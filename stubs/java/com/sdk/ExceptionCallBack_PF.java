/*
 * Stand-in for the NetDEV CCTV SDK's exception callback (com.sdk), not the real SDK.
 * Registered by the app with NETDEV_Android_SetExceptionCallBack; the stand-in reports no exceptions.
 */
package com.sdk;

public class ExceptionCallBack_PF {
}
