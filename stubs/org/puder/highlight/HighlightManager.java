// Stand-in for the highlight tips library: shows each tip as a plain dialog with its title and description.
package org.puder.highlight;

import android.app.Activity;
import android.app.AlertDialog;

public class HighlightManager {
    private final Activity activity;

    public HighlightManager(Activity activity) {
        this.activity = activity;
    }

    public Tip addView(int viewId) {
        return new Tip();
    }

    public class Tip {
        private CharSequence title;

        public Tip setTitle(int titleId) {
            title = activity.getText(titleId);
            return this;
        }

        public Tip setDescriptionId(int descriptionId) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(descriptionId)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return this;
        }
    }
}
