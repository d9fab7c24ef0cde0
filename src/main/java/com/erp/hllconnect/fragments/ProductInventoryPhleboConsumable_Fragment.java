/*
 * Screen that lists one product category's stock for a lab. On creation it takes the lab and
 * employee from the last login-info entry in the session and, if a lab code was found, loads that
 * lab's products. Tapping the lab label fetches the employee's labs and shows a picker. The picker
 * changes labCode and reloads. GetProductListApi swaps in the new productList and a new adapter,
 * which reads that field directly. Both background tasks share one progress dialog. The category
 * comes from productCategoryId, which subclasses override to reuse the whole screen.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

/**
 * "Phlebo Consumable" tab of the product requisition, on the lab consumable tab's layout and calls,
 * for product category "2": it lists the stock of the lab from the login info through the
 * LabRequisition call, a row per product; tapping the lab name lets an LBM pick another of their labs.
 */
public class ProductInventoryPhleboConsumable_Fragment extends Fragment {

    private Context context;
    /**
     * One dialog is shared by both tasks; each shows it before running and dismisses it when its
     * result arrives.
     */
    private ProgressDialog pd;
    private UserSessionManager session;

    /**
     * labCode starts from the login info and is replaced when a lab is picked; userId is the
     * EmpCode sent as LMBUserid.
     */
    private String labCode, userId, labName;
    private RecyclerView rv_products;
    private TextView tv_lab;

