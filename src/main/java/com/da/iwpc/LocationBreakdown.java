/*
 * Shows how the counts of the selected branches split across locations for one chosen date, week,
 * month or year, as a pie chart, a colored legend and a table with percentages and a total. On
 * start it restores branch, date, time-window and week choices from SharedPref. It then posts four
 * requests at once: week calendars for the current year and the two years before it, and a report
 * for the saved day. A loading dialog stays up until all four succeed or until any one fails. A
 * settings popup lets the user change the period type, period, time window, branches and, for root
 * logins, the company; its apply button posts one report for the mode held in checkStatus and
 * redraws the three view areas from the reply. The branch table, MyArrList and the selected-branch
 * adapter are kept in step by hand, and leaving by either back path writes every choice back to
 * SharedPref.
 */
package com.da.iwpc;

import android.app.Activity;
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

public class LocationBreakdown extends AppCompatActivity {
    /**
     * Month labels for the date and month wheels. Its length sets the month wheel's maximum, and
     * mMonth is a zero-based index into it.
     */
    private String[] PICKER_DISPLAY_MONTHS_NAMES;
    /**
     * Hour labels. startHour and endHour are indexes into this array, and every request and time
     * text is built by looking labels up here, so it needs at least 24 entries for the 0 to 23
     * wheel.
     */
    private String[] PICKER_DISPLAY_HOUR;
    /**
     * Minute labels, indexed by startMin and endMin. It needs at least 60 entries for the 0 to 59
     * wheel.
     */
    private String[] PICKER_DISPLAY_MIN;
    /**
     * Server base address from SharedPref; the week-calendar and report paths are appended to it.
     */
    private String prefix_url;
    private int mYear;
    /**
     * Zero-based month, so 0 is the first month. It is shifted up by one wherever a numeric date
     * string is built.
     */
    private int mMonth;
    private int mDay;
    private String companyName;
    private String companyID;
    /**
     * Day string built once in onCreate for the first report and the header. Later date-mode
     * requests build their own string from mYear, mMonth and mDay.
     */
    private String dateStr;
    /**
     * Start and end of the daily time window, stored as wheel indexes. Each report sends them as
     * hour label, colon, minute label.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Branch table. Row 0 holds only the count, as a string in [0][0]. Rows 1 to count hold id,
     * name, and "t" or "f" for selected. Every loop here reads the count with
     * Integer.parseInt(branch[0][0]) and offsets by one, so the table must keep that header row.
     */
    private String branch[][] = null;
    /**
     * For root logins, every branch of every company as id, name and owning company id. The
     * company switch filters it on column 2 to rebuild branch.
     */
    private String branchOfCompany[][];
    /**
     * One map per branch with keys "branch" and "ImagePath", in branch-row order, so list position
     * p matches branch row p + 1. The selection handlers update both together, and they fall out
     * of step if only one is changed.
     */
    private ArrayList<HashMap<String, String>> MyArrList;
    /**
     * One map per companyNameList row, in the same order, shown in the company picker.
     */
    private ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Scratch map reused for each row while MyArrList is filled.
     */
    private HashMap<String,String> map;
    /**
     * Company rows as id, name, and "t" or "f". The first "t" row names the company shown in the
     * settings popup.
     */
    private String[][] companyNameList;
    private SharedPref sf;
    /**
     * Adapter of the selected-branch list inside the settings popup. setupListViewAdapter replaces
     * it, and removeAtomPayOnClickHandler removes rows from it.
     */
    private ListViewAdapter adapter;
    /**
     * Latest report: per-category counts, their total and the category names, as parallel arrays
     * indexed by category. They are replaced only when a report request succeeds.
     */
    private int[] dataIn;
    private int totalIn;
    private String[] categories;
    /**
     * Week labels, start dates and end dates per year slot; slots 1, 2 and 3 match currentYear 0,
     * 1 and 2. Each stays null until its calendar request succeeds.
     */
    private String[] weekCategories1;
    private String[] weekCategories2;
    private String[] weekCategories3;
    private String[] weekStart1;
    private String[] weekStart2;
    private String[] weekStart3;
    private String[] weekEnd1;
    private String[] weekEnd2;
    private String[] weekEnd3;
    /**
     * Period text in the open settings popup. The picker dialogs write the chosen period here, so
     * it is looked up again each time the popup is inflated.
     */
    private TextView textObj2;
    /**
     * Three year labels, for the year two back, the year before and the current year; currentYear
     * indexes it.
     */
    private String[] yearStr;
    /**
     * Latest inflated settings popup, company or branch dialog, and date-type dialog. Helpers such
     * as setupListViewAdapter, createStartTime and chechBtnStatus search these for their views, so
     * they need the matching dialog to have been opened first.
     */
    private View layout;
    private View layout2;
    private View layout3;
    private ListView lstView1;
    private ListView lstView2;
    /**
     * The three areas redrawn for each report: pie chart container, legend and detail table.
     */
    private FrameLayout location_breakdown_piegraph_container;
    private LinearLayout layout_pie_graph_label;
    private LinearLayout showDetailList;
    /**
     * Index of the week's year in yearStr, 0 to 2. The starting 2 is overwritten from SharedPref
     * in onCreate.
     */
    private int currentYear = 2;
    /**
     * Index into the week arrays of the slot chosen by currentYear.
     */
    private int currentWeek;
    /**
     * Week count per year slot, filled by the calendar handlers. The week wheel's maximum is this
     * count minus one.
     */
    private int[] numWeek;
    /**
     * Whether the latest report had data. It chooses between drawing the chart and showing the NO
     * DATA views.
     */
    private Boolean CheckHaveData = true;
    /**
     * Legend and swatch colors in category order. showPieGraphLabel caps the legend at this many
     * entries, five.
     */
    private String[] piecolor = {"#FF214DFF", "#FF2BC700", "#FFFF1919", "#FFFF7925", "#FF6C550B"};
    /**
     * Period mode. Exactly one entry is 1: index 0 date, 1 week, 2 month, 3 year. chechBtnStatus
     * moves the 1, and the apply code branches on it in that order.
     */
    private int[] checkStatus ={1,0,0,0};
    /**
     * Year wheel bounds shared by the date, month and year dialogs.
     */
    private final int MIN_YEAR = 1970;
    private final int MAX_YEAR = 2099;
    /**
     * Read from the "iwpc_root_login" preferences. When true, the company lists are loaded and the
     * change-company control is wired.
     */
    private Boolean root_login;
    /**
     * Count of successful startup requests. Four are sent, three calendars and one report, and the
     * loading dialog closes when the count reaches 4.
     */
    private int CheckFinishdownload = 0;

