/*
 * Runs the special-event screen against the StubServer rule's local server as the company-10
 * manager, and reads the event labels and the column chart. The first test checks this month's
 * opening view, then selects all branches through the popup's branch dialog and checks the redrawn
 * labels, the chart and the fragment count. The second test checks a month with no events.
 */
package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class SpecialEventTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Test
    public void showsTheMonthsEventsAtTheSelectedBranches() throws Exception {
        LocalDate first = TODAY.withDayOfMonth(1);
        // Winter Fair covers the month's first two days, so its total is 1200 + 34 = 1234. The 500
        // on the third day falls outside the event and is not counted.
        stub.write("counts.csv", "1," + first + ",9,1200,0", "1," + first.plusDays(1) + ",9,34,0",
                "1," + first.plusDays(2) + ",9,500,0", "2," + first + ",9,8,0", "3," + first + ",9,9,0");
        // Hall Party's branch 3 belongs to company 20, which the manager's login does not list.
        // Last Year lies outside this month. Neither is expected to show.
        stub.write("events.csv", "100,Winter Fair,1," + first + "," + first.plusDays(1), "101,Gate Show,2," + first + "," + first,
                "102,Hall Party,3," + first + "," + first, "103,Last Year,1," + first.minusYears(1) + "," + first.minusYears(1));
        Special_Event screen = stub.startScreen(Special_Event.class);
        // Until branches are picked, only Winter Fair at branch 1 is expected, not Gate Show at
        // branch 2.
        assertEquals("1. Winter Fair|1,234", texts(screen.findViewById(R.id.containercolumnchartlabel)));
        ColumnChartView chart = StubServer.find(screen.findViewById(R.id.containercolumnchart), ColumnChartView.class);
        assertEquals(1234f, chart.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0);

        AlertDialog popup = openPopup(screen);
        popup.findViewById(R.id.EnterPays_addAtomPayment).performClick();
        AlertDialog branches = ShadowAlertDialog.getLatestAlertDialog();
        // All, then that dialog's apply, is expected to select branches 1 and 2, the ones the
        // manager's login lists. The popup's own apply then reloads the report.
        branches.findViewById(R.id.btnAll).performClick();
        branches.findViewById(R.id.btn_apply2).performClick();
        popup.findViewById(R.id.btn_apply).performClick();
        StubServer.awaitLoaded();
        // Gate Show adds branch 2's 8 visitors. Hall Party stays out because branch 3 is never
        // selectable.
        assertEquals("1. Winter Fair|1,234|2. Gate Show|8", texts(screen.findViewById(R.id.containercolumnchartlabel)));
        chart = StubServer.find(screen.findViewById(R.id.containercolumnchart), ColumnChartView.class);
        assertEquals(2, chart.getColumnChartData().getColumns().size());
        // the first chart left the fragment manager when Apply's chart replaced it
        int charts = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f != null && f.isAdded())
                charts++;
        assertEquals(1, charts);
    }

    @Test
    public void aMonthWithoutEventsDrawsNothing() throws Exception {
        stub.write("events.csv", "100,Winter Fair,1," + TODAY.minusYears(1) + "," + TODAY.minusYears(1));
        Special_Event screen = stub.startScreen(Special_Event.class);
        assertEquals("MONTH : " + TODAY.getYear() + "-" + TODAY.getMonth().getDisplayName(TextStyle.FULL, Locale.US),
                texts(screen.findViewById(R.id.txt_date)));
        assertEquals("", texts(screen.findViewById(R.id.containercolumnchartlabel)));
        assertNull(StubServer.find(screen.findViewById(R.id.containercolumnchart), ColumnChartView.class));
    }
}
