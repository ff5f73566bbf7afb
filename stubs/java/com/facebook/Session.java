// Stand-in for the Facebook SDK 3.x's com.facebook.Session (only the members this app calls). No sign-in
// service is reachable here, so the active session is never opened and has no login result to take.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static final Session activeSession = new Session();

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Takes the result of a login activity; none is ever started, so there is nothing to take. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
