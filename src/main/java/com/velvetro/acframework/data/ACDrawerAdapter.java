package com.velvetro.acframework.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;

/**
 * Adapter for ACActionElement objects, when used for 
 * DRAWER display
 * 
 *
 */
public class ACDrawerAdapter extends ACActionElementAdapter {


	public ACDrawerAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( convertView == null)
			convertView = inflater.inflate( R.layout.ac_row_drawer, null);

		//  get the data element
		ACActionElement e = getACActionElement(position);

		//  populate the data element
		if( e != null) {

			//  setup view components
			TextView tv = ( TextView) convertView.findViewById( R.id.title);

			//  title
			if( tv != null) {

				//  now set the content
				tv.setText(e.getLayout().getTitle());

				//  change text color for selected items
				if( e.isSelected()) {
					tv.setTextColor( inflater.getContext().getResources().getColor(R.color.accent));
				}
				else {
					tv.setTextColor( inflater.getContext().getResources().getColor(R.color.drawer_text));
				}
			}

			//  icon
			ACActionLayoutIcon icon = e.getLayout().getIcon();
			if( icon != null && icon.hasIcon()) {
				//  set icon content
				tv = ( TextView) convertView.findViewById( R.id.icon);
				tv.setText(( ( ACHostActivity) inflater.getContext()).getIcon(icon.getIconset(), icon.getName()));
				tv.setTypeface( icon.getTypeface(inflater.getContext()));
				tv.setVisibility(View.VISIBLE);

				//  change color of icon
				if( icon.hasCustomColor()) {
					tv.setTextColor( Color.parseColor( icon.getHTMLColor()));
				}
				else {
					if( e.isSelected()) { 
						tv.setTextColor( inflater.getContext().getResources().getColor(R.color.accent));
					}
					else {
						tv.setTextColor( inflater.getContext().getResources().getColor(R.color.drawer_text));
					}
				}
			}
			else {
				//  a recycled row may still show another item's icon
				convertView.findViewById( R.id.icon).setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
