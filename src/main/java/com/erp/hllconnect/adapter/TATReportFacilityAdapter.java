/*
 * Backs a ListView of facility-level turnaround figures and follows the same pattern as the
 * district adapter, with one extra column. getView inflates list_row_statictatreportfacility only
 * when no recycled view is given. It keeps the six TextViews in a ViewHolder stored as the view's
 * tag and reuses them on later calls. Each call writes the facility name, its short facility type
 * and four figures, alternates the background and plays a grow-in animation.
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

public class TATReportFacilityAdapter extends BaseAdapter {

    public Context _context;
    private int flag;
    private ArrayList<TATReport_List> TATlist;
    private LayoutInflater mInflater;

    public TATReportFacilityAdapter(Context c, ArrayList<TATReport_List> p) {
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
        // Position serves as the row id, so an id follows the slot in the list, not the entry.
        return position;
    }

    class ViewHolder {
        TextView LocationName, TATMET, TOTPat, TATMet, TATFAIL, FTYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_row_statictatreportfacility, null);
            holder = new ViewHolder();
            holder.LocationName = (TextView) convertView.findViewById(R.id.text_locationname);
            // The short facility type takes the first figure column, which shifts the TATMET and
            // count fields one column right compared with the district row.
            holder.FTYPE = (TextView) convertView.findViewById(R.id.text_row1);
            holder.TATMET = (TextView) convertView.findViewById(R.id.text_row2);
            holder.TOTPat = (TextView) convertView.findViewById(R.id.text_row3);
            holder.TATMet = (TextView) convertView.findViewById(R.id.text_row4);
            holder.TATFAIL = (TextView) convertView.findViewById(R.id.text_row5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.LocationName.setText(TATlist.get(position).getFacilityName());
        holder.FTYPE.setText(TATlist.get(position).getFTypeShort());
        // Only the TATMET value is given a " %" suffix.
        holder.TATMET.setText(TATlist.get(position).getTATMET() + " %");
        holder.TOTPat.setText(TATlist.get(position).getTOTPat());
        holder.TATMet.setText(TATlist.get(position).getTATMet());
        holder.TATFAIL.setText(TATlist.get(position).getTATFAIL());

        if (position % 2 != 0) { // odd rows get background1, even rows background2
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background1));
        } else {
            convertView.setBackgroundColor(_context.getResources().getColor(R.color.background2));
        }
        // Height grows from 0 to full over 500 ms from the top edge, with width unchanged. The
        // animation restarts on every bind, so rows animate again as they scroll back into view.
        Animation anim = new ScaleAnimation(1, 1, 0, 1);
        anim.setDuration(500);
        convertView.startAnimation(anim);

        return convertView;
    }

}
