/*
 * Tests SetCurrencyActivity's country list, and that a picked country's symbol reaches the main
 * screen. openCurrencies runs the activity's Loader on the calling thread and idles the looper, so
 * mCurrencyList is filled before any check. row scrolls the RecyclerView and lays it out so the
 * wanted ViewHolder exists. The single test pauses MainActivity, picks India, reopens the picker
 * to see the choice kept, then resumes MainActivity and reads the symbol from its summary row.
 */
package expense.tracker

import android.content.Context
import android.os.Looper
import android.widget.TextView
import expense.tracker.activity.MainActivity
import expense.tracker.activity.SetCurrencyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** Currency (issue 8): a country picked in the list sets the symbol the main screen's amounts show. */
@RunWith(RobolectricTestRunner::class)
class CurrencyTest {

    private fun openCurrencies(): SetCurrencyActivity {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }  // the Loader runs at once
        val activity = Robolectric.buildActivity(SetCurrencyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The row of [country], scrolled into view and laid out. */
    private fun row(activity: SetCurrencyActivity, country: String): SetCurrencyActivity.CurrencyView {
        val list = activity.mBinding.currencyList
        val position = activity.mCurrencyList.indexOfFirst { it.mCountry == country }
        list.scrollToPosition(position)
        // Gives the list a fixed 1080 by 1920 area. Without this layout pass no ViewHolder is
        // bound, findViewHolderForAdapterPosition returns null, and the cast fails.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position) as SetCurrencyActivity.CurrencyView
    }

    @Test
    fun pickedCountryIsStoredAndShownOnTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Paused now and resumed at the end, so MainActivity must pick up the new symbol when it
        // resumes.
        main.pause()

        val activity = openCurrencies()
        val countries = activity.mCurrencyList.map { it.mCountry }
        // Countries must be in sorted order and unique even when case is ignored.
        assertEquals(countries.sorted(), countries)
        assertEquals(countries.size, countries.map { it.lowercase() }.toSet().size)
        // With nothing stored, the selection defaults to United States with $, and that row is
        // highlighted.
        assertEquals("united states ($)", activity.mBinding.selCurrency.text.toString().lowercase())
        val dark = activity.getColor(R.color.dark_text_color)
        val highlight = activity.getColor(R.color.colorPrimaryDark)
        assertEquals(highlight, row(activity, "United States").mName.currentTextColor)

        val india = row(activity, "India")
        assertEquals(dark, india.mName.currentTextColor)
        val symbol = india.mSymbol.text.toString()
        assertEquals("₹", symbol)
        // A click on the row stores both the country and its symbol, updates the selection text
        // and shows a toast.
        india.mRoot.performClick()

        val sp = RuntimeEnvironment.getApplication().getSharedPreferences("expenses", Context.MODE_PRIVATE)
        assertEquals("India", sp.getString("country", null))
        assertEquals(symbol, sp.getString("symbol", null))
        assertEquals("India (₹)", activity.mBinding.selCurrency.text.toString())
        assertEquals("Currency changed to India (₹)", ShadowToast.getTextOfLatestToast())

        // A new instance must read the stored choice back, moving the highlight from United States
        // to India.
        val again = openCurrencies()
        assertEquals("India (₹)", again.mBinding.selCurrency.text.toString())
        assertEquals(highlight, row(again, "India").mName.currentTextColor)
        assertEquals(dark, row(again, "United States").mName.currentTextColor)

        main.resume()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.get().mFragment.mList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val summary = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Position 0 of the main list is the summary row; with no entries its balance is 0, shown
        // with the new symbol.
        assertEquals("₹ 0", summary.findViewById<TextView>(R.id.balance).text.toString())
    }
}
