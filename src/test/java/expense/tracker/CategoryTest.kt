/*
 * Tests the screen that adds expense and income categories, and DBManager's category storage.
 * openScreen first sets up MainActivity, then opens AddCategoryActivity with a type extra of 0 for
 * an expense category or 1 for an income one. The new category is checked both in the database and
 * in MainActivity's static lists. Dialog checks go through latestDialog, which idles the main
 * looper so the AlertDialog is showing before it is read. The last test builds a version-1
 * database by hand, so DBManager must upgrade it before the category calls are checked.
 */
package expense.tracker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import expense.tracker.activity.AddCategoryActivity
import expense.tracker.activity.MainActivity
import expense.tracker.database.DBManager
import expense.tracker.model.Category
import expense.tracker.model.Expense
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 6: custom categories through AddCategoryActivity, and DBManager's category calls. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun openScreen(type: Int): AddCategoryActivity {
        Robolectric.buildActivity(MainActivity::class.java).setup() // fills MainActivity's category lists
        val intent = Intent(context, AddCategoryActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(AddCategoryActivity::class.java, intent).setup().get()
    }

    private fun latestDialog(): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Reads the text of the view with that id in the latest dialog; the !! fails the test if the
     * dialog has no such view.
     */
    private fun dialogText(id: Int) = latestDialog().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun addsCategoriesOfBothTypesWithTheChosenIcon() {
        val screen = openScreen(0)
        val groups = screen.mBinding.run {
            listOf(foodIcons, electronicsIcons, fitnessIcons, travelIcons, educationIcons,
                houseIcons, medicalIcons, moneyIcons, shoppingIcons, transportIcons)
        }
        // Each icon row must hold one child per icon in the matching Category.allLists entry, in
        // the order the groups are listed above, so index 3 is travel.
        groups.forEachIndexed { i, group -> assertEquals(Category.allLists[i].size, group.childCount) }

        // a tap on the third travel icon selects it (onClick="newIcon" on cat_icon)
        (groups[3].getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        // The preview must now show the icon at index 2 of the travel list, the one that was
        // tapped.
        val preview = screen.mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage)
        assertEquals(Category.travelList[2], shadowOf(preview.drawable).createdFromResId)
        screen.mBinding.catName.setText("Coffee")
        screen.mBinding.topBar.actionDone.performClick()

        // Saving shows a message dialog. Only its positive button finishes the screen, with
        // RESULT_OK and the type in the result intent.
        assertEquals(context.getString(R.string.category_added), dialogText(android.R.id.message))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(0, shadowOf(screen).resultIntent.getIntExtra("type", -1))

        val saved = DBManager(context).loadCategories().single()
        // The first custom expense category gets id 201, and its icon is stored as list 3, index
        // 2, the travel icon that was tapped.
        assertEquals(listOf(201, 0, "Coffee", 3, 2), saved.run { listOf(id, type, name, iconList, iconIndex) })
        // The new category is placed at the front of MainActivity.mCategories.
        val inList = MainActivity.mCategories[0]
        assertEquals(listOf(201, "Coffee", 3, 2), inList.run { listOf(id, name, iconList, iconIndex) })

        // an income category saved by the keyboard's done, with the default icon (first food icon)
        val income = openScreen(1)
        assertEquals(context.getString(R.string.add_income_category), income.mBinding.topBar.titleText.text.toString())
        income.mBinding.catName.setText("Bonus")
        // IME_ACTION_DONE on the name field saves just as the done button does.
        income.mBinding.catName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Idles the looper so the save completes, and requires that an AlertDialog was shown; its
        // text is not checked.
        latestDialog()
        val bonus = DBManager(context).loadCategories().first { it.name == "Bonus" }
        // The income category gets id 402, and since no icon was tapped it keeps the default list
        // 0, index 0.
        assertEquals(listOf(402, 1, 0, 0), bonus.run { listOf(id, type, iconList, iconIndex) })
        assertEquals("Bonus", MainActivity.mIncomeCategories[0].name)
        // An income category goes only into the income list.
        assertFalse(MainActivity.mCategories.any { it.name == "Bonus" })
    }

    @Test
    fun emptyAndUsedNamesAreRefused() {
        val screen = openScreen(0)
        // An empty name is refused with name_empty. Names matching an existing category regardless
        // of case are refused with cat_present.
        val refusals = mapOf("" to R.string.name_empty, "fOOD" to R.string.cat_present, "salary" to R.string.cat_present)
        for ((name, error) in refusals) {
            screen.mBinding.catName.setText(name)
            screen.mBinding.topBar.actionDone.performClick()
            // Refusals put their text in the dialog title, not in the message.
            assertEquals(context.getString(error), dialogText(androidx.appcompat.R.id.alertTitle))
            latestDialog().dismiss()
        }
        // No refused name may reach the database, and the screen stays open for another try.
        assertEquals(0, DBManager(context).getCategoryCount())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun dbManagerCategoryCallsAndVersion1Upgrade() {
        // a version-1 database: expenses and the old category table, no custom_category yet
        val path = context.getDatabasePath(DBManager.DATABASE_NAME).also { it.parentFile!!.mkdirs() }
        // The table layout is written directly and the version set to 1, so DBManager opens an old
        // file and must upgrade it before the category calls below can work.
        SQLiteDatabase.openOrCreateDatabase(path, null).apply {
            execSQL("create table expenses(_id TEXT PRIMARY KEY, user_id INTEGER, amount REAL, type INTEGER, " +
                "date LONG, comments TEXT, attachments TEXT, cat_id TEXT)")
            execSQL("create table name(_id INTEGER PRIMARY KEY, name TEXT, icon_id REAL)")
            version = 1
            close()
        }
        val db = DBManager(context)
        // On the freshly upgraded, empty table both the count and the maximum id are 0.
        assertEquals(0, db.getCategoryCount())
        assertEquals(0, db.getMaxCategory())

        fun category(id: Int, name: String, type: Int, list: Int, index: Int) =
            Category(id, name).also { it.type = type; it.iconList = list; it.iconIndex = index }
        val tea = category(201, "Tea", 0, 1, 4)
        db.addCategory(tea)
        db.addCategory(category(402, "Gifts", 1, 7, 2))
        assertEquals(2, db.getCategoryCount())
        assertEquals(402, db.getMaxCategory())
        // The expected order, Gifts then Tea, is the reverse of the order they were added in.
        assertEquals(listOf("Gifts", "Tea"), db.loadCategories().map { it.name })

        tea.name = "Green tea"; tea.iconList = 5; tea.iconIndex = 3
        // The update is matched by id 201. The type must stay 0, and the reloaded row is flagged
        // customCategory.
        db.updateCategory(tea)
        val updated = db.loadCategories().first { it.id == 201 }
        assertEquals(listOf("Green tea", 5, 3, 0), updated.run { listOf(name, iconList, iconIndex, type) })
        assertTrue(updated.customCategory)

        // Two expenses use category 201 and one uses 4, so the delete below can be checked against
        // both.
        for ((id, cat) in listOf("a" to 201, "b" to 201, "c" to 4)) {
            db.addExpense(Expense().also { it.id = id; it.amount = 5.0; it.categoryIds = cat })
        }
        assertEquals(2, db.getItemCount(201))
        // Deleting a category moves its expenses to category 0: the two from 201 now count under
        // 0, while 4 keeps its one.
        db.deleteCategory(tea)
        assertEquals(listOf(402), db.loadCategories().map { it.id })
        assertEquals(0, db.getItemCount(201))
        assertEquals(2, db.getItemCount(0))
        assertEquals(1, db.getItemCount(4))

        // joinIds ends every id with a pipe, so 3 and 7 give "3|7|". splitIds reads that string
        // back into the same list, trailing pipe and all.
        assertEquals("3|7|", db.joinIds(listOf(3, 7)))
        assertEquals(listOf(3, 7), db.splitIds("3|7|"))
        assertEquals("", db.joinIds(emptyList()))
    }
}
