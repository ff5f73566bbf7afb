// Stand-in for SendMeLogs' org.focuser.sendmelogs.LogCollector (only the members this app calls). It
// reads and sends the log as logcollector.LogCollector does; hasForceCloseHappened() reads the log and
// tells whether it holds a crash of this app not yet reported by an earlier call.
package org.focuser.sendmelogs;

import android.content.Context;
import android.content.SharedPreferences;

public class LogCollector extends logcollector.LogCollector {
    private static final String PREFS = "sendmelogs";
    private static final String LAST_CRASH = "last_crash";

    public LogCollector(Context context) {
        super(context);
    }

    public boolean hasForceCloseHappened() {
        if (!collect()) {
            return false;
        }
        String crash = lastCrashLine();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (crash == null || crash.equals(prefs.getString(LAST_CRASH, null))) {
            return false;
        }
        prefs.edit().putString(LAST_CRASH, crash).commit();
        return true;
    }

    /** Sends the lines read by the last collect(). */
    public void sendLog(String email, String subject, String preface) {
        send(email, subject, preface);
    }
}
