package com.da.iwpc.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.da.iwpc.R;

import java.util.List;

/**
 * The filter popup's list of selected branches. Each row shows the branch name, and its remove
 * control carries the row's item as its tag for the screen's removeAtomPayOnClickHandler.
 */
public class ListViewAdapter extends ArrayAdapter<CustomListView> {
    private int layoutResourceId;

    public ListViewAdapter(Context context, int layoutResourceId, List<CustomListView> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        CustomListView item = getItem(position);
        ((TextView) convertView.findViewById(R.id.atomPay_name)).setText(item.toString());
        convertView.findViewById(R.id.atomPay_removePay).setTag(item);
        return convertView;
    }
}
