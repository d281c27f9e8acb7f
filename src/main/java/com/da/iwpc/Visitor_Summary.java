/*
 * Shows a visitor report for a chosen period and lets the user change that period, the time
 * window, the branches and, for a root login, the company. A single date gets a chart and a table
 * with IN, OUT and INSIDE columns. A week, month or year gets a chart and a two-column total
 * table. onCreate restores the saved settings from SharedPref, then starts three week-calendar
 * downloads and one report download in parallel, and wires a period popup whose Apply button posts
 * a fresh report request for the type that checkStatus marks. Each report response passes through
 * jsonParserCallVisitor into shared fields, which the chart fragment and the table builders then
 * read. The picker dialogs only edit fields such as mYear, currentWeek and startHour, so nothing
 * is fetched until Apply; leaving through the back button writes those fields back to SharedPref.
 */
package com.da.iwpc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.da.iwpc.chart.PlaceholderFragment;
import com.da.iwpc.chart.PlaceholderFragmentWeek;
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
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;

/**
 * The fields below are state shared by the many anonymous listeners and HTTP callbacks created in
 * onCreate. Handlers read and write them directly instead of passing values, so the order in which
 * dialogs and callbacks run decides what the next request sends.
 */
public class Visitor_Summary extends AppCompatActivity {
    /**
     * mMonth is 0-based, as the +1 before display and the DateFormatSymbols index show. The three
     * values come from SharedPref, are changed by the date, month and year dialogs, and are saved
     * again when the back button or back key leaves the screen.
     */
    public int mYear, mMonth, mDay;
    /**
     * Label inside the period popup that shows the pending period. It is rebound each time the
     * popup opens, and the OK handlers of the date, week, month and year dialogs write to it, so
     * those dialogs expect the popup to have been opened first.
     */
    private TextView textObj2;
    /**
     * layout is the period popup, inflated again on every opening and read later by the start and
     * end time dialogs and by setupListViewAdapter. layout2 holds whichever of the branch or
     * company dialog was opened last, and layout3 is the period-type dialog that checkBtnStatus
     * searches for its images.
     */
    private View layout, layout2,layout3;
    /**
     * The table header row goes into visitor_linear_showDetailList and the data rows into
     * visitor_showDetailList, so the two are cleared and filled separately.
     */
    private LinearLayout visitor_linear_showDetailList, visitor_showDetailList;
    private FrameLayout visitor_summary_container;
    /**
     * Has-data flag of the last parsed report. It is unboxed in the report callbacks, so
     * jsonParserCallVisitor must set it before it is read.
     */
    private Boolean CheckHaveData;
    /**
     * Holds the chips of the selected branches shown in the period popup; every
     * setupListViewAdapter call replaces it with an empty adapter.
     */
    private ListViewAdapter adapter;
    private ListView lstView1, lstView2;
    /**
     * Scratch reference reused while building branch rows; each loop stores a fresh map in it.
     */
    private HashMap<String, String> map;
    /**
     * MyArrList lines up with branch shifted by one, so list index i is branch row i + 1.
     * MyArrList2 lines up with companyNameList index for index. Each row holds a display name and
     * an "ImagePath" of status_select or status_no_select.
     */
    private ArrayList<HashMap<String, String>> MyArrList, MyArrList2;
    /**
     * These are indices into PICKER_DISPLAY_HOUR and PICKER_DISPLAY_MIN, set by pickers that run 0
     * to 23 and 0 to 59, and they are turned into text only by looking up those label arrays.
     */
    private int startHour, startMin, endHour, endMin;
    private SharedPref sf;
    private String prefix_url;
    private String dateStr, companyName, companyID;
    /**
     * In branch, row 0 column 0 holds the branch count as a string, and rows 1 to count hold the
     * branch id, name and a "t"/"f" selection flag. companyNameList rows hold id, name and flag.
     * branchOfCompany rows hold branch id, name and owning company id, which the change-company
     * handler matches.
     */
    private String[][] branchOfCompany, branch = null, companyNameList;
    /**
     * Counts successful initial downloads; the shared loading dialog closes when it reaches 4,
     * that is three calendars plus the report. A failed request does not add to it.
     */
    private int CheckFinishdownload = 0;
    /**
     * currentYear indexes yearStr and the three week slots: 0 is two years back, 1 last year, 2
     * this year. currentWeek indexes the week arrays of that slot.
     */
    private int currentYear = 2, currentWeek;
    /**
     * One-hot period type: index 0 is date, 1 week, 2 month and 3 year. The Apply and label code
     * act on the first index holding 1, and checkBtnStatus moves that single 1.
     */
    private int checkStatus[] = {1, 0, 0, 0};
    /**
     * The suffix 1, 2 or 3 of each week array matches slot 0, 1 or 2 of yearStr. Each array is
     * filled by its own calendar download and stays null until that download succeeds.
     */
    private String[] yearStr, weekCategories1, weekCategories2, weekCategories3,
            weekStart1, weekStart2, weekStart3,
            weekEnd1, weekEnd2, weekEnd3,
            PICKER_DISPLAY_MONTHS_NAMES, PICKER_DISPLAY_HOUR, PICKER_DISPLAY_MIN;
    /**
     * numWeek[k] is the number of weeks in slot k and sets the upper bound of the week picker for
     * that year.
     */
    private int[] numWeek;

    /**
     * The last parsed report: categories labels each entry of dataIn, dataOut and dataInside in
     * the same order, and totalIn and totalOut feed the Total row of the tables.
     */
    private String[] categories;
    private int[] dataIn, dataOut, dataInside;
    private Integer totalIn, totalOut;
    /**
     * Read from the "iwpc_root_login" preferences; when true the company tables are loaded and the
     * popup gets a working change-company row.
     */
    private Boolean root_login;

    /**
     * Bounds of the year pickers in the date, month and year dialogs.
     */
    private final int MIN_YEAR = 1970;
    private final int MAX_YEAR = 2099;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_summary);

// Initial Picker Value
        InitialPickerValue initPick = new InitialPickerValue();
        // These label arrays are indexed by picker value. The time dialogs and the request strings
        // look labels up by index, so the hour array needs 24 entries and the minute array 60.
        PICKER_DISPLAY_MONTHS_NAMES = initPick.getMonthPicker();
        PICKER_DISPLAY_HOUR = initPick.getHour();
        PICKER_DISPLAY_MIN = initPick.getMinute();

        //บันทึกข้อมูลในอดีต
        sf = new SharedPref(getApplicationContext());
        //context ให้ใส่ getApplicationContext หรือ this ได้
        prefix_url = sf.getPrefixUrl();
        Log.e("prefix_url", prefix_url);
        // Restores the time window, date and week position written by the back button or
        // onBackPressed on an earlier visit.
        startHour = sf.getTimePeriod("iwpc_startHour");
        startMin = sf.getTimePeriod("iwpc_startMin");
        endHour = sf.getTimePeriod("iwpc_endHour");
        endMin = sf.getTimePeriod("iwpc_endMin");
        mYear = sf.getDateVariable("iwpc_year");
        mMonth = sf.getDateVariable("iwpc_month");
        mDay = sf.getDateVariable("iwpc_day");

        // The restored week is checked against the current-year calendar only once the third
        // download below has finished.
        currentYear = sf.getCurrentYearWeek("iwpc_currentyear");
        currentWeek = sf.getCurrentYearWeek("iwpc_currentweek");
        //เตรียมข้อมูลจาก local data base
        LoadInitialData loadInitialData = new LoadInitialData(getApplicationContext());
        // Branch table read from local storage in the row 0 count layout described at the field.
        branch = loadInitialData.getBranchData();
        SharedPreferences sp_root = getSharedPreferences("iwpc_root_login", Context.MODE_PRIVATE);
        // A missing key reads as false, so the screen behaves as a normal login unless the flag
        // was saved.
        root_login = sp_root.getBoolean("root_login", false);

        if (root_login) {//กรณี Super User เปิดข้อมูลของ Company มาให้ด้วย
            // The company tables are loaded only for a root login; otherwise they stay null, and
            // every later use of them is inside a root_login check.
            companyNameList = loadInitialData.getCompanyNameList();
            branchOfCompany = loadInitialData.getBranchOfCompany();
            MyArrList2 = new ArrayList<>();
            for (String[] aCompanyNameList : companyNameList) {
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("company", aCompanyNameList[1]);
                // The third column marks the chosen company with "t"; any other value is shown as
                // not selected.
                if (aCompanyNameList[2].compareTo("t") == 0) {
                    map2.put("ImagePath", "status_select");
                } else {
                    map2.put("ImagePath", "status_no_select");
                }
                MyArrList2.add(map2);
            }
        }


        //Company,Branch list
        Intent intent = getIntent();
        companyName = intent.getStringExtra("companyName");
        companyID = intent.getStringExtra("companyID");


        // Builds the branch picker rows from the full branch table. For a root login this list is
        // thrown away below and rebuilt from the chosen company's branches.
        MyArrList = new ArrayList<>();
        // Row 0 holds the count, so data rows are 1 to count and are read as i + 1.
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

        if (root_login) {//ด้วยที่เป็น Super User ข้อมูล company เหลือ company เดียว ให้แสดงสาขาตาม company ที่เลือก
            // The result replaces branch, so every later use, including the branch list saved on
            // exit, works on this table rather than the one loaded above.
            branch = loadInitialData.getBranchOfCompanySelect(branch, companyNameList, branchOfCompany);
            MyArrList = new ArrayList<>();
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
        //transformation branchID string for parameter
        String tempBIDStr = "";
        // Joins the ids of selected branches with commas for the report request. Example: selected
        // ids 3 and 7 build "3,7,".
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";
            }
        }
        // Drops the trailing comma, so "3,7," becomes "3,7". With no branch selected the string is
        // empty, and Math.max keeps the end index at 0 rather than -1.
        tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));

        //Title
        DatePeriod dp = new DatePeriod();
        // Zero-padded date string used in the title and as both the start and the end date of the
        // first report request.
        dateStr = dp.getDateWithZero(mYear, mMonth, mDay);
        TextView textObj = (TextView) findViewById(R.id.txt_date);
        textObj.setText("DATE : " + dateStr + "  ");


