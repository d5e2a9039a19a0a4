/*
 * Tests MainActivity's month view, drawer, category lookup and result handling, and DBManager's
 * expense calls. start sets up MainActivity and idles the main looper. Rows are read from
 * mFragment.mList after a layout pass; position 0 holds the month's summary and the entries
 * follow, newest first. Entries are dated relative to monthStart, so one can be placed before the
 * month. Several checks read MainActivity's static mExpenseList, mCategories and
 * mIncomeCategories, which the activity fills and getCategory searches.
 */
package expense.tracker

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.utils.SynchronousExecutor
import com.google.android.gms.ads.formats.UnifiedNativeAd
import expense.tracker.activity.AddCategoryActivity
import expense.tracker.activity.AddExpenseActivity
import expense.tracker.activity.DropboxBackupActivity
import expense.tracker.activity.ExpenseDetailsActivity
import expense.tracker.activity.MainActivity
import expense.tracker.activity.NotificationTimingsActivity
import expense.tracker.activity.ReportsActivity
import expense.tracker.activity.SetCurrencyActivity
import expense.tracker.database.DBManager
import expense.tracker.model.Category
import expense.tracker.model.Expense
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.time.Duration

/** The main screen (issue 3): the month's entries, the drawer, categories, results, and DBManager's expense calls. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = DBManager(app)

    /**
     * Midnight on the first of the current month in the default time zone; the range MainActivity
     * shows starts here.
     */
    private val monthStart: Long = Calendar.getInstance().run {
        set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); timeInMillis
    }
    private val hour = 3_600_000L

    /**
     * cat defaults to 0; in these tests type 1 marks income and 0 marks spending.
     */
    private fun entry(id: String, amount: Double, date: Long, type: Int, cat: Int = 0) =
        Expense(id, amount, date, "memo $id").also { it.type = type; it.categoryIds = cat }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Text of view [id] in the list row at [position]. */
    private fun rowText(activity: MainActivity, position: Int, id: Int): String {
        val list = activity.mFragment.mList
        // The tall layout area lets every row these tests read get a bound ViewHolder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun listsTheMonthWithTotalsAndOpensAnEntry() {
        db.addExpense(entry("income", 100.0, monthStart + hour, 1, 2))
        db.addExpense(entry("spent", 30.5, monthStart + 2 * hour, 0, 3))
        // Dated one hour before the month starts, so it is left out of both the list and the
        // totals.
        db.addExpense(entry("old", 50.0, monthStart - hour, 0))
        val activity = start()

        // Newest first: spent, two hours after the start, comes before income, one hour after it.
        assertEquals(listOf("spent", "income"), MainActivity.mExpenseList.map { it.id })
        // Two entries plus the summary row make 3 items.
        assertEquals(3, activity.mFragment.mList.adapter!!.itemCount)
        // Balance is income minus spending, 100 − 30.5 = 69.5. Whole amounts are shown without
        // decimals, as "$ 100".
        assertEquals("$ 69.5", rowText(activity, 0, R.id.balance))
        assertEquals("$ 100", rowText(activity, 0, R.id.income))
        assertEquals("$ 30.5", rowText(activity, 0, R.id.expense))
        assertEquals(app.resources.getStringArray(R.array.expense_categories)[3], rowText(activity, 1, R.id.category))
        val channels = app.getSystemService(NotificationManager::class.java)
        // Starting the screen creates both notification channels.
        assertNotNull(channels.getNotificationChannel(Utils.NOTI_CHANNEL_REMINDERS))
        assertNotNull(channels.getNotificationChannel("expense_tracker_sync"))
        assertEquals(SimpleDateFormat("MMMM yyyy").format(Date()), activity.mBinding.topBar.titleText.text.toString())

        activity.mFragment.mList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.root).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(ExpenseDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("spent", details.getStringExtra("id"))
        // from is the month's first millisecond, and to is the last one, one millisecond before
        // the next month begins.
        assertEquals(monthStart, details.getLongExtra("from", 0))
        val nextMonth = Calendar.getInstance().apply { timeInMillis = monthStart; add(Calendar.MONTH, 1) }.timeInMillis
        assertEquals(nextMonth - 1, details.getLongExtra("to", 0))
    }

    @Test
    fun aNativeAdTakesItsOwnRowOnceThereAreFiveEntries() {
        // Six entries at successive hours; the list shows them newest first after the summary.
        repeat(6) { db.addExpense(entry("e$it", 1.0, monthStart + it * hour, 0)) }
        val fragment = start().mFragment
        fragment.mIAPCompleted = false
        fragment.setAd(object : UnifiedNativeAd() {})
        val types = (0 until fragment.mAdapter.itemCount).map { fragment.mAdapter.getItemViewType(it) }
        // View type 1 is the summary and 2 an entry. The ad row comes after the fourth entry,
        // giving 1 + 6 + 1 = 8 items.
        assertEquals(listOf(1, 2, 2, 2, 2, fragment.VIEW_TYPE_AD, 2, 2), types)
    }

    @Test
    fun drawerItemsAndButtonOpenTheirScreens() {
        val activity = start()
        val b = activity.mBinding
        b.topBar.actionMenu.performClick()
        val frame = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        repeat(5) {  // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.window.decorView.draw(frame)
        }
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START))

        val expected = listOf(
            b.navReports to ReportsActivity::class.java, b.navAddExpenseCategory to AddCategoryActivity::class.java,
            b.navAddIncomeCategory to AddCategoryActivity::class.java, b.navCurrency to SetCurrencyActivity::class.java,
            b.navReminders to NotificationTimingsActivity::class.java, b.navBackup to DropboxBackupActivity::class.java,
            b.fab to AddExpenseActivity::class.java
        )
        // Each click must start the expected screen; the intents are kept in the same order as
        // expected.
        val intents = expected.map { (view, screen) ->
            view.performClick()
            shadowOf(activity).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }
        }
        // Reports opens with filter 0 and the shown month's range. The two category items differ
        // only in type: 0 for expense, 1 for income.
        assertEquals(0, intents[0].getIntExtra("filter", -1))
        assertEquals(activity.mFrom, intents[0].getLongExtra("from", 0))
        assertEquals(activity.mTo, intents[0].getLongExtra("to", 0))
        assertEquals(0, intents[1].getIntExtra("type", -1))
        assertEquals(1, intents[2].getIntExtra("type", -1))
    }

    @Test
    fun getCategoryFindsBuiltInAndCustomOnesOfTheirType() {
        db.addCategory(Category(201, "Custom").also { it.type = 0 })
        start()
        start()  // filled once: a second start does not add them again

        // The built-in expense categories plus the one custom category, so the second start added
        // nothing twice.
        assertEquals(Category.iconList.size + 1, MainActivity.mCategories.size)
        assertEquals(Category.incomeList.size, MainActivity.mIncomeCategories.size)
        assertEquals("Custom", MainActivity.mCategories[0].name)
        // getCategory takes an id and a type. For built-in ids, the id indexes both the name array
        // and the icon list of that type.
        val builtIn = MainActivity.getCategory(3, 0)
        assertEquals(app.resources.getStringArray(R.array.expense_categories)[3], builtIn.name)
        assertEquals(Category.iconList[3], builtIn.icon)
        val income = MainActivity.getCategory(10, 1)
        assertEquals(app.resources.getStringArray(R.array.income_categories)[10], income.name)
        assertEquals(Category.incomeList[10], income.icon)
        assertTrue(MainActivity.getCategory(201, 0).customCategory)
        // A custom id is found only under its own type; an id that matches nothing yields a
        // category with id -1.
        assertEquals(-1, MainActivity.getCategory(201, 1).id)
        assertEquals(-1, MainActivity.getCategory(99, 0).id)
    }

    @Test
    fun resultsReloadUpdateDeleteBackUpAndQuit() {
        // Needed because the backupneeded result below enqueues BackupWorker through WorkManager.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val activity = start()
        val shadow = shadowOf(activity)
        activity.mBinding.fab.performClick()
        val add = shadow.nextStartedActivity
        db.addExpense(entry("new", 12.0, monthStart + hour, 0))
        // A RESULT_OK from the add screen, even with an empty intent, reloads the month from the
        // database.
        shadow.receiveResult(add, Activity.RESULT_OK, Intent())
        assertEquals(listOf("new"), MainActivity.mExpenseList.map { it.id })

        // Called directly so that a started details intent exists for the results fed back below.
        activity.onItemClick(activity.mFrom, activity.mTo, MainActivity.mExpenseList[0], MainActivity.mExpenseList)
        val details = shadow.nextStartedActivity
        db.updateExpense(entry("new", 20.0, monthStart + hour, 0))
        shadow.receiveResult(details, Activity.RESULT_OK, Intent().putExtra("updated", "new"))
        assertEquals("$ 20", rowText(activity, 0, R.id.expense))

        // After deleted, only the summary row is left.
        shadow.receiveResult(details, Activity.RESULT_OK, Intent().putExtra("deleted", "new"))
        assertEquals(1, activity.mFragment.mList.adapter!!.itemCount)

        shadow.receiveResult(details, Activity.RESULT_OK, Intent().putExtra("backupneeded", true))
        // Exactly one BackupWorker work item, tagged with the worker's class name, was enqueued.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(BackupWorker::class.java.name).get().size)

        // quit finishes the main screen, which is what the backup screen's result asks for.
        shadow.receiveResult(details, Activity.RESULT_OK, Intent().putExtra("quit", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dbManagerExpenseCalls() {
        val m = db
        m.addExpense(entry("a", 1.0, 100, 0, 4))
        m.addExpense(entry("b", 2.0, 300, 1))
        m.insertAll(arrayListOf(entry("", 3.0, 200, 0), entry("c", 4.0, 900, 0)))
        // With no range, loadExpenses returns every entry newest first. With from, to and ASC it
        // keeps both ends, so dates 100 and 300 are in and 900 is out.
        assertEquals(listOf(900L, 300L, 200L, 100L), m.loadExpenses().map { it.date })
        assertEquals(listOf(100L, 200L, 300L), m.loadExpenses(100, 300, "ASC").map { it.date })
        // The entry dated 200 was inserted with an empty id and has been given a generated
        // 36-character id.
        assertEquals(36, m.loadExpenses(150, 250)[0].id!!.length)

        // Every field of the row with id a is rewritten, as the line below checks.
        m.updateExpense(entry("a", 9.5, 150, 1, 7).also { it.comments = "changed" })
        val a = m.loadExpense("a")
        assertEquals("9.5 150 1 7 changed", "${a.amount} ${a.date} ${a.type} ${a.categoryIds} ${a.comments}")

        m.deleteExpense("a")
        // A deleted id loads as an Expense with an empty id.
        assertEquals("", m.loadExpense("a").id)
        assertEquals(3, m.loadExpenses().size)
        m.deleteAllExpenses()
        assertEquals(0, m.loadExpenses().size)
    }
}
