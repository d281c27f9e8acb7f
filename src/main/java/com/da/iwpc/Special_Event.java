/*
 * Shows one month's special-event totals for the selected branches, as a column chart plus a
 * numbered label list, and lets the user change the month, the branches and, for a root login, the
 * company before reloading. onCreate restores the period and branch selection from SharedPref and
 * LoadInitialData. It then posts one request to the event endpoint for the event IDs and names,
 * and one more request per event for its count. Only after every per-event reply has arrived does
 * it replace the chart fragment and call showSpecialEventPanel. The filter popup, its nested
 * dialogs, setupListViewAdapter, addSelectedBranches and removeAtomPayOnClickHandler all edit the
 * same branch table, MyArrList, adapter and period fields. Back saves that state to SharedPref
 * before finishing.
 */
package com.da.iwpc;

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

import com.da.iwpc.chart.PlaceholderFragmentColumnChart;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;

/**
 * Keeps the picker state, the branch selection and the event arrays in fields, so the anonymous
 * handlers and dialog builders below can read and change them after onCreate has returned.
 */
public class Special_Event extends AppCompatActivity {


    private ListView lstView1;
    private ListView lstView2;
    private View layout;
    private View layout2;
    private SharedPref sf;
    /**
     * Rows for the branch picker: one map per branch row, in table order, with the name under
     * "branch" and "status_select" or "status_no_select" under "ImagePath". Index i here matches
     * branch[i + 1], and every handler that edits flags relies on that.
     */
    private ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Rows for the company picker, built from companyNameList in the same order with the same
     * "ImagePath" convention. It is only filled for a root login.
     */
    private ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Scratch map reused for each new branch row while MyArrList is built.
     */
    private HashMap<String, String> map;
    /**
     * Branch table. branch[0][0] holds the row count as a decimal string, and rows 1 to count hold
     * the branch ID, the name and a "t" or "f" selected flag. Every loop parses the count from row
     * 0, so it must match the rows present.
     */
    private String[][] branch = null;
    /**
     * Selected period. mMonth is a zero-based index into the month names, so 0 is the first month.
     * mDay is loaded and saved back but never changed here.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Bounds of the year picker in createMonthDialog.
     */
    private final int MIN_YEAR = 1970;
    private final int MAX_YEAR = 2099;
    //time
    private int startHour;
    /**
     * The start and end hour and minute fields are indices into PICKER_DISPLAY_HOUR and
     * PICKER_DISPLAY_MIN, and request times are built by looking them up. For example, startHour 9
     * and startMin 5 give PICKER_DISPLAY_HOUR[9] + ":" + PICKER_DISPLAY_MIN[5].
     */
    private int startMin;
    private int endHour;
    private int endMin;
    //for event
    private Boolean check = true;
    private LinearLayout layout_column_graph_label;
    private FrameLayout containercolumnchart;
    /**
     * Parallel arrays indexed by event position: eventName[i] and eventCount[i] belong to
     * eventID[i]. The chart fragment and showSpecialEventPanel read them by that same index.
     */
    private String[] eventID;
    private String[] eventName;
    private int[] eventCount;
    /**
     * Label arrays from InitialPickerValue. The month, hour and minute indices held in the fields
     * above are looked up in these.
     */
    private String[] PICKER_DISPLAY_MONTHS_NAMES;
    private String[] PICKER_DISPLAY_HOUR;
    private String[] PICKER_DISPLAY_MIN;
    /**
     * Adapter of the selected-branch list in the filter popup. Each setupListViewAdapter call
     * replaces it empty, and addSelectedBranches fills it.
     */
    private ListViewAdapter adapter;
    /**
     * True when the "iwpc_root_login" preference says so. Only then are the company lists loaded
     * and the company switcher wired.
     */
    private Boolean root_login;
    private String prefix_url;
    /**
     * Company rows hold ID, name and a "t"/"f" selected flag. Branch rows in branchOfCompany hold
     * ID, name and the owning company ID; they are used to rebuild branch when the company
     * changes.
     */
    private String[][] companyNameList;
    private String[][] branchOfCompany;
    /**
     * Label taken from the launching intent's "companyName" extra. For a root login the popup
     * shows the selected company's name instead.
     */
    private String companyName;
    /**
     * One flag per event, set when that event's count request succeeds. Each success recomputes
     * the shared check field as the AND of all flags, so the reply that completes the set is the
     * one that draws the chart.
     */
    private Boolean[] chDownload;
    /**
     * Date text inside the filter popup. createMonthDialog writes to it, so the popup must have
     * been opened first.
     */
    private TextView textObj2;

