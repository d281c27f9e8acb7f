/*
 * Robolectric tests of the actual-versus-target screen. They compare its eight figure views as one
 * pipe-joined string and check that the week picker and the column chart both split the month into
 * weeks starting on Monday. A second test switches to last year and expects zeros and NO DATA.
 */
package com.da.iwpc;

import static com.da.iwpc.StubServer.TODAY;
import static com.da.iwpc.StubServer.applyPeriod;
import static com.da.iwpc.StubServer.openPopup;
import static com.da.iwpc.StubServer.texts;
import static org.junit.Assert.assertEquals;

import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class ActualVTargetTest {
    @Rule
    public final StubServer stub = new StubServer();

    /**
     * Joins the views' texts in this fixed order with |, so the expected strings below read
     * actual, target, then weekday, weekend and week-total pairs.
     */
    private static String figures(ActualVTarget screen) {
        int[] ids = {R.id.textActual, R.id.textTarget, R.id.visitor_weekday, R.id.avg_weekday, R.id.visitor_weekend,
                R.id.avg_weekend, R.id.visitor_weektotal, R.id.avg_weektotal};
        StringBuilder sb = new StringBuilder();
        for (int id : ids)
            sb.append(sb.length() > 0 ? "|" : "").append(texts(screen.findViewById(id)));
        return sb.toString();
    }

    @Test
    public void showsTheMonthAndThePickedWeek() throws Exception {
        LocalDate first = TODAY.withDayOfMonth(1);
        LocalDate monday = first.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
        // If the month opens on a Monday, that Monday is in week 0; otherwise week 0 is the short
        // stretch before it and the Monday falls in week 1.
        int week = monday.equals(first) ? 0 : 1;
        // 7,000 on that Monday and 3,000 five days later, a Saturday, give the expected figures:
        // 7,000 and 1,400 (7,000 / 5) for weekdays, 3,000 and 1,500 (3,000 / 2) for the weekend,
        // and 10,000 and 1,428 (10,000 / 7, truncated) for the week.
        stub.write("counts.csv", "1," + monday + ",9,7000,0", "1," + monday.plusDays(5) + ",9,3000,0");
        stub.write("targets.csv", "1," + TODAY.toString().substring(0, 7) + ",12500", "3," + TODAY.toString().substring(0, 7) + ",99");
        ActualVTarget screen = stub.startScreen(ActualVTarget.class);
        // The first 13 characters cover only actual and target; the branch-3 target of 99 is not
        // added to 12,500.
        assertEquals("10,000|12,500", figures(screen).substring(0, 13));
        // One week for day 1, plus one more for each later Monday in the month.
        int weeks = 1;
        for (LocalDate d = first.plusDays(1); d.getMonth() == first.getMonth(); d = d.plusDays(1))
            if (d.getDayOfWeek() == DayOfWeek.MONDAY)
                weeks++;
        HorizontalPicker picker = (HorizontalPicker) screen.findViewById(R.id.picker);
        assertEquals(weeks, picker.getValues().length);
        ColumnChartView columns = StubServer.find(screen.findViewById(R.id.actual_containersubcolumnchart), ColumnChartView.class);
        assertEquals(weeks, columns.getColumnChartData().getColumns().size());
        // the stand-in's week labels begin with the year, which the chart's x axis leaves off
        String label = String.format(Locale.US, "%1$td %1$tb - %2$td %2$tb", first, first.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)));
        assertEquals(label, new String(columns.getColumnChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        assertEquals(TODAY.getYear() + " " + label, picker.getValues()[0].toString());

        // the picker reports a choice once its scroll has settled, which needs drawn frames
        Field listener = HorizontalPicker.class.getDeclaredField("onItemSelected");
        listener.setAccessible(true);
        ((HorizontalPicker.OnItemSelected) listener.get(picker)).onItemSelected(week);
        assertEquals("10,000|12,500|7,000|1,400|3,000|1,500|10,000|1,428", figures(screen));
    }

    @Test
    public void aMonthWithoutDataShowsNoDataAndZeros() throws Exception {
        stub.write("counts.csv", "1," + TODAY + ",9,70,0");
        ActualVTarget screen = stub.startScreen(ActualVTarget.class);
        assertEquals("70|0|", figures(screen).substring(0, 5));
        // Last year has no counts or targets, so every figure is expected to be 0.
        applyPeriod(openPopup(screen), R.id.yearNumberPicker, TODAY.getYear() - 1);
        assertEquals("0|0|0|0|0|0|0|0", figures(screen));
        assertEquals("NO DATA", texts(screen.findViewById(R.id.actual_containercolumnchart)));
        assertEquals("NO DATA", texts(screen.findViewById(R.id.actual_containersubcolumnchart)));
    }
}
