package com.lormevio.youle.common.push;

import android.content.Context;

/**
 * Binds the device to the signed-in user for pushed messages. The push service is not part of
 * this build (stand-in): the binding is kept in the app's preferences, where a push client would
 * read it.
 */
public class PushManager {

    public static final String PREF_PUSH = "push";

    public static void setClientId(Context context, long userId) {
        context.getSharedPreferences(PREF_PUSH, Context.MODE_PRIVATE).edit().putLong("alias", userId).apply();
    }
}
