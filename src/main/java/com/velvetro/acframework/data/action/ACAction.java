/*
 * Models a JSON-backed action record. fromJSON caches the source object, reads the shallow
 * properties and builds optional analytics event and screen objects from nested keys. A generic
 * instance is usually parsed first. getSubclassAction then maps its type string to a concrete
 * subclass, replays the cached JSON into it and reports the analytics through the host. Subclasses
 * override execute to carry out the action using the host activity; the base version only logs and
 * returns false.
 */
package com.velvetro.acframework.data.action;

import android.util.Log;
import android.widget.Toast;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/***
 Persisted version of an action
 */
public class ACAction extends JsonableBase {

    private final static String TAG = "ACAction";
    /**
     * Activity used for toasts and, in subclasses, for starting intents; it may be null, in which
     * case toast only logs.
     */
    protected ACHostActivity host = null;

    public ACAction(ACHostActivity host) {
        super();
        setHost(host);
    }

    public ACAction(ACHostActivity host, String type) {
        this(host);
        setType(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected String type = null;

    public void setHost(ACHostActivity host) {
        this.host = host;
    }

    public static final String PROP_ANALYTICS_EVENT = "analyticsevent";
    protected ACAnalyticsEvent analyticsevent = null;

    public ACAnalyticsEvent getAnalyticsevent() {
        return analyticsevent;
    }

    public void setAnalyticsevent(ACAnalyticsEvent analyticsevent) {
        this.analyticsevent = analyticsevent;
    }

    public static final String PROP_ANALYTICS_SCREEN = "analyticsscreen";
    protected ACAnalyticsScreen analyticsscreen = null;

    public ACAnalyticsScreen getAnalyticsscreen() {
        return analyticsscreen;
    }

    public void setAnalyticsscreen(ACAnalyticsScreen analyticsscreen) {
        this.analyticsscreen = analyticsscreen;
    }

    @Override
    public void fromJSON(JSONObject jso) {
        try {
            // Cached before parsing so getSubclassAction can later replay the same object into the
            // concrete subclass.
            this.jso = jso;
            this.fromJSONShallow(jso);

            // Both analytics keys are optional; when one is absent its field keeps its previous
            // value, which is null for a fresh instance.
            if (jso.has(PROP_ANALYTICS_EVENT)) {
                this.analyticsevent = new ACAnalyticsEvent(jso.getJSONObject(PROP_ANALYTICS_EVENT));
            }
            if (jso.has(PROP_ANALYTICS_SCREEN)) {
                this.analyticsscreen = new ACAnalyticsScreen(jso.getJSONObject(PROP_ANALYTICS_SCREEN));
            }

        } catch (Exception ex) {
            // A parse failure, such as a key holding a non-object value, is printed and leaves the
            // fields set so far in place.
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jso = null;
        try {
            jso = this.toJSONShallow();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null when toJSONShallow throws.
        return jso;
    }

    public boolean execute() {
        Log.e(TAG, "Override execute() in the action: " + this.type);
        return false;
    }

    /**
     * Create the action from my JSON
     */
    public ACAction getSubclassAction(ACHostActivity host) {
        ACAction ret = null;

        // Example: type "dial" yields a new ACDialAction bound to the given host, while an
        // unrecognised type returns this same instance.
        switch (this.type) {
            case ACSendEmailAction.ACTION_TYPE_SEND_EMAIL:
                ret = new ACSendEmailAction(host);
                break;
            case ACShareApplicationAction.ACTION_TYPE_SHARE_APPLICATION:
                ret = new ACShareApplicationAction(host);
                break;
            case ACSendSMSAction.ACTION_TYPE_SEND_SMS:
                ret = new ACSendSMSAction(host);
                break;
            case ACDialAction.ACTION_TYPE_DIAL:
                ret = new ACDialAction(host);
                break;
            case ACOpenURLAction.ACTION_TYPE_OPEN_URL:
                ret = new ACOpenURLAction(host);
                break;
            case ACShowViewAction.ACTION_TYPE_SHOW_VIEW:
                ret = new ACShowViewAction(host);
                break;
            case ACShowMapAction.ACTION_TYPE_SHOW_MAP:
                ret = new ACShowMapAction(host);
                break;
            case ACAppLinkAction.ACTION_TYPE_APP_LINK:
                ret = new ACAppLinkAction(host);
                break;
            default:
                ret = this;
                break;
        }

        if (jso != null) {
            // Lets the subclass read its own properties from the cached JSON; in the default case
            // this re-parses the JSON into this instance.
            ret.fromJSON(jso);
        }

        // Sent on every call using this instance's analytics fields, so calling getSubclassAction
        // twice reports twice.
        sendACActionAnalytics(host);

        return ret;
    }

    public void toast(String message) {
        if (host != null) {
            Toast.makeText(host, message, Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "execute():: missing context: " + message);
        }
    }

    protected void sendACActionAnalytics(ACHostActivity host) {
        if (analyticsevent != null) {
            // host must be non-null here whenever either analytics object was parsed.
            host.analyticsEvent(analyticsevent.getCategory(), analyticsevent.getAction(), analyticsevent.getLabel());
        }
        if (analyticsscreen != null) {
            host.analyticsScreen(analyticsscreen.getName());
        }
    }

    public JSONObject getJso() {
        return jso;
    }

    // cache the jso underlying this item
    protected JSONObject jso = null;
}
