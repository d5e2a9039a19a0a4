/*
 * Builds a four-by-four keypad entirely in code and reports each tap as one integer code. The init
 * block walks mRows and makes one horizontal row per array. For each code in a row it calls
 * createKey, which gets the key's text from getLabel and wires its click to mListener. Until
 * setKeyPadListener is called, taps are dropped by the safe call in the click handler.
 */
package expense.tracker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The amount keypad: four rows of keys built in code. A tap sends the key's code to the listener;
 * digits send 0 to 9, the other keys the codes in the companion. Each key carries its code as tag.
 */
class KeyPad(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var mListener: KeypadListener? = null

    /**
     * Keys from top to bottom and left to right; init reads the rows and codes in this order, so
     * moving an entry here moves the key on screen. Each row holds four codes.
     */
    val mRows = arrayOf(
        intArrayOf(7, 8, 9, KEY_BACKSPACE),
        intArrayOf(4, 5, 6, KEY_PLUS),
        intArrayOf(1, 2, 3, KEY_MINUS),
        intArrayOf(KEY_POINT, 0, KEY_DATE, KEY_DONE)
    )

    init {
        orientation = LinearLayout.VERTICAL
        for (row in mRows) {
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            // A height of 0 with weight 1 splits the height evenly among the four rows; each key
            // does the same with its width.
            addView(rowLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            for (code in row) {
                rowLayout.addView(
                    createKey(code),
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                )
            }
        }
    }

    fun createKey(code: Int): TextView {
        val key = TextView(context)
        key.text = getLabel(code)
        key.tag = code
        key.gravity = Gravity.CENTER
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        // 16 dp in pixels; at density 2.0 this gives 32 px of padding above and below the label.
        val padding = (16 * resources.displayMetrics.density).toInt()
        key.setPadding(0, padding, 0, padding)

        // the platform's pressed highlight
        val background = TypedValue()
        // With resolveRefs set to true, resourceId holds the drawable behind the theme attribute,
        // which setBackgroundResource needs.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, background, true)
        key.setBackgroundResource(background.resourceId)

        key.setOnClickListener {
            // With no listener set, the tap is ignored.
            mListener?.onKeyDown(code)
        }
        return key
    }

    /**
     * Any code not listed falls through to its number as text, so digit 7 is labelled "7".
     */
    fun getLabel(code: Int): String {
        return when (code) {
            KEY_BACKSPACE -> context.getString(R.string.key_backspace)
            KEY_DONE -> context.getString(R.string.key_done)
            KEY_DATE -> context.getString(R.string.key_date)
            KEY_PLUS -> "+"
            KEY_MINUS -> "-"
            KEY_POINT -> "."
            else -> code.toString()
        }
    }

    fun setKeyPadListener(listener: KeypadListener) {
        mListener = listener
    }

    interface KeypadListener {
        fun onKeyDown(keyEvent: Int)
    }

    companion object {
        /**
         * The action codes run from 99 to 104, above the digits 0 to 9, so a listener can tell a
         * digit from an action by its value alone.
         */
        const val KEY_BACKSPACE = 99
        const val KEY_DONE = 100
        const val KEY_DATE = 101
        const val KEY_PLUS = 102
        const val KEY_MINUS = 103
        const val KEY_POINT = 104
    }
}
