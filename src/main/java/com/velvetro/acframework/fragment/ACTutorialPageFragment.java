/*
 * Shows one tutorial page. onCreateView reads the title, message and image name from the argument
 * bundle that the adapter fills, then inflates the page layout. It loads the image through
 * setDrawable and sets both texts. The title is shown in capitals, and it gets extra letter
 * spacing on Lollipop and later.
 */
package com.velvetro.acframework.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvetro.acframework.R;
import com.velvetro.acframework.asset.ACImageUtil;

public class ACTutorialPageFragment extends Fragment {
	
	/**
	 * Bundle keys shared with ACTutorialPageAdapter; this fragment writes none of them and reads
	 * only the message, image and title.
	 */
	public static String ARG_INDEX = "idx";
	public static String ARG_COUNT = "cnt";
	public static String ARG_MESSAGE = "msg";
	public static String ARG_IMAGE = "img";
	public static String ARG_TITLE = "ttl";
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	// get incoming args
        Bundle args = getArguments();
        // getArguments() is null unless setArguments was called, so the fragment must be created
        // with arguments, as the adapter does; a missing title or message shows as empty text.
        String msg = args.getString(ARG_MESSAGE, "");
        String image = args.getString(ARG_IMAGE, null);
        String title = args.getString(ARG_TITLE, "");
        
        
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.ac_frag_tutorial_page, container, false);
        ImageView img = ((ImageView)rootView.findViewById(R.id.screen_shot));
        setDrawable(inflater.getContext(), image, img);
        ((TextView) rootView.findViewById(R.id.msg_text)).setText(msg);
        
        TextView ttl = ((TextView)rootView.findViewById(R.id.title_text));
        ttl.setText(title);
        ttl.setAllCaps(true);
        
        // setLetterSpacing exists only from API 21, hence the guard; the value is in ems.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        	ttl.setLetterSpacing(0.07f);
        
        return rootView;
    }
    
    
    //override to load the image from another source
    protected void setDrawable(Context context, String image_and, ImageView img){
    	// The image name is taken relative to the tutorial config folder, so "intro.png" becomes
    	// "config/tutorial/intro.png".
    	ACImageUtil.setDrawable(context, "config/tutorial/" + image_and, img);
    }
}
