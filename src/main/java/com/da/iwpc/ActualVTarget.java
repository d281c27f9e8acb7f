/*
 * Shows a month's actual and target figures with a per-week breakdown. When the screen opens it
 * loads the saved month, time window and branch selection from SharedPref and posts them as a
 * report request. The response fills parallel per-week arrays, two chart fragments and six number
 * fields, and the horizontal week picker then calls onItemSelected, which reads one index from
 * those arrays. A settings popup changes the month, the start and end times, the selected branches
 * and, for root logins, the company; its Apply button posts the same request again with the new
 * values. The branch table is the shared state behind the request, the popup lists and the values
 * saved when leaving through either back control.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.da.iwpc.chart.PlaceholderFragmentColumnChart;
import com.da.iwpc.chart.PlaceholderFragmentSubColumnChart;
import com.da.iwpc.utility.CustomListView;
import com.da.iwpc.utility.DatePeriod;
import com.da.iwpc.utility.DownloadFailDialog;
import com.da.iwpc.utility.GetParameter;
import com.wefika.horizontalpicker.HorizontalPicker;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;

/**
 * Registered as the week picker's listener after each response with data, so picker selections
 * land in onItemSelected.
 */
public class ActualVTarget extends AppCompatActivity implements HorizontalPicker.OnItemSelected {

    /**
     * Per-week values from the latest response, held as strings and parsed with Integer.parseInt
     * only when shown. onItemSelected reads the same index from all six arrays while weeksRange
     * supplies the picker labels, so a picker index is used directly as an index into every one of
     * them.
     */
    private String[] week_total_avg;
    private String[] week_total;
    private String[] weekday;
    private String[] weekend;
    private String[] weekday_avg;
    private String[] weekend_avg;
    private HorizontalPicker picker;
    private TextView visitor_weekday;
    private TextView visitor_weekend;
    private TextView visitor_weektotal;
    private TextView textObj2;
    private FrameLayout actual_containercolumnchart;
    private FrameLayout actual_containersubcolumnchart;
    private TextView avg_weekday;
    private TextView avg_weekend;
    private TextView avg_weektotal;
    private TextView textActual;
    private TextView textTarget;
    /**
     * Whole numbers from the response, shown grouped (12345 as 12,345) when there is data and
     * unformatted when there is none.
     */
    private int actual;
    private int target;
    /**
     * Branch table: row 0 holds only the row count, as a string in [0][0]. Rows 1 to n hold the id
     * in [0], the display name in [1] and "t" or "f" in [2] for selected or not. List position i
     * corresponds to row i + 1, which the click handlers rely on.
     */
    private String[][] branch = null;
    /**
     * Label arrays from InitialPickerValue. The stored month, hour and minute values are indexes
     * into them, both for the pickers' displayed values and for the time strings sent with the
     * request.
     */
    private String[] PICKER_DISPLAY_MONTHS_NAMES;
    private String[] PICKER_DISPLAY_HOUR;
    private String[] PICKER_DISPLAY_MIN;
    /**
     * layout holds the settings popup and is read later by setupListViewAdapter and the time
     * dialogs; layout2 holds whichever of the company or branch dialogs was inflated last.
     */
    private View layout;
    private View layout2;
    private String[] weeksRange;
    /**
     * Rows for the list adapters. MyArrList has a "branch" name and an "ImagePath" of
     * status_select or status_no_select per branch row, and MyArrList2 the same with a "company"
     * name per company row. Handlers update these maps together with the flags in branch or
     * companyNameList, so the icons match the tables.
     */
    private ArrayList<HashMap<String, String>> MyArrList;
    private ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Scratch reference reused while building MyArrList; each row still gets its own new HashMap.
     */
    private HashMap<String, String> map;
    /**
     * Hour 0 to 23 and minute 0 to 59, the ranges the time pickers allow.
     */
    private int startHour, startMin;
    private int endHour, endMin;
    /**
     * mMonth is zero-based and indexes DateFormatSymbols.getMonths(), so 0 names the first month.
     * mDay is only read in onCreate and saved back on exit.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private SharedPref sf;
    private String companyName;

    private ListView lstView1;
    private ListView lstView2;
    private ListViewAdapter adapter;
    /**
     * Read once in onCreate. When true, the company lists are loaded, the change-company control
     * is wired and the company tables are saved on exit.
     */
    private Boolean root_login;
    /**
     * Company rows with the id in [0], the name in [1] and "t" or "f" in [2]. The change-company
     * handler moves the "t" flag from the old row to the new one when switching.
     */
    private String[][] companyNameList;
    /**
     * Branch rows of all companies: id in [0], name in [1] and the owning company id in [2], which
     * the change-company handler matches to rebuild branch.
     */
    private String[][] branchOfCompany;
    /**
     * Whether the latest response had data; set from the parser and tested by both success
     * handlers.
     */
    private Boolean CheckHaveData;

