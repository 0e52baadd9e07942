/*
 * Builds a list screen with a hero image and header from an ACHeroList, read from the JSON file
 * named by the show-view action's resource when none was set beforehand. Cells feed an
 * ACHeroListAdapter; a tap converts the cell's action to its subclass, calls onItemClicked, then
 * executes it, handing it to handleCustomAction when execute() returns false. Subclasses can
 * prefill or extend the list through addActionElement and override the two hooks.
 */
package com.velvetro.acframework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.R;
import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.asset.ACImageUtil;
import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.ACActionLayoutIcon;
import com.velvetro.acframework.data.ACElementLayout;
import com.velvetro.acframework.data.ACHeroList;
import com.velvetro.acframework.data.ACHeroListAdapter;
import com.velvetro.acframework.data.action.ACAction;
import com.velvetro.acframework.data.action.ACShowViewAction;

import org.json.JSONObject;

public class ACHeroListFragment extends ACBaseFragment {
    private static String TAG = "ACHeroListFragment";
    protected ACHeroList heroList = null;
    protected ACHeroListAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);
        View v = inflater.inflate(R.layout.frag_ac_hero_list, container, false);

        ImageView hero = (ImageView) v.findViewById(R.id.hero);
        adapter = new ACHeroListAdapter(inflater);

        // A subclass may assign heroList before the view is built; only when it has not is the
        // list read from the action's resource file.
        if (heroList == null)
            getHeroListFromAction();

        if (heroList != null) {
            if (heroList.getImage() != null) {
                String path = heroList.getImage().getName();
                // Images are looked up under the img/ asset folder, so a name of hero.png loads
                // img/hero.png.
                if (path != null)
                    ACImageUtil.setDrawable(this.acHost, "img/" + path, hero);
            }
            TextView head = (TextView) v.findViewById(R.id.list_header);
            head.setText(heroList.getTitle());

            adapter.setList(heroList.getCells());
            ListView lv = (ListView) v.findViewById(R.id.list);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (adapter != null) {
                        ACActionElement e = adapter.getACActionElement(position);

                        ACAction action = e.getAction();
                        // An action read from JSON is a plain ACAction until made into its subclass.
                        if (action != null && action.getJso() != null) action = e.getAction(acHost);
                        // onItemClicked runs before the action executes and receives the converted
                        // action.
                        onItemClicked(e, action);

                        // A false result from execute() hands the action to handleCustomAction.
                        if (action != null && !action.execute())
                            handleCustomAction(action);
                    }
                }
            });
        }
        return v;
    }

    protected void getHeroListFromAction() {
        // Without a show-view action or resource name heroList stays null and the view is returned
        // with no header, image or list.
        if (showViewAction == null) return;
        String fname = showViewAction.getResource();
        if (fname != null) {
            // The resource name is a file in the config/fragment assets.
            JSONObject fjo = ACAssetUtil.getFileJSON(this.acHost, "config/fragment", fname);
            heroList = new ACHeroList(fjo);
        }
    }

    /**
     * An icon is built only when both iconFont and icon are given; otherwise iconName and color
     * are dropped.
     */
    protected void addActionElement(String title, String view, String iconFont, String iconName, String icon, String color, boolean drawerItem) {
        if (iconFont != null && icon != null) {
            ACActionLayoutIcon aicon = new ACActionLayoutIcon();
            aicon.setFont(iconFont);
            aicon.setName(iconName);
            aicon.setCharacter(icon);
            aicon.setColor(color);
            addActionElement(title, view, aicon, drawerItem);
        } else {
            addActionElement(title, view,  null, drawerItem);
        }
    }

    protected void addActionElement(String title, String view, ACActionLayoutIcon icon, boolean drawerItem) {
        ACActionElement e = new ACActionElement();
        ACElementLayout el = new ACElementLayout();
        el.setTitle(title);
        // Every added cell gets the same ionicons disclosure glyph.
        el.setDisclosureInfo("ionicons", "", "&#xf125;", null);
        el.setIcon(icon);
        e.setLayout(el);

        ACShowViewAction action = new ACShowViewAction(acHost);
        action.setView(view);
        action.setTitle(title);
        e.setAction(action);
        // Cells are discarded while heroList is null, so this must run after the list exists.
        if (heroList != null)
            heroList.addCell(e);
    }

    protected void handleCustomAction(ACAction action) {
        // Default only logs; subclasses override it to handle actions that execute() did not.
        Log.e(TAG, "handleCustomAction():: NO default action for " + action.getType());
    }

    protected void onItemClicked(ACActionElement e, ACAction action) {
        // nothing
    }

}
