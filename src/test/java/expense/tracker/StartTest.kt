/*
 * Robolectric test of first and later starts through SplashActivity. launchSplash creates the
 * splash screen and lets 1.5 s of main-looper time pass, then returns the class of the activity it
 * started, or null if none. The first launch must go to OnboardingActivity. Clicking next once per
 * pager page must start MainActivity and store the first-launch flag as false. A second launch
 * must then go straight to MainActivity.
 */
package expense.tracker

import android.content.Context
import android.os.Looper
import expense.tracker.activity.MainActivity
import expense.tracker.activity.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/** The start job: the launcher activity routes to onboarding on the first start and to the main screen after it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launchSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs tasks posted with delays up to 1.5 s, so an activity start that the splash delays
        // within that time is caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstStartShowsOnboardingThenMainAndLaterStartsGoStraightToMain() {
        assertEquals(OnboardingActivity::class.java.name, launchSplash())

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val binding = onboarding.mBinding
        // One click per page of the pager; the last click is expected to leave onboarding for
        // MainActivity.
        repeat(binding.stepsPager.adapter!!.count) { binding.nextButton.performClick() }
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("expenses", Context.MODE_PRIVATE)
        // The default is true, so this passes only if false was stored.
        assertFalse(prefs.getBoolean(Utils.PREFS_FIRST_LAUNCH, true))

        assertEquals(MainActivity::class.java.name, launchSplash())
        // Passes only if MainActivity can be created, started and resumed without throwing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
}
