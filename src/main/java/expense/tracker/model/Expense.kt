/*
 * Holds one money entry with an id, amount, date, comments, category id and type code, and copies
 * it to and from an Android Bundle under fixed string keys.
 */
package expense.tracker.model

import android.os.Bundle

class Expense(
    var id: String? = "",
    var amount:Double = 0.00,
    var date:Long = -1,
    var comments:String?=""
) {

    var categoryIds: Int = 0
    var type: Int = 0

    companion object {
        var  TYPE_EXPENSE = 0
        var  TYPE_INCOME = 1

        /**
         * A missing key reads back as null for strings and 0 for numbers, so date becomes 0 rather
         * than the -1 default; a null bundle throws NullPointerException at the amount read.
         */
        fun fromBundle(data:Bundle?):Expense{
            val expense = Expense()
            expense.id = data?.getString("id")
            expense.comments = data?.getString("comments")
            expense.amount = data?.getDouble("amount")!!
            expense.date = data.getLong("date")
            expense.categoryIds = data.getInt("catids")
            expense.type = data.getInt("type")
            return  expense
        }
    }

    fun toBundle(): Bundle {
        val data = Bundle()
        data.putString("id", this.id)
        data.putString("comments", this.comments)
        data.putDouble("amount", this.amount)
        data.putLong("date", this.date)
        // Key "catids" must match the key fromBundle reads.
        data.putInt("catids", this.categoryIds)
        data.putInt("type", this.type)
        return data
    }

}
