/*
 * Shows a settings screen whose four text entries lead to a change-password dialog, a placeholder
 * help message, a logout request or the about screen. onCreate must call init before setDefaults
 * and setEventHandlers, because those read the session and the views that init sets up.
 * setDefaults takes the employee code from the stored login JSON, and both background tasks send
 * it to WebServiceCall. changePassword shows the shared progress dialog field, while
 * LogINLogoutUser makes its own. On a "Success" status either task clears the session through
 * UserSessionManager.logoutUser.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting_Activity extends Activity implements View.OnClickListener{

	/**
	 * Created once in init and reused by every changePassword run; LogINLogoutUser declares its
	 * own field of the same name, which hides this one inside that task.
	 */
	private ProgressDialog dialog;
	Context context;

	private TextView changpass,logout,help,aboutus;
	private UserSessionManager session;
	/**
	 * Filled by setDefaults; stays null if the login info can't be parsed, and is sent as-is with
	 * both the password and logout requests.
	 */
	private String EmpCode;
	String temp = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}
	
	private void init(){
		context = this;
		session = new UserSessionManager(context);
		dialog = new ProgressDialog(context);

		changpass = (TextView)findViewById(R.id.tv_changpass);
		logout = (TextView)findViewById(R.id.tv_logout);
		help = (TextView)findViewById(R.id.tv_help);
		aboutus = (TextView)findViewById(R.id.tv_aboutus);
	}
	
	private void setDefaults(){
		try{
			// The stored login info is a JSON array; with several entries the loop keeps the
			// EmpCode of the last one, and any parse failure is only printed.
			JSONArray jsonarray = new JSONArray((session.getUserDetails()).get("KEY_LOGIN_INFO"));
			for(int i =0;i<jsonarray.length();i++){
				JSONObject jObject = jsonarray.getJSONObject(i);
				EmpCode = jObject.getString("EmpCode");		
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void setEventHandlers(){
		changpass.setOnClickListener(this);
		help.setOnClickListener(this);
		logout.setOnClickListener(this);
		aboutus.setOnClickListener(this);

		// Long clicks are turned off so each entry reacts to a plain tap only.
		changpass.setLongClickable(false);
		help.setLongClickable(false);
		logout.setLongClickable(false);
		aboutus.setLongClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_changpass:
				setAlertboxchangepass();

				break;
			case R.id.tv_help:
				Utilities.showMessageString("Coming soon...", context);
				break;
			case R.id.tv_logout:
				if(Utilities.isNetworkAvailable(context)){
					// Sends EmpCode and the literal "0" as the two arguments of
					// WebServiceCall.LogINLogoutUser; nothing is sent without a network
					// connection.
					new LogINLogoutUser().execute(EmpCode,"0");
				} else {
					Utilities.showMessage(R.string.msgt_nointernetconnection, context);
				}
				break;
			case R.id.tv_aboutus:
				Intent intent = new Intent(context,AboutUs_Activity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds a new dialog on every call, so fields always start empty. A positive button closes
	 * its dialog when tapped, so each failed check calls this method again to show a fresh one.
	 */
	public void setAlertboxchangepass(){
		LayoutInflater layoutInflater
				= LayoutInflater.from(context);
		// Inflated with no parent because the builder attaches the view to the dialog itself.
		View promptView = layoutInflater.inflate(R.layout.prompt_changpass, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);

		alertDialogBuilder.setTitle("Change Password");
		final EditText edt_old = (EditText)promptView.findViewById(R.id.edt_oldpass);
		final EditText edt_newpass = (EditText)promptView.findViewById(R.id.edt_newpass);
		final EditText edt_cnfpass = (EditText)promptView.findViewById(R.id.edt_cnfpass);


		// setup a dialog window
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Done",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String oldpass = edt_old.getText().toString();
				String newpass = edt_newpass.getText().toString();
				String confirmpass = edt_cnfpass.getText().toString();
				boolean error = false;
				 // Checks run in order and only the first failure is reported; for example old
				 // "a", new "x", confirm "y" passes the three emptiness checks and stops at the
				 // mismatch message.
				 if (TextUtils.isEmpty(oldpass)){
					 Utilities.showMessageString("Please enter old password.", context);
					 error = true;
					 setAlertboxchangepass();
				 }else if (TextUtils.isEmpty(newpass)){
					 Utilities.showMessageString("Please enter new password.", context);
					 error = true;
					 setAlertboxchangepass();
				 }
				 else if (TextUtils.isEmpty(confirmpass))
				{
					Utilities.showMessageString("Please re-enter and confirm password.", context);
					error = true;
					setAlertboxchangepass();
				}
				 else if(!newpass.equals(confirmpass)){
					 Utilities.showMessageString("Confirm your password again.", context);
	            	 error = true;
	            	 setAlertboxchangepass();
	                    }

	                // Reached only with all three fields filled and new equal to confirm; only the
	                // old and new passwords are passed on, since the confirmation is only for the
	                // local check.
	                if (error==false){
	                	if(newpass.equals(confirmpass)){
		                	if (Utilities.isNetworkAvailable(context)) {
		            		new changePassword().execute(oldpass,newpass);
		            		} 
		            		else 
		            		{
		            		Utilities.showMessage(R.string.msg_nointernetconnection, context);
		            		}
	                    }
	                	else 
	                	{
	                		Utilities.showMessageString("Please conform password your password again", context);
	                		setAlertboxchangepass();
	                	}
	                }

          }
		});

		alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel just closes the dialog without any request.
								dialog.cancel();
							}
						});

		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

    private void setUpToolBar(){

        ImageButton btnleft = (ImageButton)findViewById(R.id.tool_leftbtn);
        TextView txt_title = (TextView)findViewById(R.id.tool_titile);

        btnleft.setBackgroundResource(R.drawable.icon_back);
        txt_title.setText("Settings");

        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting_Activity.this.finish();
            }
        });
    }

	/**
	 * Expects params[0] as the old password and params[1] as the new one; the employee code comes
	 * from the activity field.
	 */
	public class changePassword extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			 dialog.setMessage("Please wait ...");
			 dialog.setCancelable(false);
			 dialog.show();
		}


		@Override
		protected String doInBackground(String... params) {
			return WebServiceCall.ChangePassword(EmpCode,params[0],params[1]);
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				 dialog.dismiss();

				// A null, empty or "[]" response counts as no answer from the server.
				if (result != null && result.length() > 0
						&& !result.equalsIgnoreCase("[]")) {

					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String  messsage = jsonobject.getString("message");
					// Success shows the server's message and logs the user out; any other status
					// becomes the alert title with the server message as its body.
					if(status.equalsIgnoreCase("Success")){

						Utilities.showMessageString(messsage, context);
						session.logoutUser();
					}
					else{
						Utilities.showAlertDialog(context, status, messsage, false);
					}
					
					} else {
							Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
				}
	}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		
		}
		
	}
	
	/**
	 * Runs the logout request with params[0] as employee code and params[1] as the second service
	 * argument, then handles the JSON reply like changePassword.
	 */
	public class LogINLogoutUser extends AsyncTask<String, Integer, String>  {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
        super.onPreExecute();
        
        // A new progress dialog is created for each run so it belongs to this task only.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait ...");
        dialog.setCancelable(false);
        dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
        return WebServiceCall.LogINLogoutUser(params[0],params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
        dialog.dismiss();
        if(result!=null && result.length()>0 && !result.equalsIgnoreCase("[]")){
        	 JSONObject jsonobject = new JSONObject(result);
        	 String status = jsonobject.getString("status");
        	 String  messsage = jsonobject.getString("message");
             // On success the session is cleared and this screen is closed.
             if(status.equalsIgnoreCase("Success")){
            	 session.logoutUser();

                 finish();

              }else{
            	     Utilities.showAlertDialog(context, status, messsage, false);
            	 }
        } else {
        Utilities.showAlertDialog(context, "Please try again",
        "Server not responding.", false);
        }
        } catch (JSONException ex) {
        ex.printStackTrace();
        Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
        }
        }
        }

}
