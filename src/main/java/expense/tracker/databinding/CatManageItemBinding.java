/*
 * Gives typed access to the views of the cat_manage_item layout, whose root is a RelativeLayout.
 * To build one, either call inflate, which creates the tree and passes its root on to bind, or
 * call bind with a root that is already inflated. bind finds the category and date text views and
 * the delete and icon images under that root and throws on the first one that is missing. Every
 * public field points into the same tree that getRoot returns.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class CatManageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView icon;

  /**
   * Not a separate view: bind passes the same cast root for both this and rootView.
   */
  @NonNull
  public final RelativeLayout root;

  private CatManageItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
      @NonNull TextView date, @NonNull ImageView delete, @NonNull ImageView icon,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.category = category;
    this.date = date;
    this.delete = delete;
    this.icon = icon;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only supplies layout parameters and addView does
   * the attaching. parent must be non-null whenever attachToParent is true, or addView throws.
   */
  @NonNull
  public static CatManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cat_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatManageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      return new CatManageItemBinding((RelativeLayout) rootView, category, date, delete, icon,
          root);
    }
    // id still holds the lookup that failed. If date and icon are both absent, the chain stops at
    // date, so only it is reported, with a message ending in expense.tracker:id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
