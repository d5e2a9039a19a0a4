/*
 * Binds the export_success layout, whose LinearLayout root holds a title and three text views.
 * Both inflate overloads inflate the layout and pass it to bind. bind casts the root and then
 * resolves four child IDs in order, throwing a NullPointerException naming the first one missing.
 * The bottomSheetExportRange field and getRoot() return the same LinearLayout.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class ExportSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, obtained by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout bottomSheetExportRange;

  @NonNull
  public final TextView exportFrom;

  @NonNull
  public final TextView exportSave;

  @NonNull
  public final TextView exportShare;

  @NonNull
  public final TextView filterTitle;

  private ExportSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetExportRange, @NonNull TextView exportFrom,
      @NonNull TextView exportSave, @NonNull TextView exportShare, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.bottomSheetExportRange = bottomSheetExportRange;
    this.exportFrom = exportFrom;
    this.exportSave = exportSave;
    this.exportShare = exportShare;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent only provides layout parameters, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.export_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view, for
    // example export_save while export_share and filter_title go unchecked.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists.
      LinearLayout bottomSheetExportRange = (LinearLayout) rootView;

      id = R.id.export_from;
      TextView exportFrom = ViewBindings.findChildViewById(rootView, id);
      if (exportFrom == null) {
        break missingId;
      }

      id = R.id.export_save;
      TextView exportSave = ViewBindings.findChildViewById(rootView, id);
      if (exportSave == null) {
        break missingId;
      }

      id = R.id.export_share;
      TextView exportShare = ViewBindings.findChildViewById(rootView, id);
      if (exportShare == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      return new ExportSuccessBinding((LinearLayout) rootView, bottomSheetExportRange, exportFrom,
          exportSave, exportShare, filterTitle);
    }
    // The message includes the full resource name, such as package:id/filter_title, produced by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
