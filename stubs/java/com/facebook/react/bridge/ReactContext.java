// Stand-in for React Native's ReactContext: a real ContextWrapper; the host's side sets the current
// activity, hands activity results and new intents to the listeners and receives what JS modules send.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<ActivityEventListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        listeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }

    /** Host: where calls on a JS module go. */
    public <T extends JavaScriptModule> void setJSModule(Class<T> type, T module) {
        jsModules.put(type, module);
    }

    /** Host: the activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** Host: an activity result reaches every listener. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** Host: the activity's new intent reaches every listener. */
    public void onNewIntent(Activity activity, Intent intent) {
        currentActivity = activity;
        for (ActivityEventListener listener : listeners) {
            listener.onNewIntent(intent);
        }
    }
}
