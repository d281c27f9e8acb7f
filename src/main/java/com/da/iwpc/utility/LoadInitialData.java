/*
 * Rebuilds branch and company tables from the comma-joined strings that SharedPref stores. Every
 * table has three columns. In the branch table, row 0 holds the branch count and rows 1 to n hold
 * id, name and check flag. getBranchOfCompanySelect combines the three tables to keep only the
 * selected company's branches.
 */
package com.da.iwpc.utility;

import android.content.Context;
import android.util.Log;

public class LoadInitialData {
    private Context context;

    public LoadInitialData(Context context) {
        this.context = context;
    }

    /**
     * Needs a saved branch list: with nothing saved the count is not a number and parseInt throws
     * NumberFormatException.
     */
    public String[][] getBranchData() {
        SharedPref sf = new SharedPref(context);
        String temp = sf.getSPBranchList("iwpc_numberofBranch");
        // one header row holding the branch count, then one row per branch
        String[][] branch = new String[Integer.parseInt(temp) + 1][3];
        Log.e("iwpc_numberofBranch", temp);
        branch[0][0] = temp;
        // String.split drops trailing empty strings, so the trailing comma saveSPBranchList writes
        // is harmless: "3,5,9," gives three parts; a name containing a comma would shift every
        // later field.
        String[] temp2 = sf.getSPBranchList("iwpc_branch_id").split(",");
        String[] temp3 = sf.getSPBranchList("iwpc_branch_name").split(",");
        String[] temp4 = sf.getSPBranchList("iwpc_check_branch").split(",");
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            branch[i + 1][0] = temp2[i];
            branch[i + 1][1] = temp3[i];
            branch[i + 1][2] = temp4[i];
        }
        return branch;
    }

    /**
     * Rows are company id, name and select flag; the id list sets the row count.
     */
    public String[][] getCompanyNameList() {
        SharedPref sf = new SharedPref(context);
        String[] temp_comId = sf.getSPcompanyList("iwpc_company_list", "iwpc_company_id").split(",");
        String[] temp_comName = sf.getSPcompanyList("iwpc_company_list", "iwpc_company_name").split(",");
        String[] temp_comSelect = sf.getSPcompanyList("iwpc_company_list", "iwpc_company_select").split(",");
        String[][] companyNameList = new String[temp_comId.length][3];
        for (int i = 0; i < temp_comId.length; i++) {
            companyNameList[i][0] = temp_comId[i];
            companyNameList[i][1] = temp_comName[i];
            companyNameList[i][2] = temp_comSelect[i];
        }
        return companyNameList;
    }

    /**
     * Rows are branch id, name and owning company id.
     */
    public String[][] getBranchOfCompany() {
        SharedPref sf = new SharedPref(context);
        String[] temp_branchId = sf.getSPcompanyList("iwpc_branch_list", "iwpc_branch_id").split(",");
        String[] temp_branchName = sf.getSPcompanyList("iwpc_branch_list", "iwpc_branch_name").split(",");
        String[] temp_branchComId = sf.getSPcompanyList("iwpc_branch_list", "iwpc_branch_company_id").split(",");
        String[][] branchOfCompany = new String[temp_branchId.length][3];
        for (int i = 0; i < temp_branchId.length; i++) {
            branchOfCompany[i][0] = temp_branchId[i];
            branchOfCompany[i][1] = temp_branchName[i];
            branchOfCompany[i][2] = temp_branchComId[i];
        }
        return branchOfCompany;
    }

    /**
     * Chooses the first company whose select flag is "t", or the first company if none is, and
     * returns its branches in the header-row layout of getBranchData.
     */
    public String[][] getBranchOfCompanySelect(String[][] branch, String[][] companyNameList, String[][] branchOfCompany) {
        String companyID = companyNameList[0][0];
        for (String[] aCompanyNameList : companyNameList) {
            if (aCompanyNameList[2].compareTo("t") == 0) {
                companyID = aCompanyNameList[0];
                break;
            }
        }
        int countBranch = 0;
        for (String[] ss : branchOfCompany) {
            if (ss[2].compareTo(companyID) == 0) {
                countBranch++;
            }
        }
        // Check flags from the saved branch table, in saved order; they are assigned by position
        // below, not matched by id.
        String[] tempBranch = new String[Integer.parseInt(branch[0][0])];
        for (int i = 0; i < Integer.parseInt(branch[0][0]); i++) {
            tempBranch[i] = branch[i + 1][2];
        }
        String[][] branch1 = new String[countBranch+1][3];
        branch1[0][0] = String.valueOf(countBranch);
        // Reused as the next row index, starting after the header; e.g. with branches (B2, C2) and
        // (B3, C2) for company C2, row 1 is B2 with saved flag 0 and row 2 is B3 with saved flag
        // 1.
        countBranch = 1;
        for (String[] aBranchOfCompany : branchOfCompany) {
            if (aBranchOfCompany[2].compareTo(companyID) == 0) {
                branch1[countBranch][0] = aBranchOfCompany[0];
                branch1[countBranch][1] = aBranchOfCompany[1];
                if (countBranch == 1) {
                    branch1[countBranch][2] = tempBranch[countBranch - 1];
                } else {
                    branch1[countBranch][2] = tempBranch[countBranch - 1];
                }
                countBranch++;
            }
        }
        Log.e("getBranchCompanySelect", "Succes");
        return branch1;
    }
}
