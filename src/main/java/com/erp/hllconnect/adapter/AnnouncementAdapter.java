/*
 * Lists announcements as cards showing each OutputBean's subject and detail text. A card tap opens
 * a dialog that repeats both in the prompt_announcement_details layout. The dialog is built fresh
 * on every tap from the bean captured at bind time, and it can only be closed through its OK
 * button because it is made non-cancelable. Because getItemViewType returns the position, each row
 * is its own view type.
 */
package com.erp.hllconnect.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.AnnouncementListModel;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.MyViewHolder> {

    private Context context;
    private List<AnnouncementListModel.OutputBean> mainlist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject;
        private TextView tv_message;
        private CardView cv_main_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            cv_main_layout = (CardView) itemView.findViewById(R.id.cv_main_layout);

            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public AnnouncementAdapter(Context context, List<AnnouncementListModel.OutputBean> mainlist) {
        this.context = context;
        this.mainlist = mainlist;
    }

    @Override
    public AnnouncementAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater comes from the constructor's context rather than the parent, so row styling
        // follows that context's theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_row_announcement, parent, false);
        return new AnnouncementAdapter.MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final AnnouncementAdapter.MyViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();

        final AnnouncementListModel.OutputBean bean = mainlist.get(pos);

        holder.tv_subject.setText(bean.getNOTIFICATIONSUBJECT());
        holder.tv_message.setText(bean.getNOTIFICATIONDTL());

        holder.cv_main_layout.setOnClickListener(view -> {

            // With a null parent, the root layout parameters of the dialog layout are not applied;
            // the AlertDialog places the view in its own container.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.prompt_announcement_details, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
            alertDialogBuilderUserInput.setView(dialogView);


            TextView tv_subject = (TextView) dialogView.findViewById(R.id.tv_subject);
            TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);

            tv_subject.setText(bean.getNOTIFICATIONSUBJECT());
            tv_message.setText(bean.getNOTIFICATIONDTL());


            alertDialogBuilderUserInput.setNegativeButton("OK",
                    (dialogBox, id) -> {
                        dialogBox.cancel();

                    });

            // With cancelable off, back presses and outside taps do not dismiss the dialog,
            // leaving the OK button's cancel() as the only way out.
            alertDialogBuilderUserInput.setCancelable(false);
            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
        });

    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
