/*
 * Shows expenses one per page in a swipeable pager, opened on the expense whose id arrives in the
 * launching intent, and lets the user add, edit or delete from there. The pager adapter copies the
 * shared list from MainActivity at start. Added expenses are inserted in date order into both
 * lists. Edits are written back into the shared Expense objects and into pages already on screen
 * through mViewHolder. A delete removes the current page's expense and closes the activity. Each
 * change sets a result intent whose extras (deleted, updated, reload, backupneeded) tell the
 * caller what to refresh.
 */
package expense.tracker.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.database.DBManager
import expense.tracker.databinding.ActivityExpenseDetailsBinding
import expense.tracker.databinding.ExpenseDetailItemBinding
import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ExpenseDetailsActivity : BaseActivity() {

    lateinit var mBinding: ActivityExpenseDetailsBinding
    /**
     * Request codes that tell onActivityResult whether AddExpenseActivity returned from an edit or
     * from a new entry.
     */
    var ACTIVITY_EDIT_EXPENSE = 1
    val ACTIVITY_NEW_EXPENSE = 2
    /**
     * Refers to whatever list MainActivity.mExpenseList held when this activity was created. Its
     * positions must match pager positions, because deleteExpense and editExpense index it with
     * the pager's current item.
     */
    var mExpenseList = MainActivity.mExpenseList
    var mCurrencySymbol = ""
    /**
     * Root views of the pages the pager currently has instantiated, each tagged with its Expense.
     * instantiateItem fills it, destroyItem prunes it, and reloadExpense searches it to refresh a
     * page in place.
     */
    var mViewHolder = ArrayList<View>()
    lateinit var mAdapter : ExpensePagerAdapter
    /**
     * Becomes true once an expense has been added and is never reset, so every later result,
     * including edit and delete results, still asks the caller to reload.
     */
    var mReloadOnReturn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme)
        mBinding = ActivityExpenseDetailsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        init()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun init(){
        mCurrencySymbol = getSharedPreferences("expenses",Context.MODE_PRIVATE).getString("symbol","")!!

        updateTopBar()

        mAdapter = ExpensePagerAdapter()
        // The adapter keeps its own copy; findAddedExpense inserts into both, so the pages stay in
        // step with mExpenseList.
        mAdapter.mExpenseList.addAll(MainActivity.mExpenseList)
        mBinding.expensePager.adapter = mAdapter
        mAdapter.notifyDataSetChanged()

        val eId = intent.getStringExtra("id")
        // Finds the pager position of the requested id. For example, ids [a, b, c] with eId b give
        // 1. An unknown id leaves index at the list size, which ViewPager clamps to the last page.
        var index = 0
        for (i in MainActivity.mExpenseList) {
            if (TextUtils.equals(eId, i.id)) {
                break
            }
            index++
        }
        // Passing false jumps straight to the page instead of animating through the earlier ones.
        mBinding.expensePager.setCurrentItem(index,false)
        var bannerAdHolder = findViewById<ViewGroup>(R.id.ad_holder)
        super.setAdHolder(bannerAdHolder)

        mBinding.addButton.setOnClickListener {
            launchAddExpense()
        }
    }

    fun updateTopBar(){
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionDelete.visibility = View.VISIBLE
        mBinding.topBar.actionEdit.visibility = View.VISIBLE
        mBinding.topBar.actionEdit.setOnClickListener {
            editExpense()
        }
        mBinding.topBar.actionBack.setOnClickListener {
            finish()
        }
        mBinding.topBar.actionDelete.setOnClickListener {
            confirmDelete()
        }
        mBinding.topBar.titleText.text = getString(R.string.expense_details)
    }

    fun launchAddExpense() {
        val i = Intent(this, AddExpenseActivity::class.java)
        startActivityForResult(i,ACTIVITY_NEW_EXPENSE)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ACTIVITY_EDIT_EXPENSE) {
            if (resultCode == Activity.RESULT_OK) {
                var eId: String? = null
                if (data != null) {
                    eId = data.getStringExtra("id")
                }
                reloadExpense(eId)
                // Replaces the result that reloadExpense just set and adds backupneeded. The last
                // setResult before finishing is the one the caller receives.
                var intent = Intent()
                intent.putExtra("backupneeded",true)
                intent.putExtra("updated",eId)
                intent.putExtra("reload",mReloadOnReturn)

                setResult(Activity.RESULT_OK,intent)
            }
        }
        else if (requestCode == ACTIVITY_NEW_EXPENSE) {
            if (resultCode == Activity.RESULT_OK) {
                mReloadOnReturn = true
                // The new expense is read from the returned extras, so data is required here,
                // unlike in the edit branch.
                findAddedExpense(data!!)
                var intent = Intent()
                intent.putExtra("reload",mReloadOnReturn)
                intent.putExtra("backupneeded",true)
                setResult(Activity.RESULT_OK,intent)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetTextI18n")
    fun findAddedExpense(data : Intent) {
        val expense = Expense.fromBundle(data.extras)
        // The date range comes from this activity's own launch intent. When from and to are
        // missing, both default to 0, so only an expense dated exactly 0 passes the check below.
        val fmDate = intent.getLongExtra("from",0)
        val toDate = intent.getLongExtra("to",0)
        Utils.log("from : " + fmDate)
        Utils.log("to : " + toDate)
        Utils.log("date : " + expense.date)
        Utils.log("amount : " + expense.amount)

        if (expense.date < fmDate || expense.date > toDate) {
            Utils.log("outside display range")
            return
        }

        // insert before the first item that is older than the new expense
        var index = 0
        // Example: with list dates [300, 200, 100] and a new date of 250, the loop stops at 200
        // and gives index 1. An equal date is placed after the existing entries, so 200 gives
        // index 2.
        for (item in mExpenseList) {
            if (expense.date > item.date) {
                break
            }
            index++
        }
        mExpenseList.add(index,expense)
        mAdapter.mExpenseList.add(index,expense)
        Utils.log("added to position : " + index + " count : " + mExpenseList.size)
        // Re-setting the adapter makes the pager drop its current pages and build them again. The
        // stale page views are forgotten first, and instantiateItem refills the list.
        mViewHolder.clear()
        mBinding.expensePager.adapter = mAdapter
        mBinding.expensePager.setCurrentItem(index,false)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun reloadExpense(eId: String?) {
        val db = DBManager(this)
        if (!TextUtils.isEmpty(eId)) {
            // loadExpense is only reached with a non-empty id. A null or empty id skips straight
            // to setting the result.
            val expense = db.loadExpense(eId!!)
            Log.d("exp", "amt : " + expense.amount)
            // Fields are copied onto the existing object rather than replacing it. addAll copied
            // references, so the adapter's list holds these same Expense objects and picks up the
            // change.
            for (item in MainActivity.mExpenseList) {
                if (TextUtils.equals(item.id, expense.id)) {
                    item.amount = expense.amount
                    item.categoryIds = expense.categoryIds
                    item.comments = expense.comments
                    item.date = expense.date
                    item.type = expense.type
                }
            }

            // notifyDataSetChanged alone does not redraw pages already built, because
            // PagerAdapter's default getItemPosition reports them as unchanged. Matching page
            // views are therefore rewritten here, found by their Expense tag.
            for (holder in mViewHolder) {
                val e = holder.tag as Expense
                if (TextUtils.equals(e.id, expense.id)) {
                    val df = SimpleDateFormat("dd MMM y")
                    var decimalFormat = DecimalFormat("0.##")
                    val cat = MainActivity.getCategory(expense.categoryIds, expense.type)
                    // An icon of -1 means the image is looked up in Category.allLists by list and
                    // index instead of being used as a direct resource.
                    if (cat.icon == -1) {
                        val i = holder.findViewById<ImageView>(R.id.icon)
                        i.setImageResource(
                            Category.allLists[cat.iconList][cat.iconIndex]
                        )
                    } else {
                        val i = holder.findViewById<ImageView>(R.id.icon)
                        i.setImageResource(cat.icon)
                    }
                    val c = holder.findViewById<TextView>(R.id.cat_name)
                    c.text = cat.name

                    val am = holder.findViewById<TextView>(R.id.amount)
                    am.text = String.format(
                        getString(R.string.amount_format), mCurrencySymbol,
                        decimalFormat.format(expense.amount)
                    )
                    if (expense.type == Expense.TYPE_EXPENSE) {
                        holder.findViewById<TextView>(R.id.type).text =
                            getString(R.string.expenses)
                    } else {
                        holder.findViewById<TextView>(R.id.type).text =
                            getString(R.string.income)
                    }
                    holder.findViewById<TextView>(R.id.date).text = df.format(Date(expense.date))
                    holder.findViewById<TextView>(R.id.memo).text = expense.comments
                    // Re-tagging points later lookups on this view at the freshly loaded object.
                    holder.tag = expense
                }
            }
            mAdapter.notifyDataSetChanged()
        }
        var intent = Intent()
        intent.putExtra("updated",eId)
        intent.putExtra("reload",mReloadOnReturn)
        setResult(Activity.RESULT_OK,intent)
    }

    fun confirmDelete() {
        showMaterialDialog()
    }

    fun deleteExpense() {
        // The pager position indexes mExpenseList directly, which relies on the adapter's list
        // having the same order.
        val e = mExpenseList.get(mBinding.expensePager.currentItem)
        val db = DBManager(this)
        db.deleteExpense(e.id!!)
        MainActivity.mExpenseList.remove(e)
        mExpenseList.remove(e)

        var intent = Intent()
        intent.putExtra("deleted",e.id)
        intent.putExtra("reload",mReloadOnReturn)
        // The adapter's list is left as it is, since the activity finishes right after reporting
        // the deleted id.
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    fun editExpense() {
        val e = mExpenseList.get(mBinding.expensePager.currentItem)
        val intent = Intent(this, AddExpenseActivity::class.java)
        // The whole expense travels as extras. onActivityResult reads the returned id extra and
        // hands it to reloadExpense.
        intent.putExtras(e.toBundle())
        startActivityForResult(intent, ACTIVITY_EDIT_EXPENSE)
    }

    private fun showMaterialDialog() {
        // Only the positive button deletes; cancel just dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.confirm_delete)
            .setMessage(R.string.delete_message)
            .setPositiveButton(R.string.delete) { dialog, which ->
                deleteExpense()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
            }.show()
    }

    inner class ExpensePagerAdapter : PagerAdapter() {

        /**
         * Filled once from MainActivity.mExpenseList in init and grown by findAddedExpense.
         * getCount and page positions come from this list.
         */
        var mExpenseList = ArrayList<Expense>()

        override fun getCount(): Int {
            return mExpenseList.size
        }

        @SuppressLint("SetTextI18n", "SimpleDateFormat")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            Utils.log("instantiate : " + position)
            val expense = mExpenseList.get(position)
            var decimalFormat = DecimalFormat("0.##")
            val binding = ExpenseDetailItemBinding.inflate(layoutInflater)

            var cat = MainActivity.getCategory(expense.categoryIds,expense.type)
            Utils.log("cat " + cat.id)
            // A category id of -1 falls back to the first non-custom category of the matching
            // type. If every category is custom, cat stays as returned.
            if (cat.id == -1) {
                if (expense.type == Expense.TYPE_EXPENSE) {
                    for (item in MainActivity.mCategories) {
                        if (!item.customCategory) {
                            cat = item
                            break
                        }
                    }
                }
                else {
                    for (item in MainActivity.mIncomeCategories) {
                        if (!item.customCategory) {
                            cat = item
                            break
                        }
                    }
                }
            }
            if (cat.icon == -1) {
                binding.icon.setImageResource(
                    Category.allLists[cat.iconList][cat.iconIndex]
                )
            } else {
                binding.icon.setImageResource(cat.icon)
            }
            binding.catName.text = cat.name
            binding.amount.text = String.format(
                getString(R.string.amount_format), mCurrencySymbol,
                decimalFormat.format(expense.amount)
            )
            if (expense.type == Expense.TYPE_EXPENSE) {
                binding.type.text = getString(R.string.expenses)
            } else {
                binding.type.text = getString(R.string.income)
            }
            val df = SimpleDateFormat("dd MMM y")
            binding.date.text = df.format(Date(expense.date))
            binding.memo.text = expense.comments
            container.addView(binding.root,0)
            // The tag lets reloadExpense match this page to an edited expense.
            binding.root.tag = expense

            mViewHolder.add(binding.root)

            // The root view itself is the page key that isViewFromObject compares against.
            return binding.root
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view.equals(`object`)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                container.removeView(`object`)
            }
            // Removal happens whatever the key's type, which keeps mViewHolder limited to live
            // pages.
            mViewHolder.remove(`object`)
        }

    }

    fun setAdHolderVisibility(show : Boolean) {
        // A height of 0 hides the ad holder while it stays in the layout. WRAP_CONTENT lets it
        // size to its ad again.
        if (show) {
            var params = mBinding.adHolder.layoutParams
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mBinding.adHolder.layoutParams = params
        }
        else {
            var params = mBinding.adHolder.layoutParams
            params.height = 0
            mBinding.adHolder.layoutParams = params
        }
    }
}
