/*
 * Lists sub-categories with a checkbox per row and keeps each row's checked state in its
 * SubCategory's box field, so the state survives view recycling. One shared listener finds the
 * item through the position stored in the checkbox tag, and getRollid collects every item whose
 * box is true. The adapter also remembers the last holder it bound, which setcheckbox uses, and
 * clear empties the list with a single removal notice.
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
import com.erp.hllconnect.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    private List<SubCategory> list;
    private Context _context;
    /**
     * Holds whichever holder was bound most recently, not any particular row; it is null until the
     * first bind.
     */
    private MyViewHolder h;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public CheckBox selected;

        public MyViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.text_item);
            selected = (CheckBox) view.findViewById(R.id.cbBox);
        }
    }

    /**
     * Affects only the checkbox of the most recently bound row, and needs at least one bind to
     * have run because h is null before that.
     */
    public void setcheckbox() {
        Log.d("viewholder" + h, "checkbox" + h.selected);
        h.selected.setVisibility(View.VISIBLE);
    }

    public SubCategoryAdapter(Context context, List<SubCategory> list) {
        this._context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes the head element once per original element, then sends one range-removed notice. For
     * example, size 3 removes three items and notifies positions 0 to 2. An empty list sends no
     * notice, and the caller's list is emptied as well because it is shared.
     */
    public void clear() {
        int size = this.list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // create a new view

        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multipalselect_list_row, parent,false);


        MyViewHolder mvh = new MyViewHolder(itemLayoutView);

        return mvh;

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        h = holder;
        SubCategory c = list.get(position);


        holder.itemName.setText(c.getSubExpense());
        // Order matters here: the tag is updated before setChecked, so the callback that
        // setChecked may fire writes to this row's item, not to the item a recycled view showed
        // earlier.
        holder.selected.setVisibility(View.VISIBLE);
        holder.selected.setOnCheckedChangeListener(myCheckChangList);
        holder.selected.setTag(Integer.valueOf(position));
        holder.selected.setChecked(c.box);

    }


    SubCategory getProduct(int position)
    {
        return list.get(position);
    }

    /**
     * This single listener serves every row. It reads the Integer tag to find the item, so each
     * checkbox must be tagged before its state can change.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener()
    {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked)
        {
            getProduct((Integer)buttonView.getTag()).box = isChecked;
        }
    };
    /**
     * Returns a new list of the checked items in list order; it is empty when nothing is checked.
     */
    public ArrayList<SubCategory> getRollid() {
        ArrayList<SubCategory> list1 = new ArrayList<SubCategory>();

        for (SubCategory p : list) {
            if(p.box){
                list1.add(p);
            }

        }
        return list1;
    }

}
