/*
 * Robolectric tests of the dashboard. The first checks the day's hourly line, branch label, month
 * column chart and total for the selected branches. The second drives the filter popup, which
 * edits branches, time window and date and re-queries on Apply, and then checks that Back saves
 * those choices. The third has a root login switch company so that company's branches replace the
 * list.
 */
package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.awaitLoaded;
import static com.da.iwpc.StubServer.ok;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.pick;
import static com.da.iwpc.StubServer.selected;
import static com.da.iwpc.StubServer.tapRow;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.da.iwpc.utility.LoadInitialData;
import com.da.iwpc.utility.SharedPref;

import java.time.LocalDate;

import java.text.DateFormatSymbols;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Before
    public void setUp() throws Exception {
        // Branch 1 has 10 and 1,230 visitors at hours 9 and 10, summing to the 1,240 shown; branch
        // 2's 5 at hour 9 is left out while only North Gate is selected.
        stub.write("counts.csv", "1," + TODAY + ",9,10,4", "1," + TODAY + ",10,1230,20", "2," + TODAY + ",9,5,5");
        stub.write("targets.csv", "1," + TODAY.toString().substring(0, 7) + ",5000");
    }

    @Test
    public void showsTheDayTheBreakdownAndTheMonthTarget() throws Exception {
        DashboardActivity dash = stub.startScreen(DashboardActivity.class);

        assertEquals("1,240", ((TextView) dash.findViewById(R.id.totalVisitor)).getText().toString());
        LineChartView line = StubServer.find(dash.findViewById(R.id.container), LineChartView.class);
        java.util.List<PointValue> points = line.getLineChartData().getLines().get(0).getValues();
        // One point per hour of the day, indexed by hour, so hours 9 and 10 sit at indexes 9 and
        // 10.
        assertEquals(24, points.size());
        assertEquals(10f, points.get(9).getY(), 0);
        assertEquals(1230f, points.get(10).getY(), 0);
        assertEquals("North Gate", texts(dash.findViewById(R.id.layout_pie_graph_label)));
        // The month name comes from the default locale's DateFormatSymbols, whose months are
        // zero-based.
        assertEquals("Month " + new DateFormatSymbols().getMonths()[TODAY.getMonthValue() - 1],
                ((TextView) dash.findViewById(R.id.textMonth)).getText().toString());
        ColumnChartView columns = StubServer.find(dash.findViewById(R.id.containercolumnchart), ColumnChartView.class);
        assertEquals("ACTUAL 1,240", new String(columns.getColumnChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        assertEquals("TARGET 5,000", new String(columns.getColumnChartData().getAxisXBottom().getValues().get(1).getLabelAsChars()));
    }

    @Test
    public void filterPopupChangesBranchesDateAndTimeAndBackSavesThem() throws Exception {
        final DashboardActivity dash = stub.startScreen(DashboardActivity.class);
        // The popup opens with the saved selection, only North Gate.
        AlertDialog popup = openPopup(dash);
        assertEquals("North Gate", selected(popup));

        popup.findViewById(R.id.EnterPays_addAtomPayment).performClick();
        AlertDialog branches = ShadowAlertDialog.getLatestAlertDialog();
        tapRow(branches, R.id.listViewBranch2, 0);             // the only selected branch stays
        branches.findViewById(R.id.btn_apply2).performClick();
        assertEquals("North Gate", selected(popup));
        popup.findViewById(R.id.EnterPays_addAtomPayment).performClick();
        branches = ShadowAlertDialog.getLatestAlertDialog();
        branches.findViewById(R.id.btnAll).performClick();
        branches.findViewById(R.id.btn_apply2).performClick();
        assertEquals("North Gate,South Gate", selected(popup));
        popup.findViewById(R.id.EnterPays_addAtomPayment).performClick();
        branches = ShadowAlertDialog.getLatestAlertDialog();
        branches.findViewById(R.id.btnClear).performClick();  // clear keeps the first
        // After Clear only North Gate is left, and tapping row 1 adds South Gate back, so both are
        // selected.
        tapRow(branches, R.id.listViewBranch2, 1);
        branches.findViewById(R.id.btn_apply2).performClick();
        assertEquals("North Gate,South Gate", selected(popup));

        ListView list = popup.findViewById(R.id.EnterPays_atomPaysList);
        // getView with no recycled view inflates a fresh row whose remove control carries the
        // row's item as its tag; clicking it drops North Gate.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.atomPay_removePay).performClick();
        assertEquals("South Gate", selected(popup));
        View last = list.getAdapter().getView(0, null, list);
        last.findViewById(R.id.atomPay_removePay).performClick(); // the last selected one stays
        assertEquals("South Gate", selected(popup));

        popup.findViewById(R.id.startTime).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        // The time dialog reuses the year and month pickers for hour and minute: 9 and 30 set the
        // start to 09:30, and 9 and 59 set the end to 09:59.
        pick(time, R.id.yearNumberPicker, 9);
        pick(time, R.id.monthNumberPicker, 30);
        ok(time);
        popup.findViewById(R.id.endTime).performClick();
        time = ShadowAlertDialog.getLatestAlertDialog();
        pick(time, R.id.yearNumberPicker, 9);
        pick(time, R.id.monthNumberPicker, 59);
        ok(time);
        assertEquals("09:30", ((TextView) popup.findViewById(R.id.startTime)).getText().toString());
        // With only South Gate and the 09:30 to 09:59 window, just branch 2's hour-9 row of 5
        // counts; the load is asynchronous, so the test polls until the total reads 5.
        popup.findViewById(R.id.btn_apply).performClick();
        StubServer.waitUntil(() -> "5".equals(((TextView) dash.findViewById(R.id.totalVisitor)).getText().toString()));
        assertEquals("South Gate", texts(dash.findViewById(R.id.layout_pie_graph_label)));

        // A different day of the same month with no counts; on the 1st the next day is taken so
        // the month does not change.
        LocalDate other = TODAY.getDayOfMonth() == 1 ? TODAY.plusDays(1) : TODAY.minusDays(1);
        popup = openPopup(dash);
        popup.findViewById(R.id.btn_date2).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        pick(date, R.id.dayNumberPicker, other.getDayOfMonth());
        ok(date);
        assertEquals(other.toString(), ((TextView) popup.findViewById(R.id.showDate)).getText().toString());
        popup.findViewById(R.id.btn_apply).performClick();
        StubServer.waitUntil(() -> "0".equals(((TextView) dash.findViewById(R.id.totalVisitor)).getText().toString()));
        assertEquals("NO DATA", texts(dash.findViewById(R.id.container)));
        assertEquals("NO DATA", texts(dash.findViewById(R.id.layout_pie_graph_label)));
        assertEquals("DATE : " + other, ((TextView) dash.findViewById(R.id.txt_date)).getText().toString());

        // Back stores the filter: the chosen day, the 9:30 start, and in the branch table North
        // Gate's flag turned to f and South Gate's to t.
        dash.findViewById(R.id.img_btn_back).performClick();
        SharedPref sf = new SharedPref(dash);
        assertEquals(other.getDayOfMonth(), sf.getDateVariable("iwpc_day"));
        assertEquals(9, sf.getTimePeriod("iwpc_startHour"));
        assertEquals(30, sf.getTimePeriod("iwpc_startMin"));
        String[][] saved = new LoadInitialData(dash).getBranchData();
        assertEquals("f", saved[1][2]);
        assertEquals("t", saved[2][2]);
    }

    @Test
    public void rootPicksAnotherCompanyWhoseBranchesReplaceTheList() throws Exception {
        // The test expects this row's 7 visitors to become the total once River Plaza's Main Hall
        // is selected.
        stub.write("counts.csv", "3," + TODAY + ",12,7,1");
        // Three companies, in the order the company list shows them; the third is picked later as
        // one with no branches.
        stub.write("companies.csv", "10,Central Mall", "20,River Plaza", "30,Empty Hall");
        final DashboardActivity dash = stub.startScreen(DashboardActivity.class, "root@example.com", "rootpass");
        AlertDialog popup = openPopup(dash);
        assertEquals("Central Mall", ((TextView) popup.findViewById(R.id.companyName)).getText().toString());
        popup.findViewById(R.id.btn_changeCompany).performClick();
        // Row 1 is River Plaza; choosing it replaces the selected branches with its own, here Main
        // Hall alone.
        tapRow(ShadowAlertDialog.getLatestAlertDialog(), R.id.listViewcompany, 1);
        assertEquals("River Plaza", ((TextView) popup.findViewById(R.id.companyName)).getText().toString());
        assertEquals("Main Hall", selected(popup));
        popup.findViewById(R.id.btn_apply).performClick();
        StubServer.waitUntil(() -> "7".equals(((TextView) dash.findViewById(R.id.totalVisitor)).getText().toString()));
        assertEquals("Main Hall", texts(dash.findViewById(R.id.layout_pie_graph_label)));

        // a company with no branches: Apply asks for none and shows no data
        popup = openPopup(dash);
        popup.findViewById(R.id.btn_changeCompany).performClick();
        tapRow(ShadowAlertDialog.getLatestAlertDialog(), R.id.listViewcompany, 2);
        popup.findViewById(R.id.btn_apply).performClick();
        // Nothing on screen changes to poll for here, so the test waits for loading to finish
        // before checking.
        StubServer.awaitLoaded();
        assertEquals("NO DATA", texts(dash.findViewById(R.id.container)));
    }
}
