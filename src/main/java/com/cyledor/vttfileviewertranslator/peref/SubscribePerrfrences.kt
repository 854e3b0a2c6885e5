package com.cyledor.vttfileviewertranslator.peref

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored flags. "status" is the subscription flag: true hides every ad.
 */
object SubscribePerrfrences {
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun readbool(key: String, default: Boolean): Boolean? {
        return preferences?.getBoolean(key, default)
    }
}
