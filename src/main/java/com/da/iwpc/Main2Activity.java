/*
 * Wires the five home buttons to their report screens by pairing BUTTONS and SCREENS index by
 * index, and copies the companyID extra of the starting intent into each screen it launches.
 */
package com.da.iwpc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen after a login: one entry for each report screen, each started with the
 * company id that the login handed on.
 */
public class Main2Activity extends Activity {
    /**
     * Both arrays must stay the same length and order; a SCREENS shorter than BUTTONS throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    private static final int[] BUTTONS = {R.id.btn_dashboard, R.id.btn_visitor_summary,
            R.id.btn_location_breakdown, R.id.btn_actual_vtarget, R.id.btn_special_event};
    private static final Class<?>[] SCREENS = {DashboardActivity.class, Visitor_Summary.class,
            LocationBreakdown.class, ActualVTarget.class, Special_Event.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        final String companyID = getIntent().getStringExtra("companyID");
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each listener keeps its own screen class.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Main2Activity.this, screen);
                    intent.putExtra("companyID", companyID);
                    startActivity(intent);
                }
            });
        }
    }
}
