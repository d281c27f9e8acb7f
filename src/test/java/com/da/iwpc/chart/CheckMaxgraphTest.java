/*
 * Expects getMaxGraph to round its input up to a multiple of four times the power of ten of its
 * leading digit, as 41 gives 80 and 4001 gives 8000.
 */
package com.da.iwpc.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheckMaxgraphTest {

    @Test
    public void roundsUpToAMultipleOfFourInTheInputsBand() {
        CheckMaxgraph max = new CheckMaxgraph();
        assertEquals(4, max.getMaxGraph(4));
        assertEquals(40, max.getMaxGraph(37));
        assertEquals(80, max.getMaxGraph(41));
        assertEquals(400, max.getMaxGraph(399));
        assertEquals(8000, max.getMaxGraph(4001));
        assertEquals(40000, max.getMaxGraph(39999));
        assertEquals(400000, max.getMaxGraph(360001));
        assertEquals(800000, max.getMaxGraph(400001));
    }
}
