/*
 * Shows a date range's expenses and income as a scrolling list, with a summary row of balance,
 * expense total and income total at the top, and reports taps on an entry to a listener. A host
 * passes data in through setExpenses. That call rebuilds the adapter's mixed list: a header
 * placeholder at position 0, then the Expense entries, then ad rows at fixed gaps when
 * mIAPCompleted is false. Totals are recomputed from that adapter list, so they must follow each
 * rebuild. itemDeleted and itemUpdated patch rows in place for quick feedback, and a delete also
 * schedules a full rebuild on the handler created in onAttach.
 */
package expense.tracker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd

import expense.tracker.activity.MainActivity
import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmStatic

class ExpenseFragment : Fragment() {

    /**
     * Read from the arguments bundle that newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set through setClickListener; expenseDetails checks that it is initialized, so taps that
     * come before that call are ignored.
     */
    lateinit var mExpenseClick: ExpenseClickListener
    /**
     * Put into every amount string when a row is bound, so changing it needs only a rebind.
     */
    var mCurrencySymbol: String = "$"
    lateinit var mProgress: ProgressBar
    lateinit var mHandler: Handler

    /**
     * Totals shown by the summary row; only updateBalanceIncome writes them.
     */
    var mExpenseTotal: Double = 0.0
    var mIncomeTotal: Double = 0.0
    var mBalance: Double = 0.0
    /**
     * Range given to setExpenses and passed back to the click listener; onCreateView treats a
     * nonzero mFrom as data already delivered.
     */
    var mFrom: Long = 0
    var mTo: Long = 0
    /**
     * Row kinds returned by getItemViewType, chosen from the runtime class of each adapter item.
     */
    val VIEW_TYPE_SUMMARY: Int = 1
    val VIEW_TYPE_EXPENSE: Int = 2
    val VIEW_TYPE_AD: Int = 3
    val VIEW_TYPE_INHOUSE_AD: Int = 4

    /**
     * Set by setAd; setExpenses checks whether it is initialized to choose between native and
     * in-house ad rows.
     */
    lateinit var mNativeAd: UnifiedNativeAd
    var mAdapter: ExpenseAdapter = ExpenseAdapter()
    lateinit var mList: RecyclerView
    lateinit var mNoEntries: View

    private val mNativeAds = ArrayList<UnifiedNativeAd>()
    /**
     * Source entries without header or ad rows; the adapter list is rebuilt from this list.
     */
    var mExpenseList: ArrayList<Expense> = ArrayList()

    /**
     * While true, no ad rows are inserted and both insertNativeAd and insertCustomAd do nothing.
     */
    var mIAPCompleted = true
    /**
     * mInitialGap is the adapter position of the first ad row, counting the header; each later ad
     * comes mSubsequentGap positions after the one before.
     */
    var mInitialGap = 5
    var mSubsequentGap = 13
    /**
     * A value of 1 makes onCreateView swap the empty-list message for the select-date prompt.
     */
    var mType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    fun setClickListener(clickListener: ExpenseClickListener, currency: String) {
        mCurrencySymbol = currency
        mExpenseClick = clickListener
    }

