/*
 * Shows up to five values as a pie chart with a centre circle, each slice sized and labelled as
 * its percentage of a passed-in total. generateData builds the slices and records in sliceIndex
 * which data position each slice came from. The touch listener uses that list to show the right
 * category and raw value in a toast.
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

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragmentPieChart extends Fragment {

    private PieChartView chart;
    private PieChartData data;

    private boolean hasLabels = true;
    private boolean hasCenterCircle = true;

    /**
     * Five colours, one per data position, which is why generateData reads at most five entries.
     */
    private String[] piecolor = {"#FF214DFF","#FF2BC700","#FFFF1919","#FFFF7925","#FF6C550B"};

    private String[] categories;
    private int[] dataIn;
    /**
     * Denominator for every percentage; it is passed in rather than summed from dataIn, so the
     * slices need not add up to 100%.
     */
    private int totalIn;

    //Data index for each drawn slice, since empty entries get no slice
    private List<Integer> sliceIndex = new ArrayList<Integer>();


    public PlaceholderFragmentPieChart() {
    }

    public PlaceholderFragmentPieChart newInstance(String[] categories,int[] dataIn,int totalIn) {
        PlaceholderFragmentPieChart myFragment = new PlaceholderFragmentPieChart();
        Bundle args = new Bundle();
        args.putStringArray("categories",categories);
        args.putIntArray("dataIn", dataIn);
        args.putInt("totalIn",totalIn);
        myFragment.setArguments(args);
        return myFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        categories = getArguments().getStringArray("categories");
        dataIn = getArguments().getIntArray("dataIn");
        totalIn = getArguments().getInt("totalIn");

        View rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        chart = (PieChartView)rootView.findViewById(R.id.piechart);

        chart.setOnValueTouchListener(new ValueTouchListener());

        generateData();

        return rootView;
    }


    private void generateData() {

        List<SliceValue> values = new ArrayList<SliceValue>();
        // Rebuilt on each run so arc indices stay in step with the slices drawn now.
        sliceIndex = new ArrayList<Integer>();

        SliceValue sliceValue;

        int numContent = dataIn.length;
        if (dataIn.length>5){

            numContent = 5;
        }

        for (int i = 0; i < numContent; ++i) {

        Log.e("datain 1",String.valueOf(dataIn[i]));

            // Zero and negative entries get no slice, so arc positions can skip data positions;
            // e.g. dataIn 30, 0, 70 with total 100 gives slices 30.00% and 70.00% and sliceIndex
            // 0, 2.
            if(dataIn[i]>0) {
                Log.e("datain 2",String.valueOf(dataIn[i]));
                // Multiplying by 100f makes the division floating point, so 1 out of 3 gives
                // 33.33% rather than 0.
                sliceValue = new SliceValue((dataIn[i]*100f)/totalIn, Color.parseColor(piecolor[i]));
                sliceValue.setLabel(String.format("%.02f",(dataIn[i]*100f)/totalIn)  + "%");
                values.add(sliceValue);
                sliceIndex.add(i);
            }
        }

        data = new PieChartData(values);
        data.setValueLabelBackgroundEnabled(false);

        data.setHasLabels(hasLabels);
        data.setHasCenterCircle(hasCenterCircle);


        chart.setPieChartData(data);

    }

    private class ValueTouchListener implements PieChartOnValueSelectListener {

        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
            NumberFormat df = NumberFormat.getNumberInstance(Locale.US);
            // Maps the touched arc back to its data position; in the example above, arc 1 shows
            // categories[2] and 70.
            int index = sliceIndex.get(arcIndex);

            Toast.makeText(getActivity(), categories[index]+ " : " + df.format(dataIn[index]),Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onValueDeselected() {

        }

    }
}
