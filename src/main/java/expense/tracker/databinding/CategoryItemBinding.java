/*
 * Binds the category_item layout, a LinearLayout root holding an icon image and a name text, to
 * typed fields. inflate builds the tree and hands its root to bind, which checks cat_icon and then
 * cat_name and throws on the first that is absent. catRoot and getRoot both give back the root
 * itself.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catIcon;

  @NonNull
  public final TextView catName;

  /**
   * Same LinearLayout as rootView, because bind passes it twice.
   */
  @NonNull
  public final LinearLayout catRoot;

  private CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView catIcon,
      @NonNull TextView catName, @NonNull LinearLayout catRoot) {
    this.rootView = rootView;
    this.catIcon = catIcon;
    this.catName = catName;
    this.catRoot = catRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent layout parameters, since parent is null and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cat_icon;
      ImageView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      // Reached only once cat_icon is found. If both ids are missing, the message names cat_icon,
      // the one checked first.
      id = R.id.cat_name;
      TextView catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException only when both children exist.
      LinearLayout catRoot = (LinearLayout) rootView;

      return new CategoryItemBinding((LinearLayout) rootView, catIcon, catName, catRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
