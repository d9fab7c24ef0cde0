package com.erp.hllconnect.adapter;

import android.content.Context;

import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;

import java.util.List;

/**
 * Users of one lab in the UPHC availability report for one date: the same rows as the team
 * availability drill-down (TodaysAvailabilityReportUserListAdapter).
 */
public class TodaysAvailabilityUpscReportUserListAdapter extends TodaysAvailabilityReportUserListAdapter {

    public TodaysAvailabilityUpscReportUserListAdapter(Context context, List<TodayAttendanceReport_LABWISE> userList, String date) {
        super(context, userList, date);
    }
}
