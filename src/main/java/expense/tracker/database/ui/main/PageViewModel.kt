/*
 * ViewModel that turns an integer set through setIndex into observable text, so observers of text
 * receive the index as a string.
 */
package expense.tracker.database.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {

    private val _index = MutableLiveData<Int>()
    val text: LiveData<String> = Transformations.map(_index) {
        it.toString()
    }

    fun setIndex(index: Int) {
        _index.value = index
    }
}