    /**
     * Restores the saved period, times and branch selection, starts the initial event load, and
     * wires the filter popup and the back button. The network work is asynchronous, so this
     * returns before any chart is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacial__event);


        InitialPickerValue initPick = new InitialPickerValue();


        // The saved hour and minute indices are looked up in these arrays further down, so the
        // stored values must fall inside their ranges.
        PICKER_DISPLAY_MONTHS_NAMES = initPick.getMonthPicker();
        PICKER_DISPLAY_HOUR = initPick.getHour();
        PICKER_DISPLAY_MIN = initPick.getMinute();


        // The period and times come from SharedPref under the iwpc_ keys that both back handlers
        // save, so the screen reopens with the last choice.
        sf = new SharedPref(getApplicationContext());
        prefix_url = sf.getPrefixUrl();
        startHour = sf.getTimePeriod("iwpc_startHour");
        startMin = sf.getTimePeriod("iwpc_startMin");
        endHour = sf.getTimePeriod("iwpc_endHour");
        endMin = sf.getTimePeriod("iwpc_endMin");
        mYear = sf.getDateVariable("iwpc_year");
        mMonth = sf.getDateVariable("iwpc_month");
        mDay = sf.getDateVariable("iwpc_day");

        LoadInitialData loadInitialData = new LoadInitialData(getApplicationContext());
        // The branch table arrives in the layout described at the branch field.
        branch = loadInitialData.getBranchData();

        SharedPreferences sp_root = getSharedPreferences("iwpc_root_login", Context.MODE_PRIVATE);
        root_login = sp_root.getBoolean("root_login", false);
        if (root_login) {
            companyNameList = loadInitialData.getCompanyNameList();
            branchOfCompany = loadInitialData.getBranchOfCompany();
            MyArrList2 = new ArrayList<HashMap<String, String>>();
            // One company row per companyNameList entry. Column 1 is the shown name, and column
            // 2's "t"/"f" flag picks the icon.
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
        //get company Name
        Intent intent = getIntent();
        companyName = intent.getStringExtra("companyName");


        MyArrList = new ArrayList<HashMap<String, String>>();

        // One picker row per branch: a count of "2" gives two rows, from branch[1] and branch[2].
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
            // For a root login the table is replaced by the one getBranchOfCompanySelect returns
            // from the company lists. The rows built above are then discarded and rebuilt from it,
            // so MyArrList indices still line up with branch rows.
            branch = loadInitialData.getBranchOfCompanySelect(branch, companyNameList, branchOfCompany);
            MyArrList = new ArrayList<HashMap<String, String>>();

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

        String tempBIDStr = "";
        // Collects the IDs of branches flagged "t" into a comma-separated list for the request.
        // For example, rows (3,t), (5,f) and (7,t) give "3,7,".
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";

            }

        }
        // This drops the trailing comma, so "3,7," becomes "3,7"; with no branch flagged "t", as
        // for a company with no branches, it stays empty. The selection handlers never clear the
        // last one.
        tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));


        TextView textObj = (TextView) findViewById(R.id.txt_date);
        // getMonths() follows the default locale and is indexed from zero, so mMonth 2 shows the
        // third month name, "March" in an English locale.
        textObj.setText("MONTH : " + String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);


        //print event
        layout_column_graph_label = (LinearLayout) findViewById(R.id.containercolumnchartlabel);

        containercolumnchart = (FrameLayout) findViewById(R.id.containercolumnchart);

        // A loading dialog with a transparent background stays up until the load finishes or
        // fails; tapping outside does not close it. Every outcome below cancels it.
        AlertDialog.Builder loading = new AlertDialog.Builder(this);
        LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
        loading.setView(dateLayout);
        loading.create();
        final AlertDialog dlg = loading.show();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setCanceledOnTouchOutside(false);

        // The times go out as label strings built from the picker arrays, not as numbers.
        final String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
        final String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];


        // Every request on this screen posts to this one endpoint. The first asks which events
        // exist in the month, and the follow-ups each ask for one event's figure.
        final String url = prefix_url + "/pc/event";
        // The client uses ports 80 and 443 for http and https, with a timeout of 60 * 1000 ms,
        // i.e. 60 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60 * 1000);
        final GetParameter getData = new GetParameter();
        final DatePeriod dp = new DatePeriod();

        // The period runs from DatePeriod's start to its end for mYear and mMonth. Together with
        // the "hasEvents" and "month" arguments, the times and the branch list, it forms the
        // event-list request.
        RequestParams params = getData.getReportParameter(dp.getPeriodStart(mYear, mMonth), "hasEvents", timeEnd, tempBIDStr, "month", dp.getPeriodEnd(mYear, mMonth), timeStart);
        // Copied to a final local so the per-event handlers can capture it.
        final String finalTempBIDStr = tempBIDStr;
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {

                Log.e("Special Event 111", response);
                JSONParser jsonParser = new JSONParser();
                // The parser fills the parallel eventID and eventName arrays from the reply.
                jsonParser.jsonParseSpacialEvent(response);
                eventID = jsonParser.getEventID();
                eventName = jsonParser.getEventName();
                // Counts start at zero and are filled by index as the replies arrive.
                // eventCount[0] is written here, so the parser must return at least one ID.
                eventCount = new int[eventID.length];
                eventCount[0] = 0;


                // The parser marks "no events" with a first ID equal to the text "null". Only a
                // real list clears the containers and starts the per-event requests; otherwise
                // this path just closes the loading dialog.
                if (eventID[0].compareTo("null") != 0) {
                    //create event if eventID != null
                    layout_column_graph_label.removeAllViews();
                    containercolumnchart.removeAllViews();
                    // One flag per event, all false until their replies arrive.
                    chDownload = new Boolean[eventID.length];


                    for (int i = 0; i < eventID.length; i++) {
                        chDownload[i] = false;
                    }


                    // One request per event, all sent at once. Replies can arrive in any order, so
                    // each handler writes only its own index finalI.
                    for (int i = 0; i < eventID.length; i++) {
                        final int finalI = i;

                        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                        client.setTimeout(60 * 1000);
                        RequestParams params = getData.getEventParameter(dp.getPeriodStart(mYear, mMonth), eventID[i], finalTempBIDStr, dp.getPeriodEnd(mYear, mMonth), timeEnd, timeStart);
                        client.post(url, params, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(String response) {
                                JSONParser jsonParser = new JSONParser();
                                // Each reply gets its own parser, which receives the reply, its
                                // index and the ID list. The resulting count goes into
                                // eventCount[finalI].
                                jsonParser.jsonParseSpacialEventDataIn(response, finalI, eventID);
                                eventCount[finalI] = jsonParser.getEventCount();
                                chDownload[finalI] = true;
                                // check is reset and then ANDed across all flags. Take three
                                // events replying in the order 2, 0, 1: after event 2 the flags
                                // are f,f,t, and after event 0 they are t,f,t, both giving false.
                                // The reply for event 1 makes all three true, and that handler
                                // draws the chart.
                                check = true;

                                for (int k = 0; k < eventID.length; k++) {
                                    check = check && chDownload[k];
                                }
                                if (check) {
                                    try {
                                        // Replaces whatever fragment sits in the chart container
                                        // with a new column chart over the three parallel arrays.
                                        // If the transaction throws, the loading dialog is closed
                                        // and the label panel is still built below.
                                        getSupportFragmentManager().beginTransaction().replace(R.id.containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(eventID, eventName, eventCount, false)).commit();
                                    } catch (Exception e) {
                                        dlg.cancel();
                                        Log.e("stop download", String.valueOf(e));
                                    }
                                    // The label list is built only once the counts are complete,
                                    // because it prints eventCount.
                                    showSpecialEventPanel();
                                    dlg.cancel();
                                }


                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // A failed event request closes the loading dialog. Its flag stays
                                // false, so neither the chart nor the labels are drawn for this
                                // load.
                                Log.e("EVENT", "FAIL");
                                dlg.cancel();
                            }


                        });


                    }
                } else {
                    dlg.cancel();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                DownloadFailDialog downloadFailDialog = new DownloadFailDialog();
                // A failed first request shows DownloadFailDialog and closes the loading dialog,
                // and no per-event requests are sent.
                downloadFailDialog.downloadFailDialog(Special_Event.this);
                dlg.cancel();

            }

        });


        //action layout popup
        final android.app.AlertDialog.Builder popDialog = new android.app.AlertDialog.Builder(this);
        // There is one builder and one inflater each for the filter popup, the branch picker and
        // the company switcher. The builders are reused every time their dialog opens.
        final android.app.AlertDialog.Builder popDialog2 = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog.Builder popDialog3 = new android.app.AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        //calendar
        ImageButton btnDate = (ImageButton) findViewById(R.id.img_btn_date);

        //button calendar and filter
        if (btnDate != null) {
            // Opens the filter popup. Each tap inflates a new layout into the layout field, which
            // setupListViewAdapter, createStartTime and createEndTime read later, so they always
            // act on the most recently opened popup.
            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    layout = inflater.inflate(R.layout.activity_popup, (ViewGroup) findViewById(R.id.layout_popup));
                    popDialog.setView(layout);

                    final android.app.AlertDialog alert = popDialog.create();
                    alert.show();

                    Window window = alert.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // FILL_PARENT is the same value as MATCH_PARENT, so the popup spans the window
                    // width.
                    wlp.width = WindowManager.LayoutParams.FILL_PARENT;
                    window.setAttributes(wlp);


                    //set hint for dateType
                    TextView dateType = (TextView) layout.findViewById(R.id.dateType);
                    // This screen filters by month only, so the caption reads "Month" and the time
                    // row is hidden.
                    dateType.setText("Month");

                    //hidden time panel
                    RelativeLayout timePanel = (RelativeLayout) layout.findViewById(R.id.timePanel);
                    timePanel.setVisibility(View.GONE);

                    //button apply for filter button
                    Button btnApply = (Button) layout.findViewById(R.id.btn_apply);
                    // Apply reloads the chart with the popup's current month, branch flags and
                    // time fields, using the same two-stage request flow as onCreate.
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show loading
                            AlertDialog.Builder loading = new AlertDialog.Builder(Special_Event.this);
                            LayoutInflater inflaterLoading = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dateLayout = inflaterLoading.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.view));
                            loading.setView(dateLayout);
                            loading.create();
                            final AlertDialog dlg = loading.show();
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlg.setCanceledOnTouchOutside(false);

                            //gen branchID for apply to http urls
                            String tempBIDStr = "";
                            // Rebuilt from the current flags, so changes made in the branch
                            // picker, the selected-branch list or the company switcher take effect
                            // here.
                            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                if (branch[i + 1][2].compareTo("t") == 0) {
                                    tempBIDStr = tempBIDStr + branch[i + 1][0] + ",";

                                }

                            }
                            // Same trailing-comma trim as in onCreate.
                            tempBIDStr = tempBIDStr.substring(0, Math.max(0, tempBIDStr.length() - 1));

                            final String timeEnd = PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin];
                            final String timeStart = PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin];


                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                            client.setTimeout(60 * 1000);
                            RequestParams params = getData.getReportParameter(dp.getPeriodStart(mYear, mMonth), "hasEvents", timeEnd, tempBIDStr, "month", dp.getPeriodEnd(mYear, mMonth), timeStart);
                            final String finalTempBIDStr = tempBIDStr;

                            client.post(url, params, new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(String response) {
                                    Log.e("SPSSSSSS", response);

                                    // This one parser handles the event-list reply and is then
                                    // shared by every per-event reply. Each reply reads
                                    // getEventCount right after its own parse.
                                    final JSONParser jsonParser2 = new JSONParser();
                                    jsonParser2.jsonParseSpacialEvent(response);
                                    eventID = jsonParser2.getEventID();
                                    eventName = jsonParser2.getEventName();
                                    eventCount = new int[eventID.length];
                                    eventCount[0] = 0;

                                    // Same "null" marker test as in onCreate, but here an empty
                                    // month also gets the "NO DATA" panels.
                                    if (eventID[0].compareTo("null") != 0) {


                                        containercolumnchart.removeAllViews();
                                        layout_column_graph_label.removeAllViews();
                                        // Fresh flags for this reload, one per event, all false.
                                        chDownload = new Boolean[eventID.length];

                                        for (int i = 0; i < eventID.length; i++) {
                                            chDownload[i] = false;
                                        }


                                        for (int i = 0; i < eventID.length; i++) {

                                            final int finalI = i;
                                            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                            client.setTimeout(60 * 1000);

                                            RequestParams params = getData.getEventParameter(dp.getPeriodStart(mYear, mMonth), eventID[i], finalTempBIDStr, dp.getPeriodEnd(mYear, mMonth), timeEnd, timeStart);
                                            client.post(url, params, new AsyncHttpResponseHandler() {

                                                @Override
                                                public void onSuccess(String response) {
                                                    Log.e("People Event", response);

                                                    // The shared parser turns this reply into the count
                                                    // stored at index finalI.
                                                    jsonParser2.jsonParseSpacialEventDataIn(response, finalI, eventID);
                                                    eventCount[finalI] = jsonParser2.getEventCount();


                                                    chDownload[finalI] = true;
                                                    check = true;

                                                    for (int k = 0; k < eventID.length; k++) {
                                                        check = check && chDownload[k];
                                                    }
                                                    // Same all-replies check as in onCreate: the chart
                                                    // and labels are drawn once, when the last flag
                                                    // turns true.
                                                    if (check) {
                                                        try {
                                                            getSupportFragmentManager().beginTransaction().replace(R.id.containercolumnchart, new PlaceholderFragmentColumnChart().newInstance(eventID, eventName, eventCount, false)).commit();

                                                        } catch (Exception e) {
                                                            dlg.cancel();
                                                            Log.e("stop download", String.valueOf(e));
                                                        }
                                                        showSpecialEventPanel();
                                                        dlg.cancel();

                                                    }


                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                                    // A failed event request only closes the loading
                                                    // dialog, and the earlier chart contents have
                                                    // already been cleared.
                                                    dlg.cancel();
                                                    Log.e("Fail", "Fail1");
                                                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                                }


                                            });


                                        }
                                    } else {
                                        // No events: both containers get a "NO DATA" message
                                        // before the loading dialog closes.
                                        showSpecialEventNoData();
                                        dlg.cancel();
                                    }

                                }


                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                    DownloadFailDialog downloadFailDialog = new DownloadFailDialog();
                                    downloadFailDialog.downloadFailDialog(Special_Event.this);
                                    dlg.cancel();

                                }
                            });


                            // The header shows the new month and the popup closes right after the
                            // request is sent, without waiting for the replies.
                            TextView showText = (TextView) findViewById(R.id.txt_date);
                            showText.setText("MONTH : " + mYear + "-" + String.valueOf(new DateFormatSymbols().getMonths()[mMonth]));
                            alert.cancel();


                        }
                    });


                    //button for close layout filter
                    ImageButton imbClose = (ImageButton) layout.findViewById(R.id.btn_close);
                    imbClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.cancel();
                        }
                    });

                    //set company
                    final TextView textcompanyName = (TextView) layout.findViewById(R.id.companyName);
                    // The caption starts with the intent's company name; a root login replaces it
                    // with the first company flagged "t".
                    textcompanyName.setText(companyName);
                    if (root_login) {
                        for (String[] aCompanyNameList : companyNameList) {
                            if (aCompanyNameList[2].compareTo("t") == 0) {
                                textcompanyName.setText(aCompanyNameList[1]);
                                break;
                            }
                        }
                    }


                    //set date
                    textObj2 = (TextView) layout.findViewById(R.id.showDate);
                    // Shows the pending month. createMonthDialog updates this text when its OK is
                    // pressed.
                    textObj2.setText(mYear + "-" + new DateFormatSymbols().getMonths()[mMonth]);

                    //handle change company
                    if (root_login) {
                        // The company switcher is wired only for a root login, because only then
                        // are the company lists loaded.
                        RelativeLayout changeCompany = (RelativeLayout) layout.findViewById(R.id.btn_changeCompany);
                        changeCompany.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                layout2 = inflater3.inflate(R.layout.activity_change_company, (ViewGroup) layout.findViewById(R.id.changeCompany));
                                popDialog3.setView(layout2);
                                final android.app.AlertDialog alert = popDialog3.create();
                                alert.show();

                                //handle close button layout change company
                                ImageButton btnclose = (ImageButton) layout2.findViewById(R.id.btn_close);
                                btnclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.cancel();
                                    }
                                });

                                Window window = alert.getWindow();
                                WindowManager.LayoutParams wlp = window.getAttributes();

                                wlp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
                                window.setAttributes(wlp);

                                //for list view
                                lstView2 = (ListView) layout2.findViewById(R.id.listViewcompany);
                                // Company rows come from MyArrList2, and each row's icon follows
                                // its "ImagePath".
                                lstView2.setAdapter(new ListViewAdapter2(Special_Event.this, MyArrList2, "company"));
                                registerForContextMenu(lstView2);
                                //handle when click custom list view
                                lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                                        // Finds the currently selected company as the last index
                                        // flagged "t", or 0 if none is flagged.
                                        int oldPosition = 0;
                                        for (int i = 0; i < companyNameList.length; i++) {
                                            if (companyNameList[i][2].compareTo("t") == 0) {
                                                oldPosition = i;
                                            }
                                        }
                                        // Tapping the company that is already selected changes
                                        // nothing.
                                        if (oldPosition != position) {
                                            //change status for selected company
                                            if (companyNameList[position][2].compareTo("f") == 0) {
                                                //status_select
                                                MyArrList2.get(position).put("ImagePath", "status_select");
                                                companyNameList[position][2] = "t";
                                                MyArrList2.get(oldPosition).put("ImagePath", "status_no_select");
                                                companyNameList[oldPosition][2] = "f";
                                                alert.cancel();
                                            }


                                            // Points this list at MyArrList as it stands before
                                            // the rebuild further down.
                                            lstView2.setAdapter(new ListViewAdapter2(Special_Event.this, MyArrList, "branch"));
                                            registerForContextMenu(lstView2);
                                            textcompanyName.setText(companyNameList[position][1]);

                                            //change branch for company select
                                            String companyID = companyNameList[position][0];
                                            // Counts the branches whose third column holds the
                                            // tapped company's ID, to size the new table.
                                            int countBranch = 0;
                                            for (String[] branch1 : branchOfCompany) {
                                                if (branch1[2].compareTo(companyID) == 0) {
                                                    countBranch++;
                                                }
                                            }

                                            //got branch list by company
                                            //set branch variable
                                            branch = new String[countBranch + 1][3];
                                            branch[0][0] = String.valueOf(countBranch);
                                            countBranch = 1;
                                            for (String[] aBranchOfCompany : branchOfCompany) {
                                                if (aBranchOfCompany[2].compareTo(companyID) == 0) {
                                                    branch[countBranch][0] = aBranchOfCompany[0];
                                                    branch[countBranch][1] = aBranchOfCompany[1];
                                                    if (countBranch == 1) {
                                                        branch[countBranch][2] = "t";
                                                    } else {
                                                        branch[countBranch][2] = "f";
                                                    }
                                                    countBranch++;
                                                }
                                            }

                                            //show selected company layout
                                            setupListViewAdapter();
                                            addSelectedBranches();


                                            //setup branch
                                            MyArrList = new ArrayList<HashMap<String, String>>();

                                            // Rebuilds the picker rows so index i again mirrors
                                            // branch[i + 1] for the new company.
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


                    //handle calendar button
                    RelativeLayout btnDate2 = (RelativeLayout) layout.findViewById(R.id.btn_date2);
                    btnDate2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showDialog goes through onCreateDialog, which returns null. The
                            // activity therefore keeps no managed dialog and builds a new month
                            // dialog on every tap.
                            showDialog(0);
                        }
                    });


                    //time show
                    //set default and handle start time
                    TextView startTimeText = (TextView) layout.findViewById(R.id.startTime);
                    // The time fields show the saved indices as labels. They sit in the time row
                    // hidden above, so their taps only work when that row is visible.
                    startTimeText.setText(PICKER_DISPLAY_HOUR[startHour] + ":" + PICKER_DISPLAY_MIN[startMin]);
                    startTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(1);
                        }
                    });


                    //set default and handle end time
                    TextView endTimeText = (TextView) layout.findViewById(R.id.endTime);
                    endTimeText.setText(PICKER_DISPLAY_HOUR[endHour] + ":" + PICKER_DISPLAY_MIN[endMin]);
                    endTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(2);
                        }
                    });


                    //for show list branch
                    setupListViewAdapter();

                    // The selected-branch list is rebuilt from the current flags each time the
                    // popup opens.
                    addSelectedBranches();

                    //for add branch to lists
                    Button btnAdd = (Button) layout.findViewById(R.id.EnterPays_addAtomPayment);
                    // Opens the branch picker over MyArrList. Taps there flip the flags in branch
                    // and MyArrList together, and Apply copies the result into the popup's
                    // selected-branch list.
                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            layout2 = inflater2.inflate(R.layout.activity_dialog, (ViewGroup) layout.findViewById(R.id.layout_dialog));
                            popDialog2.setView(layout2);

                            final android.app.AlertDialog alert2 = popDialog2.create();
                            alert2.show();

                            //handle apply button
                            Button btnApply2 = (Button) layout2.findViewById(R.id.btn_apply2);
                            btnApply2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //close add branch layout
                                    alert2.cancel();
                                    // Resets the adapter and then fills it, so the list shows only
                                    // the branches flagged now.
                                    setupListViewAdapter();
                                    addSelectedBranches();
                                }
                            });

                            Window window = alert2.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            wlp.width = WindowManager.LayoutParams.FILL_PARENT;
                            window.setAttributes(wlp);


                            //for list view
                            lstView1 = (ListView) layout2.findViewById(R.id.listViewBranch2);
                            lstView1.setAdapter(new ListViewAdapter2(Special_Event.this, MyArrList, "branch"));
                            registerForContextMenu(lstView1);
                            //handle when click custom list view
                            lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    // j counts the selected branches. Tapping an unselected branch
                                    // forces j to 2, so it can always be turned on; a selected one
                                    // is turned off only when j > 1. With only row 2 selected,
                                    // tapping row 2 gives j = 1, so nothing changes and at least
                                    // one branch stays selected.
                                    int j = 0;
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        if (branch[i + 1][2].compareTo("t") == 0) {
                                            j++;
                                        }

                                    }

                                    if (branch[position + 1][2].compareTo("f") == 0) {
                                        j = 2;
                                    }
                                    if (j > 1) {
                                        if (branch[position + 1][2].compareTo("t") == 0) {
                                            //change image icon in my array list
                                            MyArrList.get(position).put("ImagePath", "status_no_select");
                                            branch[position + 1][2] = "f";
                                            //change icon interface
                                            ImageView image = (ImageView) v.findViewById(R.id.ColImgPath);
                                            image.setImageResource(R.drawable.status_no_select);
                                        } else {
                                            //change image in base variable
                                            MyArrList.get(position).put("ImagePath", "status_select");
                                            branch[position + 1][2] = "t";
                                            //change icon interface

                                            ImageView image = (ImageView) v.findViewById(R.id.ColImgPath);
                                            image.setImageResource(R.drawable.status_select);
                                        }
                                        registerForContextMenu(lstView1);

                                    }


                                }
                            });

                            ImageButton btnAll = (ImageButton) layout2.findViewById(R.id.btnAll);
                            assert btnAll != null;
                            // Selects every branch, then resets the adapter so all icons are
                            // redrawn from MyArrList.
                            btnAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //method change all of status
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        //change image in base variable
                                        MyArrList.get(i).put("ImagePath", "status_select");
                                        branch[i + 1][2] = "t";
                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(Special_Event.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);
                                }
                            });

                            ImageButton btClear = (ImageButton) layout2.findViewById(R.id.btnClear);
                            assert btClear != null;
                            btClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //method change all of status
                                    for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                                        // Clear still leaves the first branch selected, which
                                        // keeps the at-least-one rule. With a count of 0 the loop
                                        // does nothing.
                                        if (i == 0) {
                                            //change image in base variable
                                            MyArrList.get(i).put("ImagePath", "status_select");
                                            branch[i + 1][2] = "t";
                                        } else {
                                            //change image in base variable
                                            MyArrList.get(i).put("ImagePath", "status_no_select");
                                            branch[i + 1][2] = "f";
                                        }
                                    }
                                    lstView1.setAdapter(new ListViewAdapter2(Special_Event.this, MyArrList, "branch"));
                                    registerForContextMenu(lstView1);
                                }
                            });


                        }

                    });

                }
            });

        }


        //Back button

        Button btnBack = (Button) findViewById(R.id.img_btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the branch table, period, times and, for a root login, the company
                    // lists to SharedPref, then finishes.
                    sf.saveSPBranchList(branch);
                    sf.saveDateVariable(mYear,mMonth,mDay);
                    sf.saveTimePeriod(startHour,startMin,endHour,endMin);
                    if (root_login) {
                        sf.saveSPcompanyList(companyNameList,branchOfCompany);
                    }
                    finish();
                }
            });
        }


    }


    // ----------------------------- event ----------------------
    private void showSpecialEventPanel() {
        // Appends one row per event to the label container. Both widths are 0 with weights 0.8 and
        // 0.2, so the numbered name takes 80% of the row and the count 20%. The container is
        // expected to be empty already; the load handlers clear it before starting the event
        // requests.
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);

        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

        for (int j = 0; j < eventID.length; j++) {
            LinearLayout layoutLinear1 = new LinearLayout(this);
            layoutLinear1.setOrientation(LinearLayout.HORIZONTAL);
            layoutLinear1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView textView1 = new TextView(this);
            textView1.setLayoutParams(lpView);
            // Numbering starts at 1. Long names are cut to one line ending in an ellipsis.
            textView1.setText(String.valueOf(j + 1) + ". " + eventName[j]);
            textView1.setTextColor(Color.WHITE);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView1.setEllipsize(TextUtils.TruncateAt.END);
            textView1.setSingleLine(true);

            // create a NumberFormat instance for US locale
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

            // format the event count with grouping separators
            final String numberAddComma = numberFormat.format((eventCount[j]));


            // The count text uses Locale.US grouping whatever the device locale, so 1234567 shows
            // as "1,234,567", right-aligned by the END gravity below.
            TextView textView2 = new TextView(this);
            textView2.setLayoutParams(lpView2);
            textView2.setText(String.valueOf(numberAddComma));
            textView2.setTextColor(Color.WHITE);
            textView2.setGravity(Gravity.END);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            layoutLinear1.addView(textView1);
            layoutLinear1.addView(textView2);


            layout_column_graph_label.addView(layoutLinear1);


            //create line break
            LinearLayout.LayoutParams lpView3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
            // A divider after each row, 3 pixels high with 20-pixel side margins, since
            // LayoutParams sizes and margins are in pixels.
            lpView3.setMargins(20, 0, 20, 0);

            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.VERTICAL);
            line.setLayoutParams(lpView3);
            line.setBackgroundColor(Color.parseColor("#113d8e"));

            //add to layout
            layout_column_graph_label.addView(line);
        }
    }


    /**
     * Replaces both containers' content with a "NO DATA" message: a large centered one in the
     * chart area and a smaller one in the label list. The smaller one sits in a full-width
     * FrameLayout so the shared centered FrameLayout.LayoutParams apply there too.
     */
    private void showSpecialEventNoData() {
        containercolumnchart.removeAllViews();
        layout_column_graph_label.removeAllViews();

        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(lpView);
        textView1.setText("NO DATA");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        textView1.setTextColor(Color.WHITE);

        containercolumnchart.addView(textView1);

        LinearLayout.LayoutParams lpView2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(lpView2);

        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(lpView);
        textView2.setText("NO DATA");
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        frameLayout.addView(textView2);


        layout_column_graph_label.addView(frameLayout);
    }


