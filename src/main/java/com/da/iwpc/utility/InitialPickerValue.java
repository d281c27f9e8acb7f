/*
 * Builds label arrays for NumberPickers: month names in the default locale, and two-digit hour and
 * minute strings. Each getter rebuilds its array on every call.
 */
package com.da.iwpc.utility;

import java.text.DateFormatSymbols;

public class InitialPickerValue {
  private   String[] PICKER_DISPLAY_HOUR;
    private String[] PICKER_DISPLAY_MIN;
    private String[] PICKER_DISPLAY_MONTHS_NAMES;

    public String[] getMonthPicker() {
        PICKER_DISPLAY_MONTHS_NAMES = new String[12];
        for (int i =0; i<12; i++){
            // getMonths can hold a thirteenth entry; only indices 0 to 11 are copied.
            PICKER_DISPLAY_MONTHS_NAMES[i] = String.valueOf(new DateFormatSymbols().getMonths()[i]);
        }
        return PICKER_DISPLAY_MONTHS_NAMES;
    }

    public String[] getHour() {
        PICKER_DISPLAY_HOUR = new String[24];
        for (int i = 0; i<24; i++){
            PICKER_DISPLAY_HOUR[i] = String.valueOf(i);
            // Values below 10 get a leading zero, so 7 becomes "07" and 23 stays "23".
            if (i<10){
                PICKER_DISPLAY_HOUR[i] = "0"+ String.valueOf(i);
            }
        }
        return PICKER_DISPLAY_HOUR;
    }

    public String[] getMinute() {
        PICKER_DISPLAY_MIN = new String[60];
        for (int i = 0; i<60; i++){
            PICKER_DISPLAY_MIN[i] = String.valueOf(i);
            if (i<10){
                PICKER_DISPLAY_MIN[i] = "0"+ String.valueOf(i);
            }
        }
        return PICKER_DISPLAY_MIN;
    }
}
