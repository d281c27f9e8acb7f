/*
 * Builds picker dialogs for choosing a full date, a month and year, a year alone, or a week label
 * within a year, and writes the confirmed choice as text into the TextView given at construction.
 * Each create method inflates a layout and seeds its NumberPickers from the fields. It recolors
 * their text white through setNumberPickerTextColor, and on OK copies the picker values back into
 * the fields before formatting the text. In the date dialog, listeners on the month and day
 * pickers keep the day valid for the month, including February in leap years. The week dialog
 * reads three week label arrays that only the ten-argument constructor sets, and the getters and
 * return methods expose whatever the fields hold after the last confirmation.
 */
package com.da.iwpc.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.da.iwpc.R;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

/**
 * Extends the activity base class but is created directly with a caller's Context. Every dialog is
 * built and inflated through that context, and LAYOUT_INFLATER_SERVICE is the Context constant
 * inherited through the base class.
 */
public class ChangeDateDialog extends AppCompatActivity {
    /**
     * Bounds shared by the year pickers of the date, month and year dialogs.
     */
    private static final int MAX_YEAR = 2099;
    private static final int MIN_YEAR = 1970;
    /**
     * Fixed English labels indexed 0 to 11. The index is the zero-based month held in mMonth, and
     * the date dialog's listeners test indices 1, 3, 5, 8 and 10 against it.
     */
    private static String[] PICKER_DISPLAY_MONTHS_NAMES = {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
    };
    /**
     * Within this class only createDateDialog assigns these. The month and year dialogs declare
     * local pickers with the same names, so they leave these fields as the date dialog set them.
     */
    public NumberPicker datePicker;
    public NumberPicker monthPicker;
    public NumberPicker yearPicker;
    /**
     * Receives the formatted result of whichever dialog is confirmed.
     */
    public TextView textObj2;
    private Context context;
    /**
     * Initial picker values, overwritten on OK. mMonth is zero-based, so 0 is January and the date
     * text adds 1.
     */
    private int mYear, mMonth, mDay;

    /**
     * Indices, not calendar values: currentYear selects an entry of the year label array and one
     * of the three week label sets, and currentWeek is a position in that set.
     */
    private int currentWeek, currentYear;
    /**
     * Week labels shown for year index 0, 1 and 2 respectively.
     */
    private String[] weekCategories1, weekCategories2, weekCategories3;

    /**
     * Enough for the date, month and year dialogs; here the week indices stay 0 and the label
     * arrays stay null.
     */
    public ChangeDateDialog(Context context, TextView txt, int year, int month, int day) {
        this.context = context;
        this.textObj2 = txt;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;

    }

    /**
     * Also seeds the week dialog's starting selection and the three label sets that
     * createWeekDialog dereferences.
     */
    public ChangeDateDialog(Context context, TextView txt, int year, int month, int day, int currentWeek,
                            int currentYear, String[] weekCate1, String[] weekCate2, String[] weekCate3) {
        this.context = context;
        this.textObj2 = txt;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        this.currentWeek = currentWeek;
        this.currentYear = currentYear;
        this.weekCategories1 = weekCate1;
        this.weekCategories2 = weekCate2;
        this.weekCategories3 = weekCate3;
    }

    /**
     * Shows day, month and year pickers; OK writes the selection as year-month-day with two-digit
     * month and day.
     */
    public void createDateDialog() {

        final AlertDialog.Builder dateDialog;
        // Devices before Lollipop get the NewDialog style and later ones NewDialog2; the other
        // three dialogs make the same choice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dateDialog = new AlertDialog.Builder(context, R.style.NewDialog);
        } else {
            dateDialog = new AlertDialog.Builder(context, R.style.NewDialog2);
        }

