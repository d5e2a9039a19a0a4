/*
 * View binding for the bottom_export_range layout, with a LinearLayout root. inflate produces the
 * view tree, adds it to a parent only when attachToParent is true, and calls bind, which looks up
 * export_button, file_export_from, file_export_to and file_filter_title in that order. It has no
 * nested bindings, and the first missing id ends bind with a NullPointerException that names it.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

/**
 * Holds the views of the bottom_export_range dialog: a title, the from and to dates and the button
 * that applies them.
 */
public final class BottomExportRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  /**
   * Both ends of the range are plain TextViews; this class holds no date values and sets no text.
   */
  @NonNull
  public final TextView fileExportFrom;

  @NonNull
  public final TextView fileExportTo;

  @NonNull
  public final TextView fileFilterTitle;

  private BottomExportRangeBinding(@NonNull LinearLayout rootView, @NonNull Button exportButton,
      @NonNull TextView fileExportFrom, @NonNull TextView fileExportTo,
      @NonNull TextView fileFilterTitle) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.fileExportFrom = fileExportFrom;
    this.fileExportTo = fileExportTo;
    this.fileFilterTitle = fileFilterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomExportRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomExportRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater.
    View root = inflater.inflate(R.layout.bottom_export_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomExportRangeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // If export_button is absent, the message names it even when later views are missing too.
      id = R.id.export_button;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.file_export_from;
      TextView fileExportFrom = ViewBindings.findChildViewById(rootView, id);
      if (fileExportFrom == null) {
        break missingId;
      }

      id = R.id.file_export_to;
      TextView fileExportTo = ViewBindings.findChildViewById(rootView, id);
      if (fileExportTo == null) {
        break missingId;
      }

      id = R.id.file_filter_title;
      TextView fileFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all four lookups, so a different root type throws
      // ClassCastException.
      return new BottomExportRangeBinding((LinearLayout) rootView, exportButton, fileExportFrom,
          fileExportTo, fileFilterTitle);
    }
    // Builds the message from id, which the break left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
