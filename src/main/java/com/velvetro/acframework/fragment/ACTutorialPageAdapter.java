/*
 * Turns a list of ACViewPage entries into tutorial page fragments. getItem gets a fragment from
 * makePage and packs the page index, page count, title, message and image name into its argument
 * bundle. getCount and getViewPage read the same list, which setViewPages can replace; a null list
 * gives a count of zero.
 */
package com.velvetro.acframework.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.data.ACViewPage;

import java.util.ArrayList;
import java.util.List;

public class ACTutorialPageAdapter {
	
	private List<ACViewPage> tutorial = new ArrayList<ACViewPage>(1);
	protected ACHostActivity host = null;
	
	public ACTutorialPageAdapter(ACHostActivity host, List<ACViewPage> tutorial){
		this.host = host;
		this.tutorial = tutorial;
	}

	
	/**
	 * Throws if position is outside the list, as List.get does; it returns null only when no list
	 * is set.
	 */
	public ACViewPage getViewPage(int position) {
		if(this.tutorial != null)
			return this.tutorial.get(position);
		return null;
	}
	
	
	public void setViewPages(List<ACViewPage> tutorial) {
		this.tutorial = tutorial;
	}
	
	
	public Fragment getItem(int position) {
		ACTutorialPageFragment fragment = makePage();
        Bundle args = new Bundle();
        args.putInt(ACTutorialPageFragment.ARG_INDEX, position);

        ACViewPage page = null;
        
        // An out-of-range position throws before the count is stored, so for position 5 of a
        // 3-page list the fragment carries only ARG_INDEX.
        try {
	        if(tutorial != null){
	        	page = tutorial.get(position);
	        	args.putInt(ACTutorialPageFragment.ARG_COUNT, tutorial.size());
	        }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
        // ARG_COUNT is written again here, which has the same value as the write inside the try.
        if(page != null){
        	args.putString(ACTutorialPageFragment.ARG_TITLE, page.getTitle());
        	args.putString(ACTutorialPageFragment.ARG_MESSAGE, page.getMessage());
        	args.putString(ACTutorialPageFragment.ARG_IMAGE, page.getImage_and());
        	args.putInt(ACTutorialPageFragment.ARG_COUNT, tutorial.size());
        }

        fragment.setArguments(args);
        return fragment;
	}

	
	public int getCount() {
		return tutorial != null ? tutorial.size(): 0;
	}
	
	
	//override to make custom fragment with different behavior
	protected ACTutorialPageFragment makePage(){
		// getItem fills the arguments of whatever fragment is returned here, so a subclass only
		// needs to read the same keys.
		return new ACTutorialPageFragment();
	}
}
