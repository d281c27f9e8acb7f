/*
 * Parses JSON response strings into arrays, totals and flags held in fields, which callers read
 * back through the getters after calling the matching parse method. Each parse method builds a
 * JSONObject, walks down to the needed arrays and copies them element by element into new arrays.
 * On a JSONException it prints the stack trace and sets a false flag or fallback values. Before
 * any parse call the arrays and Boolean flags are null. The weekly series and calendar arrays are
 * static, so every instance shares them and a parse on any instance replaces them for all.
 */
package com.da.iwpc.utility;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Per-category series values from data.series; all three are sized by the length of the "in"
     * array.
     */
    private int[] dataInside;
    private int[] dataOut;
    private int[] dataIn;
    private int totalIn;
    private int totalOut;
    /**
     * Per-category values from the breakdown response's data.series.in.
     */
    private int[] dataInPercent;
    private int totalInBreakdown;
    private String[] categories;
    private String[] breakdownCategories;
    private String[] eventID;
    private String[] eventName;
    private int eventCount;
    /**
     * Static: filled by jsonParseActualVTarget on any instance and seen by every instance.
     */
    private static String[] weekday;
    private static String[] weekday_avg;
    private static String[] weekend;
    private static String[] weekend_avg;
    private static String[] week_total;
    private static String[] week_total_avg;
    private static String[] weeksRange;
    private static String[] weekCategories;
    private static String[] weekStart;
    private static String[] weekEnd;
    /**
     * Stays 0 until jsonParseWeekCalendar reads the "weeks" object.
     */
    private int numWeek = 0;
    private int actual;
    private int target;
    /**
     * Boolean objects rather than boolean, so each stays null until its parse method has run;
     * unboxing it before then throws NullPointerException.
     */
    private Boolean CheckHaveData_Actual;
    private Boolean CheckHaveData_Visitor;
    private Boolean CheckHaveData_Breakdown;
    private static ArrayList<String> weekCategory;


    /**
     * Reads data.series.in/out/inside, data.total_in, data.total_out and data.categories; the "in"
     * array sets the length of every result array.
     */
    public void jsonParseVisitor(String Content) {

        try {
            JSONObject jsonResponse = new JSONObject(Content);
            JSONObject data = jsonResponse.getJSONObject("data");
            JSONObject series = data.getJSONObject("series");
            JSONArray in = series.optJSONArray("in");
            JSONArray out = series.optJSONArray("out");
            JSONArray inside = series.optJSONArray("inside");
            dataIn = new int[in.length()];
            dataOut = new int[in.length()];
            dataInside = new int[in.length()];
            for (int i = 0; i < in.length(); i++) {
                // The cast needs each element to be an Integer, so a decimal such as 1.5 throws
                // ClassCastException, which the catch does not handle; "out" and "inside" need at
                // least as many entries as "in", or get throws JSONException.
                dataIn[i] = (int) in.get(i);
                dataOut[i] = (int) out.get(i);
                dataInside[i] = (int) inside.get(i);
            }
            // optString accepts a JSON number or a numeric string, so 120 and "120" both give 120;
            // a missing key gives text that parseInt rejects with NumberFormatException.
            totalIn = Integer.parseInt(data.optString("total_in"));
            totalOut = Integer.parseInt(data.optString("total_out"));

            JSONArray category = data.optJSONArray("categories");
            // One label per "in" value; any extra labels in "categories" are ignored.
            categories = new String[in.length()];

            for (int i = 0; i < in.length(); i++) {
                categories[i] = (String) category.get(i);
            }
            CheckHaveData_Visitor = true;
        } catch (JSONException e) {
            e.printStackTrace();
            // Arrays allocated before the failure keep whatever values were copied, so callers
            // should check this flag before reading them.
            CheckHaveData_Visitor = false;
        }
    }

    public int[] getDataIn() {
        return dataIn;
    }

    public int[] getDataOut() {
        return dataOut;
    }

    public int[] getDataInside() {
        return dataInside;
    }

    public int getTotalIn() {
        return totalIn;
    }

    public int getTotalOut() {
        return totalOut;
    }

    public String[] getCategories() {
        return categories;
    }

    public Boolean getCheckHaveData_Visitor() {
        return CheckHaveData_Visitor;
    }

    /**
     * Reads data.series.in into dataInPercent, data.categories into breakdownCategories and
     * data.data_info.total.in into totalInBreakdown.
     */
    public void jsonParseBreakdown(String Content) {
        try {
            JSONObject jsonResponse = new JSONObject(Content);
            JSONObject data = jsonResponse.getJSONObject("data");
            JSONArray in = data.getJSONObject("series").optJSONArray("in");
            dataInPercent = new int[in.length()];
            for (int i = 0; i < in.length(); i++) {
                dataInPercent[i] = (int) in.get(i);
            }


            JSONArray breakCategory = data.optJSONArray("categories");
            breakdownCategories = new String[breakCategory.length()];

            for (int i = 0; i < in.length(); i++) {
                breakdownCategories[i] = (String) breakCategory.get(i);
            }

            // The total sits three objects deep; any missing object along data_info.total throws
            // JSONException and clears the flag.
            totalInBreakdown = Integer.parseInt(data.getJSONObject("data_info").getJSONObject("total").optString("in"));

            CheckHaveData_Breakdown = true;
            android.util.Log.e("JSONParser", "success BREAKDOWN");
        } catch (JSONException e) {
            e.printStackTrace();
            CheckHaveData_Breakdown = false;
        }
    }

    public int[] getDataInPercent() {
        return dataInPercent;
    }

    public String[] getBreakdownCategories() {
        return breakdownCategories;
    }

    public int getTotalInBreakdown() {
        return totalInBreakdown;
    }

    public Boolean getCheckHaveData_Breakdown() {
        return CheckHaveData_Breakdown;
    }

    /**
     * Reads the top-level "data" array of objects into parallel eventID and eventName arrays.
     */
    public void jsonParseSpacialEvent(String Content) {
        try {
            JSONObject jsonResponse = new JSONObject(Content);
            JSONArray data = jsonResponse.optJSONArray("data");
            // Sentinel default: a one-element array holding the text "null", left in place when
            // the response has no "data" array.
            eventID = new String[1];
            eventID[0] = "null";
            // String.valueOf(null) yields "null", so this only fails when optJSONArray found no
            // array; a real array prints as text starting with "[".
            if (String.valueOf(data).compareTo("null") != 0) {
                eventID = new String[data.length()];
                // When there is no array eventName is not reassigned and keeps its earlier value.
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
     * Reads the count stored under data.in[eventID[i]]. i must be a valid index into the eventID
     * array passed in, which hides the field of the same name. A missing key makes Integer.valueOf
     * throw NumberFormatException. On a JSONException, eventCount becomes 0.
     */
    public void jsonParseSpacialEventDataIn(String Content, int i, String[] eventID) {

        try {
            JSONObject jsonResponse = new JSONObject(Content);
            JSONObject data = jsonResponse.getJSONObject("data");
            JSONObject in = data.getJSONObject("in");
            // The event id is the key inside data.in: with eventID[i] = "7" and data.in = {"7":
            // 35}, eventCount becomes 35.
            eventCount = (Integer.valueOf(in.optString(eventID[i])));


        } catch (JSONException e) {
            e.printStackTrace();
            eventCount = 0;
        }
    }

    public String[] getEventID() {
        return eventID;
    }

    public String[] getEventName() {
        return eventName;
    }

    public int getEventCount() {
        return eventCount;
    }

    /**
     * Reads the actual and target counts from data.series.comparison, six weekly series from
     * data.series.actualVisitor and week labels from data.categories.actualVisitor.
     */
    public void jsonParseActualVTarget(String Content) {
        try {
            JSONObject jsonResponse = new JSONObject(Content);
            JSONObject data = jsonResponse.getJSONObject("data");

            if(data!= null) {


                JSONObject series = data.getJSONObject("series");

                JSONObject comparison = series.getJSONObject("comparison");
                JSONArray in = comparison.getJSONObject("visitor").optJSONArray("in");
                // Only the first element is used, e.g. visitor.in = [840, 12] gives actual = 840.
                actual = (int) in.get(0);

                JSONArray jtarget = comparison.optJSONArray("target");
                target = (int) jtarget.get(0);

                JSONObject actualVisitor = series.getJSONObject("actualVisitor");
                JSONArray jweekday = actualVisitor.optJSONArray("weekday");
                JSONArray jweekday_avg = actualVisitor.optJSONArray("weekday_avg");
                JSONArray jweekend = actualVisitor.optJSONArray("weekend");
                JSONArray jweekend_avg = actualVisitor.optJSONArray("weekend_avg");
                JSONArray jweek_total = actualVisitor.optJSONArray("total");
                JSONArray jweek_total_avg = actualVisitor.optJSONArray("total_avg");

                // All six arrays are sized by "weekday", so the other five series and the labels
                // need at least as many entries.
                weekday = new String[jweekday.length()];
                weekday_avg = new String[jweekday.length()];
                weekend = new String[jweekday.length()];
                weekend_avg = new String[jweekday.length()];
                week_total = new String[jweekday.length()];
                week_total_avg = new String[jweekday.length()];

                for (int i = 0; i < jweekday.length(); i++) {
                    // toString keeps the JSON value's text, e.g. 15 becomes "15".
                    weekday[i] = (jweekday.get(i)).toString();
                    // Averages may be decimals, so they are parsed as float and truncated toward
                    // zero: "12.7" becomes "12".
                    weekday_avg[i] = String.valueOf((int) Float.parseFloat(jweekday_avg.get(i).toString()));
                    weekend[i] = (jweekend.get(i)).toString();
                    weekend_avg[i] = String.valueOf((int) Float.parseFloat(jweekend_avg.get(i).toString()));
                    week_total[i] = (jweek_total.get(i)).toString();
                    week_total_avg[i] = String.valueOf((int) Float.parseFloat(jweek_total_avg.get(i).toString()));
                }


                JSONObject categories = data.getJSONObject("categories");
                JSONArray actualVisitor2 = categories.optJSONArray("actualVisitor");

                weeksRange = new String[jweekday.length()];
                for (int i = 0; i < jweekday.length(); i++) {
                    weeksRange[i] = (String) actualVisitor2.get(i);
                }

                CheckHaveData_Actual = true;
            }
        } catch (JSONException e) {
            // Resets the counts and replaces the six series with one-element arrays of nulls, so
            // callers see length 1; weeksRange is not reset here.
            e.printStackTrace();
            actual = 0;
            target = 0;
            CheckHaveData_Actual = false;
            weekday = new String[1];
            weekday_avg = new String[1];
            weekend = new String[1];
            weekend_avg = new String[1];
            week_total = new String[1];
            week_total_avg = new String[1];

        }


    }

    public int getActual() {
        return actual;
    }

    public int getTarget() {
        return target;
    }

    public Boolean getCheckHaveData_Actual() {
        return CheckHaveData_Actual;
    }

    public String[] getWeekday() {
        return weekday;
    }

    public String[] getWeekday_avg() {
        return weekday_avg;
    }

    public String[] getWeekend() {
        return weekend;
    }

    public String[] getWeekend_avg() {
        return weekend_avg;
    }

    public String[] getWeek_total() {
        return week_total;
    }

    public String[] getWeek_total_avg() {
        return week_total_avg;
    }

    public String[] getWeeksRange() {
        return weeksRange;
    }


    /**
     * Reads the top-level "weeks" object, whose keys are "1" to "N", into weekCategories, and
     * "weeksData" into parallel weekStart and weekEnd arrays.
     */
    public void jsonParseWeekCalendar(String Content) {
        try {


            JSONObject jsonResponse = new JSONObject(Content);
            JSONObject weeks = jsonResponse.getJSONObject("weeks");

            // Counts keys only; the loop below reads keys "1" to numWeek by number, so a gap in
            // the numbering leaves that slot with optString's default.
            numWeek = weeks.length();
            // Fixed at 53 slots, so "weeks" must have at most 53 keys.
            weekCategories = new String[53];


            for (int i = 0; i < numWeek; i++) {
                weekCategories[i] = weeks.optString(String.valueOf(i + 1));
            }
            // With fewer than 53 weeks the last slot becomes a blank label: for 52 weeks, indices
            // 0 to 51 hold labels and index 52 holds " ".
            if (numWeek < 53) {
                weekCategories[52] = " ";
            }

            JSONObject weeksData = jsonResponse.getJSONObject("weeksData");

            weekStart = new String[weeksData.length()];
            weekEnd = new String[weeksData.length()];


            for (int i = 0; i < weeksData.length(); i++) {
                // A missing number in weeksData's keys makes getJSONObject throw, leaving the
                // start and end arrays partly filled.
                JSONObject week = weeksData.getJSONObject(String.valueOf(i + 1));

                weekStart[i] = week.optString("start");
                weekEnd[i] = week.optString("end");

            }


            android.util.Log.e("JSONParser", "success WEEK CALENDAR");
        } catch (JSONException e) {
            // On failure numWeek and weekCategories may already hold the new values.
            e.printStackTrace();
        }
    }

    public String[] getWeekCategories() {
        return weekCategories;
    }

    public int getNumWeek() {
        return numWeek;
    }

    public String[] getWeekStart() {
        return weekStart;
    }

    public String[] getWeekEnd() {
        return weekEnd;
    }

}
