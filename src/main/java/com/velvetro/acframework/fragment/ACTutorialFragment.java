/*
 * Runs an onboarding tutorial whose pages come from config/onboarding.json, showing one page
 * fragment at a time in page_content with up to ten indicator dots. makeAdapter builds the pages,
 * setPage swaps the child fragment and highlights the new dot, and a touch listener on the overlay
 * turns horizontal swipes into setPage calls and dims the previous dot. The close button calls
 * closeAnalytics and leaves through the host's back handling; openAnalytics fires once the view is
 * set up. currPage, cf and xdn carry the state shared between these steps.
 */
package com.velvetro.acframework.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;
import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.data.ACViewPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ACTutorialFragment extends ACBaseFragment {
    /**
     * -1 before the first page is shown, so the first setPage(0) sees currPage below pg.
     */
    protected int currPage = -1;
    protected int pageCount = 0;
    protected FrameLayout pager;
    protected TextView pageIndicator1, pageIndicator2, pageIndicator3,pageIndicator4, pageIndicator5, pageIndicator6,
                        pageIndicator7, pageIndicator8, pageIndicator9, pageIndicator10;
    protected TextView titleView;
    protected View content, overlay;
    /**
     * X position of the last touch down, compared against the X position on release.
     */
    protected float xdn;
    protected ACTutorialPageAdapter adapter;
    /**
     * Page fragment now shown, removed when the next page is added.
     */
    protected Fragment cf = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);

        View v = inflater.inflate(R.layout.ac_frag_tutorial, container, false);
        pager = (FrameLayout) v.findViewById(R.id.pager);
        content = v.findViewById(R.id.page_content);
        overlay = v.findViewById(R.id.page_overlay);
        pageIndicator1 = (TextView)  v.findViewById(R.id.page_ind_1);
        pageIndicator2 = (TextView)  v.findViewById(R.id.page_ind_2);
        pageIndicator3 = (TextView)  v.findViewById(R.id.page_ind_3);
        pageIndicator4 = (TextView)  v.findViewById(R.id.page_ind_4);
        pageIndicator5 = (TextView)  v.findViewById(R.id.page_ind_5);
        pageIndicator6 = (TextView)  v.findViewById(R.id.page_ind_6);
        pageIndicator7 = (TextView)  v.findViewById(R.id.page_ind_7);
        pageIndicator8 = (TextView)  v.findViewById(R.id.page_ind_8);
        pageIndicator9 = (TextView)  v.findViewById(R.id.page_ind_9);
        pageIndicator10 = (TextView)  v.findViewById(R.id.page_ind_10);

        adapter = makeAdapter();
        // Without onboarding.json no page, swipe handling, indicator or close button is set up.
        if (adapter == null) return v;

        setPage(0);
        // horizontal swipes on the overlay move between pages
        overlay.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float MIN_DELTA = 80;
                boolean swiped = false;
                TextView activeIndView;
                float end = event.getAxisValue(MotionEvent.AXIS_X);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    xdn = end;
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    float deltax = end - xdn;
                    // Movements of 80 pixels or less either way are ignored; a release 120 pixels
                    // right of the press (deltax 120) goes back one page, and 120 pixels left goes
                    // forward one.
                    if (deltax > MIN_DELTA || deltax < -MIN_DELTA) {
                        int pp = currPage;
                        if (deltax > MIN_DELTA) {
                            if (setPage(currPage - 1)) swiped = true;
                        }
                        if (deltax < -MIN_DELTA) {
                            if (setPage(currPage + 1)) swiped = true;
                        }
                        // The old dot is dimmed only when setPage succeeded, so a swipe past the
                        // first or last page keeps it highlighted.
                        if (swiped) {
                            activeIndView = getPageIndicatorView(pp);
                            if (activeIndView != null) {
                                activeIndView.setTextColor(acHost.getResources().getColor(R.color.page_indicator));
                            }
                        }
                    }
                }
                // Consuming every event, including the press, keeps the overlay receiving the
                // matching release.
                return true;
            }} );

        // Indexes over nine map to the first dot, so more than ten pages reuse it.
        for (int i=0; i < pageCount; i++) {
            TextView v1 = getPageIndicatorView(i);
            if (v1 != null) v1.setVisibility(View.VISIBLE);
        }
        TextView closeBtn = (TextView) v.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeAnalytics();
                // Leaving relies on the host's back handling rather than removing this fragment
                // here.
                acHost.onBackPressed();
            }
        });
        // The close button draws a Font Awesome glyph, so it needs that typeface from the host.
        Typeface ftf = acHost.getTypefaceManager().getTypefaceSafe("fontawesome");
        closeBtn.setTypeface(ftf);
        closeBtn.setText(acHost.getIcon(ACHostActivity.ICONSET_FONTAWESOME, "fa-times-circle"));
        openAnalytics();
        return v;
    }

    protected ACTutorialPageAdapter makeAdapter() {
        // Entries that throw while parsing are skipped, and pageCount is the number of pages kept.
        JSONArray pages = ACAssetUtil.getFileJSONArray(this.acHost, "config", "onboarding.json");
        if (pages != null) {
            pageCount = pages.length();
            List<ACViewPage> viewPages = new ArrayList<ACViewPage>(pageCount);
            for (int i = 0; i < pages.length(); i++) {
                try {
                    viewPages.add(new ACViewPage(pages.getJSONObject(i)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // For example, five entries with one malformed give four pages and four dots.
            pageCount = viewPages.size();
            return new ACTutorialPageAdapter(acHost, viewPages);
        }
        return null;
    }


    public boolean setPage(int pg) {
        Fragment f = null;
        FragmentTransaction ft = null;
        TextView activeIndView;
        // Out-of-range pages return false with no change, which is how swipes stop at both ends.
        if (adapter == null || pg < 0 || pg >= adapter.getCount()) return false;
        // The new dot is highlighted before the checks below, so a false return from them leaves
        // it highlighted.
        activeIndView = getPageIndicatorView(pg);
        if (activeIndView != null) {
            activeIndView.setTextColor(acHost.getResources().getColor(R.color.current_page_indicator));
        }
        if (adapter.getViewPage(pg) == null) return false;
        if (acHost == null) return false;
        // Pages are children of this fragment, so they go when the tutorial goes.
        ft = getChildFragmentManager().beginTransaction();
        // no animation when moving forward onto the first page
        if (currPage < pg && pg != 0) {
            ft.setCustomAnimations(R.animator.frag_slide_left, R.animator.frag_slide_out_left);
        } else if (currPage >= pg || pg != 0) {
            ft.setCustomAnimations(R.animator.frag_slide_right, R.animator.frag_slide_out_right);
        }
        f = adapter.getItem(pg);
        // The old page is removed in the same transaction that adds the new one, so one page at a
        // time sits in page_content.
        if (cf != null) ft.remove(cf);
        if (f != null) {
            ft.add(R.id.page_content, f);
            cf = f;
        }
        ft.commit();
        currPage = pg;
        return true;
    }

    protected TextView getPageIndicatorView(int index) {
        // Index 0 and any index outside 1 to 9, including -1, return the first dot.
        switch (index) {
            case 1 : return pageIndicator2;
            case 2 : return pageIndicator3;
            case 3 : return pageIndicator4;
            case 4 : return pageIndicator5;
            case 5 : return pageIndicator6;
            case 6 : return pageIndicator7;
            case 7 : return pageIndicator8;
            case 8 : return pageIndicator9;
            case 9 : return pageIndicator10;
            default: return pageIndicator1;
        }
    }

    protected void closeAnalytics() {
        // stub function -- you can override this on your app fragment
    }

    protected void openAnalytics() {
        // stub function -- you can override this on your app fragment
    }

}
