// Stand-in for the JPush client, which no registry serves (see README).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush client, which no registry serves: it keeps this device's alias and tags
 * where the push service would register them (here, on the device only). Messages arrive as the
 * broadcasts JPushRecover reads.
 */
public class JPushInterface {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /**
     * The sequence is ignored here and the alias is only saved on the device, while JPush sends it
     * to its service and reports the result later.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        store(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        store(context).edit().remove("alias").apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        store(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        store(context).edit().remove("tags").apply();
    }
}
