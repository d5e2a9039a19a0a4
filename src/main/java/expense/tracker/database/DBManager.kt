/*
 * Keeps the app's expenses and user-defined categories in a local SQLite database opened through
 * SQLiteOpenHelper, and turns rows into Expense and Category objects. Most readers build a cursor
 * with query or rawQuery, pass it to loadExpensesFromCursor or loadCatFromCursor to map every row,
 * then close it. Writers fill ContentValues from a model's fields and insert, or update by
 * matching the _id column. An expense keeps its category as text in cat_id, written with
 * toString() and read back with toInt(), so that column must hold a whole number. Deleting a
 * category moves its expenses to category 0, which is the only place the two tables are linked by
 * that id.
 */
package expense.tracker.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Log

import expense.tracker.model.Category
import expense.tracker.model.Expense

import java.util.UUID

/**
 * Schema version 2 is passed to the helper, so a new install gets all tables from onCreate and an
 * older file is brought up to date by onUpgrade; column names live in the companion object, table
 * names in the fields below.
 */
class DBManager(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 2) {
    val TABLE_EXPENSES = "expenses"
    val TABLE_CATEGORY = "name"
    val TABLE_CATEGORY_NEW = "custom_category"

    /**
     * Runs only when the database file does not exist yet, and builds the full version 2 schema,
     * so onUpgrade never runs on a fresh install.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // Expense ids are text, so random UUID strings such as those made in insertAll fit the
        // primary key; a declared type of LONG gives the date column NUMERIC affinity in SQLite.
        db?.execSQL(
            "create table " + TABLE_EXPENSES + "(" +
                    "$COLUMN_ID" + " TEXT PRIMARY KEY," +
                    "$COLUMN_USER_ID" + " INTEGER," +
                    "$COLUMN_AMOUNT" + " REAL," +
                    "$COLUMN_TYPE" + " INTEGER," +
                    "$COLUMN_DATE" + " LONG," +
                    "$COLUMN_COMMENTS" + " TEXT," +
                    "$COLUMN_ATTACHMENTS" + " TEXT," +
                    "$COLUMN_CATEGORY_ID" + " TEXT)"
        )

        db?.execSQL(
            "create table " + TABLE_CATEGORY + "(" +
                    "$COLUMN_ID" + " INTEGER PRIMARY KEY," +
                    "$COLUMN_CAT_NAME" + " TEXT," +
                    "$COLUMN_ICON_ID" + " REAL)"
        )

        // Every category read, write, count and delete in this class goes through this table.
        db?.execSQL(
            "create table " + TABLE_CATEGORY_NEW + "(" +
                    "$COLUMN_ID" + " INTEGER PRIMARY KEY," +
                    "$COLUMN_TYPE" + " INTEGER," +
                    "$COLUMN_CAT_NAME" + " TEXT," +
                    "$COLUMN_LIST" + " INTEGER," +
                    "$COLUMN_ICON_ID" + " INTEGER)"
        )
    }

    /**
     * Only newVersion is checked, so any upgrade that ends at version 2 tries to create the custom
     * table; a failure such as the table already existing is printed and swallowed, letting the
     * database open anyway.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        when (newVersion) {
            // version 2 adds the custom category table
            2 -> {
                try {
                    db?.execSQL(
                        "create table " + TABLE_CATEGORY_NEW + "(" +
                                "$COLUMN_ID" + " INTEGER PRIMARY KEY," +
                                "$COLUMN_TYPE" + " INTEGER," +
                                "$COLUMN_CAT_NAME" + " TEXT," +
                                "$COLUMN_LIST" + " INTEGER," +
                                "$COLUMN_ICON_ID" + " REAL)"
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * BETWEEN includes both ends, so from=100 and to=200 returns rows dated 100 and 200; the date
     * column's NUMERIC affinity makes SQLite turn the quoted bounds back into numbers before
     * comparing.
     */
    fun loadExpenses(
        from: Long,
        to: Long,
        sortOrder: String = "DESC"
    ): ArrayList<Expense> {

        val orderBy = "$COLUMN_DATE $sortOrder"

        // The bounds are spliced into the SQL as quoted text; sortOrder is also inserted as is, so
        // callers should pass only "ASC" or "DESC".
        val qry = "select * from $TABLE_EXPENSES where $COLUMN_DATE BETWEEN '$from' AND '$to' ORDER BY $orderBy"

        val cursor = readableDatabase?.rawQuery(qry, null)

        // The list is fully built before also closes the cursor, so no Expense depends on the open
        // cursor.
        return loadExpensesFromCursor(cursor).also { cursor?.close() }

    }


