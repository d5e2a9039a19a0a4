package expense.tracker.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room form of an expense, read and written by ExpenseDao; its fields follow model.Expense.
 * Nothing builds the Room database, so this class is only compiled.
 */
@Entity(tableName = "Expense_Room")
class Expense_Room(
    @PrimaryKey
    var id: String = "",
    var amount: Double = 0.00,
    var date: Long = -1,
    var comments: String? = "",
    var categoryIds: Int = 0,
    var type: Int = 0
)
