/*
 * Drives each of ChangeDateDialog's year, month, date and week dialogs on a plain Robolectric
 * activity by confirming the latest dialog, then checks the text written into a TextView and the
 * values returned. A second test checks day 29 of February in a leap year and in a common year.
 */
package com.da.iwpc.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.da.iwpc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ChangeDateDialogTest {
    private Activity activity;
    private TextView text;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat);
        text = new TextView(activity);
    }

    /**
     * Sets pairs of picker id and value on the latest dialog, then presses OK; with no arguments
     * it only confirms. Idling the main looper lets the click's work finish before the asserts.
     */
    private static void choose(int... idAndValue) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < idAndValue.length; i += 2)
            ((NumberPicker) dialog.findViewById(idAndValue[i])).setValue(idAndValue[i + 1]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDialogWritesItsChoiceIntoTheTextView() {
        ChangeDateDialog dates = new ChangeDateDialog(activity, text, 2026, 3, 15);
        dates.createDateDialog();
        // The month picker is zero-based: value 8 shows as 09 in the text but is returned as 8.
        choose(R.id.yearNumberPicker, 2025, R.id.monthNumberPicker, 8, R.id.dayNumberPicker, 9);
        assertEquals("2025-09-09", text.getText().toString());
        assertArrayEquals(new int[]{2025, 8, 9}, dates.returnDate());

        new ChangeDateDialog(activity, text, 2026, 3, 15).createMonthDialog();
        // Value 10 is November, again zero-based.
        choose(R.id.yearNumberPicker, 2024, R.id.monthNumberPicker, 10);
        assertEquals("2024-November", text.getText().toString());

        new ChangeDateDialog(activity, text, 2026, 3, 15).createYearDialog();
        choose(R.id.numberPicker, 2023);
        assertEquals("2023", text.getText().toString());

        String[] weeks = {"Week 1", "Week 2", "Week 3"};
        ChangeDateDialog week = new ChangeDateDialog(activity, text, 2026, 3, 15, 0, 2, weeks, weeks,
                new String[]{"W1", "W2", "W3"});
        week.createWeekDialog(new String[]{"2024", "2025", "2026"});
        // Picker value 2 selects the third short label, W3.
        choose(R.id.monthNumberPicker, 2);
        assertEquals("2026 - W3", text.getText().toString());
        assertArrayEquals(new int[]{2, 2}, week.returnWeek());
    }

    @Test
    public void februaryTakesDay29OnlyInALeapYear() throws Exception {
        // the day wheel's own step, which tells the dialog's listener as a swipe does
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        // Month 1 is February. 2028 is a leap year, so day 29 stays in February.
        new ChangeDateDialog(activity, text, 2028, 1, 28).createDateDialog();
        scroll.invoke(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dayNumberPicker), 29, true);
        choose();
        assertEquals("2028-02-29", text.getText().toString());
        // 2027 is not a leap year, so the same day 29 is expected to roll over to March 1.
        new ChangeDateDialog(activity, text, 2027, 1, 28).createDateDialog();
        scroll.invoke(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dayNumberPicker), 29, true);
        choose();
        assertEquals("2027-03-01", text.getText().toString());
    }
}
