/*
 * Feeds a ListView with one row per login summary record, reusing row views through a holder
 * stored as the view's tag. getView inflates a row only when the list hands it no recycled view.
 * It then picks the location text by flag, writes the web, app and total counts, stripes the
 * background and plays a grow animation on each bind.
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
import com.erp.hllconnect.model.TodayLogin_List;

import java.util.ArrayList;

/**
 * List adapter for today's login summary rows, the login counterpart of AvailabilityReportAdapter.
 * flag picks the location column: 1 district, 2 taluka, 3 facility. The three count columns are
 * web, app and total logins, matching the "Web", "App" and "Total" headers the screens set.
 */
public class TodaysLoginReportAdapter extends BaseAdapter {
    public Context _context;
    private LayoutInflater mInflater;
    private ArrayList<TodayLogin_List> loginLists;
    /**
     * Fixed for the adapter's lifetime. Any value other than 1, 2 or 3 sets no location text, so a
     * recycled row would keep the name it last showed.
     */
    private int flag;

    public TodaysLoginReportAdapter(Context context, int flag, ArrayList<TodayLogin_List> todayLoginLists) {
        this.loginLists = todayLoginLists;
        this._context = context;
        this.flag = flag;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return loginLists.size();
    }

    @Override
    public Object getItem(int i) {
        return loginLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the cells are looked up once here and
        // kept in the tag for later calls.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.list_row_staticreport, null);
            holder.LocationName = (TextView) itemView.findViewById(R.id.text_locationname);
            holder.WEB = (TextView) itemView.findViewById(R.id.text_row1);
            holder.APP = (TextView) itemView.findViewById(R.id.text_row2);
            holder.TOTAL = (TextView) itemView.findViewById(R.id.text_row3);
            itemView.setTag(holder);
        } else {
            holder = (TodaysLoginReportAdapter.ViewHolder) itemView.getTag();
        }

        TodayLogin_List row = loginLists.get(i);
        if (flag == 1) {
            holder.LocationName.setText(row.getDISTNAME());
        } else if (flag == 2) {
            holder.LocationName.setText(row.getTALNAME());
        } else if (flag == 3) {
            holder.LocationName.setText(row.getCenter_Lab_Name());
        }
        holder.WEB.setText(row.getWebLogin());
        holder.APP.setText(row.getMobileLogin());
        holder.TOTAL.setText(row.getTotalLogin());

        // Alternating row colours, as in the attendance summary list.
        int backgroundColor = _context.getResources().getColor((i % 2 != 0) ? R.color.background1 : R.color.background2);
        // Odd positions use background1 and even ones background2, e.g. rows 0, 1, 2 are
        // background2, background1, background2.
        itemView.setBackgroundColor(backgroundColor);

        // Keeps the width and grows the height from 0 to full over 500 ms from the top edge, the
        // default pivot. It restarts whenever a row is bound, including rows scrolled back into
        // view.
        Animation translate = new ScaleAnimation(1f, 1f, 0f, 1f);
        translate.setDuration(500);
        itemView.startAnimation(translate);

        return itemView;
    }

    class ViewHolder {
        TextView LocationName;
        TextView WEB;
        TextView APP;
        TextView TOTAL;
    }
}
