/*
 * Declares an empty public class with no declared members.
 */
package com.erp.hllconnect.utility;

public class ZZZCurrentDevelopmentNotes {
}
