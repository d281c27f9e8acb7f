package com.da.iwpc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import stub.PeopleCountingServer;

/** Test helper: the stand-in server on a free port of this machine, over data the test writes. */
public class StubServer {
    public static final LocalDate TODAY = LocalDate.now();
    public final Path dir;
    public final PeopleCountingServer server;

    /** Two companies: 10 with branches 1 and 2, 20 with branch 3; a manager of 10 and a root user. */
    public StubServer() throws IOException {
        dir = Files.createTempDirectory("iwpc-stub");
        write("users.csv", "manager@example.com,secret,2,10", "root@example.com,rootpass,1,10");
        write("companies.csv", "10,Central Mall", "20,River Plaza");
        write("branches.csv", "1,North Gate,10", "2,South Gate,10", "3,Main Hall,20");
        server = new PeopleCountingServer(0, dir);
    }

    public void write(String file, String... lines) throws IOException {
        Files.write(dir.resolve(file), String.join("\n", lines).getBytes("UTF-8"));
    }

    public void stop() {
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
