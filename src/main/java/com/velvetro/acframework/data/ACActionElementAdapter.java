/*
 * Feeds a list of action elements to an Android list view, inflating one row per element and
 * showing its layout title. setList swaps the data and triggers a redraw, and a null list reads as
 * empty.
 */
package com.velvetro.acframework.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetro.acframework.R;

import java.util.List;

/**
 * Adapter for ACActionElement objects
 *
 */
public class ACActionElementAdapter extends BaseAdapter {
	protected List<ACActionElement> list = null;
	protected LayoutInflater inflater = null;
	protected int selected = -1;
	
	public ACActionElementAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setList(List<ACActionElement> list) {
		this.list = list;
		// Without this notification the view keeps showing the old rows.
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (list != null ? list.get(position) : null);
	}

	/**
	 * Ids come from the title's hash, so every element needs a layout with a non-null title, and
	 * two rows titled "Home" get the same id.
	 */
	@Override
	public long getItemId(int position) {
		//  hope this is unique
		return (list != null ?
				list.get(position).getLayout().getTitle().hashCode() :
				0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated.
		if( convertView == null)
			convertView = inflater.inflate( R.layout.ac_row_action_element, null);

		//  setup view components
		TextView tv = ( TextView) convertView.findViewById( R.id.title);
		
		//  now set the content
		ACActionElement e = getACActionElement(position);
		// The row is left unchanged when the element or the title view is missing, so a recycled
		// row keeps its earlier text.
		if( e != null && tv != null) {
			tv.setText(e.getLayout().getTitle());
		}
		return convertView;
	}
	
	/**
	 * Get ACActionElement at this position
	 * @param position
	 * @return
	 */
	public ACActionElement getACActionElement( int position) {
		return ( list != null ? list.get(position) : null);
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

}
