package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.applyPeriod;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.periodType;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class LocationBreakdownTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Before
    public void setUp() throws Exception {
        stub.write("counts.csv", "1," + TODAY + ",9,30,4", "2," + TODAY + ",10,10,6");
    }

    @Test
    public void dateModeShowsTheSelectedLocation() throws Exception {
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        assertEquals("North Gate", texts(screen.findViewById(R.id.breakdown_layout_pie_graph_label)));
        assertEquals("North Gate|30|100.00|Total|30|100.00", texts(screen.findViewById(R.id.showDetailList)));
        PieChartView pie = StubServer.find(screen.findViewById(R.id.location_breakdown_piegraph_container), PieChartView.class);
        assertEquals(1, pie.getPieChartData().getValues().size());
    }

    @Test
    public void eachPeriodTypeSharesItsOwnCountsOut() throws Exception {
        LocalDate inMonth = TODAY.getDayOfMonth() > 7 ? TODAY.withDayOfMonth(1) : TODAY.withDayOfMonth(28);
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
        assertEquals("North Gate|30|75.00|South Gate|10|25.00|Total|40|100.00", texts(screen.findViewById(R.id.showDetailList)));

        popup = openPopup(screen);
        periodType(popup, R.id.dialog2_3);
        applyPeriod(popup);
        assertEquals("North Gate|30|42.86|South Gate|40|57.14|Total|70|100.00", texts(screen.findViewById(R.id.showDetailList)));

        popup = openPopup(screen);
        periodType(popup, R.id.dialog2_4);
        applyPeriod(popup);
        assertEquals("YEAR : " + TODAY.getYear(), texts(screen.findViewById(R.id.txt_date)));
        assertEquals("North Gate|90|69.23|South Gate|40|30.77|Total|130|100.00", texts(screen.findViewById(R.id.showDetailList)));
        PieChartView pie = StubServer.find(screen.findViewById(R.id.location_breakdown_piegraph_container), PieChartView.class);
        assertEquals(2, pie.getPieChartData().getValues().size());
    }

    @Test
    public void aDayWithoutCountsShowsNoData() throws Exception {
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
        stub.write("counts.csv", "1,2028-02-29,9,40,0");
        LocationBreakdown screen = stub.startScreen(LocationBreakdown.class);
        AlertDialog popup = openPopup(screen);
        periodType(popup, R.id.dialog2_3);
        applyPeriod(popup, R.id.yearNumberPicker, 2028, R.id.monthNumberPicker, 1);
        assertEquals("North Gate|40|100.00|Total|40|100.00", texts(screen.findViewById(R.id.showDetailList)));
    }
}
