/*
 * Runs the visitor-summary screen against the StubServer rule's local server over hourly counts
 * for today, logged in as the company-10 manager. It checks the title, the table text and the line
 * chart in date mode, with a narrowed time window, with a saved date from last year, in the week,
 * month and year modes, and with no counts at the manager's branches. Preferences saved between
 * login and opening the screen are expected to set where the screen starts.
 */
package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.applyPeriod;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.periodType;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.da.iwpc.utility.SharedPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.format.TextStyle;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class VisitorSummaryTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Before
    public void setUp() throws Exception {
        // Only branch 1's rows are expected in the totals: 10 + 2000 = 2,010 in and 4 + 6 = 10
        // out. Branch 2's 5 in and 5 out at 09:00 never appear.
        stub.write("counts.csv", "1," + TODAY + ",9,10,4", "1," + TODAY + ",10,2000,6", "2," + TODAY + ",9,5,5");
    }

    @Test
    public void dateModeShowsTheHoursWithTheirTotal() throws Exception {
        Visitor_Summary screen = stub.startScreen(Visitor_Summary.class);
        assertEquals("DATE : " + TODAY, texts(screen.findViewById(R.id.txt_date)).trim());
        assertEquals("HOUR|IN|OUT|INSIDE", texts(screen.findViewById(R.id.visitor_linear_showDetailList)));
        String table = texts(screen.findViewById(R.id.visitor_showDetailList));
        assertTrue(table, table.startsWith("00:00|0|0|0|"));
        // Inside carries over from hour to hour. It is 10 - 4 = 6 after 09:00, then 6 + 2000 - 6 =
        // 2000 after 10:00, and it stays at 2000 through 23:00 because no later counts exist. The
        // trailing " " cell belongs to the total row.
        assertTrue(table, table.contains("|09:00|10|4|6|10:00|2,000|6|2,000|"));
        assertTrue(table, table.endsWith("|23:00|0|0|2,000|Total|2,010|10| "));
        LineChartView chart = StubServer.find(screen.findViewById(R.id.visitor_summary_container), LineChartView.class);
        // Point 10 of the first line is the 10:00 hour, since the points start at 00:00.
        assertEquals(2000f, chart.getLineChartData().getLines().get(0).getValues().get(10).getY(), 0);
    }

    @Test
    public void aShortDayInTheThousandsGetsFiveCountLabels() throws Exception {
        Intent home = stub.login("manager@example.com", "secret");
        // A 09:00 to 11:59 window keeps hours 9, 10 and 11, so the line gets three points. Its
        // peak of 2,000 is expected to give five left-axis values.
        new SharedPref(RuntimeEnvironment.getApplication()).saveTimePeriod(9, 0, 11, 59);
        Visitor_Summary screen = StubServer.open(Visitor_Summary.class, home);
        LineChartView chart = StubServer.find(screen.findViewById(R.id.visitor_summary_container), LineChartView.class);
        assertEquals(3, chart.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(5, chart.getLineChartData().getAxisYLeft().getValues().size());
    }

    @Test
    public void weekModeFindsThisWeekWhenTheSavedDateIsInAnEarlierYear() throws Exception {
        Intent home = stub.login("manager@example.com", "secret");
        // The saved date is in last year, but week mode is expected to open on this year's week
        // that holds today, so its total is again 2,010.
        new SharedPref(RuntimeEnvironment.getApplication()).saveDateVariable(TODAY.getYear() - 1, 0, 1);
        Visitor_Summary screen = StubServer.open(Visitor_Summary.class, home);
        AlertDialog popup = openPopup(screen);
        periodType(popup, R.id.dialog2_2);
        applyPeriod(popup);
        assertTrue(texts(screen.findViewById(R.id.txt_date)).startsWith(TODAY.getYear() + " - Week "));
        String table = texts(screen.findViewById(R.id.visitor_showDetailList));
        assertTrue(table, table.endsWith("|Total|2,010"));
    }

    @Test
    public void weekMonthAndYearModesShowTheirDaysOrMonths() throws Exception {
        Visitor_Summary screen = stub.startScreen(Visitor_Summary.class);
        String day = TODAY + " (" + TODAY.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US) + ")|2,010|";
        // the stand-in's weeks are ISO weeks, the first stretched back to January 1 and the last on to December 31
        LocalDate start = TODAY.with(DayOfWeek.MONDAY);
        // If today is early January and its Monday lies in the previous December, week 1 starts on
        // January 1 instead. If today is late December and its ISO week already belongs to next
        // year, the server's last week started a week earlier, because the server counts weeks up
        // to December 28's week and stretches the last one to December 31.
        if (start.getYear() < TODAY.getYear())
            start = TODAY.withDayOfYear(1);
        else if (TODAY.get(IsoFields.WEEK_BASED_YEAR) > TODAY.getYear())
            start = start.minusWeeks(1);
        String monday = start.toString();
        // Each row holds the period type's radio id, the title's prefix and the start of the
        // table's first row. In year mode the rows are months, not days.
        String[][] modes = {
                {String.valueOf(R.id.dialog2_2), TODAY.getYear() + " - Week ", monday},
                {String.valueOf(R.id.dialog2_3), "MONTH : " + TODAY.getYear() + "-"
                        + TODAY.getMonth().getDisplayName(TextStyle.FULL, Locale.US), TODAY.withDayOfMonth(1).toString()},
                {String.valueOf(R.id.dialog2_4), "YEAR : " + TODAY.getYear(), TODAY.getYear() + "-01|0|"}};
        for (String[] mode : modes) {
            AlertDialog popup = openPopup(screen);
            periodType(popup, Integer.parseInt(mode[0]));
            applyPeriod(popup);
            assertTrue(texts(screen.findViewById(R.id.txt_date)).startsWith(mode[1]));
            assertEquals("DATE|TOTAL VISITOR", texts(screen.findViewById(R.id.visitor_linear_showDetailList)));
            String table = texts(screen.findViewById(R.id.visitor_showDetailList));
            assertTrue(table, table.startsWith(mode[2]));
            assertTrue(table, table.contains(mode == modes[2] ? TODAY.toString().substring(0, 7) + "|2,010|" : day));
            assertTrue(table, table.endsWith("|Total|2,010"));
            assertTrue(StubServer.find(screen.findViewById(R.id.visitor_summary_container), LineChartView.class) != null);
        }
    }

    @Test
    public void aDayWithoutCountsShowsNoData() throws Exception {
        // Branch 3 belongs to company 20, outside the manager's branches, so the server finds no
        // counts and answers data false.
        stub.write("counts.csv", "3," + TODAY + ",9,30,4");
        Visitor_Summary screen = stub.startScreen(Visitor_Summary.class);
        openPopup(screen).findViewById(R.id.btn_apply).performClick();
        StubServer.awaitLoaded();
        assertEquals("NO DATA", texts(screen.findViewById(R.id.visitor_summary_container)));
        assertEquals("NO DATA", texts(screen.findViewById(R.id.visitor_showDetailList)));
    }
}
