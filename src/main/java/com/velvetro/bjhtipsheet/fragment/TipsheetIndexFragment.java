/*
 * Runs the main index screen: a list of categories, the tipsheets in one category, and a live
 * search across all tipsheets. The lists are drawn from either the full set or the frequently used
 * set. One ListView is shared by three adapters, and which adapter is attached, compared by
 * identity, decides what a tap does. The static place string records the current screen so a
 * rebuilt view can restore it: "C" and "F" for the two category lists, "S" for search, and "T"
 * plus the origin letter plus the category name inside a category. Both switchAdapter overloads
 * keep place, headers, button styles and notices in step, and picking a tipsheet pushes a
 * TipsheetFragment.
 */
package com.velvetro.bjhtipsheet.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.acframework.fragment.ACTutorialFragment;
import com.velvetro.acframework.nav.ACNavBarAction;
import com.velvetro.acframework.nav.CCTransactionConfig;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;
import com.velvetro.bjhtipsheet.data.CategoryAdapter;
import com.velvetro.bjhtipsheet.data.ContentProvider;
import com.velvetro.bjhtipsheet.data.Tipsheet;
import com.velvetro.bjhtipsheet.data.TipsheetAdapter;
import com.velvetro.bjhtipsheet.data.TipsheetSet;

import java.util.List;

/**
 * Handles displaying the index of the tipsheets
 */
public class TipsheetIndexFragment extends ACBaseFragment implements ContentProvider.UpdateCompletAction {

    private static final String TAG = "TipsheetIndexFragment";

    /**
     * These codes tell switchAdapter(BaseAdapter, int) which of the two sets a category or
     * tipsheet list should come from. NAV_SEARCH matches no case there and only labels the search
     * call.
     */
    private static final int NAV_ALL_CATS = 1000;
    private static final int NAV_FREQ_USED = 1001;
    private static final int NAV_SEARCH = 1002;

    /**
     * Static, so it outlives the view and the fragment instance. For example, "TFCardiology" means
     * the Cardiology category was opened from Frequently Used.
     */
    protected static String place;

    /**
     * The adapter now attached to listView. Click handlers and onBackPressed compare it by
     * reference with the three adapters below.
     */
    protected BaseAdapter adapterCurr = null;
    protected TipsheetAdapter tipAdapter = null;
    protected CategoryAdapter catAdapter = null;
    protected TipsheetAdapter searchAdapter = null;

    protected LinearLayout defaultHeader = null;
    protected TextView defaultHeaderText = null;

    protected RelativeLayout categoryHeader = null;
    protected TextView categoryHeaderText = null;
    protected TextView categoryHeaderButton = null;

    protected ListView listView = null;

    protected EditText searchEdit = null;
    protected TextView catsButton = null;
    protected TextView freqButton = null;

    protected TextView emptyResultsNotif = null;
    protected LinearLayout subheaderWarn = null;

    protected TipsheetSet tsAll = null;
    protected TipsheetSet tsFreq = null;
    /**
     * Points at either tsAll or tsFreq. Category lists and per-category tipsheet lists are read
     * from it, while search always reads tsAll.
     */
    protected TipsheetSet tsCurr = null;

    protected String currSearchString = null;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The parent's returned view is discarded; the layout inflated below is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Setup the navigation
        if (acHost != null) {

            if (acHost.isFirstLaunch()) {
                acHost.setFirstLaunch();
            }

            acHost.setRightNavToQuestion();
            acHost.setRightNavAction(new ACNavBarAction() {
                public void onAction() {
                    analyticsEvent("Onboarding", "touch", "Onboarding Shown");
                    ACTutorialFragment tut = new ACTutorialFragment();
                    acHost.showFragment(tut, new CCTransactionConfig(
                            CCTransactionConfig.NavMode.PRESENT_OVERLAY,
                            R.animator.frag_slide_up,
                            R.animator.dont_move,
                            R.animator.dont_move,
                            R.animator.frag_slide_out_down));
                }
            });
            acHost.setLeftNavToDrawer();
            ((HostActivity) acHost).getContentProvider().addUpdateCompleteAction(this);
        }

