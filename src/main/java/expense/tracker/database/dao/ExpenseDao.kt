/*
 * Room DAO for Expense_Room: single-row insert, update and delete, plus queries for all rows or
 * rows before a date.
 */
package expense.tracker.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import expense.tracker.database.entity.Expense_Room

@Dao
interface ExpenseDao {
    @Insert
    fun insertExpense(expense: Expense_Room)
    @Update
    fun updateExpense(expense: Expense_Room)
    @Delete
    fun deleteExpense(expense: Expense_Room)
    @Query("SELECT * FROM Expense_Room")
    fun getAllExpenses(): MutableList<Expense_Room>
    /**
     * Strict less-than: with date 1000, a row at 999 is returned but one at 1000 is not; results
     * come newest first.
     */
    @Query("SELECT * FROM Expense_Room WHERE date < :date ORDER BY date DESC")
    fun getExpenseByDate(date: Long): MutableList<Expense_Room>
}
