/*
 * Stand-in for the NetDEV CCTV SDK's device-info structure (com.sdk), not the real SDK.
 * The app only passes a new one to NETDEV_Login; the stand-in has no device details to fill in.
 */
package com.sdk;

public class NETDEV_DEVICE_INFO_S {
}
