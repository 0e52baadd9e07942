/*
 * Dialog sheet that lists the share methods of an ACShareApplicationAction as up to seven buttons
 * plus a cancel button. setShareAction must be called before the view is created so methods is
 * filled; each shown button maps back to its element through its view id, runs that element's
 * action converted to its subclass, and dismisses the sheet. getResourceId and getElementById map
 * between list indexes 0 to 6 and button_1 to button_7 in opposite directions.
 */
package com.velvetro.acframework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetro.acframework.R;
import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.action.ACAction;
import com.velvetro.acframework.data.action.ACShareApplicationAction;

import java.util.List;

public class ACShareSheet extends ACActionSheet {
        protected View v = null;
        protected List<ACActionElement> methods = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            v = inflater.inflate(R.layout.ac_sheet_share_application, container, false);

            if (methods != null) {
                // The sheet has seven buttons, so methods past the seventh are not shown.
                for (int i = 0; i < methods.size() && i < 7; i++) {
                    ACActionElement m = methods.get(i);
                    // A null entry skips its button without shifting later ones, since each id
                    // comes from the index.
                    if (m != null) {
                        int id = getResourceId(i);
                        TextView b = (TextView) v.findViewById(id);
                        b.setText(m.getLayout().getTitle());
                        b.setVisibility(TextView.VISIBLE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here v is the tapped button, shadowing the field v.
                                ACActionElement e = getElementById(v.getId());
                                if (e != null) {
                                    // host is null when the activity is not an ACHostActivity, and
                                    // getSubclassAction then receives null.
                                    ACAction action = e.getAction().getSubclassAction(host);
                                    if (action != null) {
                                        action.execute();
                                    }
                                }
                                // The sheet closes after any method tap, even when no action ran.
                                dismiss();
                            }
                        });
                    }
                }
            }

            View cancel = v.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return v;
        }

        public ACShareSheet setShareAction(ACShareApplicationAction a) {
            methods = a.getMethods();
            return this;
        }

        public ACActionElement getElementById(int id) {
        // An id whose index is past the end of methods throws, is caught and printed, and yields
        // null.
        try {
            if (id == R.id.button_1) return methods.get(0);
            if (id == R.id.button_2) return methods.get(1);
            if (id == R.id.button_3) return methods.get(2);
            if (id == R.id.button_4) return methods.get(3);
            if (id == R.id.button_5) return methods.get(4);
            if (id == R.id.button_6) return methods.get(5);
            if (id == R.id.button_7) return methods.get(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
            return null;
        }

        public int getResourceId(int index) {
        switch (index) {
           case 0: return R.id.button_1;
           case 1: return R.id.button_2;
           case 2: return R.id.button_3;
           case 3: return R.id.button_4;
           case 4: return R.id.button_5;
           case 5: return R.id.button_6;
           case 6: return R.id.button_7;
            // Indexes outside 0 to 6 fall back to button_1; the loop in onCreateView never passes
            // one.
            default: return R.id.button_1;
        }
    }
}