// กำหนดปีเป็น String สำหรับ week dialog
        Calendar c = Calendar.getInstance();
        // Year labels for the week picker, oldest first: with the device clock in year Y they are
        // Y-2, Y-1 and Y. Their indices are the values currentYear takes.
        yearStr = new String[3];
        yearStr[0] = String.valueOf(c.get(Calendar.YEAR) - 2);
        yearStr[1] = String.valueOf(c.get(Calendar.YEAR) - 1);
        yearStr[2] = String.valueOf(c.get(Calendar.YEAR));


        //Find id inflater
        visitor_summary_container = (FrameLayout) findViewById(R.id.visitor_summary_container);
        visitor_linear_showDetailList = (LinearLayout) findViewById(R.id.visitor_linear_showDetailList);
        visitor_showDetailList = (LinearLayout) findViewById(R.id.visitor_showDetailList);

        //loading
        AlertDialog.Builder loading = new AlertDialog.Builder(this);
        // One loading dialog is shared by all four initial requests. A success closes it when the
        // counter reaches 4, any failure closes it at once, and the report callback also closes it
        // if the fragment commit throws.
        LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) this.findViewById(R.id.view));
        loading.setView(dateLayout);
        loading.create();
        final AlertDialog dlg = loading.show();
        // A transparent window background leaves only the loading layout visible.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This stops touches outside from dismissing the loader; it does not block the back key.
        dlg.setCanceledOnTouchOutside(false);

// ดึงข้อมูลสัปดาห์จาก Server
        numWeek = new int[3];
        // Start time for the elapsed-time log lines each callback writes.
        final long startTime = System.currentTimeMillis();
        final GetParameter getData = new GetParameter();

        //Max1
        String urlWeeks = prefix_url + "/pc/weeksAndroid";
        // All three calendar requests post to the same URL and differ only in the year sent. The
        // client arguments are the library's fix-no-response flag off, port 80 for HTTP and 443
        // for HTTPS.
        AsyncHttpClient clientWeek = new AsyncHttpClient(false, 80, 443);
        // 60000 ms gives each request 60 seconds before the failure callback runs.
        clientWeek.setTimeout(60000);
        // Slot 0 of the week data is the calendar for yearStr[0], slot 1 for yearStr[1] and
        // slot 2 for yearStr[2]. Each callback writes only its own slot, so completion order
        // does not matter.
        RequestParams paramsWeek = getData.getweekCalParameter(yearStr[0], companyID);
        // The String form of onSuccess receives the response body as text. The library posts
        // callbacks to the looper of the thread that built the handler, here the main thread, so
        // the view and field updates below run on the UI thread.
        clientWeek.post(urlWeeks, paramsWeek, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"

                Log.e("response Max1", response);
                // A fresh parser per callback; its getters are read only after
                // jsonParseWeekCalendar has run on this response.
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseWeekCalendar(response);

                weekCategories1 = jsonParser.getWeekCategories();
                numWeek[0] = jsonParser.getNumWeek();
                weekStart1 = jsonParser.getWeekStart();
                weekEnd1 = jsonParser.getWeekEnd();

                // Any three calendar successes plus the report success make four, whatever order
                // they finish in.
                CheckFinishdownload++;
                if (CheckFinishdownload >= 4) {
                    dlg.cancel();
                }

                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                Log.e("running time1", String.valueOf(totalTime));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Shows the download-failed dialog and closes the loader at once, even while other
                // requests are still pending. The counter is not advanced, and later successes
                // still fill their own slots.
                new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                dlg.cancel();

                long endTime = System.currentTimeMillis();

                Log.e("running time1.1", String.valueOf(endTime - startTime));


            }
        });

        //Max2
        AsyncHttpClient clientWeek2 = new AsyncHttpClient(false, 80, 443);
        clientWeek2.setTimeout(60000);
        // Second calendar request, for yearStr[1], written into slot 1.
        RequestParams paramsWeek2 = getData.getweekCalParameter(yearStr[1], companyID);
        clientWeek2.post(urlWeeks, paramsWeek2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"

                Log.e("response Max2", response);
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseWeekCalendar(response);

                weekCategories2 = jsonParser.getWeekCategories();
                numWeek[1] = jsonParser.getNumWeek();
                weekStart2 = jsonParser.getWeekStart();
                weekEnd2 = jsonParser.getWeekEnd();

                CheckFinishdownload++;
                if (CheckFinishdownload >= 4) {
                    dlg.cancel();
                }


                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                Log.e("running time2", String.valueOf(totalTime));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Same failure handling as the first calendar: failed dialog, loader closed,
                // counter unchanged.
                new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                dlg.cancel();

                long endTime = System.currentTimeMillis();

                Log.e("running time2.2", String.valueOf(endTime - startTime));

            }
        });

        //Max3
        AsyncHttpClient clientWeek3 = new AsyncHttpClient(false, 80, 443);
        clientWeek3.setTimeout(60000);
        // Third calendar request, for yearStr[2]. Only its callback resolves a week that was not
        // saved.
        RequestParams paramsWeek3 = getData.getweekCalParameter(yearStr[2], companyID);
        clientWeek3.post(urlWeeks, paramsWeek3, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"

                Log.e("response Max3", response);
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseWeekCalendar(response);

                weekCategories3 = jsonParser.getWeekCategories();
                numWeek[2] = jsonParser.getNumWeek();
                weekStart3 = jsonParser.getWeekStart();
                weekEnd3 = jsonParser.getWeekEnd();

                CheckFinishdownload++;
                if (CheckFinishdownload >= 4) {
                    dlg.cancel();
                }


                // 55 means no saved week: pick the week that contains today
                if (currentWeek == 55) {
                    // Both formats use the same pattern, so the start and end strings and today
                    // are compared at day precision.
                    String myFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                    try {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date today = Calendar.getInstance().getTime();
                        // Formatting today and parsing it back drops the time of day, so today
                        // compares equal to a week whose start or end string is today's date.
                        String strToday = df.format(today);
                        for (int i = 0; i < weekCategories3.length; i++) {
                            // Only slot 2, the calendar for the current year, is searched, and
                            // the first matching week wins. If no week contains today,
                            // currentWeek keeps its value.
                            if ((sdf.parse(strToday).after(sdf.parse(weekStart3[i])) || sdf.parse(strToday).equals(sdf.parse(weekStart3[i]))) &&
                                    (sdf.parse(strToday).before(sdf.parse(weekEnd3[i])) || sdf.parse(strToday).equals(sdf.parse(weekEnd3[i])))) {
                                currentWeek = i;
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                Log.e("running time3", String.valueOf(totalTime));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Same failure handling as the other calendar requests.
                new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                dlg.cancel();
                long endTime = System.currentTimeMillis();
                Log.e("running time3.3", String.valueOf(endTime - startTime));


            }

        });

//        JSON Report
        Log.e("pass", "pass");
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        // Report endpoint shared by the first load and by every Apply.
        String url = prefix_url + "/pc/report";
        // Times are sent as picker labels: startHour 8 and startMin 30 send PICKER_DISPLAY_HOUR[8]
        // + ":" + PICKER_DISPLAY_MIN[30].
        String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
        String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];
        // Argument order as passed here: start date, report kind, end time, branch ids, period
        // type, end date, start time. For a single date, both dates are dateStr.
        RequestParams params = getData.getReportParameter(dateStr, "visitor", timeEnd, tempBIDStr, "date", dateStr, timeStart);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Fills the shared report fields, which must happen before CheckHaveData is read
                // on the next line.
                jsonParserCallVisitor(response);
                Log.e("response\u00a0Max4", response);
                //remove view
                if (CheckHaveData) {
                    // Clears the old chart and both table containers so the new rows do not stack
                    // on earlier ones.
                    visitor_summary_container.removeAllViews();
                    visitor_linear_showDetailList.removeAllViews();
                    visitor_showDetailList.removeAllViews();

                    try {
                        // checkStatus goes to the fragment along with the labels and IN series; on
                        // the first load it still marks the date type. If the commit throws, the
                        // loader closes and the table below is still built.
                        getSupportFragmentManager().beginTransaction().replace(R.id.visitor_summary_container,
                                new PlaceholderFragment().newInstance(categories, dataIn, checkStatus)).commit();
                    } catch (Exception e) {
                        dlg.cancel();
                        Log.e("stop download", String.valueOf(e));
                    }
                    // The first load is always for a single date, so the four-column table is
                    // used.
                    showVisitorPanelDate();

                    long endTime = System.currentTimeMillis();
                    Log.e("running time4", String.valueOf(endTime - startTime));

                }

                // A successful report counts toward the four whether or not it held data.
                CheckFinishdownload++;
                if (CheckFinishdownload >= 4) {
                    dlg.cancel();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                dlg.cancel();

                // Logs the failure message after the failed dialog and loader handling above.
                Log.e("running time4.4", e.getMessage());
            }
        });


        final android.app.AlertDialog.Builder popDialog;
        // The three builders and inflaters are reused on every opening of the popup and its
        // sub-dialogs, and each setView replaces the view before create.
        popDialog = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog2 = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
