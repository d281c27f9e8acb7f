/*
 * Shows a dashboard of three charts (visitor counts, a percentage breakdown with a colour legend,
 * and actual against target for the month) for a chosen date, time window and set of branches.
 * onCreate restores the date, time window and branch selection from SharedPref and builds the list
 * rows shown in the dialogs. It then fires three concurrent POSTs to prefix_url + "/pc/report".
 * Each success handler parses its reply with JSONParser and swaps a chart fragment into its own
 * container, and the shared counter CheckFinishdownload closes the loading dialog after the third
 * success. The date button opens a settings popup whose date, time, branch and company pickers
 * edit the same fields, and its Apply button sends the three requests again. Leaving by the back
 * button or the system back key writes those fields back to SharedPref.
 */
package com.da.iwpc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.da.iwpc.chart.PlaceholderFragment;
import com.da.iwpc.chart.PlaceholderFragmentColumnChart;
import com.da.iwpc.chart.PlaceholderFragmentPieChart;
import com.da.iwpc.utility.CustomListView;
import com.da.iwpc.utility.DatePeriod;
import com.da.iwpc.utility.DownloadFailDialog;
import com.da.iwpc.utility.GetParameter;
import com.da.iwpc.utility.InitialPickerValue;
import com.da.iwpc.utility.JSONParser;
import com.da.iwpc.utility.ListViewAdapter;
import com.da.iwpc.utility.ListViewAdapter2;
import com.da.iwpc.utility.LoadInitialData;
import com.da.iwpc.utility.SharedPref;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends ActionBarActivity {
    /**
     * Adapter behind the selected-branch list in the settings popup. setupListViewAdapter replaces
     * it with an empty one, addSelectedBranches fills it, and removeAtomPayOnClickHandler removes
     * rows from it.
     */
    private ListViewAdapter adapter;
    private SharedPref sf;
    /**
     * layout is the settings popup, inflated again on each open of the date button.
     * setupListViewAdapter, createStartTime and createEndTime look up views inside it, so they
     * need the popup to have been opened at least once. layout2 holds the branch checklist dialog
     * and layout3 the company chooser.
     */
    private View layout, layout2, layout3;
    /**
     * Date text inside the settings popup. The OK button of createDateDialog rewrites it.
     */
    private TextView textObj2;
    /**
     * Month labels for the month picker. Their count sets the picker's highest index.
     */
    private String[] PICKER_DISPLAY_MON;
    /**
     * Bounds of the year picker in createDateDialog.
     */
    private final int MIN_YEAR = 1970;
    private final int MAX_YEAR = 2099;
    private String prefix_url;
    private ListView lstView1;
    private FrameLayout container;
    private FrameLayout containerpie;
    private FrameLayout containercolumnchart;
    /**
     * Scratch map reused for every branch row. Each row gets a fresh HashMap assigned here before
     * it is added to MyArrList.
     */
    private HashMap<String, String> map;
    /**
     * Branch rows for the list adapters, each with a "branch" name and an "ImagePath" drawable
     * name. Index i matches row i + 1 of branch, so the two must be rebuilt together.
     */
    private ArrayList<HashMap<String, String>> MyArrList = null;
    /**
     * Company rows, built only for root login. Index i matches row i of companyNameList.
     */
    private ArrayList<HashMap<String, String>> MyArrList2 = null;

    /**
     * Rows of company id, company name and a "t"/"f" selected flag, going by how columns 0, 1 and
     * 2 are read below. Only filled for root login.
     */
    private String[][] companyNameList;
    /**
     * Rows of branch id, branch name and owning company id. The company chooser filters on column
     * 2.
     */
    private String[][] branchOfCompany;
    /**
     * Row 0 holds the branch count as a string in [0][0]. Rows 1..count hold id, name and a
     * "t"/"f" flag. Every loop re-parses [0][0], so a count that is not numeric throws
     * NumberFormatException.
     */
    private String[][] branch = null;
    private String[] PICKER_DISPLAY_HOUR;
    private String[] PICKER_DISPLAY_MIN;
    /**
     * These four are indices into PICKER_DISPLAY_HOUR and PICKER_DISPLAY_MIN, not clock values.
     * The request time strings are built by looking them up.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * mMonth is zero-based. Dates shown or sent add 1 to it, and DateFormatSymbols.getMonths() and
     * the month picker both index by it directly.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private ListView lstView2;
    private Boolean root_login;
    private String companyName;
    private int[] dataIn;
    private String[] categories;
    private int totalIn;
    private int[] eventCount;
    private int[] dataInPercent;
    private String[] eventID;
    private String[] eventName;
    private String[] breakdownCategories;
    private int totalInBreakdown;
    private int actual;
    private int target;
    private Boolean CheckHaveData_Visitor;
    private Boolean CheckHaveData_Breakdown;
    private Boolean CheckHaveData_Actual;
    private LinearLayout contain_spacial_event;
    private LinearLayout layout_pie_graph_label;
    /**
     * Counts successful replies in the current batch of three requests. Apply resets it to 0. Only
     * successes increment it, and the loading dialog is cancelled once it reaches 3.
     */
    private int CheckFinishdownload = 0;
    /**
     * Passed unchanged to every visitor chart fragment.
     */
    private int[] checkStatus = {1,0,0,0};
    /**
     * Swatch colours for the legend, indexed by breakdown position. showLocationBreakdownPanel
     * reads at most the first five.
     */
    private String[] piecolor = {"#FF214DFF", "#FF2BC700", "#FFFF1919", "#FFFF7925",
            "#FF6C550B", "#FF56ECE9", "#FF8D36D4", "#FFAED13E", "#FF681B10", "#FFEC4D95"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Display strings for the month, hour and minute pickers. Time strings sent to the server
        // are built from them.
        InitialPickerValue initPick = new InitialPickerValue();        //get value for time picker
        PICKER_DISPLAY_MON = initPick.getMonthPicker();
        PICKER_DISPLAY_HOUR = initPick.getHour();
        PICKER_DISPLAY_MIN = initPick.getMinute();
        Intent intent = getIntent();   //get intent that started this activity
        // Company name shown in the settings popup. For root login it is replaced by the first
        // company flagged "t".
        companyName = intent.getStringExtra("companyName");    //get companyName from intent

        // Settings saved by the back handlers are restored here. prefix_url is the base of every
        // report request.
        sf = new SharedPref(getApplicationContext());     //get value from shared preference
        prefix_url = sf.getPrefixUrl();
        startHour = sf.getTimePeriod("iwpc_startHour");
        startMin = sf.getTimePeriod("iwpc_startMin");
        endHour = sf.getTimePeriod("iwpc_endHour");
        endMin = sf.getTimePeriod("iwpc_endMin");
        mYear = sf.getDateVariable("iwpc_year");
        mMonth = sf.getDateVariable("iwpc_month");
        mDay = sf.getDateVariable("iwpc_day");

        // LoadInitialData supplies the branch table. root_login comes from its own preferences
        // file and is false when never written.
        LoadInitialData loadInitialData = new LoadInitialData(getApplicationContext());    //check root user and update data
        branch = loadInitialData.getBranchData();
        SharedPreferences sp_root = getSharedPreferences("iwpc_root_login", MODE_PRIVATE);
        root_login = sp_root.getBoolean("root_login", false);
        if(root_login) {
            companyNameList = loadInitialData.getCompanyNameList();
            branchOfCompany = loadInitialData.getBranchOfCompany();
            // For root login, each company becomes a list row whose icon reflects its "t"/"f" flag
            // in column 2.
            MyArrList2 = new ArrayList<HashMap<String, String>>(); //Compare company true false to select ImagePath
            for (String[] aCompanyNameList : companyNameList) {
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("company", aCompanyNameList[1]);
                if (aCompanyNameList[2].compareTo("t") == 0) {
                    map2.put("ImagePath", "status_select");
                } else {
                    map2.put("ImagePath", "status_no_select");
                }
                MyArrList2.add(map2);
            }
        }

        MyArrList = new ArrayList<>();    //Compare branch true false to select ImagePath
        // The loop bound comes from the count in branch[0][0], and data rows start at index 1,
        // hence the i + 1.
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            map = new HashMap<>();
            map.put("branch", branch[i + 1][1]);
            if (branch[i + 1][2].compareTo("t") == 0) {
                map.put("ImagePath", "status_select");
            } else {
                map.put("ImagePath", "status_no_select");
            }
            MyArrList.add(map);
        }
        // For root login, branch is replaced by getBranchOfCompanySelect and the rows are rebuilt.
        // The rows built just above are then thrown away.
        if(root_login){
            branch =loadInitialData.getBranchOfCompanySelect(branch,companyNameList,branchOfCompany);
            MyArrList = new ArrayList<>();    //Compare branch true false to select ImagePath
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                map = new HashMap<>();
                map.put("branch", branch[i + 1][1]);
                if (branch[i + 1][2].compareTo("t") == 0) {
                    map.put("ImagePath", "status_select");
                } else {
                    map.put("ImagePath", "status_no_select");
                }
                MyArrList.add(map);
            }
        }

        String tempBIDStr = "";   //URL parameter , select location set string sent to server
        // Builds a comma-separated list of selected branch ids; ids 4 and 7 give "4,7" once the
        // trailing comma is dropped. With no branch at "t", as for a company with no branches,
        // the string stays empty.
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0)
                tempBIDStr += branch[i + 1][0] + ",";
        }
        tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));  //drop the trailing comma

        // The same date string labels the screen and is sent as both start and end of the day's
        // report.
        DatePeriod dp = new DatePeriod();
        String dateStr = dp.getDateWithZero(mYear, mMonth, mDay);   //get date
        TextView textObj = (TextView) findViewById(R.id.txt_date);     //find date string objtect
        textObj.setText("DATE : " + dateStr);    //set text on screen center

        TextView totalVisitor = (TextView) findViewById(R.id.totalVisitor);
        TextView textMonth = (TextView) findViewById(R.id.textMonth);
        container = (FrameLayout) findViewById(R.id.container);
        containerpie = (FrameLayout) findViewById(R.id.containerpie);
        containercolumnchart = (FrameLayout) findViewById(R.id.containercolumnchart);
        layout_pie_graph_label = (LinearLayout) findViewById(R.id.layout_pie_graph_label);
        contain_spacial_event = (LinearLayout) findViewById(R.id.contain_spacial_event);

        // Loading dialog shown while the three requests run. A touch outside it does not dismiss
        // it. Three successes or any single failure cancel it.
        AlertDialog.Builder loading = new AlertDialog.Builder(DashboardActivity.this);
        LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
        loading.setView(dateLayout);
        loading.create();
        final AlertDialog dlg = loading.show();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setCanceledOnTouchOutside(false);

        // Joining the hour and minute display strings with ":" gives the time window sent to the
        // server.
        final String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
        final String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

        //first time service post
        final GetParameter getData = new GetParameter();
        // Each request gets its own client on ports 80 and 443. The 60000 ms timeout means a
        // server silent for 60 seconds ends in onFailure.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        final String url = prefix_url + "/pc/report";
        // Visitor report for a single day: the date is passed as both period start and period end,
        // with "date" granularity and the selected branch ids.
        RequestParams params = getData.getReportParameter(dateStr, "visitor", timeEnd, tempBIDStr, "date", dateStr, timeStart);  //get parameter from get data
        // The three posts run concurrently, so their handlers may finish in any order. Each writes
        // only its own fields and container, and all of them share CheckFinishdownload.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {                //when download success
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseVisitor(response);
                dataIn = jsonParser.getDataIn();
                totalIn = jsonParser.getTotalIn();
                categories = jsonParser.getCategories();
                CheckHaveData_Visitor = jsonParser.getCheckHaveData_Visitor();
                // When the reply holds no visitor data, the first load leaves the container as it
                // is. The Apply handler instead shows "NO DATA".
                if(CheckHaveData_Visitor) {
                    // Adds grouping separators: 1234567 becomes "1,234,567" in an English locale.
                    NumberFormat formatter = new DecimalFormat("###,###,###"); //format total visitor count
                    totalVisitor.setText(formatter.format(totalIn));
                    container.removeAllViews();
                    try {
                        // If the fragment transaction throws, for example because commit is
                        // refused after the activity state was saved, the loading dialog is closed
                        // and the error logged.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new PlaceholderFragment().newInstance(categories, dataIn, checkStatus))                                                                            //add PlaceholderFragment for show chart that get value from top dataIn and categories
                                .commit();
                    } catch (Exception e){
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }
                }
                // Replies without data still count toward the three needed to close the loading
                // dialog.
                CheckFinishdownload++;
                if(CheckFinishdownload>=3)
                    dlg.cancel();
            }

            // A failure closes the loading dialog at once, even while other requests are still
            // running, and does not touch the counter.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                dlg.cancel();
            }
        });

        //Second time service post
        AsyncHttpClient client2 = new AsyncHttpClient(false, 80, 443);
        // The breakdown request uses the same day, time window and branches as the visitor
        // request.
        client2.setTimeout(60000);
        RequestParams params2 = getData.getReportParameter(dateStr, "breakdown", timeEnd, tempBIDStr, "date", dateStr, timeStart);   //get parameter from get data
        client2.post(url, params2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {                              //when download success
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseBreakdown(response);
                dataInPercent = jsonParser.getDataInPercent();
                breakdownCategories = jsonParser.getBreakdownCategories();
                totalInBreakdown = jsonParser.getTotalInBreakdown();
                CheckHaveData_Breakdown = jsonParser.getCheckHaveData_Breakdown();
                if(CheckHaveData_Breakdown) {
                    containerpie.removeAllViews();
                    layout_pie_graph_label.removeAllViews();
                    try {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containerpie, new PlaceholderFragmentPieChart().newInstance(breakdownCategories, dataInPercent, totalInBreakdown))  //add PlaceholderFragmentPieChart for show chart that get value from top dataInPercent and categories
                                .commit();
                    } catch (Exception e){
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }
                    // The legend is rebuilt from dataInPercent and breakdownCategories, which were
                    // just assigned above.
                    showLocationBreakdownPanel();
                }
                CheckFinishdownload++;
                if(CheckFinishdownload>=3)
                    dlg.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                dlg.cancel();
            }
        });

        //Third time service post
        AsyncHttpClient client4 = new AsyncHttpClient(false, 80, 443);
        // Unlike the day reports, actual versus target covers the whole month of mYear and mMonth,
        // from getPeriodStart to getPeriodEnd with "month" granularity.
        client4.setTimeout(60000);
        RequestParams params4 = getData.getReportParameter(dp.getPeriodStart(mYear, mMonth), "actualVsTarget", timeEnd, tempBIDStr, "month", dp.getPeriodEnd(mYear, mMonth), timeStart);    //add parameter from getData
        client4.post(url, params4, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {                                //when download success
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseActualVTarget(response);
                actual = jsonParser.getActual();
                target = jsonParser.getTarget();
                CheckHaveData_Actual = jsonParser.getCheckHaveData_Actual();
                if(CheckHaveData_Actual) {
                    containercolumnchart.removeAllViews();
                    try {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(actual, target, true, true))   //add PlaceholderFragmentColumnChart for show chart that get value from top actual and target
                                .commit();
                    } catch (Exception e){
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }
                    // getMonths() is zero-based like mMonth, so mMonth 2 gives "Month March" in an
                    // English locale.
                    textMonth.setText("Month " + (new DateFormatSymbols().getMonths())[mMonth]);       //set month name on sub panel
                }
                CheckFinishdownload++;
                if(CheckFinishdownload>=3)
                    dlg.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                dlg.cancel();
            }
        });

        // Second dialog to show full function
        android.app.AlertDialog.Builder popDialog = new android.app.AlertDialog.Builder(this);
        // The three dialog builders are made once and reused. Each click gives them a freshly
        // inflated view with setView before create.
        android.app.AlertDialog.Builder popDialog2 = new android.app.AlertDialog.Builder(this);
        android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The date button opens the settings popup where the date, time window, branches and, for
        // root login, the company are changed.
        ImageButton btnDate = (ImageButton) findViewById(R.id.img_btn_date);
        if (btnDate != null) {
            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is inflated into the layout field, which the picker and list
                    // helpers later read.
                    layout = inflater.inflate(R.layout.activity_popup, (ViewGroup) findViewById(R.id.layout_popup));
                    popDialog.setView(layout);
                    final android.app.AlertDialog alert = popDialog.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alert.show();
                    Window window = alert.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // Stretches the popup window to the full screen width.
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wlp);

                    Button btnApply = (Button) layout.findViewById(R.id.btn_apply);
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The time window is read again from the fields here, because the time
                            // pickers may have changed them since onCreate.
                            String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
                            String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

                            // The counter must be zeroed before the new batch starts, or leftovers
                            // from the last batch would close the loading dialog early.
                            CheckFinishdownload = 0;
                            AlertDialog.Builder loading = new AlertDialog.Builder(DashboardActivity.this);
                            LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
                            loading.setView(dateLayout);
                            loading.create();
                            final AlertDialog dlg = loading.show();
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dlg.setCanceledOnTouchOutside(false);
                            // The branch id list is rebuilt from the current flags, so branch
                            // checklist and company changes take effect here.
                            String tempBIDStr = "";
                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                if (branch[i + 1][2].compareTo("t") == 0)
                                    tempBIDStr += branch[i + 1][0] + ",";
                            }
                            tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));
                            //DisplayDate
                            String tempDateStr = String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay);


                            //first time service post
                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                            client.setTimeout(60000);
                            String url = prefix_url + "/pc/report";
                            // tempDateStr is not zero-padded: year 2015, mMonth 2, day 5 gives
                            // "2015-3-5". It serves as both start and end of the day.
                            RequestParams params = getData.getReportParameter(tempDateStr, "visitor", timeEnd, tempBIDStr, "date", tempDateStr, timeStart);
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseVisitor(response);
                                    dataIn = jsonParser.getDataIn();
                                    totalIn = jsonParser.getTotalIn();
                                    categories = jsonParser.getCategories();
                                    CheckHaveData_Visitor = jsonParser.getCheckHaveData_Visitor();

                                    // On a repeat load the old chart is always cleared, and a
                                    // missing result is shown as "NO DATA" so stale charts do not
                                    // linger.
                                    if(CheckHaveData_Visitor) {
                                        container.removeAllViews();
                                        try {
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.container, new PlaceholderFragment().newInstance(categories, dataIn, checkStatus))    //add on cliked date from server
                                                    .commit();
                                        } catch (Exception e){
                                            dlg.cancel();
                                            Log.e("stop download", String.valueOf(e));
                                        }

                                        NumberFormat formatter = new DecimalFormat("###,###,###");
                                        totalVisitor.setText(formatter.format(totalIn));             //set number format
                                    }else {
                                        // Centred white "NO DATA" text at 40sp stands in for the
                                        // chart, and the total is reset to "0".
                                        container.removeAllViews();
                                        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                                        TextView textView1 = new TextView(DashboardActivity.this);
                                        textView1.setLayoutParams(lpView);
                                        textView1.setText("NO DATA");
                                        textView1.setTextColor(Color.WHITE);
                                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);   //unit, size
                                        container.addView(textView1);

                                        totalVisitor.setText("0");
                                    }
                                    CheckFinishdownload++;
                                    if(CheckFinishdownload>=3)
                                        dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
                                    new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                                    dlg.cancel();
                                }
                            });

                            //Second time service post
                            AsyncHttpClient client2 = new AsyncHttpClient(false, 80, 443);
                            client2.setTimeout(60000);
                            RequestParams params2 = getData.getReportParameter(tempDateStr, "breakdown", timeEnd, tempBIDStr, "date", tempDateStr, timeStart);
                            client2.post(url, params2, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseBreakdown(response);
                                    dataInPercent = jsonParser.getDataInPercent();
                                    breakdownCategories = jsonParser.getBreakdownCategories();
                                    totalInBreakdown = jsonParser.getTotalInBreakdown();
                                    CheckHaveData_Breakdown = jsonParser.getCheckHaveData_Breakdown();
                                    // Like the visitor handler, but a missing result also replaces
                                    // the legend with a smaller 20sp "NO DATA".
                                    if(CheckHaveData_Breakdown) {
                                        containerpie.removeAllViews();
                                        layout_pie_graph_label.removeAllViews();
                                        try {
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.containerpie, new PlaceholderFragmentPieChart().newInstance(breakdownCategories, dataInPercent, totalInBreakdown))    //add on cliked date from server
                                                    .commit();
                                        } catch (Exception e){
                                            dlg.cancel();
                                            Log.e("stop download", String.valueOf(e));
                                        }

                                        showLocationBreakdownPanel();
                                    }else {
                                        containerpie.removeAllViews();
                                        layout_pie_graph_label.removeAllViews();
                                        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                                        TextView textView1 = new TextView(DashboardActivity.this);
                                        textView1.setLayoutParams(lpView);
                                        textView1.setText("NO DATA");
                                        textView1.setTextColor(Color.WHITE);
                                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);   //unit, size
                                        containerpie.addView(textView1);

                                        // The legend placeholder gets a full-width frame, so the
                                        // centred text sits in the middle of the legend area.
                                        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        FrameLayout frameLayout = new FrameLayout(DashboardActivity.this);
                                        frameLayout.setLayoutParams(lpView2);
                                        TextView textView2 = new TextView(DashboardActivity.this);
                                        textView2.setLayoutParams(lpView);
                                        textView2.setText("NO DATA");
                                        textView2.setTextColor(Color.WHITE);
                                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);   //unit, size
                                        frameLayout.addView(textView2);
                                        layout_pie_graph_label.addView(frameLayout);
                                    }
                                    CheckFinishdownload++;
                                    if(CheckFinishdownload>=3)
                                        dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
                                    new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                                    dlg.cancel();
                                }
                            });

                            //Third time service post
                            AsyncHttpClient client4 = new AsyncHttpClient(false, 80, 443);
                            client4.setTimeout(60000);
                            RequestParams params4 = getData.getReportParameter(dp.getPeriodStart(mYear, mMonth), "actualVsTarget", timeEnd, tempBIDStr, "month", dp.getPeriodEnd(mYear, mMonth), timeStart);
                            client4.post(url, params4, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseActualVTarget(response);
                                    actual = jsonParser.getActual();
                                    target = jsonParser.getTarget();
                                    CheckHaveData_Actual= jsonParser.getCheckHaveData_Actual();
                                    // A missing month result clears the month label as well as the
                                    // chart.
                                    if(CheckHaveData_Actual) {
                                        containercolumnchart.removeAllViews();
                                        try {
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(actual, target, true, true))    //add on cliked date from server
                                                    .commit();
                                        } catch (Exception e){
                                            dlg.cancel();
                                            Log.e("stop download", String.valueOf(e));
                                        }
                                        textMonth.setText("Month " + (new DateFormatSymbols().getMonths())[mMonth]);
                                    }else{
                                        containercolumnchart.removeAllViews();
                                        textMonth.setText("");
                                        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                                        TextView textView1 = new TextView(DashboardActivity.this);
                                        textView1.setLayoutParams(lpView);
                                        textView1.setText("NO DATA");
                                        textView1.setTextColor(Color.WHITE);
                                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);   //unit, size
                                        containercolumnchart.addView(textView1);
                                    }
                                    CheckFinishdownload++;
                                    if(CheckFinishdownload>=3)
                                        dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
                                    new DownloadFailDialog().downloadFailDialog(DashboardActivity.this);
                                    dlg.cancel();
                                }
                            });

                            // The date label changes as soon as the requests are sent, without
                            // waiting for their replies.
                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            showText.setText(new StringBuilder().append("DATE : ").append(dp.getDateWithZero(mYear, mMonth, mDay))); //set on center panel

                            // Closing the popup does not stop the requests; their handlers still
                            // update the screen.
                            alert.cancel();
                        }
                    });

                    // The close button dismisses the popup without sending any request. Date and
                    // time changes already made in it stay in the fields.
                    ImageButton imbClose = (ImageButton) layout.findViewById(R.id.btn_close); //poupup close
                    imbClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.cancel();
                        }
                    });

                    // Shows the company name from the intent. For root login it is replaced by the
                    // first company flagged "t" in companyNameList.
                    final TextView textcompanyName = (TextView) layout.findViewById(R.id.companyName);
                    textcompanyName.setText(companyName);
                    if (root_login) {
                        for (String[] aCompanyNameList : companyNameList) {
                            if (aCompanyNameList[2].compareTo("t") == 0) {
                                textcompanyName.setText(aCompanyNameList[1]);
                                break;
                            }
                        }
                    }

                    textObj2 = (TextView) layout.findViewById(R.id.showDate);
                    textObj2.setText(dp.getDateWithZero(mYear, mMonth, mDay));
                    // Only root login gets a working company chooser.
                    if(root_login){
                        RelativeLayout changeCompany = (RelativeLayout) layout.findViewById(R.id.btn_changeCompany);
                        changeCompany.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The company chooser is a separate dialog whose list shows
                                // MyArrList2 with its selected icons.
                                layout3 = inflater3.inflate(R.layout.activity_change_company, (ViewGroup) layout.findViewById(R.id.changeCompany));
                                popDialog3.setView(layout3);
                                final android.app.AlertDialog alert = popDialog3.create();
                                alert.show();
                                ImageButton btnclose = (ImageButton) layout3.findViewById(R.id.btn_close);
                                btnclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.cancel();
                                    }
                                });
                                // Stretches the company dialog to the full screen width.
                                Window window = alert.getWindow();
                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                window.setAttributes(wlp);

                                lstView2 = (ListView)layout3.findViewById(R.id.listViewcompany);
                                lstView2.setAdapter(new ListViewAdapter2(DashboardActivity.this, MyArrList2,"company"));    //set value to company list
                                DashboardActivity.this.registerForContextMenu(lstView2);
                                lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
                                        // Finds the currently selected company. If none is flagged
                                        // "t", position 0 counts as the old one.
                                        int oldPosition = 0;
                                        for(int i = 0;i<companyNameList.length;i++){
                                            if(companyNameList[i][2].compareTo("t")==0){
                                                oldPosition = i;
                                            }
                                        }
                                        // Tapping the company that is already selected changes
                                        // nothing.
                                        if(oldPosition!=position) {
                                            // The "t" flag and the icon move from the old row to
                                            // the tapped one, so exactly one company stays
                                            // flagged.
                                            if (companyNameList[position][2].compareTo("f") == 0) {
                                                MyArrList2.get(position).put("ImagePath", "status_select");
                                                companyNameList[position][2] = "t";
                                                MyArrList2.get(oldPosition).put("ImagePath", "status_no_select");
                                                companyNameList[oldPosition][2] = "f";
                                                alert.cancel();
                                            }
                                            lstView2.setAdapter(new ListViewAdapter2(DashboardActivity.this, MyArrList, "branch"));
                                            DashboardActivity.this.registerForContextMenu(lstView2);
                                            textcompanyName.setText(companyNameList[position][1]);
                                            // The new company's branches are copied from
                                            // branchOfCompany in two passes: first a count, then a
                                            // fill in original order. With three rows owned by the
                                            // tapped company, branch gets count "3" in row 0 and
                                            // those three rows in rows 1 to 3.
                                            String companyID = companyNameList[position][0];
                                            int countBranch = 0;
                                            for (int i = (branchOfCompany.length - 1); i >= 0; i--) {
                                                if (branchOfCompany[i][2].compareTo(companyID) == 0) {
                                                    countBranch++;
                                                }
                                            }
                                            // Row 0 only ever uses column 0, for the count. The
                                            // other rows are id, name and flag.
                                            branch = new String[countBranch + 1][3];
                                            branch[0][0] = String.valueOf(countBranch);
                                            countBranch = 1;
                                            for (String[] aBranchOfCompany : branchOfCompany) {
                                                if (aBranchOfCompany[2].compareTo(companyID) == 0) {
                                                    branch[countBranch][0] = aBranchOfCompany[0];
                                                    branch[countBranch][1] = aBranchOfCompany[1];
                                                    // Only the first branch of the new company starts
                                                    // selected, so at least one branch is selected
                                                    // whenever the company has any. With none, Apply
                                                    // sends an empty branch list.
                                                    if (countBranch == 1)
                                                        branch[countBranch][2] = "t";
                                                    else
                                                        branch[countBranch][2] = "f";
                                                    countBranch++;
                                                }
                                            }
                                            // setupListViewAdapter must run first: it replaces the
                                            // adapter with an empty one, which
                                            // addSelectedBranches then fills.
                                            DashboardActivity.this.setupListViewAdapter();
                                            DashboardActivity.this.addSelectedBranches();

                                            //rebuild branch list of selected company
                                            MyArrList = new ArrayList<>();
                                            // MyArrList is rebuilt from the new branch table, so
                                            // the branch checklist dialog shows the new company's
                                            // branches. Row indices again match branch rows offset
                                            // by one.
                                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                                map = new HashMap<>();
                                                map.put("branch", branch[i + 1][1]);
                                                if (branch[i + 1][2].compareTo("t") == 0) {
                                                    map.put("ImagePath", "status_select");
                                                } else {
                                                    map.put("ImagePath", "status_no_select");
                                                }
                                                MyArrList.add(map);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // showDialog ids 0, 1 and 2 are routed by onCreateDialog to the date, start
                    // time and end time pickers.
                    RelativeLayout btnChangeDate = (RelativeLayout) layout.findViewById(R.id.btn_date2);
                    btnChangeDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(0);
                        }
                    });

                    // The start and end labels show the current window, and each opens its own
                    // picker.
                    TextView startTimeText = (TextView) layout.findViewById(R.id.startTime);
                    startTimeText.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                    startTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(1);
                        }
                    });

                    TextView endTimeText = (TextView) layout.findViewById(R.id.endTime);
                    endTimeText.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                    endTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(2);
                        }
                    });

                    // Fills the popup's selected-branch list each time the popup opens, because
                    // layout is new and holds an empty list view.
                    DashboardActivity.this.setupListViewAdapter();
                    DashboardActivity.this.addSelectedBranches();

                    // Opens a checklist of every branch of the current company, built from
                    // MyArrList.
                    Button btnAddBranch = (Button) layout.findViewById(R.id.EnterPays_addAtomPayment);
                    btnAddBranch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout2 = inflater2.inflate(R.layout.activity_dialog, (ViewGroup) layout.findViewById(R.id.layout_dialog));
                            popDialog2.setView(layout2);
                            final android.app.AlertDialog alert2 = popDialog2.create();
                            alert2.show();
                            Button btnApply2 = (Button) layout2.findViewById(R.id.btn_apply2);
                            btnApply2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On apply the checklist closes and the popup's selected list
                                    // is rebuilt from the branch flags it changed.
                                    alert2.cancel();
                                    DashboardActivity.this.setupListViewAdapter();
                                    DashboardActivity.this.addSelectedBranches();
                                }
                            });

                            Window window = alert2.getWindow();

                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(wlp);

                            // The checklist shows MyArrList, whose icons reflect the current
                            // "t"/"f" flags.
                            lstView1 = (ListView) layout2.findViewById(R.id.listViewBranch2);
                            lstView1.setAdapter(new ListViewAdapter2(DashboardActivity.this, MyArrList, "branch"));
                            DashboardActivity.this.registerForContextMenu(lstView1);

                            lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // j counts the selected branches. Tapping an unselected row
                                    // forces j to 2, so selecting is always allowed. Unselecting
                                    // only happens while more than one branch is selected, which
                                    // keeps at least one selected. With only row 2 selected,
                                    // tapping it gives j = 1 and nothing changes.
                                    int j = 0;
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        if (branch[i + 1][2].compareTo("t") == 0)
                                            j++;
                                    }
                                    if(branch[position + 1][2].compareTo("f") == 0)
                                        j=2;

                                    if (j > 1) {
                                        if (branch[position + 1][2].compareTo("t") == 0) {
                                            MyArrList.get(position).put("ImagePath", "status_no_select");
                                            branch[position + 1][2] = "f";
                                            // The tapped row's icon is changed in place, and
                                            // MyArrList is updated so a rebuilt adapter shows the
                                            // same state.
                                            ImageView imageView = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imageView.setImageResource(R.drawable.status_no_select);
                                        } else {
                                            MyArrList.get(position).put("ImagePath", "status_select");
                                            branch[position + 1][2] = "t";
                                            ImageView imageView = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imageView.setImageResource(R.drawable.status_select);
                                        }
                                        DashboardActivity.this.registerForContextMenu(lstView1);
                                    }
                                }
                            });
                            //select all branches
                            ImageButton btnAll = (ImageButton) layout2.findViewById(R.id.btnAll);
                            // Select all flags every branch "t" and resets the adapter so every
                            // icon refreshes.
                            assert btnAll != null;
                            btnAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        MyArrList.get(i).put("ImagePath", "status_select");
                                        branch[i + 1][2] = "t";
                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(DashboardActivity.this, MyArrList, "branch"));
                                    DashboardActivity.this.registerForContextMenu(lstView1);
                                }
                            });
                            //keep only the first branch selected
                            ImageButton btClear = (ImageButton) layout2.findViewById(R.id.btnClear);
                            // Clear keeps the first branch selected so the request never goes out
                            // with no branch. With zero branches the loop does nothing.
                            assert btClear != null;
                            btClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        if (i == 0) {
                                            MyArrList.get(i).put("ImagePath", "status_select");
                                            branch[i + 1][2] = "t";
                                        } else {
                                            MyArrList.get(i).put("ImagePath", "status_no_select");
                                            branch[i + 1][2] = "f";
                                        }
                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(DashboardActivity.this, MyArrList, "branch"));
                                    DashboardActivity.this.registerForContextMenu(lstView1);
                                }
                            });
                        }
                    });
                }
            });
        }

        // The back button saves the same state as onBackPressed before closing the activity.
        // Company tables are saved only for root login, the only case where they are loaded.
        Button btnBack = (Button) findViewById(R.id.img_btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sf.saveSPBranchList(branch);
                    sf.saveDateVariable(mYear, mMonth, mDay);
                    sf.saveTimePeriod(startHour, startMin, endHour, endMin);
                    if (root_login) {
                        sf.saveSPcompanyList(companyNameList,branchOfCompany);
                    }
                    DashboardActivity.this.finish();
                }
            });
        }
    }

    /**
     * Builds one legend row per breakdown slice: a coloured swatch followed by the category name.
     */
    private void showLocationBreakdownPanel(){
        final LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpView.setMargins(0,5,0,0);    //leftMargin, topMargin, rightMargin, bottomMargin
        final LinearLayout.LayoutParams lpView1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
        lpView1.setMargins(10,0,0,0);
        // The swatch is 13dp tall, converted to pixels for the current screen; at density 2.0 that
        // is 26 px. Widths come from the weights 0.5 for the swatch and 1.5 for the label.
        final LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(0,   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()), 0.5f);

        // At most five labels are shown, which also keeps the colour index inside piecolor.
        int maxLabel = dataInPercent.length;
        if(maxLabel>5)
            maxLabel = 5;
        for (int j = 0; j < maxLabel; j++) {
            // Slices of zero are skipped, but colour and name still use index j, so the legend
            // colours stay matched to the chart slices. With percentages [40, 0, 20], rows appear
            // for indices 0 and 2 in colours piecolor[0] and piecolor[2].
            if (dataInPercent[j] > 0) {
                LinearLayout layoutLinear1 = new LinearLayout(DashboardActivity.this);
                layoutLinear1.setOrientation(LinearLayout.HORIZONTAL);
                layoutLinear1.setLayoutParams(lpView);
                LinearLayout sublayoutLinear = new LinearLayout(DashboardActivity.this);
                sublayoutLinear.setOrientation(LinearLayout.VERTICAL);
                sublayoutLinear.setLayoutParams(lpView2);
                sublayoutLinear.setBackgroundColor(Color.parseColor(piecolor[j]));
                TextView textView1 = new TextView(DashboardActivity.this);
                textView1.setLayoutParams(lpView1);
                textView1.setText(breakdownCategories[j]);
                textView1.setTextColor(Color.WHITE);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);   //unit, size
                // Long category names are cut to one line and end with an ellipsis.
                textView1.setEllipsize(TextUtils.TruncateAt.END);
                textView1.setSingleLine(true);
                layoutLinear1.addView(sublayoutLinear);
                layoutLinear1.addView(textView1);
                layout_pie_graph_label.addView(layoutLinear1);
            }
        }
    }

    /**
     * Reads event ids and names from the "data" array of the reply. eventName keeps its old value
     * when the array is absent.
     */
    public void jsonParseSpacialEvent(String Content){

        try {
            // optJSONArray returns null when "data" is absent or not an array. String.valueOf then
            // gives "null", which the check below detects.
            JSONArray data = new JSONObject(Content).optJSONArray("data");  //read "data" array
            // With no event array, eventID holds the single string "null".
            eventID = new String[1];
            eventID[0] = "null";
            if(String.valueOf(data).compareTo("null")!=0) {
                // Both arrays take the length of "data", so eventID[i] and eventName[i] describe
                // the same event.
                eventID = new String[data.length()];
                eventName = new String[data.length()];
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonChildNode2 = data.getJSONObject(i);
                    eventID[i] = jsonChildNode2.optString("event_id");
                    eventName[i] = jsonChildNode2.optString("event_name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count for event i from the "in" object inside "data" and stores it in
     * eventCount[i]. It needs eventID[i] set by jsonParseSpacialEvent and eventCount allocated
     * with room for i.
     */
    public void jsonParseSpacialEventDataIn(String Content,int i){

        try {
            JSONObject dataObj = new JSONObject(Content).getJSONObject("data");   //read "data" object
            JSONObject In = dataObj.getJSONObject("in");
            // Only JSONException is caught; a count that is not a number propagates as
            // NumberFormatException from Integer.valueOf.
            eventCount[i] = Integer.valueOf(In.optString(eventID[i]));  //read count of this event
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //remove branch of company from dialog
    public void removeAtomPayOnClickHandler(View v){
        // The row's tag holds its CustomListView entry, whose getId is compared with the branch
        // ids in column 0 of branch.
        CustomListView itemToRemove = (CustomListView)v.getTag();
        // As in the checklist, removal only happens while more than one branch is selected, so the
        // last selected branch cannot be removed.
        int j = 0;
        for(int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if(branch[i+1][2].compareTo("t") == 0 )
                j++;
        }
        if(j > 1) {
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                // Every row with a matching id is unflagged, and its checklist icon is set to
                // match.
                if (branch[i + 1][0].compareTo(itemToRemove.getId()) == 0) {
                    MyArrList.get(i).put("ImagePath", "status_no_select");
                    branch[i + 1][2] = "f";
                }
            }
            adapter.remove(itemToRemove);
        }
    }

    //set up list view branches
    private void setupListViewAdapter() {
        // Creates a fresh, empty adapter each time; addSelectedBranches must be called
        // afterwards to fill it.
        adapter = new ListViewAdapter(this, R.layout.atom_pay_list_item, new ArrayList<CustomListView>());
        // Finds the selected-branch list inside the current popup, so the popup must be inflated
        // first.
        ListView atomPaysListView = (ListView)layout.findViewById(R.id.EnterPays_atomPaysList);
        atomPaysListView.setOnTouchListener(new View.OnTouchListener() {   //touch list view
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the popup's parent views from taking over the touch, so the list scrolls
                // itself. Returning false lets the list handle the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        atomPaysListView.setAdapter(adapter);
    }

    //fill list view with selected branches
    private void addSelectedBranches() {
        // The loop walks from the last branch row down to row 1 and inserts each selected one at
        // the front. The list therefore ends in branch order: rows 1 and 3 selected gives [row 1,
        // row 3].
        int i = Integer.parseInt(branch[0][0]);  //numer of branch
            for(int j = i; j>=1; j--) {
                if(branch[j][2].compareTo("t") == 0 )
                    adapter.insert(new CustomListView(branch[j][1], branch[j][0]), 0);
            }
    }

    /**
     * Each picker is built and shown inside its helper. Returning null means the activity keeps no
     * managed dialog, so every showDialog call reaches this method and builds a fresh picker.
     * Unknown ids do nothing.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        switch (id) {
            case 0:
                createDateDialog();
                break;
            case 1:
                createStartTime();
                break;
            case 2:
                createEndTime();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Day, month and year pickers start at mDay, mMonth and mYear. OK writes them back to those
     * fields and to the popup's date text; the request date changes only when Apply is pressed.
     */
    public void createDateDialog(){
        // Date picker
        android.app.AlertDialog.Builder dateDialog;
        // Devices below Lollipop get the NewDialog style; newer ones get NewDialog2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)  //check version
            dateDialog = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog);
        else
            dateDialog = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog2);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflater.inflate(R.layout.activity_date_dialog, (ViewGroup) findViewById(R.id.date_dialog));
        dateDialog.setView(dateLayout);
        final NumberPicker yearPicker = (NumberPicker) dateLayout.findViewById(R.id.yearNumberPicker);
        // The year picker runs from 1970 to 2099.
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        DashboardActivity.setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));  //text color on date dialog is white
        final NumberPicker monthPicker = (NumberPicker) dateLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        // Month values are zero-based indices whose labels come from PICKER_DISPLAY_MON, matching
        // mMonth.
        monthPicker.setMaxValue(PICKER_DISPLAY_MON.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MON);
        DashboardActivity.setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));
        final NumberPicker datePicker = (NumberPicker) dateLayout.findViewById(R.id.dayNumberPicker);
        datePicker.setMinValue(1);
        datePicker.setMaxValue(31);
        datePicker.setValue(mDay);
        DashboardActivity.setNumberPickerTextColor(datePicker, Color.parseColor("#FFFFFF"));

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Month indices 3, 5, 8 and 10 are the 30-day months and 1 is February. Moving to
                // a month too short for the chosen day resets the day to 1: March 31 changed to
                // April becomes April 1.
                if (((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10) && datePicker.getValue() == 31)
                        || (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28)))
                    datePicker.setValue(1);
            }
        });
        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day wheel wraps around. Reaching 31 in a 30-day month from day 1 means the
                // user scrolled backwards, so the day becomes 30. Otherwise the date rolls over to
                // day 1 of the next month, e.g. April 30 scrolled to 31 becomes May 1. February
                // works the same way, with 28 as its last day, or 29 in a leap year.
                if (((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10) && datePicker.getValue() == 31)) {
                    if (oldVal == 1)
                        datePicker.setValue(30);
                    else {
                        datePicker.setValue(1);
                        // Only indices 1, 3, 5, 8 and 10 reach this step, so adding one never goes
                        // past 11.
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                } else if (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28)) {
                    // February's length follows the Gregorian leap rule for the chosen year, so
                    // 2000 allows 29 days and 2100 allows 28.
                    if (oldVal == 1)
                        datePicker.setValue(new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28);
                    else {
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                }
            }
        });


        dateDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields change only on OK. Cancelling the dialog keeps the previous date.
                mDay = datePicker.getValue();
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();


                // Day and month are padded to two digits: year 2016, mMonth 0, day 7 gives
                // "2016-01-07". The test is mMonth < 9 because the shown value is mMonth + 1.
                String mmDate = String.valueOf(mDay);
                String mmMonth =  String.valueOf(mMonth+1);
                if(mDay<10)
                    mmDate = "0"+String.valueOf(mDay);
                if(mMonth<9)
                    mmMonth =  "0"+String.valueOf(mMonth+1);

                textObj2.setText(String.valueOf(mYear)+"-"+mmMonth+"-"+mmDate);
                dialog.dismiss();
            }
        });
        dateDialog.create();
        dateDialog.show();
    }

    /**
     * Picks the start of the time window. Both pickers hold indices, and their labels come from
     * PICKER_DISPLAY_HOUR and PICKER_DISPLAY_MIN.
     */
    public void createStartTime(){
        // Start time picker
        android.app.AlertDialog.Builder start;
        // Uses the same style choice as createDateDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)  //check version
            start = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog);
        else
            start = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog2);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        start.setView(timeLayout);
        // This dialog reuses the month dialog layout: the view named monthNumberPicker holds
        // minutes 0 to 59, and yearNumberPicker holds hours 0 to 23.
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(startMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        DashboardActivity.setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(startHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        DashboardActivity.setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        start.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new start replaces startHour and startMin, with no check against the end
                // time, and the popup's start label is refreshed.
                startHour = hour.getValue();
                startMin = minute.getValue();
                TextView startTime = (TextView) layout.findViewById(R.id.startTime);
                startTime.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                dialog.dismiss();
            }
        });
        start.create();
        start.show();
    }

    /**
     * Same as createStartTime, but reads and writes endHour and endMin and refreshes the end
     * label.
     */
    public void createEndTime(){
        // End time picker
        android.app.AlertDialog.Builder end ;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)  //check version
            end = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog);
        else
            end = new android.app.AlertDialog.Builder(DashboardActivity.this, R.style.NewDialog2);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        end.setView(timeLayout);
        // The minute and hour pickers come from the same reused month-dialog layout as in
        // createStartTime.
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(endMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        DashboardActivity.setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(endHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        DashboardActivity.setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        end.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The end may be set earlier than the start; nothing here compares the two.
                endHour = hour.getValue();
                endMin = minute.getValue();
                TextView endTime = (TextView) layout.findViewById(R.id.endTime);
                endTime.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                dialog.dismiss();
            }
        });
        end.create();
        end.show();
    }

    /**
     * Recolours a NumberPicker by setting the colour on its private wheel Paint via reflection and
     * on its EditText child. It returns true after the first EditText child is recoloured. It
     * returns false when there is no such child or reflection fails; the exception is logged and
     * the loop goes on.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)  //set color
    {
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    // getDeclaredField searches only the runtime class itself, so this works only
                    // when the picker is exactly NumberPicker and that class declares
                    // mSelectorWheelPaint.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    // invalidate redraws the wheel so the new colour shows at once.
                    return true;
                }
                catch(Exception e){
                    Log.e("Exception", String.valueOf(e));
                }
            }
        }
        return false;
    }

    /**
     * The lifecycle callbacks only pass through to the superclass and log the event.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Dash ", "  on start event");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Dash ", "  on resume event");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Dash ", "  on pause event");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Dash ", "  on stop event");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Dash ", "  on destroy event");
    }

    /**
     * Saves the branch table, date, time window and, for root login, the company tables before
     * closing, the same as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        sf.saveSPBranchList(branch);
        sf.saveDateVariable(mYear, mMonth, mDay);
        sf.saveTimePeriod(startHour, startMin, endHour, endMin);
        if (root_login) {
            sf.saveSPcompanyList(companyNameList,branchOfCompany);
        }
        finish();
        super.onBackPressed();
    }
}
