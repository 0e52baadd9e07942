/*
 * Builds and tracks a tab bar from an ACNav: setNav inflates one tab view per navigation cell,
 * adds it to the given container and records it as an ACTab. A tab click finds the clicked
 * element's index, asks the host to highlight that navigation position and then runs the element's
 * action. highlight clears the tab at the remembered position and selects the new one, so tabs
 * must exist before it is called. Titles and badges are changed later by tab index.
 */
package com.velvetro.acframework.nav;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;
import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.ACActionLayoutIcon;
import com.velvetro.acframework.data.ACNav;

import java.util.ArrayList;
import java.util.List;

public class ACTabBar
{
    private static final String TAG = "ACTabBar";

    private ACNav nav = null;
    /**
     * Tabs are kept in the order they were added, and getPositionOf and every index-based method
     * read this list.
     */
    private List<ACTab> tabs = new ArrayList<ACTab>(5);
    private ACHostActivity host = null;
    /**
     * Starts at 0, so the first highlight call also clears the first tab.
     */
    private int currPos = 0;

    public ACTabBar(ACHostActivity host)
    {
        this.host = host;
    }

    public void setNav(ACNav nav, ViewGroup vg, LayoutInflater li)
    {
        this.nav = nav;

        if (nav != null)
        {
            List<ACActionElement> cells = nav.getCells();

            if (cells != null)
            {
                int i = 0;
                for (ACActionElement element : cells)
                {
                    View fLayout = li.inflate(R.layout.ac_tab, vg, false);

                    ACActionLayoutIcon aIcon = element.getLayout().getIcon();

                    if (aIcon != null && aIcon.hasIcon())
                    {
                        TextView fLabel = (TextView)fLayout.findViewById(R.id.tab_icon);
                        // The icon glyph is fetched through the inflater's context, which the cast
                        // requires to be an ACHostActivity.
                        fLabel.setText(((ACHostActivity)li.getContext()).getIcon(aIcon.getIconset(), aIcon.getName()));
                        fLabel.setTypeface(aIcon.getTypeface(li.getContext()));
                        fLabel.setVisibility(View.VISIBLE);

                        fLabel.setSelected(false);

                        if (aIcon.hasCustomColor())
                            fLabel.setTextColor(Color.parseColor(aIcon.getHTMLColor()));

                    }

                    TextView innerText = (TextView)fLayout.findViewById(R.id.tab_label);
                    innerText.setText(element.getLayout().getTitle());
                    innerText.setSelected(false);

                    //Add click listener here
                    fLayout.setTag(element);
                    fLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The element comes from the view's tag rather than the loop variable,
                            // so each listener acts on the element its own view carries.
                            Object obj = v.getTag();
                            if (obj instanceof ACActionElement) {
                                ACActionElement element = (ACActionElement) obj;

                                //Figure out the ACNavigation element
                                int pos = getPositionOf(element);

                                // An element not found among the tabs gives -1, which skips the
                                // highlight but still runs the action.
                                if (pos >= 0)
                                    host.highlightNavigationPos(pos);

                                element.getAction(host).execute();
                            }
                        }
                    });

                    //Add the tab view to the bar here
                    vg.addView(fLayout);

                    //Add ACTab here
                    ACTab tab = new ACTab(element, fLayout, i);
                    tabs.add(tab);
                    i++;
                }
            }
        }
    }

    public int getPositionOf(ACActionElement element){
        for (int i=0; i<tabs.size(); i++) {
            // Compares by reference, so only the same element object matches, not an equal copy.
            if (element == tabs.get(i).getElement()) {
                return i;
            }
        }
        return -1;
    }

    public void highlight(int pos){
        // Clears the previous position before selecting the new one, so calling with the current
        // position leaves that tab selected. Both positions must be valid tab indexes, because
        // tabs.get throws otherwise.
        setSelected(currPos, false);
        setSelected(pos, true);

        currPos = pos;
    }

    private void setSelected(int pos, boolean selected) {
        Log.e(TAG, pos + " " + selected);
        ACTab tab = tabs.get(pos);
        View view = tab.getView();
        TextView icon = (TextView) view.findViewById(R.id.tab_icon);
        TextView label = (TextView) view.findViewById(R.id.tab_label);

        icon.setSelected(selected);
        label.setSelected(selected);
    }

    public void updateTabTitle(int tabIndex, String newName)
    {
        // get the view
        ACTab tab = null;
        View view = null;
        // An out-of-range index is caught here and its stack trace printed, and the title is left
        // unchanged.
        try
        {
            tab = this.tabs.get(tabIndex);
        }catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        try
        {
            view = tab.getView();
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // change the name
        TextView label = (TextView) view.findViewById(R.id.tab_label);
        label.setText(newName);
    }

    public void setBadge(int pos, String s)
    {
        // An invalid position is caught and its stack trace printed instead of being thrown to the
        // caller.
        try {
            ACTab tab = tabs.get(pos);
            tab.setBadge(s);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getCurrPos()
    {
        return currPos;
    }
}
