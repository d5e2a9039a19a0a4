/*
 * Holds app-wide constants (the shared-preferences file name, preference keys and a notification
 * channel id), debug logging helpers and an active-network lookup. Everything sits in the
 * companion object, and the @JvmField members appear as plain static fields to Java callers.
 */
package expense.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

class Utils {

    companion object {

        /**
         * Defaults to false, so both log overloads print nothing until it is set to true; clog
         * logs regardless.
         */
        var LOG_ENABLED = false

        @JvmField var PREFS_FILE_NAME = "expenses"
        @JvmField var NOTI_CHANNEL_REMINDERS = "expense_tracker"

        @JvmField var PREFS_DROPBOX_REMINDER = "dropbox_reminder"
        @JvmField var PREFS_PERMISSION_REMINDER = "permission_reminder"
        @JvmField var PREFS_INSTALL = "install_date"
        @JvmField var PREFS_FIRST_LAUNCH = "first_launch"
        @JvmField var PREFS_RATING_REMINDER = "rating_reminder"

        fun log(tag:String, message: String){
            if (LOG_ENABLED) {
                Log.d(tag, "" + message)
            }
        }
        fun log(message: String){
            if (LOG_ENABLED) {
                Log.d("exp", "" + message)
            }
        }
        fun clog(message: String){
            Log.d("exp", "" + message)
        }

        fun getNetworkInfo(context: Context): NetworkInfo? {
            val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This is null when no network is active, so callers must handle a null result.
            return cm.activeNetworkInfo
        }
    }
}