        if (acHost != null) {
            acHost.setTitle(getString(R.string.app_title));
        }

        View v = inflater.inflate(R.layout.frag_categories, container, false);

        defaultHeader = (LinearLayout) v.findViewById(R.id.headerDefault);
        defaultHeaderText = (TextView) v.findViewById(R.id.headerDefaultText);

        categoryHeader = (RelativeLayout) v.findViewById(R.id.headerCategory);
        categoryHeaderText = (TextView) v.findViewById(R.id.header);
        categoryHeaderButton = (TextView) v.findViewById(R.id.headerButton);

        listView = (ListView) v.findViewById(R.id.list);
        catsButton = (TextView) v.findViewById(R.id.categories);
        freqButton = (TextView) v.findViewById(R.id.frequently);
        searchEdit = (EditText) v.findViewById(R.id.edit);

        emptyResultsNotif = (TextView) v.findViewById(R.id.emptyNotif);
        subheaderWarn = (LinearLayout) v.findViewById(R.id.subheader_warn);

        catAdapter = new CategoryAdapter(inflater, acHost);
        searchAdapter = new TipsheetAdapter(inflater, acHost);
        tipAdapter = new TipsheetAdapter(inflater, acHost);
        listView.setAdapter(adapterCurr);

        // Set the Tip Sheets...
        tsAll = ((HostActivity)acHost).getContentProvider().getTipsheetSet();
        // Built from the host's usage counts filtered against the full set. updateFreqUsed refills
        // it on every onStart.
        tsFreq = new TipsheetSet(acHost.getFrequentlyUsed(), tsAll);

        // The first index view in a process starts on All Categories.
        if (place == null) {
            place = "C";
        }

