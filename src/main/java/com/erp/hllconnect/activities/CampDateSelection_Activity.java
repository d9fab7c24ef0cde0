/*
 * Lets the user pick up to seven camp dates, each with a start and an end hour, and returns them
 * to the caller. Seven model rows in selectedCampDatesList back a RecyclerView. The adapter writes
 * the chosen date and hours straight into those rows, using a date picker and an hour-list dialog,
 * and rejects a date that another row already holds. On save, each row with a date becomes a JSON
 * object. The resulting array is set as the selectedDates string extra of a RESULT_OK result
 * before the activity finishes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampDateSelectionModel;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CampDateSelection_Activity extends Activity {

    private RecyclerView rv_select_dates;
    private Context context;
    /**
     * Shared state: the adapter reads and edits these rows by position and the save handler reads
     * them; an empty date string marks a row the user has not filled.
     */
    private List<CampDateSelectionModel> selectedCampDatesList;
    private Button btn_save;
    /**
     * Hour labels in dialog order; the index the dialog reports is used directly as an index into
     * this list.
     */
    private List<String> timeList;

    /**
     * Today's date at setup, used as the initial selection of every date picker; picks do not
     * change it, so each picker opens on today.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campdate_selection);
        // init must run first because setDefaults and the adapter use the lists and views it
        // creates.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    private void init() {
        context = this;
        rv_select_dates = (RecyclerView) findViewById(R.id.rv_select_dates);
        rv_select_dates.setLayoutManager(new LinearLayoutManager(context));
        btn_save = (Button) findViewById(R.id.btn_save);
        selectedCampDatesList = new ArrayList<>();
        timeList = new ArrayList<>();

    }

    private void setDefaults() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The adapter keeps no copy; it reads selectedCampDatesList for both count and contents,
        // so the rows added below are the ones it shows.
        rv_select_dates.setAdapter(new CampDateSelectionAdapter());

        for (int i = 0; i < 7; i++) {
            // Every row starts with an empty date, which the save handler skips, and with default
            // times that the row shows until the user picks others.
            selectedCampDatesList.add(new CampDateSelectionModel("", "10:00", "AM", "06:00", "PM"));
        }

        // Twelve hour labels from 01:00 to 12:00 with no AM or PM part.
        timeList.add("01:00");
        timeList.add("02:00");
        timeList.add("03:00");
        timeList.add("04:00");
        timeList.add("05:00");
        timeList.add("06:00");
        timeList.add("07:00");
        timeList.add("08:00");
        timeList.add("09:00");
        timeList.add("10:00");
        timeList.add("11:00");
        timeList.add("12:00");

    }

    private void setEventHandlers() {

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonArray jArray = new JsonArray();
                // Rows are scanned in order, so the array keeps row order; for example, if only
                // rows 0 and 3 have dates, the array has two elements with row 0 first. Only date,
                // startTime and endTime are written.
                for (int i = 0; i < selectedCampDatesList.size(); i++) {
                    if (!selectedCampDatesList.get(i).getDate().equals("")) {
                        JsonObject jObject = new JsonObject();
                        jObject.addProperty("date", selectedCampDatesList.get(i).getDate());
                        jObject.addProperty("startTime", selectedCampDatesList.get(i).getStartTime());
                        jObject.addProperty("endTime", selectedCampDatesList.get(i).getEndTime());
                        jArray.add(jObject);
                    }
                }

                // With no dated row the user gets a message and stays on the screen; no result is
                // set.
                if (jArray.size() == 0) {
                    Utilities.showMessageString("Please select atleast one date", context);
                } else {

                    Intent intent = new Intent();
                    // The caller receives the array as a JSON string under selectedDates and must
                    // parse it itself.
                    intent.putExtra("selectedDates", jArray.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }

            }
        });

    }

    private void setUpToolBar() {

        ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);

        btn_back.setBackgroundResource(R.drawable.icon_back);// Setting back
                                                                // Icon in
                                                                // toolbar
        // Setting Titile Name in toolbar
        tv_title.setText("Select Camp Dates");

        // Press Back button
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class CampDateSelectionAdapter extends RecyclerView.Adapter<CampDateSelectionAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView edt_select_date, edt_select_starttime, edt_select_endtime;

            public MyViewHolder(View view) {
                super(view);

                edt_select_date = (TextView) view.findViewById(R.id.edt_select_date);
                edt_select_starttime = (TextView) view.findViewById(R.id.edt_select_starttime);
                edt_select_endtime = (TextView) view.findViewById(R.id.edt_select_endtime);


            }
        }

        @Override
        public CampDateSelectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_row_campdates_selection, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CampDateSelectionAdapter.MyViewHolder holder, int position) {
            // Position captured once at bind time and used by all three listeners to index the
            // model row.
            final int ipos = holder.getAdapterPosition();

            // Only the times are bound here; the date field's text is written by the picker
            // callback.
            holder.edt_select_starttime.setText(selectedCampDatesList.get(ipos).getStartTime());
            holder.edt_select_endtime.setText(selectedCampDatesList.get(ipos).getEndTime());

            holder.edt_select_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date from setDefaults, not on the row's current
                    // date.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, hence the plus one; parts are not zero
                            // padded, so single-digit months and days stay one digit, and this
                            // text is what the duplicate check compares.
                            holder.edt_select_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                            // Every other row is checked. On a match the field is reset to this
                            // row's stored date and the model row is left untouched.
                            for (int i = 0; i < selectedCampDatesList.size(); i++) {
                                // The current row is skipped, so picking its own date again is
                                // accepted; an unfilled row's empty date never matches the
                                // non-empty text.
                                if(i != ipos && selectedCampDatesList.get(i).getDate().equals(holder.edt_select_date.getText().toString().trim())){
                                    Utilities.showMessageString("Date already selected", context);
                                    holder.edt_select_date.setText(selectedCampDatesList.get(ipos).getDate());
                                    return;
                                }
                            }

                            // Only reached when no other row already holds this date.
                            selectedCampDatesList.get(ipos).setDate(holder.edt_select_date.getText().toString().trim());

                        }

                    }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }

            });

            holder.edt_select_starttime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 edits the start hour and type 2 the end hour; showTimeListDialog
                    // ignores any other value.
                    showTimeListDialog(holder, ipos, 1);
                }
            });

            holder.edt_select_endtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeListDialog(holder, ipos, 2);
                }
            });

        }

        /**
         * Shows Dialog List for Hour Option List.
         */
        private void showTimeListDialog(final MyViewHolder holder, final int ipos, final int type) {
            // Not cancelable by the back key or an outside touch, so the dialog closes only when
            // an item is picked or Cancel is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Time");
            builder.setCancelable(false);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
            for (String time : timeList) {
                adapter.add(time);
            }

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped item's index in the adapter, which was filled from
                    // timeList in the same order, so timeList.get(which) is the label shown; both
                    // the visible field and the model row are updated.
                    if (type == 1) {
                        holder.edt_select_starttime.setText(timeList.get(which));
                        selectedCampDatesList.get(ipos).setStartTime(timeList.get(which));
                    } else if (type == 2) {
                        holder.edt_select_endtime.setText(timeList.get(which));
                        selectedCampDatesList.get(ipos).setEndTime(timeList.get(which));
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        public int getItemCount() {

            return selectedCampDatesList.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position gives every row its own view type, so a holder is never
            // rebound to a different row and the date text set by the picker stays with its row.
            return position;
        }
    }

}
