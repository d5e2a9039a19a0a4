/*
 * Runs the month screen. On creation it registers notification channels, fills the category lists
 * and computes the current month's range. It then sets up the top bar and drawer, attaches an
 * ExpenseFragment and fills it from DBManager. Categories and the month's entries live in
 * companion lists that outlive the activity, so they are cleared and refilled in place rather than
 * replaced. Screens opened for a result report back through onActivityResult, which finishes the
 * activity, queues a backup, reloads the list or patches a single row.
 */
package expense.tracker.activity

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.view.GravityCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import expense.tracker.BackupWorker
import expense.tracker.ExpenseFragment
import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.database.DBManager
import expense.tracker.databinding.ActivityMainBinding
import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The main screen: the current month's entries, a drawer leading to the other screens, and the
 * button that adds an entry.
 */
class MainActivity : BaseActivity(), ExpenseFragment.ExpenseClickListener {

    /**
     * Assigned in onCreate before anything reads it.
     */
    lateinit var mBinding: ActivityMainBinding
    lateinit var mFragment: ExpenseFragment
    lateinit var mDrawerToggle: MainDrawerToggle

    /**
     * First and last millisecond of the current month.
     */
    var mFrom: Long = 0
    var mTo: Long = 0

    /**
     * onActivityResult compares only ACTIVITY_ADD_EXPENSE; the other results are told apart by
     * their extras.
     */
    val ACTIVITY_ADD_EXPENSE = 1
    val ACTIVITY_EXPENSE_DETAILS = 2
    val ACTIVITY_BACKUP = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        init()
    }

    override fun onResume() {
        super.onResume()
        // init assigns mFragment during onCreate, which precedes every onResume. Reading the
        // symbol again here picks up a change made while another screen was in front.
        mFragment.updateCurrency(getMSP().getString("symbol", "$")!!)
    }

    fun init() {
        createNotificationChannels()
        loadCategories()
        // Must run before updateTopBar, whose title formats mFrom, and before loadExpenses, which
        // queries mFrom to mTo.
        setMonth()
        updateTopBar()
        setupDrawer()

        // Assigned before loadExpenses, which hands the loaded list to it.
        mFragment = ExpenseFragment.newInstance("", "")
        mFragment.setClickListener(this, getMSP().getString("symbol", "$")!!)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_holder, mFragment)
            .commit()
        loadExpenses()

        mBinding.fab.setOnClickListener {
            startActivityForResult(Intent(this, AddExpenseActivity::class.java), ACTIVITY_ADD_EXPENSE)
        }

        setAdHolder(mBinding.adHolder)
    }

    /**
     * Custom categories come first, then the built-in ones, whose ids are their positions in
     * Category.iconList and Category.incomeList.
     */
    fun loadCategories() {
        // The companion lists survive a recreated activity; without clearing, a second onCreate
        // would list every category twice.
        mCategories.clear()
        mIncomeCategories.clear()

        for (category in DBManager(this).loadCategories()) {
            // Type 0 is an expense category and any other value is income, matching the split in
            // getCategory.
            if (category.type == 0) {
                mCategories.add(category)
            } else {
                mIncomeCategories.add(category)
            }
        }

        // The string array needs at least as many entries as Category.iconList, or names[i]
        // throws.
        val names = resources.getStringArray(R.array.expense_categories)
        for (i in 0 until Category.iconList.size) {
            val category = Category(i, names[i], Category.iconList[i])
            category.type = 0
            mCategories.add(category)
        }

        val incomeNames = resources.getStringArray(R.array.income_categories)
        for (i in 0 until Category.incomeList.size) {
            val category = Category(i, incomeNames[i], Category.incomeList[i])
            category.type = 1
            mIncomeCategories.add(category)
        }
    }

    fun setMonth() {
        val calendar = Calendar.getInstance()
        // If today is the 17th, mFrom becomes the 1st at 00:00:00.000. Adding a month then gives
        // the 1st of the next month, even across December into January, so mTo is the last day of
        // this month at 23:59:59.999.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        mFrom = calendar.timeInMillis
        calendar.add(Calendar.MONTH, 1)
        mTo = calendar.timeInMillis - 1
    }

    /**
     * mExpenseList is refilled in place, because the details screen and the list share it.
     */
    fun loadExpenses() {
        mExpenseList.clear()
        mExpenseList.addAll(DBManager(this).loadExpenses(mFrom, mTo))
        mFragment.setExpenses(mFrom, mTo, mExpenseList)
    }

    fun updateTopBar() {
        mBinding.topBar.actionMenu.visibility = View.VISIBLE
        mBinding.topBar.actionBack.visibility = View.GONE
        // The pattern uses the default locale for the month name.
        mBinding.topBar.titleText.text = SimpleDateFormat("MMMM yyyy").format(Date(mFrom))

        mBinding.topBar.actionMenu.setOnClickListener {
            mBinding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    fun setupDrawer() {
        mDrawerToggle = MainDrawerToggle(this, mBinding.drawerLayout)
        mBinding.drawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()

        mBinding.navReports.setOnClickListener {
            val intent = Intent(this, ReportsActivity::class.java)
            // Reports opens with filter 0 on the same month range as this screen.
            intent.putExtra("filter", 0)
            intent.putExtra("from", mFrom)
            intent.putExtra("to", mTo)
            openScreen(intent)
        }
        mBinding.navAddExpenseCategory.setOnClickListener {
            openScreen(Intent(this, AddCategoryActivity::class.java).putExtra("type", 0))
        }
        mBinding.navAddIncomeCategory.setOnClickListener {
            openScreen(Intent(this, AddCategoryActivity::class.java).putExtra("type", 1))
        }
        mBinding.navCurrency.setOnClickListener {
            openScreen(Intent(this, SetCurrencyActivity::class.java))
        }
        mBinding.navReminders.setOnClickListener {
            openScreen(Intent(this, NotificationTimingsActivity::class.java))
        }
        mBinding.navBackup.setOnClickListener {
            mBinding.drawerLayout.closeDrawers()
            // Started for a result, so the backup screen's "quit" and "backupneeded" extras come
            // back to onActivityResult.
            startActivityForResult(Intent(this, DropboxBackupActivity::class.java), ACTIVITY_BACKUP)
        }
    }

    fun openScreen(intent: Intent) {
        mBinding.drawerLayout.closeDrawers()
        startActivity(intent)
    }

    override fun onItemClick(from: Long, to: Long, expense: Expense, expenses: ArrayList<Expense>) {
        val intent = Intent(this, ExpenseDetailsActivity::class.java)
        // Only the id and the range travel in the intent; the entries themselves are reached
        // through the shared mExpenseList.
        intent.putExtra("id", expense.id)
        intent.putExtra("from", from)
        intent.putExtra("to", to)
        startActivityForResult(intent, ACTIVITY_EXPENSE_DETAILS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen, or one that returns no data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return

        // a restore replaced the data: the app starts over
        if (data.getBooleanExtra("quit", false)) {
            finish()
            return
        }

        if (data.getBooleanExtra("backupneeded", false)) {
            // Any returning screen can ask for a one-time BackupWorker run, independent of the
            // list updates below.
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(BackupWorker::class.java))
        }

        // A full reload wins. Otherwise "deleted" is checked before "updated", so a result
        // carrying both only removes the row.
        if (requestCode == ACTIVITY_ADD_EXPENSE || data.getBooleanExtra("reload", false)) {
            loadExpenses()
        } else if (!TextUtils.isEmpty(data.getStringExtra("deleted"))) {
            mFragment.itemDeleted(data.getStringExtra("deleted")!!)
        } else if (!TextUtils.isEmpty(data.getStringExtra("updated"))) {
            // The updated entry is read fresh from the database by its id.
            mFragment.itemUpdated(DBManager(this).loadExpense(data.getStringExtra("updated")!!))
        }
    }

    fun createNotificationChannels() {
        // Channels exist only from Android O on; creating a channel that already exists again on
        // each launch is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(
                    Utils.NOTI_CHANNEL_REMINDERS,
                    getString(R.string.channel_reminders),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            manager.createNotificationChannel(
                NotificationChannel(
                    "expense_tracker_sync",
                    getString(R.string.channel_sync),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    companion object {
        var mCategories: ArrayList<Category> = ArrayList()
        var mIncomeCategories: ArrayList<Category> = ArrayList()

        /**
         * The month's entries, newest first; the list and the details screen share this object.
         */
        val mExpenseList: ArrayList<Expense> = ArrayList()

        /**
         * Type 0 looks among the expense categories, any other type among the income ones; no
         * match gives a Category with id -1.
         */
        fun getCategory(id: Int, type: Int): Category {
            val categories = if (type == 0) mCategories else mIncomeCategories
            for (category in categories) {
                // Custom categories are added before the built-in ones, so if a custom id equals a
                // built-in index, the custom category is returned.
                if (category.id == id) {
                    return category
                }
            }
            // Callers get a placeholder rather than null when no category matches.
            return Category(-1)
        }
    }
}
