/*
 * Tests ExpenseDetailsActivity as MainActivity opens it from a row of the current month.
 * openSecond stores three entries a few hours after the month's start, sets up MainActivity, taps
 * the row at adapter position 2, and builds the details screen from the intent that tap started.
 * The pager's pages and MainActivity.mExpenseList then follow the same newest-first order: c, b,
 * a. pageText finds a page by the Expense in its tag. Results are fed back with receiveResult to
 * check how edits, deletes and added entries change the pages, the shared list and the activity's
 * own result.
 */
package expense.tracker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import expense.tracker.activity.AddExpenseActivity
import expense.tracker.activity.ExpenseDetailsActivity
import expense.tracker.activity.MainActivity
import expense.tracker.database.DBManager
import expense.tracker.model.Expense
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** The details screen (issue 5): its pages over the month's entries, edit, delete and add. */
@RunWith(RobolectricTestRunner::class)
class ExpenseDetailsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = DBManager(app)
    /**
     * Midnight on the first of the current month in the default time zone. Entries are placed
     * whole hours after it, so they fall inside the month MainActivity shows.
     */
    private val monthStart: Long = Calendar.getInstance().run {
        set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); timeInMillis
    }
    private val hour = 3_600_000L

    private fun entry(id: String, amount: Double, hours: Int, type: Int = 0) =
        Expense(id, amount, monthStart + hours * hour, "memo $id").also { it.type = type; it.categoryIds = 2 }

    /** Three entries of this month; the main screen opens the details of the second one listed. */
    private fun openSecond(): ExpenseDetailsActivity {
        // Set to € so amounts read as "€ 20" instead of using the default $.
        app.getSharedPreferences("expenses", 0).edit().putString("symbol", "€").commit()
        listOf(entry("c", 30.0, 3), entry("b", 20.0, 2, 1), entry("a", 10.0, 1)).forEach { db.addExpense(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.mFragment.mList
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Adapter position 2 is the second entry, b, because position 0 holds the month's summary
        // row.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.root).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ExpenseDetailsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun pageText(activity: ExpenseDetailsActivity, id: String, view: Int): String {
        val pager = activity.mBinding.expensePager
        pager.measure(0, 0); pager.layout(0, 0, 1080, 1920)
        // Pages are found by their Expense tag, not by position; the layout pass runs first so the
        // pager has created them.
        val page = activity.mViewHolder.first { (it.tag as Expense).id == id }
        return page.findViewById<TextView>(view).text.toString()
    }

    @Test
    fun opensOnTheTappedEntryAndEditReloadsItsPage() {
        val activity = openSecond()
        // b is at index 1 in the order c, b, a.
        assertEquals(1, activity.mBinding.expensePager.currentItem)
        val fields = listOf(R.id.cat_name, R.id.amount, R.id.type, R.id.date, R.id.memo).map { pageText(activity, "b", it) }
        val date = SimpleDateFormat("dd MMM y").format(Date(monthStart + 2 * hour))
        // b is an income entry with category 2, so its name comes from the income array.
        val category = app.resources.getStringArray(R.array.income_categories)[2]
        assertEquals(listOf(category, "€ 20", app.getString(R.string.income), date, "memo b"), fields)

        activity.mBinding.topBar.actionEdit.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(AddExpenseActivity::class.java.name, edit.component!!.className)
        assertEquals("b", edit.getStringExtra("id"))
        // The database is changed directly. The RESULT_OK carrying id b must make the screen
        // reload that entry into its page and into MainActivity.mExpenseList, and report it back
        // as updated.
        db.updateExpense(entry("b", 25.0, 2, 1))
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("id", "b"))
        assertEquals("€ 25", pageText(activity, "b", R.id.amount))
        assertEquals(25.0, MainActivity.mExpenseList[1].amount, 0.0)
        assertEquals("b", shadowOf(activity).resultIntent.getStringExtra("updated"))
    }

    @Test
    fun deleteAsksThenRemovesTheEntry() {
        val activity = openSecond()
        activity.mBinding.topBar.actionDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idled so the work that follows the confirmation finishes before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // loadExpense returns an Expense with an empty id when no row matches, so the entry is
        // gone.
        assertEquals("", db.loadExpense("b").id)
        assertEquals(listOf("c", "a"), MainActivity.mExpenseList.map { it.id })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("b", shadowOf(activity).resultIntent.getStringExtra("deleted"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAddedEntryInsideTheRangeLandsAtItsDate() {
        val activity = openSecond()
        activity.mBinding.addButton.performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(AddExpenseActivity::class.java.name, add.component!!.className)

        // One millisecond after a's time, so it falls before b and after a: the list becomes c, b,
        // new, a, and the pager moves to index 2.
        val inside = entry("new", 5.0, 1).also { it.date += 1 }  // between "b" and "a"
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, Intent().putExtras(inside.toBundle()))
        assertEquals(listOf("c", "b", "new", "a"), MainActivity.mExpenseList.map { it.id })
        assertEquals(2, activity.mBinding.expensePager.currentItem)
        assertEquals("memo new", pageText(activity, "new", R.id.memo))  // the page shown is the one delete removes

        // One hour before the month starts, so it falls outside the range. The list keeps its four
        // entries, and the result asks MainActivity to reload.
        val outside = entry("old", 5.0, -1)
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, Intent().putExtras(outside.toBundle()))
        assertEquals(4, MainActivity.mExpenseList.size)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("reload", false))
    }
}
