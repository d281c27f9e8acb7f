/*
 * Shows an integer series as an orange line chart together with a preview chart, both fed from
 * fragment arguments. onCreateView reads the arguments, then generateDefaultData builds the points
 * and axes for both charts. On the way it leaves the top and bottom Y tick in maxDatain and temp.
 * previewX then passes those two fields through resetViewport to set both charts' maximum
 * viewport, and opens the main chart on a horizontal slice. ViewportListener keeps the preview's
 * current viewport following the main chart as the user scrolls or zooms.
 */
package com.da.iwpc.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.da.iwpc.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PreviewLineChartView;

public class PlaceholderFragment extends Fragment {

    private LineChartView chart;
    private PreviewLineChartView previewChart;
    private LineChartData data;
    private  LineChartData previewData;
    private String[] categories;
    private int[] dataIn;
    private int minDatain;
    private int maxDatain;
    /**
     * Lowest Y tick, assigned by generateDefaultData only when the rounded maximum is 4000 or
     * more, and used by resetViewport as the bottom of both charts' maximum viewport.
     */
    private int temp;
    /**
     * Caller flags: index 0 set to 1 labels the X axis with categories, and index 3 set to 1
     * forces the quarter inset in previewX. onCreateView replaces this default with the argument
     * array.
     */
    private int[] checkStatus = {1,0,0,0};

    public PlaceholderFragment() {
    }

    /**
     * Called on an existing instance but returns a new fragment carrying the arrays in its Bundle;
     * when checkStatus[0] is 1, categories must be at least as long as dataIn.
     */
    public PlaceholderFragment newInstance(String[] categories,final int[] dataIn,int[] checkStatus) {
        PlaceholderFragment myFragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putStringArray("categories",categories);
        args.putIntArray("dataIn", dataIn);
        args.putIntArray("checkStatus",checkStatus);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read here rather than kept from newInstance, so the fragment gets them
        // back when the system recreates it.
        categories = getArguments().getStringArray("categories");
        dataIn = getArguments().getIntArray("dataIn");
        checkStatus = getArguments().getIntArray("checkStatus");

        Log.e("bundle", categories[0] + String.valueOf(dataIn[0]) + String.valueOf(checkStatus[0]));

        View rootView = inflater.inflate(R.layout.fragment_preview_line_chart, container, false);
        chart = (LineChartView)rootView.findViewById(R.id.chart);
        previewChart = (PreviewLineChartView)rootView.findViewById(R.id.chart_preview);

        // Must run before previewX, which reads the preview's maximum viewport and the temp and
        // maxDatain values set here.
        generateDefaultData();

        chart.setZoomEnabled(true);
        chart.setScrollEnabled(true);

        previewChart.setZoomEnabled(false);
        previewChart.setScrollEnabled(false);

        chart.setViewportChangeListener(new ViewportListener());
        previewX(false);

        Log.e("In class","pass");
        return rootView;
    }

    private void generateDefaultData() {
        int numValues = dataIn.length;

        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < numValues; ++i) {
            values.add(new PointValue(i, dataIn[i]));
        }

        Line line = new Line(values);
        line.setColor(ChartUtils.COLOR_ORANGE);
        line.setHasPoints(false);// don't draw points

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        data = new LineChartData(lines);

        List<AxisValue> axisValuesForY = new ArrayList<AxisValue>();

        // Max starts at 0, so an all-negative series gives 0; min starts at the first value, so
        // dataIn must not be empty.
        maxDatain = 0;
        minDatain = dataIn[0];
        for (Integer aDataIn : dataIn) {
            if (aDataIn>maxDatain){
                maxDatain = aDataIn;
            }
            if (aDataIn<minDatain){
                minDatain = aDataIn;
            }
        }

