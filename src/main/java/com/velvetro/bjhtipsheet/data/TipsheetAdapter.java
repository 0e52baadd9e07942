/*
 * Feeds an Android list view with tipsheet rows. setList copies the given tipsheets into an
 * internal list of objects and notifies observers. getView then inflates or reuses a row layout
 * for each position. A tipsheet row shows its statements as HTML in the title and, when showCat is
 * set, its first category as a subtitle; any other entry is treated as a String label. If the
 * layout has a disclosure view, each row also gets a Font Awesome right-angle icon, drawn with
 * typeface, glyph and colour taken from the host activity.
 */
package com.velvetro.bjhtipsheet.data;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.bjhtipsheet.R;

import java.util.ArrayList;
import java.util.List;

public class TipsheetAdapter extends BaseAdapter {

    /**
     * Holds Tipsheet entries, with String labels also accepted by getView. It is null before
     * setList and after clear, and every accessor treats null as an empty list.
     */
    private List<Object> list = null;
    private LayoutInflater infl = null;
    /**
     * Read by getView on every bind and changed only through setList, so a new value shows only
     * after the notify in setList.
     */
    private Boolean showCat = false;

    ACHostActivity acHost = null;

    public TipsheetAdapter(LayoutInflater inflater, ACHostActivity acActivity) {
        super();
        this.infl = inflater;
        this.acHost = acActivity;
    }



    /**
     * Typed lookup that returns null for a negative or too-large position, for a null list, or for
     * an entry that is not a Tipsheet.
     */
    public Tipsheet get(int position) {
        if (position >= 0 && list != null && position < list.size()) {
            Object obj = list.get(position);
            if (obj instanceof Tipsheet) {
                return ((Tipsheet) obj);
            }
        }
        return null;
    }

    public void setList(List<Tipsheet> tipsheets) {
        setList(tipsheets, false);
    }

    /**
     * Builds a fresh list instead of editing the old one, then notifies observers so the view asks
     * again for count and rows. A null argument throws at size() before the list is replaced.
     */
    public void setList(List<Tipsheet> tipsheets, Boolean _showCat) {
        list = new ArrayList<Object>(tipsheets.size()+2);


        for (Tipsheet t : tipsheets) {
                list.add(t);
        }
        showCat = _showCat;
        notifyDataSetChanged();
    }

    /**
     * Drops the list so getCount reports 0 and the view empties.
     */
    public void clear() {
        list = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if ((position < 0) || (list == null) || (position >= list.size()))
            return null;
        return list.get(position);
    }

    /**
     * The id is the hash of the label text or of the tipsheet title, so two rows with equal text
     * share an id. It is 0 for an out-of-range position or a null title.
     */
    @Override
    public long getItemId(int position) {
        if ((position < 0) || (list == null) || (position >= list.size()))
            return 0;
        Object o = list.get(position);
        String s = "";
        if (o instanceof String) {
            s = (String)o;
        } else {
            // Any entry that is not a String is cast to Tipsheet.
            Tipsheet t = (Tipsheet)o;
            s = t.getTitle();
            if (s == null)
                return 0;
        }

        return s.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // Reuses convertView when one is passed and inflates only for new rows; tipsheets and
        // labels share one layout.
        if (v == null) {
            v = infl.inflate(R.layout.ac_row_action_element, null);
        }

        Object obj = getItem(position);

        if (obj instanceof Tipsheet) {
            Tipsheet matchingTipsheet = get(position);

            if (matchingTipsheet != null) {
                TextView actuallyTheTitle = (TextView) v.findViewById(R.id.title);
                StringBuilder html = new StringBuilder();

                // Statements are joined with <br/> between them and none after the last, then
                // parsed as HTML. E.g. ["A","B"] becomes "A<br/>B". A tipsheet without statements
                // gets an empty row.
                for (int i = 0; matchingTipsheet.getStatements() != null && i < matchingTipsheet.getStatements().size(); i++) {
                    html.append(matchingTipsheet.getStatements().get(i));
                    if (i < matchingTipsheet.getStatements().size()-1) {
                        html.append("<br/>");
                    }
                }

                actuallyTheTitle.setText(Html.fromHtml(html.toString()));

                TextView subTitle = (TextView) v.findViewById(R.id.sub_title);

                if (showCat) {
                    // Needs a non-empty category list whenever showCat is on, because only the
                    // first entry is read.
                    String cat = matchingTipsheet.getCategories().get(0);
                    subTitle.setText(cat);
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    // The visibility is set in both branches because a recycled view may still
                    // show the subtitle from an earlier tipsheet.
                    subTitle.setVisibility(View.GONE);
                }

            }

        } else {
            // OK, its just a label
            TextView t = (TextView) v.findViewById(R.id.title);
            t.setText((String)obj);
        }

        // Referred link Arrow
        TextView tv_disclosure = (TextView) v.findViewById(R.id.disclosure);
        if (tv_disclosure != null) {
            // The disclosure text is a Font Awesome glyph, so it needs the fontawesome typeface to
            // draw as an arrow.
            Typeface tf = acHost.getTypefaceManager().getTypefaceSafe("fontawesome");
            tv_disclosure.setTypeface(tf);
            tv_disclosure.setText(acHost.getIcon(ACHostActivity.ICONSET_FONTAWESOME, "fa-angle-right"));
            tv_disclosure.setTextColor(acHost.getResources().getColor(R.color.success));
            tv_disclosure.setVisibility(View.VISIBLE);
        }

        return v;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
