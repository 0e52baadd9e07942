/*
 * Base dialog fragment that keeps a reference to its ACHostActivity once attached and draws itself
 * without a frame in the dialog_base style, so subclasses can run actions through host.
 */
package com.velvetro.acframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.R;

/*
 * Base dialog utility type.
 */
public class ACActionSheet extends DialogFragment {
    protected ACHostActivity host = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // host stays null when the attaching context is not an ACHostActivity, so subclasses must
        // check it before use.
        if (context instanceof ACHostActivity)
            this.host = (ACHostActivity)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ACHostActivity)
            this.host = (ACHostActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_base);
    }
}
