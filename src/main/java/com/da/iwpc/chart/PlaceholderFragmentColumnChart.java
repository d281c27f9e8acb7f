/*
 * Draws a column chart in one of two modes chosen by the isActualTarget argument: two columns
 * comparing an actual and a target value, or one coloured column per event count. The two
 * newInstance overloads pack the matching arguments. onCreateView reads them back, calls
 * generateDefaultData or generateDefaultData2 with the matching touch listener, and then calls
 * resetViewport. Both builders round the largest value with CheckMaxgraph into maxDatain, which
 * sets both the Y ticks and the viewport top, so resetViewport must run after them. Tapping a
 * column shows its value in a toast.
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

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragmentColumnChart extends Fragment {

    private ColumnChartView chart;
    private ColumnChartData data;
    /**
     * Whether the actual/target chart gets an X axis with ACTUAL and TARGET text; read only in
     * that mode.
     */
    private Boolean hasLabel;

    //Column colors for event chart
    private String[] columncolor = {"#FF214DFF","#FF2BC700","#FFFF1919","#FFFF7925","#FFFFEC17","#FFFF71CD","#FF66FCF9","#FFC8FF63","#FFB666FC","#FF782226",
            "#FF214DFF","#FF2BC700","#FFFF1919","#FFFF7925","#FFFFEC17","#FFFF71CD","#FF66FCF9","#FFC8FF63","#FFB666FC","#FF782226"};

    private int actual;
    private int target;
    /**
     * Top of the Y axis after rounding, written by the builders and read by resetViewport.
     */
    private int maxDatain;
    private String[] eventID;
    private String[] eventName;
    private int[] eventCount;

    /**
     * Selects the mode; onCreateView branches on it both when reading arguments and when building
     * the chart.
     */
    private Boolean isActualTarget = true;
    private int check=0;

    public PlaceholderFragmentColumnChart() {
    }

    /**
     * Actual/target overload; like the other, it is called on an instance but returns a new
     * fragment.
     */
    public PlaceholderFragmentColumnChart newInstance(int actual, int target, Boolean hasLabel,Boolean isActualTarget) {
        PlaceholderFragmentColumnChart myFragment = new PlaceholderFragmentColumnChart();
        Bundle args = new Bundle();
        args.putInt("actual", actual);
        args.putInt("target", target);
        args.putBoolean("hasLabel",hasLabel);
        args.putBoolean("isActualTarget",isActualTarget);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Event overload; eventName and eventCount are indexed by the same positions as eventID, so
     * they must be at least as long.
     */
    public PlaceholderFragmentColumnChart newInstance(String[] eventID,String[] eventName,int[] eventCount, Boolean isActualTarget) {
        PlaceholderFragmentColumnChart myFragment = new PlaceholderFragmentColumnChart();
        Bundle args = new Bundle();
        args.putStringArray("eventID", eventID);
        args.putStringArray("eventName", eventName);
        args.putIntArray("eventCount",eventCount);
        args.putBoolean("isActualTarget",isActualTarget);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        isActualTarget = getArguments().getBoolean("isActualTarget");

        // Only the keys of the chosen mode are read, so the other mode's fields stay null or 0.
        if (isActualTarget) {
            actual = getArguments().getInt("actual", 0);
            target = getArguments().getInt("target", 0);
            hasLabel = getArguments().getBoolean("hasLabel");
        }else {
            eventID = getArguments().getStringArray("eventID");
            eventName = getArguments().getStringArray("eventName");
            eventCount = getArguments().getIntArray("eventCount");
        }

        rootView = inflater.inflate(R.layout.fragment_column_chart,container, false);
        chart = (ColumnChartView)rootView.findViewById(R.id.columnchart);

        chart.setZoomEnabled(false);
        chart.setScrollEnabled(true);

        if (isActualTarget) {
            generateDefaultData();
            // Each mode has its own listener because the tapped column index means different
            // things in each.
            chart.setOnValueTouchListener(new ValueTouchListener());

        }else {
            generateDefaultData2();
            chart.setOnValueTouchListener(new ValueTouchListener2());
        }

        // Runs after the builder, because it reads the rounded maxDatain.
        resetViewport();
        Log.e("ColumnGraph","success");
        return rootView;
    }

    private void generateDefaultData() {
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<SubcolumnValue> values;

        // With labels, the column value labels are switched off and the values appear in the X
        // axis text instead, formatted with US grouping, e.g. ACTUAL 1,234.
        if (hasLabel) {

            values = new ArrayList<SubcolumnValue>();

            values.add(new SubcolumnValue(actual, Color.WHITE));

            Column column = new Column(values);
            column.setHasLabels(false);

            columns.add(column);

            values = new ArrayList<SubcolumnValue>();

            values.add(new SubcolumnValue(target, Color.parseColor("#FF94F9C5")));

            column = new Column(values);
            column.setHasLabels(false);
            columns.add(column);

            NumberFormat df = NumberFormat.getNumberInstance(Locale.US);

            axisValues.add(new AxisValue(0).setLabel("ACTUAL " + df.format(actual)));
            axisValues.add(new AxisValue(1).setLabel("TARGET " + df.format(target)));

        } else {
            values = new ArrayList<SubcolumnValue>();
            values.add(new SubcolumnValue(actual, Color.WHITE));

            Column column = new Column(values);

            columns.add(column);

            values = new ArrayList<SubcolumnValue>();

            values.add(new SubcolumnValue(target, Color.parseColor("#9ff4c8")));

            column = new Column(values);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        //check max imput data
        List<AxisValue> axisValuesForY = new ArrayList<AxisValue>();

        // The Y scale follows the larger of the two values.
        maxDatain = target;
        if (actual > target){
            maxDatain=actual;
        }

        // With both values 0 there is a single 0 tick, and maxDatain stays 0 for the viewport.
        if (maxDatain!=0) {

            CheckMaxgraph chkm = new CheckMaxgraph();
            maxDatain = chkm.getMaxGraph(maxDatain);

            // Strictly above 4000 uses K labels, so exactly 4000 gets plain 0, 1000 ... 4000. For
            // example, actual 1234 and target 1500 round to 1600 and give ticks 0, 400, 800, 1200,
            // 1600.
            if (maxDatain > 4000) {

                // A rounded maximum above 4000 is a multiple of 4000, so each step is a whole
                // thousand and the K labels are exact, e.g. 8000 gives 0K, 2K, 4K, 6K, 8K.
                for (int i = 0; i <= maxDatain; i += (maxDatain / 4)) {

                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i / 1000) + "K"));

                }

            } //Label for axis Y
            else {

                for (int i = 0; i <= maxDatain; i += (maxDatain / 4)) {

                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i)));

                }
            }

        }else {
            axisValuesForY.add(new AxisValue(0).setLabel(String.valueOf(0)));
        }
        // Without labels no bottom axis is built, and null is set as the bottom axis below.
        Axis axisX = null;
        if (hasLabel) {
            axisX = new Axis(axisValues);
        }

        Axis axisY = new Axis(axisValuesForY).setHasLines(true);
        axisY.setName("Number of visitor");
        axisY.setMaxLabelChars(6);

        // One blank tick for the top and right axes, so they carry no text.
        List<AxisValue> a = new ArrayList<AxisValue>();
        a.add(new AxisValue(0).setLabel(""));

        if (hasLabel) {
            data.setAxisXBottom(axisX);
        }else {
            data.setAxisXBottom(null);
        }

        data.setAxisXTop(new Axis(a));
        data.setAxisYRight(new Axis(a));

        data.setAxisYLeft(axisY);
        data.setValueLabelBackgroundEnabled(false);

        chart.setColumnChartData(data);
    }

    private void generateDefaultData2() {
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<SubcolumnValue> values;

        // Builds one single-value column per event; columncolor has 20 entries, so i must stay
        // below 20 for a colour to exist.
        for (int i = 0; i < eventID.length; i++) {

            values = new ArrayList<SubcolumnValue>();

            values.add(new SubcolumnValue(eventCount[i], Color.parseColor(columncolor[i])));

            Column column = new Column(values);
            column.setHasLabels(false);

            columns.add(column);

            // X labels are 1-based positions; event names appear only in the toast.
            axisValues.add(new AxisValue(i).setLabel(String.valueOf(i+1)));
        }

        //Max input data
        maxDatain=0;
        // Max starts at 0, so negative counts never raise it.
        for (Integer aData : eventCount) {
            if (maxDatain < aData) {
                maxDatain = aData;
            }
        }
        data = new ColumnChartData(columns);

        //check max imput data
        List<AxisValue> axisValuesForY = new ArrayList<>();

        // Below 4, a single 0 tick is used instead of calling getMaxGraph.
        if (maxDatain>=4) {
            CheckMaxgraph chkm = new CheckMaxgraph();
            maxDatain = chkm.getMaxGraph(maxDatain);

            int i;
            // Here 4000 itself already gets K labels, unlike the actual/target builder; 4000 gives
            // 0K, 1K, 2K, 3K, 4K.
            if (maxDatain >=4000) {

                for (i = 0; i <= maxDatain; i += (maxDatain / 4)) {
                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i / 1000) + "K"));

                }
            }else {

                for (i = 0; i <= maxDatain; i += (maxDatain / 4)) {
                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i)));
                }
            }
        }else {
            axisValuesForY.add(new AxisValue(0).setLabel(String.valueOf(0)));
        }

        //Label for X top & X right
        List<AxisValue> a = new ArrayList<>();
        a.add(new AxisValue(0).setLabel(""));

        //Axis for chart Label
        Axis axisX = new Axis(axisValues);
        Axis axisY = new Axis(axisValuesForY);
        axisY.setName("Number of visitor");
        axisY.setMaxLabelChars(6);

        data.setValueLabelBackgroundEnabled(false);
        data.setAxisXTop(new Axis(a));
        data.setAxisYRight(new Axis(a));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY.setHasLines(true));

        chart.setColumnChartData(data);

    }

    /**
     * Uses 0 to maxDatain as both the maximum and the current viewport, so the whole range is
     * shown at once; zoom is disabled in onCreateView.
     */
    public void resetViewport(){
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom=0;
        v.top=maxDatain;

        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            NumberFormat df = NumberFormat.getNumberInstance(Locale.US);

            // Column 0 is actual and any other index is target; the toast shows the raw field, not
            // the rounded axis value.
            if (columnIndex ==0) {
                Toast.makeText(getActivity(), "Actual : " + df.format(actual), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),"Target : " + df.format(target),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onValueDeselected() {

        }

    }

    private class ValueTouchListener2 implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            NumberFormat df = NumberFormat.getNumberInstance(Locale.US);

            // columnIndex matches the event position because generateDefaultData2 adds columns in
            // eventID order.
            Toast.makeText(getActivity(),eventName[columnIndex]+" : "+ df.format(eventCount[columnIndex]),
                    Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onValueDeselected() {

        }

    }
}
