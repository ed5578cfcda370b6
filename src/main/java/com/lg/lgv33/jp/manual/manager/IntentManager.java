/*
 * Launches other activities from the manual: from "intent-filter:" link strings, as YouTube video
 * links, or by package and class name. Every launcher except startActivity(Intent) catches launch
 * failures and shows a long toast saying the launch failed instead of throwing.
 */
package com.lg.lgv33.jp.manual.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentManager {

    static final String kIntentFilterUrlPrefix = "intent-filter:";
    private Context mContext = null;

    public IntentManager(Context context) {
        this.mContext = context;
    }

    public void startActivityWithUrlString(String urlString) {
        String intentFilterString;

        // Skips as many characters as the prefix has and drops one trailing '?':
        // "intent-filter:a.b,a.b.C?" gives "a.b,a.b.C".
        if (urlString.endsWith("?")) {
            intentFilterString = urlString.substring(kIntentFilterUrlPrefix.length(), urlString.length() - 1);
        }
        else {
            intentFilterString = urlString.substring(kIntentFilterUrlPrefix.length(), urlString.length());
        }

        String[] list = intentFilterString.split( "," );

        // One part is an intent action and two parts are package and class; any other count
        // launches nothing.
        switch (list.length) {
            case 1:
                this.startActivity(list[0]);
                break;
            case 2:
                this.startActivity(list[0], list[1]);
                break;
        }
    }

    public void startActivityWithYouTube(String videoIdString) {
        if (videoIdString == null || videoIdString.isEmpty()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The vnd.youtube URI and the VIDEO_ID extra both carry the id to whichever app handles
        // the intent.
        intent.setData(Uri.parse("vnd.youtube:" + videoIdString));
        intent.putExtra("VIDEO_ID", videoIdString);
        try {
            mContext.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(mContext, "起動に失敗しました", Toast.LENGTH_LONG).show();
        }
    }

    public void startActivity(Intent intent) {
        // No null check and no catch here, so failures reach the caller.
        mContext.startActivity(intent);
    }

    public void startActivity(String packageName, String className) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setClassName(packageName, className);
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(mContext, "起動に失敗しました", Toast.LENGTH_LONG).show();
        }
    }

    private void startActivity(String intentFilterString) {
        if (mContext == null) {
            return;
        }

        // The whole string is used as the intent action, with no data or category.
        Intent intent = new Intent(intentFilterString);
        try {
            mContext.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(mContext, "起動に失敗しました", Toast.LENGTH_LONG).show();
        }
    }
}
