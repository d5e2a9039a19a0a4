/*
 * Shows a pie chart and a ranked list of per-category expense totals for one time range, which
 * starts from the intent extras. The bottom sheet, or the custom range dialog it opens, can change
 * that range later. Every change sets mFrom, mTo and mFilterType and then reruns the same chain.
 * loadExpenses fills totals on the shared MainActivity.mCategories objects. setData reads those
 * totals, builds the slices and gives each category a colorCode. loadIndividualCategory then reads
 * both totals and colors to build the bars. For that reason filterResults must run before setData,
 * and setData before loadIndividualCategory. Custom range picks wait in the temp fields until
 * Apply accepts them.
 */
package expense.tracker.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.R
import expense.tracker.database.DBManager
import expense.tracker.databinding.ActivityReportsBinding
import expense.tracker.databinding.BottomExportRangeBinding
import expense.tracker.databinding.ExpensesListItemBinding
import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Date

class ReportsActivity : AppCompatActivity() {
    lateinit var mBinding: ActivityReportsBinding
    lateinit var mLabelFont: Typeface
    /**
     * Palette shared by the pie slices and the category bars; setData fills it and hands out its
     * entries in order.
     */
    val colors = ArrayList<Int>()
    /**
     * Active range kind: 0 current month, 1 previous month, 2 current year, 3 custom range;
     * updateDurationDisplay picks the title format from it.
     */
    var mFilterType = 0
    /**
     * Bounds of the shown range in epoch milliseconds, passed to loadExpenses; both default to 0
     * when the intent lacks the extras.
     */
    var mFrom: Long = 0
    var mTo: Long = 0

    lateinit var mFilterFromListener: DatePickerDialog.OnDateSetListener
    lateinit var mFilterToListener: DatePickerDialog.OnDateSetListener
    /**
     * Pending picks of the custom range dialog; they reach mFrom and mTo only when Apply accepts
     * them, so closing the dialog leaves the active range as it was.
     */
    var mFromTemp: Long = 0
    var mToTemp: Long = 0
    var mDatePickerDialog: DatePickerDialog? = null

    /**
     * Set by showFilterRangeDialog so the date listeners can write the picked day into the open
     * dialog; the listeners rely on that dialog having been built first.
     */
    lateinit var mFilterFromText: TextView
    lateinit var mFilterToText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(R.style.DarkTheme)

