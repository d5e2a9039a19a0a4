/*
 * Robolectric tests for ReportsActivity, opened the way a user would, through MainActivity's
 * reports button. Setup stores four expenses on the 10th of a month: 200 in category 0, 50 in
 * category 1, and 300 in category 0 with type 1 this month, plus 70 in category 2 last month.
 * rows() reads the category list as (label, bar progress, bar max). openSheetAndClick opens the
 * range sheet from the title and picks an option. customRange uses that sheet and two date pickers
 * to apply a range in January 2020. The tests check totals, share percentages, chart entries, the
 * previous month, and how custom ranges are validated and bounded.
 */
package expense.tracker

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import expense.tracker.activity.MainActivity
import expense.tracker.activity.ReportsActivity
import expense.tracker.database.DBManager
import expense.tracker.databinding.ExpensesListItemBinding
import expense.tracker.model.Expense
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.GregorianCalendar

/** Issue 7: ReportsActivity's totals by category, its chart and its ranges. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Category names in resource order, so an expense's categoryIds value indexes into this array.
     */
    private val names = context.resources.getStringArray(R.array.expense_categories)
    private lateinit var reports: ReportsActivity

    /**
     * Moves back monthsBack months, then sets the day of the month; the time of day stays the
     * current one. For example, day(1, 10) is the 10th of last month.
     */
    private fun day(monthsBack: Int, day: Int) =
        Calendar.getInstance().apply { add(Calendar.MONTH, -monthsBack); set(Calendar.DAY_OF_MONTH, day) }.timeInMillis

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Each row of the list: "name - share%", bar progress, bar max. */
    private fun rows() = (0 until reports.mBinding.catHolder.childCount).map {
        val row = ExpensesListItemBinding.bind(reports.mBinding.catHolder.getChildAt(it))
        Triple(row.catNameGraph.text.toString(), row.progressBarGraph.progress, row.progressBarGraph.max)
    }

    private fun openSheetAndClick(id: Int) {
        reports.mBinding.topBar.titleHolder.performClick()
        idle()
        // The range sheet is looked up by its "TAG" tag; requireView throws if the sheet has not
        // been shown.
        val sheet = reports.supportFragmentManager.findFragmentByTag("TAG") as DialogFragment
        sheet.requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Before
    fun openReportsFromMainScreen() {
        val db = DBManager(context)
        // Each Triple is (amount, category index, type).
        val entries = listOf(Triple(200.0, 0, 0), Triple(50.0, 1, 0), Triple(300.0, 0, 1), Triple(70.0, 2, 0))
        entries.forEachIndexed { i, (amount, cat, type) ->
            val expense = Expense("e$i", amount, day(if (i == 3) 1 else 0, 10))
            expense.categoryIds = cat
            expense.type = type
            db.addExpense(expense)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.navReports.performClick()
        // The intent MainActivity started is passed in, so ReportsActivity gets the same extras as
        // after a real tap.
        reports = Robolectric.buildActivity(ReportsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun thisMonthTotalsLargestFirstWithoutIncomeThenLastMonth() {
        // The 300 with type 1 is left out, leaving 200 + 50 = 250. Shares are 200/250 = 80% and
        // 50/250 = 20%. Each bar's progress is its total and its max is the largest total, 200,
        // with the largest listed first.
        assertEquals(
            listOf(Triple("${names[0]} - 80%", 200, 200), Triple("${names[1]} - 20%", 50, 200)), rows()
        )
        assertEquals(listOf(200f, 50f), reports.mBinding.chart.data.dataSet.entries.map { it.value })
        assertEquals(View.VISIBLE, reports.mBinding.chartHolderChild.visibility)

        // The previous month holds only the 70 in category 2, so that row is 100% and fills its
        // bar.
        openSheetAndClick(R.id.prev_month)
        assertEquals(listOf(Triple("${names[2]} - 100%", 70, 70)), rows())
        assertEquals(listOf(names[2]), reports.mBinding.chart.data.dataSet.entries.map { it.label })
    }

    private fun customRange(from: Int, to: Int) {
        openSheetAndClick(R.id.date_range)
        val rangeDialog = ShadowDialog.getLatestDialog()
        // Sets the "from" field first, then the "to" field, each to a day in January 2020 (month
        // 0).
        for ((field, dayOfMonth) in listOf(R.id.file_export_from to from, R.id.file_export_to to to)) {
            rangeDialog.findViewById<View>(field).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(2020, 0, dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // Applies the chosen range.
        rangeDialog.findViewById<View>(R.id.export_button).performClick()
        idle()
    }

    @Test
    fun customRangeEndingBeforeItStartsIsRefusedAnEmptyRangeShowsNoEntriesAndTheEndDayCounts() {
        // The current range start, kept to show that a rejected range changes nothing.
        val from = reports.mFrom
        // An end date of 5 January before a start of 10 January must be refused with a toast,
        // leaving the range and the two rows of this month as they were.
        customRange(10, 5)
        assertEquals(context.getString(R.string.date_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals(from, reports.mFrom)
        assertEquals(2, rows().size)

        // 10 to 20 January 2020 holds no expenses: the no-entry view shows, the chart is hidden
        // and the list is empty.
        customRange(10, 20)
        assertEquals("10-Jan to 20-Jan 2020", reports.mBinding.topBar.titleText.text.toString())
        assertEquals(View.VISIBLE, reports.mBinding.noEntryDisplay.visibility)
        assertEquals(View.GONE, reports.mBinding.chartHolderChild.visibility)
        assertEquals(0, rows().size)

        // Stored at noon on the end day. Its category is not set, and the assertion below expects
        // it under names[0].
        DBManager(context).addExpense(Expense("end", 9.0, GregorianCalendar(2020, 0, 20, 12, 0).timeInMillis))
        // The range 19 to 20 January includes the noon expense, so the end day counts in full, not
        // only up to its midnight.
        customRange(19, 20)
        assertEquals(listOf(Triple("${names[0]} - 100%", 9, 9)), rows())
    }
}