    /**
     * Returns the first matching row; when no row has this id, the result is a fresh Expense()
     * with its default fields rather than null.
     */
    fun loadExpense(id : String): Expense {
        val whereClause = "$COLUMN_ID = ?"
        val orderBy = "$COLUMN_DATE ASC"
        val whereArgs = arrayOf(id)
        val cursor = readableDatabase?.query(
            TABLE_EXPENSES,
            null,
            whereClause,
            whereArgs,
            null,
            null,
            orderBy
        )

        val idInd = cursor?.getColumnIndexOrThrow(COLUMN_ID)
        val amountInd = cursor?.getColumnIndexOrThrow(COLUMN_AMOUNT)
        val dateInd = cursor?.getColumnIndexOrThrow(COLUMN_DATE)
        val commentsInd = cursor?.getColumnIndexOrThrow(COLUMN_COMMENTS)
        val catInd = cursor?.getColumnIndexOrThrow(COLUMN_CATEGORY_ID)
        val typeInd = cursor?.getColumnIndexOrThrow(COLUMN_TYPE)

        val expense = Expense()


        if (cursor != null && cursor.moveToFirst()) {
            expense.id = cursor.getString(idInd!!)
            expense.amount = cursor.getDouble(amountInd!!)
            expense.type = cursor.getInt(typeInd!!)
            expense.comments = cursor.getString(commentsInd!!)
            expense.date = cursor.getLong(dateInd!!)
            // toInt throws NumberFormatException if cat_id holds text that is not a whole number.
            expense.categoryIds = cursor.getString(catInd!!).toInt()
        }
        cursor?.close()
        Log.d("exp", "amt-load : ${expense.amount}")
        return expense
    }


    /**
     * Returns every expense, newest date first.
     */
    fun loadExpenses(): ArrayList<Expense> {
        val whereClause: String? = null
        val orderBy = "$COLUMN_DATE DESC"
        val whereArgs: Array<String>? = null
        val cursor = readableDatabase?.query(
            TABLE_EXPENSES,
            null,
            whereClause,
            whereArgs,
            null,
            null,
            orderBy
        )
        return loadExpensesFromCursor(cursor).also { cursor?.close() }
    }

    /**
     * Categories come only from the custom table, sorted by name A to Z.
     */
    fun loadCategories(): ArrayList<Category> {
        val whereClause: String? = null
        val orderBy = "$COLUMN_CAT_NAME ASC"
        val whereArgs: Array<String>? = null
        val cursor = readableDatabase?.query(
            TABLE_CATEGORY_NEW,
            null,
            whereClause,
            whereArgs,
            null,
            null,
            orderBy
        )

        return loadCatFromCursor(cursor).also { cursor?.close() }
    }

