/*
 * Builds the navigation drawer's view: a logo, an app name and version line, and a list of menu
 * entries taken from the ACNav passed to setNav. Tapping an entry highlights its position in the
 * host's navigation (except for share and email actions), runs its action, and then closes the
 * drawer. A leftward swipe of more than 80 pixels on the menu or the list also closes it. The host
 * is picked up in onAttach, and setNav has to be called before the view is created so the logo and
 * list have data. All drawer control goes through the host, so these calls do nothing before
 * attachment.
 */
package com.velvetro.acframework.nav;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;
import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.asset.ACImageUtil;
import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.ACDrawerAdapter;
import com.velvetro.acframework.data.ACNav;

/**
 * Navigation Drawer fragment class that is to be used as the base for the ACNavigation Drawer. A
 * Drawer Fragment will contain an ACDrawerAdapter
 */
public class ACDrawerFragment extends Fragment
{
    @SuppressWarnings("unused")
    private static final String TAG = "ACDrawerFragment";

    private ViewGroup menu = null;
    ACHostActivity host = null;
    private ACNav nav = null;
    private ACDrawerAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ac_frag_drawer, container, false);

        ImageView image = (ImageView)view.findViewById(R.id.logo_main);
        String imgName = this.nav.getLogo();
        // The logo file name from nav is resolved under the config/img asset folder and loaded
        // into the logo view.
        ACImageUtil.setDrawable(host, ACAssetUtil.buildFilePath(host, "config/img", imgName), image);

        TextView version = (TextView)view.findViewById(R.id.version);
        // This is shown when the package lookup fails, since the catch below leaves the value in
        // place.
        String versionVal = "0.0";
        try{
            PackageInfo pInfo = this.host.getPackageManager().getPackageInfo(this.host.getPackageName(), 0);
            versionVal = pInfo.versionName;
        }catch (Exception e)
        {

        }
        version.setText(this.host.getString(R.string.app_name) + "\n" + "Version " + versionVal);

        //Add Adapter data and callback here
        this.adapter = new ACDrawerAdapter(inflater);
        // Without a nav, the adapter is created but given no cells, so the list stays empty.
        if (nav != null) {
            adapter.setList(nav.getCells());
        }

        menu = (ViewGroup)view.findViewById(R.id.menu);
        // Records the X where a touch starts in xdn and compares it on release. For example, a
        // release at 100 after a press at 300 gives -200, which is under -80, so the drawer hides.
        // Returning true consumes every touch on the menu container.
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                final int action = ev.getAction();
                final float x = ev.getAxisValue(MotionEvent.AXIS_X);

                if (action == MotionEvent.ACTION_DOWN) {
                    xdn = x;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (x - xdn < -80) {
                        //swipe left
                        host.hideDrawer();
                    }
                }

                return true;
            }
        });

        ListView lv = (ListView)view.findViewById(R.id.menu_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ACActionElement element = adapter.getACActionElement(position);

                // Both the host and an element at that position are needed to act. The drawer is
                // closed below in either case.
                if (host != null && element != null){
                    String type = element.getAction().getType();
                    Log.e(TAG,type + "");
                    //Do not highlight Navigation bar items for ACDrawerFrag options like sharing the app or sending an email
                    if (type != null && (!type.equalsIgnoreCase("shareApplication") && !type.equalsIgnoreCase("sendEmail"))) {
                        host.highlightNavigationPos(position);
                    }
                    element.getAction(host).execute();
                }

                //Close the drawer once an item is chosen
                ACDrawerFragment.this.hideDrawer();

            }
        });

        //handle left swipe here too for the drawer on the list
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                final int action = ev.getAction();
                final float x = ev.getAxisValue(MotionEvent.AXIS_X);

                if (action == MotionEvent.ACTION_DOWN) {
                    vdn = x;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (x - vdn < -80) {
                        //swipe left
                        host.hideDrawer();
                    }
                }

                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work after the swipe check.
                return false;
            }
        });

        return view;
    }

    /**
     * Attach the current ACDrawerFragment to an ACHostActivity
     * @param context context
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        Activity a = this.getActivity();

        // The activity is read from getActivity() rather than the argument. host stays null when
        // that activity is not an ACHostActivity, and each drawer call then does nothing.
        if (a instanceof ACHostActivity)
            host = (ACHostActivity)a;

        Log.d(TAG, "onAttach()::");
    }


    /**
     * Attach the current ACDrawerFragment to an ACHostActivity
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        Activity a = this.getActivity();

        // The Context overload's super call also reaches this overload, so the same lookup can run
        // twice with the same result.
        if (a instanceof ACHostActivity)
            host = (ACHostActivity)a;

        Log.d(TAG, "onAttach()::");
    }


    public void toggleDrawer()
    {
        if (host != null)
            host.toggleDrawer();
    }

    public void hideDrawer()
    {
        if (host != null)
            host.hideDrawer();
    }

    public void showDrawer()
    {
        if (host != null)
            host.showDrawer();
    }

    public void setNav(ACNav nav)
    {
        this.nav = nav;
    }

    /**
     * These hold the start X of the current touch, one for the menu container and one for the
     * list, so each listener keeps its own.
     */
    private float xdn;
    private float vdn;

    /**
     * Forwards a selected position to the list adapter. Does nothing before onCreateView has built
     * the adapter.
     */
    public void highlight(int pos) {
        if (this.adapter != null)
            this.adapter.setSelected(pos);
    }
}
