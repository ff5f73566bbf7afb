// Stand-in for the log-collector library's logcollector.LogCollector (only the members this app calls).
// Own code: collect() reads the app's log lines with "logcat -d" (an app sees only its own lines);
// hasCrashLog() tells whether they hold a crash of this app; collectAndSendLog() hands them to an e-mail
// app through an ACTION_SEND chooser. Where logcat cannot be run, collect() returns false.
package logcollector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogCollector {
    private static final String TAG = "LogCollector";

    protected final Context context;
    protected final List<String> lines = new ArrayList<String>();

    public LogCollector(Context context) {
        this.context = context;
    }

    /** Reads the log; true when at least one line was read. */
    public boolean collect() {
        lines.clear();
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot read the log", e);
        }
        return !lines.isEmpty();
    }

    /** Whether the collected lines hold an uncaught-exception report naming this app. */
    public boolean hasCrashLog() {
        return lastCrashLine() != null;
    }

    public void collectAndSendLog(String email, String subject, String preface) {
        collect();
        send(email, subject, preface);
    }

    protected String lastCrashLine() {
        String crash = null;
        for (String line : lines) {
            if (line.contains("AndroidRuntime") && line.contains(context.getPackageName())) {
                crash = line;
            }
        }
        return crash;
    }

    protected void send(String email, String subject, String preface) {
        StringBuilder body = new StringBuilder(preface).append('\n');
        for (String line : lines) {
            body.append(line).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(intent, subject);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
