/*
 * Adapts a list of category names to list rows. setList and clear swap the backing list and notify
 * the view, and the accessors guard a null list and out-of-range positions. Each row's title shows
 * the name, and a disclosure arrow icon is styled from the host's font and icon helpers.
 */
package com.velvetro.bjhtipsheet.data;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.bjhtipsheet.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private static final String TAG = "CategoryAdapter";

    /**
     * Null means no data: getCount gives 0 and every lookup gives null or 0.
     */
    private List<String> list = null;
    private LayoutInflater inflater = null;
    ACHostActivity acHost = null;


    public CategoryAdapter(LayoutInflater inflater, ACHostActivity host) {
        this.inflater = inflater;
        acHost = host;
    }


    /**
     * Out-of-range positions give null, e.g. with two names get(2) and get(-1) both return null.
     */
    public String get(int i) {
        if(list == null || i < 0 || i >= list.size()) return null;

        return list.get(i);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show only after another notify.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        list = null;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if(list == null || i < 0 || i >= list.size()) return null;
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Id 0 stands for an out-of-range position or a null name; distinct names can share a hash
        // code, so ids need not be unique.
        if(list == null || i < 0 || i >= list.size()) return 0;

        String tipsheet = list.get(i);
        if(tipsheet == null) return 0;

        // The id is the hash code of the category name
        return tipsheet.hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Rows are recycled: a layout is inflated only when no old view is passed in.
        if(view == null) {
            view = inflater.inflate(R.layout.ac_row_action_element, null);
        }

        String tipsheet = get(i);

        if(tipsheet != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(tipsheet);
        }



        // --------------------------------------------------------------------------------
        // Make the disclosure view so as a visual cue to the user to navigate
        TextView disclosure = (TextView) view.findViewById(R.id.disclosure);
        // The disclosure view is optional in the layout; when present it gets the "fontawesome"
        // typeface and the "fa-angle-right" glyph in the success color.
        if(disclosure != null) {
            Typeface face = acHost.getTypefaceManager().getTypefaceSafe("fontawesome");
            disclosure.setTypeface(face);

            disclosure.setText(acHost.getIcon(ACHostActivity.ICONSET_FONTAWESOME, "fa-angle-right"));
            disclosure.setTextColor(acHost.getResources().getColor(R.color.success));
            disclosure.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
