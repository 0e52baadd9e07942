/*
 * Opens an app link by trying four routes in order and stopping at the first that succeeds. The
 * routes are a view intent for the Android URL, the installed app's launcher intent, the generic
 * URL through an ACOpenURLAction, and finally the store page for the package. Each stage swallows
 * its own exceptions, so a failure simply falls through to the next; execute returns false only
 * when all four fail. The iOS fields are held alongside but are not read by execute.
 */
package com.velvetro.acframework.data.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velvetro.acframework.ACHostActivity;

public class ACAppLinkAction extends ACAction {

    public static final String ACTION_TYPE_APP_LINK = "appLink";

    private String iosUrl = null;
    private String androidUrl = null;
    private String url = null;
    private String iosAppId = null;
    private String androidPackageName = null;

    public ACAppLinkAction(ACHostActivity host) {
        super(host, ACTION_TYPE_APP_LINK);
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIosAppId() {
        return iosAppId;
    }

    public void setIosAppId(String iosAppId) {
        this.iosAppId = iosAppId;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    @Override
    public boolean execute() {

        // try the native link
        try {
            // Throws, and so falls through to the next route, when no activity handles the URI or
            // androidUrl is null.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAndroidUrl()));
            host.startActivity(sendIntent);

            return true;
        } catch (Exception ex) {
            // intentionally empty - try again later
        }

        // try opening the app directly
        try {
            if (openApp()) {
                return true;
            }
        } catch (Exception ex) {
            // intentionally empty - try again later
        }

        // try opening the url in the browser
        try {
            // Delegates to the URL action, so the browser fallback follows that class's own
            // execute rules.
            ACOpenURLAction openurl = new ACOpenURLAction(host);
            openurl.setUrl(this.url);
            if (openurl.execute()) {
                return true;
            }
        } catch (Exception ex) {
            // intentionally empty - try again later
        }

        // open the store as a last resort
        try {
            if(launchMarket()) {
                return true;
            }
        } catch (Exception ex) {
            // intentionally empty
        }

        return false;
    }

    private boolean openApp() {
        String packagename = getAndroidPackageName();

        // Without a package name, neither the launcher route nor the store route can be tried.
        if(packagename == null) {
            return false;
        }

        PackageManager packageManager = host.getPackageManager();
        Intent intent = null;
        try {
            // Returns null when the package is not installed or has no launcher activity.
            intent = packageManager.getLaunchIntentForPackage(packagename);
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            host.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private boolean launchMarket() {
        String packagename = getAndroidPackageName();
        if(packagename == null) {
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id="+packagename));
            host.startActivity(intent);
            return true;
        } catch (Exception ex) {
            // Only this stage tells the user about its failure; prefixing an empty string makes a
            // null message show as "null".
            toast(""+ex.getMessage());
        }

        return false;
    }
}
