/*
 * A RelativeLayout for XML layouts, since its only constructor needs a non-null AttributeSet.
 */
package expense.tracker.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class TopBar(ctx: Context, attrs: AttributeSet) : RelativeLayout(ctx, attrs) {
    override fun onFinishInflate() {
        super.onFinishInflate()

    }
}
