/*
 * Backs a ListView of district-level turnaround figures, one row per TATReport_List entry. getView
 * inflates list_row_statictatreportdistrict only when no recycled view is offered. It stores the
 * looked-up TextViews in a ViewHolder set as the view's tag, and later calls fetch them back from
 * the tag instead of searching the layout again. Every call then writes the city name and four
 * figures, colours the row and plays a short grow-in animation.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TATReport_List;

import java.util.ArrayList;

public class TATReportDistrictAdapter extends BaseAdapter {

    public Context _context;
    private int flag;
    private ArrayList<TATReport_List> TATlist;
    private LayoutInflater mInflater;

    public TATReportDistrictAdapter(Context c, ArrayList<TATReport_List> p) {
        TATlist = p;
        _context = c;
        flag = flag;
        mInflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        return TATlist.size();
    }

    @Override
    public Object getItem(int position) {
        return TATlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to entries only while the list order
        // does not change.
        return position;
    }

    class ViewHolder {
        TextView LocationName, TATMET, TOTPat, TATMet, TATFAIL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_row_statictatreportdistrict, null);
            holder = new ViewHolder();
            holder.LocationName = (TextView) convertView.findViewById(R.id.text_locationname);
            holder.TATMET = (TextView) convertView.findViewById(R.id.text_row1);
            holder.TOTPat = (TextView) convertView.findViewById(R.id.text_row2);
            holder.TATMet = (TextView) convertView.findViewById(R.id.text_row3);
            holder.TATFAIL = (TextView) convertView.findViewById(R.id.text_row4);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the ViewHolder set when it was first inflated, because the
            // inflation branch always sets the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.LocationName.setText(TATlist.get(position).getCityName());
        // Only the TATMET value gets a " %" suffix; the other three values are set unchanged.
        holder.TATMET.setText(TATlist.get(position).getTATMET() + " %");
        holder.TOTPat.setText(TATlist.get(position).getTOTPat());
        holder.TATMet.setText(TATlist.get(position).getTATMet());
        holder.TATFAIL.setText(TATlist.get(position).getTATFAIL());

        if (position % 2 != 0) { // odd rows get background1, even rows background2
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background1));
        } else {
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background2));
        }
        // Scales height from 0 to full with width unchanged. The pivot defaults to the top-left
        // corner, so the row grows downward over 500 ms. This replays each time a row is bound,
        // including while scrolling.
        Animation anim = new ScaleAnimation(1, 1, 0, 1);
        anim.setDuration(500);
        convertView.startAnimation(anim);
        return convertView;

    }
}
