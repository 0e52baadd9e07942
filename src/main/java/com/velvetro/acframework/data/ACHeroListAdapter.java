/*
 * Renders each action element as a hero row by reusing or inflating ac_row_hero. It sets the title
 * text and an icon glyph drawn as text in the icon's typeface and colour, which is then made
 * visible.
 */
package com.velvetro.acframework.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;

public class ACHeroListAdapter extends ACActionElementAdapter {

    public ACHeroListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused without inflating. Each call below rewrites every field, so
            // no stale values remain.
            convertView = inflater.inflate(R.layout.ac_row_hero, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text);
        TextView icon = (TextView) convertView.findViewById(R.id.fa_image);

        ACActionElement cell = getACActionElement(position);
        ACActionLayoutIcon layoutIcon = cell.getLayout().getIcon();
        if (cell != null) {
            if (text != null) {
                text.setText(cell.getLayout().getTitle());
            }

            if (icon != null) {
                // The inflater's context must be an ACHostActivity, or the cast throws
                // ClassCastException. The glyph comes from that activity's icon lookup.
                icon.setText(((ACHostActivity)inflater.getContext()).getIcon(layoutIcon.getIconset(), layoutIcon.getName()));
                icon.setTypeface(layoutIcon.getTypeface(inflater.getContext()));
                // Color.parseColor throws IllegalArgumentException if the HTML colour string does
                // not parse.
                icon.setTextColor(Color.parseColor(layoutIcon.getHTMLColor()));
                icon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
