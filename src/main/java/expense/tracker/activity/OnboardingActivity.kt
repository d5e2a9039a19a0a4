/*
 * Shows a three-page onboarding pager and, when its last page is confirmed, clears the
 * first-launch flag and opens MainActivity. init builds the adapter and swaps the pager's internal
 * scroller for FixedSpeedScroller by reflection, so page changes run at a fixed slower pace. It
 * also adds a transformer that fades and shrinks the incoming page, and relabels the next button
 * on the last page. A storage-write permission result under PERMISSION_BACKUP either opens the
 * main screen or shows a dialog that closes the activity.
 */
package expense.tracker.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.databinding.ActivityOnboardingBinding

import kotlin.math.abs

class OnboardingActivity : BaseActivity() {

    //vars
    lateinit var mAdapter : OnBoardingPager
    lateinit var mBinding: ActivityOnboardingBinding
    /**
     * Read by getCount and by the last-page checks in nextScreen and onPageSelected. init leaves
     * it at 3 whether or not write permission is held.
     */
    var STEPS_COUNT = 3
    val PERMISSION_BACKUP = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        init()
    }

    fun init(){
        mAdapter = OnBoardingPager()

        if (hasWritePermission()) STEPS_COUNT = 3

        //slow down scrolling speed
        try {
            // Reads ViewPager's private mScroller field. If the field is missing or can't be set,
            // the exceptions are swallowed and the pager keeps its normal scroll speed.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true

            val scroller = FixedSpeedScroller(mBinding.stepsPager.context)
            field[mBinding.stepsPager] = scroller

        } catch (ignored:NoSuchFieldException) {

        } catch (ignored:IllegalArgumentException) {

        } catch (ignored:IllegalAccessException) {

        }

        mBinding.stepsPager.adapter = mAdapter

        mBinding.nextButton.setOnClickListener{
            nextScreen()
        }

        //transformer
        mBinding.stepsPager.setPageTransformer(true, object :ViewPager.PageTransformer{
            override fun transformPage(page: View, position: Float) {

                Utils.log("pos : $position")

                // position is the page's offset from the centre in page widths: 0 is centred, -1
                // is fully left and 1 is fully right. Pages beyond either side are hidden.
                when {
                    position < -1 -> page.alpha = 0f

                    position <= 0 -> {
                        page.alpha = 1f
                        page.translationX = 0f
                        page.scaleX = 1f
                        page.scaleY = 1f
                    }

                    position <= 1 -> {
                        // The translation cancels the pager's own slide, so the incoming page
                        // stays in place while it fades and shrinks. At 0.5 it is shifted back
                        // half a width with alpha 0.5 and scale 0.5, while the outgoing page
                        // slides off at full size.
                        page.translationX = -position * page.width
                        page.alpha = 1 - abs(position)
                        page.scaleX = 1 - abs(position)
                        page.scaleY = 1 - abs(position)
                    }

                    else -> page.alpha = 0f
                }

            }
        }, View.LAYER_TYPE_SOFTWARE)

        mBinding.stepsPager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The last index is STEPS_COUNT-1, which is 2, so the third page shows finish and
                // every other page shows next.
                if(position == STEPS_COUNT-1) mBinding.nextButton.setText(R.string.finish)
                else mBinding.nextButton.setText(R.string.next)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun hasWritePermission() : Boolean{
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun nextScreen(){
        // On the last page, the first-launch flag is cleared before the main screen opens. Otherwise
        // the page advances with animation.
        if(mBinding.stepsPager.currentItem == STEPS_COUNT-1){
            getMSP().edit().putBoolean(Utils.PREFS_FIRST_LAUNCH, false).commit()
            launchMainScreen()
        }else mBinding.stepsPager.setCurrentItem(mBinding.stepsPager.currentItem + 1, true)
    }


    fun requestWritePermission(permissionFor:Int){
        ActivityCompat.requestPermissions(this, arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), permissionFor)
    }

    fun launchMainScreen() {

        startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
        finish()

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

        var granted = true

        // An empty result array skips the loop and leaves granted true.
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                granted = false
                break
            }
        }

        // Only PERMISSION_BACKUP is acted on. Other request codes just pass through to super.
        when (requestCode) {
            PERMISSION_BACKUP -> if (granted) {
                launchMainScreen()
            } else informAndQuit()
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun informAndQuit() {
        MaterialAlertDialogBuilder(this)
                .setMessage(R.string.provide_permission_bye)
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .show()
    }

    inner class OnBoardingPager : PagerAdapter(){
        /**
         * instantiateItem returns the inflated view itself as the key, so the page is matched by
         * comparing it with the view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return STEPS_COUNT
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) container.removeView(`object`)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // Positions 0 to 2 map to the three step layouts, and any higher position inflates
            // ob_step4.
            val item = when(position){
                0 -> layoutInflater.inflate(R.layout.ob_step1, null)
                1 -> layoutInflater.inflate(R.layout.ob_step2, null)
                2 -> layoutInflater.inflate(R.layout.ob_step3, null)
                else -> layoutInflater.inflate(R.layout.ob_step4, null)
            }

            // The view is added to the container here, and destroyItem later removes that same
            // view.
            container.addView(item, 0)

            return item
        }
    }

    /**
     * Both startScroll overloads run for mDuration, 1500 ms. Smooth scrolls from setCurrentItem
     * and the settle after a swipe therefore take that same fixed time.
     */
    internal inner class FixedSpeedScroller : Scroller {

        private val mDuration = 1500

        constructor(context: Context): super(context)

        constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)

        constructor(context: Context, interpolator: Interpolator, flywheel:Boolean) : super(context, interpolator, flywheel)

        override fun startScroll(startX:Int, startY:Int, dx:Int, dy:Int, duration:Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX:Int, startY:Int, dx:Int, dy:Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }
}