        mBinding = ActivityReportsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        init()
    }

    fun init() {
        mLabelFont = Typeface.createFromAsset(
            resources.assets, "GT-Walsheim-Regular.otf"
        )

        mBinding.topBar.downIndicator.visibility = View.VISIBLE
        mBinding.topBar.titleHolder.setOnClickListener {
            showDisplayRangePicker()
        }
        mBinding.month.typeface = Typeface.createFromAsset(resources.assets, "Aller_Bd.ttf")

        mFilterType = intent.getIntExtra("filter", 0)
        mFrom = intent.getLongExtra("from", 0)
        mTo = intent.getLongExtra("to", 0)

        // updateTopBar sets a fixed title, and updateDurationDisplay then replaces it with the
        // range for filter types 0 to 3.
        updateTopBar()
        updateDurationDisplay()
        setupChart()
        // Order matters: filterResults fills the category totals, setData reads them and assigns
        // each colorCode, and loadIndividualCategory needs both.
        filterResults()
        setData(10, 5f)
        loadIndividualCategory()


        // The listeners are built here but are used only once the custom range dialog opens a date
        // picker.
        mFilterFromListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                mFromTemp = getDateInMillis(year, monthOfYear, dayOfMonth)
                updateDate(mFilterFromText, mFromTemp)
            }

        // Day + 1 relies on Calendar rolling over out-of-range days: picking the last day of a
        // month gives midnight on the first of the next month, and subtracting 1 ms gives
        // 23:59:59.999 on the picked day.
        mFilterToListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                // The range ends at the last millisecond of the picked day.
                mToTemp = getDateInMillis(year, monthOfYear, dayOfMonth + 1) - 1
                updateDate(mFilterToText, mToTemp)
            }
    }

    fun showDisplayRangePicker() {
        val bottomDialog = BottomDialog()
        bottomDialog.mActivity = this
        bottomDialog.show(supportFragmentManager, "TAG")
    }

    /**
     * Returns midnight at the start of the given day in the default time zone; the month is
     * zero-based, as DatePickerDialog supplies it.
     */
    fun getDateInMillis(year: Int, monthOfYear: Int, dayOfMonth: Int): Long {
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = monthOfYear
        c[Calendar.DAY_OF_MONTH] = dayOfMonth
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c.timeInMillis
    }

    /**
     * Shows a two-digit day, a short month name and a four-digit year in the default locale.
     */
    fun updateDate(view: TextView, date: Long) {
        val dateFormatter = SimpleDateFormat(
            "dd MMM yyyy"
        )
        val c = Calendar.getInstance()
        c.timeInMillis = date
        view.text = dateFormatter.format(c.time)
    }

    fun updateTopBar() {
        mBinding.topBar.titleText.text = getString(R.string.reports)
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionBack.setOnClickListener {
            this@ReportsActivity.finish()
        }
        // This second title is the one that stays until updateDurationDisplay overwrites it.
        mBinding.topBar.titleText.text = getString(R.string.expense_details)
    }

    fun updateDurationDisplay() {
        val dateFormatter: SimpleDateFormat = SimpleDateFormat(
            "MMM yyyy"
        )
        val d = Date()
        // Types 0 and 1 show the month and year of mFrom. Types 2 and 3 show "dd-MMM to dd-MMM"
        // plus the year of mFrom. Any other value keeps the current title.
        when (mFilterType) {
            0, 1 -> {
                d.time = mFrom
                mBinding.topBar.titleText.text = dateFormatter.format(d)
            }

            2, 3 -> {
                val sdf: SimpleDateFormat = SimpleDateFormat(
                    "dd-MMM"
                )
                val d1 = Date()
                val instance: Calendar = Calendar.getInstance()
                instance.timeInMillis = mFrom
                d.time = mFrom
                d1.time = mTo
                mBinding.topBar.titleText.text =
                    sdf.format(d) + " to " + sdf.format(d1) + " " + instance[Calendar.YEAR]
                // A current-year filter is stored as type 3 once it has been displayed.
                mFilterType = 3
            }

            else -> {}
        }
    }

    fun filterResults() {
        // The totals live on the shared MainActivity.mCategories objects and are reset to 0 on
        // each call, so a new range does not add onto the previous one.
        val expenses = DBManager(this@ReportsActivity).loadExpenses(mFrom, mTo)
        for (category in MainActivity.mCategories) {
            category.value = 0.0
        }
        for (exp in expenses) {
            // only expenses (type 0) count towards the category totals
            if (exp.type == Expense.TYPE_EXPENSE) {
                // Each amount is added to the category object that getCategory returns, so the
                // totals build up on those shared instances.
                val category = MainActivity.getCategory(exp.categoryIds, exp.type)
                category.value += exp.amount
            }
        }
        // Visibility depends on every loaded entry, including non-expense types, so a range
        // holding only other types still shows the chart holder, with no slices.
        if (expenses.size == 0) {
            mBinding.chartHolderChild.visibility = View.GONE
            mBinding.noEntryDisplay.visibility = View.VISIBLE
        } else {
            mBinding.chartHolderChild.visibility = View.VISIBLE
            mBinding.noEntryDisplay.visibility = View.GONE
        }
    }


    fun setupChart() {
        // Slices show each category's share of the total rather than raw amounts.
        mBinding.chart.setUsePercentValues(true)
        mBinding.chart.getDescription().setEnabled(false)
        // Offsets are left, top, right, bottom; the wider right offset leaves room for the legend,
        // which is drawn outside the pie on the right.
        mBinding.chart.setExtraOffsets(5f, 10f, 35f, 5f)

        mBinding.chart.setDragDecelerationFrictionCoef(0.95f)

        val tf: Typeface = Typeface.createFromAsset(
            resources.assets, "GT-Walsheim-Regular.otf"
        )
        mBinding.chart.setCenterTextTypeface(tf)
        mBinding.chart.setCenterText("Report")

        mBinding.chart.setDrawHoleEnabled(true)
        mBinding.chart.setHoleColor(Color.WHITE)

        mBinding.chart.setTransparentCircleColor(Color.TRANSPARENT)
        mBinding.chart.setTransparentCircleAlpha(110)

        // The hole radius is a percent of the pie's radius, so the slices form a ring.
        mBinding.chart.setHoleRadius(55f)
        mBinding.chart.setTransparentCircleRadius(21f)

        mBinding.chart.setDrawCenterText(true)

        mBinding.chart.setRotationAngle(0f)
        // enable rotation of the chart by touch
        mBinding.chart.setRotationEnabled(true)
        mBinding.chart.setHighlightPerTapEnabled(true)

        // Slices animate in over 1400 ms.
        mBinding.chart.animateY(1400, Easing.EaseInOutQuad)


        val legend: Legend = mBinding.chart.getLegend()
        legend.enabled = true
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.xEntrySpace = 7f
        legend.yEntrySpace = 0f
        legend.yOffset = 0f

        mBinding.chart.setDrawEntryLabels(true)
        mBinding.chart.setEntryLabelColor(Color.DKGRAY)
        mBinding.chart.setEntryLabelTypeface(mLabelFont)
        mBinding.chart.setEntryLabelTextSize(12f)
    }

    /**
     * Builds one slice per category with a positive total, in mCategories order.
     */
    private fun setData(count: Int, range: Float) {
        val entries = ArrayList<PieEntry>()
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS) colors.add(c)
        for (c in ColorTemplate.PASTEL_COLORS) colors.add(c)
        colors.add(ColorTemplate.getHoloBlue())

        // The index restarts at 0 on each call, so the first positive category always takes the
        // first palette color.
        var colorPointer = 0
        for (category in MainActivity.mCategories) {
            if (category.value > 0) {
                entries.add(
                    PieEntry(
                        category.value.toFloat(),
                        category.name,
                        category.icon
                    )
                )
                // Slices take colors from setColors in the same order, so a category's bar color
                // stored here matches its slice.
                category.colorCode = colors.get(colorPointer++)
            }
        }
        val dataSet: PieDataSet =
            PieDataSet(entries, getString(R.string.expense_report))
        dataSet.setDrawIcons(false)
        dataSet.setSliceSpace(3f)
        dataSet.setIconsOffset(
            MPPointF(
                0.0f,
                40f
            )
        )
        dataSet.setSelectionShift(5f)
        dataSet.setColors(colors)

        val data = PieData(dataSet)
        // Values are formatted as percents but setDrawValues(false) hides them; only the
        // category-name entry labels are drawn.
        data.setValueFormatter(PercentFormatter(DecimalFormat()))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.DKGRAY)
        data.setValueTypeface(mLabelFont)
        data.setDrawValues(false)
        mBinding.chart.setData(data)

        // undo all highlights
        mBinding.chart.highlightValues(null)
        mBinding.chart.invalidate()
    }

    fun loadIndividualCategory() {
        // Cleared first so that each applyFilter replaces the rows instead of appending to them.
        mBinding.catHolder.removeAllViews()
        val categories = ArrayList<Category>()
        // The total covers only positive categories, so the percents add up to 100; for totals of
        // 300 and 100 the sum is 400, giving 75% and 25%.
        var total = 0.0
        for (category in MainActivity.mCategories) {
            if (category.value > 0) {
                categories.add(category)
                total += category.value
            }
        }
        // Sorted from largest to smallest, so the first row holds the biggest total.
        val list = categories.sortedWith(compareByDescending({ it.value }))


        for (category in list) {
            val percent = (category.value / total)
            category.percentValue = (percent * 100).toFloat()
        }
        // the largest category sets the scale of every progress bar
        var max = 0
        // Shows up to two decimals and drops trailing zeros: 33.333 gives "33.33" and 25.0 gives
        // "25".
        val df2 = DecimalFormat("###.##")
        for (one in list) {
            // The first row sets the bar maximum; with a maximum of 300, a row of 100 fills one
            // third of its bar. toInt drops any fractional part.
            if (max == 0) max = one.value.toInt()
            val binding = ExpensesListItemBinding.inflate(
                layoutInflater
            )
            binding.catNameGraph.text = one.name + " - " + df2.format(one.percentValue) + "%"
            binding.catTotalGraph.text = one.value.toString()
            // An icon of -1 means the drawable is looked up in Category.allLists by iconList and
            // iconIndex.
            if (one.icon != -1) binding.catIconGraph.setImageResource(one.icon) else binding.catIconGraph.setImageResource(
                Category.allLists.get(one.iconList).get(one.iconIndex)
            )
            binding.progressBarGraph.max = max
            binding.progressBarGraph.progress = one.value.toInt()
            binding.progressBarGraph.setProgressColors(
                resources.getColor(R.color.light_gray), one.colorCode
            );
            mBinding.catHolder.addView(binding.root)
        }
    }

    fun updateFilterTime(code: Int) {
        // Presets are computed from the current time in the default time zone, and each one ends
        // at the last millisecond of its final day.
        val today = Calendar.getInstance()
        when (code) {
            // Current month: from the first day at 00:00:00.000 to the last day at 23:59:59.999;
            // getActualMaximum gives 28 to 31 depending on the month.
            0 -> {
                today.set(DAY_OF_MONTH, 1)
                today[HOUR_OF_DAY] = 0
                today[MINUTE] = 0
                today[SECOND] = 0
                today[MILLISECOND] = 0
                val maxDays = today.getActualMaximum(DAY_OF_MONTH)
                mFrom = today.timeInMillis
                today[DAY_OF_MONTH] = maxDays
                today[HOUR_OF_DAY] = today.getActualMaximum(HOUR_OF_DAY)
                today[MINUTE] = today.getActualMaximum(MINUTE)
                today[SECOND] = today.getActualMaximum(SECOND)
                today[MILLISECOND] = today.getActualMaximum(MILLISECOND)
                mTo = today.timeInMillis
            }

            1 -> {
                // Steps back a month first; from January this lands in December of the prior year.
                // A day that is too large for the earlier month is clamped, then replaced by 1
                // anyway.
                today.add(MONTH, -1)
                today.set(DAY_OF_MONTH, 1)
                today[HOUR_OF_DAY] = 0
                today[MINUTE] = 0
                today[SECOND] = 0
                today[MILLISECOND] = 0
                val maxDaysPrev = today.getActualMaximum(DAY_OF_MONTH)
                mFrom = today.timeInMillis
                today[DAY_OF_MONTH] = maxDaysPrev
                today[HOUR_OF_DAY] = today.getActualMaximum(HOUR_OF_DAY)
                today[MINUTE] = today.getActualMaximum(MINUTE)
                today[SECOND] = today.getActualMaximum(SECOND)
                today[MILLISECOND] = today.getActualMaximum(MILLISECOND)
                mTo = today.timeInMillis
            }

            2 -> {
                // Current year: starts January 1 at midnight. Moving to December before reading
                // the DAY_OF_YEAR maximum gives 365 or 366. Setting DAY_OF_YEAR to that lands on
                // December 31 at 23:59:59.999.
                today.set(Calendar.MONTH, Calendar.JANUARY)
                today.set(Calendar.DATE, 1)
                today[HOUR_OF_DAY] = 0
                today[MINUTE] = 0
                today[SECOND] = 0
                today[MILLISECOND] = 0
                mFrom = today.timeInMillis
                today.set(Calendar.MONTH, Calendar.DECEMBER)
                val daysInYear = today.getActualMaximum(DAY_OF_YEAR)
                today[HOUR_OF_DAY] = today.getActualMaximum(HOUR_OF_DAY)
                today[MINUTE] = today.getActualMaximum(MINUTE)
                today[SECOND] = today.getActualMaximum(SECOND)
                today[MILLISECOND] = today.getActualMaximum(MILLISECOND)
                today.set(Calendar.MONTH, Calendar.DECEMBER)
                today[DAY_OF_YEAR] = daysInYear
                mTo = today.timeInMillis
            }
        }
        // Codes other than 0 to 2 leave the range unchanged but still store the code.
        mFilterType = code
    }

    fun applyFilter() {
        // Same order as in init: totals, then slices and colors, then rows, then the title.
        filterResults()
        setData(10, 5f)
        loadIndividualCategory()
        updateDurationDisplay()
    }

    private fun showFilterRangeDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val fileBinding = BottomExportRangeBinding.inflate(layoutInflater)
        val sdf = SimpleDateFormat(
            "dd MMM yyyy"
        )
        val c = Calendar.getInstance()
        c.timeInMillis = mFrom
        // The dialog opens on the active range; the temps are copied so that unchanged fields keep
        // it.
        mFromTemp = mFrom
        fileBinding.fileExportFrom.text = sdf.format(c.time)
        mFilterFromText = fileBinding.fileExportFrom
        c.timeInMillis = mTo
        mToTemp = mTo
        mFilterToText = fileBinding.fileExportTo
        fileBinding.fileExportTo.text = sdf.format(c.time)
        fileBinding.exportButton.text = getString(R.string.apply)

        fileBinding.fileFilterTitle.text = getString(R.string.date_range)

        fileBinding.fileExportFrom.setOnClickListener { startFilterDatePicker(mFromTemp, mFilterFromListener) }
        fileBinding.fileExportTo.setOnClickListener { startFilterDatePicker(mToTemp, mFilterToListener) }

        builder.setView(fileBinding.root)
        val dialog = builder.create()
        // The dialog is dismissed before the check, so an invalid range closes it with only a
        // toast and keeps the old range.
        fileBinding.exportButton.setOnClickListener {
            dialog.dismiss()
            // The end must be later than the start; picking the same day for both gives that one
            // day.
            if (mToTemp > mFromTemp) {
                mFrom = mFromTemp
                mTo = mToTemp
                // Type 3 makes updateDurationDisplay show the day-to-day title.
                mFilterType = 3
                applyFilter()
            } else {
                Toast.makeText(this@ReportsActivity, R.string.date_invalid, Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * Opens the picker on the day of preset; the listener passed in decides whether the pick
     * becomes the start or the end.
     */
    fun startFilterDatePicker(preset: Long, listener: DatePickerDialog.OnDateSetListener) {
        val c = Calendar.getInstance()
        c.timeInMillis = preset
        mDatePickerDialog = DatePickerDialog(
            this,
            listener,
            c[Calendar.YEAR],
            c[Calendar.MONTH],
            c[Calendar.DAY_OF_MONTH]
        )
        mDatePickerDialog!!.show()
    }

    /**
     * Sheet of range choices that acts only through mActivity, which showDisplayRangePicker sets
     * right after construction; the ?. calls make each option skip the activity when it is null.
     */
    class BottomDialog : BottomSheetDialogFragment() {
        var mActivity: ReportsActivity? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Inflate the layout and init view objects
            val view = inflater.inflate(R.layout.bottom_date_range, container, false)
            view.findViewById<View>(R.id.curr_month).setOnClickListener {
                // updateFilterTime stores the same code again; applyFilter then reloads everything
                // for the new range.
                mActivity?.mFilterType = 0
                mActivity?.updateFilterTime(0)
                mActivity?.applyFilter()
                dialog?.dismiss()
            }

            view.findViewById<View>(R.id.prev_month).setOnClickListener {
                mActivity?.mFilterType = 1
                mActivity?.updateFilterTime(1)
                mActivity?.applyFilter()
                dialog?.dismiss()

            }


            view.findViewById<View>(R.id.curr_year).setOnClickListener {
                mActivity?.mFilterType = 2
                mActivity?.updateFilterTime(2)
                mActivity?.applyFilter()
                dialog?.dismiss()

            }
            // The sheet is closed first, then the activity's dialog opens; a nested class may call
            // the outer private method.
            view.findViewById<View>(R.id.date_range).setOnClickListener {
                dialog?.dismiss()
                mActivity?.showFilterRangeDialog()
            }

            return view
        }

        @SuppressLint("RestrictedApi")
        override fun setupDialog(dialog: Dialog, style: Int) {
            super.setupDialog(dialog, style)
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
