/*
 * Pairs one navigation element with its inflated tab view and its index in the bar, and shows or
 * hides a badge text inside that view.
 */
package com.velvetro.acframework.nav;

import android.view.View;
import android.widget.TextView;

import com.velvetro.acframework.R;
import com.velvetro.acframework.data.ACActionElement;

public class ACTab
{
    private ACActionElement element = null;
    private View view = null;
    private int pos = -1;
    private String badge = null;

    public ACTab(ACActionElement element, View view, int pos)
    {
        this.element = element;
        this.view = view;
        this.pos = pos;
    }

    public ACActionElement getElement()
    {
        return element;
    }

    public View getView()
    {
        return view;
    }

    public int getPos()
    {
        return pos;
    }

    /**
     * A null badge makes the badge view invisible rather than gone, so the tab keeps its layout
     * space. The badge string is stored even when the view or its badge child is missing.
     */
    public void setBadge(String badge)
    {
        this.badge = badge;

        if (this.view != null)
        {
            TextView tvBadge = (TextView)this.view.findViewById(R.id.badge);

            if (tvBadge != null) {
                if (badge != null) {
                    tvBadge.setVisibility(View.VISIBLE);
                    tvBadge.setText(badge);
                } else {
                    tvBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