//LinearLayout Popup
        //ShowPopup

        ImageButton btnDate = (ImageButton) findViewById(R.id.img_btn_date);

        // findViewById returns null when the layout lacks the button, so the whole popup wiring is
        // skipped in that case.
        if (btnDate != null) {
            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    // Inflated again on each opening and kept in the layout field, so later
                    // handlers such as the time dialogs act on the popup now showing.
                    layout = inflater.inflate(R.layout.activity_popup,
                            (ViewGroup) findViewById(R.id.layout_popup));

                    popDialog.setView(layout);

                    // The window attributes are changed after show so that the dialog's window
                    // exists; its width is set to fill the screen.
                    final android.app.AlertDialog alert = popDialog.create();
                    alert.show();
                    Window window = alert.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wlp);


                    //Accept Button
                    Button btnApply = (Button) layout.findViewById(R.id.btn_apply);
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("Accept ", "Period change");


                            // Recomputed here because the branch selection may have changed since
                            // onCreate; the trailing comma is trimmed as in onCreate.
                            String tempBIDStr = "";

                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                if (branch[i + 1][2].compareTo("t") == 0) {
                                    tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";
                                }
                            }
                            tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));
                            Log.e("tempBIDStr", tempBIDStr);

                            // Declared final so the inner callbacks can capture it.
                            final String url = prefix_url + "/pc/report";

                            // Not zero-padded: mMonth 2 and mDay 5 in year Y give "Y-3-5", with
                            // the month shifted from 0-based.
                            String tempDateStr = mYear + "-" + (mMonth + 1) + "-" + mDay;

                            //loading
                            AlertDialog.Builder loading = new AlertDialog.Builder(Visitor_Summary.this);
                            LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
                            loading.setView(dateLayout);
                            loading.create();
                            final AlertDialog dlg = loading.show();
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlg.setCanceledOnTouchOutside(false);

                            // Final copies of the time window as it stands when Apply is pressed,
                            // captured by the callbacks.
                            final String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
                            final String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];
                            // Only the first type marked in checkStatus is requested;
                            // checkBtnStatus keeps the array one-hot.
                            if (checkStatus[0] == 1) {

                                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                client.setTimeout(60000);
                                // Single-date request: tempDateStr is both the start and the end
                                // date.
                                RequestParams params = getData.getReportParameter(tempDateStr, "visitor", timeEnd, tempBIDStr, "date", tempDateStr, timeStart);
                                Log.e("parameter", params.toString());

                                client.post(url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // Unlike the first load, an empty result here replaces
                                        // both areas with NO DATA panels through createEmpty.
                                        jsonParserCallVisitor(response);

                                        //remove view
                                        if (CheckHaveData) {
                                            visitor_summary_container.removeAllViews();
                                            visitor_linear_showDetailList.removeAllViews();
                                            visitor_showDetailList.removeAllViews();

                                            try {
                                                getSupportFragmentManager().beginTransaction().replace(R.id.visitor_summary_container,
                                                        new PlaceholderFragment().newInstance(categories, dataIn, checkStatus)).commit();
                                            } catch (Exception e) {
                                                dlg.cancel();
                                            }
                                            showVisitorPanelDate();

                                        } else {
                                            createEmpty();

                                        }
                                        // Closes the loader in both the data and the no-data
                                        // branch.
                                        dlg.cancel();

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                                        dlg.cancel();
                                        // Logs the HTTP status and message of the failed refresh.
                                        Log.e("Refresh", "Fail : " + statusCode + " " + e.getMessage());
                                    }
                                });

                                // The title changes as soon as the request is sent, before any
                                // response, and keeps the new period even if the request fails.
                                TextView showText = (TextView) findViewById(R.id.txt_date);
                                showText.setText("DATE : " + new DatePeriod().getDateWithZero(mYear, mMonth, mDay));
                                showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                            } else if (checkStatus[1] == 1) {

                                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                client.setTimeout(60000);

                                RequestParams params = null;


                                // currentYear picks the slot, and the week's start and end strings
                                // come from that slot's arrays at currentWeek. With a value
                                // outside 0 to 2, params stays null.
                                if (currentYear == 0) {
                                    params = getData.getReportParameter(weekStart1[currentWeek], "visitor", timeEnd, tempBIDStr, "week", weekEnd1[currentWeek], timeStart);

                                } else if (currentYear == 1) {
                                    params = getData.getReportParameter(weekStart2[currentWeek], "visitor", timeEnd, tempBIDStr, "week", weekEnd2[currentWeek], timeStart);

                                } else if (currentYear == 2) {
                                    params = getData.getReportParameter(weekStart3[currentWeek], "visitor", timeEnd, tempBIDStr, "week", weekEnd3[currentWeek], timeStart);

                                }


                                client.post(url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        jsonParserCallVisitor(response);

                                        //remove view
                                        if (CheckHaveData) {
                                            visitor_summary_container.removeAllViews();
                                            visitor_linear_showDetailList.removeAllViews();
                                            visitor_showDetailList.removeAllViews();

                                            try {
                                                getSupportFragmentManager().beginTransaction().replace(R.id.visitor_summary_container,
                                                        new PlaceholderFragmentWeek().newInstance(dataIn)).commit();
                                            } catch (Exception e) {
                                                dlg.cancel();
                                            }
                                            showVisitorPanelWMY();

                                        } else {
                                            createEmpty();
                                        }
                                        dlg.cancel();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                                        dlg.cancel();
                                    }
                                });

                                TextView showText = (TextView) findViewById(R.id.txt_date);
                                // Title for a week: the year label and the week label, as in
                                // yearStr[2] + " - " + weekCategories3[currentWeek].
                                if (currentYear == 0) {
                                    showText.setText(yearStr[currentYear] + " - " + weekCategories1[currentWeek]);
                                } else if (currentYear == 1) {
                                    showText.setText(yearStr[currentYear] + " - " + weekCategories2[currentWeek]);
                                } else if (currentYear == 2) {
                                    showText.setText(yearStr[currentYear] + " - " + weekCategories3[currentWeek]);
                                }

                                showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


                            } else if (checkStatus[2] == 1) {


                                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                client.setTimeout(60000);
                                RequestParams params = null;
                                // Month request: the start and end strings come from DatePeriod
                                // for mYear and the 0-based mMonth.
                                params = getData.getReportParameter(new DatePeriod().getPeriodStart(mYear, mMonth), "visitor", timeEnd, tempBIDStr, "month", new DatePeriod().getPeriodEnd(mYear, mMonth), timeStart);

                                client.post(url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        jsonParserCallVisitor(response);

                                        //remove view
                                        if (CheckHaveData) {
                                            visitor_summary_container.removeAllViews();
                                            visitor_linear_showDetailList.removeAllViews();
                                            visitor_showDetailList.removeAllViews();

                                            try {
                                                getSupportFragmentManager().beginTransaction().replace(R.id.visitor_summary_container,
                                                        new PlaceholderFragment().newInstance(categories, dataIn, checkStatus)).commit();
                                            } catch (Exception e) {
                                                dlg.cancel();
                                            }

                                            showVisitorPanelWMY();

                                        } else {
                                            createEmpty();

                                        }
                                        dlg.cancel();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                                        dlg.cancel();
                                    }
                                });


                                TextView showText = (TextView) findViewById(R.id.txt_date);

                                // DateFormatSymbols gives full month names in the default locale,
                                // indexed by the 0-based mMonth, so 0 shows the first month's
                                // name.
                                showText.setText("MONTH : " + String.valueOf(mYear) + "-" + (new DateFormatSymbols().getMonths()[mMonth]));

                                showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                            } else if (checkStatus[3] == 1) {

                                // The year request spans its first to last day: mYear + "-01-01"
                                // to mYear + "-12-31".
                                String periodStart = mYear + "-01-01";
                                String periodEnd = mYear + "-12-31";

                                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                client.setTimeout(60000);
                                RequestParams params = getData.getReportParameter(periodStart, "visitor", timeEnd, tempBIDStr, "year", periodEnd, timeStart);
                                client.post(url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        jsonParserCallVisitor(response);


                                        //remove view
                                        if (CheckHaveData) {
                                            visitor_summary_container.removeAllViews();
                                            visitor_linear_showDetailList.removeAllViews();
                                            visitor_showDetailList.removeAllViews();

                                            try {
                                                // Same chart handling as the date and month types,
                                                // with the two-column table below.
                                                getSupportFragmentManager().beginTransaction().replace(R.id.visitor_summary_container,
                                                        new PlaceholderFragment().newInstance(categories, dataIn, checkStatus)).commit();
                                            } catch (Exception e) {
                                                dlg.cancel();
                                                Log.e("stop download", String.valueOf(e));
                                            }
                                            showVisitorPanelWMY();

                                        } else {
                                            createEmpty();

                                        }
                                        dlg.cancel();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        new DownloadFailDialog().downloadFailDialog(Visitor_Summary.this);
                                        dlg.cancel();
                                    }
                                });

                                TextView showText = (TextView) findViewById(R.id.txt_date);

                                showText.setText("YEAR : " + String.valueOf(mYear));

                                showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                            }


                            // The popup closes right after the request is sent; the results arrive
                            // in the main screen.
                            alert.cancel(); //ปิด popup

                        } //closed onClick


                    });

                    //Close Button
                    ImageButton imbClose = (ImageButton) layout.findViewById(R.id.btn_close);
                    // Closing without Apply sends nothing, but values already chosen in the
                    // sub-dialogs stay in the fields for the next Apply.
                    imbClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alert.cancel();

                        }
                    });


                    //changeCompany
