/*
 * Backs a ListView with district names and counts, inflating a row only when no recycled view is
 * given. Each row gets an alternating background and plays a vertical grow-in animation every time
 * it is shown.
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
import com.erp.hllconnect.model.DistrictWiseRecordList;

import java.util.ArrayList;

public class DistrictWiseRecordAdapter extends BaseAdapter {

    private ArrayList<DistrictWiseRecordList> list;
    private LayoutInflater mInflater;
    public Context _context;

    public DistrictWiseRecordAdapter(Context context, ArrayList<DistrictWiseRecordList> results) {
        list = results;
        this._context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the two TextViews in a ViewHolder tag only for new rows; recycled
        // rows reuse the tag so findViewById runs once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_row_districtwisepatient, null);
            holder = new ViewHolder();
            holder.LocationName = (TextView) convertView.findViewById(R.id.text_locationname);
            holder.COUNT = (TextView) convertView.findViewById(R.id.text_row1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.LocationName.setText(list.get(position).getDistrictName());
        holder.COUNT.setText(list.get(position).getCount());

        // Odd positions use background1 and even positions use background2.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background1));
        } else {
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background2));
        }
        // The X scale stays at 1 and the Y scale goes from 0 to 1 over 500 ms, so each row unfolds
        // vertically whenever getView returns it, recycled rows included.
        Animation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
        scaleAnimation.setDuration(500);
        convertView.startAnimation(scaleAnimation);
        return convertView;
    }

    class ViewHolder {
        TextView LocationName, COUNT;
    }

}
