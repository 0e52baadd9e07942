/*
 * Shows an unlock screen with email and PIN fields. The enter button first checks the entry
 * locally with validEntry, then runs UnlockAsyncTask with the host's auth client. Its callback
 * either unlocks the host or shows a toast for a connectivity or PIN error. A second button opens
 * an email draft asking for a PIN. One shared focus listener hides the soft keyboard when either
 * field loses focus, and the click handlers read the fields that onCreateView assigns.
 */
package com.velvetro.bjhtipsheet.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvetro.acframework.data.action.ACSendEmailAction;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;
import com.velvetro.bjhtipsheet.data.ResponseDetailsObj;
import com.velvetro.bjhtipsheet.data.UnlockAsyncTask;

public class UnlockFragment extends ACBaseFragment {

    EditText emailEdit = null;
    EditText pinEdit = null;

    /**
     * Set in onCreateView and used by the click handlers, the async callback and the focus
     * listener, so none of them can run before the view is created.
     */
    protected HostActivity host = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast assumes the hosting activity is a HostActivity and throws ClassCastException
        // otherwise.
        host = (HostActivity) acHost;

        View rootView = inflater.inflate(R.layout.frag_unlock, container, false);

        title = getString(R.string.app_title);
        host.setTitle(title);

        emailEdit = (EditText) rootView.findViewById(R.id.email);
        pinEdit = (EditText) rootView.findViewById(R.id.pin);

        MyFocusChangeListener fcl = new MyFocusChangeListener();

        emailEdit.setOnFocusChangeListener(fcl);
        pinEdit.setOnFocusChangeListener(fcl);

        TextView enter = (TextView)rootView.findViewById(R.id.enter_btn);
        enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing focus on both fields fires the focus listener, which hides the keyboard
                // before any validation toast or network call.
                pinEdit.clearFocus();
                emailEdit.clearFocus();

                if (validEntry()) {

                    new UnlockAsyncTask()
                        .setEmailPin(getEmail(), getPin())
                        .setUnlockAsyncTaskFinished(new UnlockAsyncTask.IUnlockAsyncTaskComplete() {

                            @Override
                            public void finished(ResponseDetailsObj responseDetailsObj) {
                                // A non-success with response code 0 is reported as connectivity,
                                // and any other code as a rejected PIN, logged only in that
                                // branch.
                                if (responseDetailsObj.getSuccess()) {
                                    host.unlock();
                                    analyticsEvent("Unlock", "Success", "");
                                } else {
                                    // a response code of 0 means the server could not be reached
                                    if (responseDetailsObj.getResponseCode() == 0) {
                                        toast("Connectivity error detected. Please check your connection and try again.");
                                    } else {
                                        analyticsEvent("Unlock", "Invalid Pin", "");
                                        toast("Invalid pin, please try again or request a new pin code.");
                                    }
                                }
                            }

                        })
                        .execute(host.getAcAuthClient());
                }
            }
        });

        TextView request = (TextView)rootView.findViewById(R.id.request_btn);
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACSendEmailAction sendEmail = new ACSendEmailAction(host);
                sendEmail.addToRecipient("pin-request@mail.example");
                sendEmail.setSubject("PIN Request");
                sendEmail.setMessage("Please send a PIN code for ClinDOC Pro.");
                sendEmail.execute();
            }
        });

        // The icon glyphs from getIcon only render when the button text uses this asset font, so
        // both buttons share it.
        Typeface font = Typeface.createFromAsset( host.getAssets(), "config/font/FontAwesome.otf" );
        enter.setTypeface(font);
        request.setTypeface(font);

        enter.setText(host.getIcon(2000, "fa-unlock") + " " + host.getString(R.string.unlock_caps));
        request.setText(host.getIcon(2000, "fa-question-circle") + " " + host.getString(R.string.request_pin_caps));

        return rootView;
    }

    protected boolean validEntry() {
        String email = getEmail();
        if (email.length() < 6 || email.contains("@") == false
                || email.contains(".") == false || email.indexOf("@") > email.lastIndexOf(".")) {
            analyticsEvent("Unlock", "Invalid Email", email);
            toast("Please use a valid email address.");
        } else {

            String pin = getPin();
            if (pin.length() != 4) {

                // Only the PIN length is sent to analytics, not the entered PIN.
                analyticsEvent("Unlock", "Invalid Pin", String.valueOf(pin.length()));
                toast("Please use a valid pin code.");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string while the field is unset, so validEntry then fails the length check
     * instead of throwing.
     */
    private String getEmail() {
        if (emailEdit != null) {
            return emailEdit.getText().toString();
        }
        return "";
    }

    private String getPin() {
        if (pinEdit != null) {
            return pinEdit.getText().toString();
        }
        return "";
    }

    /**
     * One instance serves both fields, and it hides the keyboard from the window of the view that
     * lost focus.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus){
            if(v.getId() == R.id.email || v.getId() == R.id.pin) {
                if (hasFocus == false) {
                    InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged in onCreate, so the screen view counts once per fragment creation, not each time
        // the view is rebuilt.
        analyticsScreenView("unlock");
    }
}
