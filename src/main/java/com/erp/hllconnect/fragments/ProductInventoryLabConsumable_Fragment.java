/*
 * Lists lab-consumable products for a lab, fetched from the LabRequisition call through
 * WebServiceCall.MEDIPROCSAPICall. setDefault fills labCode and labName from the session's login
 * info and shows the lab name. GetLBMLabsDetails fetches labs for an id and hands them to
 * listLBMLabDialogCreater, where picking a lab sets labCode and calls apiCall, which runs
 * GetProductListApi for that lab with category "1". On a success response with items, productList
 * is replaced and a new ProductListAdapter over it is set on rv_products. All the tasks share the
 * one progress dialog pd, shown in onPreExecute and dismissed in onPostExecute.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ProductListModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInventoryLabConsumable_Fragment extends Fragment {

    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;

    /**
     * labCode starts as the session's lab and is overwritten by a choice in the lab dialog, and
     * apiCall sends its current value.
     */
    private String labCode, desigId, userId, labName;
    private RecyclerView rv_products;
    private TextView tv_lab;
    private Button btn_submit;

    /**
     * Starts empty so getItemCount returns 0 before any response. GetProductListApi replaces it
     * rather than appending to it.
     */
    private List<ProductListModel.OutputBean> productList;

    public ProductInventoryLabConsumable_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_inventory_lab_consumable, container, false);
        init(rootView);
        setDefault();
        setEventHandlers();
        return rootView;
    }

    private void init(View view) {

        // context has to be set first, because pd and session are built from it.
        context = getActivity();
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        tv_lab = view.findViewById(R.id.tv_lab);
        rv_products = view.findViewById(R.id.rv_products);
        btn_submit = view.findViewById(R.id.btn_submit);

        rv_products.setLayoutManager(new LinearLayoutManager(context));

        productList = new ArrayList<>();

    }

    private void setDefault() {
        try {
            HashMap<String, String> user = session.getUserDetails();
            JSONArray LoginArr = new JSONArray(user.get("KEY_LOGIN_INFO"));

            // With several entries in the login array the last one's values win. A parse error is
            // only logged and leaves the fields as they were, which is null on first load.
            for (int node = 0; node < LoginArr.length(); ++node) {
                JSONObject object = LoginArr.getJSONObject(node);

                labCode = object.getString("Labcode");
                labName = object.getString("LabName");
                desigId = object.getString("DESGID");
                userId = object.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_lab.setText(labName);

    }

    private void setEventHandlers() {

        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Builds a non-cancelable list dialog, so it closes only through Cancel or a pick. Rows are
     * added in labList order, so the index `which` from a click maps straight to labList: tapping
     * the second row gives which = 1 and labList.get(1).
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> labList) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setTitle("Select Lab");
        alertbox.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int node = 0; node < labList.size(); ++node) {
            arrayAdapter.add(String.valueOf(labList.get(node).getLabName()));
        }

        alertbox.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alertbox.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab modelListDoc = labList.get(which);

            // Both the shown name and labCode change before apiCall, so the product fetch uses the
            // picked lab.
            tv_lab.setText(modelListDoc.getLabName());
            labCode = modelListDoc.getLabcode();

            apiCall();
        });

        alertbox.show();
    }

    private void apiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // labCode is sent as LabID and the fixed string "1" as ProductCategoryID, matching
            // prm[0] and prm[1] in the task.
            new GetProductListApi().execute(labCode, "1");
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * An inner (non-static) task, so it reaches pd, context and listLBMLabDialogCreater through
     * the fragment.
     */
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> nameValuePairs = new ArrayList<>();
            // params[0] is sent under the key "LMBUserid".
            ParamsPojo basicNameValuePair = new ParamsPojo("LMBUserid", params[0]);
            nameValuePairs.add(basicNameValuePair);
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject outerObject = new JSONObject(s);
                    String status = outerObject.getString("status");
                    String message = outerObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> labList = new ArrayList<>();
                        JSONArray outputArr = outerObject.getJSONArray("output");
                        // The dialog opens only when at least one lab came back, so an empty
                        // success output shows nothing.
                        if (outputArr.length() > 0) {
                            for (int count = 0; count < outputArr.length(); ++count) {
                                LBMWiseLab labs = new LBMWiseLab();
                                JSONObject fimmObject = outputArr.getJSONObject(count);

                                // The response uses "labCode" and "LabName" while the session uses
                                // "Labcode". Each key must match its source exactly, since
                                // getString throws on a missing key.
                                labs.setLabcode(fimmObject.getString("labCode"));
                                labs.setLabName(fimmObject.getString("LabName"));

                                labList.add(labs);
                            }

                            listLBMLabDialogCreater(labList);

                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // A fail status shows the server's own status and message in the alert.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                // Reached on a null response, malformed JSON or a missing key.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }
    }

    public class GetProductListApi extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... prm) {
            List<ParamsPojo> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new ParamsPojo("LabID", prm[0]));
            nameValuePairs.add(new ParamsPojo("ProductCategoryID", prm[1]));
            return WebServiceCall.MEDIPROCSAPICall("LabRequisition", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before the result is checked, so the dialog closes even when the response
            // is empty.
            pd.dismiss();
            if (result != null && result.length() > 0) {
                // A null, empty or "[]" response is skipped with no message, and the current list
                // stays.
                if (!result.equalsIgnoreCase("[]")) {
                    try {
                        // Gson maps the JSON into ProductListModel. The status check below is
                        // case-insensitive, so "Success" also matches.
                        ProductListModel productListModel = new Gson().fromJson(result, ProductListModel.class);
                        String status = productListModel.getStatus();
                        String message = productListModel.getMessage();

                        if (status.equalsIgnoreCase("SUCCESS")) {
                            List<ProductListModel.OutputBean> output = productListModel.getOutput();
                            // An empty output keeps the previous list and adapter.
                            if (output.size() > 0) {
                                productList = output;
                                rv_products.setAdapter(new ProductListAdapter());
                            }
                        }

                    } catch (Exception exception) {
                        // A parse failure, or a null status or output, ends up here and shows the
                        // alert.
                        exception.printStackTrace();
                        Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                    }
                }
            }

        }
    }

    /**
     * Adapter over the fragment's productList field. It reads the field on each call, so it sees
     * the list assigned just before it was attached.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false because RecyclerView attaches the row
            // itself.
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_row_product_list, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            int index = holder.getAdapterPosition();
            ProductListModel.OutputBean modelPurchase = productList.get(index);


        }

        /**
         * Returning the position makes each row its own view type, so a holder is reused only for
         * the same position and onCreateViewHolder runs once per position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        /**
         * Holds the views of one list_row_product_list row, looked up once when the holder is
         * created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CardView cv_title;
            private TextView tv_work_category, tv_date, tv_lab_name, tv_title_of_work,
                    tv_no_of_quotations, tv_status, tv_quotations_document;

            public MyViewHolder(View itemView) {
                super(itemView);

                cv_title = itemView.findViewById(R.id.cv_title);
                tv_work_category = itemView.findViewById(R.id.tv_work_category);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_lab_name = itemView.findViewById(R.id.tv_lab_name);
                tv_title_of_work = itemView.findViewById(R.id.tv_title_of_work);
                tv_no_of_quotations = itemView.findViewById(R.id.tv_no_of_quotations);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_quotations_document = itemView.findViewById(R.id.tv_quotations_document);
            }
        }
    }

}