        // Below 4 the Y ticks run from 0 to the maximum in steps of 1, and temp is not assigned on
        // this path.
        if (maxDatain<4){
        //Default label for Y-axis if max < 4
            for (int i = 0; i <= maxDatain; i++) {
                axisValuesForY.add(new AxisValue(i));
            }
        }else {
        /*
         * Check for Max graph axis-Y
         */
            CheckMaxgraph chkm = new CheckMaxgraph();
            // Once rounded, any value of 4000 or more is a multiple of 4000, so maxDatain % 1000
            // below is 0.
            maxDatain = chkm.getMaxGraph(maxDatain);

        //Label graph for axis-Y
            if(maxDatain>=4000){

                int i = 0;

                //Set min when the range in thousands divides by 4
                if (((maxDatain-maxDatain%1000) - (minDatain-minDatain%1000))/1000% 4 == 0){
                    temp = (minDatain-minDatain%1000);

                }
                else {
                    // Otherwise a quarter of the span is rounded up to the next thousand and four
                    // of those are taken below max: max 40000, min 13500 gives span 27000, quarter
                    // 6750, rounded 7000, bottom 40000 - 28000 = 12000.
                    temp = ((maxDatain-maxDatain%1000) - (minDatain-minDatain%1000))/4;
                    temp = temp+(1000 -temp%1000);
                    temp = (temp*4);
                    temp = (maxDatain-maxDatain%1000) - temp;
                }
                //set min for label
                if (temp<0){
                    temp=0;
                }

                //Label for yData
                for (i=temp; i<=maxDatain;i+=(maxDatain-temp)/4){

                    // A tick off a whole thousand is drawn at the thousand below it, matching its
                    // truncated K label.
                    if (i%1000!=0){
                        axisValuesForY.add(new AxisValue(i-i%1000).setLabel(String.valueOf(i/1000) + "K"));
                    }else {//i%1000 == 0
                        axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i / 1000) + "K"));
                    }

                }//Label for axisY
            }else{//maxDatain < 4000

                //Label for yData
                for (int i=temp; i<=maxDatain;i+=(maxDatain-temp)/4){
                    axisValuesForY.add(new AxisValue(i).setLabel(String.valueOf(i)));
                }//Label for axisY
            }//else maxDatain <4000
        }//Check for Max graph axis-Y



        Axis axisY = new Axis(axisValuesForY);
        // With auto generation off, the axis shows only the ticks built above.
        axisY.setAutoGenerated(false);
        axisY.setLineColor(Color.parseColor("#113d8e"));
        axisY.setHasTiltedLabels(true);
        axisY.setName("Number of visitor");
        axisY.setMaxLabelChars(6);

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numValues; ++i) {
            if (checkStatus[0]==1) {
                axisValues.add(new AxisValue(i).setLabel(categories[i]));
            }else {
                    axisValues.add(new AxisValue(i).setLabel(String.valueOf(i+1)));
            }

        }

        Axis axisX = new Axis(axisValues);

        List<AxisValue> a = new ArrayList<AxisValue>();
        a.add(new AxisValue(0).setLabel(""));

        // Top and right axes get one blank tick, so they carry no text.
        data.setAxisXTop(new Axis(a));
        data.setAxisYRight(new Axis(a));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY.setHasLines(true));

        chart.setLineChartData(data);

        //Preview chart data
        List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
        for (int i =0; i< 9;i++) {
            axisValues1.add(new AxisValue(i).setLabel(" "));
        }

        Axis axisX1 = new Axis(axisValues1);

        List<AxisValue> axisValues2 = new ArrayList<AxisValue>();
        for (int i =0; i<4;i++) {
            axisValues2.add(new AxisValue(i).setLabel(" "));
        }

        Axis axisY2 = new Axis(axisValues2);

        // A new data object over the same lines gets blank preview axes: 9 X ticks and 4 Y ticks,
        // each labelled with a space.
        data = new LineChartData(lines);
        data.setAxisXBottom(axisX1);
        data.setAxisYLeft(axisY2.setHasLines(false));

        previewData = new LineChartData(data);

        previewData.getLines().get(0).setColor(ChartUtils.DEFAULT_DARKEN_COLOR);


        previewChart.setLineChartData(previewData);

    }

    private void previewX(boolean animate) {
        Viewport tempViewport = new Viewport(previewChart.getMaximumViewport());

        float dx;
        // More points give a larger inset, so a smaller share of the series opens. Each side moves
        // in by dx: 31 points give width 30, dx about 11.1, leaving about 7.8 units visible.
        if (dataIn.length>20) {
            dx = (float) (tempViewport.width() / 2.7);
        }else if (dataIn.length>16) {
            dx = (float) (tempViewport.width() / 3.0);
        }else if (dataIn.length>12) {
            dx = (float) (tempViewport.width() / 4.0);
        }else if (dataIn.length>8) {
            dx = (float) (tempViewport.width() / 5.0);
        }else if (dataIn.length>4) {
            dx = (float) (tempViewport.width() / 6.0);
        }else {
            dx = (float) (tempViewport.width() / 10.0);
        }

        float dy = tempViewport.height();

        // checkStatus[3] set to 1 overrides the count-based inset with a quarter width from each
        // side, leaving half the width.
        if (checkStatus[3]==1){
            dx = (float) (tempViewport.width() / 4.0);
        }

        // A negative dy moves top and bottom outward by the full height.
        tempViewport.inset(dx, -dy);

        // Runs before the current viewport is set, so both charts get bottom temp and top
        // maxDatain, matching the Y ticks.
        resetViewport();

        if (animate) {
            chart.setCurrentViewportWithAnimation(tempViewport);
        } else {

            chart.setCurrentViewport(tempViewport);
        }
        chart.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Copies the main chart's maximum viewport, keeps its horizontal range and applies the same Y
     * range to both charts.
     */
    private void resetViewport(){
       Viewport v = new Viewport(chart.getMaximumViewport());
       v.bottom=temp;
       v.top=maxDatain;
        chart.setMaximumViewport(v);
        previewChart.setMaximumViewport(v);
    }

    /**
     * Copies each viewport change of the main chart onto the preview's current viewport.
     */
    private class ViewportListener implements ViewportChangeListener {

        @Override
        public void onViewportChanged(Viewport newViewport) {
            previewChart.setCurrentViewport(newViewport);
        }

    }

}