    /**
     * Restores saved choices, builds the branch and company lists, starts the four startup
     * requests and wires the date and back buttons. The popup handlers set up here read and write
     * the activity fields directly, so whatever they leave is what the next apply request and the
     * back-save use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_breakdown);

        //get picker display data
        InitialPickerValue initPick = new InitialPickerValue();
        PICKER_DISPLAY_MONTHS_NAMES = initPick.getMonthPicker();
        PICKER_DISPLAY_HOUR = initPick.getHour();
        PICKER_DISPLAY_MIN = initPick.getMinute();

        //get information
        sf = new SharedPref(getApplicationContext());
        // The time and date values come back as wheel indexes and a zero-based month, in the same
        // form the save methods are given on exit.
        prefix_url = sf.getPrefixUrl();
        startHour = sf.getTimePeriod("iwpc_startHour");
        startMin = sf.getTimePeriod("iwpc_startMin");
        endHour = sf.getTimePeriod("iwpc_endHour");
        endMin = sf.getTimePeriod("iwpc_endMin");

        mYear = sf.getDateVariable("iwpc_year");
        mMonth = sf.getDateVariable("iwpc_month");
        mDay = sf.getDateVariable("iwpc_day");

        // Restores the week slot and week index saved on the last exit. The special week value is
        // resolved later, in the current-year calendar callback.
        currentYear = sf.getCurrentYearWeek("iwpc_currentyear");
        currentWeek = sf.getCurrentYearWeek("iwpc_currentweek");

        LoadInitialData loadInitialData = new LoadInitialData(getApplicationContext());
        // Branch table in the layout described at the field. Its count drives every later loop
        // over branches.
        branch = loadInitialData.getBranchData();

        SharedPreferences sp_root = getSharedPreferences("iwpc_root_login", Activity.MODE_PRIVATE);
        root_login = sp_root.getBoolean("root_login", false);

        // For root logins, fill the company picker rows and mark selected companies with the
        // "status_select" image key.
        if(root_login) {
            //get company list
            companyNameList = loadInitialData.getCompanyNameList();
            branchOfCompany = loadInitialData.getBranchOfCompany();

            //companyNames array list initial
            MyArrList2 = new ArrayList<HashMap<String, String>>();

            //Add companyNameList into MyArrList2
            for(String[] aCompanyNameList : companyNameList) {
                HashMap<String, String> map2 = new HashMap<String, String>();

                map2.put("company", aCompanyNameList[1]);

                // compareTo returning 0 is an exact string match, so only "t" marks a row
                // selected; any other value shows as not selected.
                if(aCompanyNameList[2].compareTo("t")== 0)
                    map2.put("ImagePath", "status_select");
                else
                    map2.put("ImagePath", "status_no_select");

                MyArrList2.add(map2);
            }
        }

        //get company
        Intent intent = getIntent();
        companyName = intent.getStringExtra("companyName");
        companyID = intent.getStringExtra("companyID");

        //ArrayList<HashMap<String, String>>
        MyArrList = new ArrayList<HashMap<String, String>>();

        //Add branch into MyArrList
        for(int i=0;i<Integer.parseInt(branch[0][0]);i++){
            // Branch row i + 1 becomes list item i. A count of 0 leaves the list empty.
            map = new HashMap<String, String>();
            map.put("branch", branch[i+1][1]);

            if(branch[i+1][2].compareTo("t")== 0)
                map.put("ImagePath", "status_select");
            else
                map.put("ImagePath", "status_no_select");

            MyArrList.add(map);
        }

        // For root logins the branch table is replaced by the branches of the selected company, so
        // MyArrList is rebuilt from the new table and the list built just above is dropped.
        if(root_login) {
            branch = loadInitialData.getBranchOfCompanySelect(branch, companyNameList, branchOfCompany);

            //adding branchlist of company into MyArrList
            MyArrList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                map = new HashMap<String, String>();
                map.put("branch", branch[i + 1][1]);

                if (branch[i + 1][2].compareTo("t") == 0)
                    map.put("ImagePath", "status_select");
                else
                    map.put("ImagePath", "status_no_select");

                MyArrList.add(map);
            }
        }

        // Comma-joined ids of the selected branches, sent as the report's branch filter. For
        // example, ids 3 and 7 selected give "3,7,", which the substring trims to "3,7". Math.max
        // keeps the end index at 0 when nothing is selected, so an empty string stays empty
        // instead of throwing.
        String tempBIDStr = "";

        for(int i=0;i<Integer.parseInt(branch[0][0]);i++)
            if(branch[i+1][2].compareTo("t")== 0){
                tempBIDStr = tempBIDStr +branch[i+1][0] +",";
            }

        //set branch ID into tempBIDStr
        tempBIDStr = tempBIDStr.substring(0,Math.max(0,tempBIDStr.length()-1));

        //get connection when open this activity
        DatePeriod dp = new DatePeriod();
        // Zero-padded day string, used as both ends of the first request's period and in the
        // header.
        dateStr = dp.getDateWithZero(mYear,mMonth,mDay);
        TextView textObj = (TextView) findViewById(R.id.txt_date);
        textObj.setText("DATE : "+dateStr);

        // The year labels come from the device clock, so the three calendar requests cover the
        // current year Y and the two before it: yearStr is Y-2, Y-1, Y.
        Calendar c = Calendar.getInstance();
        yearStr = new String[3];
        yearStr[0] = String.valueOf(c.get(Calendar.YEAR)-2);
        yearStr[1] = String.valueOf(c.get(Calendar.YEAR)-1);
        yearStr[2] = String.valueOf(c.get(Calendar.YEAR));

        location_breakdown_piegraph_container = (FrameLayout)findViewById(R.id.location_breakdown_piegraph_container);
        layout_pie_graph_label = (LinearLayout)findViewById(R.id.breakdown_layout_pie_graph_label);
        showDetailList = (LinearLayout)findViewById(R.id.showDetailList);

        //create progress dialog
        AlertDialog.Builder loading = new AlertDialog.Builder(LocationBreakdown.this);
        LayoutInflater inflaterLoading = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) this.findViewById(R.id.view));
        loading.setView(dateLayout);
        loading.create();
        final AlertDialog dlg = loading.show();

        // The transparent window background leaves only the inflated loading view visible, and
        // touches outside do not close it. It is closed by the fourth success or by any failure.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setCanceledOnTouchOutside(false);

        // Allocated before the requests start so each calendar handler can store its week count in
        // its own slot.
        numWeek = new int[3];

        //get weekCalendar Date to array
        GetParameter getData = new GetParameter();
        //adding url with input parameter
        final String urlWeeks = prefix_url + "/pc/weeksAndroid";

        //connect server
        AsyncHttpClient clientWeek = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
        // Each request gets its own client with the same timeout, so the four run independently
        // and finish in any order.
        clientWeek.setTimeout(60000);//60 sec to overtime

        //adding parameter
        RequestParams paramsWeek = getData.getweekCalParameter(yearStr[0],companyID);
        // Slot 1 holds the calendar for yearStr[0], two years before the current year, slot 2
        // for yearStr[1], and slot 3 for yearStr[2], the current year. These are selected later
        // by currentYear 0, 1 and 2. The responses can arrive in any order, and each handler
        // writes only its own slot.
        clientWeek.post(urlWeeks, paramsWeek, new AsyncHttpResponseHandler() {
            // Parses the two-years-back calendar into slot 1, the slot currentYear 0 selects.
            @Override
            public void onSuccess(String response) {
                // The getters below read what jsonParseWeekCalendar stored, so they must follow
                // the parse call on the same parser.
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseWeekCalendar(response);

                weekCategories1 = jsonParser.getWeekCategories();
                numWeek[0] = jsonParser.getNumWeek();
                weekStart1 = jsonParser.getWeekStart();
                weekEnd1 = jsonParser.getWeekEnd();

                // Callbacks of an AsyncHttpResponseHandler created on the UI thread run on that
                // thread, so the shared counter is never incremented concurrently. Whichever
                // request finishes last closes the loading dialog.
                CheckFinishdownload++;
                if(CheckFinishdownload >= 4)
                    dlg.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any single failure shows the download error dialog and closes the loading dialog
                // at once, even while other requests are still running. Their later callbacks
                // still store their data.
                DownloadFailDialog dlFail = new DownloadFailDialog();
                dlFail.downloadFailDialog(LocationBreakdown.this);

                dlg.cancel();
            }
        });

        //connect server
        AsyncHttpClient clientWeek2 = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
        clientWeek2.setTimeout(60000);//60 sec to overtime

        //adding parameter
        RequestParams paramsWeek2 = getData.getweekCalParameter(yearStr[1],companyID);
        // Previous-year calendar into slot 2, the slot currentYear 1 selects.
        clientWeek2.post(urlWeeks, paramsWeek2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONParser jsonParser2 = new JSONParser();
                jsonParser2.jsonParseWeekCalendar(response);

                weekCategories2 = jsonParser2.getWeekCategories();
                numWeek[1] = jsonParser2.getNumWeek();
                weekStart2 = jsonParser2.getWeekStart();
                weekEnd2 = jsonParser2.getWeekEnd();

                CheckFinishdownload++;
                if(CheckFinishdownload >= 4)
                    dlg.cancel();

                // Logs the number of week labels received and then each label.
                Log.e("weekCategories2",String.valueOf(weekCategories2.length));

                for(int i=0;i<weekCategories2.length;i++){
                    Log.e("weekCategories2",weekCategories2[i]);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                DownloadFailDialog dlFail = new DownloadFailDialog();
                dlFail.downloadFailDialog(LocationBreakdown.this);

                dlg.cancel();
            }
        });

        //connect server
        AsyncHttpClient clientWeek3 = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
        clientWeek3.setTimeout(60000);//60 sec to overtime

        //adding parameter
        RequestParams paramsWeek3 = getData.getweekCalParameter(yearStr[2],companyID);
        // Current-year calendar into slot 3. Only this handler also resolves an unset week,
        // because the week that contains today can only be in the current year.
        clientWeek3.post(urlWeeks, paramsWeek3, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONParser jsonParser3 = new JSONParser();
                jsonParser3.jsonParseWeekCalendar(response);

                // Logs the raw calendar reply.
                Log.e("Calendar",response);

                weekCategories3 = jsonParser3.getWeekCategories();
                numWeek[2] = jsonParser3.getNumWeek();
                weekStart3 = jsonParser3.getWeekStart();
                weekEnd3 = jsonParser3.getWeekEnd();

                Log.e("weekCategories3",String.valueOf(weekCategories3.length));

                for(int i=0;i<weekCategories3.length;i++){
                    Log.e("weekCategories3",weekCategories3[i]);
                }

                CheckFinishdownload++;
                if(CheckFinishdownload >= 4)
                    dlg.cancel();

                //week 55 means no week chosen yet: pick the week that contains today
                if(currentWeek == 55){
                    // Formatting today and parsing it back drops the time of day, so today
                    // compares equal to a week start or end on the same day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date today = Calendar.getInstance().getTime();
                        String strToday = df.format(today);

                        // Walks the current year's weeks in order and takes the first whose start
                        // and end, both inclusive, contain today. If none matches, currentWeek
                        // keeps its special value.
                        for(int i=0;i<weekCategories3.length;i++){
                            if( (sdf.parse(strToday).after(sdf.parse(weekStart3[i])) || sdf.parse(strToday).equals(sdf.parse(weekStart3[i])) )
                                    && ( sdf.parse(strToday).before(sdf.parse(weekEnd3[i])) || sdf.parse(strToday).equals(sdf.parse(weekEnd3[i])) ) ) {
                                currentWeek = i;
                                break;
                            }
                        }

                    } catch (ParseException e) {
                        // A date string that does not parse as yyyy-MM-dd stops the search and
                        // leaves currentWeek unchanged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                DownloadFailDialog dlFail = new DownloadFailDialog();
                dlFail.downloadFailDialog(LocationBreakdown.this);

                dlg.cancel();
            }
        });

        // Window strings are built by label lookup. For example, endHour 17 and endMin 0 give
        // PICKER_DISPLAY_HOUR[17] + ":" + PICKER_DISPLAY_MIN[0].
        String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
        String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

        //mdownload the selected company
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
        client.setTimeout(60000);//60 sec to overtime

        //adding url with input parameter
        final String url = prefix_url + "/pc/report";

        //adding parameter
        RequestParams params = getData.getReportParameter(dateStr,"breakdown",timeEnd,tempBIDStr,"date",dateStr,timeStart);
        // Startup report for the saved day: both date arguments are dateStr, and the period type
        // is "date".
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONParser jsonParser = new JSONParser();
                jsonParser.jsonParseBreakdown(response);

                dataIn = jsonParser.getDataInPercent();
                totalIn = jsonParser.getTotalInBreakdown();
                categories = jsonParser.getBreakdownCategories();
                CheckHaveData = jsonParser.getCheckHaveData_Breakdown();

                // Only when the reply has data are the three areas cleared and redrawn. With no
                // data they keep whatever the layout already holds.
                if(CheckHaveData){
                    location_breakdown_piegraph_container.removeAllViews();
                    layout_pie_graph_label.removeAllViews();
                    showDetailList.removeAllViews();

                    showPieGraphLabel();
                    showLocationBreakdownPanel();
                }

                CheckFinishdownload++;
                if(CheckFinishdownload >= 4)
                    dlg.cancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                DownloadFailDialog dlFail = new DownloadFailDialog();
                dlFail.downloadFailDialog(LocationBreakdown.this);

                dlg.cancel();
            }
        });

        // Builders reused on every opening. Each click sets a newly inflated view on one of them
        // and creates a fresh dialog from it.
        final android.app.AlertDialog.Builder popDialog = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog2 = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(this);

        // Inflaters for the settings popup, the branch dialog and the company dialog.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Opens the settings popup. Its view is inflated anew into layout on each click, so
        // helpers that search layout always find the popup that is currently open.
        final ImageButton btnDate = (ImageButton) findViewById(R.id.img_btn_date);
        if (btnDate != null) {
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflate the custom popup layout
                layout = inflater.inflate(R.layout.activity_popup, (ViewGroup)findViewById(R.id.layout_popup));
                // Any earlier popup's view is replaced, and the dialog built next shows only this
                // one.
                popDialog.setView(layout);

                // Create the instance of the "Popup Window"
                final android.app.AlertDialog alert = popDialog.create();

                // Show the popup
                alert.show();

                Window window = alert.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // Stretches the popup to the full screen width once it is showing.
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);


                //apply button
                Button btnApply = (Button) layout.findViewById(R.id.btn_apply);
                // Sends one report for the mode in checkStatus, using the branch flags, time
                // window and period fields as the popup's dialogs left them. The three view areas
                // are cleared before the request, so they stay empty until its reply arrives.
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        location_breakdown_piegraph_container.removeAllViews();
                        layout_pie_graph_label.removeAllViews();
                        showDetailList.removeAllViews();

                        //create progress dialog
                        AlertDialog.Builder loading = new AlertDialog.Builder(LocationBreakdown.this);
                        LayoutInflater inflaterLoading = (LayoutInflater) LocationBreakdown.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) LocationBreakdown.this.findViewById(R.id.view));
                        loading.setView(dateLayout);
                        loading.create();
                        final AlertDialog dlg = loading.show();

                        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dlg.setCanceledOnTouchOutside(false);

                        // Recomputed here because the branch dialog and the company switch may
                        // have changed the flags since onCreate. The trim works as in onCreate.
                        String tempBIDStr = "";

                        for(int i=0;i<Integer.parseInt(branch[0][0]);i++)
                            if(branch[i+1][2].compareTo("t")== 0){
                                tempBIDStr = tempBIDStr +branch[i+1][0] +",";
                            }

                        //set branch ID into tempBIDStr
                        tempBIDStr = tempBIDStr.substring(0,Math.max(0,tempBIDStr.length()-1));

                        // Rebuilt because the time dialogs may have moved the window indexes.
                        String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
                        String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];

                        if(checkStatus[0] == 1){
                            // Unpadded, unlike dateStr. For example, mMonth 2 and mDay 5 give
                            // "Y-3-5" with no leading zeros, while the header below uses the
                            // zero-padded form from DatePeriod.
                            String tempDateStr = String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay);

                            //mdownload the selected company
                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
                            client.setTimeout(60000);//60 sec to overtime

                            //adding parameter
                            RequestParams params = getData.getReportParameter(tempDateStr,"breakdown",timeEnd,tempBIDStr,"date",tempDateStr,timeStart);
                            // Each reply replaces the report fields and draws either the table and
                            // legend, or NO DATA in all three areas, then closes this request's
                            // own loading dialog.
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseBreakdown(response);

                                    dataIn = jsonParser.getDataInPercent();
                                    totalIn = jsonParser.getTotalInBreakdown();
                                    categories = jsonParser.getBreakdownCategories();
                                    CheckHaveData = jsonParser.getCheckHaveData_Breakdown();

                                    if(CheckHaveData){
                                        showLocationBreakdownPanel();
                                        showPieGraphLabel();
                                    }else{
                                        createPieGraphLayoutNoData();
                                    }

                                    dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    DownloadFailDialog dlFail = new DownloadFailDialog();
                                    dlFail.downloadFailDialog(LocationBreakdown.this);

                                    dlg.cancel();
                                }
                            });


                            // The header shows the padded date at 20sp.
                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            showText.setText("DATE : " + new DatePeriod().getDateWithZero(mYear,mMonth,mDay));
                            showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        }else if(checkStatus[1] == 1){
                            //mdownload the selected company
                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
                            // Week mode takes the start and end of week currentWeek from the year
                            // slot chosen by currentYear, with period type "week". Those arrays
                            // are filled only once their calendar request has succeeded.
                            client.setTimeout(60000);//60 sec to overtime
                            RequestParams params = null;

                            if(currentYear == 0)
                                //adding parameter
                                params = getData.getReportParameter(weekStart1[currentWeek],"breakdown",timeEnd,tempBIDStr,"week",weekEnd1[currentWeek],timeStart);
                            else if(currentYear == 1)
                                //adding parameter
                                params = getData.getReportParameter(weekStart2[currentWeek],"breakdown",timeEnd,tempBIDStr,"week",weekEnd2[currentWeek],timeStart);
                            else if(currentYear == 2)
                                //adding parameter
                                params = getData.getReportParameter(weekStart3[currentWeek],"breakdown",timeEnd,tempBIDStr,"week",weekEnd3[currentWeek],timeStart);

                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseBreakdown(response);

                                    dataIn = jsonParser.getDataInPercent();
                                    totalIn = jsonParser.getTotalInBreakdown();
                                    categories = jsonParser.getBreakdownCategories();
                                    CheckHaveData = jsonParser.getCheckHaveData_Breakdown();

                                    if(CheckHaveData){
                                        showLocationBreakdownPanel();
                                        showPieGraphLabel();
                                    }else{
                                        createPieGraphLayoutNoData();
                                    }

                                    dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    DownloadFailDialog dlFail = new DownloadFailDialog();
                                    dlFail.downloadFailDialog(LocationBreakdown.this);

                                    dlg.cancel();
                                }
                            });

                            TextView showText = (TextView) findViewById(R.id.txt_date);

                            // The header shows the year label and the week label, at a smaller
                            // 16sp size than the other modes.
                            if(currentYear == 0)
                                showText.setText( yearStr[currentYear]+" - "+weekCategories1[currentWeek]);
                            else if(currentYear == 1)
                                showText.setText( yearStr[currentYear]+" - "+weekCategories2[currentWeek] );
                            else if(currentYear == 2)
                                showText.setText( yearStr[currentYear]+" - "+weekCategories3[currentWeek] );

                            showText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                        }else if(checkStatus[2] == 1){
                            // The month runs from day 01 to the month's last day, February 29
                            // included in a leap year.
                            String periodStart = new DatePeriod().getPeriodStart(mYear, mMonth);
                            // Month mode sends DatePeriod's start and end for mYear and mMonth,
                            // with period type "month".
                            String periodEnd = new DatePeriod().getPeriodEnd(mYear, mMonth);

                            //mdownload the selected company
                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
                            client.setTimeout(60000);//60 sec to overtime

                            //adding parameter
                            RequestParams params = getData.getReportParameter(periodStart,"breakdown",timeEnd,tempBIDStr,"month",periodEnd,timeStart);
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseBreakdown(response);

                                    dataIn = jsonParser.getDataInPercent();
                                    totalIn = jsonParser.getTotalInBreakdown();
                                    categories = jsonParser.getBreakdownCategories();
                                    CheckHaveData = jsonParser.getCheckHaveData_Breakdown();

                                    if(CheckHaveData){
                                        showLocationBreakdownPanel();
                                        showPieGraphLabel();
                                    }else{
                                        createPieGraphLayoutNoData();
                                    }

                                    dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    DownloadFailDialog dlFail = new DownloadFailDialog();
                                    dlFail.downloadFailDialog(LocationBreakdown.this);

                                    dlg.cancel();
                                }
                            });

                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            // The month name comes from DateFormatSymbols in the default locale,
                            // indexed by the zero-based mMonth; mMonth 0 gives the first month's
                            // full name.
                            showText.setText("MONTH : " + String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);
                            showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        }else if(checkStatus[3] == 1){
                            // Year mode always requests January 1 through December 31 of mYear,
                            // with period type "year".
                            String periodStart = String.valueOf(mYear) + "-01-01";
                            String periodEnd;

                            periodEnd = String.valueOf(mYear) + "-12-31";

                            //mdownload the selected company
                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); //Http 80, Https 443
                            client.setTimeout(60000);//60 sec to overtime

                            //adding parameter
                            RequestParams params = getData.getReportParameter(periodStart,"breakdown",timeEnd,tempBIDStr,"year",periodEnd,timeStart);
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    JSONParser jsonParser = new JSONParser();
                                    jsonParser.jsonParseBreakdown(response);

                                    dataIn = jsonParser.getDataInPercent();
                                    totalIn = jsonParser.getTotalInBreakdown();
                                    categories = jsonParser.getBreakdownCategories();
                                    CheckHaveData = jsonParser.getCheckHaveData_Breakdown();

                                    if(CheckHaveData){
                                        showLocationBreakdownPanel();
                                        showPieGraphLabel();
                                    }else{
                                        createPieGraphLayoutNoData();
                                    }

                                    dlg.cancel();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    DownloadFailDialog dlFail = new DownloadFailDialog();
                                    dlFail.downloadFailDialog(LocationBreakdown.this);

                                    dlg.cancel();
                                }
                            });

                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            showText.setText("YEAR : " + String.valueOf(mYear));
                            showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        }
                        // Closes the popup right after sending. The reply is handled later by the
                        // callbacks above.
                        alert.cancel();
                    }
                });

                //close button
                ImageButton imbClose = (ImageButton) layout.findViewById(R.id.btn_close);
                // Closing does not undo anything. Changes made through the popup's dialogs stay in
                // the fields and are used by the next apply or saved on exit.
                imbClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });

                // Shows the name from the intent. For root logins it is replaced by the first
                // company flagged "t", which tracks the company switch.
                final TextView textcompanyName = (TextView) layout.findViewById(R.id.companyName);
                textcompanyName.setText(companyName);

                if(root_login){
                    for(String[] aCompanyNameList : companyNameList) {
                        if (aCompanyNameList[2].compareTo("t") == 0) {
                            textcompanyName.setText(aCompanyNameList[1]);
                            break;
                        }
                    }
                }

                //set date type and date
                textObj2 = (TextView) layout.findViewById(R.id.showDate);
                // Shows the current mode and period from checkStatus and the period fields, the
                // same texts the date-type apply button writes later.
                final TextView dateTypeText = (TextView) layout.findViewById(R.id.dateType);
                final String[] dataTypeStr = {"Date", "Week", "Month", "Year"};

                if(checkStatus[0] == 1){
                    dateTypeText.setText(dataTypeStr[0]);
                    textObj2.setText(new DatePeriod().getDateWithZero(mYear,mMonth,mDay));
                }else if(checkStatus[1] == 1){
                    dateTypeText.setText(dataTypeStr[1]);

                    if(currentYear == 0)
                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories1[currentWeek]);
                    else if(currentYear == 1)
                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories2[currentWeek] );
                    else if(currentYear == 2)
                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories3[currentWeek] );
                }else if(checkStatus[2] == 1){
                    dateTypeText.setText(dataTypeStr[2]);
                    textObj2.setText(String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);
                }else if(checkStatus[3] == 1){
                    dateTypeText.setText(dataTypeStr[3]);
                    textObj2.setText(String.valueOf(mYear));
                }

                // The company switch is wired only for root logins, because companyNameList and
                // branchOfCompany are loaded only then.
                if(root_login) {
                    RelativeLayout chengeCompany = (RelativeLayout) layout.findViewById(R.id.btn_changeCompany);
                    chengeCompany.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // popDialog3 and inflater3 here are the ones declared in onCreate. The
                            // locals of the same names further down are not yet in scope at this
                            // point.
                            layout2 = inflater3.inflate(R.layout.activity_change_company, (ViewGroup) layout.findViewById(R.id.changeCompany));
                            popDialog3.setView(layout2);

                            // Create the instance of the "Popup Window"
                            final android.app.AlertDialog alert = popDialog3.create();

                            // Show the popup
                            alert.show();

                            //close button
                            ImageButton btnclose = (ImageButton) layout2.findViewById(R.id.btn_close);
                            btnclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.cancel();
                                }
                            });

                            Window window = alert.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();

                            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(wlp);

                            //companyNames
                            lstView2 = (ListView) layout2.findViewById(R.id.listViewcompany);
                            // Lists companies from MyArrList2, whose image keys show which company
                            // is selected.
                            lstView2.setAdapter(new ListViewAdapter2(LocationBreakdown.this, MyArrList2,"company"));
                            registerForContextMenu(lstView2);
                            lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // Finds the currently selected company. The last "t" row wins,
                                    // and 0 is used when none is flagged.
                                    int oldPosition = 0;

                                    //get old position to oldPosition
                                    for (int i = 0; i < companyNameList.length; i++) {
                                        if (companyNameList[i][2].compareTo("t") == 0) {
                                            oldPosition = i;
                                        }
                                    }

                                    // Tapping the already selected company does nothing. Otherwise
                                    // the "t" flag moves from the old row to the tapped row in
                                    // both companyNameList and MyArrList2, and the dialog closes.
                                    if (oldPosition != position) {
                                        if (companyNameList[position][2].compareTo("f") == 0) {

                                            //put new position status to "select"
                                            MyArrList2.get(position).put("ImagePath",
                                                    "status_select");
                                            companyNameList[position][2] = "t";

                                            //put old position status to "no select"
                                            MyArrList2.get(oldPosition).put("ImagePath",
                                                    "status_no_select");
                                            companyNameList[oldPosition][2] = "f";

                                            alert.cancel();
                                        }

                                        //change branch list
                                        lstView2.setAdapter(new ListViewAdapter2(LocationBreakdown.this, MyArrList,"branch"));
                                        registerForContextMenu(lstView2);

                                        //change company name
                                        textcompanyName.setText(companyNameList[position][1]);

                                        //find companyID
                                        String companyID = companyNameList[position][0];
                                        // The local companyID declared above shadows the field,
                                        // which keeps the value from the intent. Two passes over
                                        // branchOfCompany follow: the first counts this company's
                                        // branches to size the table, and the second copies ids
                                        // and names. For example, a company with two branches
                                        // gives branch[0][0] "2", row 1 "t" and row 2 "f".
                                        int countBranch = 0;

                                        //find count branch
                                        for(String[] ss:branchOfCompany){
                                            if(ss[2].compareTo(companyID)==0){
                                                countBranch++;
                                            }
                                        }

                                        //initial branch array
                                        branch = new String[countBranch + 1][3];

                                        //set branch count
                                        branch[0][0] = String.valueOf(countBranch);

                                        // Reused as the write row, starting after the count row.
                                        countBranch = 1;

                                        //select branch into  branch array
                                        for(String[] s: branchOfCompany){
                                            if(s[2].compareTo(companyID)==0){
                                                branch[countBranch][0] = s[0];
                                                branch[countBranch][1] = s[1];

                                                // Only the company's first branch starts selected,
                                                // so at least one branch is always flagged after a
                                                // switch to a company that has branches.
                                                if(countBranch==1)
                                                    branch[countBranch][2] = "t";
                                                else
                                                    branch[countBranch][2] = "f";

                                                countBranch++;
                                            }
                                        }

                                        // Refills the popup's selected-branch list from the new
                                        // table. Both calls read only branch and layout, so they
                                        // do not depend on the MyArrList rebuild that follows.
                                        setupListViewAdapter();
                                        addSelectedBranches();

                                        //ArrayList<HashMap<String, String>>
                                        MyArrList = new ArrayList<HashMap<String, String>>();

                                        //Add branch into MyArrList
                                        for(int i=0;i<Integer.parseInt(branch[0][0]);i++){
                                            // MyArrList is rebuilt to match the new table row for
                                            // row, so later branch dialogs index both the same
                                            // way.
                                            map = new HashMap<String, String>();
                                            map.put("branch", branch[i+1][1]);

                                            if(branch[i+1][2].compareTo("t")== 0)
                                                map.put("ImagePath", "status_select");
                                            else
                                                map.put("ImagePath", "status_no_select");

                                            MyArrList.add(map);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }

                // From here on, popDialog3 and inflater3 are these new locals, so the date-type
                // dialog has its own builder, separate from the company picker's.
                final android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(LocationBreakdown.this);
                final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                // Opens the date-type dialog with its four rows: date, week, month, year.
                RelativeLayout dateTypeSwitch = (RelativeLayout) layout.findViewById(R.id.dateTypeSwitch);
                dateTypeSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // layout3 must be set before chechBtnStatus runs, because that method
                        // finds its icons in layout3.
                        layout3 = inflater3.inflate(R.layout.activity_dialog2, (ViewGroup) layout.findViewById(R.id.layout_dialog2));
                        popDialog3.setView(layout3);

                        // Create the instance of the "Popup Window"
                        final android.app.AlertDialog alert3 = popDialog3.create();

                        // Show the popup
                        alert3.show();

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(alert3.getWindow().getAttributes());
                        // The width is 350dp converted to pixels for the device; at a density of
                        // 2.0 that is 700 pixels.
                        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
                        alert3.getWindow().setAttributes(lp);

                        //set button status
                        for(int i =0;i<4;i++)
                            if(checkStatus[i] == 1){
                                // Marks the current mode's icon. Calling chechBtnStatus with the
                                // current index leaves checkStatus unchanged, because it clears
                                // and then sets the same entry.
                                chechBtnStatus(i);
                                break;
                            }

                        final RelativeLayout relativeLayout1 = (RelativeLayout) layout3.findViewById(R.id.dialog2_1);
                        final RelativeLayout relativeLayout2 = (RelativeLayout) layout3.findViewById(R.id.dialog2_2);
                        final RelativeLayout relativeLayout3 = (RelativeLayout) layout3.findViewById(R.id.dialog2_3);
                        final RelativeLayout relativeLayout4 = (RelativeLayout) layout3.findViewById(R.id.dialog2_4);

                        // Each row tap changes checkStatus right away. The apply button below only
                        // refreshes the popup's labels from it.
                        relativeLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chechBtnStatus(0);
                            }
                        });

                        relativeLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chechBtnStatus(1);
                            }
                        });

                        relativeLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chechBtnStatus(2);
                            }
                        });

                        relativeLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chechBtnStatus(3);
                            }
                        });

                        //apply button
                        Button btnApplyDialog2 = (Button) layout3.findViewById(R.id.btn_apply3);
                        // Copies the chosen mode and its current period into the settings popup's
                        // labels, then closes this dialog.
                        btnApplyDialog2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Exactly one entry is 1, so the loop sets one label even without
                                // a break.
                                for(int i =0;i<4;i++)
                                    if(checkStatus[i] == 1){
                                        dateTypeText.setText(dataTypeStr[i]);
                                    }

                                // The period text comes from the stored fields, so switching mode
                                // shows the period last picked for that mode, not a new one.
                                if(checkStatus[0] == 1)
                                    textObj2.setText(new DatePeriod().getDateWithZero(mYear,mMonth,mDay));
                                else if(checkStatus[1] == 1){
                                    if(currentYear == 0)
                                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories1[currentWeek]);
                                    else if(currentYear == 1)
                                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories2[currentWeek] );
                                    else if(currentYear == 2)
                                        textObj2.setText( yearStr[currentYear]+" - "+weekCategories3[currentWeek] );
                                }else if(checkStatus[2] == 1)
                                    textObj2.setText(String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);
                                else if(checkStatus[3] == 1)
                                    textObj2.setText(String.valueOf(mYear));

                                alert3.cancel();
                            }
                        });
                    }
                });


                // Opens the picker for the current mode. showDialog indexes 0 to 3 match
                // onCreateDialog's cases, and they are the same indexes as checkStatus.
                RelativeLayout btnDate2 = (RelativeLayout) layout.findViewById(R.id.btn_date2);
                btnDate2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the single entry set to 1 triggers a dialog.
                        for(int i =0;i<4;i++)
                            if(checkStatus[i] == 1)
                                showDialog(i);
                    }
                });

                // Time labels use the same lookup as the requests. Tapping them opens dialog 4 for
                // the start time or 5 for the end time.
                TextView startTimeText = (TextView) layout.findViewById(R.id.startTime);
                startTimeText.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                startTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog(4);
                    }
                });

                TextView endTimeText = (TextView) layout.findViewById(R.id.endTime);
                endTimeText.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                endTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(5);
                    }
                });

                // Fills the selected-branch list for this newly inflated popup. The order matters,
                // as the comment in setupListViewAdapter explains.
                setupListViewAdapter();
                addSelectedBranches();

                // Opens the branch picker. Taps change branch and MyArrList directly, so a choice
                // takes effect even if this dialog is closed without apply; apply only rebuilds
                // the popup's selected list from the flags.
                Button btnAdd = (Button) layout.findViewById(R.id.EnterPays_addAtomPayment);
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // layout2 is shared with the company dialog, so it holds whichever of the
                        // two was opened last.
                        layout2 = inflater2.inflate(R.layout.activity_dialog, (ViewGroup) layout.findViewById(R.id.layout_dialog));
                        popDialog2.setView(layout2);

                        // Create the instance of the "Popup Window"
                        final android.app.AlertDialog alert2 = popDialog2.create();

                        // Show the popup
                        alert2.show();

                        //apply button
                        Button btnApply2 = (Button) layout2.findViewById(R.id.btn_apply2);
                        btnApply2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup's list is rebuilt from scratch, so it always matches
                                // the flags after this dialog's taps.
                                alert2.cancel();
                                setupListViewAdapter();
                                addSelectedBranches();
                            }
                        });


                        Window window = alert2.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(wlp);

                        //selecet branch
                        lstView1 = (ListView) layout2.findViewById(R.id.listViewBranch2);
                        // Shows every branch of the current table with its selected icon from
                        // MyArrList.
                        lstView1.setAdapter(new ListViewAdapter2(LocationBreakdown.this, MyArrList,"branch"));
                        registerForContextMenu(lstView1);
                        lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // j counts the selected branches. Tapping an unselected row forces
                                // j to 2 so selecting is always allowed, while deselecting is
                                // allowed only when more than one branch is selected. This keeps
                                // at least one branch selected; for example, with one selected
                                // branch, tapping it leaves j at 1 and nothing changes.
                                int j = 0;

                                for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                    if (branch[i + 1][2].compareTo("t") == 0) {
                                        j++;
                                    }
                                }

                                if(branch[position +1][2].compareTo("f") == 0)
                                    j=2;

                                if (j > 1) {
                                    if (branch[position + 1][2].compareTo("t") == 0) {

                                        // deselect the item
                                        MyArrList.get(position).put("ImagePath",
                                                "status_no_select");
                                        branch[position + 1][2] = "f";

                                        // Updates the tapped row's icon in place instead of
                                        // resetting the adapter, so the list keeps its scroll
                                        // position.
                                        ImageView imageView = (ImageView) view.findViewById(R.id.ColImgPath);

                                        imageView.setImageResource(R.drawable.status_no_select);
                                    } else {
                                        MyArrList.get(position).put("ImagePath",
                                                "status_select");
                                        branch[position + 1][2] = "t";

                                        ImageView imageView = (ImageView) view.findViewById(R.id.ColImgPath);

                                        imageView.setImageResource(R.drawable.status_select);
                                    }

                                    registerForContextMenu(lstView1);
                                }
                            }
                        });

                        //select all button
                        ImageButton btnAll = (ImageButton) layout2.findViewById(R.id.btnAll);
                        assert btnAll != null;
                        btnAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Selects every branch, then resets the adapter so every visible
                                // icon is redrawn.
                                for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                    MyArrList.get(i).put("ImagePath",
                                            "status_select");
                                    branch[i + 1][2] = "t";
                                }

                                lstView1.setAdapter(new ListViewAdapter2(LocationBreakdown.this, MyArrList,"branch"));
                                registerForContextMenu(lstView1);
                            }
                        });

                        //clear button
                        ImageButton btClear = (ImageButton) layout2.findViewById(R.id.btnClear);
                        assert btClear != null;
                        btClear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clear keeps the first branch selected and clears the rest, so
                                // the at-least-one rule still holds. With a count of 0 the loop
                                // does nothing.
                                for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                    if (i == 0) {
                                        MyArrList.get(i).put("ImagePath",
                                                "status_select");
                                        branch[i + 1][2] = "t";
                                    } else {
                                        MyArrList.get(i).put("ImagePath",
                                                "status_no_select");
                                        branch[i + 1][2] = "f";
                                    }
                                }

                                lstView1.setAdapter(new ListViewAdapter2(LocationBreakdown.this, MyArrList,"branch"));
                                registerForContextMenu(lstView1);
                            }
                        });
                    }
                });
            }
        });
        }

        // Back button. It saves the same state as onBackPressed before finishing.
        Button btnBack = (Button) findViewById(R.id.img_btn_back);
        if (btnBack != null) {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the branch table, date, time window, week slot and, for root logins, the
                // company lists, so the next onCreate restores them.
                sf.saveSPBranchList(branch);
                sf.saveDateVariable(mYear,mMonth,mDay);
                sf.saveTimePeriod(startHour,startMin,endHour,endMin);
                sf.saveCurrentYearWeek(currentYear,currentWeek);

                if(root_login) {
                    sf.saveSPcompanyList(companyNameList, branchOfCompany);
                }

                // Resets the mode to date before the activity finishes.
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
     * Fills the detail table with one row per category and a final Total row, each followed by a
     * divider. It appends only, so callers clear showDetailList first.
     */
    private void showLocationBreakdownPanel(){
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        // Row widths split by weight 1.0, 0.4 and 0.6 out of 2.0: name 50 percent, count 20
        // percent, percent 30 percent.
        LinearLayout.LayoutParams lpView3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams lpView4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
        LinearLayout.LayoutParams lpView5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        //add category with counts information layout
        for(int i = 0;i< dataIn.length + 1; i++){
            LinearLayout layoutLinear1 = new LinearLayout(this);
            layoutLinear1.setOrientation(LinearLayout.HORIZONTAL);
            layoutLinear1.setLayoutParams(linearParam);

            //Main Location field
            final TextView textviewLocation = new TextView(this);
            textviewLocation.setLayoutParams(lpView3);
            textviewLocation.setTextColor(Color.WHITE);
            textviewLocation.setEllipsize(TextUtils.TruncateAt.END);
            textviewLocation.setSingleLine(true);


            //Count field
            final TextView textviewIn = new TextView(this);
            textviewIn.setLayoutParams(lpView4);
            textviewIn.setTextColor(Color.WHITE);
            textviewIn.setGravity(Gravity.END);

            final TextView textviewPercent = new TextView(this);
            textviewPercent.setLayoutParams(lpView5);
            textviewPercent.setTextColor(Color.WHITE);
            textviewPercent.setGravity(Gravity.END);

            // Rows below dataIn.length are categories; the extra last row is the total.
            if(i<dataIn.length){
                textviewLocation.setText(categories[i]);
                // Counts are grouped in the US style, so 12345 shows as "12,345".
                textviewIn.setText(String.valueOf(numberFormat.format(dataIn[i])));
                // Percent of total, to two decimals, in the default locale. For example, a count
                // of 25 out of 200 gives 2500/200 = 12.5, shown as "12.50". The float division
                // means a total of 0 does not throw.
                textviewPercent.setText(String.valueOf( String.format ("%.02f", (dataIn[i]*100f)/totalIn ) ));

            }else{
                // The Total row always shows 100.00, not a sum of the rounded category
                // percentages.
                textviewLocation.setText("Total");
                textviewIn.setText(String.valueOf(numberFormat.format(totalIn)));
                textviewPercent.setText("100.00");
            }

            // Two-pixel divider added under each row.
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.VERTICAL);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundColor(Color.parseColor("#0b2d6c"));

            layoutLinear1.addView(textviewLocation);
            layoutLinear1.addView(textviewIn);
            layoutLinear1.addView(textviewPercent);

            showDetailList.addView(layoutLinear1);
            showDetailList.addView(line);
        }
    }

    /**
     * Swaps in a pie chart fragment and builds the legend. The legend shows at most five entries,
     * one per piecolor color, so categories after the fifth appear only in the chart and table.
     * Entries with a zero count are skipped but keep their index, so color j always belongs to
     * category j; for example, dataIn {10, 0, 5} gives legend rows for categories 0 and 2, with
     * the first and third colors.
     */
    public void showPieGraphLabel() {
        // Any exception, such as a commit after the activity state is saved, is only logged, and
        // the legend is still built.
        try {
            // Setup pie chart fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.location_breakdown_piegraph_container, new PlaceholderFragmentPieChart().newInstance(categories,dataIn,totalIn)).commit();
        }catch (Exception e) {
            Log.e("stop download", String.valueOf(e));
        }

        //check dataIn length
        int numContent = dataIn.length;

        //set dataIn length only 5 length
        if(dataIn.length>5)
            numContent = 5;

        //declare layout parameters
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpView.setMargins(0, 5, 0, 0);

        // Weights 1.5 and 0.5 give the name three quarters of the row and the swatch one quarter.
        // The swatch height is 13dp converted to pixels.
        LinearLayout.LayoutParams lpView1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
        lpView1.setMargins(10, 0, 0, 0);

        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()), 0.5f);

        //show pie graph label
        for(int j=0;j<numContent;j++) {

            //only display category data
            if (dataIn[j] > 0) {
                // add category information layout
                LinearLayout layoutLinear1 = new LinearLayout(this);
                layoutLinear1.setOrientation(LinearLayout.HORIZONTAL);
                layoutLinear1.setLayoutParams(lpView);

                //setup color of label
                LinearLayout sublayoutLinear = new LinearLayout(this);
                sublayoutLinear.setOrientation(LinearLayout.VERTICAL);
                sublayoutLinear.setLayoutParams(lpView2);
                // The swatch color is chosen by category index, which matches the index the chart
                // fragment receives.
                sublayoutLinear.setBackgroundColor(Color.parseColor(piecolor[j]));

                //Main Location field
                final TextView textView1 = new TextView(this);

                textView1.setLayoutParams(lpView1);
                textView1.setText(categories[j]);
                textView1.setTextColor(Color.WHITE);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setEllipsize(TextUtils.TruncateAt.END);
                textView1.setSingleLine(true);

                layoutLinear1.addView(sublayoutLinear);
                layoutLinear1.addView(textView1);

                layout_pie_graph_label.addView(layoutLinear1);
            }

        }
    }

    /**
     * Adds NO DATA text to the chart container, the legend and the table. It adds without
     * clearing, so callers clear the three areas first, as the apply handler does before its
     * request.
     */
    public void createPieGraphLayoutNoData(){
        // The centered parameters are reused for all three texts, so each is centered in its own
        // frame.
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(lpView);
        textView1.setText("NO DATA");
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
        location_breakdown_piegraph_container.addView(textView1);

        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(lpView2);

        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(lpView);
        textView2.setText("NO DATA");
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        frameLayout.addView(textView2);
        layout_pie_graph_label.addView(frameLayout);

        FrameLayout frameLayout2 = new FrameLayout(this);
        frameLayout2.setLayoutParams(lpView2);

        TextView textView3 = new TextView(this);
        textView3.setLayoutParams(lpView);
        textView3.setText("NO DATA");
        textView3.setTextColor(Color.WHITE);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        frameLayout2.addView(textView3);
        showDetailList.addView(frameLayout2);
    }

    /**
     * Shows the selected icon on row i of the date-type dialog and moves the single 1 in
     * checkStatus to index i. It reads its icons from layout3, so it works only after that dialog
     * has been inflated.
     */
    public void chechBtnStatus(int i){

        final ImageView imgBtn1 = (ImageView) layout3.findViewById(R.id.dialog2_btn1);
        final ImageView imgBtn2 = (ImageView) layout3.findViewById(R.id.dialog2_btn2);
        final ImageView imgBtn3 = (ImageView) layout3.findViewById(R.id.dialog2_btn3);
        final ImageView imgBtn4 = (ImageView) layout3.findViewById(R.id.dialog2_btn4);

        // All four icons are reset first, so exactly one shows as selected afterwards.
        imgBtn1.setImageResource(R.drawable.status_no_select);
        imgBtn2.setImageResource(R.drawable.status_no_select);
        imgBtn3.setImageResource(R.drawable.status_no_select);
        imgBtn4.setImageResource(R.drawable.status_no_select);

        switch (i) {
            case 0:
                imgBtn1.setImageResource(R.drawable.status_select);
                break;
            case 1:
                imgBtn2.setImageResource(R.drawable.status_select);
                break;
            case 2:
                imgBtn3.setImageResource(R.drawable.status_select);
                break;
            case 3:
                imgBtn4.setImageResource(R.drawable.status_select);
                break;
        }

        // Clears the entry currently set and sets entry i. If no entry is 1, checkStatus is left
        // unchanged.
        for(int j =0; j <4; j++)
            if(checkStatus[j] == 1){
                checkStatus[j] =0;
                checkStatus[i] =1;
                break;
            }
    }

    /**
     * Click handler for a row's remove control in the selected-branch list; the clicked view's tag
     * holds that row's CustomListView. A removal happens only when more than one branch is
     * selected, so one always stays selected. For example, two selected branches allow one
     * removal, and with one left, clicks do nothing.
     */
    public void removeAtomPayOnClickHandler(View v) {

        final CustomListView itemToRemove = (CustomListView) v.getTag();

        int j = 0;

        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                j++;
            }
        }

        if (j > 1) {
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                // The row is matched by branch id, and the same index updates both the branch
                // table and MyArrList.
                if (branch[i + 1][0].compareTo(itemToRemove.getId()) == 0) {
                    MyArrList.get(i).put("ImagePath",
                            "status_no_select");
                    branch[i + 1][2] = "f";
                }
            }

            // Only this row is removed from the adapter; the other shown rows stay as they are.
            adapter.remove(itemToRemove);
        }
    }

    private void setupListViewAdapter() {
        // Swaps in a new empty adapter each time. Callers follow this with
        // addSelectedBranches(); calling that alone would insert the selected branches a second
        // time into the old adapter.
        adapter = new ListViewAdapter(this, R.layout.atom_pay_list_item, new ArrayList<CustomListView>());
        // The list is looked up in the current settings popup, so this must run after layout has
        // been inflated.
        final ListView atomPaysListView = (ListView) layout.findViewById(R.id.EnterPays_atomPaysList);

        atomPaysListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting the list's touch events
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        atomPaysListView.setAdapter(adapter);
    }

    /**
     * Inserts each selected branch at the front while walking the rows from last to first, so the
     * list ends in table order. For example, selected rows 1 and 3 insert row 3 and then row 1 at
     * index 0, giving 1 then 3. A count of 0 adds nothing.
     */
    private void addSelectedBranches() {
        int i = Integer.parseInt(branch[0][0]);

        //Initial Branch
        for (int j = i; j >= 1; j--)
            if (branch[j][2].compareTo("t") == 0) {
                adapter.insert(new CustomListView(branch[j][1], branch[j][0]), 0);
            }
    }

    /**
     * Ids 0 to 3 open the date, week, month and year pickers, matching the checkStatus indexes; 4
     * and 5 open the start and end time pickers. Each helper shows its own dialog. Because this
     * returns null, the activity keeps no managed dialog, so every showDialog call runs this again
     * and builds a fresh one.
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
            default:
                break;
        }
        return null;
    }


    /**
     * Date picker with year, month and day wheels. On OK it stores the three fields and writes the
     * padded date into the popup text.
     */
    public void createDateDialog(){
        android.app.AlertDialog.Builder dateDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dateDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            dateDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View dateLayout = inflater.inflate(R.layout.activity_date_dialog, (ViewGroup) this.findViewById(R.id.date_dialog));
        dateDialog.setView(dateLayout);

        // The wheels start at the stored year, zero-based month and day. The day wheel always
        // spans 1 to 31, and the listeners below keep the day valid for the month.
        final NumberPicker yearPicker = (NumberPicker) dateLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        final NumberPicker monthPicker = (NumberPicker) dateLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        final NumberPicker datePicker = (NumberPicker) dateLayout.findViewById(R.id.dayNumberPicker);
        datePicker.setMinValue(1);
        datePicker.setMaxValue(31);
        datePicker.setValue(mDay);
        setNumberPickerTextColor(datePicker, Color.parseColor("#FFFFFF"));

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When the month changes to one that lacks the current day (31 in a 30-day month,
                // or a day past 28 in February, 29 in a leap year), the day resets to 1.
                if(((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10 ) && datePicker.getValue() == 31) || (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28))){
                    datePicker.setValue(1);
                }
            }
        });

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // When the day reaches 31 in a 30-day month, or passes February's last day, the
                // direction decides the result. Coming from 1, the wheel wrapped backwards, so the
                // day is clamped to the month's last day. Otherwise the day rolls to 1 of the next
                // month; for example, moving from 28 to 29 in a common-year February gives day 1
                // of March. NumberPicker.setValue does not call the change listeners, so these
                // adjustments do not trigger each other.
                if((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8 || monthPicker.getValue() == 10 ) && datePicker.getValue() == 31){
                    if(oldVal == 1)
                        datePicker.setValue(30);
                    else{
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue()+1);
                    }
                }else if(monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28)){
                    if(oldVal == 1)
                        datePicker.setValue(new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28);
                    else{
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue()+1);
                    }
                }
            }
        });

        dateDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The day, month and year fields change only on OK, so cancelling the dialog
                // leaves them as they were.
                mDay = datePicker.getValue();
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                String mmDate = String.valueOf(mDay);
                String mmMonth = String.valueOf(mMonth+1);
                if (mDay < 10)
                    mmDate = "0"+String.valueOf(mDay);
                // Pads from the zero-based month, so mMonth 8 becomes "09" and mMonth 9 becomes
                // "10". With mDay 5 the day becomes "05".
                if (mMonth < 9)
                    mmMonth = "0" + String.valueOf(mMonth + 1);
                textObj2.setText(String.valueOf(mYear) + "-" + mmMonth + "-" + mmDate);
                dialog.dismiss();
            }
        });

        dateDialog.create();
        dateDialog.show();

    }

    /**
     * Week picker over the three year slots. It reuses the month dialog layout, with the year
     * wheel as the year slot and the month wheel as the week.
     */
    public void createWeekDialog(){
        android.app.AlertDialog.Builder weekDailog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            weekDailog = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            weekDailog = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View weekLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) this.findViewById(R.id.month_dialog));
        weekDailog.setView(weekLayout);

        final NumberPicker pickerYear = (NumberPicker) weekLayout.findViewById(R.id.yearNumberPicker);
        // The year wheel holds indexes 0 to 2 labelled with yearStr, so its value is stored
        // directly as currentYear.
        pickerYear.setMinValue(0);
        pickerYear.setMaxValue(yearStr.length - 1);
        pickerYear.setValue(currentYear);
        pickerYear.setDisplayedValues(yearStr);
        setNumberPickerTextColor(pickerYear, Color.parseColor("#FFFFFF"));

        final NumberPicker pickerWeek = (NumberPicker) weekLayout.findViewById(R.id.monthNumberPicker);
        pickerWeek.setMinValue(0);
        // The week range is first set from the current year's count and then replaced by the slot
        // for currentYear. Each slot's count and labels exist only once that year's calendar has
        // loaded.
        pickerWeek.setMaxValue(numWeek[2]-1);
        pickerWeek.setValue(currentWeek);
        setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

        if(currentYear == 0) {
            pickerWeek.setMaxValue(numWeek[0] - 1);
            pickerWeek.setDisplayedValues(weekCategories1);
        }else if(currentYear == 1){
            pickerWeek.setMaxValue(numWeek[1] - 1);
            pickerWeek.setDisplayedValues(weekCategories2);
        }else if(currentYear == 2){
            pickerWeek.setMaxValue(numWeek[2] - 1);
            pickerWeek.setDisplayedValues(weekCategories3);
        }

        // Logs the three slots' label counts.
        Log.e("weekCategories Length",String.valueOf(weekCategories1.length)+String.valueOf(weekCategories2.length)+String.valueOf(weekCategories3.length));

        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the year reloads the week range and labels from that slot and
                // re-applies currentWeek to the wheel.
                if(pickerYear.getValue() == 0){
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(numWeek[0] - 1);
                    pickerWeek.setDisplayedValues(weekCategories1);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));
                }else if(pickerYear.getValue() == 1){
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(numWeek[1] - 1);
                    pickerWeek.setDisplayedValues(weekCategories2);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));
                }else if(pickerYear.getValue() == 2){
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
                // currentWeek follows the week wheel as it moves, before OK is pressed.
                currentWeek = pickerWeek.getValue();
            }
        });

        weekDailog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores both indexes and shows the year label with the week label in the popup.
                currentWeek = pickerWeek.getValue();
                currentYear = pickerYear.getValue();

                if(currentYear == 0) {
                    textObj2.setText(yearStr[currentYear]+" - "+weekCategories1[currentWeek]);
                }else if(currentYear == 1) {
                    textObj2.setText(yearStr[currentYear]+" - "+weekCategories2[currentWeek]);
                }else if(currentYear == 2) {
                    textObj2.setText(yearStr[currentYear]+" - "+weekCategories3[currentWeek]);
                }
                dialog.dismiss();
            }
        });
        weekDailog.create();
        weekDailog.show();

    }

    /**
     * Month picker reusing the month dialog layout. On OK it stores the zero-based month and the
     * year, and shows the year with the month's full name.
     */
    public void createMonthDialog(){
        android.app.AlertDialog.Builder monthDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monthDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            monthDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View monthLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) this.findViewById(R.id.month_dialog));
        monthDialog.setView(monthLayout);

        final NumberPicker monthPicker = (NumberPicker) monthLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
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
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                // The full month name comes from DateFormatSymbols in the default locale, indexed
                // by mMonth.
                textObj2.setText(String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);
                dialog.dismiss();
            }
        });
        monthDialog.create();
        monthDialog.show();
    }

    /**
     * Year picker reusing the week dialog layout's single wheel. On OK only mYear changes, so the
     * month and day kept for the other modes stay as they were.
     */
    public void createYearDialog(){
        android.app.AlertDialog.Builder yearDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            yearDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            yearDialog = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View yearLayout = inflater.inflate(R.layout.activity_week_dialog, (ViewGroup) this.findViewById(R.id.week_dialog));
        yearDialog.setView(yearLayout);

        final NumberPicker yearPicker = (NumberPicker) yearLayout.findViewById(R.id.numberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        yearDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mYear = yearPicker.getValue();
                textObj2.setText(String.valueOf(mYear));
                dialog.dismiss();
            }
        });
        yearDialog.create();
        yearDialog.show();
    }

    /**
     * Start time picker reusing the month dialog layout: its month wheel holds minutes 0 to 59 and
     * its year wheel holds hours 0 to 23, both labelled from the picker arrays.
     */
    public void createStartTime(){
        android.app.AlertDialog.Builder start;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            start = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            start = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) this.findViewById(R.id.month_dialog));
        start.setView(timeLayout);

        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(startMin);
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
                // Stores the wheel indexes, not the labels, because requests and texts look the
                // labels up again from these indexes.
                startHour = hour.getValue();
                startMin = minute.getValue();
                final TextView startTime = (TextView) layout.findViewById(R.id.startTime);
                startTime.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                dialog.dismiss();
            }
        });
        start.create();
        start.show();
    }

    /**
     * End time picker, laid out and stored the same way as the start time.
     */
    public void createEndTime(){
        android.app.AlertDialog.Builder end;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            end = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        }else{
            end = new android.app.AlertDialog.Builder(this,R.style.NewDialog2);
        }

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) this.findViewById(R.id.month_dialog));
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
                // The end indexes are read only on OK; cancelling keeps the old window.
                endHour = hour.getValue();
                endMin = minute.getValue();
                final TextView endTime = (TextView) layout.findViewById(R.id.endTime);
                endTime.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                dialog.dismiss();
            }
        });
        end.create();
        end.show();
    }

    // Recolors the picker's wheel paint (via reflection) and its edit text
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Recolors the first EditText child and the wheel's private mSelectorWheelPaint field,
        // read by reflection, then invalidates the picker so it redraws. It returns true on
        // success, and false when no EditText child exists or every attempt throws.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The lookup uses the runtime class of the picker, so a NumberPicker build
                    // without this field throws NoSuchFieldException here.
                    final Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch (Exception e) {
                    // A failure is logged and the loop moves on to the remaining children.
                    Log.e("Exception", String.valueOf(e));
                }
            }
        }

        return false;
    }

    /**
     * The lifecycle overrides call the superclass and then log the event under the "Dash " tag.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.d("Dash ","  on start event");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("Dash ","  on resume event");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("Dash ","  on pause event");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("Dash ","  on stop event");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("Dash ","  on destroy event");
    }

    /**
     * Saves the same state as the back button, resets the mode to date, and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        sf.saveSPBranchList(branch);
        sf.saveDateVariable(mYear, mMonth, mDay);
        sf.saveTimePeriod(startHour, startMin, endHour, endMin);
        sf.saveCurrentYearWeek(currentYear, currentWeek);

        if(root_login) {
            sf.saveSPcompanyList(companyNameList, branchOfCompany);
        }

        checkStatus[0] = 1;
        checkStatus[1] = 0;
        checkStatus[2] = 0;
        checkStatus[3] = 0;

        finish();

        super.onBackPressed();
    }
}
