/*
 * Provides the dimming layer shown behind the navigation drawer, and any click on its view hides
 * the drawer through the host. The host is given by setACHostActivity rather than looked up on
 * attach, so clicks do nothing until it has been set.
 */
package com.velvetro.acframework.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;

/**
 * Skrim Fragment class that is to be used as the base for the dimming functionality of the
 * Navigation Drawer
 */
public class ACSkrimFragment extends Fragment
{
    private ACHostActivity host = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ac_frag_skrim, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null)
                    host.hideDrawer();
            }
        });
        return view;
    }

    public void setACHostActivity(ACHostActivity activity)
    {
        this.host = activity;
    }
}
