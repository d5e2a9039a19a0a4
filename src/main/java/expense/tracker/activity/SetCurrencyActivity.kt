/*
 * Lets the user pick a currency from a list built from the platform's locales, and stores the
 * chosen country name and symbol in the "expenses" shared preferences. onCreate inflates the
 * binding, then calls init before updateTopBar, because updateTopBar reads mSP, which init
 * assigns. init starts a background Loader that fills mCurrencyList with one entry per display
 * country, sorted by name. The Loader's onPostExecute then attaches the adapter and hides the
 * progress indicator. Tapping a row calls setCurrency, which saves the preferences and refreshes
 * the top-bar label from them.
 */
package expense.tracker.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.databinding.ActivitySetCurrencyBinding
import java.util.Currency
import java.util.Locale

class SetCurrencyActivity : AppCompatActivity() {
    lateinit var mBinding: ActivitySetCurrencyBinding
    var mCurrencyList: ArrayList<CurrencyData> = ArrayList()
    lateinit var mSP: SharedPreferences
    /**
     * Lowercase country name of the current choice. The adapter compares it with each row's
     * lowercased mCountry to pick the highlight colour.
     */
    var mSelectedCountry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySetCurrencyBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // init must run first. Calling updateTopBar before it would read mSP before it is assigned
        // and throw UninitializedPropertyAccessException.
        init()
        updateTopBar()
    }

    fun init() {
        mSP = getSharedPreferences("expenses", Context.MODE_PRIVATE)
        mBinding.selCurrency.setOnClickListener { }
        mBinding.currencyList.layoutManager = LinearLayoutManager(this)
        Loader().execute()
    }

    fun updateTopBar() {
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionDelete.visibility = View.GONE

        mBinding.topBar.actionBack.setOnClickListener {
            finish()
        }

        mBinding.topBar.titleText.text = getString(R.string.nav_currency)
        val locale = Locale.getDefault()
        // A saved choice wins. Otherwise the label comes from the device's default locale.
        if (mSP.contains("country")) {
            // contains was checked just above, so getString returns the stored value here.
            mSelectedCountry = mSP.getString("country", "")!!.lowercase()
            // The label keeps the stored country's original case, while mSelectedCountry holds it
            // in lowercase.
            mBinding.selCurrency.text = mSP.getString("country", "") + " (" + mSP.getString("symbol", "") + ")"
        } else {
            var symbol = ""
            try {
                // A locale with no country part, such as a language-only one, makes getInstance
                // throw IllegalArgumentException, which selects the fallback.
                val currency = Currency.getInstance(locale)
                mSelectedCountry = locale.getDisplayCountry(locale)
                symbol = currency.getSymbol(locale)
            } catch (_: IllegalArgumentException) {
               mSelectedCountry = "United States"
                symbol = "$"
            }
            // Lowercased so it matches the adapter's comparison. In this branch the label shows
            // the lowercase name too.
            mSelectedCountry = mSelectedCountry.lowercase()
            mBinding.selCurrency.text = mSelectedCountry + " (" + symbol + ")"
        }
    }

    @SuppressLint("StringFormatMatches")
    fun setCurrency(position: Int) {
        val currencyData = mCurrencyList[position]
        // Each write is committed synchronously, so updateTopBar on the next lines reads the new
        // values back.
        mSP.edit().putString("country", currencyData.mCountry).commit()
        mSP.edit().putString("symbol", currencyData.mSymbol).commit()
        updateTopBar()
        Toast.makeText(this,
            java.lang.String.format(getString(R.string.currency_changed), currencyData.mCountry, currencyData.mSymbol), Toast.LENGTH_SHORT).show()
        Utils.log("country : " + currencyData.mCountry + " symbol : " + currencyData.mSymbol)
    }

    class CurrencyData(val mSymbol: String, val mCountry: String) {
        override fun equals(other: Any?): Boolean {
            // Defers to identity, so two entries holding the same symbol and country are still
            // unequal.
            return super.equals(other)
        }
    }

    inner class CurrencyAdapter() : RecyclerView.Adapter<CurrencyView>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): CurrencyView {
            val view = layoutInflater.inflate(R.layout.currency_select, null)
            return CurrencyView(view)
        }

        override fun getItemCount(): Int {
            return mCurrencyList.size
        }

        override fun onBindViewHolder(
            holder: CurrencyView,
            position: Int,
        ) {
            val currencyData = mCurrencyList[position]
            holder.mName.text = currencyData.mCountry
            holder.mSymbol.text = currencyData.mSymbol
            // Case-insensitive match on country name only. The symbol plays no part in the
            // highlight.
            if (mSelectedCountry == currencyData.mCountry.lowercase()) {
                holder.mName.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                holder.mSymbol.setTextColor(resources.getColor(R.color.colorPrimaryDark))
            } else {
                holder.mName.setTextColor(resources.getColor(R.color.dark_text_color))
                holder.mSymbol.setTextColor(resources.getColor(R.color.dark_text_color))
            }
            // The listener captures the position given at bind time.
            holder.mRoot.setOnClickListener { setCurrency(position) }
        }
    }

    class CurrencyView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mName: TextView = itemView.findViewById(R.id.currency_name)
        var mSymbol: TextView = itemView.findViewById(R.id.currency_symbol)
        var mRoot: View = itemView.findViewById(R.id.currency_root)
    }

    inner class Loader : AsyncTask<Void, Void, Int>() {
        override fun doInBackground(vararg params: Void): Int {
            // Every available locale is tried. Locales whose country has no currency throw and are
            // skipped silently.
            val availableCurrencyLocales = Locale.getAvailableLocales()

            var currencyListTemp = ArrayList<CurrencyData>()
            var countryList = ArrayList<String>()
            for (locale in availableCurrencyLocales) {
                try {
                    val currency = Currency.getInstance(locale)
                    val country = locale.getDisplayCountry().lowercase()
                    // Keep only the first currency found for each country
                    if(!countryList.contains(country)) {
                        val symbol = currency.getSymbol(locale)
                        currencyListTemp.add(CurrencyData(symbol, locale.getDisplayCountry()))
                        countryList.add(country)
                    }
                } catch (_: IllegalArgumentException) {
                }
            }
            // The sort uses the display name as stored, with a case-sensitive string comparison.
            currencyListTemp = ArrayList<CurrencyData>(currencyListTemp.sortedWith(compareBy({ it.mCountry })))
            // Entries are appended on the background thread. The adapter is attached only in
            // onPostExecute on the main thread, after the list is complete.
            for (data in currencyListTemp) {
                mCurrencyList.add(data)
            }
            return 0
        }

        override fun onPostExecute(result: Int) {
            mBinding.currencyList.adapter = CurrencyAdapter()
            mBinding.progressIndicator.visibility = View.INVISIBLE
            super.onPostExecute(result)
        }
    }
}