    /**
     * The cursor is read from the first row to the last and not closed here (the caller closes
     * it); a null cursor yields an empty list.
     */
    fun loadExpensesFromCursor(cursor: Cursor?): ArrayList<Expense> {
        // Indexes are looked up once before the loop; getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor lacks one of these columns.
        val idInd = cursor?.getColumnIndexOrThrow(COLUMN_ID)
        val amountInd = cursor?.getColumnIndexOrThrow(COLUMN_AMOUNT)
        val dateInd = cursor?.getColumnIndexOrThrow(COLUMN_DATE)
        val commentsInd = cursor?.getColumnIndexOrThrow(COLUMN_COMMENTS)
        val catInd = cursor?.getColumnIndexOrThrow(COLUMN_CATEGORY_ID)
        val typeInd = cursor?.getColumnIndexOrThrow(COLUMN_TYPE)

        val expenses: ArrayList<Expense> = ArrayList()
        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val expense = Expense()
                expense.id = cursor.getString(idInd!!)
                expense.amount = cursor.getDouble(amountInd!!)
                expense.comments = cursor.getString(commentsInd!!)
                expense.date = cursor.getLong(dateInd!!)
                expense.type = cursor.getInt(typeInd!!)
                Log.d("expenses", "date - ${expense.date}")
                expense.categoryIds = cursor.getString(catInd!!).toInt()

                expenses.add(expense)
            } while (cursor.moveToNext())

        }
        return expenses
    }

    /**
     * Needs a cursor over the custom category table, since it reads the type and list columns that
     * only that table has; every row is marked as a custom category.
     */
    fun loadCatFromCursor(cursor: Cursor?): ArrayList<Category> {
        val idInd = cursor?.getColumnIndexOrThrow(COLUMN_ID)
        val typeInd = cursor?.getColumnIndexOrThrow(COLUMN_TYPE)
        val nameInd = cursor?.getColumnIndexOrThrow(COLUMN_CAT_NAME)
        val iconIdInd = cursor?.getColumnIndexOrThrow(COLUMN_ICON_ID)
        val iconListInd = cursor?.getColumnIndexOrThrow(COLUMN_LIST)

        val cats: ArrayList<Category> = ArrayList()
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val cat = Category(
                    cursor.getInt(idInd!!),
                    cursor.getString(nameInd!!),
                    -1
                )

                cat.type = cursor.getInt(typeInd!!)
                cat.iconIndex = cursor.getInt(iconIdInd!!)
                cat.iconList = cursor.getInt(iconListInd!!)
                cat.customCategory = true
                cats.add(cat)
            } while (cursor.moveToNext())
        }

        return cats
    }

    /**
     * Removes every expense row but keeps the table and its schema.
     */
    fun deleteAllExpenses() {
        readableDatabase?.execSQL("DELETE from $TABLE_EXPENSES")
    }

    /**
     * Expenses with no id get a random UUID written back into the passed object, so the caller's
     * list ends up holding the stored ids; each row is inserted on its own, with no transaction.
     */
    fun insertAll(expenses: ArrayList<Expense>) {
        for (expense in expenses) {
            val values = ContentValues()
            if (TextUtils.isEmpty(expense.id)) {
                expense.id = UUID.randomUUID().toString()
            }
            values.put(COLUMN_ID, expense.id)
            values.put(COLUMN_AMOUNT, expense.amount)
            values.put(COLUMN_DATE, expense.date)
            values.put(COLUMN_COMMENTS, expense.comments)
            values.put(COLUMN_TYPE, expense.type)
            values.put(COLUMN_CATEGORY_ID, expense.categoryIds.toString())
            try {
                // SQLiteDatabase.insert reports a failed row, for example a duplicate _id, by
                // returning -1; that result is dropped here and the loop carries on with the next
                // expense.
                readableDatabase?.insert(TABLE_EXPENSES, null, values)
            } catch (ignored: SQLException) {
            }

        }
    }

    /**
     * Unlike insertAll, no id is generated, so the caller must set one; the result is the new row
     * id, or -1 when the insert fails.
     */
    fun addExpense(expense: Expense): Long? {
        val values = ContentValues()
        values.put(COLUMN_ID, expense.id)
        values.put(COLUMN_AMOUNT, expense.amount)
        values.put(COLUMN_DATE, expense.date)
        values.put(COLUMN_COMMENTS, expense.comments)
        values.put(COLUMN_TYPE, expense.type)
        values.put(COLUMN_CATEGORY_ID, expense.categoryIds.toString())
        return readableDatabase?.insert(TABLE_EXPENSES, null, values)
    }

    /**
     * The id is used only to find the row and is not rewritten; if no row has that id, nothing
     * changes.
     */
    fun updateExpense(expense: Expense) {
        val values = ContentValues()
        values.put(COLUMN_AMOUNT, expense.amount)
        values.put(COLUMN_DATE, expense.date)
        values.put(COLUMN_COMMENTS, expense.comments)
        values.put(COLUMN_TYPE, expense.type)
        values.put(COLUMN_CATEGORY_ID, expense.categoryIds.toString())

        val whereClause = "$COLUMN_ID = ?"
        val whereArgs = arrayOf(expense.id.toString())

        readableDatabase?.update(
            TABLE_EXPENSES,
            values,
            whereClause,
            whereArgs
        )
    }

    /**
     * Deletes at most the one row with this primary key; an unknown id deletes nothing.
     */
    fun deleteExpense(id: String) {
        readableDatabase?.delete(
            TABLE_EXPENSES,
            "$COLUMN_ID = ?",
            arrayOf(id)
        )
    }

    /**
     * The id comes from the caller, so the INTEGER PRIMARY KEY takes that value instead of a new
     * rowid; a repeated id makes insert return -1.
     */
    fun addCategory(category: Category): Long? {
        val values = ContentValues()
        values.put(COLUMN_ID, category.id)
        values.put(COLUMN_CAT_NAME, category.name)
        values.put(COLUMN_LIST, category.iconList)
        values.put(COLUMN_ICON_ID, category.iconIndex)
        values.put(COLUMN_TYPE, category.type)


        return readableDatabase?.insert(
            TABLE_CATEGORY_NEW,
            null,
            values
        )
    }

    fun getCategoryCount(): Int {
        val query = "select count(*) from $TABLE_CATEGORY_NEW"
        val cursor = readableDatabase?.rawQuery(query, null)
        // count(*) yields a single row holding the count
        val count = if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0
        cursor?.close()
        return count
    }

    /**
     * cat_id has TEXT affinity, so SQLite compares the bare number as text: categoryId 5 matches
     * rows storing "5".
     */
    fun getItemCount(categoryId: Int): Int {
        val query = "select count(*) from $TABLE_EXPENSES where $COLUMN_CATEGORY_ID = $categoryId"
        val cursor = readableDatabase?.rawQuery(query, null)

        val count = if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0

        cursor?.close()
        return count
    }

    /**
     * Returns -1 only when no cursor is produced; on an empty table MAX yields a single NULL row,
     * which getInt reads as 0.
     */
    fun getMaxCategory(): Int {
        val query = "select MAX($COLUMN_ID) from $TABLE_CATEGORY_NEW"
        val cursor = readableDatabase?.rawQuery(query, null)

        var maxId = -1

        // This query always has exactly one column, so the branch runs whenever a cursor exists.
        if (cursor != null && cursor.columnCount > 0) {
            cursor.moveToFirst()
            maxId = cursor.getInt(0)
        }

        cursor?.close()

        return maxId
    }

    /**
     * All columns are rewritten, the id with the same value it is matched on.
     */
    fun updateCategory(category: Category) {
        val values = ContentValues()
        values.put(COLUMN_ID, category.id)
        values.put(COLUMN_CAT_NAME, category.name)
        values.put(COLUMN_ICON_ID, category.iconIndex)
        values.put(COLUMN_LIST, category.iconList)
        values.put(COLUMN_TYPE, category.type)

        val whereClause = "$COLUMN_ID = ?"
        val whereArgs = arrayOf(category.id.toString())

        readableDatabase?.update(
            TABLE_CATEGORY_NEW,
            values,
            whereClause,
            whereArgs
        )
    }

    /**
     * Runs as two separate statements with no transaction, removing the category first and then
     * moving its expenses to category 0.
     */
    fun deleteCategory(category: Category) {
        readableDatabase?.execSQL("DELETE FROM $TABLE_CATEGORY_NEW WHERE $COLUMN_ID = ${category.id}")
        // expenses of the deleted category fall back to category 0
        readableDatabase?.execSQL("UPDATE $TABLE_EXPENSES SET $COLUMN_CATEGORY_ID = 0 WHERE $COLUMN_CATEGORY_ID = ${category.id}")
    }

    /**
     * Puts "|" after each id, so [3, 7] gives "3|7|" and an empty list gives an empty string.
     */
    fun joinIds(ids: List<Int>): String {
        var str = ""
        for (id in ids) {
            str += "$id|"
        }
        return str
    }

    /**
     * Reverses joinIds: "3|7|" splits into "3", "7" and a trailing empty part, which is skipped;
     * any other non-numeric part makes toInt throw NumberFormatException.
     */
    fun splitIds(ids: String): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList()
        val arr = ids.split("|")
        for (id in arr) {
            if (!TextUtils.isEmpty(id)) {
                list.add(id.toInt())
            }
        }
        return list
    }

    companion object {
        @JvmField
        var DATABASE_NAME = "expenses"
        @JvmField
        val COLUMN_ID = "_id"
        @JvmField
        val COLUMN_COMMENTS = "comments"
        @JvmField
        val COLUMN_AMOUNT = "amount"
        @JvmField
        val COLUMN_DATE = "date"
        @JvmField
        val COLUMN_TYPE = "type"
        @JvmField
        val COLUMN_CATEGORY_ID = "cat_id"
        @JvmField
        val COLUMN_USER_ID = "user_id"
        @JvmField
        val COLUMN_ATTACHMENTS = "attachments"
        @JvmField
        val COLUMN_CAT_NAME = "name"
        @JvmField
        val COLUMN_ICON_ID = "icon_id"
        @JvmField
        val COLUMN_LIST = "list"
    }
}