//กำหนดข้อมูล company ที่จะแสดง
                    final TextView textcompanyName = (TextView) layout.findViewById(R.id.companyName);
                    // Starts with the name passed in the Intent; for a root login it is replaced
                    // by the first company flagged "t".
                    textcompanyName.setText(companyName);

                    if (root_login) {

                        for (String[] aCompanyNameList : companyNameList) {
                            if (aCompanyNameList[2].compareTo("t") == 0) {
                                textcompanyName.setText(aCompanyNameList[1]);
                                break;
                            }
                        }

                    }

                    // Rebinds the shared label to this popup instance so the dialog OK handlers
                    // write here.
                    textObj2 = (TextView) layout.findViewById(R.id.showDate);

                    final TextView dateTypeText = (TextView) layout.findViewById(R.id.dateType);
                    // Labels indexed the same way as checkStatus.
                    final String dataTypeStr[] = {"Date", "Week", "Month", "Year"};
                    // Shows the pending period in the popup using the same text forms as the main
                    // title.
                    if (checkStatus[0] == 1) {
                        dateTypeText.setText(dataTypeStr[0]);
                        textObj2.setText("" + new DatePeriod().getDateWithZero(mYear, mMonth, mDay));
                    } else if (checkStatus[1] == 1) {
                        dateTypeText.setText(dataTypeStr[1]);
                        if (currentYear == 0) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories1[currentWeek]);
                        } else if (currentYear == 1) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories2[currentWeek]);
                        } else if (currentYear == 2) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories3[currentWeek]);
                        }
                    } else if (checkStatus[2] == 1) {
                        dateTypeText.setText(dataTypeStr[2]);
                        textObj2.setText("" + String.valueOf(mYear) + "-" + (new DateFormatSymbols().getMonths()[mMonth]));
                    } else if (checkStatus[3] == 1) {
                        dateTypeText.setText(dataTypeStr[3]);
                        textObj2.setText("" + String.valueOf(mYear));
                    }


                    if (root_login) {


                        // Only a root login wires this row, because the company tables exist only
                        // then.
                        RelativeLayout changeCompany = (RelativeLayout) layout.findViewById(R.id.btn_changeCompany);
                        changeCompany.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shares the layout2 field with the branch dialog; whichever
                                // opened last is held there.
                                layout2 = inflater3.inflate(R.layout.activity_change_company, (ViewGroup) layout.findViewById(R.id.changeCompany));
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


                                // The company list is drawn from MyArrList2, which lines up with
                                // companyNameList.
                                lstView2 = (ListView) layout2.findViewById(R.id.listViewcompany);
                                lstView2.setAdapter(new ListViewAdapter2(Visitor_Summary.this, MyArrList2, "company"));
                                registerForContextMenu(lstView2);
                                lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                        // Finds the company chosen now; with no break, the last
                                        // row flagged "t" wins.
                                        int oldPosition = 0;
                                        for (int i = 0; i < companyNameList.length; i++) {
                                            if (companyNameList[i][2].compareTo("t") == 0) {
                                                oldPosition = i;
                                            }
                                        }

                                        // Tapping the company already chosen changes nothing.
                                        if (oldPosition != position) {
                                            // Flags are swapped only when the tapped row is "f",
                                            // and then the dialog closes.
                                            if (companyNameList[position][2].compareTo("f") == 0) {
                                                //new select
                                                MyArrList2.get(position).put("ImagePath", "status_select");
                                                companyNameList[position][2] = "t";

                                                //old select
                                                MyArrList2.get(oldPosition).put("ImagePath", "status_no_select");
                                                companyNameList[oldPosition][2] = "f";
                                                alert.cancel();
                                            }
                                            // The list view is given the current branch rows under
                                            // the "branch" key after the swap.
                                            lstView2.setAdapter(new ListViewAdapter2(Visitor_Summary.this, MyArrList, "branch"));
                                            registerForContextMenu(lstView2);
                                            textcompanyName.setText(companyNameList[position][1]);
                                            // This local id shadows the field and is matched
                                            // against column 2 of branchOfCompany.
                                            String companyID = companyNameList[position][0];

                                            // A counting pass sizes the new table: 3 matching
                                            // branches give a 4-by-3 array with branch[0][0] set
                                            // to "3".
                                            int countBranch = 0;
                                            for (String[] ss : branchOfCompany) {
                                                if (ss[2].compareTo(companyID) == 0) {
                                                    countBranch++;
                                                }
                                            }

                                            branch = new String[countBranch + 1][3];
                                            branch[0][0] = String.valueOf(countBranch);
                                            // The second pass fills rows 1 to count in
                                            // branchOfCompany order; of row 0, only column 0 is
                                            // set.
                                            countBranch = 1;
                                            for (String[] aBranchOfCompany : branchOfCompany) {
                                                if (aBranchOfCompany[2].compareTo(companyID) == 0) {
                                                    branch[countBranch][0] = aBranchOfCompany[0];
                                                    branch[countBranch][1] = aBranchOfCompany[1];
                                                    // The company's first branch is selected and the
                                                    // rest are not, so the new table starts with exactly
                                                    // one selected branch when the company has any.
                                                    if (countBranch == 1) {
                                                        branch[countBranch][2] = "t";
                                                    } else {
                                                        branch[countBranch][2] = "f";
                                                    }
                                                    countBranch++;
                                                }
                                            }

                                            // Rebuilds the popup's chip list from the new table;
                                            // the chips read branch directly, so they do not wait
                                            // for the rows below.
                                            setupListViewAdapter();
                                            addSelectedBranches();
                                            // Rebuilds the branch picker rows to match the new
                                            // table, keeping list index i aligned with branch row
                                            // i + 1.
                                            MyArrList = new ArrayList<>();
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


                    //dialog dateType
                    final android.app.AlertDialog.Builder popDialog31;
                    // One builder and inflater serve every tap on the period-type row.
                    popDialog31 = new android.app.AlertDialog.Builder(Visitor_Summary.this);
                    final LayoutInflater inflater31 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    RelativeLayout btndateTypeSwitch = (RelativeLayout) layout.findViewById(R.id.dateTypeSwitch);
                    btndateTypeSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // layout3 must be set before checkBtnStatus runs below, because that
                            // method looks its images up in layout3.
                            layout3 = inflater31.inflate(R.layout.activity_dialog2, (ViewGroup) layout.findViewById(R.id.layout_dialog2));
                            popDialog31.setView(layout3);

                            final android.app.AlertDialog alert3 = popDialog31.create();
                            alert3.show();

                            WindowManager.LayoutParams lp = new  WindowManager.LayoutParams();
                            lp.copyFrom(alert3.getWindow().getAttributes());
                            // Fixed width of 350 dp converted to pixels: at a density of 2.0 this
                            // is 700 px. The attributes are copied first so that only the width
                            // changes.
                            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());

                            alert3.getWindow().setAttributes(lp);


                            // Highlights the current type; calling checkBtnStatus with the index
                            // already marked leaves checkStatus as it was.
                            for (int i = 0; i < 4; i++) {
                                if (checkStatus[i] == 1) {
                                    checkBtnStatus(i);
                                    break;
                                }
                            }


                            RelativeLayout relativeLayout1 = (RelativeLayout) layout3.findViewById(R.id.dialog2_1);
                            RelativeLayout relativeLayout2 = (RelativeLayout) layout3.findViewById(R.id.dialog2_2);
                            RelativeLayout relativeLayout3 = (RelativeLayout) layout3.findViewById(R.id.dialog2_3);
                            RelativeLayout relativeLayout4 = (RelativeLayout) layout3.findViewById(R.id.dialog2_4);


                            // Each tap calls checkBtnStatus, which writes checkStatus at once.
                            // Apply below only refreshes the popup labels, and closing the dialog
                            // another way keeps the new type.
                            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkBtnStatus(0);
                                }
                            });
                            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkBtnStatus(1);
                                }
                            });
                            relativeLayout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkBtnStatus(2);
                                }
                            });
                            relativeLayout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkBtnStatus(3);
                                }
                            });

                            Button btnApplyDialog2 = (Button) layout3.findViewById(R.id.btn_apply3);
                            btnApplyDialog2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // No break is needed because checkStatus holds a single 1.
                                    for (int i = 0; i < 4; i++) {
                                        if (checkStatus[i] == 1) {
                                            dateTypeText.setText(dataTypeStr[i]);
                                        }
                                    }

                                    // Redraws the pending-period label for the type just chosen,
                                    // using the same forms as the popup's opening labels.
                                    if (checkStatus[0] == 1) {
                                        textObj2.setText("" + new DatePeriod().getDateWithZero(mYear, mMonth, mDay));
                                    } else if (checkStatus[1] == 1) {
                                        if (currentYear == 0) {
                                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories1[currentWeek]);
                                        } else if (currentYear == 1) {
                                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories2[currentWeek]);
                                        } else if (currentYear == 2) {
                                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories3[currentWeek]);
                                        }
                                    } else if (checkStatus[2] == 1) {
                                        textObj2.setText("" + String.valueOf(mYear) + "-" + (new DateFormatSymbols().getMonths()[mMonth]));
                                    } else if (checkStatus[3] == 1) {
                                        textObj2.setText("" + String.valueOf(mYear));
                                    }
                                    alert3.cancel();
                                }
                            });


                        }
                    });


                    //showDate
                    RelativeLayout btnDate2 = (RelativeLayout) layout.findViewById(R.id.btn_date2);
                    btnDate2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the picker for the marked type; ids 0 to 3 match both the
                            // checkStatus index and the onCreateDialog cases.
                            for (int i = 0; i < 4; i++) {
                                if (checkStatus[i] == 1) {
                                    showDialog(i);
                                }
                            }

                        }
                    });

                    //showStartTime
                    TextView startTimeText = (TextView) layout.findViewById(R.id.startTime);
                    // Shows the start time as labels looked up by index; a tap opens dialog id 4.
                    startTimeText.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                    startTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(4);
                        }
                    });

                    //showEndTime
                    TextView endTimeText = (TextView) layout.findViewById(R.id.endTime);
                    // Same for the end time, which opens dialog id 5.
                    endTimeText.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                    endTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(5);
                        }
                    });

                    // Fills the chip list with the branches selected now each time the popup
                    // opens.
                    setupListViewAdapter();
                    addSelectedBranches();


                    //select branch

                    Button btnAdd = (Button) layout.findViewById(R.id.EnterPays_addAtomPayment);
                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Branch dialog; it shares the layout2 field with the company dialog.
                            layout2 = inflater2.inflate(R.layout.activity_dialog, (ViewGroup) layout.findViewById(R.id.layout_dialog));
                            popDialog2.setView(layout2);


                            final android.app.AlertDialog alert2 = popDialog2.create();

                            alert2.show();


                            Window window = alert2.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            window.setAttributes(wlp);


                            //Apply Button Service
                            Button btnApply2 = (Button) layout2.findViewById(R.id.btn_apply2);
                            btnApply2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Branch flags were already changed by the row taps, so Apply
                                    // only closes the dialog and rebuilds the chips from branch.
                                    alert2.cancel();
                                    setupListViewAdapter();
                                    addSelectedBranches();
                                }
                            });


                            lstView1 = (ListView) layout2.findViewById(R.id.listViewBranch2);
                            // The rows come from MyArrList, which lines up with branch shifted by
                            // one.
                            lstView1.setAdapter(new ListViewAdapter2(Visitor_Summary.this, MyArrList, "branch"));
                            registerForContextMenu(lstView1);
                            lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // Counts the branches selected now.
                                    int j = 0;
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        if (branch[i + 1][2].compareTo("t") == 0) {
                                            j++;
                                        }
                                    }
                                    // An unselected tapped row forces j to 2, so selecting a
                                    // branch always passes the check below.
                                    if (branch[position + 1][2].compareTo("f") == 0) {
                                        j = 2;
                                    }
                                    // Deselecting is allowed only while more than one branch is
                                    // selected: with one selected and that row tapped, j is 1 and
                                    // nothing changes.
                                    if (j > 1) {
                                        if (branch[position + 1][2].compareTo("t") == 0) {
                                            MyArrList.get(position).put("ImagePath", "status_no_select");
                                            branch[position + 1][2] = "f";
                                            ImageView imgv;
                                            // Only the tapped row's image is changed in place,
                                            // while MyArrList is updated so that later adapter
                                            // rebuilds show the same state.
                                            imgv = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imgv.setImageResource(R.drawable.status_no_select);
                                        } else {
                                            MyArrList.get(position).put("ImagePath", "status_select");
                                            branch[position + 1][2] = "t";
                                            ImageView imgv;
                                            imgv = (ImageView) v.findViewById(R.id.ColImgPath);
                                            imgv.setImageResource(R.drawable.status_select);
                                        }

                                        // Registered again after the change, as the other list
                                        // handlers do.
                                        registerForContextMenu(lstView1);
                                    }


                                }
                            });




                            /*
                            Select All and Clear All
                             */

                            ImageButton imageButton2 = (ImageButton) layout2.findViewById(R.id.btnAll);

                            assert imageButton2 != null;

                            imageButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Marks every branch selected in both the table and the list
                                    // rows, then rebuilds the adapter to redraw them all.
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {

                                        MyArrList.get(i).put("ImagePath", "status_select");
                                        branch[i + 1][2] = "t";

                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(Visitor_Summary.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);

                                }
                            });

                            ImageButton btClear = (ImageButton) layout2.findViewById(R.id.btnClear);

                            assert btClear != null;

                            btClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Clear leaves the first branch selected, so at least one
                                    // stays chosen: three branches become t, f, f.
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {

                                        if (i == 0) {
                                            MyArrList.get(i).put("ImagePath", "status_select");
                                            branch[i + 1][2] = "t";
                                        } else {
                                            MyArrList.get(i).put("ImagePath", "status_no_select");
                                            branch[i + 1][2] = "f";
                                        }

                                    }
                                    // A new adapter redraws every row from the updated list.
                                    lstView1.setAdapter(new ListViewAdapter2(Visitor_Summary.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);
                                }
                            });

                        }

                    });


                }

            });
        }


        //onBackPressed
        Button btnBack = (Button) findViewById(R.id.img_btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //save
                    sf.saveSPBranchList(branch);
                    sf.saveDateVariable(mYear, mMonth, mDay);
                    sf.saveTimePeriod(startHour, startMin, endHour, endMin);
                    sf.saveCurrentYearWeek(currentYear, currentWeek);

                    if (root_login) {
                        sf.saveSPcompanyList(companyNameList, branchOfCompany);
                    }

                    // Resets the period type to date before the Activity finishes.
                    checkStatus[0] = 1;
                    checkStatus[1] = 0;
                    checkStatus[2] = 0;
                    checkStatus[3] = 0;
                    finish();
                }
            });

        }


    }


    /**
     * Builds the single-date table: a HOUR, IN, OUT and INSIDE header in
     * visitor_linear_showDetailList, then one row per dataIn entry plus a Total row in
     * visitor_showDetailList. Rows read categories, dataOut and dataInside at the same index, so
     * those arrays must be at least as long as dataIn. Callers clear both containers first.
     */
    private void showVisitorPanelDate() {

        // Width 0 with weight 1 gives every column an equal share of the row.
        LinearLayout.LayoutParams lpParamHeader = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams lpViewLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        // Margins of 5 above and below the 2 px header rule.
        lpViewLine.setMargins(0, 5, 0, 5);
        LinearLayout.LayoutParams lpViewDetail = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        // Locale.US grouping gives 12345 as "12,345" whatever the device locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);

        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        TextView headerHour = new TextView(this);
        TextView headerIn = new TextView(this);
        TextView headerOut = new TextView(this);
        TextView headerInside = new TextView(this);

        headerHour.setLayoutParams(lpParamHeader);
        headerHour.setTextColor(Color.WHITE);
        headerHour.setText("HOUR");

        headerIn.setLayoutParams(lpParamHeader);
        headerIn.setTextColor(Color.WHITE);
        headerIn.setGravity(Gravity.END);
        headerIn.setText("IN");

        headerOut.setLayoutParams(lpParamHeader);
        headerOut.setTextColor(Color.WHITE);
        headerOut.setGravity(Gravity.END);
        headerOut.setText("OUT");

        headerInside.setLayoutParams(lpParamHeader);
        headerInside.setTextColor(Color.WHITE);
        headerInside.setGravity(Gravity.END);
        headerInside.setText("INSIDE");

        header.addView(headerHour);
        header.addView(headerIn);
        header.addView(headerOut);
        header.addView(headerInside);

        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.VERTICAL);
        line.setLayoutParams(lpViewLine);
        line.setBackgroundColor(Color.parseColor("#0b2d6c"));

        // The loop runs once more than there are entries, and the last pass writes the Total row:
        // with 24 entries it makes 25 rows.
        for (int i = 0; i < dataIn.length + 1; i++) {

            LinearLayout layoutLinearTextDetail = new LinearLayout(this);
            layoutLinearTextDetail.setOrientation(LinearLayout.HORIZONTAL);
            layoutLinearTextDetail.setLayoutParams(linearParam);

            TextView textviewHour = new TextView(this);
            textviewHour.setLayoutParams(lpViewDetail);
            textviewHour.setTextColor(Color.WHITE);

            TextView textviewIn = new TextView(this);
            textviewIn.setLayoutParams(lpViewDetail);
            textviewIn.setTextColor(Color.WHITE);
            textviewIn.setGravity(Gravity.END);

            TextView textviewOut = new TextView(this);
            textviewOut.setLayoutParams(lpViewDetail);
            textviewOut.setTextColor(Color.WHITE);
            textviewOut.setGravity(Gravity.END);

            TextView textviewInside = new TextView(this);
            textviewInside.setLayoutParams(lpViewDetail);
            textviewInside.setTextColor(Color.WHITE);
            textviewInside.setGravity(Gravity.END);

            if (i < dataIn.length) {
                textviewHour.setText(categories[i]);
                textviewIn.setText(String.valueOf(numberFormat.format(dataIn[i])));
                textviewOut.setText(String.valueOf(numberFormat.format(dataOut[i])));
                textviewInside.setText(String.valueOf(numberFormat.format(dataInside[i])));
            } else {
                //การ Total
                textviewHour.setText("Total");
                textviewIn.setText(String.valueOf(numberFormat.format(totalIn)));
                textviewOut.setText(String.valueOf(numberFormat.format(totalOut)));
                // INSIDE has no total; a space fills the cell so the row keeps its four columns.
                textviewInside.setText(" ");
            }

            // A 2 px separator follows each row.
            LinearLayout line2 = new LinearLayout(this);
            line2.setOrientation(LinearLayout.VERTICAL);
            line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line2.setBackgroundColor(Color.parseColor("#0b2d6c"));

            layoutLinearTextDetail.addView(textviewHour);
            layoutLinearTextDetail.addView(textviewIn);
            layoutLinearTextDetail.addView(textviewOut);
            layoutLinearTextDetail.addView(textviewInside);

            visitor_showDetailList.addView(layoutLinearTextDetail);
            visitor_showDetailList.addView(line2);
        }

        // The header is added last, but into its own container above the rows, so the order of
        // these calls does not move it.
        visitor_linear_showDetailList.addView(header);
        visitor_linear_showDetailList.addView(line);

    }

    /**
     * Builds the two-column DATE and TOTAL VISITOR table for week, month and year results, one row
     * per dataIn entry plus a Total row. Like the date table, it appends to containers the caller
     * has already cleared.
     */
    private void showVisitorPanelWMY() {

        // Same equal-width column and 2 px rule setup as the date table.
        LinearLayout.LayoutParams lpParamHeader = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams lpViewLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lpViewLine.setMargins(0, 5, 0, 5);
        LinearLayout.LayoutParams lpViewDetail = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        // US number grouping, as in the date table.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);

        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        TextView headerDate = new TextView(this);
        TextView headerTotalVisitor = new TextView(this);


        headerDate.setLayoutParams(lpParamHeader);
        headerDate.setTextColor(Color.WHITE);
        headerDate.setText("DATE");

        headerTotalVisitor.setLayoutParams(lpParamHeader);
        headerTotalVisitor.setTextColor(Color.WHITE);
        headerTotalVisitor.setGravity(Gravity.END);
        headerTotalVisitor.setText("TOTAL VISITOR");

        header.addView(headerDate);
        header.addView(headerTotalVisitor);


        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.VERTICAL);
        line.setLayoutParams(lpViewLine);
        line.setBackgroundColor(Color.parseColor("#0b2d6c"));

        // One more pass than entries; the last writes the Total row.
        for (int i = 0; i < dataIn.length + 1; i++) {

            LinearLayout layoutLinearTextDetail = new LinearLayout(this);
            layoutLinearTextDetail.setOrientation(LinearLayout.HORIZONTAL);
            layoutLinearTextDetail.setLayoutParams(linearParam);

            TextView textviewDate = new TextView(this);
            textviewDate.setLayoutParams(lpViewDetail);
            textviewDate.setTextColor(Color.WHITE);

            TextView textviewTotalVisitor = new TextView(this);
            textviewTotalVisitor.setLayoutParams(lpViewDetail);
            textviewTotalVisitor.setTextColor(Color.WHITE);
            textviewTotalVisitor.setGravity(Gravity.END);


            for (int k = 0; k < categories.length; k++) {
                Log.e("categories maxkie", categories[k]);
            }


            if (i < dataIn.length) {
                // A series of exactly 12 entries is shown with its labels unchanged; any other
                // length is treated as dates and gets a weekday added.
                if (dataIn.length == 12) {
                    textviewDate.setText(categories[i]);
                    textviewTotalVisitor.setText(String.valueOf(numberFormat.format(dataIn[i])));
                } else {
                    String input_date = categories[i];
                    // The "M" in the pattern accepts a one- or two-digit month, and "E" gives the
                    // abbreviated weekday name in the default locale, shown in parentheses after
                    // the label.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-M-dd");
                    Date dt1 = null;
                    try {
                        dt1 = format1.parse(input_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String finalDay = new SimpleDateFormat("E").format(dt1);

                    textviewDate.setText(categories[i] + " (" + finalDay + ")");
                    textviewTotalVisitor.setText(String.valueOf(numberFormat.format(dataIn[i])));

                }
            } else {
                // The Total row shows only the IN total.
                textviewDate.setText("Total");
                textviewTotalVisitor.setText(String.valueOf(numberFormat.format(totalIn)));
            }

            LinearLayout line2 = new LinearLayout(this);
            line2.setOrientation(LinearLayout.VERTICAL);
            line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line2.setBackgroundColor(Color.parseColor("#0b2d6c"));

            layoutLinearTextDetail.addView(textviewDate);
            layoutLinearTextDetail.addView(textviewTotalVisitor);

            visitor_showDetailList.addView(layoutLinearTextDetail);
            visitor_showDetailList.addView(line2);
        }

        visitor_linear_showDetailList.addView(header);
        visitor_linear_showDetailList.addView(line);
    }


    /**
     * Parses a report into the shared fields and overwrites the previous report's values. It must
     * run before CheckHaveData is read and before the fragment or either table builder, which read
     * only these fields.
     */
    private void jsonParserCallVisitor(String response) {
        JSONParser jsonParser = new JSONParser();
        jsonParser.jsonParseVisitor(response);

        dataIn = jsonParser.getDataIn();
        dataOut = jsonParser.getDataOut();
        dataInside = jsonParser.getDataInside();
        totalIn = jsonParser.getTotalIn();
        totalOut = jsonParser.getTotalOut();
        categories = jsonParser.getCategories();
        CheckHaveData = jsonParser.getCheckHaveData_Visitor();
    }

    /**
     * Replaces the chart with a large NO DATA text and the table rows with a smaller one;
     * visitor_linear_showDetailList is left as it is.
     */
    private void createEmpty() {

        //No Data Panel
        visitor_summary_container.removeAllViews();
        visitor_showDetailList.removeAllViews();

        // Gravity.CENTER in the FrameLayout parameters centres the text in its container.
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(lpView);
        textView1.setText("NO DATA");
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        visitor_summary_container.addView(textView1);

        //No Data Table
        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(lpView2);
        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(lpView);
        textView2.setText("NO DATA");
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        frameLayout.addView(textView2);

        visitor_showDetailList.addView(frameLayout);

    }

    /**
     * Marks period type i in the period-type dialog and in checkStatus. It reads its images from
     * layout3, so that dialog must be inflated first, and i is expected to be 0 to 3.
     */
    public void checkBtnStatus(int i) {

        ImageView imgBtn1 = (ImageView) layout3.findViewById(R.id.dialog2_btn1);
        ImageView imgBtn2 = (ImageView) layout3.findViewById(R.id.dialog2_btn2);
        ImageView imgBtn3 = (ImageView) layout3.findViewById(R.id.dialog2_btn3);
        ImageView imgBtn4 = (ImageView) layout3.findViewById(R.id.dialog2_btn4);

        // All four images are reset before the chosen one is set, so only one is shown as
        // selected.
        imgBtn1.setImageResource(R.drawable.status_no_select);
        imgBtn2.setImageResource(R.drawable.status_no_select);
        imgBtn3.setImageResource(R.drawable.status_no_select);
        imgBtn4.setImageResource(R.drawable.status_no_select);

        if (i == 0) {
            imgBtn1.setImageResource(R.drawable.status_select);
        } else if (i == 1) {
            imgBtn2.setImageResource(R.drawable.status_select);
        } else if (i == 2) {
            imgBtn3.setImageResource(R.drawable.status_select);
        } else if (i == 3) {
            imgBtn4.setImageResource(R.drawable.status_select);
        }
        // Moves the single 1 to index i: {1,0,0,0} with i = 2 becomes {0,0,1,0}. If no entry holds
        // 1, nothing changes.
        for (int j = 0; j < 4; j++) {
            if (checkStatus[j] == 1) {
                checkStatus[j] = 0;
                checkStatus[i] = 1;
                break;
            }
        }


    }

    /**
     * Removes a branch chip whose view tag holds its CustomListView, matching it to branch rows by
     * id.
     */
    public void removeAtomPayOnClickHandler(View v) {
        CustomListView itemToRemove = (CustomListView) v.getTag();

        int j = 0;
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                j++;
            }
        }

        // Removal happens only while more than one branch is selected, so the last chip cannot be
        // removed.
        if (j > 1) {
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                if (branch[i + 1][0].compareTo(itemToRemove.getId()) == 0) {
                    MyArrList.get(i).put("ImagePath", "status_no_select");
                    branch[i + 1][2] = "f";
                }
            }
            // The chip leaves the adapter after the table flag and the list row have been cleared.
            adapter.remove(itemToRemove);
        }

    }


    /**
     * Each call starts with a fresh, empty adapter, which addSelectedBranches then fills. It
     * needs layout, the period popup, to be inflated.
     */
    private void setupListViewAdapter() {
        adapter = new ListViewAdapter(this, R.layout.atom_pay_list_item, new ArrayList<CustomListView>());
        final ListView atomPaysListView = (ListView) layout.findViewById(R.id.EnterPays_atomPaysList);

        // Asks the parent not to intercept this touch, so a scrolling parent does not take the
        // list's drag; returning false still lets the list handle the event.
        atomPaysListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        atomPaysListView.setAdapter(adapter);
    }

    /**
     * Walks the rows from last to first and inserts each at position 0, so the chips end up in
     * table order: selected rows 1 and 3 insert 3, then 1 in front, giving 1, 3.
     */
    private void addSelectedBranches() {
        int i = Integer.parseInt(branch[0][0]);
        for (int j = i; j >= 1; j--) {
            if (branch[j][2].compareTo("t") == 0) {
                adapter.insert(new CustomListView(branch[j][1], branch[j][0]), 0);
            }
        }

    }


    /**
     * Maps showDialog ids to builders: 0 to 3 follow the checkStatus index, 4 is the start time
     * and 5 the end time. Each builder shows its own dialog and null is returned, so Activity
     * caches no dialog and runs this again on every showDialog call.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                createDateDialog();
                break;
            case 1:
                createWeekDialog();
                break;
            case 2:
                createMonthDialog();
                break;
            case 3:
                createYearDialog();
                break;
            case 4:
                createStartTime();
                break;
            case 5:
                createEndTime();
                break;
        }
        return null;
    }


    /**
     * Builds and shows the year, month and day pickers. OK writes mDay, mMonth and mYear and the
     * popup label; no report is requested until the popup's Apply.
     */
    public void createDateDialog() {

        android.app.AlertDialog.Builder dateDialog;
        // NewDialog is used before Lollipop and NewDialog2 from Lollipop on.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            dateDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
            dateDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }

        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View dateLayout = inflater.inflate(R.layout.activity_date_dialog, (ViewGroup) findViewById(R.id.date_dialog));

        // Set the custom view in the builder
        dateDialog.setView(dateLayout);

        //set yearPicker
        final NumberPicker yearPicker = (NumberPicker) dateLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        //set monthPicker
        final NumberPicker monthPicker = (NumberPicker) dateLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        // The month range matches the number of labels given to setDisplayedValues.
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        //Set datePicker
        final NumberPicker datePicker = (NumberPicker) dateLayout.findViewById(R.id.dayNumberPicker);
        datePicker.setMinValue(1);
        // Every month allows 1 to 31 here; the listeners below move days that do not exist.
        datePicker.setMaxValue(31);
        datePicker.setValue(mDay);
        setNumberPickerTextColor(datePicker, Color.parseColor("#FFFFFF"));

