/*
 * Lets the user add a new expense or income entry, or edit one passed in through intent extras,
 * with a custom keypad that builds the amount as text in mBinding.sum. Each key press goes from
 * KeyPadHandler to handleKeyDown, which first asks shouldHandle and checkMaxLength whether the key
 * fits the length limits. It allows one pending + or - that evaluateExpression folds into a single
 * number. The category grid and the expense/income picker set mCategory and store the last choice
 * per type in the "expenses" preferences, and the date dialog sets mDate. On the done key,
 * addExpense validates the amount, adds or updates the row through DBManager, returns the entry as
 * the result and finishes.
 */
package expense.tracker.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.KeyPad
import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.database.DBManager
import expense.tracker.databinding.ActivityAddExpenseBinding
import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

import org.puder.highlight.HighlightManager

/**
 * Registers itself as the date dialog's listener, so picking a date calls onDateSet on this
 * activity.
 */
class AddExpenseActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    lateinit var mBinding: ActivityAddExpenseBinding
    lateinit var mCommentEditText: EditText
    lateinit var mCommentDialog: Dialog
    lateinit var mSP: SharedPreferences

    /**
     * In a plain amount, a digit is accepted only while the text is shorter than MAX_LENGTH.
     * MAX_DECIMAL caps the digits after a point in either operand.
     */
    var MAX_LENGTH: Int = 6
    var MAX_DECIMAL: Int = 2

    lateinit var mCategory: Category

    lateinit var mCategoryAdapter: CatAdapter

    /**
     * Starts at the moment the screen opens and is replaced by onDateSet; it is saved as the
     * entry's date.
     */
    var mDate: Long = System.currentTimeMillis()

    var mDatePickerDialog: DatePickerDialog? = null

    /**
     * Null or empty means a new entry gets a random UUID; any other value makes addExpense update
     * that row.
     */
    var mExpenseId: String? = ""

    /**
     * Holds the picker index (0 for expense, 1 for income), which showCategories, newCategory and
     * addExpense compare with Expense.TYPE_EXPENSE.
     */
    var mInputType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before inflation so the inflated views pick it up.
        setTheme(R.style.DarkTheme)
        mBinding = ActivityAddExpenseBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        init()
    }

    private fun init() {
        updateTitleBar()

        // The handler keeps a reference to this activity and forwards every key code to
        // handleKeyDown.
        val handler = KeyPadHandler(this)

        mBinding.keyboard.keypad.setKeyPadListener(handler)
        val calendar: Calendar = Calendar.getInstance()

        mSP = getSharedPreferences("expenses", MODE_PRIVATE)

        //pick current category id from shared preference
        mCategory = MainActivity.getCategory(mSP.getInt("expense_category", 0), mInputType)
        // An icon of -1 means the image comes from the built-in icon lists, indexed by iconList
        // and iconIndex.
        if (mCategory.icon != -1) {
            mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage).setImageResource(mCategory.icon)
        } else {
            mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage).setImageResource(Category.allLists[mCategory.iconList][mCategory.iconIndex])
        }

        mCategoryAdapter = CatAdapter()
        // Must be set before the grid creates its first holder, because onCreateViewHolder
        // inflates through this lateinit context.
        mCategoryAdapter.context = this


        // Built once with today's date; the chosen date comes back through onDateSet.
        mDatePickerDialog = DatePickerDialog(
            this,
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )


        mBinding.categories.layoutManager = GridLayoutManager(this, 4)

        // The grid always starts with expense categories; showCategories swaps them when the type
        // changes.
        mCategoryAdapter.mCategories.addAll(MainActivity.mCategories)

        mBinding.categories.adapter = mCategoryAdapter
        mCategoryAdapter.notifyDataSetChanged()
        // Shows today as day and short month, for example "05/Mar", until onDateSet puts the year
        // in this field.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd/MMM")
        mBinding.keyboard.date.text = dateFormat.format(calendar.time)

        mBinding.comments.setOnClickListener {
            showCommentPrompt()
        }
        // Runs last, so an entry being edited overrides the default type, category, amount and
        // date set above.
        checkForEditing()

        //HighlightManager tip for the title
        HighlightManager(this).addView(R.id.title_holder)
            .setTitle(R.string.tip5_title)
            .setDescriptionId(R.string.tip5)
    }


    /**
     * The back arrow closes the screen without saving, and tapping the title opens the
     * expense/income picker.
     */
    fun updateTitleBar() {
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.downIndicator.visibility = View.VISIBLE

        mBinding.topBar.actionBack.setOnClickListener {
            finish()
        }

        mBinding.topBar.titleText.text = getString(R.string.add_expense)

        mBinding.topBar.titleHolder.setOnClickListener {
            showInputTypePicker()
        }

    }

    /**
     * showCategories has to run first because it reloads mCategory from the stored id for the new
     * type. newCategory then writes that id back and refreshes the selected icon, which
     * showCategories does not do.
     */
    fun showInputTypePicker() {
        val titles = arrayOf<CharSequence>(getString(R.string.add_expense), getString(R.string.add_income))

        MaterialAlertDialogBuilder(this)
            .setSingleChoiceItems(titles, mInputType) { di, which ->
                mInputType = which
                showCategories(which)
                newCategory(mCategory)
                di.dismiss()
            }
            .show();
    }

    /**
     * Callers set mInputType to type beforehand, because getCategory receives mInputType rather
     * than type. The adapter list is cleared and refilled, so the grid only ever holds one type's
     * categories.
     */
    fun showCategories(type: Int) {
        if (type == Expense.TYPE_EXPENSE) {
            mBinding.topBar.titleText.text = getString(R.string.add_expense)
            mCategoryAdapter.mCategories.clear()
            mCategoryAdapter.mCategories.addAll(MainActivity.mCategories)
            mBinding.categories.adapter = mCategoryAdapter
            mCategoryAdapter.notifyDataSetChanged()

            mCategory = MainActivity.getCategory(mSP.getInt("expense_category", 0), mInputType)


        } else {
            mBinding.topBar.titleText.text = getString(R.string.add_income)

            mCategoryAdapter.mCategories.clear()
            mCategoryAdapter.mCategories.addAll(MainActivity.mIncomeCategories)
            mBinding.categories.adapter = mCategoryAdapter
            mCategoryAdapter.notifyDataSetChanged()

            mCategory = MainActivity.getCategory(mSP.getInt("income_category", 0), mInputType)


        }
    }

    /**
     * A new EditText is built on every call, pre-filled with the current comment. Both the
     * keyboard's Done action and the OK button copy its text into the comments view.
     */
    fun showCommentPrompt() {
        mCommentEditText = EditText(this)
        mCommentEditText.setText(mBinding.comments.text)
        mCommentEditText.setSingleLine(true)
        mCommentEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        mCommentEditText.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mBinding.comments.text = mCommentEditText.text
                hideKeyboard(this)

                // Keeping the dialog in a field lets this listener, created before the dialog
                // exists, dismiss it.
                mCommentDialog.dismiss()
                handled = true
            }
            handled
        }

        val alertLayout = LinearLayout(this)
        alertLayout.addView(mCommentEditText)
        mCommentEditText.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(30, 0, 30, 0)
        }
        val dialog = MaterialAlertDialogBuilder(this)
        dialog.setTitle(R.string.comments_title)
            .setView(alertLayout)
            .setPositiveButton(android.R.string.ok) { di, what ->
                mBinding.comments.text = mCommentEditText.text
                hideKeyboard(this)
            }
        mCommentDialog = dialog.create()
        // Asks for the soft keyboard to open together with the dialog, so the user can type at
        // once.
        mCommentDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        mCommentEditText.requestFocus()
        mCommentDialog.show()
    }

    /**
     * Uses the comment field's window token, not the activity argument's, so it only works after
     * showCommentPrompt has set the lateinit mCommentEditText.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mCommentEditText.windowToken, 0)
    }

    fun checkForEditing() {
        mExpenseId = intent.getStringExtra("id")
        if (!TextUtils.isEmpty(mExpenseId)) {
            // "0.##" drops needless decimals, so an amount of 12.0 shows as "12" and 12.5 as
            // "12.5".
            val formatter = DecimalFormat("0.##")
            val sum = intent.getDoubleExtra("amount", 0.0)
            mBinding.sum.setText(formatter.format(sum))

            mBinding.comments.text = intent.getStringExtra("comments")

            val date = intent.getLongExtra("date", 0L)

            val catid = intent.getIntExtra("catids", 0)

            mInputType = intent.getIntExtra("type", 0)

            // The category list must be switched to the entry's type before its category is
            // resolved, because getCategory takes the input type. It also sets the add title, so
            // the update title is set after it.
            showCategories(mInputType)
            mBinding.topBar.titleText.text = getString(R.string.update_expense)

            val category = MainActivity.getCategory(catid, mInputType)
            mCategory = category

            if (category.icon == -1) {
                mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage).setImageResource(Category.allLists[category.iconList][category.iconIndex])
            } else {
                mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage).setImageResource(category.icon)
            }

            var cal = Calendar.getInstance()
            cal.setTimeInMillis(date)
            // Goes through onDateSet with no picker view, so the label and mDate follow the same
            // rules as a date picked by hand.
            onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        }
    }

    /**
     * A rejected key calls vibrate and leaves the text unchanged. The text "0" acts as an empty
     * amount: a digit, point or operator replaces it instead of being appended, so "0" followed by
     * 5 gives "5".
     */
    fun handleKeyDown(keyEvent: Int) {
        if (!shouldHandle(keyEvent)) {
            vibrate()
            return
        }
        var text = ""
        when (keyEvent) {
            KeyPad.KEY_BACKSPACE -> {
                if (mBinding.sum.text.length > 0) {
                    mBinding.sum.text = mBinding.sum.text.subSequence(0, mBinding.sum.text.length - 1).toString()
                }
                // An empty amount is shown as "0" again, so the replace rule above still holds.
                if (mBinding.sum.text.length == 0) {
                    mBinding.sum.text = "0"
                }
            }

            KeyPad.KEY_DONE -> {
                addExpense()
            }

            KeyPad.KEY_POINT -> {
                // On "0" the point yields "." alone, which evaluateExpression turns into an empty
                // string, so isValid rejects it.
                if (!TextUtils.equals(mBinding.sum.text, "0")) {
                    text = mBinding.sum.text.toString()
                }
                text = text + '.'
                mBinding.sum.text = text
            }

            KeyPad.KEY_PLUS -> {
                // A second operator first folds the pending expression. "12+3" followed by minus
                // becomes "15-", and "12+" followed by minus becomes "12-", because an empty
                // second operand yields the first.
                if (mBinding.sum.text.contains("+") || mBinding.sum.text.contains("-")) {
                    mBinding.sum.text = evaluateExpression(mBinding.sum.text.toString()) + '+'
                } else {
                    if (!TextUtils.equals(mBinding.sum.text, "0")) {
                        text = mBinding.sum.text.toString()
                    }
                    text = text + '+'
                    mBinding.sum.text = text
                }
            }

            KeyPad.KEY_MINUS -> {
                if (mBinding.sum.text.contains("+") || mBinding.sum.text.contains("-")) {
                    mBinding.sum.text = evaluateExpression(mBinding.sum.text.toString()) + '-'
                } else {
                    if (!TextUtils.equals(mBinding.sum.text, "0")) {
                        text = mBinding.sum.text.toString()
                    }
                    text = text + '-'
                    mBinding.sum.text = text
                }
            }

            KeyPad.KEY_DATE -> {
                mDatePickerDialog?.show()
            }

            else -> {

                if (!TextUtils.equals(mBinding.sum.text, "0")) {
                    text = mBinding.sum.text.toString()
                }
                // The key code is appended as its decimal text, so the digit keys 0..9 add that
                // digit.
                text = text + keyEvent
                mBinding.sum.text = text
            }
        }


    }

    /**
     * Digits are limited per operand: after an operator checkMaxLength decides. In a plain amount,
     * "12.34" rejects a further digit because two decimals are already there, and "123456" rejects
     * one because it has reached MAX_LENGTH. A point is allowed when there is none yet, or when
     * the second operand can take one. Operators are refused while the amount is "0".
     */
    fun shouldHandle(keyEvent: Int): Boolean {
        if (keyEvent in 0..9) {
            if ((mBinding.sum.text.contains("+"))) {
                return checkMaxLength("+", keyEvent)
            } else if (mBinding.sum.text.contains("-")) {
                return checkMaxLength("-", keyEvent)
            } else if (mBinding.sum.text.contains(".")) {
                if (mBinding.sum.text.split(".")[1].length < MAX_DECIMAL) {
                    return true
                } else {
                    return false
                }
            } else {
                if (mBinding.sum.text.length < MAX_LENGTH) {
                    return true
                } else {
                    return false
                }
            }
        } else if (keyEvent == KeyPad.KEY_POINT) {
            var handle = true
            if (mBinding.sum.text.contains(".")) {
                handle = if (mBinding.sum.text.contains("+")) checkMaxLength("+", keyEvent) else false
                if (mBinding.sum.text.contains("-")) {
                    return checkMaxLength("-", keyEvent)
                }
            }
            return handle
        } else if (keyEvent == KeyPad.KEY_MINUS || keyEvent == KeyPad.KEY_PLUS) {
            if (TextUtils.equals(mBinding.sum.text, "0")) {
                return false
            }
        }
        return true
    }

    /**
     * Only called when the text contains splitId, so the split normally has two parts. The answer
     * is then decided by the second operand alone, because lengthOfFirst stays false. For example,
     * "5+3" accepts a point, "5+3.2" rejects another point, and "5+3.25" rejects a digit.
     */
    fun checkMaxLength(splitId: String, keyEvent: Int): Boolean {
        var text = mBinding.sum.text
        var lengthOfFirst = false
        var lengthOfSecond = false
        var args = text.split(splitId)
        if (args.size == 1) {
            Utils.log("first arg : " + args[0])
            if (args[0].contains(".")) {
                var decimaldigits: String = args[0].split(".")[1]
                lengthOfFirst = decimaldigits.length < MAX_DECIMAL
            } else {
                lengthOfFirst = args[0].length <= MAX_LENGTH
            }
        }
        if (args.size == 2) {
            Utils.log("second arg : " + args[1])
            if (args[1].contains(".")) {
                var decimaldigits: String = args[1].split(".")[1]
                lengthOfSecond = keyEvent != KeyPad.KEY_POINT && decimaldigits.length < MAX_DECIMAL
            } else {
                lengthOfSecond = keyEvent == KeyPad.KEY_POINT || args[1].length <= MAX_LENGTH
            }
            if (lengthOfSecond) {
                return true
            }
        }

        return lengthOfFirst
    }

    /**
     * Handles at most one operator. "2.5+1.5" adds to 4.0, which becomes "4.0", then "4.", then
     * "4". Subtraction keeps the magnitude: "3-5" gives -2.0, which is flipped to "2.0" and then
     * "2".
     */
    fun evaluateExpression(expression: String): String {
        var result = expression
        if (result.contains("+")) {
            val args = result.split("+")
            val first = args[0]
            val second = args[1]
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                // Operands are parsed as Float, so values with many digits can lose precision
                // before being stored as Double. A bare point counts as 0.
                val firstVal = first.toFloatOrNull() ?: 0f
                val secondVal = second.toFloatOrNull() ?: 0f
                result = (firstVal + secondVal).toString()
            } else {
                result = first
            }
        } else if (result.contains("-")) {
            val args = result.split("-")
            val first = args[0]
            val second = args[1]
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                val firstVal = first.toFloatOrNull() ?: 0f
                val secondVal = second.toFloatOrNull() ?: 0f
                result = (firstVal - secondVal).toString()
                if (result.toFloat() < 0) {
                    result = (result.toFloat() * -1).toString()
                }
            } else {
                result = first
            }
        }

        // Zeros are trimmed only when there is a point, so a whole number such as "100" keeps its
        // zeros.
        if (result.contains('.')) result = result.trimEnd('0')
        result = result.trimEnd('.')
        return result
    }

    /**
     * The entry is only built and saved when the evaluated amount passes isValid; otherwise a
     * toast is shown and the screen stays open.
     */
    fun addExpense() {
        val sum = evaluateExpression(mBinding.sum.text.toString())

        val entry = Expense()

        if (isValid(sum)) {
            entry.date = mDate
            entry.amount = sum.toDouble()
            entry.comments = mBinding.comments.text.toString()
            entry.categoryIds = mCategory.id
            entry.type = mInputType


            val db = DBManager(this)

            val result = Intent()

            if (TextUtils.isEmpty(mExpenseId)) {
                entry.id = UUID.randomUUID().toString()
                db.addExpense(entry)

                if (mInputType == Expense.TYPE_EXPENSE) Toast.makeText(
                    this@AddExpenseActivity,
                    R.string.expense_added,
                    Toast.LENGTH_SHORT
                ).show() else Toast.makeText(
                    this@AddExpenseActivity,
                    R.string.income_added,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                entry.id = mExpenseId!!
                db.updateExpense(entry)

                if (mInputType == Expense.TYPE_EXPENSE) Toast.makeText(
                    this@AddExpenseActivity,
                    R.string.expense_updated,
                    Toast.LENGTH_SHORT
                ).show() else Toast.makeText(
                    this@AddExpenseActivity,
                    R.string.income_updated,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The caller receives the saved entry as a bundle plus a "backupneeded" flag.
            result.putExtras(entry.toBundle())
            result.putExtra("backupneeded", true)
            setResult(Activity.RESULT_OK, result)


            //remember when an entry was last saved
            mSP.edit().putLong("added", System.currentTimeMillis()).commit()
            finish()

        } else {
            Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Accepts any text that parses as a Double other than zero. "0", "" and "" produced from a
     * lone point are all refused.
     */
    fun isValid(amount: String): Boolean {
        var isValid = false

        if (!TextUtils.isEmpty(amount)) {
            try {
                val value = amount.toDouble()
                if (value != 0.0) {
                    isValid = true
                }
            } catch (ex: NumberFormatException) {
                isValid = false
            }
        } else {
            isValid = false
        }
        return isValid
    }

    /**
     * Forwards each key code from the keypad to the activity it was given.
     */
    class KeyPadHandler(val activity: AddExpenseActivity) : KeyPad.KeypadListener {
        override fun onKeyDown(keyEvent: Int) {
            if (activity != null) {
                activity.handleKeyDown(keyEvent)
            }

        }
    }

    fun vibrate() {

    }

    /**
     * Being an inner class lets it read the activity's mCategory, so the selected category gets
     * the darker circle.
     */
    inner class CatAdapter : RecyclerView.Adapter<MyViewHolder>() {
        lateinit var context: AddExpenseActivity
        var mCategories: ArrayList<Category> = ArrayList()

        override fun getItemCount(): Int {
            return mCategories.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val category = mCategories[position]
            holder.mName.text = category.name
            if (category.icon != -1) {
                holder.mIcon.setImageResource(category.icon)
            } else {
                holder.mIcon.setImageResource(Category.allLists[category.iconList][category.iconIndex])
            }
            // Both views carry the Category as their tag, so the shared click listener in
            // onCreateViewHolder knows which item was tapped.
            holder.mIcon.tag = mCategories[position]
            holder.mRoot.tag = mCategories[position]

            if (this@AddExpenseActivity.mCategory.id == category.id) {
                holder.mIcon.setBackgroundResource(R.drawable.circle_medium_gray)
            } else {
                holder.mIcon.setBackgroundResource(R.drawable.circle_light_gray)

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = context.layoutInflater.inflate(R.layout.category_item, null)
            val holder = MyViewHolder(view)
            val listener = View.OnClickListener {
                context.newCategory(it.tag as Category)
                // Redraws every item so the highlight moves from the old selection to the new one.
                notifyDataSetChanged()
            }

            holder.mIcon.setOnClickListener(listener)
            holder.mRoot.setOnClickListener(listener)
            return holder
        }

    }

    /**
     * Holds the root, icon and name views of one category_item so they are looked up once per
     * holder.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRoot: View = itemView.findViewById(R.id.cat_root)
        var mIcon: ImageView = itemView.findViewById(R.id.cat_icon)
        var mName: TextView = itemView.findViewById(R.id.cat_name)
    }

    /**
     * Saves the id under the key for the current type, so the next visit to this screen starts
     * with the same category for that type. commit writes synchronously.
     */
    fun newCategory(cat: Category) {
        if (mInputType == Expense.TYPE_EXPENSE) {
            mSP.edit().putInt("expense_category", cat.id).commit()
        } else {
            mSP.edit().putInt("income_category", cat.id).commit()
        }
        mCategory = cat

        if (mCategory.icon != -1) {
            mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage).setImageResource(cat.icon)
        } else {
            mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage)
                .setImageResource(Category.allLists[mCategory.iconList][mCategory.iconIndex])
        }

        mBinding.selectedCategory.playAnimation()
    }

    /**
     * Today's date shows the default picker label, and any other date shows as day and short
     * month. The date field shows the year in both cases. mDate takes the chosen day, month and
     * year but keeps the current time of day from Calendar.getInstance; the month is zero-based as
     * in Calendar.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd/MMM")

        // Only today's date shows the default label.
        if ((calendar.get(Calendar.YEAR) == year) && (calendar.get(Calendar.MONTH) == month) && (calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth)) {
            mBinding.keyboard.datePicker.text = getString(R.string.date_picker)
            mBinding.keyboard.date.text = year.toString()
        } else {
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            mBinding.keyboard.datePicker.text = dateFormat.format(calendar.time)
            mBinding.keyboard.date.text = year.toString()
        }

        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        mDate = calendar.timeInMillis
    }
}
