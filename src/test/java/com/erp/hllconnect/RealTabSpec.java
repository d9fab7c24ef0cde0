package com.erp.hllconnect;

import org.robolectric.annotation.Implements;

/** Host setup beside {@link RealTabHost}: the real TabHost.TabSpec, which keeps the tab's indicator. */
@Implements(android.widget.TabHost.TabSpec.class)
public class RealTabSpec { }
