/*
 * A TextView that applies a font loaded from the app's assets when it is constructed, so text
 * inflated from XML shows that font.
 */
package expense.tracker.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class ArtFont(ctx: Context, attrs: AttributeSet) : TextView(ctx, attrs) {
    init {
        // Loads the asset again for each new instance, and createFromAsset throws if the file is
        // missing.
        typeface = Typeface.createFromAsset(ctx.assets, "GT-Walsheim-Regular.otf")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
