/*
 * Shows a WebView whose HTML is rendered from a Mustache template in the config/mustache assets,
 * filled with the object the host's view factory supplies for that template name. onCreateView
 * sets up the WebView and title, then executeView renders; refresh() renders again with current
 * data. Link taps go through handleHref, which turns tel, telprompt, http-prefixed, mailto and
 * app-link URIs into framework actions and lets the WebView load anything else.
 */
package com.velvetro.acframework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvetro.acframework.R;
import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.data.ACCustomURI;
import com.velvetro.acframework.data.action.ACAppLinkAction;
import com.velvetro.acframework.data.action.ACDialAction;
import com.velvetro.acframework.data.action.ACOpenURLAction;
import com.velvetro.acframework.data.action.ACSendEmailAction;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

public class ACMustacheFragment extends ACBaseFragment {
    public static final String MUSTACHE_EXT = ".mustache";
    private static final String TAG = "ACMustacheFrag";
    protected String templateName;
    protected WebView webView = null;

    /**
     * Returning true from handleHref stops the WebView from loading the URL itself.
     */
    protected class MustacheWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleHref(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);
        View v = inflater.inflate(R.layout.ac_frag_mustache, container, false);

        webView = (WebView)v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MustacheWebViewClient());
        // showViewAction must be set before the view is created, since its title is read here.
        String ttl = showViewAction.getTitle();
        if (acHost != null) acHost.setTitle(ttl);

        executeView();
        return v;
    }


    protected void executeView() {
        String fname = null;
        templateName = null;
        if (showViewAction != null) {
            fname = showViewAction.getTemplate();
            templateName = fname;
            // templateName ends up without the extension and fname with it: both "home" and
            // "home.mustache" give templateName "home" and fname "home.mustache".
            if (fname != null && !fname.endsWith(MUSTACHE_EXT)) {
                fname += MUSTACHE_EXT;
            } else if (fname != null) {
                templateName = templateName.substring(0,templateName.length() -MUSTACHE_EXT.length() );
            }
        }
        if (templateName != null) {
            String t = ACAssetUtil.getFileString(acHost, "config/mustache", fname);
            // A missing file only logs, leaving the WebView showing whatever it had before.
            if (t == null) {
                Log.e(TAG, "executeView(): The template returned a null result: " + fname);
                return;
            }
            Template m = Mustache.compiler().compile(t);
            if (m != null) {
                try {
                    String output = m.execute(getMustacheObject());
                    // Using the asset root as base URL lets relative links in the rendered HTML
                    // resolve to bundled assets.
                    webView.loadDataWithBaseURL("file:///android_asset/", output, "text/html", "utf-8", null);
                } catch (Exception ex) {
                    toast("unable to compile file: " + ex.getMessage());
                }
            } else {
                toast("Mustache: compile failed.");
            }
        } else {
            toast("Mustache: missing template.");
        }
    }

    protected boolean handleHref(String uri) {
        ACCustomURI cu = new ACCustomURI(uri);
        Log.e(TAG, cu.toString());
        if (cu.getProtocol().equals("tel") || cu.getProtocol().equals("telprompt")) {
            ACDialAction action = new ACDialAction(acHost);
            action.setPhone(cu.getAction());
            action.execute();
            return true;
        }
        // Any protocol beginning with http, such as http or https, opens the original URI
        // unchanged when it has an action part.
        if (cu.getProtocol().startsWith("http") && cu.getAction() != null) {
            ACOpenURLAction oua = new ACOpenURLAction(acHost);
            oua.setUrl(cu.getOriginalUri());
            oua.execute();
            return true;
        }
        if (cu.getProtocol().equals("mailto") && cu.getAction() != null) {
            ACSendEmailAction sea = new ACSendEmailAction(acHost);
            sea.addToRecipient(cu.getAction());
            sea.setSubject("");
            sea.execute();
            return true;
        }
        // App links need a URI accepted by isVelveTroURI, the action applink and a googleplayid
        // parameter naming the Android package.
        if (cu.isVelveTroURI() && cu.getAction() != null && cu.getAction().equals("applink")) {
            ACAppLinkAction ala = new ACAppLinkAction(acHost);
            ala.setAndroidPackageName(cu.getParam("googleplayid"));
            ala.execute();
            return true;
        }
        // Unmatched links return false, so the WebView loads them itself.
        return false;
    }


    /**
     * Without a host the template is executed against null.
     */
    protected Object getMustacheObject() {
        if(acHost != null) return acHost.getViewFactory().getACMustacheObject(templateName);
        return null;
    }

    public void refresh() {
        executeView();
    }
}