    // ----------------------------- list view branch ----------------------
    // onClickListener for removing an item from the ListView.
    public void removeAtomPayOnClickHandler(View v) {
        // The tapped view's tag must hold the CustomListView for its row. Rows are matched by
        // comparing the ID column with itemToRemove.getId(). A branch is unselected and removed
        // only while more than one is selected: with two selected, one can be removed, but the
        // last one cannot.
        CustomListView itemToRemove = (CustomListView) v.getTag();
        int j = 0;
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            if (branch[i + 1][2].compareTo("t") == 0) {
                j++;
            }

        }
        if (j > 1) {
            for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
                if (branch[i + 1][0].compareTo(itemToRemove.getId()) == 0) {
                    //change image in base variable
                    MyArrList.get(i).put("ImagePath", "status_no_select");
                    branch[i + 1][2] = "f";
                }
            }
            adapter.remove(itemToRemove);
        }
    }

    // setup ListView to display the selected atom payments list.
    private void setupListViewAdapter() {
        // The adapter starts empty. addSelectedBranches fills it from the branch flags.
        adapter = new ListViewAdapter(this, R.layout.atom_pay_list_item, new ArrayList<CustomListView>());

        // Asks the parent not to intercept touches, so an enclosing scrolling parent cannot take
        // over the list's scroll gestures. Returning false leaves the list's normal touch handling
        // in place.
        final ListView atomPaysListView = (ListView) (layout.findViewById(R.id.EnterPays_atomPaysList));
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
     * Adds a CustomListView for each branch flagged "t". It walks the table from the last row to
     * the first and inserts each at position 0, so the list ends in table order: flags t, f, t on
     * rows 1 to 3 insert row 3, then row 1 in front of it. It adds to whatever the adapter already
     * holds, so setupListViewAdapter must run first to avoid duplicates.
     */
    private void addSelectedBranches() {
        for (int j = Integer.parseInt(branch[0][0]); j >= 1; j--) {
            if (branch[j][2].compareTo("t") == 0) {

                adapter.insert((new CustomListView(branch[j][1], branch[j][0])), 0);

            }
        }
    }


    // =============================== calendar date ================================

    @Override
    protected Dialog onCreateDialog(int id) {

        // Each case builds and shows its own AlertDialog inside the helper: id 0 is the month
        // dialog, 1 the start time and 2 the end time, matching the popup's showDialog calls.
        // Returning null means no dialog is kept, so every request runs the helper again.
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
     * Builds a month-and-year picker dialog. OK stores the choice in mMonth and mYear and shows it
     * in textObj2, but nothing reloads until the popup's Apply is pressed. Dismissing without OK
     * leaves both fields unchanged.
     */
    public void createMonthDialog() {

        android.app.AlertDialog.Builder monthDialog;
        // The dialog theme depends on the API level: NewDialog below Lollipop (API 21), NewDialog2
        // from it on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            monthDialog = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View monthLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        monthDialog.setView(monthLayout);

        // monthPicker
        final NumberPicker monthPicker = (NumberPicker) monthLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        // The month range follows the label array, so its indices match mMonth and the getMonths()
        // lookups.
        monthPicker.setMaxValue((PICKER_DISPLAY_MONTHS_NAMES.length - 1));
        monthPicker.setValue(mMonth);


        // setDisplayedValues needs at least as many labels as the range covers.
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));


        //year Picker
        final NumberPicker yearPicker = (NumberPicker) monthLayout.findViewById(R.id.yearNumberPicker);
        // Years are limited to MIN_YEAR through MAX_YEAR.
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        //ok button
        monthDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mMonth stays zero-based here, the same as the getMonths() index used for the
                // label.
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                textObj2.setText(String.valueOf(mYear) + "-" + String.valueOf(new DateFormatSymbols().getMonths()[mMonth]));
                dialog.dismiss();
            }
        });

        monthDialog.create();
        monthDialog.show();
    }


    //---------------------------- Time ---------------------------
    public void createStartTime() {
        // Reuses the month dialog layout, with the month picker holding minutes 0 to 59 and the
        // year picker holding hours 0 to 23. OK stores the chosen indices in startHour and
        // startMin and shows their labels in the startTime field of the view held by layout.
        android.app.AlertDialog.Builder start;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            start = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        start.setView(timeLayout);


        //min picker
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(startMin);
        // PICKER_DISPLAY_MIN must hold at least 60 labels and PICKER_DISPLAY_HOUR at least 24, or
        // setDisplayedValues throws.
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        //hour picker
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(startHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        //ok button
        start.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored values are picker indices, and the next request looks them up in the
                // same label arrays.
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
     * Same as createStartTime, but reads and writes endHour and endMin and the popup's endTime
     * field.
     */
    public void createEndTime() {
        android.app.AlertDialog.Builder end;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        } else {
            end = new android.app.AlertDialog.Builder(this, R.style.NewDialog2);
        }
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View timeLayout = inflater.inflate(R.layout.activity_month_dialog, (ViewGroup) findViewById(R.id.month_dialog));
        end.setView(timeLayout);


        //min picker
        final NumberPicker minute = (NumberPicker) timeLayout.findViewById(R.id.monthNumberPicker);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(endMin);
        minute.setDisplayedValues(PICKER_DISPLAY_MIN);
        setNumberPickerTextColor(minute, Color.parseColor("#FFFFFF"));

        //hour picker
        final NumberPicker hour = (NumberPicker) timeLayout.findViewById(R.id.yearNumberPicker);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(endHour);
        hour.setDisplayedValues(PICKER_DISPLAY_HOUR);
        setNumberPickerTextColor(hour, Color.parseColor("#FFFFFF"));

        //ok button
        end.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
     * Colors a NumberPicker's wheel and its edit text. For the first EditText child, it reads the
     * mSelectorWheelPaint field by reflection from the picker's runtime class, sets that Paint's
     * color and the text color, redraws and returns true. If that throws, the exception is logged
     * and later children are tried. With no EditText child, or every attempt failing, it returns
     * false. getDeclaredField only sees fields declared in that exact class, so it would not find
     * one declared only in a NumberPicker superclass.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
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
     * The lifecycle callbacks below only log at debug level.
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
     * Saves the same state as the on-screen back button, then finishes before the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        sf.saveSPBranchList(branch);
        sf.saveDateVariable(mYear,mMonth,mDay);
        sf.saveTimePeriod(startHour,startMin,endHour,endMin);
        if (root_login) {
            sf.saveSPcompanyList(companyNameList,branchOfCompany);
        }
        finish();
        super.onBackPressed();
    }
}
