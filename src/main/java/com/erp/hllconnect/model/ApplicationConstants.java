package com.erp.hllconnect.model;

/**
 * Constants shared by the menu screens.
 */
public class ApplicationConstants {

    /** Label of the Mantralaya camp menu tile; MenuGridAdapter recognises the tile by it. */
    public static final String MantralayaMenuName = "Mantralaya Camp";
}
