/*
 * Robolectric tests that drive AddExpenseActivity through its UI: keypad keys found by tag, the
 * category grid, the type picker dialog, the comment dialog and the date picker. Each test then
 * reads entries back through a DBManager and checks the activity result, the toasts or the sum
 * text. A MainActivity is set up before every test, and each opened activity is idled on the main
 * looper so posted work finishes before its views are read.
 */
package expense.tracker

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import expense.tracker.activity.AddExpenseActivity
import expense.tracker.activity.MainActivity
import expense.tracker.database.DBManager
import expense.tracker.model.Expense
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Adding and editing an entry (issue 4) through the real keypad keys, category grid and type picker. */
@RunWith(RobolectricTestRunner::class)
class AddExpenseTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use constructs a fresh DBManager over the application context.
     */
    private val db get() = DBManager(app)

    @Before
    fun fillCategories() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun open(intent: Intent = Intent(app, AddExpenseActivity::class.java)): AddExpenseActivity {
        val activity = Robolectric.buildActivity(AddExpenseActivity::class.java, intent).setup().get()
        // Runs the tasks posted during setup, so the grid and the sum text are ready before the
        // test touches them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Presses the keypad keys of [codes] in order. */
    private fun press(activity: AddExpenseActivity, vararg codes: Int) = codes.forEach {
        // Keys are matched by tag, so each key view's tag must equal its Int key code.
        activity.mBinding.keyboard.keypad.findViewWithTag<TextView>(it).performClick()
    }

    private fun pickCategory(activity: AddExpenseActivity, position: Int) {
        val grid = activity.mBinding.categories
        // Measuring and laying out the grid at 1080x4000 makes RecyclerView create its item
        // holders; without a layout pass, findViewHolderForAdapterPosition returns null and the !!
        // throws.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun sum(activity: AddExpenseActivity) = activity.mBinding.sum.text.toString()

    @Test
    fun keysBuildTheAmountAndDoneSavesItInTheChosenCategory() {
        val activity = open()
        pickCategory(activity, 5)
        press(activity, 1, 2, KeyPad.KEY_PLUS, 3)
        assertEquals("12+3", sum(activity))
        // The point and 5 make 12+3.5, which Done evaluates to 15.5 and saves as type 0 in
        // category 5.
        press(activity, KeyPad.KEY_POINT, 5, KeyPad.KEY_DONE)

        val saved = db.loadExpenses().single()
        assertEquals(36, saved.id!!.length)
        assertEquals("15.5 0 5", "${saved.amount} ${saved.type} ${saved.categoryIds}")
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(saved.id, result.resultIntent.getStringExtra("id"))
        assertTrue(result.resultIntent.getBooleanExtra("backupneeded", false))
        assertEquals(app.getString(R.string.expense_added), ShadowToast.getTextOfLatestToast())
        assertEquals(5, open().mCategory.id)  // remembered for the next entry
    }

    @Test
    fun incomeTypeKeepsItsOwnCategory() {
        val activity = open()
        pickCategory(activity, 2)
        activity.mBinding.topBar.titleHolder.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the type picker switches to income, which swaps the grid over to the income
        // category list.
        picker.listView.performItemClick(null, 1, 1)
        assertEquals(app.getString(R.string.add_income), activity.mBinding.topBar.titleText.text.toString())
        assertEquals(MainActivity.mIncomeCategories.size, activity.mCategoryAdapter.itemCount)
        pickCategory(activity, 4)
        press(activity, 8, KeyPad.KEY_DONE)

        val saved = db.loadExpenses().single()
        assertEquals("8.0 1 4", "${saved.amount} ${saved.type} ${saved.categoryIds}")
        // Expense and income remember separate categories: income picked 4, yet the expense side
        // still reopens at 2.
        assertEquals(2, open().mCategory.id)  // the expense choice stays
    }

    @Test
    fun anIdExtraEditsThatEntry() {
        val entry = Expense("e1", 40.0, 1_000_000L, "lunch").also { it.type = 1; it.categoryIds = 3 }
        db.addExpense(entry)
        // Passing the entry's bundle opens it for editing, and its 40.0 is shown as 40 with no
        // decimal part.
        val activity = open(Intent(app, AddExpenseActivity::class.java).putExtras(entry.toBundle()))
        assertEquals("40", sum(activity))
        activity.mBinding.comments.performClick()
        activity.mCommentEditText.setText("dinner")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        press(activity, KeyPad.KEY_DATE)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2025, Calendar.JANUARY, 20)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Backspace drops the 0 of 40 and the 2 makes 42; since the entry's type is 1, the toast
        // is income_updated.
        press(activity, KeyPad.KEY_BACKSPACE, 2, KeyPad.KEY_DONE)

        val saved = db.loadExpenses().single()
        assertEquals("e1 42.0 1 3 dinner", "${saved.id} ${saved.amount} ${saved.type} ${saved.categoryIds} ${saved.comments}")
        assertEquals("20 Jan 2025", SimpleDateFormat("dd MMM yyyy").format(Date(saved.date)))
        assertEquals(app.getString(R.string.income_updated), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyTodayIsLabelledToday() {
        val activity = open()
        val label = activity.mBinding.keyboard.datePicker
        assertEquals(app.getString(R.string.date_picker), label.text.toString())
        // Moves one month forward in January and one month back otherwise, so the picked day never
        // equals today.
        val day = Calendar.getInstance().apply { add(Calendar.MONTH, if (get(Calendar.MONTH) == 0) 1 else -1) }
        press(activity, KeyPad.KEY_DATE)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A day other than today shows as dd/MMM instead of the date_picker label.
        assertEquals(SimpleDateFormat("dd/MMM").format(day.time), label.text.toString())
    }

    @Test
    fun zeroIsRefused() {
        val activity = open()
        // Pressing 0 and then Done leaves the amount at zero, which is refused without saving or
        // finishing.
        press(activity, 0, KeyPad.KEY_DONE)
        assertEquals(app.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast())
        assertEquals(0, db.loadExpenses().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun limitsRefuseKeysAndOperatorsKeepARunningTotal() {
        val activity = open()
        press(activity, KeyPad.KEY_PLUS)
        // Operators are ignored while the sum is still 0.
        assertEquals("0", sum(activity))  // no leading operator
        // The seventh digit is dropped, so the whole part holds at most six digits.
        press(activity, 1, 2, 3, 4, 5, 6, 7)
        assertEquals("123456", sum(activity))
        // Backspace leaves 12345 and the point starts the decimals; only two decimal digits are
        // kept, and the second point is ignored.
        press(activity, KeyPad.KEY_BACKSPACE, KeyPad.KEY_POINT, 2, 3, 4, KeyPad.KEY_POINT)
        assertEquals("12345.23", sum(activity))
        // Minus after 12345.23+1 first folds that into 12346.23 and then appends itself.
        press(activity, KeyPad.KEY_PLUS, 1, KeyPad.KEY_MINUS)
        assertEquals("12346.23-", sum(activity))

        // Writing the text directly sets a start value without any key presses.
        activity.mBinding.sum.text = "5"
        press(activity, KeyPad.KEY_PLUS, KeyPad.KEY_POINT, KeyPad.KEY_MINUS, 1, KeyPad.KEY_POINT, KeyPad.KEY_POINT)
        assertEquals("5-1.", sum(activity))  // a bare point counts as 0; one point per operand

        activity.mBinding.sum.text = "3"
        // 3-10 evaluates to -7 and is saved as 7.0, so the stored amount is the magnitude.
        press(activity, KeyPad.KEY_MINUS, 1, 0, KeyPad.KEY_DONE)
        assertEquals(7.0, db.loadExpenses().single().amount, 0.0)
    }
}
