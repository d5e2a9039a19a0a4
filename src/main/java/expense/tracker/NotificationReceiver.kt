package expense.tracker

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.core.app.NotificationCompat

import java.util.Calendar

/**
 * Fired by the reminder alarm. With the reminder on it posts the daily reminder and sets the next
 * alarm; with it off nothing is posted and no further alarm is set.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val sp = context.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // With the reminder off, no notification is posted and no next alarm is set, so the chain
        // of alarms ends here.
        if (sp.getBoolean("reminder", false)) {
            showNotification(context)
            setNextAlarm(context, sp)
        }
    }

    fun showNotification(context: Context) {
        // a tap opens the app the way the launcher does
        val launchIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, SplashActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, Utils.NOTI_CHANNEL_REMINDERS)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.reminder_message))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(launchIntent)
            .setAutoCancel(true)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed id makes a new reminder replace one still showing instead of stacking.
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Sets the same one-shot alarm as NotificationTimingsActivity.setAlarm. The alarm that fired
     * was at this very time, so a time not after now moves to the next day.
     */
    fun setNextAlarm(context: Context, sp: SharedPreferences) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val calendar = Calendar.getInstance()
        // With no stored time this uses 20:00. Seconds and milliseconds keep the current values.
        calendar[Calendar.HOUR_OF_DAY] = sp.getInt("time_hour", 20)
        calendar[Calendar.MINUTE] = sp.getInt("time_min", 0)

        var startTime = calendar.timeInMillis

        // Seconds stay at now's, so today's slot is at or just before now when the alarm fires.
        // Set for 20:00 and run at 20:00:05.123, it gives today 20:00:05.123, which is not after
        // now, so it moves to tomorrow.
        if (startTime <= System.currentTimeMillis())
            startTime += AlarmManager.INTERVAL_DAY

        val flag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

        // Request code 1 and this bare intent identify the alarm; cancel only matches a
        // PendingIntent built the same way.
        val reminderPendingIntent = PendingIntent.getBroadcast(
            context, 1, Intent(context, NotificationReceiver::class.java), flag
        )

        // Clears any pending alarm for the same intent, so only one stays queued.
        alarmManager.cancel(reminderPendingIntent)

        // From API 19 on, set gives an inexact alarm, so the reminder may arrive somewhat late.
        alarmManager[AlarmManager.RTC_WAKEUP, startTime] = reminderPendingIntent
    }

    companion object {
        const val NOTIFICATION_ID = 2
    }
}
