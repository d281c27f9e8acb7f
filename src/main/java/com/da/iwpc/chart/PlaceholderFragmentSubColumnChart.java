/*
 * Shows weekly visitor counts in a fragment as a column chart, with one column per week made of
 * three subcolumns: weekday, weekend and total. Four parallel string arrays go into the arguments
 * Bundle in newInstance and are read back in onCreateView. generateSubcolumnsData then builds the
 * columns and axes and sets maxDatain, which resetViewport reads to fix the vertical range, so the
 * two must run in that order. Tapping a subcolumn shows a toast with that week's matching value.
 */
package com.da.iwpc.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.da.iwpc.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class PlaceholderFragmentSubColumnChart extends Fragment {
    private String[] weeksRange;
    private String[] weekday;
    private String[] weekend;
    private String[] week_total;
    private ColumnChartView chart;
    private ColumnChartData data;
    private int maxDatain;

    /**
     * Called on an existing instance but returns a fresh fragment. Index i of every array must
     * describe the same week.
     */
    public PlaceholderFragmentSubColumnChart newInstance(String[] weeksRange_in, String[] weekday_in, String[] weekend_in, String[] week_total_in) {
        PlaceholderFragmentSubColumnChart myFragment = new PlaceholderFragmentSubColumnChart();

        Bundle args = new Bundle();
        args.putStringArray("weeksRange", weeksRange_in);
        args.putStringArray("weekday", weekday_in);
        args.putStringArray("weekend", weekend_in);
        args.putStringArray("week_total", week_total_in);

        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These arguments exist only when the fragment was built through newInstance, since that
        // is where setArguments is called.
        weeksRange = getArguments().getStringArray("weeksRange");
        weekday = getArguments().getStringArray("weekday");
        weekend = getArguments().getStringArray("weekend");
        week_total = getArguments().getStringArray("week_total");


        View rootView = inflater.inflate(R.layout.fragment_column_chart, container, false);
        chart = (ColumnChartView) rootView.findViewById(R.id.columnchart);
        chart.setOnValueTouchListener(new ValueTouchListener());
        chart.setZoomEnabled(false);
        // Must come before resetViewport, because this call is what sets maxDatain.
        generateSubcolumnsData();

        resetViewport();
        Log.e("SubColumnGrapg", "success");

        return rootView;
    }


    private void generateSubcolumnsData() {
        int numColumns = 0;
        // A missing weeksRange array leaves numColumns at zero, so the loop below builds no
        // columns.
        try {
            numColumns = weeksRange.length;
        }catch (NullPointerException e)
        {
            Log.e("NullPointerException", String.valueOf(e));
        }


        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            // Each entry must parse as an int, and the weekday, weekend and total arrays need at
            // least as many entries as weeksRange. Subcolumn order here fixes the indexes the
            // touch listener checks.
            values.add(new SubcolumnValue(Integer.parseInt(weekday[i]), Color.parseColor("#FFFFFF")));
            values.add(new SubcolumnValue(Integer.parseInt(weekend[i]), Color.parseColor("#9ff4c8")));
            values.add(new SubcolumnValue(Integer.parseInt(week_total[i]), Color.parseColor("#FF41D789")));


            Column column = new Column(values);
            columns.add(column);
            int get_last_char = weeksRange[i].length();
            // Keeps everything from the sixth character on. A 12-character label keeps its last 7
            // characters, and a label shorter than 5 characters throws.
            String removeyear =weeksRange[i].substring(5,get_last_char);
            axisValuesX.add(new AxisValue(i).setLabel(removeyear));

        }


        data = new ColumnChartData(columns);

        List<AxisValue> axisValuesForY = new ArrayList<AxisValue>();

        maxDatain = 0;
        // The peak is taken from the totals only.
        for (String s : week_total)
            if(maxDatain< Integer.parseInt(s))
            {
                maxDatain = Integer.parseInt(s);
            }

        if(maxDatain!=0)
        {
            // The result of getMaxGraph becomes both the highest Y tick and, through
            // resetViewport, the top of the visible range.
            maxDatain =new CheckMaxgraph().getMaxGraph(maxDatain);

            // Ticks step by maxDatain / 4 using integer division. For 8000 the ticks are 0, 2000,
            // 4000, 6000 and 8000, labelled 0K to 8K. Because i / 1000 is also integer division, a
            // tick at 2500 would read 2K.
            if (maxDatain > 4000) {
                for (int i = 0; i <= maxDatain; i += (maxDatain / 4)) {
                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf((i / 1000)) + "K"));
                }
            } else {
                // For 400 the ticks are 0, 100, 200, 300 and 400, labelled as plain numbers.
                for (int i = 0; i <= maxDatain; i += (maxDatain / 4)) {
                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i)));
                }
            }
        } else {
            // With all totals at zero, only a single tick at 0 is added.
            axisValuesForY.add(new AxisValue(0).setLabel(String.valueOf(0)));
        }

        Axis axisX = new Axis(axisValuesX);
        Axis axisY = new Axis(axisValuesForY).setHasLines(true);
        axisX.setName("Weeks");
        axisY.setName("Number of visitor");
        axisY.setMaxLabelChars(6);

        List<AxisValue> emptyAxisValueList = new ArrayList<AxisValue>();
        // The top and right axes each carry one blank label at 0, so no tick text appears on them.
        emptyAxisValueList.add(new AxisValue(0).setLabel(""));
        data.setValueLabelBackgroundEnabled(false);
        data.setAxisXTop(new Axis(emptyAxisValueList));
        data.setAxisYRight(new Axis(emptyAxisValueList));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);


        chart.setColumnChartData(data);
    }

    /**
     * Viewport defines what part of the chart we currently see.
     */
    public void resetViewport() {
        // Reset viewport height range to (0,maxDatain)
        final Viewport v = new Viewport(chart.getMaximumViewport());
        // The horizontal range is copied from the current maximum viewport, and only the vertical
        // range becomes 0 to maxDatain.
        v.bottom = 0;
        v.top = maxDatain;
        chart.setMaximumViewport(v);
        // Setting the current viewport as well makes the chart open showing the full range. Zoom
        // is turned off, so this range stays fixed.
        chart.setCurrentViewport(v);
    }

    /**
     * Handler that show toast with weekday, weekend or total value after click selected column.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            // The US locale adds grouping commas, so 12345 is shown as 12,345.
            NumberFormat num_format = NumberFormat.getNumberInstance(Locale.US);
            Log.e("Value :",String.valueOf(value));
            // Index 0 is weekday and 1 is weekend, matching the order the values were added. Any
            // other index shows the total.
            if(subcolumnIndex==0)
            {
                Toast.makeText(getActivity(), weeksRange[columnIndex]  +" - Weekday : "+ num_format.format(Integer.parseInt(weekday[columnIndex])) , Toast.LENGTH_SHORT).show();
            }
            else if(subcolumnIndex==1)
            {
                Toast.makeText(getActivity(), weeksRange[columnIndex]  +" - Weekend : "+num_format.format(Integer.parseInt(weekend[columnIndex])) , Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), weeksRange[columnIndex]  +" - Total : "+num_format.format(Integer.parseInt(week_total[columnIndex])) , Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Deselecting a value has no effect.
         */
        @Override
        public void onValueDeselected() {
        }

    }
}
