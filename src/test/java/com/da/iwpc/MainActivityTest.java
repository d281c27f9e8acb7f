/*
 * Robolectric tests of the login screen. An empty user name is refused locally, and a good login
 * opens home with company 10 and saves branches, date, time window and server prefix. A wrong
 * password or an unusable reply shows a failure dialog, remember-me refills both fields on the
 * next start, and a root login saves every company and its branches.
 */
package com.da.iwpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.da.iwpc.utility.LoadInitialData;
import com.da.iwpc.utility.SharedPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StubServer stub = new StubServer();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void emptyUserTurnsRedAndSendsNothing() {
        // The user field is left empty; the red background and the absence of any started screen
        // or dialog show the check happens before any request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.passwd)).setText("secret");
        activity.findViewById(R.id.loginbtn).performClick();
        EditText user = activity.findViewById(R.id.userid);
        assertEquals(Color.parseColor("#aa0000"), ((ColorDrawable) user.getBackground()).getColor());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodLoginOpensHomeAndSavesTheSession() throws Exception {
        Intent home = stub.login("manager@example.com", "secret");
        assertEquals(Main2Activity.class.getName(), home.getComponent().getClassName());
        assertEquals("10", home.getStringExtra("companyID"));

        String[][] branch = new LoadInitialData(app).getBranchData();
        // Row 0 of the branch table holds 2 here, matching the two branches; later rows hold the
        // name at index 1 and a t or f flag at index 2, with the first branch starting as t.
        assertEquals("2", branch[0][0]);
        assertEquals("North Gate", branch[1][1]);
        assertEquals("t", branch[1][2]);
        assertEquals("f", branch[2][2]);
        SharedPref sf = new SharedPref(app);
        // The session defaults to today, using Calendar's zero-based month, and to the whole day
        // from 0:00 to 23:59.
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), sf.getDateVariable("iwpc_year"));
        assertEquals(now.get(Calendar.MONTH), sf.getDateVariable("iwpc_month"));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), sf.getDateVariable("iwpc_day"));
        assertEquals(0, sf.getTimePeriod("iwpc_startHour"));
        assertEquals(23, sf.getTimePeriod("iwpc_endHour"));
        assertEquals(59, sf.getTimePeriod("iwpc_endMin"));
        // The prefix is the StubServer's own port plus the service path, so later screens reach
        // the same server.
        assertEquals("http://127.0.0.1:" + stub.server.getPort() + "/service/index.php/api", sf.getPrefixUrl());
        // remember-me is off, so the password is not kept
        assertEquals("", app.getSharedPreferences("iwpc_login", Context.MODE_PRIVATE).getString("password", ""));
    }

    @Test
    public void wrongPasswordOrAReplyWithoutTheUserShowsFailureAndOpensNothing() throws Exception {
        String base = "http://127.0.0.1:" + stub.server.getPort() + "/service/index.php/api";
        // a wrong password, then a reply that parses but names no user: the company list
        String[][] tries = {{base + "/pc/login", "wrong"}, {base + "/pc/companyName", "secret"}};
        for (String[] attempt : tries) {
            // Overriding login_url in the preferences sends each attempt to its own address.
            app.getSharedPreferences("iwpc_login", Context.MODE_PRIVATE).edit().putString("login_url", attempt[0]).commit();
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((EditText) main.findViewById(R.id.userid)).setText("manager@example.com");
            ((EditText) main.findViewById(R.id.passwd)).setText(attempt[1]);
            main.findViewById(R.id.loginbtn).performClick();
            // The loading dialog is captured so the wait can end when another dialog, the failure
            // message, replaces it.
            final Dialog loading = ShadowDialog.getLatestDialog();
            StubServer.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != loading;
                }
            });
            // The dialog's standard message view carries the failure text.
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().startsWith("The operation couldn't be completed."));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void rememberMeKeepsThePasswordForTheNextStart() throws Exception {
        stub.pointLoginHere();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ticking remember-me before submitting makes the next MainActivity start with both fields
        // filled.
        first.findViewById(R.id.remember_login).performClick();
        StubServer.submit(first, "manager@example.com", "secret");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("manager@example.com", ((EditText) next.findViewById(R.id.userid)).getText().toString());
        assertEquals("secret", ((EditText) next.findViewById(R.id.passwd)).getText().toString());
    }

    @Test
    public void rootLoginSavesEveryCompanyAndItsBranches() throws Exception {
        stub.login("root@example.com", "rootpass");
        // A root login sets the root flag and fills the company list and the branch-to-company
        // table.
        assertTrue(app.getSharedPreferences("iwpc_root_login", Context.MODE_PRIVATE).getBoolean("root_login", false));
        LoadInitialData data = new LoadInitialData(app);
        String[][] companies = data.getCompanyNameList();
        assertEquals(2, companies.length);
        assertEquals("River Plaza", companies[1][1]);
        String[][] branchOfCompany = data.getBranchOfCompany();
        // Three branches across both companies; index 2 of each row holds a company id, 20 in row
        // 2.
        assertEquals(3, branchOfCompany.length);
        assertEquals("20", branchOfCompany[2][2]);
        // The branch table's first cell is 3, one for each of those branches.
        assertEquals("3", data.getBranchData()[0][0]);
    }
}
