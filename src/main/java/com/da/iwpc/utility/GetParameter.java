/*
 * Packs string values into loopj RequestParams for HTTP requests, one builder per request kind.
 * Each method fills a HashMap under fixed key names and returns RequestParams made from it.
 */
package com.da.iwpc.utility;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class GetParameter {

    /**
     * Argument order differs from the key order, and values are mapped by name, so callers must
     * follow this signature's positions exactly.
     */
    public RequestParams getReportParameter(String periodStart, String reportType, String timeEnd, String branchs,
                                            String periodType, String periodEnd, String timeStart) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("periodStart", periodStart);
        param.put("report", reportType);
        param.put("timeEnd", timeEnd);
        param.put("branchs", branchs);
        param.put("periodType", periodType);
        param.put("periodEnd", periodEnd);
        param.put("timeStart", timeStart);
        return new RequestParams(param);
    }

    /**
     * The report, periodType and orderBy keys are fixed here, so only the period, times, branches
     * and event ID vary per call.
     */
    public RequestParams getEventParameter(String periodStart, String eventID, String branchs,
                                            String periodEnd, String timeEnd, String timeStart) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("orderBy", "cagtegory,asc");
        param.put("periodStart", periodStart);
        param.put("eventID", eventID);
        param.put("report", "peopleEvents");
        param.put("timeEnd", timeEnd);
        param.put("branchs", branchs);
        param.put("periodType", "month");
        param.put("periodEnd", periodEnd);
        param.put("timeStart", timeStart);
        return new RequestParams(param);
    }

    /**
     * Sends only the year and company ID keys.
     */
    public RequestParams getweekCalParameter(String fromYear, String companyID) {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("year", fromYear);
        param.put("companyID", companyID);
        return new RequestParams(param);
    }
}
