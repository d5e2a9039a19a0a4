/*
 * A TextView that switches its typeface to an assets font as it is built, typically while a layout
 * is inflated.
 */
package expense.tracker.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class TitleFont(ctx: Context, attrs: AttributeSet): TextView(ctx, attrs) {
    init {
        // The non-null attrs parameter means code that creates this view directly must still pass
        // an AttributeSet.
        typeface = Typeface.createFromAsset(ctx.assets, "GT-Walsheim-Regular.otf")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