// reset the day when it is past the end of the chosen month
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day that does not exist in the newly chosen month is reset to 1. That means 31
                // in a 30-day month, or a day past 28 in February, 29 in a leap year.
                if ((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10) && datePicker.getValue() == 31) {
                    datePicker.setValue(1);
                } else if (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28)) {
                    datePicker.setValue(1);
                }
            }
        });

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Handles day 31 in a 30-day month and a day past February's last. Months are
                // 0-based, so indices 3, 5, 8 and 10 are April, June, September and November. The
                // day wheel wraps. Landing on 31 from day 1 means the user scrolled down past the
                // start, so the day becomes the month's last valid day. Any other arrival means
                // scrolling up past the end, so the day becomes 1 and the month moves on by one.
                // Example: April 30 scrolled up gives May 1, and April 1 scrolled down gives April
                // 30. The month index never passes 11 here, because only indices 1, 3, 5, 8 and 10
                // reach this branch.
                if ((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10) && datePicker.getValue() == 31) {
                    if (oldVal == 1) {
                        datePicker.setValue(30);
                    } else {
                        datePicker.setValue(1);
                        // NumberPicker.setValue does not call the change listener, so the month
                        // listener above does not run for this step.
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                } else if (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28)) {
                    // February is capped at 28, or 29 in a leap year. Day 1 scrolled down wraps
                    // through 31 and lands on that last day. A step past it rolls to March 1.
                    if (oldVal == 1) {
                        datePicker.setValue(new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28);
                    } else {
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                }
            }
        });

