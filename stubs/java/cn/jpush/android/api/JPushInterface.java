// Stand-in for JPush (cn.jpush.android.api, not served by any registry): push registration calls; pushes themselves arrive as broadcasts to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

/** Sends nothing by itself; the alias is only recorded (read it with getAlias()). */
public class JPushInterface {

    private static volatile String alias;

    private JPushInterface() {
    }

    /** Starting the push service: nothing to do here. */
    public static void init(Context context) {
    }

    /** Records alias as this device's push alias. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** Clears the recorded alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias last set, null when none is set or it was deleted. */
    public static String getAlias() {
        return alias;
    }
}