        LayoutInflater dateView = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateLayout = dateView.inflate(R.layout.activity_date_dialog, null);
        dateDialog.setView(dateLayout);
        yearPicker = (NumberPicker) dateLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        monthPicker = (NumberPicker) dateLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        // The labels replace the raw numbers on screen, but getValue still returns the index.
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        datePicker = (NumberPicker) dateLayout.findViewById(R.id.dayNumberPicker);
        datePicker.setMinValue(1);
        // The day range stays 1 to 31 for every month; shorter months are enforced by the two
        // listeners below rather than by changing the maximum.
        datePicker.setMaxValue(31);
        datePicker.setValue(mDay);
        setNumberPickerTextColor(datePicker, Color.parseColor("#FFFFFF"));

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Indices 3, 5, 8 and 10 are April, June, September and November, which have 30
                // days. Index 1 is February, where day 29 is rejected outside leap years. If the
                // month changes to one that lacks the current day, the day resets to 1.
                if (((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 ||
                        monthPicker.getValue() == 8 || monthPicker.getValue() == 10) && datePicker.getValue() == 31)
                        || (monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28))) {
                    datePicker.setValue(1);
                }
            }
        });

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day of 31 in a 30-day month comes either from wrapping down past 1, where
                // oldVal is 1 and the day becomes 30, or from stepping up from 30, where it
                // becomes the 1st of the next month; June at 30 stepped up gives index 6, July,
                // day 1.
                if ((monthPicker.getValue() == 3 || monthPicker.getValue() == 5 || monthPicker.getValue() == 8
                        || monthPicker.getValue() == 10) && datePicker.getValue() == 31) {
                    if (oldVal == 1) {
                        datePicker.setValue(30);
                    } else {
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                } else if ((monthPicker.getValue() == 1 && datePicker.getValue() > (new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28))) {
                    // Same rule for February: 1 -> 31 becomes its last day, 28 or 29 in a leap
                    // year, and a step past that day becomes March 1.
                    if (oldVal == 1) {
                        datePicker.setValue(new GregorianCalendar().isLeapYear(yearPicker.getValue()) ? 29 : 28);
                    } else {
                        datePicker.setValue(1);
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                }
            }
        });

        dateDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The confirmed values replace the fields, so getters and returnDate report them
                // afterwards.
                mDay = datePicker.getValue();
                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                String mmDate = String.valueOf(mDay);
                String mmMonth = String.valueOf(mMonth + 1);

                // Day 5 becomes 05. Because mMonth is zero-based the test is mMonth < 9, which
                // pads index 8 to 09 and leaves index 9 as 10.
                if (mDay < 10) {
                    mmDate = "0" + String.valueOf(mDay);
                }
                if (mMonth < 9) {
                    mmMonth = "0" + String.valueOf(mMonth + 1);
                }

                textObj2.setText(String.valueOf(mYear) + "-" + mmMonth + "-" + mmDate);
                dialog.dismiss();
            }
        });

        dateDialog.create();
        dateDialog.show();
    }

    /**
     * Shows a year picker and a week picker whose values are indices: yearStr supplies the year
     * labels, and the chosen year index decides which week label set the second picker shows.
     */
    public void createWeekDialog(final String[] yearStr) {

        AlertDialog.Builder weekDailog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            weekDailog = new AlertDialog.Builder(context, R.style.NewDialog);
        } else {
            weekDailog = new AlertDialog.Builder(context, R.style.NewDialog2);
        }

        final LayoutInflater weekView = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View weekLayout = weekView.inflate(R.layout.activity_month_dialog, null);
        weekDailog.setView(weekLayout);

        // Values are positions in yearStr, displayed as its strings, starting at currentYear.
        final NumberPicker pickerYear = (NumberPicker) weekLayout.findViewById(R.id.yearNumberPicker);
        pickerYear.setMinValue(0);
        pickerYear.setMaxValue(yearStr.length - 1);
        pickerYear.setValue(currentYear);
        pickerYear.setDisplayedValues(yearStr);
        setNumberPickerTextColor(pickerYear, Color.parseColor("#FFFFFF"));

        final NumberPicker pickerWeek = (NumberPicker) weekLayout.findViewById(R.id.monthNumberPicker);
        pickerWeek.setMinValue(0);
        // setValue must land inside the current range, so the maximum is first taken from the
        // third label set; the block below then swaps in the set that matches currentYear.
        pickerWeek.setMaxValue(weekCategories3.length - 1);
        pickerWeek.setValue(currentWeek);
        setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));

        // A year index above 2 leaves the week picker showing plain numbers.
        if (currentYear == 0) {
            pickerWeek.setDisplayedValues(weekCategories1);
            pickerWeek.setMaxValue(weekCategories1.length - 1);
        } else if (currentYear == 1) {
            pickerWeek.setDisplayedValues(weekCategories2);
            pickerWeek.setMaxValue(weekCategories2.length - 1);
        } else if (currentYear == 2) {
            pickerWeek.setDisplayedValues(weekCategories3);
            pickerWeek.setMaxValue(weekCategories3.length - 1);
        }

        Log.e("weekCategories Length", String.valueOf(weekCategories1.length) + String.valueOf(weekCategories2.length)
                + String.valueOf(weekCategories3.length));

        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the remembered week between 1 and 49 before reapplying it: 52 becomes 49,
                // and 0 becomes 1.
                if (currentWeek > 49) {
                    currentWeek = 49;
                } else if (currentWeek < 2) {
                    currentWeek = 1;
                }

                // Each branch restores the remembered week, swaps in the label set for the new
                // year index and recolors the picker.
                if (pickerYear.getValue() == 0) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(weekCategories1.length - 1);
                    pickerWeek.setDisplayedValues(weekCategories1);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));
                } else if (pickerYear.getValue() == 1) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(weekCategories2.length - 1);
                    pickerWeek.setDisplayedValues(weekCategories2);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));
                } else if (pickerYear.getValue() == 2) {
                    pickerWeek.setValue(currentWeek);
                    pickerWeek.setMinValue(0);
                    pickerWeek.setMaxValue(weekCategories3.length - 1);
                    pickerWeek.setDisplayedValues(weekCategories3);
                    setNumberPickerTextColor(pickerWeek, Color.parseColor("#FFFFFF"));
                }
            }
        });

        pickerWeek.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Stores the chosen week with the same 1 to 49 clamp. OK reads the picker
                // directly, so the clamp affects only the value restored when the year changes.
                currentWeek = pickerWeek.getValue();
                if (currentWeek > 49) {
                    currentWeek = 49;
                } else if (currentWeek < 2) {
                    currentWeek = 1;
                }
            }
        });

        weekDailog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both indices come from the pickers, and the text joins the two labels with " -
                // ", for instance yearStr[1] and weekCategories2[10].
                currentWeek = pickerWeek.getValue();
                currentYear = pickerYear.getValue();

                if (currentYear == 0) {
                    textObj2.setText(yearStr[currentYear] + " - " + weekCategories1[currentWeek]);
                } else if (currentYear == 1) {
                    textObj2.setText(yearStr[currentYear] + " - " + weekCategories2[currentWeek]);
                } else if (currentYear == 2) {
                    textObj2.setText(yearStr[currentYear] + " - " + weekCategories3[currentWeek]);
                }

                returnWeek();
                dialog.dismiss();
            }
        });
        weekDailog.create();
        weekDailog.show();
    }

    /**
     * Shows month and year pickers. OK writes the year, a hyphen and the month name from the
     * default locale's DateFormatSymbols, which can differ from the English picker labels.
     */
    public void createMonthDialog() {

        AlertDialog.Builder monthDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monthDialog = new AlertDialog.Builder(context, R.style.NewDialog);
        } else {
            monthDialog = new AlertDialog.Builder(context, R.style.NewDialog2);
        }

        LayoutInflater monthView = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View monthLayout = monthView.inflate(R.layout.activity_month_dialog, null);
        monthDialog.setView(monthLayout);

        final NumberPicker monthPicker = (NumberPicker) monthLayout.findViewById(R.id.monthNumberPicker);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(PICKER_DISPLAY_MONTHS_NAMES.length - 1);
        monthPicker.setValue(mMonth);
        monthPicker.setDisplayedValues(PICKER_DISPLAY_MONTHS_NAMES);
        setNumberPickerTextColor(monthPicker, Color.parseColor("#FFFFFF"));

        final NumberPicker yearPicker = (NumberPicker) monthLayout.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        monthDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mMonth = monthPicker.getValue();
                mYear = yearPicker.getValue();
                textObj2.setText(String.valueOf(mYear) + "-" + new DateFormatSymbols().getMonths()[mMonth]);

                returnDate();
                dialog.dismiss();

            }
        });
        monthDialog.create();
        monthDialog.show();
    }

    /**
     * Uses the single picker of the week layout as a year picker; OK writes only the year number
     * and leaves month and day unchanged.
     */
    public void createYearDialog() {
        AlertDialog.Builder yearDialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            yearDialog = new AlertDialog.Builder(context, R.style.NewDialog);
        } else {
            yearDialog = new AlertDialog.Builder(context, R.style.NewDialog2);
        }

        LayoutInflater yearView = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View yearLayout = yearView.inflate(R.layout.activity_week_dialog, null);
        yearDialog.setView(yearLayout);

        final NumberPicker yearPicker = (NumberPicker) yearLayout.findViewById(R.id.numberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(mYear);
        setNumberPickerTextColor(yearPicker, Color.parseColor("#FFFFFF"));

        yearDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mYear = yearPicker.getValue();
                textObj2.setText(String.valueOf(mYear));
                returnDate();
                dialog.dismiss();

            }
        });
        yearDialog.create();
        yearDialog.show();
    }

    /**
     * Colors both the rolling wheel items and the input field of a NumberPicker.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The wheel items are drawn with the picker's private mSelectorWheelPaint, so
                    // reflection opens that field and recolors it alongside the EditText that
                    // shows the selected value.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Redraws so the new paint color shows at once.
                    numberPicker.invalidate();
                    // Returns after the first EditText child is recolored. If recoloring throws,
                    // the error is logged and the loop moves on, and false means no child
                    // succeeded.
                    return true;
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e));
                }
            }
        }
        return false;
    }

    /**
     * These getters return the values last confirmed or passed to the constructor, with the month
     * zero-based.
     */
    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    /**
     * Builds a fresh array on each call: year, zero-based month, then day.
     */
    public int[] returnDate() {
        int values[] = new int[]{mYear, mMonth, mDay};
        return values;
    }

    /**
     * Week index first, then year index.
     */
    public int[] returnWeek() {
        int values[] = new int[]{currentWeek, currentYear};
        return values;
    }
}
