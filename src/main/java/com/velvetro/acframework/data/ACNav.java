/*
 * Holds navigation configuration: the main cells from ACCellsBase plus footer cells, a logo, a
 * footer logo and a background colour, loaded and saved under "config". fromJSON reads the base
 * cells, then the shallow fields, then the "footerCells" array. toJSON starts from the base
 * output, merges in the shallow fields and writes the footer cells under the same key, so its
 * output mirrors what fromJSON reads. setSelectedPos marks at most one main cell as selected.
 */
package com.velvetro.acframework.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACNav extends ACCellsBase {
    private static final String DIRECTORY = "config";
    protected static final String PROP_FOOTER_CELLS = "footerCells";

    /**
     * This stays null until it is set or JSON supplies "footerCells". The getter returns this same
     * list object.
     */
    protected List<ACActionElement> footerCells = null;
    protected String logo = null;
    protected String backgroundColor = null;
    protected String footerLogo = null;


    public ACNav() {
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFooterLogo() {
        return footerLogo;
    }

    public void setFooterLogo(String footerLogo) {
        this.footerLogo = footerLogo;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Get footer ACActionElement cells
     * @return List of footer cells
     */
    public List<ACActionElement> getFooterCells() {
        return footerCells;
    }

    public void setFooterCells(List<ACActionElement> cells) {
        this.footerCells = cells;
    }

    /**
     * Set selected nav item position
     * @param pos
     */
    public void setSelectedPos(int pos) {
        // Example: pos 2 of 4 cells selects only index 2. An out-of-range pos such as -1 clears
        // every selection. A null cells list throws, and nothing here catches it.
        for(int i = 0; i < cells.size(); i++) {
            if(i == pos) {
                cells.get(i).setSelected(true);
            }
            else {
                cells.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void fromJSON(JSONObject obj) {
        try {
            super.fromJSON(obj);

            fromJSONShallow(obj);
            if(obj.has(PROP_FOOTER_CELLS)) {
                JSONArray arr = obj.getJSONArray(PROP_FOOTER_CELLS);
                // Footer cells are replaced only when the key is present; otherwise earlier ones
                // are kept.
                footerCells = new ArrayList<ACActionElement>(arr.length());
                for(int i = 0; i < arr.length(); i++) {
                    ACActionElement element = new ACActionElement();
                    element.fromJSON(arr.getJSONObject(i));
                    footerCells.add(element);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        try {
            // The shallow fields join the base cells, and the footer cells are written as fromJSON
            // reads them.
            JSONObject shallow = toJSONShallow();
            // A shallow field overwrites any key of the same name from the base output.
            for (Iterator<String> keys = shallow.keys(); keys.hasNext(); ) {
                String key = keys.next();
                obj.put(key, shallow.get(key));
            }
            if (footerCells != null) {
                JSONArray arr = new JSONArray();
                for (ACActionElement element : footerCells) {
                    arr.put(element.toJSON());
                }
                obj.put(PROP_FOOTER_CELLS, arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurs, the partly filled object is returned rather than null.
        return obj;
    }

    public void load(Context ctx, String filename) {
        load(ctx, DIRECTORY, filename);
    }

    public void save(Context ctx, String filename) {
        save(ctx, DIRECTORY, filename);
    }

}
