/*
 * Shows the splash layout, waits briefly, then opens either onboarding or the main screen based on
 * a stored flag. onCreate calls init, which posts the launch runnable on mHandler. onDestroy
 * clears that handler so a destroyed splash never starts the next screen.
 */
package expense.tracker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import expense.tracker.activity.MainActivity
import expense.tracker.activity.OnboardingActivity

class SplashActivity : AppCompatActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * posted runnable runs on the UI thread.
     */
    var mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        init()
    }
    fun init(){
        val launchRunnable = Runnable {
            launchNextScreen()
        }
        // The 1500 ms delay keeps the splash visible; onDestroy removes the runnable if the
        // activity is left early.
        mHandler.postDelayed(launchRunnable, 1500)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, not just the
        // launch runnable.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun launchNextScreen() {
        val pref = getSharedPreferences("expenses", MODE_PRIVATE)
        // A missing key defaults to true, so a fresh install always goes to onboarding; this class
        // reads the flag but never writes it.
        val firstLaunch = pref.getBoolean("first_launch", true)
        if (firstLaunch) {
            launchOnboarding()
        } else {
            launchMainScreen()
        }
    }

    fun hasWritePermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun launchMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing keeps the splash out of the back stack, so pressing back from the next screen
        // does not return here.
        finish()
    }

    fun launchOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }
}
