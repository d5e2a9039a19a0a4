/*
 * Carries one category's id, name, icon fields, a Double value, a Float percentValue, a type code
 * and a colour, with a constructor that fills only id, name and icon. The companion object keeps
 * static lists of drawable resource ids grouped by theme, and allLists gathers ten of those groups
 * into one indexable list. The companion lists are mutable vars shared across every Category
 * instance, so any change to them is seen wherever they are read.
 */
package expense.tracker.model

import android.graphics.Color
import expense.tracker.R

class Category {
    var id: Int = 0
    var name: String = ""
    var iconIndex: Int = 0
    var iconList: Int = 0
    /**
     * -1 is the default when no icon is passed to the constructor.
     */
    var icon: Int = -1
    var customCategory: Boolean = false
    var value: Double = 0.00
    var percentValue: Float = 0.00f
    var type: Int = 0
    /**
     * Starts as android.graphics.Color.BLUE, a packed ARGB int, until a caller assigns another
     * colour.
     */
    var colorCode : Int = Color.BLUE


    /**
     * Secondary constructor only; since every parameter has a default, Category() and Category(3,
     * "Food") both compile, and the latter leaves icon at -1 while every other field keeps its
     * declared default.
     */
    constructor(id:Int = 0,name:String = "",icon:Int = -1){
        this.id = id
        this.name = name
        this.icon = icon
    }

    companion object {
        /**
         * Distinct from the instance field iconList, which is an Int; inside Category's instance
         * code the unqualified name resolves to the instance field, so this list needs
         * Category.iconList or Companion access.
         */
        var iconList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_food1,
            R.drawable.ic_bill1,
            R.drawable.ic_bus1,
            R.drawable.ic_home1,
            R.drawable.ic_car1,
            R.drawable.ic_entertainment1,
            R.drawable.ic_shopping1,
            R.drawable.ic_clothing1,
            R.drawable.ic_shield1,
            R.drawable.ic_tax1,
            R.drawable.ic_phone1,
            R.drawable.ic_cigarette1,
            R.drawable.ic_healthcare1,
            R.drawable.ic_cyclemachine1,
            R.drawable.ic_baby1,
            R.drawable.ic_pet1,
            R.drawable.ic_lipstick1,
            R.drawable.ic_usb1,
            R.drawable.ic_burger1,
            R.drawable.ic_wine1,
            R.drawable.ic_tomato1,
            R.drawable.ic_icecream1,
            R.drawable.ic_gift1,
            R.drawable.ic_people1,
            R.drawable.ic_plane1,
            R.drawable.ic_college1,
            R.drawable.ic_tomato1,
            R.drawable.ic_book1,
            R.drawable.ic_office1,
            R.drawable.ic_snowman1
        )

        /**
         * Each entry is an R.drawable int fixed at build time, so positions in these lists, not
         * the raw values, are what stay meaningful across builds.
         */
        var travelList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_backpack,
            R.drawable.ic_binoculars,
            R.drawable.ic_cathedral,
            R.drawable.ic_compass,
            R.drawable.ic_destinationpath,
            R.drawable.ic_hicking,
            R.drawable.ic_largeluggage,
            R.drawable.ic_megachurch,
            R.drawable.ic_palmtree,
            R.drawable.ic_planetakeoff,
            R.drawable.ic_planetravel,
            R.drawable.ic_pyramids,
            R.drawable.ic_temple,
            R.drawable.ic_ticket,
            R.drawable.ic_troller2,
            R.drawable.ic_umbrella
        )

        var transporList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_boat,
            R.drawable.ic_electriccar,
            R.drawable.ic_gasstation,
            R.drawable.ic_motocycle,
            R.drawable.ic_scooter,
            R.drawable.ic_taxi,
            R.drawable.ic_titanic,
            R.drawable.ic_travelballon
        )

        var shoppingList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_childdress,
            R.drawable.ic_jeans,
            R.drawable.ic_ladyparfume,
            R.drawable.ic_lipstick,
            R.drawable.ic_longcoat,
            R.drawable.ic_necklace,
            R.drawable.ic_slippers
        )

        var moneyList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_creditcard,
            R.drawable.ic_envelope,
            R.drawable.ic_envelopemail,
            R.drawable.ic_wallet
        )

        var medicalList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_ambulance,
            R.drawable.ic_bandage,
            R.drawable.ic_bed,
            R.drawable.ic_hospital,
            R.drawable.ic_prescription,
            R.drawable.ic_seringe,
            R.drawable.ic_tooth,
            R.drawable.ic_treatment
        )
        var houseList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_deskchair,
            R.drawable.ic_deskoffice,
            R.drawable.ic_doublebed,
            R.drawable.ic_flower,
            R.drawable.ic_lovehouse,
            R.drawable.ic_necklacelove,
            R.drawable.ic_oldchair,
            R.drawable.ic_retroseat,
            R.drawable.ic_simplefurniture,
            R.drawable.ic_triplecabinet,
            R.drawable.ic_woodchair
        )
        var foodList: ArrayList<Int> = arrayListOf(

            R.drawable.ic_bread,
            R.drawable.ic_chicken,
            R.drawable.ic_cocktail,
            R.drawable.ic_fish,
            R.drawable.ic_fries,
            R.drawable.ic_icecream,
            R.drawable.ic_lovecoffee,
            R.drawable.ic_pasta,
            R.drawable.ic_pizza,
            R.drawable.ic_rice,
            R.drawable.ic_shake,
            R.drawable.ic_skewer,
            R.drawable.ic_spaghetti,
            R.drawable.ic_wine
        )
        var fitnessList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_applefood,
            R.drawable.ic_boxgloves,
            R.drawable.ic_energydrink,
            R.drawable.ic_fitnessweight,
            R.drawable.ic_meds,
            R.drawable.ic_music,
            R.drawable.ic_running,
            R.drawable.ic_yoga
        )
        var electronicsList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_headphones,
            R.drawable.ic_iphone,
            R.drawable.ic_laptop,
            R.drawable.ic_monitorizehealth,
            R.drawable.ic_oldtv,
            R.drawable.ic_printer,
            R.drawable.ic_watchrate
        )
        var educationList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_book,
            R.drawable.ic_calculator,
            R.drawable.ic_college,
            R.drawable.ic_guitar,
            R.drawable.ic_painting,
            R.drawable.ic_school

        )
        /**
         * incomeList, like the companion iconList, is left out of allLists.
         */
        var incomeList: ArrayList<Int> = arrayListOf(
            R.drawable.ic_wallet1,
            R.drawable.ic_prizecup,
            R.drawable.ic_grants,
            R.drawable.ic_saleshop,
            R.drawable.ic_rent,
            R.drawable.ic_shopping1,
            R.drawable.ic_discounttag,
            R.drawable.ic_dollarbag,
            R.drawable.ic_dollarstats,
            R.drawable.ic_growingmoney1,
            R.drawable.ic_dollarpaper

        )
        /**
         * Holds references to the same list objects, so adding to foodList shows through allLists,
         * but reassigning foodList to a new list does not. Positions follow this order rather than
         * declaration order: 0 is foodList, 1 is electronicsList, 9 is transporList. It must stay
         * below the lists it names, because companion properties initialise top to bottom and an
         * earlier reference would read null.
         */
        var allLists: ArrayList<ArrayList<Int>> = arrayListOf(
            foodList,
            electronicsList,
            fitnessList,
            travelList,
            educationList,
            houseList,
            medicalList,
            moneyList,
            shoppingList,
            transporList
        )
    }
}