    /**
     * Range of the year picker in createMonthDialog.
     */
    private final int MIN_YEAR = 1970;
    private final int MAX_YEAR = 2099;

    /**
     * Base address read from SharedPref; "/pc/report" is appended to form the report URL.
     */
    private String prefix_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_vtarget);

        // The month, hour and minute labels are loaded before anything indexes them with the
        // stored values.
        InitialPickerValue initPick = new InitialPickerValue();
        PICKER_DISPLAY_MONTHS_NAMES = initPick.getMonthPicker();
        PICKER_DISPLAY_HOUR = initPick.getHour();
        PICKER_DISPLAY_MIN = initPick.getMinute();

        sf = new SharedPref(this.getApplicationContext());

        prefix_url = sf.getPrefixUrl();

        // Get Time period from SharedPreferences
        startHour = sf.getTimePeriod("iwpc_startHour");
        startMin = sf.getTimePeriod("iwpc_startMin");
        endHour = sf.getTimePeriod("iwpc_endHour");
        endMin = sf.getTimePeriod("iwpc_endMin");

        //Get Date from SharedPreferences

        mYear = sf.getDateVariable("iwpc_year");
        mMonth = sf.getDateVariable("iwpc_month");
        mDay = sf.getDateVariable("iwpc_day");


        // Supplies the saved branch table and, for root logins, the company table and the
        // all-company branch table.
        LoadInitialData loadInitialData = new LoadInitialData(this.getApplicationContext());
        branch = loadInitialData.getBranchData();

        // A missing key reads as false, so the company lists stay null for other logins.
        SharedPreferences sp_root = this.getSharedPreferences("iwpc_root_login", MODE_PRIVATE);
        root_login = sp_root.getBoolean("root_login", false);

        // get Company List
        if (root_login) {
            companyNameList = loadInitialData.getCompanyNameList();
            branchOfCompany = loadInitialData.getBranchOfCompany();

            MyArrList2 = new ArrayList<HashMap<String, String>>();   // Create arraylist of company to show in listview2
            // One list row per company, with the icon chosen by the "t" flag in column 2.
            for (String[] aCompanyNameList : companyNameList) {
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("company", aCompanyNameList[1]);
                if (aCompanyNameList[2].compareTo("t") == 0) {
                    map2.put("ImagePath", "status_select");
                } else {
                    map2.put("ImagePath", "status_no_select");
                }
                MyArrList2.add(map2);
            }
        }

        //get company name that is selected
        Intent intent = getIntent();
        // Company name passed by the starting screen and shown in the popup header; for root
        // logins the flagged company's name replaces it when the popup opens.
        companyName = intent.getStringExtra("companyName");


        MyArrList = new ArrayList<HashMap<String, String>>(); // create arraylist of branch to show in listview
        // Rows 1 to n of branch become list positions 0 to n - 1, keeping the offset of one
        // between position and row that the click handlers use.
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            map = new HashMap<String, String>();
            map.put("branch", branch[i + 1][1]);
            if (branch[i + 1][2].compareTo("t") == 0) {
                map.put("ImagePath", "status_select");
            } else {
                map.put("ImagePath", "status_no_select");
            }
            MyArrList.add(map);
        }

        if (root_login) {
            // For root logins the table is narrowed to the selected company's branches, so the
            // MyArrList built above is discarded and rebuilt from the new table.
            branch = loadInitialData.getBranchOfCompanySelect(branch, companyNameList, branchOfCompany);    // get branch that belong to compnay

            MyArrList = new ArrayList<HashMap<String, String>>();  // create arraylist of branch to show in listview when root login
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                map = new HashMap<String, String>();
                map.put("branch", branch[i + 1][1]);
                if (branch[i + 1][2].compareTo("t") == 0) {
                    map.put("ImagePath", "status_select");
                } else {
                    map.put("ImagePath", "status_no_select");
                }
                MyArrList.add(map);
            }
        }

        //get all select branch for pass parameter when download data

        String tempBIDStr = "";
        // Joins the ids of flagged rows in table order. With rows 1 to 3 holding ids 3, 5 and 7
        // flagged t, f, t, the loop gives "3,7," and the substring below gives "3,7".
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";    // get all selected branch
            }
        }
        // Drops the trailing comma. If no row is flagged "t", as for a company with no branches,
        // the string stays empty. The click handlers below keep at least one branch selected.
        tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));

        //Set header to show current date
        TextView textObj = (TextView) findViewById(R.id.txt_date);
        // Header for the first load; with mMonth 2 it shows the year, a dash and the third entry
        // of getMonths().
        textObj.setText("MONTH : " + String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);

        actual_containercolumnchart = (FrameLayout) findViewById(R.id.actual_containercolumnchart);
        actual_containersubcolumnchart = (FrameLayout) findViewById(R.id.actual_containersubcolumnchart);

        textActual = (TextView) findViewById(R.id.textActual);
        textTarget = (TextView) findViewById(R.id.textTarget);

        picker = (HorizontalPicker) findViewById(R.id.picker);
        visitor_weekday = (TextView) findViewById(R.id.visitor_weekday);
        visitor_weekend = (TextView) findViewById(R.id.visitor_weekend);
        visitor_weektotal = (TextView) findViewById(R.id.visitor_weektotal);
        avg_weekday = (TextView) findViewById(R.id.avg_weekday);
        avg_weekend = (TextView) findViewById(R.id.avg_weekend);
        avg_weektotal = (TextView) findViewById(R.id.avg_weektotal);

        // Loading dialog with a transparent background, held open until the request's success or
        // failure callback cancels it.
        AlertDialog.Builder loading = new AlertDialog.Builder(this);
        LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
        loading.setView(dateLayout);
        loading.create();

        final AlertDialog dlg = loading.show();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close it, so it stays up for the whole request.
        dlg.setCanceledOnTouchOutside(false);

        // Times are sent as their displayed labels. For example, endHour 18 and endMin 0 send
        // PICKER_DISPLAY_HOUR[18] + ":" + PICKER_DISPLAY_MIN[0].
        String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
        String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

        final String url = prefix_url + "/pc/report";

        // The arguments are the library's NoHttpResponseException fix flag (off), HTTP port 80 and
        // HTTPS port 443. The timeout is 60000 ms, that is 60 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        final GetParameter getData = new GetParameter();

        // Sends the start and end of the month from DatePeriod, the report type "actualVsTarget",
        // the period type "month", the time window and the comma-joined branch ids. url and
        // getData are final so the Apply handler can reuse them.
        RequestParams params = getData.getReportParameter(new DatePeriod().getPeriodStart(mYear, mMonth), "actualVsTarget", timeEnd, tempBIDStr, "month", new DatePeriod().getPeriodEnd(mYear, mMonth), timeStart);

        // The handler is created on the UI thread, so the library delivers its callbacks there,
        // which lets them update views directly.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"
                Log.e("Actual VS Target", response);

                JSONParser jsonParser = new JSONParser();
                // The parser must run before the getters below, which return what it extracted
                // from the response.
                jsonParser.jsonParseActualVTarget(response);

                actual = jsonParser.getActual();
                target = jsonParser.getTarget();
                // This flag decides which of the display paths runs.
                CheckHaveData = jsonParser.getCheckHaveData_Actual();
                weekday = jsonParser.getWeekday();
                weekday_avg = jsonParser.getWeekday_avg();
                weekend = jsonParser.getWeekend();
                weekend_avg = jsonParser.getWeekend_avg();
                week_total = jsonParser.getWeek_total();
                week_total_avg = jsonParser.getWeek_total_avg();
                weeksRange = jsonParser.getWeeksRange();

                // On this first load, only a response with data changes the screen; without data,
                // the chart containers and number fields keep what the layout shows.
                if (CheckHaveData) {
                    actual_containercolumnchart.removeAllViews();
                    actual_containersubcolumnchart.removeAllViews();
                    try {

                        // Replaces any fragment in the container. The column chart receives
                        // actual, target and two boolean settings.
                        getSupportFragmentManager().beginTransaction().replace(R.id.actual_containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(actual, target, false, true)).commit();

                    } catch (Exception e) {
                        // A failed fragment transaction closes the loading dialog and is logged,
                        // but the code goes on to fill the text fields.
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }

                    // Locale.US gives comma grouping whatever the device locale, so 1234567 shows
                    // as 1,234,567.
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                    textActual.setText(String.valueOf(numberFormat.format(actual)));
                    textTarget.setText(String.valueOf(numberFormat.format(target)));

                    try {
                        // The week chart gets weeksRange with the weekday, weekend and total
                        // arrays, the same arrays the text fields read.
                        getSupportFragmentManager().beginTransaction().replace(R.id.actual_containersubcolumnchart, new PlaceholderFragmentSubColumnChart().newInstance(weeksRange, weekday, weekend, week_total)).commit();
                    } catch (Exception e) {
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }

                    // Index 0 is shown first, matching the picker's first item.
                    visitor_weekday.setText(numberFormat.format(Integer.parseInt(weekday[0])));
                    visitor_weekend.setText(numberFormat.format(Integer.parseInt(weekend[0])));
                    visitor_weektotal.setText(numberFormat.format(Integer.parseInt(week_total[0])));

                    //Convert Format number

                    avg_weekday.setText(numberFormat.format(Integer.parseInt(weekday_avg[0])));
                    avg_weekend.setText(numberFormat.format(Integer.parseInt(weekend_avg[0])));
                    avg_weektotal.setText(numberFormat.format(Integer.parseInt(week_total_avg[0])));
                    // The listener is attached only after the values are set, once per successful
                    // load with data.
                    picker.setValues(weeksRange);
                    picker.setOnItemSelectedListener(ActualVTarget.this);
                }
                // Reached whether or not there was data; on the no-data path this is the only
                // cancel.
                dlg.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed or timed-out request shows the download-fail dialog and closes the
                // loading dialog; the fields keep their previous values.
                new DownloadFailDialog().downloadFailDialog(ActualVTarget.this);
                dlg.cancel();
            }
        });

        // The builders are created once and reused each time a popup opens; each open calls
        // setView with a freshly inflated layout before create.
        final android.app.AlertDialog.Builder popDialog = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog2 = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The settings popup is built from scratch on every click, so all the handlers below are
        // attached to views of the newest layout.
        ImageButton btnDate = (ImageButton) findViewById(R.id.img_btn_date);

        if (btnDate != null) {
            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // layout is a field because setupListViewAdapter, addSelectedBranches and
                    // the time dialogs look up views in this popup later. Those must not run
                    // before the first popup is inflated.
                    layout = inflater.inflate(R.layout.activity_popup,
                            (ViewGroup) findViewById(R.id.layout_popup));
                    popDialog.setView(layout);
                    final android.app.AlertDialog alert = popDialog.create();
                    alert.show();
                    Window window = alert.getWindow();

                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // Window attributes are changed after show(), when the window exists, to
                    // stretch the popup to full width.
                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wlp);

                    TextView dateType = (TextView) layout.findViewById(R.id.dateType);
                    dateType.setText("Month");

                    // Apply builds a new request from the current field values. The month and time
                    // dialogs and the branch handlers may have changed these since the last load.
                    Button btnApply = (Button) layout.findViewById(R.id.btn_apply);
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // This dlg shadows the one from onCreate and belongs to this request
                            // only.
                            AlertDialog.Builder loading = new AlertDialog.Builder(ActualVTarget.this);
                            LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
                            loading.setView(dateLayout);
                            loading.create();

                            final AlertDialog dlg = loading.show();
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlg.setCanceledOnTouchOutside(false);
                            String tempBIDStr = "";

                            // Same join as in onCreate, now over the possibly edited or replaced
                            // branch table.
                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                if (branch[i + 1][2].compareTo("t") == 0) {
                                    tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";    //get all selected branch
                                }
                            }
                            tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));

                            String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
                            String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                            client.setTimeout(60000);
                            RequestParams params = getData.getReportParameter(new DatePeriod().getPeriodStart(mYear, mMonth), "actualVsTarget", timeEnd, tempBIDStr, "month", new DatePeriod().getPeriodEnd(mYear, mMonth), timeStart);

                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    // called when response HTTP status is "200 OK"

                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseActualVTarget(response);

                                    actual = jsonParser.getActual();
                                    target = jsonParser.getTarget();
                                    CheckHaveData = jsonParser.getCheckHaveData_Actual();
                                    weekday = jsonParser.getWeekday();
                                    weekday_avg = jsonParser.getWeekday_avg();
                                    weekend = jsonParser.getWeekend();

                                    weekend_avg = jsonParser.getWeekend_avg();
                                    week_total = jsonParser.getWeek_total();
                                    week_total_avg = jsonParser.getWeek_total_avg();
                                    weeksRange = jsonParser.getWeeksRange();

                                    // Both containers are cleared before the new charts or the NO
                                    // DATA labels go in, so a label from an earlier empty response
                                    // does not stay behind.
                                    actual_containercolumnchart.removeAllViews();
                                    actual_containersubcolumnchart.removeAllViews();

                                    if (CheckHaveData) {
                                        try {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.actual_containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(actual, target, false, true)).commit();
                                        } catch (Exception e) {
                                            dlg.cancel();
                                            Log.e("stop download", String.valueOf(e));
                                        }

                                        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                        textActual.setText(String.valueOf(numberFormat.format(actual)));
                                        textTarget.setText(String.valueOf(numberFormat.format(target)));

                                        try {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.actual_containersubcolumnchart, new PlaceholderFragmentSubColumnChart().newInstance(weeksRange, weekday, weekend, week_total)).commit();
                                        } catch (Exception e) {
                                            dlg.cancel();
                                            Log.e("stop download", String.valueOf(e));
                                        }

                                        // setSelectedItem(0) moves the picker back to the first
                                        // week, matching the index-0 values written below.
                                        picker.setValues(weeksRange);
                                        picker.setSelectedItem(0);
                                        picker.setOnItemSelectedListener(ActualVTarget.this);

                                        visitor_weekday.setText(numberFormat.format(Integer.parseInt(weekday[0])));
                                        visitor_weekend.setText(numberFormat.format(Integer.parseInt(weekend[0])));
                                        visitor_weektotal.setText(numberFormat.format(Integer.parseInt(week_total[0])));

                                        //Convert Format number
                                        avg_weekday.setText(numberFormat.format(Integer.parseInt(weekday_avg[0])));
                                        avg_weekend.setText(numberFormat.format(Integer.parseInt(weekend_avg[0])));
                                        avg_weektotal.setText(numberFormat.format(Integer.parseInt(week_total_avg[0])));
                                    } else {
                                        // One centered LayoutParams object is shared by both NO
                                        // DATA labels.
                                        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                                Gravity.CENTER);
                                        TextView textView1 = new TextView(ActualVTarget.this);
                                        textView1.setLayoutParams(lpView);
                                        textView1.setText("NO DATA");
                                        textView1.setTextColor(Color.WHITE);
                                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                                        actual_containercolumnchart.addView(textView1);

                                        // Shown without grouping, as whatever the parser returned
                                        // for a response with no data.
                                        textActual.setText(String.valueOf(actual));
                                        textTarget.setText(String.valueOf(target));

                                        TextView textView2 = new TextView(ActualVTarget.this);
                                        textView2.setLayoutParams(lpView);
                                        textView2.setText("NO DATA");
                                        textView2.setTextColor(Color.WHITE);
                                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

                                        actual_containersubcolumnchart.addView(textView2);

                                        // The picker gets a single empty item, so no week can be
                                        // chosen.
                                        String[] empText = {""};

                                        picker.setValues(empText);

                                        // Index 0 of each array is overwritten with "0". As a
                                        // result, onItemSelected(0), the only index the one-item
                                        // picker offers, shows zeros.
                                        weekday[0] = "0";
                                        weekend[0] = "0";
                                        week_total[0] = "0";
                                        weekday_avg[0] = "0";
                                        weekend_avg[0] = "0";
                                        week_total_avg[0] = "0";
                                        visitor_weekday.setText("0");
                                        visitor_weekend.setText("0");
                                        visitor_weektotal.setText("0");
                                        avg_weekday.setText("0");
                                        avg_weekend.setText("0");
                                        avg_weektotal.setText("0");

                                    }

                                    // Closes the loading dialog on both the data and no-data
                                    // paths.
                                    dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    new DownloadFailDialog().downloadFailDialog(ActualVTarget.this);
                                    dlg.cancel();
                                }
                            });

                            // The header changes to the chosen month as soon as Apply is pressed,
                            // before the response arrives.
                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            showText.setText("DATE :" + mYear + "-" + new DateFormatSymbols().getMonths()[mMonth]);

                            // Closes the settings popup while the request is still running.
                            alert.cancel();
                        }
                    });
                    ImageButton imbClose = (ImageButton) layout.findViewById(R.id.btn_close);
                    imbClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.cancel();
                        }
                    });

                    // Starts with the name from the intent; for root logins the loop replaces it
                    // with the first company flagged "t".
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
                    // Kept in a field because the month dialog's OK handler writes the new month
                    // into it.
                    textObj2 = (TextView) layout.findViewById(R.id.showDate);
                    textObj2.setText(mYear + "-" + new DateFormatSymbols().getMonths()[mMonth]);

                    if (root_login) {
                        // Only root logins get a handler here; companyNameList and branchOfCompany
                        // are loaded only for them.
                        RelativeLayout changeCompany = (RelativeLayout) layout.findViewById(R.id.btn_changeCompany);
                        changeCompany.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The company dialog reuses layout2, which the branch dialog also
                                // overwrites when it opens.
                                layout2 = inflater3.inflate(R.layout.activity_change_company,
                                        (ViewGroup) layout.findViewById(R.id.changeCompany));
                                popDialog3.setView(layout2);
                                final android.app.AlertDialog alert = popDialog3.create();
                                alert.show();

                                ImageButton btnclose = (ImageButton) layout2.findViewById(R.id.btn_close);
                                btnclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.cancel();
                                    }
                                });

                                Window window = alert.getWindow();

                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                window.setAttributes(wlp);

                                lstView2 = (ListView) layout2.findViewById(R.id.listViewcompany);
                                // The company list is bound to MyArrList2, whose icons follow the
                                // "t" flags in companyNameList.
                                final ListViewAdapter2 adapter1 = new ListViewAdapter2(ActualVTarget.this, MyArrList2, "company");
                                lstView2.setAdapter(adapter1);
                                registerForContextMenu(lstView2);

                                lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                        // Finds the currently flagged company. If several are
                                        // flagged the last one wins, and if none is flagged, 0 is
                                        // used.
                                        int oldPosition = 0;
                                        for (int i = 0; i < companyNameList.length; i++) {
                                            if (companyNameList[i][2].compareTo("t") == 0) {
                                                oldPosition = i;
                                            }
                                        }
                                        // Tapping the company that is already selected changes
                                        // nothing.
                                        if (oldPosition != position) {

                                            // The new company is flagged "t" and the old one "f",
                                            // in both companyNameList and MyArrList2, so the
                                            // selection moves from one row to the other. The
                                            // dialog then closes at once.
                                            if (companyNameList[position][2].compareTo("f") == 0) {

                                                MyArrList2.get(position).put("ImagePath", "status_select");
                                                companyNameList[position][2] = "t";
                                                ImageView imgCheck = (ImageView) v.findViewById(R.id.ColImgPath);
                                                imgCheck.setImageResource(R.drawable.status_select);

                                                MyArrList2.get(oldPosition).put("ImagePath", "status_no_select");
                                                companyNameList[oldPosition][2] = "f";
                                                alert.cancel();
                                            }
                                            lstView2.setAdapter(new ListViewAdapter2(ActualVTarget.this, MyArrList, "branch"));
                                            registerForContextMenu(lstView2);

                                            // The popup header now shows the newly chosen
                                            // company's name.
                                            textcompanyName.setText(companyNameList[position][1]);


                                            String companyID = companyNameList[position][0];

                                            // Two passes over branchOfCompany: the first counts
                                            // the company's branches to size the table, and the
                                            // second fills it. With three matching rows the table
                                            // gets four rows, branch[0][0] is "3", and rows 1 to 3
                                            // hold the branches with only row 1 flagged "t".
                                            int countBranch = 0;
                                            for (String[] branchRow : branchOfCompany) {
                                                if (branchRow[2].compareTo(companyID) == 0) {
                                                    countBranch = countBranch + 1;
                                                }
                                            }
                                            // Only [0][0] of row 0 is set; the other cells of row
                                            // 0 stay null, and every loop over the table starts at
                                            // row 1.
                                            branch = new String[countBranch + 1][3];
                                            branch[0][0] = String.valueOf(countBranch);
                                            countBranch = 1;
                                            for (String[] aBranchOfCompany : branchOfCompany) {
                                                if (aBranchOfCompany[2].compareTo(companyID) == 0) {
                                                    branch[countBranch][0] = aBranchOfCompany[0];
                                                    branch[countBranch][1] = aBranchOfCompany[1];
                                                    if (countBranch == 1) { //default if change branch branch[1] is select
                                                        branch[countBranch][2] = "t";
                                                    } else {
                                                        branch[countBranch][2] = "f";
                                                    }
                                                    countBranch = countBranch + 1;
                                                }
                                            }
                                            // Refreshes the selected-branch list in the open
                                            // settings popup from the new table.
                                            // addSelectedBranches reads the table, not
                                            // MyArrList, so rebuilding MyArrList afterwards does
                                            // not affect it.
                                            setupListViewAdapter();
                                            addSelectedBranches();

                                            // Rebuilt from the new table so that list position i
                                            // again matches row i + 1.
                                            MyArrList = new ArrayList<HashMap<String, String>>();   // Create arraylist of branch to show in listview
                                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                                map = new HashMap<String, String>();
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

                    // Opens the month dialog through showDialog. Because onCreateDialog returns
                    // null, the activity caches nothing and each click builds a new picker dialog.
                    RelativeLayout btnDate2 = (RelativeLayout) layout.findViewById(R.id.btn_date2);
                    btnDate2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(0);
                        }
                    });

                    TextView startTimeText = (TextView) layout.findViewById(R.id.startTime);
                    // Shows the stored start time; tapping it opens the start-time picker.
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

                    // setupListViewAdapter reads layout and creates the adapter that
                    // addSelectedBranches fills, so both must run in this order after layout is
                    // assigned.
                    setupListViewAdapter();
                    addSelectedBranches();

                    // Opens the branch dialog, where taps change the "t" flags in branch directly.
                    Button btnAdd = (Button) layout.findViewById(R.id.EnterPays_addAtomPayment);
                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout2 = inflater2.inflate(R.layout.activity_dialog,
                                    (ViewGroup) layout.findViewById(R.id.layout_dialog));
                            popDialog2.setView(layout2);

                            final android.app.AlertDialog alert2 = popDialog2.create();
                            alert2.show();

                            Window window = alert2.getWindow();

                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            window.setAttributes(wlp);

                            // Closes the branch dialog and redraws the popup's selected-branch
                            // list from the edited table.
                            Button btnApply2 = (Button) layout2.findViewById(R.id.btn_apply2);
                            btnApply2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert2.cancel();
                                    setupListViewAdapter();
                                    addSelectedBranches();

                                }
                            });


                            lstView1 = (ListView) layout2.findViewById(R.id.listViewBranch2);
                            // The adapter is built on MyArrList itself, so icon changes made
                            // through MyArrList appear when the list is redrawn.
                            ListViewAdapter2 adapter1 = new ListViewAdapter2(ActualVTarget.this, MyArrList, "branch");
                            lstView1.setAdapter(adapter1);
                            registerForContextMenu(lstView1);

                            lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    // j counts the selected branches and is forced to 2 when the
                                    // tapped row is unselected. Selecting is therefore always
                                    // allowed, while deselecting needs at least two selected.
                                    // Example: with rows 1 and 3 selected, tapping position 2 (row
                                    // 3) deselects it; tapping position 0 (row 1) then finds j = 1
                                    // and does nothing.
                                    int j = 0;
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        if (branch[i + 1][2].compareTo("t") == 0) {
                                            j = j + 1;
                                        }
                                    }

                                    if (branch[position + 1][2].compareTo("f") == 0) {
                                        j = 2;
                                    }

                                    if (j > 1) {
                                        if (branch[position + 1][2].compareTo("t") == 0) {
                                            MyArrList.get(position).put("ImagePath", "status_no_select");
                                            branch[position + 1][2] = "f";
                                            // The tapped row's icon is updated in place instead of
                                            // resetting the adapter.
                                            ImageView imgCheck = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imgCheck.setImageResource(R.drawable.status_no_select);
                                        } else {
                                            MyArrList.get(position).put("ImagePath", "status_select");
                                            branch[position + 1][2] = "t";
                                            ImageView imgCheck = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imgCheck.setImageResource(R.drawable.status_select);
                                        }
                                        registerForContextMenu(lstView1);
                                    }
                                }
                            });

                            // Select all sets every row to "t" and resets the adapter so every
                            // icon is redrawn.
                            ImageButton btnAll = (ImageButton) layout2.findViewById(R.id.btnAll);
                            assert btnAll != null;
                            btnAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        MyArrList.get(i).put("ImagePath", "status_select");
                                        branch[i + 1][2] = "t";
                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(ActualVTarget.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);
                                }
                            });
                            // Clear leaves the first branch selected and deselects the rest, so at
                            // least one stays selected when the table has rows.
                            ImageButton btClear = (ImageButton) layout2.findViewById(R.id.btnClear);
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
                                    lstView1.setAdapter(new ListViewAdapter2(ActualVTarget.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);
                                }
                            });
                        }
                    });

                }
            });
        }

        // Saves the branch table, the month and the time window, plus the company tables for root
        // logins, before finishing, as onBackPressed does.
        Button btnBack = (Button) findViewById(R.id.img_btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sf.saveSPBranchList(branch);
                    sf.saveDateVariable(mYear, mMonth, mDay);
                    sf.saveTimePeriod(startHour, startMin, endHour, endMin);
                    if (root_login) {
                        sf.saveSPcompanyList(companyNameList, branchOfCompany);
                    }
                    finish();
                }
            });
        }

    }

    /**
     * Called by the picker with the chosen week's index, which is read from all six arrays; each
     * array needs an entry at that index.
     */
    @Override
    public void onItemSelected(int index) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        visitor_weekday.setText(numberFormat.format(Integer.parseInt(weekday[index])));
        visitor_weekend.setText(numberFormat.format(Integer.parseInt(weekend[index])));
        visitor_weektotal.setText(numberFormat.format(Integer.parseInt(week_total[index])));

        // Convert Format number
        avg_weekday.setText(numberFormat.format(Integer.parseInt(weekday_avg[index])));
        avg_weekend.setText(numberFormat.format(Integer.parseInt(weekend_avg[index])));
        avg_weektotal.setText(numberFormat.format(Integer.parseInt(week_total_avg[index])));
    }

    /**
     * Removes a branch from the popup's selected list. The tapped view's tag holds its
     * CustomListView, whose getId() is matched against the table's id column. As in the branch
     * dialog, nothing happens when only one branch is selected, so the last selected branch cannot
     * be removed here.
     */
    public void removeAtomPayOnClickHandler(View v) {
        CustomListView itemToRemove = (CustomListView) v.getTag();

        //only one branch can't be delete
        int j = 0;
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                j = j + 1;
            }
        }

        if (j > 1) {
            // Each row whose id matches is flagged "f" in both branch and MyArrList before the
            // item leaves the adapter.
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                if (branch[i + 1][0].compareTo(itemToRemove.getId()) == 0) {
                    MyArrList.get(i).put("ImagePath", "status_no_select");
                    branch[i + 1][2] = "f";
                }
            }
            // This only drops the row from the popup list; the table and icons were already
            // updated above.
            adapter.remove(itemToRemove);
        }

    }

    // Setup the listview
    private void setupListViewAdapter() {
        // Each call replaces the adapter with an empty one, which addSelectedBranches then
        // fills. layout must already hold the inflated popup.
        adapter = new ListViewAdapter(ActualVTarget.this, R.layout.atom_pay_list_item, new ArrayList<CustomListView>());

        // The touch listener returns false, so the ListView still handles the event after asking
        // its parent not to intercept it.
        ListView atomPaysListView = (ListView) layout.findViewById(R.id.EnterPays_atomPaysList);
        atomPaysListView.setOnTouchListener(new ListView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting on Touch Listener for handling the touch inside ScrollView
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The adapter is empty at this point; addSelectedBranches fills it.
        atomPaysListView.setAdapter(adapter);
    }

    // Fill the listview with the selected branches
    private void addSelectedBranches() {
        // Walks from the last row to row 1 and inserts each selected branch at position 0, which
        // leaves them in table order. Example: with rows 1 to 3 flagged t, f, t, row 3 is inserted
        // first and row 1 goes ahead of it, giving row 1, row 3.
        int i = Integer.parseInt(branch[0][0]);

        for (int j = i; j >= 1; j--) {
            if (branch[j][2].compareTo("t") == 0) {
                adapter.insert(new CustomListView(branch[j][1], branch[j][0]), 0);
            }

        }
    }

    /**
     * Used only for its side effect: ids 0, 1 and 2 open their own builder dialogs for month,
     * start time and end time. Null is returned, so showDialog keeps nothing, and any other id
     * does nothing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                createMonthDialog();
                break;
            case 1:
                createStartTime();
                break;
            case 2:
                createEndTime();
                break;
        }
        return null;
    }

    /**
     * Chooses a dialog style by SDK level, then sets up a month picker over the month labels and a
     * year picker from MIN_YEAR to MAX_YEAR.
     */
    public void createMonthDialog() {
        android.app.AlertDialog.Builder monthDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View monthLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        monthDialog.setView(monthLayout);

        final NumberPicker monthPicker = (NumberPicker) monthLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        // setDisplayedValues needs at least max - min + 1 labels; the range is taken from the
        // array length, so it fits.
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        final NumberPicker yearPicker = (NumberPicker) monthLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        monthDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only stores the month and year and updates the popup's date text; no request
                // is sent until Apply.
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                textObj2.setText(String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);
                dialog.dismiss();
            }
        });
        monthDialog.create();
        monthDialog.show();
    }

    /**
     * Reuses the month dialog's layout: the picker with the month id serves as minutes (0 to 59)
     * and the year picker as hours (0 to 23), each showing labels from the label arrays.
     */
    public void createStartTime() {
        android.app.AlertDialog.Builder start;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        start.setView(timeLayout);

        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(startMin);
        // PICKER_DISPLAY_MIN needs at least 60 entries to cover the 0 to 59 range.
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(startHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        start.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the new start time and writes it into the popup's startTime view, which
                // requires layout to hold the open popup.
                startHour = hour.getValue();
                startMin = minute.getValue();
                //update time to text view
                TextView startTime = (TextView) layout.findViewById(R.id.startTime);
                startTime.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                dialog.dismiss();
            }
        });
        start.create();
        start.show();
    }

    /**
     * Same as createStartTime, but reads and writes endHour, endMin and the endTime view.
     */
    public void createEndTime() {
        android.app.AlertDialog.Builder end;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        end.setView(timeLayout);

        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(endMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(endHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        end.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endHour = hour.getValue();
                endMin = minute.getValue();
                //update time to text view
                TextView endTime = (TextView) layout.findViewById(R.id.endTime);
                endTime.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                dialog.dismiss();
            }
        });
        end.create();
        end.show();
    }

    /**
     * Colors a NumberPicker's wheel by reaching its private mSelectorWheelPaint field through
     * reflection, and sets the same color on its EditText child. Returns true after the first
     * EditText child it colors. Returns false when there is no EditText child or when every
     * attempt throws, with each exception logged and the loop going on.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // invalidate redraws the wheel with the changed Paint.
                    numberPicker.invalidate();
                    return true;
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e));
                }
            }
        }
        return false;
    }

    /**
     * The lifecycle callbacks only log under the "Dash " tag; state is saved by the two back
     * handlers, not here.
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
     * Saves the same state as the on-screen back button, then finishes; super.onBackPressed runs
     * after finish().
     */
    @Override
    public void onBackPressed() {

        sf.saveSPBranchList(branch);
        sf.saveDateVariable(mYear, mMonth, mDay);
        sf.saveTimePeriod(startHour, startMin, endHour, endMin);
        if (root_login) {
            sf.saveSPcompanyList(companyNameList, branchOfCompany);
        }
        finish();
        super.onBackPressed();

    }

}
