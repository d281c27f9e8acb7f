/*
 * Robolectric test that logs in, opens the home screen with the login's intent, and clicks each
 * report button in turn. It checks that each launched intent names the expected screen and carries
 * company id 10.
 */
package com.da.iwpc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    @Rule
    public final StubServer stub = new StubServer();

    @Test
    public void opensEachReportScreenWithTheCompany() throws Exception {
        Intent home = stub.login("manager@example.com", "secret");
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class, home).setup().get();
        int[] buttons = {R.id.btn_dashboard, R.id.btn_visitor_summary, R.id.btn_location_breakdown,
                R.id.btn_actual_vtarget, R.id.btn_special_event};
        Class<?>[] screens = {DashboardActivity.class, Visitor_Summary.class, LocationBreakdown.class,
                ActualVTarget.class, Special_Event.class};
        // The two arrays mirror Main2Activity's own lists index by index.
        for (int i = 0; i < buttons.length; i++) {
            main2.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main2).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("10", next.getStringExtra("companyID"));
            // Each launched screen is actually built and left to finish loading, so one screen's
            // requests are done before the next click.
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup();
            StubServer.awaitLoaded();
        }
    }
}
