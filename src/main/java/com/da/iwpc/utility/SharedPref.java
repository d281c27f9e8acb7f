/*
 * Wraps the app's private SharedPreferences files, with one save and one get method for each group
 * of settings. Saves use apply, which updates the in-memory values at once and writes to disk in
 * the background. Branch and company tables are stored one string per column, with values joined
 * by commas and each followed by a comma; LoadInitialData splits them back apart. Integer getters
 * return 0 for a missing key.
 */
package com.da.iwpc.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private Context context;

    public SharedPref(Context context) {
        this.context = context;
    }


    public void savePrefixUrl(String prefix_url) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_prefix_url", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putString("iwpc_prefix_url", prefix_url);
        editor.apply();
    }

    public String getPrefixUrl() {
        SharedPreferences sharedPref = context.getSharedPreferences("iwpc_prefix_url", Context.MODE_PRIVATE);
        // With nothing saved, the default returned is the key name itself.
        String prefix_url = sharedPref.getString("iwpc_prefix_url", "iwpc_prefix_url");
        return prefix_url;
    }

    /**
     * Expects the header-row layout: branch[0][0] is the count, stored as given, and rows 1 onward
     * become three column strings, e.g. rows (11, A, t) and (12, B, f) give "11,12,", "A,B," and
     * "t,f,".
     */
    public void saveSPBranchList(String[][] branch) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_branch_detail", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        StringBuilder sb_branch_id_detail = new StringBuilder();
        StringBuilder sb_branch_name_detail = new StringBuilder();
        StringBuilder sb_check_branch = new StringBuilder();
        // Walks every row after the header, whatever branch[0][0] says.
        for (int i = 0; i < branch.length - 1; i++) {
            sb_branch_id_detail.append(branch[i + 1][0]).append(",");
            sb_branch_name_detail.append(branch[i + 1][1]).append(",");
            sb_check_branch.append(branch[i + 1][2]).append(",");
        }
        editor.putString("iwpc_numberofBranch", branch[0][0]);
        editor.putString("iwpc_branch_id", sb_branch_id_detail.toString());
        editor.putString("iwpc_branch_name", sb_branch_name_detail.toString());
        editor.putString("iwpc_check_branch", sb_check_branch.toString());
        editor.apply();
    }

    public String getSPBranchList(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("iwpc_branch_detail", Context.MODE_PRIVATE);
        String s = sharedPref.getString(key, "");
        return s;
    }

    /**
     * Company columns go to the "iwpc_company_list" file and branch columns to "iwpc_branch_list";
     * these file names are the key1 values getSPcompanyList takes.
     */
    public void saveSPcompanyList(String[][] companyNameList, String[][] branchOfCompany) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_company_list", Context.MODE_PRIVATE);
        SharedPreferences saveData2 = context.getSharedPreferences("iwpc_branch_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        SharedPreferences.Editor editor2 = saveData2.edit();
        StringBuilder sb_com_id = new StringBuilder();
        StringBuilder sb_com_name = new StringBuilder();
        StringBuilder sb_com_select = new StringBuilder();
        StringBuilder sb_branch_id = new StringBuilder();
        StringBuilder sb_branch_name = new StringBuilder();
        StringBuilder sb_branch_com_id = new StringBuilder();
        for (String[] aCompanyNameList : companyNameList) {
            sb_com_id.append(aCompanyNameList[0]).append(",");
            sb_com_name.append(aCompanyNameList[1]).append(",");
            sb_com_select.append(aCompanyNameList[2]).append(",");
        }
        for (String[] aBranchOfCompany : branchOfCompany) {
            sb_branch_id.append(aBranchOfCompany[0]).append(",");
            sb_branch_name.append(aBranchOfCompany[1]).append(",");
            sb_branch_com_id.append(aBranchOfCompany[2]).append(",");
        }
        editor.putString("iwpc_company_id", sb_com_id.toString());
        editor.putString("iwpc_company_name", sb_com_name.toString());
        editor.putString("iwpc_company_select", sb_com_select.toString());
        editor2.putString("iwpc_branch_id", sb_branch_id.toString());
        editor2.putString("iwpc_branch_name", sb_branch_name.toString());
        editor2.putString("iwpc_branch_company_id", sb_branch_com_id.toString());
        // Two files with separate apply calls, so the two writes are independent of each other.
        editor.apply();
        editor2.apply();
    }

    /**
     * key1 names the preferences file and key2 the entry inside it.
     */
    public String getSPcompanyList(String key1, String key2) {
        SharedPreferences sharedPref = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
        String s = sharedPref.getString(key2, "");
        return s;
    }

    /**
     * Read back one value at a time through getTimePeriod with keys such as "iwpc_startHour".
     */
    public void saveTimePeriod(int startHour, int startMin, int endHour, int endMin) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putInt("iwpc_startHour", startHour);
        editor.putInt("iwpc_startMin", startMin);
        editor.putInt("iwpc_endHour", endHour);
        editor.putInt("iwpc_endMin", endMin);
        editor.apply();
    }

    public int getTimePeriod(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("iwpc_time", Context.MODE_PRIVATE);
        int s = sharedPref.getInt(key, 0);
        return s;
    }

    /**
     * Read back through getDateVariable with "iwpc_year", "iwpc_month" or "iwpc_day".
     */
    public void saveDateVariable(int mYear, int mMonth, int mDay) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_date_variable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putInt("iwpc_year", mYear);
        editor.putInt("iwpc_month", mMonth);
        editor.putInt("iwpc_day", mDay);
        editor.apply();
    }

    public int getDateVariable(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("iwpc_date_variable", Context.MODE_PRIVATE);
        int s = sharedPref.getInt(key, 0);
        return s;
    }

    /**
     * Kept in its own file, apart from the date variables, and read through getCurrentYearWeek
     * with "iwpc_currentyear" or "iwpc_currentweek".
     */
    public void saveCurrentYearWeek(int currentYear, int currentWeek) {
        SharedPreferences saveData = context.getSharedPreferences("iwpc_date_variable_currentvalue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putInt("iwpc_currentyear", currentYear);
        editor.putInt("iwpc_currentweek", currentWeek);
        editor.apply();
    }

    public int getCurrentYearWeek(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("iwpc_date_variable_currentvalue", Context.MODE_PRIVATE);
        int s = sharedPref.getInt(key, 0);
        return s;
    }
}
