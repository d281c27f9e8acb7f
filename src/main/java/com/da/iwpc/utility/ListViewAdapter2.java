/*
 * Feeds a list of string maps to a ListView, one row per map, each showing the drawable named by
 * its "ImagePath" entry and the text stored under the key given as the tag. The list is stored as
 * passed, not copied, and getItem returns the position instead of the map.
 */
package com.da.iwpc.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.da.iwpc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> MyArrList;
    private String tag;
    public ListViewAdapter2(Context c, ArrayList<HashMap<String, String>> TempArrList, String t) {
        context = c;
        MyArrList = TempArrList;
        tag = t;
    }

    @Override
    public int getCount() {
        return MyArrList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers must look the map up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused; only a fresh row is inflated.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.activity_column, null);
        final ImageView imgSelect = (ImageView) convertView.findViewById(R.id.ColImgPath);
        // Looks up a drawable resource id at runtime from the name stored under "ImagePath";
        // getIdentifier returns 0 when no drawable has that name.
        int ResID = context.getResources().getIdentifier(MyArrList.get(position).get("ImagePath"), "drawable", context.getPackageName());
        imgSelect.setImageResource(ResID);
        imgSelect.setPadding(0, 0, 0, 20);
        final TextView txtPicName = (TextView) convertView.findViewById(R.id.ColImgDesc);
        txtPicName.setPadding(50, 0, 0, 0);
        // The text comes from whichever map key was chosen as the tag at construction.
        txtPicName.setText(MyArrList.get(position).get(tag));
        return convertView;
    }
}
