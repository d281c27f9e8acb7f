package com.da.iwpc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import stub.PeopleCountingServer;

/** Test rule: the stand-in server on a free port of this machine, over data the test writes. */
public class StubServer extends ExternalResource {
    public static final LocalDate TODAY = LocalDate.now();
    public Path dir;
    public PeopleCountingServer server;

    /** Two companies: 10 with branches 1 and 2, 20 with branch 3; a manager of 10 and a root user. */
    @Override
    protected void before() throws IOException {
        dir = Files.createTempDirectory("iwpc-stub");
        write("users.csv", "manager@example.com,secret,2,10", "root@example.com,rootpass,1,10");
        write("companies.csv", "10,Central Mall", "20,River Plaza");
        write("branches.csv", "1,North Gate,10", "2,South Gate,10", "3,Main Hall,20");
        server = new PeopleCountingServer(0, dir);
    }

    public void write(String file, String... lines) throws IOException {
        Files.write(dir.resolve(file), String.join("\n", lines).getBytes("UTF-8"));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Points the app's login setting at this server. */
    public void pointLoginHere() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iwpc_login", Context.MODE_PRIVATE).edit()
                .putString("login_url", "http://127.0.0.1:" + server.getPort() + PeopleCountingServer.BASE + "/pc/login")
                .commit();
    }

    /** Logs in through MainActivity and returns the intent that it starts (Main2Activity's). */
    public Intent login(String email, String password) throws Exception {
        pointLoginHere();
        return submit(Robolectric.buildActivity(MainActivity.class).setup().get(), email, password);
    }

    /** Fills in and sends MainActivity's login form, and returns the intent that it starts. */
    public static Intent submit(final MainActivity main, String email, String password) throws Exception {
        ((EditText) main.findViewById(R.id.userid)).setText(email);
        ((EditText) main.findViewById(R.id.passwd)).setText(password);
        main.findViewById(R.id.loginbtn).performClick();
        final Intent[] started = new Intent[1];
        final SharedPreferences companies = main.getSharedPreferences("iwpc_branch_list", Context.MODE_PRIVATE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                if (started[0] == null)
                    started[0] = shadowOf(main).getNextStartedActivity();
                // a root login goes on to save the company list after it has opened the home screen
                return started[0] != null && (!main.getSharedPreferences("iwpc_root_login", Context.MODE_PRIVATE)
                        .getBoolean("root_login", false) || companies.contains("iwpc_branch_id"));
            }
        });
        return started[0];
    }

    /** The first view of the given type at or below root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts of every TextView at or below root, in layout order, joined by "|". */
    public static String texts(View root) {
        if (root instanceof TextView)
            return ((TextView) root).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String t = texts(((ViewGroup) root).getChildAt(i));
                if (!t.isEmpty())
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
            }
        return sb.toString();
    }

    /** Waits until the screen's loading dialog, the latest dialog, has closed. */
    public static void awaitLoaded() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    public static AlertDialog openPopup(Activity activity) {
        activity.findViewById(R.id.img_btn_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void tapRow(AlertDialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names in the popup's list of selected branches. */
    public static String selected(AlertDialog popup) {
        ListView list = popup.findViewById(R.id.EnterPays_atomPaysList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(i > 0 ? "," : "").append(list.getAdapter().getItem(i));
        return sb.toString();
    }

    public static void pick(AlertDialog dialog, int pickerId, int value) {
        ((NumberPicker) dialog.findViewById(pickerId)).setValue(value);
    }

    public static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the manager and starts a report screen as the home screen does, once it has loaded. */
    public <T extends Activity> T startScreen(Class<T> screen) throws Exception {
        return startScreen(screen, "manager@example.com", "secret");
    }

    /** Logs in with the given account and starts a report screen as the home screen does, once it has loaded. */
    public <T extends Activity> T startScreen(Class<T> screen, String email, String password) throws Exception {
        return open(screen, login(email, password));
    }

    /** Starts a report screen as the home screen that a login opened does, once it has loaded. */
    public static <T extends Activity> T open(Class<T> screen, Intent home) throws Exception {
        Intent intent = new Intent().putExtra("companyID", home.getStringExtra("companyID"));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        awaitLoaded();
        return activity;
    }

    /** In the popup, picks the period type (R.id.dialog2_1 to dialog2_4) in its dialog. */
    public static void periodType(AlertDialog popup, int typeId) {
        popup.findViewById(R.id.dateTypeSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        types.findViewById(typeId).performClick();
        types.findViewById(R.id.btn_apply3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the popup's period picker, sets the given pickers (id, value, ...), and applies the popup. */
    public static void applyPeriod(AlertDialog popup, int... pickerIdAndValue) throws Exception {
        popup.findViewById(R.id.btn_date2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog period = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < pickerIdAndValue.length; i += 2)
            pick(period, pickerIdAndValue[i], pickerIdAndValue[i + 1]);
        ok(period);
        popup.findViewById(R.id.btn_apply).performClick();
        awaitLoaded();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
