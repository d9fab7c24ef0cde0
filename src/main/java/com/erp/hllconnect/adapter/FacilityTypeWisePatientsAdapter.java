/*
 * Feeds a ListView with one row per facility-type record, showing the record's label and its index
 * label. getView inflates a row only when no recycled view is offered, and caches the two
 * TextViews in a ViewHolder stored as the row's tag. On every bind it sets the text, alternates
 * the background colour and replays a grow-in animation.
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
import com.erp.hllconnect.model.FaclityTypeWiseRecordList;

import java.util.ArrayList;

public class FacilityTypeWisePatientsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<FaclityTypeWiseRecordList> list;
    public Context _context;

    public FacilityTypeWisePatientsAdapter(Context c, ArrayList<FaclityTypeWiseRecordList> results) {
        this.list = results;
        this._context = c;
        mInflater = LayoutInflater.from(c);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with a null parent, so the row root's XML layout parameters are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.list_row_districtwisepatient, null);
            holder = new ViewHolder();
            holder.LocationName = (TextView) convertView.findViewById(R.id.text_locationname);
            holder.COUNT = (TextView) convertView.findViewById(R.id.text_row1);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set as its tag above, so the view lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.LocationName.setText(list.get(position).getLabel());
        holder.COUNT.setText(list.get(position).getIndexLabel());
        // The parity of the position picks the colour: row 0 gets background2, row 1 gets
        // background1, and row 2 gets background2 again.
        int colorpos = position % 2;
        convertView.setBackgroundColor(_context.getResources().getColor(colorpos != 0 ? R.color.background1 : R.color.background2));
        // Scales Y from 0 to full height over 500 ms while X stays fixed; because this runs on
        // every bind, recycled rows animate again while scrolling.
        Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        animation.setDuration(500);
        convertView.startAnimation(animation);
        return convertView;
    }

    class ViewHolder {
        TextView LocationName;
        TextView COUNT;
    }
}