    /**
     * Amounts read the symbol at bind time, so a full refresh redraws every amount.
     */
    fun updateCurrency(currency: String) {
        mCurrencySymbol = currency
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Once this is set, later rebuilds in setExpenses use native ad rows instead of in-house ones.
     */
    fun setAd(nativeAd: UnifiedNativeAd) {
        mNativeAd = nativeAd
        insertNativeAd()
    }

    /**
     * Rebuilds the adapter list as header, entries and native ad rows. With 30 entries the list
     * has 31 items. The first ad goes in at 5, making 32. The range 18 until 32 step 13 is fixed
     * once, so ads land at 18 and 31, with 12 rows between ads. With 4 entries the list has 5
     * items, which is not above mInitialGap, so no ad is added.
     */
    fun insertNativeAd() {
        if (!mIAPCompleted) {
            mAdapter.mExpenseList.clear()
            if (mExpenseList.size > 0) {
                mAdapter.mExpenseList.addAll(mExpenseList)
                // getItemViewType maps this String placeholder to the summary row.
                mAdapter.mExpenseList.add(0, "dummy")
                if (mAdapter.mExpenseList.size > mInitialGap) {
                    mAdapter.mExpenseList.add(mInitialGap, mNativeAd)

                    for (i in mInitialGap + mSubsequentGap until mAdapter.mExpenseList.size step mSubsequentGap) {
                        mAdapter.mExpenseList.add(i, mNativeAd)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Same placement as insertNativeAd, but each ad row is the Int 1, which getItemViewType maps
     * to the in-house ad row.
     */
    fun insertCustomAd() {
        if (!mIAPCompleted) {
            mAdapter.mExpenseList.clear()
            if (mExpenseList.size > 0) {
                mAdapter.mExpenseList.addAll(mExpenseList)
                mAdapter.mExpenseList.add(0, "dummy")
                if (mAdapter.mExpenseList.size > mInitialGap) {
                    mAdapter.mExpenseList.add(mInitialGap, 1)

                    for (i in mInitialGap + mSubsequentGap until mAdapter.mExpenseList.size step mSubsequentGap) {
                        mAdapter.mExpenseList.add(i, 1)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * When no native ad loads, the list falls back to in-house ad rows.
     */
    fun adFailedToLoad() {
        insertCustomAd()
    }

    /**
     * Entry point for new data. It may run before onCreateView, so view fields are touched only
     * once initialized; onCreateView then applies the empty state and progress visibility itself.
     */
    fun setExpenses(from: Long, to: Long, expenses: ArrayList<Expense>) {
        if (::mProgress.isInitialized) {
            mProgress.visibility = View.GONE
        }
        mFrom = from
        mTo = to
        mExpenseList = expenses
        Utils.log("Expense size : ${expenses.size}")
        if (::mList.isInitialized) {
            mList.adapter = mAdapter
            if (expenses.size == 0) {
                mNoEntries.visibility = View.VISIBLE
            } else {
                mNoEntries.visibility = View.INVISIBLE
            }
        }
        // Without ads the list is just header plus entries; otherwise native ad rows are used once
        // a native ad has been delivered.
        if (mIAPCompleted) {

            mAdapter.mExpenseList.clear()
            mAdapter.mExpenseList.addAll(mExpenseList)
            mAdapter.mExpenseList.add(0, "dummy")
        } else if (::mNativeAd.isInitialized) {
            insertNativeAd()
        } else {
            insertCustomAd()
        }
        // Must run after the rebuild, because totals are summed from the adapter list.
        updateBalanceIncome()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Sums amounts over Expense rows only, skipping the header and ads. For example, income 100
     * and expenses 30 and 20 give income 100, expense 50 and balance 50. Entries of any other type
     * count toward neither total.
     */
    fun updateBalanceIncome() {
        var income: Double = 0.0
        var expense: Double = 0.0
        for (entry in mAdapter.mExpenseList) {
            if (entry is Expense) {
                if (entry.type == Expense.TYPE_EXPENSE) {
                    expense = expense + entry.amount
                } else if (entry.type == Expense.TYPE_INCOME) {
                    income = income + entry.amount
                }
            }
        }
        mIncomeTotal = income
        mBalance = income - expense
        mExpenseTotal = expense
    }

    /**
     * Skips the refresh until onCreateView has set mList.
     */
    fun notifyDataSetChanged() {
        if (::mList.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        // Handler() binds to the calling thread's Looper, here the main thread; itemDeleted posts
        // its delayed rebuild on it.
        mHandler = Handler()
        Utils.log("handler loaded")
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_expense, container, false)
        mList = view.findViewById(R.id.list)
        mProgress = view.findViewById(R.id.progress_bar)
        mList.layoutManager = LinearLayoutManager(activity)
        mList.adapter = mAdapter
        mNoEntries = view.findViewById(R.id.no_entry_display)
        // Applies the empty state for data that arrived before the view existed.
        if (mExpenseList.size == 0) {
            mNoEntries.visibility = View.VISIBLE
        } else {
            mNoEntries.visibility = View.GONE
        }
        if (mType == 1) {
            view.findViewById<TextView>(R.id.no_entries_msg).setText(R.string.select_date)
        }
        // A nonzero mFrom means setExpenses already ran, so the spinner is hidden.
        if (mFrom != 0L) {
            mProgress.visibility = View.GONE
        }
        return view
    }

    /**
     * Collects the Expense rows in display order, leaving out header and ads, and passes them with
     * the tapped entry. The entry is read from the tag that onBindViewHolder stores on the row
     * root.
     */
    fun expenseDetails(view: View) {
        if (::mExpenseClick.isInitialized) {
            val expenses = ArrayList<Expense>()
            for (exp in mAdapter.mExpenseList) {
                if (exp is Expense) {
                    expenses.add(exp)
                }
            }
            mExpenseClick.onItemClick(mFrom, mTo, view.tag as Expense, expenses)
        }
    }

    interface ExpenseClickListener {
        fun onItemClick(from: Long, to: Long, expense: Expense, expenses: ArrayList<Expense>)
    }

    /**
     * Items are mixed: a String header, Expense entries, UnifiedNativeAd objects and Int markers
     * for in-house ads.
     */
    inner class ExpenseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var mExpenseList = ArrayList<Any>()
        /**
         * Positions past the end fall back to the summary type.
         */
        override fun getItemViewType(position: Int): Int {
            if (position < mExpenseList.size) {
                if (mExpenseList[position] is Expense) {
                    return VIEW_TYPE_EXPENSE
                } else if (mExpenseList[position] is Int) {
                    return VIEW_TYPE_INHOUSE_AD
                } else if (mExpenseList[position] is UnifiedNativeAd) {
                    return VIEW_TYPE_AD
                } else {
                    return VIEW_TYPE_SUMMARY
                }
            } else {
                return VIEW_TYPE_SUMMARY
            }
        }

        /**
         * The click handler is attached once per holder; the row tag, reset on each bind, tells
         * expenseDetails which entry was tapped.
         */
        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder

            if (viewType == VIEW_TYPE_EXPENSE) {
                val v = layoutInflater.inflate(R.layout.expense_item, null)
                holder = ExpenseView(v)
                holder.root.setOnClickListener { view -> expenseDetails(view) }
            } else if (viewType == VIEW_TYPE_SUMMARY) {
                val v = layoutInflater.inflate(R.layout.summary_item, null)
                holder = SummaryView(v)
            } else {
                // Every view type other than expense and summary gets the ad item layout.
                val v = layoutInflater.inflate(R.layout.large_custom_ad_item, null)
                holder = CustomAdHolder(v)
            }

            return holder
        }

        override fun getItemCount(): Int {
            return mExpenseList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)

            if (viewType == VIEW_TYPE_SUMMARY) {
                // The pattern 0.## keeps at most two decimals and drops trailing zeros, so 3.0
                // shows as 3 and 12.5 as 12.5.
                val df: DecimalFormat = DecimalFormat("0.##")
                val summaryHolder = holder as SummaryView
                summaryHolder.balance.text =
                        String.format(
                                getString(R.string.amount_format),
                                mCurrencySymbol,
                                df.format(mBalance)
                        )
                summaryHolder.expense.text =
                        String.format(
                                getString(R.string.amount_format),
                                mCurrencySymbol,
                                df.format(mExpenseTotal)
                        )
                summaryHolder.income.text =
                        String.format(
                                getString(R.string.amount_format),
                                mCurrencySymbol,
                                df.format(mIncomeTotal)
                        )
            } else if (viewType == VIEW_TYPE_EXPENSE) {

                val expenseHolder = holder as ExpenseView
                val expObject = mExpenseList[position]
                if (expObject is Expense) {
                    val df: DecimalFormat = DecimalFormat("0.##")
                    // Recycled rows get a fresh tag on each bind, so a tap reports the entry shown
                    // now.
                    expenseHolder.root.tag = expObject
                    expenseHolder.category.text = "${expObject.comments}"
                    expenseHolder.amount1.text =
                            String.format(
                                    getString(R.string.amount_format),
                                    mCurrencySymbol,
                                    df.format(expObject.amount)
                            )
                    expenseHolder.memo.text = expObject.comments
                    val displayFormat = SimpleDateFormat("dd/MMM")
                    expenseHolder.date.text = displayFormat.format(Date(expObject.date))

                    // Looks up the category from the entry's category ids and type; an id of -1
                    // marks no match.
                    var category = MainActivity.getCategory(
                            expObject.categoryIds,
                            expObject.type
                    )

                    // Unknown category: fall back to the first built-in one
                    if (category.id == -1) {
                        if (expObject.type == Expense.TYPE_EXPENSE) {
                            for (cat in MainActivity.mCategories) {
                                if (!cat.customCategory) {
                                    category = cat
                                    break
                                }
                            }
                        } else {
                            for (cat in MainActivity.mIncomeCategories) {
                                if (!cat.customCategory) {
                                    category = cat
                                    break
                                }
                            }
                        }
                    }
                    expenseHolder.category.text = category.name
                    if (expObject.type == Expense.TYPE_EXPENSE) {
                        // An icon of -1 means the image comes from the shared icon lists through
                        // iconList and iconIndex, not from a resource id.
                        if (category.icon == -1) {
                            expenseHolder.icon.setImageResource(
                                    Category.allLists[category.iconList][category.iconIndex]
                            )
                        } else {
                            expenseHolder.icon.setImageResource(category.icon)
                        }

                        // The amount colour follows the entry type: the expense colour here, the
                        // income colour for every other type.
                        expenseHolder.amount1.setTextColor(resources.getColor(R.color.expense_color))
                    } else {
                        if (category.icon == -1) {
                            expenseHolder.icon.setImageResource(
                                    Category.allLists[category.iconList][category.iconIndex]
                            )
                        } else {
                            expenseHolder.icon.setImageResource(category.icon)
                        }

                        expenseHolder.amount1.setTextColor(resources.getColor(R.color.income_color))
                    }
                }
            } else if (viewType == VIEW_TYPE_AD) {

            } else if (viewType == VIEW_TYPE_INHOUSE_AD) {
                val adHolder = holder as CustomAdHolder
                // The listener is reattached on each bind, so recycled ad rows always open the
                // in-house ad.
                adHolder.root.setOnClickListener { launchInHouseAd() }
            }
        }
    }

    /**
     * Looks up the child views once per holder, so binding avoids repeated searches.
     */
    class ExpenseView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val date: TextView = itemView.findViewById(R.id.date)
        val amount1: TextView = itemView.findViewById(R.id.amount1)
        val category: TextView = itemView.findViewById(R.id.category)
        val memo: TextView = itemView.findViewById(R.id.memo)
        val root: View = itemView.findViewById(R.id.root)
    }

    class SummaryView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val income: TextView = itemView.findViewById(R.id.income)
        val balance: TextView = itemView.findViewById(R.id.balance)
        val expense: TextView = itemView.findViewById(R.id.expense)
    }

    class CustomAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.root)
    }

    /**
     * Removes the row at once with an animation and refreshes the summary row at position 0. pos
     * counts adapter positions, header and ads included, so it matches the removed row. Each loop
     * breaks right after its removal, so no iterator moves on over a changed list.
     */
    fun itemDeleted(id: String) {
        var pos = 0
        for (entry in mAdapter.mExpenseList) {
            if (entry is Expense && TextUtils.equals(entry.id, id)) {
                mAdapter.mExpenseList.remove(entry)
                updateBalanceIncome()
                mAdapter.notifyItemChanged(0)
                mAdapter.notifyItemRemoved(pos)

                break
            }
            pos++
        }

        // The entry is also dropped from the source list. After 500 ms setExpenses rebuilds the
        // whole list, so ad rows return to their fixed gaps. Before onAttach there is no handler,
        // so only the adapter list changes.
        if (::mHandler.isInitialized) {
            for (expense in mExpenseList) {
                if (TextUtils.equals(expense.id, id)) {
                    mExpenseList.remove(expense)
                    mHandler.postDelayed(
                            {
                                Utils.log("post delayed")
                                setExpenses(mFrom, mTo, mExpenseList)
                            },
                            500
                    )
                    break
                }
            }
        }
    }

    /**
     * Copies amount, categories, date and comments into the matching adapter entry; id and type
     * stay as they were. The adapter list holds the same Expense references that were added from
     * mExpenseList, so the source list sees the change too.
     */
    fun itemUpdated(exp: Expense) {
        var pos = 0
        Utils.log("trying to find expense")
        for (expense in mAdapter.mExpenseList) {
            if (expense is Expense && TextUtils.equals(expense.id, exp.id)) {
                expense.amount = exp.amount
                Utils.log("amt2 : ${exp.amount}")
                expense.categoryIds = exp.categoryIds
                expense.date = exp.date
                expense.comments = exp.comments
                updateBalanceIncome()
                // Totals changed, so the summary row at position 0 is redrawn along with the
                // edited row.
                mAdapter.notifyItemChanged(0)
                mAdapter.notifyItemChanged(pos)
                break
            }
            pos++
        }
    }

    /**
     * Opens the in-house ad target in any app that handles ACTION_VIEW; if there is none, the
     * exception is only printed.
     */
    fun launchInHouseAd() {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gs.stickit")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Converts with the 160-dpi baseline and truncates the result, so 8 dp at 480 dpi gives 24 px.
     */
    fun convertDpToPixel(dp: Float): Int {
        val densityDpi = activity?.resources?.displayMetrics?.densityDpi
        // The !! throws when the fragment is not attached to an activity.
        return (dp * densityDpi!! / 160f).toInt()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ExpenseFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ExpenseFragment().apply {
                    // Arguments survive when the fragment is recreated, and onCreate reads them
                    // back.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