//button Success

        dateDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Stores the picked date in the shared fields that the next Apply will send.
                mDay = datePicker.getValue();
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();


                String mmDate = String.valueOf(mDay);
                String mmMonth = String.valueOf(mMonth + 1);


                // Zero padding: mDay 5 becomes "05". The month is shown as mMonth + 1, so the test
                // is mMonth < 9: mMonth 8 gives "09" and mMonth 9 gives "10".
                if (mDay < 10) {
                    mmDate = "0" + String.valueOf(mDay);
                }

                if (mMonth < 9) {
                    mmMonth = "0" + String.valueOf(mMonth + 1);
                }

                textObj2.setText(String.valueOf(mYear) + "-" + mmMonth + "-" + mmDate);
                dialog.dismiss();

            }
        });


        dateDialog.create();
        dateDialog.show();


    }

    /**
     * Builds a year picker over the three yearStr labels and a week picker over the chosen slot's
     * week labels. currentWeek follows the week picker while it moves, and OK commits both values
     * and the popup label.
     */
    public void createWeekDialog() {


        android.app.AlertDialog.Builder weekDailog;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            weekDailog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
            weekDailog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View weekLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));

        // Set the custom view in the builder
        weekDailog.setView(weekLayout);

        //yearPicker
        final NumberPicker pickerYear = (NumberPicker) weekLayout.findViewById(R.id.yearNumberPicker);
        // The year picker's values are slot indices 0 to 2, shown as the yearStr labels.
        pickerYear.setMinValue(0);
        pickerYear.setMaxValue(yearStr.length - 1);
        pickerYear.setValue(currentYear);
        pickerYear.setDisplayedValues(yearStr);
        setNumberPickerTextColor(pickerYear, Color.parseColor("#FFFFFF"));

        //weekPicker
        final NumberPicker pickerWeek = (NumberPicker) weekLayout.findViewById(R.id.monthNumberPicker);
        pickerWeek.setMinValue(0);
        // The maximum starts from this year's week count and is set again below for the saved
        // slot.
        pickerWeek.setMaxValue(numWeek[2] - 1);
        pickerWeek.setValue(currentWeek);
        setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

        if (currentYear == 0) {
            pickerWeek.setMaxValue(numWeek[0] - 1);
            // The label array of each slot should cover indices 0 to numWeek - 1 of that slot.
            pickerWeek.setDisplayedValues(weekCategories1);
        } else if (currentYear == 1) {
            pickerWeek.setMaxValue(numWeek[1] - 1);
            pickerWeek.setDisplayedValues(weekCategories2);
        } else if (currentYear == 2) {
            pickerWeek.setMaxValue(numWeek[2] - 1);
            pickerWeek.setDisplayedValues(weekCategories3);
        }
        // Reads all three label arrays, so it expects every calendar download to have succeeded
        // before the dialog opens.
        Log.e("weekCategories Length", String.valueOf(weekCategories1.length) + String.valueOf(weekCategories2.length) + String.valueOf(weekCategories3.length));

        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the year swaps the week picker's range and labels to that slot and puts
                // it back on currentWeek.
                if (pickerYear.getValue() == 0) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(numWeek[0] - 1);
                    pickerWeek.setDisplayedValues(weekCategories1);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

                } else if (pickerYear.getValue() == 1) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(numWeek[1] - 1);
                    pickerWeek.setDisplayedValues(weekCategories2);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

                } else if (pickerYear.getValue() == 2) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(numWeek[2] - 1);
                    pickerWeek.setDisplayedValues(weekCategories3);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

                }


            }


        });

        pickerWeek.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each change is written to currentWeek at once, before OK.
                currentWeek = pickerWeek.getValue();
            }
        });

        weekDailog.
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK commits the week and year slot and shows them in the popup label.
                        currentWeek = pickerWeek.getValue();
                        currentYear = pickerYear.getValue();

                        if (currentYear == 0) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories1[currentWeek]);
                        } else if (currentYear == 1) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories2[currentWeek]);
                        } else if (currentYear == 2) {
                            textObj2.setText(yearStr[currentYear] + " - " + weekCategories3[currentWeek]);
                        }
                        dialog.dismiss();

                    }
                });


        weekDailog.create();
        weekDailog.show();

    }

    /**
     * Builds month and year pickers on the month dialog layout; OK writes mMonth and mYear and the
     * popup label without sending a request.
     */
    public void createMonthDialog() {

        android.app.AlertDialog.Builder monthDialog;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
             monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
             monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View monthLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));

        // Set the custom view in the builder
        monthDialog.setView(monthLayout);

        //monthPicker
        final NumberPicker monthPicker = (NumberPicker) monthLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        //yearPicker
        final NumberPicker yearPicker = (NumberPicker) monthLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        monthDialog.
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mMonth = monthPicker.getValue();
                        mYear = yearPicker.getValue();
                        // Same month-name form as the title: the year and the full month name for
                        // the 0-based mMonth.
                        textObj2.setText(String.valueOf(mYear) + "-" + (new DateFormatSymbols().getMonths()[mMonth]));
                        dialog.dismiss();

                    }
                });


        monthDialog.create();
        monthDialog.show();

    }

    /**
     * Builds a single year picker from the layout's one numberPicker; OK writes mYear and the
     * popup label.
     */
    public void createYearDialog() {
        android.app.AlertDialog.Builder yearDialog;

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            yearDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
            yearDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }

        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View yearLayout = inflater.inflate(R.layout.activity_week_dialog, (ViewGroup) findViewById(R.id.week_dialog));

        // Set the custom view in the builder
        yearDialog.setView(yearLayout);

        //set yearPicker
        final NumberPicker yearPicker = (NumberPicker) yearLayout.findViewById(R.id.numberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        yearDialog.
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mYear = yearPicker.getValue();
                        textObj2.setText("" + String.valueOf(mYear));
                        dialog.dismiss();

                    }
                });


        yearDialog.create();
        yearDialog.show();

    }

    /**
     * Reuses the month dialog layout: its month picker becomes minutes 0 to 59 and its year picker
     * hours 0 to 23, both shown through the label arrays. OK writes startHour and startMin and the
     * popup's start label, so the period popup must be open.
     */
    public void createStartTime() {

        android.app.AlertDialog.Builder start;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }

        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));

        // Set the custom view in the builder
        start.setView(timeLayout);

        //minute_picker
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(startMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        //hours_picker
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(startHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        start.
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // These are picker indices, which the request strings turn back into
                        // labels.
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
     * Same two-picker layout as the start time, for endHour and endMin; OK updates the popup's end
     * label.
     */
    public void createEndTime() {
        android.app.AlertDialog.Builder end;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        }else{
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }

        // Create an layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout, get handles to the elements
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));

        // Set the custom view in the builder
        end.setView(timeLayout);

        //minute_picker
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(endMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        //hours_picker
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(endHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));


        end.
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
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


    /*
    Set NumberPicker Color
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    // setAccessible is required to read the private field.
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Redraws the wheel so the new paint colour shows.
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
     * on Start ,on Resume event , on Pause event , on stop event , on DestroyEvent ,onBackpress event
     */

    @Override
    protected void onStart() {
        // Only logs the step, as do the other lifecycle methods below.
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
        // Only logs. Settings are written to SharedPref only by the back button and onBackPressed,
        // so leaving the screen another way keeps the values saved before.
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

    @Override
    public void onBackPressed() {
        //save
        sf.saveSPBranchList(branch);
        sf.saveDateVariable(mYear, mMonth, mDay);
        sf.saveTimePeriod(startHour, startMin, endHour, endMin);
        sf.saveCurrentYearWeek(currentYear, currentWeek);
        if (root_login) {
            sf.saveSPcompanyList(companyNameList, branchOfCompany);
        }

        // Resets the period type to date, matching the back button, before finishing.
        checkStatus[0] = 1;
        checkStatus[1] = 0;
        checkStatus[2] = 0;
        checkStatus[3] = 0;
        finish();

        super.onBackPressed();
    }
}
