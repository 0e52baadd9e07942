package com.velvetro.bjhtipsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host as a device would, with the API stand-in on the port the shipped
 * config/ac_env.json names, and prints what the screen shows. It is not part of the test suite:
 * run it with  mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        new File(app.getFilesDir(), "config/ac_env.json").delete();     // use the shipped config
        server = standIn(8443, SERVER_DATA);

        HostActivity a = launch();
        print("First launch", a);

        a.getContentProvider().addUpdateCompleteAction(() -> System.out.println(
                "\n(content update: " + a.getContentProvider().getTipsheetSet().length() + " tipsheets from the stand-in)"));
        runBackgroundWork();

        a.findViewById(R.id.close).performClick();
        idle();
        print("After closing the tutorial", a);
    }

    private static void print(String heading, HostActivity a) {
        System.out.println("\n== " + heading + " ==");
        System.out.println("title: " + ((TextView) a.findViewById(R.id.center_nav)).getText());
        printTexts(a.getWindow().getDecorView());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() == 0 && t instanceof EditText ? "[" + t.getHint() + "]" : t.getText();
            if (text != null && text.length() > 0 && v.getId() != R.id.center_nav) {
                System.out.println("  " + text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
