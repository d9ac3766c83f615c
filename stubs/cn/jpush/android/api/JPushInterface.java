// Stand-in for JPush's JPushInterface (the push SDK is not served here and no push service can be
// reached): it gives this install a stable registration id and answers an alias setting with
// success (code 0), as the login screen expects.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    /**
     * Reports success to the callback at once; there is no push service to register the alias
     * with.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        if (callback != null) {
            // Runs on the caller's thread before this returns; the real SDK calls back later.
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The id this install is known by: made once and kept, so it is never null or empty (it is
     * posted as a form value at login).
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Session statistics in the real SDK; nothing to count here. */
    public static void onResume(Context context) {
    }

    /** Session statistics in the real SDK; nothing to count here. */
    public static void onPause(Context context) {
    }
}
