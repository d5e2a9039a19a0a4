/*
 * Wraps the category_icon_item layout, a LinearLayout root with one required image, in a typed
 * holder. inflate builds the tree and passes its root to bind. bind finds cat_icon under that
 * root, or throws naming the missing id. getRoot and catRoot then return the same LinearLayout.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class CategoryIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catIcon;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout catRoot;

  private CategoryIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView catIcon,
      @NonNull LinearLayout catRoot) {
    this.rootView = rootView;
    this.catIcon = catIcon;
    this.catRoot = catRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still using parent for layout
    // parameters. With attachToParent true and a null parent, the next step throws.
    View root = inflater.inflate(R.layout.category_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryIconItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cat_icon;
      // The found view is cast to ImageView on assignment. A view with this id but of another
      // class therefore throws ClassCastException here instead of reaching the missing-view path.
      ImageView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      LinearLayout catRoot = (LinearLayout) rootView;

      return new CategoryIconItemBinding((LinearLayout) rootView, catIcon, catRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