    /**
     * The adapter reads this field rather than a copy, so every replacement is followed by a new
     * adapter.
     */
    private List<ProductListModel.OutputBean> productList;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public ProductInventoryPhleboConsumable_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tabs share one layout: lab name, product list and submit button.
        View rootView = inflater.inflate(R.layout.fragment_product_inventory_lab_consumable, container, false);
        init(rootView);
        setDefault();
        setEventHandlers();
        return rootView;
    }

    private void init(View view) {
        context = getActivity();
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        tv_lab = view.findViewById(R.id.tv_lab);
        rv_products = view.findViewById(R.id.rv_products);

        rv_products.setLayoutManager(new LinearLayoutManager(context));

        // Starts empty; the list gets no adapter until a product call succeeds.
        productList = new ArrayList<>();
    }

    private void setDefault() {
        try {
            HashMap<String, String> user = session.getUserDetails();
            // A missing or unparsable KEY_LOGIN_INFO is caught below, leaving labCode null, so no
            // product call is made.
            JSONArray LoginArr = new JSONArray(user.get("KEY_LOGIN_INFO"));

            // If several entries exist, the last one wins.
            for (int node = 0; node < LoginArr.length(); ++node) {
                JSONObject object = LoginArr.getJSONObject(node);

                // getString throws on a missing key, which ends the loop with the values of the
                // earlier entries, or none at all.
                labCode = object.getString("Labcode");
                labName = object.getString("LabName");
                userId = object.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no login info labName is null, and setText(null) shows an empty label.
        tv_lab.setText(labName);

        if (labCode != null) {
            apiCall();
        }
    }

    private void setEventHandlers() {
        // The lab label is the only trigger for the lab picker.
        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    // If the login info held no EmpCode, userId is still null here and is sent as
                    // it is.
                    new GetLBMLabsDetails().execute(userId);
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                }
            }
        });
    }

    /**
     * Choosing a lab updates the label and labCode, then reloads the products.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> labList) {
        // Not cancelable, so the dialog closes only by Cancel or by picking a lab.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setTitle("Select Lab");
        alertbox.setCancelable(false);

        // Names are added in labList order, so the tapped index `which` maps straight back to the
        // same LBMWiseLab.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int node = 0; node < labList.size(); ++node) {
            arrayAdapter.add(String.valueOf(labList.get(node).getLabName()));
        }

        alertbox.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alertbox.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab modelListDoc = labList.get(which);

            tv_lab.setText(modelListDoc.getLabName());
            labCode = modelListDoc.getLabcode();

            // The reload uses the new labCode with the same category, and replaces the list only
            // if it succeeds.
            apiCall();
        });

        alertbox.show();
    }

    /**
     * ProductCategoryID of this tab: "1" lab consumable, "2" phlebo consumable, "3" reagent.
     */
    protected String productCategoryId() {
        // Subclasses override only this value; the reagent tab returns "3", so its call sends
        // ProductCategoryID 3.
        return "2";
    }

    private void apiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // The argument order must match doInBackground: prm[0] is the lab id and prm[1] the
            // category.
            new GetProductListApi().execute(labCode, productCategoryId());
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * Takes one argument, sent as LMBUserid. On success with a non-empty output, it opens the lab
     * picker.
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
            nameValuePairs.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed before parsing; a null or empty reply then ends here with nothing
                // shown.
                pd.dismiss();
                if (s != null && !s.equals("")) {
                    JSONObject outerObject = new JSONObject(s);
                    // A reply without status or message throws here, and the catch shows "Server
                    // not connected".
                    String status = outerObject.getString("status");
                    String message = outerObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> labList = new ArrayList<>();
                        JSONArray outputArr = outerObject.getJSONArray("output");
                        // A successful reply with an empty output opens no picker and shows no
                        // message.
                        if (outputArr.length() > 0) {
                            for (int count = 0; count < outputArr.length(); ++count) {
                                LBMWiseLab labs = new LBMWiseLab();
                                JSONObject fimmObject = outputArr.getJSONObject(count);

                                // This response uses "labCode", while the login info uses
                                // "Labcode".
                                labs.setLabcode(fimmObject.getString("labCode"));
                                labs.setLabName(fimmObject.getString("LabName"));

                                labList.add(labs);
                            }

                            // The picker opens only after the whole array has been parsed, so one
                            // bad entry means no picker at all.
                            listLBMLabDialogCreater(labList);
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Params: LabID, ProductCategoryID. Sent through MEDIPROCSAPICall like the lab consumable tab.
     */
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

            pd.dismiss();
            // An empty JSON array "[]" is treated the same as no reply.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    // If the reply has no status, status is null and equalsIgnoreCase throws,
                    // which lands in the catch below.
                    ProductListModel productListModel = new Gson().fromJson(result, ProductListModel.class);
                    String status = productListModel.getStatus();
                    String message = productListModel.getMessage();

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // A null output becomes an empty list, so getItemCount never reads a null
                        // list.
                        productList = productListModel.getOutput() == null
                                ? new ArrayList<ProductListModel.OutputBean>() : productListModel.getOutput();
                        // A new adapter replaces the previous lab's list, even when this one is
                        // empty.
                        rv_products.setAdapter(new ProductListAdapter());
                        // The empty adapter is set before this message, so the previous lab's rows
                        // are gone before the toast shows.
                        if (productList.size() == 0) {
                            Utilities.showMessageString("No products found", context);
                        }
                    } else {
                        // A non-success status keeps the previous list and adapter on screen.
                        Utilities.showAlertDialog(context, status, message, false);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            } else {
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * One row per product: name, stock, daily use, expected stock end date, required quantity and
     * the order status.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_product_inventory, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The holder's own adapter position is used to index productList.
            ProductListModel.OutputBean product = productList.get(holder.getAdapterPosition());

            holder.tv_itemname.setText(product.getProductName());
            // Null values are joined as text, so a missing stock shows as "Stock - null".
            holder.tv_stock.setText("Stock - " + product.getStock());
            holder.tv_usedperday.setText("Used per day - " + product.getProductUsedPerDay());
            holder.tv_stockenddate.setText("Expected stock end date - " + product.getExpectedStockEndDate());
            holder.tv_requiredqty.setText("Required quantity - " + product.getRequiredQuantity());
            holder.tv_status.setText("Order status - " + product.getLabOrderStatus());
        }

        @Override
        public int getItemCount() {
            // Counts the current productList field, which is never null after a successful call.
            return productList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_itemname, tv_stock, tv_usedperday, tv_stockenddate, tv_requiredqty, tv_status;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_itemname = itemView.findViewById(R.id.tv_itemname);
                tv_stock = itemView.findViewById(R.id.tv_stock);
                tv_usedperday = itemView.findViewById(R.id.tv_usedperday);
                tv_stockenddate = itemView.findViewById(R.id.tv_stockenddate);
                tv_requiredqty = itemView.findViewById(R.id.tv_requiredqty);
                tv_status = itemView.findViewById(R.id.tv_status);
            }
        }
    }

}
