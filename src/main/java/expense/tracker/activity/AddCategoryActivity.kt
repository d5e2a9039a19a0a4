/*
 * Lets the user name a new expense or income category, pick an icon from ten groups, and save it
 * to the database and to MainActivity's shared lists. init fills each group's container with icon
 * views tagged with an IconInfo holding a group number and a position. newIcon takes a tapped icon
 * view, moves the highlight to it and records its IconInfo. saveCategory checks the name against
 * both shared lists, assigns an id, inserts the row, then shows a dialog whose button returns the
 * type to the caller and then calls the interstitial helper.
 */
package expense.tracker.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.database.DBManager
import expense.tracker.databinding.ActivityAddCategoryBinding
import expense.tracker.databinding.CategoryIconItemBinding
import expense.tracker.model.Category

class AddCategoryActivity: BaseActivity(){

    lateinit var mBinding: ActivityAddCategoryBinding

    var mType =0
    /**
     * init sets this to the first food icon, so newIcon must not run before init.
     */
    lateinit var mLastSelected : View
    /**
     * list is the group number assigned in init (0 food through 9 transport) and is used as the
     * first index into Category.allLists; index is the position within that group.
     */
    inner class IconInfo(var list : Int = 0, var index: Int=0)
    lateinit var mIconInfo : IconInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAddCategoryBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        updateTitleBar()
        init()
        loadInterstitialBase()
    }

    fun newIcon(view: View){
        // The cast only succeeds for views init tagged with an IconInfo.
        var icon = view.tag as IconInfo
        // Resets the previously highlighted icon before the new one is marked.
        var v = mLastSelected.findViewById<ImageView>(R.id.cat_icon)
        v.setBackgroundResource(R.drawable.circle_light_gray)
        mLastSelected = view
        view.findViewById<ImageView>(R.id.cat_icon).setBackgroundResource(R.drawable.circle_medium_gray)
        mIconInfo = icon
        var iv = mBinding.selectedCategory.findViewById<ImageView>(R.id.ivImage)
        // For example, tapping the third fitness icon yields IconInfo(2, 2) and shows
        // Category.allLists[2][2].
        iv.setImageResource(Category.allLists[icon.list][icon.index])
        mBinding.selectedCategory.playAnimation()
    }

    fun init() {
        // 0 means expense; updateTitleBar and saveCategory treat any other value as income.
        mType = intent.getIntExtra("type",0)

        // Matches the first food icon, which init highlights, so saving without tapping an icon
        // uses that icon.
        mIconInfo = IconInfo(0,0)

        mBinding.catName.requestFocus()

        // The keyboard's Done action saves just like the top-bar done button. Returning true
        // consumes that action, and false leaves other actions to default handling.
        mBinding.catName.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveCategory()
                return@OnEditorActionListener true
            }
            false
        })

        // Only the food loop uses view binding and sets the initial highlight; the other groups
        // inflate the same layout directly. A range of 0..size-1 does not run when a list is
        // empty.
        for( i in 0..Category.foodList.size-1){
            var databinding = CategoryIconItemBinding.inflate(layoutInflater)
            databinding.catIcon.setImageResource(Category.foodList.get(i))
            databinding.catIcon.tag = IconInfo(0,i)
            if (i ==0){
                mLastSelected = databinding.root
                databinding.catIcon.setBackgroundResource(R.drawable.circle_medium_gray)
            }
            mBinding.foodIcons.addView(databinding.root)
        }

        for( i in 0..Category.electronicsList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.electronicsList.get(i))
            iv.tag = IconInfo(1,i)
            mBinding.electronicsIcons.addView(v);
        }

        for( i in 0..Category.fitnessList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.fitnessList.get(i))
            iv.tag = IconInfo(2,i)
            mBinding.fitnessIcons.addView(v);
        }

        for( i in 0..Category.travelList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.travelList.get(i))
            iv.tag = IconInfo(3,i)
            mBinding.travelIcons.addView(v);
        }

        for( i in 0..Category.educationList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.educationList.get(i))
            iv.tag = IconInfo(4,i)
            mBinding.educationIcons.addView(v);
        }

        for( i in 0..Category.houseList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.houseList.get(i))
            iv.tag = IconInfo(5,i)
            mBinding.houseIcons.addView(v);
        }

        for( i in 0..Category.medicalList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.medicalList.get(i))
            iv.tag = IconInfo(6,i)
            mBinding.medicalIcons.addView(v);
        }

        for( i in 0..Category.moneyList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.moneyList.get(i))
            iv.tag = IconInfo(7,i)
            mBinding.moneyIcons.addView(v);
        }

        for( i in 0..Category.shoppingList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.shoppingList.get(i))
            iv.tag = IconInfo(8,i)
            mBinding.shoppingIcons.addView(v);
        }

        for( i in 0..Category.transporList.size-1){
            var v = layoutInflater.inflate(R.layout.category_icon_item,null)
            var iv = v.findViewById<ImageView>(R.id.cat_icon)
            iv.setImageResource(Category.transporList.get(i))
            iv.tag = IconInfo(9,i)
            mBinding.transportIcons.addView(v);
        }
    }
    fun updateTitleBar(){
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionDone.visibility = View.VISIBLE

        mBinding.topBar.actionBack.setOnClickListener {
            finish()
        }
        mBinding.topBar.actionDone.setOnClickListener {
            saveCategory()
        }
        // The extra is read here because onCreate calls updateTitleBar before init sets mType.
        val type = intent.getIntExtra("type",0)
        if (type == 0){
            mBinding.topBar.titleText.setText(getString(R.string.add_expense_category))
        }else{
            mBinding.topBar.titleText.setText(getString(R.string.add_income_category))
        }
    }

    fun saveCategory() {
        var s = mBinding.catName.text.toString()

        // Only a zero-length name is rejected; a name made of spaces passes.
        if (TextUtils.isEmpty(s)){
            showError(getString(R.string.name_empty), null)
        }else if (isNameInUse(s)){
            showError(getString(R.string.cat_present), null)
        }else {
            val dbManager = DBManager(this)
            val category = Category()
            var id = dbManager.getMaxCategory()
            // The new id is the current maximum plus 201; for example, a maximum of 15 gives 216.
            category.id = (id + 200) + 1
            category.type = mType
            category.name = mBinding.catName.text.toString()
            category.iconList = mIconInfo.list
            category.iconIndex = mIconInfo.index
            category.customCategory = true
            val status = dbManager.addCategory(category)
            // -1 means the insert failed
            if (mType == 0 && status != -1L) {
                // Inserting at index 0 puts the new category first in the shared list, which
                // isNameInUse also checks on later saves.
                MainActivity.mCategories.add(0, category)
            } else if (status != -1L) {
                MainActivity.mIncomeCategories.add(0, category)
            }

            var message = ""
            var title = ""
            // With an ad ready, the dialog shows the ad notice as its message and the success text
            // as its title; otherwise the title stays empty and only the success text appears.
            if (isInterstitialLoaded()) {
                message = getString(R.string.ad_showing)
                title = getString(R.string.category_added)
            } else {
                message = getString(R.string.category_added)
            }
            // showError serves as a general dialog here, with a single OK button whose listener
            // finishes the activity.
            showError(title, message, getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent()
                    // The caller receives the type, so it can tell which list gained a category.
                    intent.putExtra("type", mType)
                    setResult(RESULT_OK, intent)
                    finish()
                    // The activity is finished before the ad helper is called, and this activity
                    // is passed to it.
                    showInterstitialBase(this)
                }, null, null)

            // This runs as soon as the dialog is shown, not after the user taps OK.
            Utils.log("showing inter ad message")
        }
    }

    /**
     * The comparison ignores case and covers both lists, so an existing expense "Food" also blocks
     * an income "food".
     */
    fun isNameInUse(name: String): Boolean {
        for( c in MainActivity.mCategories){
            if (c.name.equals(name, true)){
                Utils.log("present in expense category")
                return true
            }
        }
        for( c in MainActivity.mIncomeCategories){
            if (c.name.equals(name, true)){
                Utils.log("present in income category")
                return true
            }
        }
        return false
    }
}
