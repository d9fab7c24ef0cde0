/*
 * Shows a checkable list of OtherPeopleInvolved names and keeps each check state in the item's own
 * box field, so the state survives view recycling. A single shared listener maps a checkbox back
 * to its item through the row position stored as the view's tag. getRollid then collects the
 * checked items. clear empties the held list, which is the caller's own list object.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.OtherPeopleInvolved;

import java.util.ArrayList;
import java.util.List;

public class OtherPeopleAdapter extends RecyclerView.Adapter<OtherPeopleAdapter.MyViewHolder> {
    private Context _context;
    private List<OtherPeopleInvolved> list;
    /**
     * Holds whichever holder was bound last; setcheckbox acts only on that one row and needs at
     * least one bind to have happened first.
     */
    private MyViewHolder h;

    public void setcheckbox() {
        Log.d("viewholder"+ h,"checkbox"+h.selected);
        h.selected.setVisibility(View.VISIBLE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public CheckBox selected;

        public MyViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.text_item);
            selected = (CheckBox) view.findViewById(R.id.cbBox);
        }
    }

    public OtherPeopleAdapter(Context context, List<OtherPeopleInvolved> list) {
        this._context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public  void clear() {
        // Removes index 0 once per original element, then sends one range-removed notice that
        // covers all of them; an empty list skips both steps.
        int size = this.list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }
    @Override
    public OtherPeopleAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multipalselect_list_row, parent, false);

        return new OtherPeopleAdapter.MyViewHolder(itemView);
    }

    /**
     * One listener instance serves all rows and finds its item from the Integer tag that
     * onBindViewHolder sets on the checkbox.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getProduct((Integer) buttonView.getTag()).box = isChecked;
        }

    };

    @Override
    public void onBindViewHolder(OtherPeopleAdapter.MyViewHolder holder, int position) {
        h=holder;
        OtherPeopleInvolved card = list.get(position);
        holder.itemName.setText(card.getUsername());
        holder.selected.setVisibility(View.VISIBLE);
        holder.selected.setOnCheckedChangeListener(myCheckChangList);
        // The tag must be set before setChecked, because the listener is already attached and
        // fires when the state changes. The write then lands on this row's item rather than on the
        // item a recycled view showed before.
        holder.selected.setTag(position);
        holder.selected.setChecked(card.box);
    }

    OtherPeopleInvolved getProduct(int position) {
        return list.get(position);
    }

    /**
     * Returns a new list of the items whose box is true, in list order; it is empty when nothing
     * is checked.
     */
    public ArrayList<OtherPeopleInvolved> getRollid() {
        ArrayList<OtherPeopleInvolved> box = new ArrayList<OtherPeopleInvolved>();
        for (OtherPeopleInvolved p : list) {
            if (p.box)
                box.add(p);
        }
        return box;
    }
}
