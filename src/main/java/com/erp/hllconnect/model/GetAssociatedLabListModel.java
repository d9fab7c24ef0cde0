package com.erp.hllconnect.model;

/**
 * Response body type of an ApiInterface call that nothing in the app makes yet. No caller reads
 * any of its members, so it declares none; Gson skips the keys of the answer.
 */
public class GetAssociatedLabListModel {
}
