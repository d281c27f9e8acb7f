/*
 * Robolectric tests of the location breakdown screen, which lists each selected branch's count and
 * share of the total beside a pie chart. They cover date, week, month and year periods with counts
 * placed inside and outside each period, a day with no counts, and a leap-day month. They also
 * cover week mode with a saved date in an earlier year, and a local proxy that holds server calls
 * to show the loading dialog stays up until the last week calendar arrives.
 */
package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.applyPeriod;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.periodType;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.da.iwpc.utility.SharedPref;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.view.PieChartView;
import stub.PeopleCountingServer;

@RunWith(RobolectricTestRunner.class)
public class LocationBreakdownTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Before
    public void setUp() throws Exception {
        // Branch 1 (North Gate) has 30 and branch 2 (South Gate) has 10 today; only North Gate
        // starts selected.
        stub.write("counts.csv", "1," + TODAY + ",9,30,4", "2," + TODAY + ",10,10,6");
    }

    @Test
    public void dateModeShowsTheSelectedLocation() throws Exception {
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        assertEquals("North Gate", texts(screen.findViewById(R.id.breakdown_layout_pie_graph_label)));
        // Rows read name, count and percent to two places, then a Total row.
        assertEquals("North Gate|30|100.00|Total|30|100.00", texts(screen.findViewById(R.id.showDetailList)));
        PieChartView pie = StubServer.find(screen.findViewById(R.id.location_breakdown_piegraph_container), PieChartView.class);
        assertEquals(1, pie.getPieChartData().getValues().size());
    }

    @Test
    public void eachPeriodTypeSharesItsOwnCountsOut() throws Exception {
        // A day of this month outside this week: the 1st when today is past the 7th, so at least
        // seven days back, otherwise the 28th, at least 21 days ahead.
        LocalDate inMonth = TODAY.getDayOfMonth() > 7 ? TODAY.withDayOfMonth(1) : TODAY.withDayOfMonth(28);
        // A day of this year outside this month: January 15 when the month is later than January,
        // otherwise a December day.
        LocalDate inYear = TODAY.getMonthValue() > 1 ? TODAY.withDayOfYear(15) : TODAY.withMonth(12);
        stub.write("counts.csv", "1," + TODAY + ",9,30,4", "2," + TODAY + ",10,10,6",
                "2," + inMonth + ",10,30,0", "1," + inYear + ",11,60,0");
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        AlertDialog popup = openPopup(screen);
        popup.findViewById(R.id.EnterPays_addAtomPayment).performClick();
        AlertDialog branches = ShadowAlertDialog.getLatestAlertDialog();
        branches.findViewById(R.id.btnAll).performClick();
        branches.findViewById(R.id.btn_apply2).performClick();
        periodType(popup, R.id.dialog2_2);
        applyPeriod(popup);
        assertTrue(texts(screen.findViewById(R.id.txt_date)).startsWith(TODAY.getYear() + " - Week "));
        assertEquals("North Gate|South Gate", texts(screen.findViewById(R.id.breakdown_layout_pie_graph_label)));
        // Week mode counts today only: 30 and 10 out of 40 are 75% and 25%.
        assertEquals("North Gate|30|75.00|South Gate|10|25.00|Total|40|100.00", texts(screen.findViewById(R.id.showDetailList)));

        popup = openPopup(screen);
        periodType(popup, R.id.dialog2_3);
        applyPeriod(popup);
        // Month mode adds South Gate's 30 on inMonth: 30 and 40 out of 70 are 42.86% and 57.14%.
        assertEquals("North Gate|30|42.86|South Gate|40|57.14|Total|70|100.00", texts(screen.findViewById(R.id.showDetailList)));

        popup = openPopup(screen);
        periodType(popup, R.id.dialog2_4);
        applyPeriod(popup);
        assertEquals("YEAR : " + TODAY.getYear(), texts(screen.findViewById(R.id.txt_date)));
        // Year mode adds North Gate's 60 on inYear: 90 and 40 out of 130 are 69.23% and 30.77%.
        assertEquals("North Gate|90|69.23|South Gate|40|30.77|Total|130|100.00", texts(screen.findViewById(R.id.showDetailList)));
        PieChartView pie = StubServer.find(screen.findViewById(R.id.location_breakdown_piegraph_container), PieChartView.class);
        assertEquals(2, pie.getPieChartData().getValues().size());
    }

    @Test
    public void aDayWithoutCountsShowsNoData() throws Exception {
        // The only counts belong to branch 3, which is not selected, so Apply finds nothing.
        stub.write("counts.csv", "3," + TODAY + ",9,30,4");
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        openPopup(screen).findViewById(R.id.btn_apply).performClick();
        StubServer.awaitLoaded();
        assertEquals("NO DATA", texts(screen.findViewById(R.id.location_breakdown_piegraph_container)));
        assertEquals("NO DATA", texts(screen.findViewById(R.id.breakdown_layout_pie_graph_label)));
        assertEquals("NO DATA", texts(screen.findViewById(R.id.showDetailList)));
    }

    @Test
    public void monthModeCountsTheLeapDay() throws Exception {
        // The month picker is zero-based, so 1 is February; the 29th must fall inside February
        // 2028's range for the 40 to count.
        stub.write("counts.csv", "1,2028-02-29,9,40,0");
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        AlertDialog popup = openPopup(screen);
        periodType(popup, R.id.dialog2_3);
        applyPeriod(popup, R.id.yearNumberPicker, 2028, R.id.monthNumberPicker, 1);
        assertEquals("North Gate|40|100.00|Total|40|100.00", texts(screen.findViewById(R.id.showDetailList)));
    }

    @Test
    public void weekModeFindsThisWeekWhenTheSavedDateIsInAnEarlierYear() throws Exception {
        Intent home = stub.login("manager@example.com", "secret");
        // Saves January 1 of last year as the selected date before the screen opens; week mode
        // must still land in this year.
        new SharedPref(RuntimeEnvironment.getApplication()).saveDateVariable(TODAY.getYear() - 1, 0, 1);
        LocationBreakdown screen = StubServer.open(LocationBreakdown.class, home);
        AlertDialog popup = openPopup(screen);
        periodType(popup, R.id.dialog2_2);
        applyPeriod(popup);
        assertTrue(texts(screen.findViewById(R.id.txt_date)).startsWith(TODAY.getYear() + " - Week "));
        assertEquals("North Gate|30|100.00|Total|30|100.00", texts(screen.findViewById(R.id.showDetailList)));
    }

    @Test
    public void theLoadingDialogWaitsForTheLastWeekCalendar() throws Exception {
        // calendars opens after two week-calendar answers other than this year's, report holds the
        // report call, and thisYear holds this year's calendar call.
        final CountDownLatch calendars = new CountDownLatch(2), report = new CountDownLatch(1), thisYear = new CountDownLatch(1);
        // passes each call on to the stand-in, holding this year's week calendar and the report until released
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            // The form is read first so it can both decide whether to hold the call and be
            // forwarded byte for byte to the StubServer's port.
            byte[] form = ex.getRequestBody().readAllBytes();
            String text = new String(form, StandardCharsets.UTF_8);
            try {
                if (text.contains("year=" + TODAY.getYear()))
                    thisYear.await();
                else if (text.contains("report="))
                    report.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            HttpURLConnection call = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.server.getPort() + ex.getRequestURI()).openConnection();
            call.setDoOutput(true);
            call.getOutputStream().write(form);
            byte[] answer = call.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
            // Counted after the reply has gone out, so the latch means the answer was sent, not
            // merely requested.
            if (text.contains("year="))
                calendars.countDown();
        });
        // A pool of threads lets held calls wait without blocking the others.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.start();
        try {
            Intent home = stub.login("manager@example.com", "secret");
            // Points the app's calls at the proxy instead of straight at the StubServer.
            new SharedPref(RuntimeEnvironment.getApplication())
                    .savePrefixUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + PeopleCountingServer.BASE);
            final LocationBreakdown screen = Robolectric.buildActivity(LocationBreakdown.class,
                    new Intent().putExtra("companyID", home.getStringExtra("companyID"))).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Fails if the two unheld calendar answers do not arrive within 10 seconds.
            assertTrue(calendars.await(10, TimeUnit.SECONDS));
            // Sleeping and then idling the main looper lets the delivered answers reach their
            // callbacks.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // The report now completes and fills the list, yet the dialog must stay up while this
            // year's calendar is still held.
            report.countDown();
            StubServer.waitUntil(() -> texts(screen.findViewById(R.id.showDetailList)).endsWith("|100.00"));
            assertTrue(loading.isShowing());
            thisYear.countDown();
            StubServer.awaitLoaded();
        } finally {
            report.countDown();
            thisYear.countDown();
            proxy.stop(0);
        }
    }
}
