/*
 * Feeds JSONParser hand-written JSON for the visitor, breakdown, actual-versus-target,
 * special-event and week-calendar replies, and checks its getters. It covers the no-data flags
 * when data is false or an empty array, the series and totals read from a data object, averages
 * cut to whole numbers, and the 53-slot week label array.
 */
package com.da.iwpc.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    @Test
    public void reportsWithoutADataObjectHaveNoData() {
        JSONParser p = new JSONParser();
        // A data value of false and an empty array are both expected to read as no data.
        p.jsonParseVisitor("{\"data\":false}");
        p.jsonParseBreakdown("{\"data\":[]}");
        p.jsonParseActualVTarget("{\"data\":false}");
        assertFalse(p.getCheckHaveData_Visitor());
        assertFalse(p.getCheckHaveData_Breakdown());
        assertFalse(p.getCheckHaveData_Actual());
        assertEquals(0, p.getActual());
        p.jsonParseSpacialEvent("{\"data\":false}");
        // For an event reply without data, the id array is expected to hold one entry, the string
        // "null".
        assertArrayEquals(new String[]{"null"}, p.getEventID());
    }

    @Test
    public void readsVisitorAndBreakdownSeries() {
        JSONParser p = new JSONParser();
        p.jsonParseVisitor("{\"data\":{\"series\":{\"in\":[3,4],\"out\":[1,2],\"inside\":[2,4]},"
                + "\"categories\":[\"09:00\",\"10:00\"],\"total_in\":7,\"total_out\":3}}");
        assertTrue(p.getCheckHaveData_Visitor());
        assertArrayEquals(new int[]{2, 4}, p.getDataInside());
        assertArrayEquals(new String[]{"09:00", "10:00"}, p.getCategories());
        assertEquals(3, p.getTotalOut());
        p.jsonParseBreakdown("{\"data\":{\"series\":{\"in\":[5,0]},\"categories\":[\"A\",\"B\"],"
                + "\"data_info\":{\"total\":{\"in\":5}}}}");
        assertArrayEquals(new String[]{"A", "B"}, p.getBreakdownCategories());
        assertEquals(5, p.getTotalInBreakdown());
    }

    @Test
    public void actualVsTargetTruncatesDecimalAverages() {
        JSONParser p = new JSONParser();
        p.jsonParseActualVTarget("{\"data\":{\"series\":{\"comparison\":{\"visitor\":{\"in\":[90]},\"target\":[120]},"
                + "\"actualVisitor\":{\"weekday\":[50],\"weekday_avg\":[12.7],\"weekend\":[40],\"weekend_avg\":[20.0],"
                + "\"total\":[90],\"total_avg\":[15]}},\"categories\":{\"actualVisitor\":[\"01 - 07\"]}}}");
        assertTrue(p.getCheckHaveData_Actual());
        assertEquals(120, p.getTarget());
        // 12.7 becomes "12", not "13", because the average is cut rather than rounded. 20.0 loses
        // its fraction the same way.
        assertArrayEquals(new String[]{"12"}, p.getWeekday_avg());
        assertArrayEquals(new String[]{"20"}, p.getWeekend_avg());
        assertArrayEquals(new String[]{"90"}, p.getWeek_total());
        // The week labels come from categories.actualVisitor.
        assertArrayEquals(new String[]{"01 - 07"}, p.getWeeksRange());
    }

    @Test
    public void weekCalendarKeepsFiftyThreeSlots() {
        // Builds "weeks" as {"1":"W1",...,"52":"W52"} and "weeksData" as
        // {"1":{"start":"s1","end":"e1"},...}.
        StringBuilder weeks = new StringBuilder(), data = new StringBuilder();
        for (int i = 1; i <= 52; i++) {
            weeks.append(i > 1 ? "," : "").append("\"").append(i).append("\":\"W").append(i).append("\"");
            data.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"start\":\"s").append(i).append("\",\"end\":\"e").append(i).append("\"}");
        }
        JSONParser p = new JSONParser();
        p.jsonParseWeekCalendar("{\"weeks\":{" + weeks + "},\"weeksData\":{" + data + "}}");
        assertEquals(52, p.getNumWeek());
        // With 52 weeks the label array still has 53 slots, and the unused last slot holds a
        // single space.
        assertEquals(53, p.getWeekCategories().length);
        assertEquals("W52", p.getWeekCategories()[51]);
        assertEquals(" ", p.getWeekCategories()[52]);
        assertEquals("s1", p.getWeekStart()[0]);
        assertEquals("e52", p.getWeekEnd()[51]);
    }
}
