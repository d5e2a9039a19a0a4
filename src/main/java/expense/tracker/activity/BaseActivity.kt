package expense.tracker.activity

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.R

/**
 * Shared base of the app's screens: the "expenses" preferences, the banner and interstitial ads,
 * a simple dialog, and the permission checks the reminders need.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Set only by loadInterstitialBase. isInterstitialLoaded checks isInitialized first, so
     * showing before loading does nothing.
     */
    lateinit var mInterstitialAd: InterstitialAd

    fun getMSP(): SharedPreferences {
        // A private preferences file named "expenses", separate from the file NotificationReceiver
        // reads through Utils.PREFS_FILE_NAME.
        return getSharedPreferences("expenses", MODE_PRIVATE)
    }

    /**
     * Places a banner in the given holder (callers pass a findViewById result, hence nullable);
     * the holder stays empty until an ad is filled.
     */
    fun setAdHolder(adHolder: ViewGroup?) {
        val adView = AdView(this)
        adView.setAdUnitId(BANNER_AD_UNIT)
        // With a null holder the ad still loads but is never on screen.
        adHolder?.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitialBase() {
        // Each call makes a new ad object and drops the earlier one, along with its loaded state.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun isInterstitialLoaded(): Boolean {
        // Reading the lateinit field before loadInterstitialBase would throw; the isInitialized
        // check short-circuits that.
        return ::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded()
    }

    fun showInterstitialBase(activity: Activity) {
        // Does nothing while the ad is still loading or has failed, so callers need no check of
        // their own.
        if (isInterstitialLoaded()) {
            mInterstitialAd.show()
        }
    }

    /**
     * An empty title or message is left out. Without a positive label the dialog gets an OK
     * button that only closes it; the negative button appears only when a label is given.
     */
    fun showError(
        title: String?,
        message: String?,
        positive: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        val builder = MaterialAlertDialogBuilder(this)
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        if (!TextUtils.isEmpty(message)) builder.setMessage(message)
        // A null listener leaves a button that only closes the dialog.
        builder.setPositiveButton(positive ?: getString(R.string.ok), positiveListener)
        // Only null hides the negative button. An empty label still adds one.
        if (negative != null) builder.setNegativeButton(negative, negativeListener)
        builder.show()
    }

    /**
     * Exact alarms need the user's consent from Android 12 on.
     */
    fun canScheduleAlarms(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Returns false until the user allows exact alarms for this app in system settings.
            return alarmManager.canScheduleExactAlarms()
        }
        return true
    }

    /**
     * Notifications need a runtime permission from Android 13 on.
     */
    fun canshowNotification(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13 nothing is asked, matching canshowNotification, which returns true
            // there. The answer comes back with request code PERMISSION_NOTIFICATION.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSION_NOTIFICATION
            )
        }
    }

    /**
     * Explains why reminders need the alarm permission, then opens the system screen that grants
     * it to this app.
     */
    fun informRemindersPermission() {
        showError(
            getString(R.string.reminders_permission_title),
            getString(R.string.reminders_permission_message),
            getString(R.string.ok),
            DialogInterface.OnClickListener { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    startActivity(
                        Intent(
                            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                            Uri.parse("package:$packageName")
                        )
                    )
                }
            },
            getString(R.string.cancel),
            null
        )
    }

    companion object {
        const val PERMISSION_NOTIFICATION = 7
        const val BANNER_AD_UNIT = "expense_tracker_banner"
        const val INTERSTITIAL_AD_UNIT = "expense_tracker_interstitial"
    }
}
