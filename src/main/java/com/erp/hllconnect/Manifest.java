/*
 * Exposes a single permission name constant, scoped to this app's package.
 */
package com.erp.hllconnect;

public final class Manifest
{

    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.erp.hllconnect.permission.C2D_MESSAGE";
    }
}
