/*
 * Robolectric tests for the daily reminder: NotificationTimingsActivity's time picker and on/off
 * switch, and NotificationReceiver. Each test drives the activity or receiver, then checks the
 * "expenses" preferences (reminder, time_hour, time_min) and the alarms held by the shadow
 * AlarmManager. receiverAlarmTime is the shared check that exactly one alarm exists, that it fires
 * NotificationReceiver, and what time it is set for. The switch test runs in a fixed order:
 * notification permission denied, then exact alarms refused, then both allowed.
 */
package expense.tracker

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import expense.tracker.activity.NotificationTimingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Reminders (issue 9): the switch, the time, the alarm, and NotificationReceiver. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    /**
     * These are getters, not stored values, so each access reads Robolectric's current application
     * and the preferences and alarm service it holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = app.getSharedPreferences("expenses", Context.MODE_PRIVATE)
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, the upper bound for how far ahead
     * the next reminder may be set.
     */
    private val day = 24 * 60 * 60 * 1000L

    /** The one alarm set, checked to fire NotificationReceiver; returns its time. */
    private fun receiverAlarmTime(): Long {
        // single() throws when there are zero alarms or more than one, so each call also fails the
        // test on a missing or duplicate alarm.
        val alarm = alarms.scheduledAlarms.single()
        // savedIntent is the Intent wrapped in the alarm's PendingIntent; the !! fails if that
        // intent names no component class.
        val target = shadowOf(alarm.operation).savedIntent.component!!.className
        assertEquals(NotificationReceiver::class.java.name, target)
        // Wall-clock milliseconds the alarm is set to go off.
        return alarm.triggerAtTime
    }

    @Test
    fun pickedTimeSetsTheAlarmAtItsNextOccurrence() {
        val activity = Robolectric.buildActivity(NotificationTimingsActivity::class.java).setup().get()
        // Before any pick, the screen shows 8 PM.
        assertEquals("08:00 PM", activity.mBinding.time.text.toString())
        // Taken before the pick so that it can serve as a lower bound for the alarm time.
        val now = System.currentTimeMillis()
        activity.mBinding.changeTime.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 24-hour values, so 21:30 is shown as 09:30 PM below.
        picker.updateTime(21, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the tasks posted to the main looper, so the effects of the dialog's OK button are
        // in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(21, sp.getInt("time_hour", -1))
        assertEquals(30, sp.getInt("time_min", -1))
        assertEquals("09:30 PM", activity.mBinding.time.text.toString())
        // Turns the trigger time into a Calendar in the default time zone, so the hour and minute
        // can be read.
        val fire = Calendar.getInstance().apply { timeInMillis = receiverAlarmTime() }
        assertEquals(21, fire[Calendar.HOUR_OF_DAY])
        assertEquals(30, fire[Calendar.MINUTE])
        // Window from now up to one day plus a minute ahead, at most 86,460,000 ms. For example,
        // at 22:00 the next 21:30 falls tomorrow, 84,600,000 ms away, which passes; at 21:00 it
        // falls today, 1,800,000 ms away.
        assertTrue(fire.timeInMillis >= now && fire.timeInMillis <= now + day + 60_000)
        // A second activity, built fresh, shows the picked time, so the time must be restored from
        // storage when the screen starts and not only kept in the first instance.
        assertEquals("09:30 PM", Robolectric.buildActivity(NotificationTimingsActivity::class.java).setup().get()
            .mBinding.time.text.toString())
    }

    @Test
    fun switchAsksForPermissionsBeforeTurningOn() {
        val controller = Robolectric.buildActivity(NotificationTimingsActivity::class.java).setup()
        val activity = controller.get()
        // No permission has been granted yet, so the click must request exactly one permission,
        // POST_NOTIFICATIONS.
        activity.mBinding.onOff.performClick()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Removes the started permission screen from the queue, so the later nextStartedActivity
        // call sees only the exact-alarm settings intent.
        shadowOf(activity).nextStartedActivity  // the system's permission dialog
        // Pausing and resuming stands in for the return from the permission screen while the
        // permission is still missing.
        controller.pause().resume()  // denied
        assertFalse(activity.mBinding.onOff.isChecked)
        // The default is true, so this passes only if false was actually stored.
        assertFalse(sp.getBoolean("reminder", true))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The notification permission is now held but exact alarms are not allowed, so the click
        // should show the dialog that leads to the exact-alarm settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        activity.mBinding.onOff.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        // Coming back from settings with exact alarms still refused must leave the switch off and
        // the reminder flag false.
        controller.pause().resume()
        assertFalse(activity.mBinding.onOff.isChecked)
        assertFalse(sp.getBoolean("reminder", true))

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // With both permissions allowed, one click turns the reminder on directly, with no dialog.
        activity.mBinding.onOff.performClick()
        // The default is false, so this passes only if true was stored.
        assertTrue(sp.getBoolean("reminder", false))
        assertEquals(R.drawable.ic_done_green_24dp, shadowOf(activity.mBinding.checkMark.drawable).createdFromResId)
        // Called only for its checks: exactly one alarm, and it targets NotificationReceiver.
        receiverAlarmTime()
    }

    @Test
    fun receiverPostsAndArmsTheNextDayOnlyWhenOn() {
        val receiver = NotificationReceiver()
        // Exactly one receiver in the manifest resolves for an explicit intent to
        // NotificationReceiver.
        assertEquals(1, app.packageManager.queryBroadcastReceivers(Intent(app, NotificationReceiver::class.java), 0).size)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // No reminder flag is stored yet, so the receiver must post nothing and arm no alarm.
        receiver.onReceive(app, Intent(app, NotificationReceiver::class.java))
        assertEquals(0, notifications.allNotifications.size)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        val now = Calendar.getInstance()
        // Sets the reminder time to the current hour and minute, so the next matching time is
        // about one day away.
        sp.edit().putBoolean("reminder", true).putInt("time_hour", now[Calendar.HOUR_OF_DAY])
            .putInt("time_min", now[Calendar.MINUTE]).commit()
        receiver.onReceive(app, Intent(app, NotificationReceiver::class.java))

        // single() fails unless exactly one notification was posted.
        val notification = notifications.allNotifications.single()
        assertEquals(Utils.NOTI_CHANNEL_REMINDERS, notification.channelId)
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val next = receiverAlarmTime() - now.timeInMillis
        // Window (day − 61,000, day + 1,000]. For example, at 14:05:59.999 the next 14:05:00.000
        // is day − 59,999 ms ahead, because the seconds of now are dropped. The extra second
        // covers time passing between reading now and setting the alarm.
        assertTrue("next alarm in $next ms", next > day - 61_000 && next <= day + 1_000)
    }
}