        if ("C".equalsIgnoreCase(place)) {
            tsCurr = tsAll;
            switchAdapter(catAdapter, NAV_ALL_CATS);
        } else if ("F".equalsIgnoreCase(place)) {
            tsCurr = tsFreq;
            switchAdapter(catAdapter, NAV_FREQ_USED);
        } else if ("S".equalsIgnoreCase(place))  {
            // if the place is set to S, then we're back at the search page.
            // but, we want the search to apply to everything
            tsCurr = tsAll;
            // Search is restored against the full set whatever set was active before it.
            switchAdapter(searchAdapter, NAV_SEARCH);
        } else if (place.startsWith("T")) {
            // For "TCCardiology" this gives "C", and substring(2) below gives "Cardiology". The
            // second letter is the list the category was opened from.
            String prevPlace = place.substring(1, 2);

            if (!"S".equalsIgnoreCase(prevPlace)) {
                activateSearchText(false);
            }

            // A category opened from search is restored under All Categories, matching the set
            // search uses.
            if ("C".equalsIgnoreCase(prevPlace) || "S".equalsIgnoreCase(prevPlace)) {
                tsCurr = tsAll;
                applySelectedStyle(catsButton);
            } else {
                tsCurr = tsFreq;
                applySelectedStyle(freqButton);
            }

            // place already starts with "T" here, so this overload keeps it as is and reads the
            // origin letter back from it.
            switchAdapter(place.substring(2));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The attached adapter decides the meaning of a row: a category name, a search
                // hit, or a tipsheet in the open category.
                if (adapterCurr == catAdapter) {

                    String cat = catAdapter.get(position);

                    // Send An Analytics Event
                    analyticsEvent("Category Index", "touch", cat);

                    switchAdapter(cat);
                } else if (adapterCurr == searchAdapter) {
                    Object item = adapterCurr.getItem(position);

                    if (item != null && item instanceof Tipsheet) {

                        Tipsheet tip = (Tipsheet) item;

                        // Send An Analytics Event
                        analyticsEvent("Search", "topic selected", tip.getTitle() + " : " + currSearchString);
                        analyticsEvent("tipsheet", "Search", tip.getTitle());

                        // Send the tipsheet to the tipsheet fragment
                        TipsheetFragment tf = new TipsheetFragment();
                        tf.setTipsheet(tip, (HostActivity) acHost);
                        if (acHost != null) {
                            acHost.showFragment(tf, new CCTransactionConfig(CCTransactionConfig.NavMode.PUSH));
                        }
                    }
                } else {

                    // Determine where we're at
                    String loc = "";
                    if ("C".equalsIgnoreCase(place.substring(1, 2))) {
                        loc = "All Categories";
                    } else {
                        loc = "Frequently Used";
                    }

                    Object obj = adapterCurr.getItem(position);
                    if (obj != null && obj instanceof Tipsheet) {
                        Tipsheet tip = (Tipsheet) obj;

                        // Send An Analytics Event
                        analyticsEvent("tipsheet", loc, tip.getTitle());

                        // Send the tipsheet to the tipsheet fragment
                        TipsheetFragment tf = new TipsheetFragment();
                        tf.setTipsheet(tip, (HostActivity) acHost);
                        if (acHost != null) {
                            acHost.showFragment(tf, new CCTransactionConfig(CCTransactionConfig.NavMode.PUSH));
                        }

                    }
                }
            }
        });

        // If a category is open, it stays open and is reloaded from the full set. Otherwise the
        // category list is rebuilt from it.
        catsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                tsCurr = tsAll;

                if (adapterCurr == tipAdapter) {
                    switchAdapter(tipAdapter, NAV_ALL_CATS);
                } else {
                    switchAdapter(catAdapter, NAV_ALL_CATS);
                }

                analyticsEvent("Segmented Selection", "touch", "All Categories");
            }
        });

        freqButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The mirror of the All Categories button. For example, with Cardiology open, this
                // reloads Cardiology from tsFreq and sets place to "TFCardiology".
                tsCurr = tsFreq;

                if (adapterCurr == tipAdapter) {
                    switchAdapter(tipAdapter, NAV_FREQ_USED);
                } else {
                    switchAdapter(catAdapter, NAV_FREQ_USED);
                }

                analyticsEvent("Segmented Selection", "touch", "Frequently Used");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each change clears the search adapter and refills it from tsAll.getFilteredSet with
            // the whole current text. Results therefore never depend on the selected set.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null) {
                    searchAdapter.clear();
                    if (tsAll != null) {
                        currSearchString = s.toString();
                    }
                    searchAdapter.setList(tsAll.getFilteredSet(s.toString()), true);
                }
            }
        });

        MyFocusChangeListener focusListener = new MyFocusChangeListener();
        searchEdit.setOnFocusChangeListener(focusListener);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false leaves the editor action unconsumed, so the platform's default
                // handling still runs after focus is dropped here.
                searchEdit.setCursorVisible(false);
                searchEdit.clearFocus();
                activateSearchText(false);

                // Send An Analytics Event
                analyticsEvent("Search", "search pressed", searchEdit.getText().toString());

                return false;
            }
        });


        // The header button shows a FontAwesome glyph loaded from assets, so it needs that
        // typeface rather than the default one.
        Typeface font = Typeface.createFromAsset(acHost.getAssets(), "config/font/FontAwesome.otf");
        categoryHeaderButton.setTypeface(font);
        categoryHeaderButton.setText(acHost.getIcon(ACHostActivity.ICONSET_FONTAWESOME, "fa-angle-left"));

        return v;
    }

    /**
     * Every call first resets to the default look: All Categories styled as selected, the category
     * header and back button hidden, and the empty notice hidden. Each branch below then overrides
     * what it needs.
     */
    protected void switchAdapter(BaseAdapter newAdapter, int navLocation) {

        applySelectedStyle(catsButton);

        categoryHeaderButton.setVisibility(View.GONE);
        hideEmptyNotif();
        defaultHeader.setVisibility(View.VISIBLE);
        categoryHeader.setVisibility(View.GONE);

        defaultHeaderText.setText("Categories");

        // Case 1 - Show All Categories
        if (newAdapter == catAdapter && navLocation == NAV_ALL_CATS) {

            hideSubheaderWarn();
            this.adapterCurr = newAdapter;
            listView.setAdapter(adapterCurr);
            place = "C";
            categoryHeaderText.setText("Categories");
            searchEdit.clearFocus();
            activateSearchText(false);
            applyCategories();

        }
        // Case 2 - Show Frequently Used Categories
        else if (newAdapter == catAdapter && navLocation == NAV_FREQ_USED) {

            hideSubheaderWarn();
            this.adapterCurr = newAdapter;
            listView.setAdapter(adapterCurr);
            place = "F";
            categoryHeaderText.setText("Categories");
            applySelectedStyle(freqButton);
            searchEdit.clearFocus();
            activateSearchText(false);
            applyCategories();
        }
        // Case 3 - Coming back from Category, but need to know if it was within Cat or Freq
        else if (newAdapter == tipAdapter && navLocation == NAV_ALL_CATS) {

            // Re-enters the category overload with the category name still shown in the header.
            // Setting place to a plain letter first makes that overload rebuild place as "TC" plus
            // the name.
            place = "C";
            searchEdit.clearFocus();
            activateSearchText(false);
            switchAdapter((String) categoryHeaderText.getText());
        } else if (newAdapter == tipAdapter && navLocation == NAV_FREQ_USED) {

            // Same as the branch above for Frequently Used, so the open category is reloaded from
            // tsFreq and place becomes "TF" plus the name.
            place = "F";
            applySelectedStyle(freqButton);
            searchEdit.clearFocus();
            activateSearchText(false);
            switchAdapter((String) categoryHeaderText.getText());
        } else if (newAdapter == searchAdapter) {

            showSubheaderWarn();

            if (((String) defaultHeaderText.getText()).equalsIgnoreCase("Categories")) {
                defaultHeaderText.setText("Search Results");
            }

            this.adapterCurr = newAdapter;
            listView.setAdapter(adapterCurr);
            place = "S";

            categoryHeaderText.setText("Search Results");

            // Delivers a synthetic touch-up to the search field, timed 100 ms after its down time,
            // so the field runs its own touch handling as if it had been tapped.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
            searchEdit.onTouchEvent(motionEvent);
        }
    }

    /**
     * Shows the tipsheets of one category from tsCurr. When place is a plain letter, that letter
     * becomes the origin and place becomes "T" plus letter plus name. When place already has the
     * "T" form, it is kept and the origin is read from it.
     */
    protected void switchAdapter(String categoryName) {

        showSubheaderWarn();

        String prevSym = null;

        if (place.startsWith("T")) {
            prevSym = place.substring(1, 2);
        } else {
            prevSym = place;
            place = "T" + place + categoryName;
        }

        if (tipAdapter != null) {
            tipAdapter.clear();
        }

        List<Tipsheet> tipsForCategory = tsCurr.getTipsheetsByCategory(categoryName);

        // An empty list here usually means the Frequently Used set has no tipsheets in this
        // category; the list is still attached, just empty.
        if (tipsForCategory.size() == 0) {
            showEmptyTipsheetNotif();
        }

        tipAdapter.setList(tipsForCategory);
        adapterCurr = tipAdapter;
        listView.setAdapter(adapterCurr);
        defaultHeader.setVisibility(View.GONE);
        categoryHeader.setVisibility(View.VISIBLE);
        categoryHeaderText.setText(categoryName);

        categoryHeaderButton.setVisibility(View.VISIBLE);

        // Frequently Used
        if ("F".equals(prevSym)) {

            categoryHeaderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAdapter(catAdapter, NAV_FREQ_USED);
                }
            });

        }

        // Other
        else {

            categoryHeaderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAdapter(catAdapter, NAV_ALL_CATS);
                }
            });
        }
    }

    /**
     * Refills the category adapter from tsCurr. For an empty set it also shows the notice, which
     * switchAdapter hides again on the next switch.
     */
    protected void applyCategories() {

        // Get the list of categories
        List<String> categoryList = tsCurr.getCategories();

        // Show the "No Frequently Used Categories" notification
        if (categoryList.size() == 0) {
            showEmptyCatNotif();
        }

        // Set the list in the adapter
        catAdapter.clear();
        catAdapter.setList(categoryList);

        // Tell the adapter about the change to the data
        catAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from onStart, so a tipsheet opened from this screen is counted when the user comes back
     * to it.
     */
    private void updateFreqUsed() {
        tsFreq.setTipsheets(acHost.getFrequentlyUsed(), tsAll);
    }

    private void activateSearchText(boolean activate) {

        Log.e("SET SELECTED ", Boolean.toString(activate));

        if (activate) {
            searchEdit.setTextColor(acHost.getResources().getColor(R.color.primaryText));
            searchEdit.setSelected(true);
        } else {
            searchEdit.setTextColor(acHost.getResources().getColor(R.color.secondaryText));
            searchEdit.setSelected(false);
        }
    }

    /**
     * Only catsButton and freqButton are handled; any other view leaves both styles unchanged.
     */
    private void applySelectedStyle(TextView button) {
        if (button == catsButton) {
            catsButton.setSelected(true);
            freqButton.setSelected(false);
            catsButton.setTextColor(acHost.getResources().getColor(R.color.segmented_control_primary_contrast));
            freqButton.setTextColor(acHost.getResources().getColor(R.color.segmented_control_primary_background));

        } else if (button == freqButton) {
            freqButton.setSelected(true);
            catsButton.setSelected(false);
            freqButton.setTextColor(acHost.getResources().getColor(R.color.segmented_control_primary_contrast));
            catsButton.setTextColor(acHost.getResources().getColor(R.color.segmented_control_primary_background));
        }
    }

    private void showEmptyCatNotif() {
        emptyResultsNotif.setVisibility(View.VISIBLE);
        emptyResultsNotif.setText("No Frequently Used Categories");
    }

    private void showEmptyTipsheetNotif() {
        emptyResultsNotif.setVisibility(View.VISIBLE);
        emptyResultsNotif.setText("No Frequently Used Results");
    }

    private void hideEmptyNotif() {
        emptyResultsNotif.setVisibility(View.GONE);
    }

    private void showSubheaderWarn() {
        subheaderWarn.setVisibility(View.VISIBLE);
    }

    private void hideSubheaderWarn() {
        subheaderWarn.setVisibility(View.GONE);
    }

    private class MyFocusChangeListener implements View.OnFocusChangeListener {


        public void onFocusChange(android.view.View v, boolean hasFocus) {

            // Losing focus hides the keyboard and restores the hint. Text stays in primary colour
            // only while place is still "S".
            if (v.getId() == R.id.edit && !hasFocus) {
                // accessing the soft keyboard
                InputMethodManager imm = (InputMethodManager) acHost.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                searchEdit.setHint(acHost.getString(R.string.search));

                if (!"S".equalsIgnoreCase(place)) {
                    activateSearchText(false);
                }

            }

            // Focusing the field enters search mode over the full set and clears the hint so the
            // typed text stands alone.
            if (v.getId() == R.id.edit && hasFocus) {
                tsCurr = tsAll;
                switchAdapter(searchAdapter, NAV_SEARCH);
                searchEdit.setCursorVisible(true);
                searchEdit.setHint("");
                activateSearchText(true);
            }
        }
    }

    /**
     * Returns false after stepping back to All Categories itself from a category or from search.
     * Returns true only when a category list is already showing.
     */
    public boolean onBackPressed() {

        if (adapterCurr == tipAdapter || adapterCurr == searchAdapter) {

            tsCurr = tsAll;
            switchAdapter(catAdapter, NAV_ALL_CATS);
            Log.e(TAG, "onBackPressed returning false!!!");
            return false;

        } else {
            return true;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsScreenView("Documentation Tips");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done here rather than in onCreateView so the counts are reread each time the fragment
        // becomes visible again.
        updateFreqUsed();
    }

    /**
     * The view that registered for refreshes is gone; the next one registers again and rereads
     * the set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (acHost != null) {
            ((HostActivity) acHost).getContentProvider().removeUpdateCompleteAction(this);
        }
    }

    /**
     * Called by the content provider once an update finishes; the category list is rebuilt from
     * tsCurr.
     */
    public void updateComplete() {
        applyCategories();
    }
}
