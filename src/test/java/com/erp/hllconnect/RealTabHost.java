package com.erp.hllconnect;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setup, registered for every run in src/test/resources/robolectric.properties: implements nothing, so
 * the real TabHost runs. Robolectric's own TabHost shadow keeps the tabs in a list of its own and adds no
 * indicators to the TabWidget, which the PHC survey and expense screens switch on and off.
 */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup { }
