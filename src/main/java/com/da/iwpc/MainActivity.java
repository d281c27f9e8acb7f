/*
 * Runs the login screen: it checks the typed account and password, posts them to a login service,
 * and on a good reply stores the session data and opens Main2Activity. The reply is parsed into
 * fields on the activity (URL prefix, company, role and a branch table), which the success
 * callback then writes out through SharedPref. When the role is "1", two more requests fetch a
 * company list and a branch-to-company list. A shared counter lets whichever of those replies
 * arrives second save both lists and close the screen. A toggle button decides whether the
 * password is kept in preferences for the next launch.
 */
package com.da.iwpc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.da.iwpc.utility.SharedPref;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Holds the remember-password toggle; the click listener flips it, it is set from stored
	 * preferences at startup, and it is read when a login succeeds.
	 */
	private Boolean isRemember=false;
	private SharedPreferences sp_login;
	private SharedPreferences.Editor editor_login;
	private SharedPreferences.Editor editor_root;
	/**
	 * Counts finished replies from the two extra requests; the lists are saved and the activity
	 * closes only once this reaches 2.
	 */
	private int checkDownload=0;
	private String companyID;
	private String role_id;
	/**
	 * Filled by jsonParseAdd: row 0 holds only the branch count (as a string) in column 0, and
	 * each later row holds id, name and a "t"/"f" flag.
	 */
	private String[][] branch;
	/**
	 * Filled by jsonParseCompanyNameList with one row per company: id, name and a flag that is "t"
	 * only on the first row.
	 */
	private String[][] companyNameList;
	/**
	 * Filled by jsonParseBranchOfCompany with one row per entry: branch id, branch name and
	 * company id.
	 */
	private String[][] branchOfCompany;
	/**
	 * Base address from the login reply; the company-name and branch-of-company URLs are built by
	 * appending paths to it.
	 */
	private String prefix_url;
	/**
	 * Becomes true only when the login reply has role_id "1", and is then saved under
	 * "root_login".
	 */
	private Boolean root_login = false;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default locale and resource configuration are set to English before setContentView,
        // so the layout loads its English resources whatever the device language is.
        String languageToLoad = "en";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);

        // A permit-all thread policy lifts StrictMode's checks on the main thread, such as disk
        // and network access, on every version above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // "iwpc_login" keeps the login URL override, username, password and remember flag, and
        // "iwpc_root_login" keeps only the root flag.
        sp_login=getSharedPreferences("iwpc_login", MODE_PRIVATE);
        editor_login=sp_login.edit();
        SharedPreferences sp_root=getSharedPreferences("iwpc_root_login", MODE_PRIVATE);
        editor_root=sp_root.edit();

        final EditText accText = (EditText)findViewById(R.id.userid);
        final EditText pwdText = (EditText)findViewById(R.id.passwd);
        Button btn=(Button)findViewById(R.id.loginbtn);
        final AlertDialog.Builder loading = new AlertDialog.Builder(this);
        final LayoutInflater inflaterLoading = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        btn.setOnClickListener(new View.OnClickListener() {
  	 		 public void onClick(View arg0) {
               final String accStr=accText.getText().toString().trim();
               final String pwdStr=pwdText.getText().toString().trim();
               // Input that is empty after trimming, or that equals these exact literals, is
               // refused. The matching field turns red, and no request is sent.
               if (!accStr.isEmpty() && !accStr.equals("User Namex")) {
                   if (!pwdStr.isEmpty() && !pwdStr.equals("Passwordx")) {
  	 		 				// The loopj constructor arguments turn off its NoHttpResponseException
  	 		 				// workaround and set the HTTP port to 80 and the HTTPS port to 443.
  	 		 				AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                       // A "login_url" value in preferences replaces the built-in default address.
                       String url = sp_login.getString("login_url", "http://203.0.113.10:8080/service/index.php/api/pc/login");
							HashMap<String, String> param = new HashMap<String, String>();
	  						param.put("email",accStr);
	  						param.put("password",pwdStr);
  	 			        	  
  	 						RequestParams params = new RequestParams(param);
							//Loading
   	 						View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
   	 						loading.setView(dateLayout);
   	 						loading.create();
   	 						// The loading dialog has a transparent background and ignores touches
   	 						// outside it. It stays up until one of the callbacks cancels it.
   	 						final AlertDialog dlg = loading.show();
                           dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           dlg.setCanceledOnTouchOutside(false);
   	 						
   	 					    // 60000 ms gives the login request a 60-second timeout.
   	 					    client.setTimeout(60000);   	 					    
   	 					    client.post(url, params, new AsyncHttpResponseHandler() {
   	 						    @Override
   	 						    public void onSuccess(String response) {
                                   Log.e("loginzzz",response);
   	 						    	// A reply that jsonParseAdd cannot parse goes through this
   	 						    	// handler's own onFailure, which shows the same error dialog
   	 						    	// as a network failure. Returning stops the rest of the
   	 						    	// success path from running.
   	 						    	if (!jsonParseAdd(response)) {
                                       onFailure(0, null, new byte[0], null);
                                       return;
                                   }
                                   editor_login = sp_login.edit();
                                   editor_login.putString("username", accStr);
                                   // The password is stored only when remember is on; otherwise an
                                   // empty string replaces any password saved before, while the
                                   // username is always kept.
                                   editor_login.putString("password", isRemember ? pwdStr : "");
                                   editor_login.putBoolean("isRemember",isRemember);
                                   editor_login.apply();
                                   // Calendar.MONTH is zero-based, so January is saved as 0.
                                   Calendar c = Calendar.getInstance();
       	 						    int mYear = c.get(Calendar.YEAR);
       	 						    int mMonth = c.get(Calendar.MONTH);
       	 						    int mDay = c.get(Calendar.DAY_OF_MONTH);
                                   // Holds the parsed branch table, today's date, fixed starting
                                   // values for the time period and year/week, and the URL prefix,
                                   // so they are stored before Main2Activity starts.
                                   final SharedPref sf = new SharedPref(getApplicationContext());
                                   sf.saveSPBranchList(branch);
                                   sf.saveDateVariable(mYear,mMonth,mDay);
                                   sf.saveTimePeriod(0, 0,23,59);
                                   sf.saveCurrentYearWeek(2,55);
                                   sf.savePrefixUrl(prefix_url);
                                   // Only role_id "1" takes the extra download path; any other
                                   // value, including the empty string that optString gives for a
                                   // missing key, closes the dialog and finishes at once.
                                   if (role_id.compareTo("1")==0){
                                       root_login = true;
                                       // Reset before both requests go out so each login starts
                                       // counting from zero.
                                       checkDownload = 0;
                                       AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                       String url = prefix_url+"/pc/companyName";
                                       HashMap<String, String> param = new HashMap<String, String>();
                                       // Each request carries only a fixed "temp" parameter.
                                       param.put("temp","temp");
                                       RequestParams params = new RequestParams(param);
                                       client.setTimeout(60 * 1000);
                                       client.post(url, params, new AsyncHttpResponseHandler() {
                                           @Override
                                           public void onSuccess(String response) {
                                               jsonParseCompanyNameList(response);
                                               checkDownload+=1;
                                               // Whichever of the two replies arrives second sees a
                                               // count of 2, so both arrays have been parsed before
                                               // they are saved. For example, if the branch reply
                                               // comes first, the count goes to 1 there, and this
                                               // reply makes it 2.
                                               if(checkDownload>=2){
                                                   sf.saveSPcompanyList(companyNameList,branchOfCompany);
                                                   for (String[] aCompanyNameList : companyNameList) {
                                                       // Each company row is logged by its first two
                                                       // columns (id and name), and each branch row below
                                                       // by all three.
                                                       for (int j = 0; j < 2; j++) {
                                                           Log.e("Main Company", aCompanyNameList[j]);
                                                       }
                                                   }
                                                   for (String[] branch: branchOfCompany) {
                                                       for(int j=0;j<3;j++){
                                                           Log.e("Main Company",branch[j]);
                                                       }
                                                   }
                                                   dlg.cancel();
                                                   finish();
                                               }
                                           }

                                           @Override
                                           public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                               // On a failed extra download, only the dialog is
                                               // closed. The counter never reaches 2 from this
                                               // pair, so neither list is saved and the activity is
                                               // not finished by these callbacks.
                                               dlg.cancel();
                                           }
                                       });
                                       AsyncHttpClient client1 = new AsyncHttpClient(false, 80, 443);
                                       String url1 = prefix_url+"/pc/branchOfCompany";
                                       HashMap<String, String> param1 = new HashMap<String, String>();
                                       param1.put("temp","temp");
                                       RequestParams params1 = new RequestParams(param1);
                                       client1.setTimeout(60 * 1000);
                                       client1.post(url1, params1, new AsyncHttpResponseHandler() {
                                           @Override
                                           public void onSuccess(String response) {
                                               // Fills branchOfCompany; the matching save is done
                                               // by whichever callback brings the counter to 2.
                                               jsonParseBranchOfCompany(response);
                                               checkDownload+=1;
                                               if(checkDownload>=2){
                                                   sf.saveSPcompanyList(companyNameList,branchOfCompany);
                                                   dlg.cancel();
                                                   finish();
                                               }
                                           }

                                           @Override
                                           public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                               dlg.cancel();
                                           }
                                       });
                                   }else{
                                       dlg.cancel();
                                       finish();
                                   }
                                   // These steps run right after the two extra requests are sent,
                                   // without waiting for their replies. So Main2Activity starts at
                                   // once with companyID and the branch table, while this activity
                                   // finishes later from the download callbacks.
                                   editor_root.putBoolean("root_login",root_login);
                                   editor_root.apply();
                                   final Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                                   intent.putExtra("companyID",companyID);
                                   Bundle mBundle = new Bundle();
                                   // A String[][] is Serializable, so the branch table travels in
                                   // the intent as is.
                                   mBundle.putSerializable("branch",branch);
                                   intent.putExtras(mBundle);
                                   startActivity(intent);
   	 						    }    
   	 			
   	 			         		@Override
   	 			         		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                   // Shows a one-button alert for a network error, a server error,
                                   // or a reply that would not parse, and then closes the loading
                                   // dialog.
                                   String title = "People Counting";

                                   AlertDialog.Builder dDialog = new AlertDialog.Builder(MainActivity.this);
                                   dDialog.setTitle(title);
                                   dDialog.setIcon(android.R.drawable.ic_secure);
                                   dDialog.setMessage("The operation couldn't be completed.\n(เข้าระบบไม่สำเร็จ)");
                                   dDialog.setPositiveButton("Dismiss", null);
                                   dDialog.show();
   	 			       			dlg.cancel();
   	 						}
   	 					});
                   } else {
                       pwdText.setBackgroundColor(Color.parseColor("#aa0000"));
                   }
               }else{
                   accText.setBackgroundColor(Color.parseColor("#aa0000"));
               }
  	 		}
		});
		//isRemember
        ImageButton btnRemember=(ImageButton)findViewById(R.id.remember_login);
        btnRemember.setOnClickListener(new View.OnClickListener() {
  	 		 public void onClick(View arg0) {
  	 			 // Each tap swaps the icon and flips isRemember. The new value is only written to
  	 			 // preferences on the next successful login.
  	 			 if(isRemember){
  	 				 btnRemember.setImageResource(R.drawable.btn_remember_off);
  	 				isRemember=false;
  	 			 }else{
  	 				btnRemember.setImageResource(R.drawable.btn_remember_on);
  	 				isRemember=true;
  	 			 }
  	 		}
		});
        // At startup the stored username is always filled in, while the stored password is filled
        // in only when the remember flag was saved as true.
        isRemember=sp_login.getBoolean("isRemember", false);
        if(isRemember){
	 		 btnRemember.setImageResource(R.drawable.btn_remember_on);
	 		 accText.setText(sp_login.getString("username", ""));
	 		 pwdText.setText(sp_login.getString("password", ""));
        }else{
	 		 btnRemember.setImageResource(R.drawable.btn_remember_off);
	 		 accText.setText(sp_login.getString("username", ""));
	 		 pwdText.setText("");
       }
    }


    /**
     * Reads the login reply into prefix_url, companyID, role_id and branch, and returns false if
     * any JSONException is thrown. Missing plain fields come back from optString as empty strings,
     * but a missing "users" object throws and so yields false.
     */
    public boolean jsonParseAdd (String Content){
        try {
            JSONObject jsonResponse;
            jsonResponse = new JSONObject(Content);
            prefix_url = jsonResponse.optString("prefix_url");
            JSONObject jsonChildNode = jsonResponse.getJSONObject("users");
            companyID =jsonChildNode.optString("company_id");
            role_id =jsonChildNode.optString("role_id");
            JSONArray jsonMainNode = jsonResponse.optJSONArray("branchs");
            int lengthJsonArr = jsonMainNode.length();
            // One extra row is reserved at the top for the count. For a reply with 2 branches,
            // branch is 3x3: branch[0][0]="2", branch[1] is {id, name, "t"} and branch[2] is {id,
            // name, "f"}.
            branch = new String[lengthJsonArr+1][3];
            branch[0][0]=String.valueOf(lengthJsonArr);
            for(int i=0; i < lengthJsonArr; i++) {
                jsonChildNode = jsonMainNode.getJSONObject(i);
                String branchID = jsonChildNode.optString("branch_id");
                String branchName = jsonChildNode.optString("branch_name");
                branch[i+1][0]=branchID;
                branch[i+1][1]=branchName;
                // Only the first branch gets "t"; every other branch gets "f".
                if(i==0) {
                    branch[i+1][2]="t";
                }else {
                    branch[i+1][2]="f";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds companyNameList from the "company" array in the reply, using the keys "id" and
     * "name". On a JSONException the trace is printed and the array may be left unset or partly
     * filled.
     */
    public void jsonParseCompanyNameList (String Content){
        try {
            JSONObject jsonResponse;
            jsonResponse = new JSONObject(Content);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("company");
            int lengthJsonArr = jsonMainNode.length();
            companyNameList = new String[lengthJsonArr][3];
            for(int i=0; i < lengthJsonArr; i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String branchID = jsonChildNode.optString("id");
                String branchName = jsonChildNode.optString("name");
                companyNameList[i][0]=branchID;
                companyNameList[i][1]=branchName;
                // The first company gets "t" and the rest get "f". Unlike the branch table, there
                // is no count row, so index 0 is a real entry.
                if(i==0) {
                    companyNameList[i][2]="t";
                }else {
                    companyNameList[i][2]="f";
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the "company" key here as well, but takes branch_id, branch_name and company_id from
     * each entry, so each row links a branch to its company. A JSONException is only printed.
     */
    public void jsonParseBranchOfCompany (String Content){
        try {
            JSONObject jsonResponse;
            jsonResponse = new JSONObject(Content);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("company");
            int lengthJsonArr = jsonMainNode.length();
            branchOfCompany = new String[lengthJsonArr][3];
            for(int i=0; i < lengthJsonArr; i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                branchOfCompany[i][0] = jsonChildNode.optString("branch_id");
                branchOfCompany[i][1] = jsonChildNode.optString("branch_name");
                branchOfCompany[i][2] = jsonChildNode.optString("company_id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // Activity Lifecycle
    @Override
    protected void onStart() {
        // The lifecycle overrides call through to Activity and add only a debug log line for each
        // event.
        super.onStart();
        Log.d("Main","  on start event");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Main","  on resume event");
    }
    @Override
    protected void onPause(){
        super.onPause();
        Log.d("Main","  on pause event");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Main","  on stop event");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Main","  on destroy event");
    }
}
