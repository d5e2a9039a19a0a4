/*
 * Lets the user turn a reminder on or off and pick its time, keeping both in the preferences from
 * getMSP() and scheduling a broadcast to NotificationReceiver through AlarmManager. init shows the
 * saved time and wires the switch to toggleReminder, which checks canshowNotification and
 * canScheduleAlarms before setTimer stores the flag and calls setAlarm. A time picked in the
 * dialog reaches onTimeSet, which saves it and reschedules.
 */
package expense.tracker.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import android.widget.Toast

import expense.tracker.NotificationReceiver
import expense.tracker.R
import expense.tracker.databinding.ActivityNotificationTimingsBinding

import java.text.SimpleDateFormat
import java.util.Calendar

class NotificationTimingsActivity : BaseActivity(), TimePickerDialog.OnTimeSetListener{

    //vars
    lateinit var mBinding: ActivityNotificationTimingsBinding
    lateinit var mTimePicker : TimePickerDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityNotificationTimingsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        init()
        updateTopBar()
    }

    override fun onResume() {
        super.onResume()

        // Unchecking a switch that was on fires the listener set in init, so toggleReminder(false)
        // runs and the stored flag becomes false with the disabled toast. A switch that is already
        // off is left alone.
        if (!canScheduleAlarms() || !canshowNotification(this)) {
            mBinding.onOff.isChecked = false
        }
    }

    fun init(){

        loadTime()

        mBinding.onOff.isChecked = getMSP().getBoolean("reminder", false)

        if (mBinding.onOff.isChecked){
            mBinding.checkMark.setImageResource(R.drawable.ic_done_green_24dp)
        }else{
            mBinding.checkMark.setImageResource(R.drawable.ic_clear_white_24dp)
        }

        mBinding.onOff.setOnCheckedChangeListener{_, b ->
            toggleReminder(b)
        }

        mBinding.changeTime.setOnClickListener {
            mTimePicker.show()
        }
    }

    fun toggleReminder(isChecked:Boolean){
        // Permission checks apply only when turning on. Notification permission is asked first,
        // then alarm scheduling, and setTimer runs only once both pass. Turning off always goes
        // straight to setTimer.
        if (!canshowNotification(this) && isChecked){
            requestNotificationPermission()
        }else if (!canScheduleAlarms() && isChecked){
            informRemindersPermission()
        }
        else {
            setTimer(isChecked)
        }
    }

    fun setTimer(enabled:Boolean){

        getMSP().edit().putBoolean("reminder", enabled).commit()

        if (enabled){
            mBinding.checkMark.setImageResource(R.drawable.ic_done_green_24dp)
            Toast.makeText(this, R.string.reminder_enabled, Toast.LENGTH_SHORT).show()
        }else{
            mBinding.checkMark.setImageResource(R.drawable.ic_clear_white_24dp)
            Toast.makeText(this, R.string.reminder_disabled, Toast.LENGTH_SHORT).show()
        }

        setAlarm()
    }

    fun setAlarm(){

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Only hour and minute are replaced, so seconds and milliseconds keep their current
        // values. The defaults give 20:00 when no time was picked.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = getMSP().getInt("time_hour", 20)
        calendar[Calendar.MINUTE] = getMSP().getInt("time_min", 0)

        var startTime = calendar.timeInMillis

        // A time already past today moves to tomorrow. At 21:30 with 20:00 stored, today's 20:00
        // is earlier than now, so one INTERVAL_DAY is added.
        if (startTime < System.currentTimeMillis())
            startTime += AlarmManager.INTERVAL_DAY

        val flag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

        // Request code 1 with the same receiver intent matches the PendingIntent from any earlier
        // call. The cancel below therefore clears the previous alarm before the new one is set.
        val reminderPendingIntent = PendingIntent.getBroadcast(this, 1, Intent(this, NotificationReceiver::class.java), flag)

        alarmManager.cancel(reminderPendingIntent)

        alarmManager[AlarmManager.RTC_WAKEUP, startTime] = reminderPendingIntent
    }

    fun updateTopBar(){
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionDelete.visibility = View.GONE

        mBinding.topBar.actionBack.setOnClickListener{
            finish()
        }

        mBinding.topBar.titleText.text = getString(R.string.nav_notification)
    }

    fun loadTime(){

        // Holds the full timestamp saved by onTimeSet, with -1 meaning none yet, which falls back
        // to 20:00. Only its hour and minute are used.
        val time = getMSP().getLong("time", -1)

        val calendar = Calendar.getInstance()

        if (time == -1L){
            calendar[Calendar.HOUR_OF_DAY] = 20
            calendar[Calendar.MINUTE] = 0
        }else{
            calendar.timeInMillis = time
        }

        // Uses 12-hour format with an AM/PM marker, so 20:00 shows as 08:00 PM.
        SimpleDateFormat("hh:mm aa").also { mBinding.time.text = it.format(calendar.time)}

        mTimePicker = TimePickerDialog(this, this, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false)
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {

        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute

        // The time is kept twice. The timestamp feeds loadTime's label and dialog, while the hour
        // and minute keys feed setAlarm.
        getMSP().edit().putLong("time", calendar.timeInMillis).commit()
        getMSP().edit().putInt("time_hour", hourOfDay).commit()
        getMSP().edit().putInt("time_min", minute).commit()
        SimpleDateFormat("hh:mm aa").also { mBinding.time.text = it.format(calendar.time) }
        setAlarm()
    }
}
