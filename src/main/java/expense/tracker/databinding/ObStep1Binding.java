/*
 * Wraps the views of the ob_step1 layout in one object with a typed final field for each: the
 * RelativeLayout root, a MaterialCardView, a TextView and an ImageView. Both inflate overloads
 * build the view tree and pass its root to bind. bind resolves each child by id in a fixed order
 * and throws on the first one that is absent, so a returned instance never holds a null view.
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

import com.google.android.material.card.MaterialCardView;

import expense.tracker.R;

public final class ObStep1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ImageView tipIcon;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check there.
   */
  private ObStep1Binding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView materialCardView, @NonNull TextView tip,
      @NonNull ImageView tipIcon) {
    this.rootView = rootView;
    this.materialCardView = materialCardView;
    this.tip = tip;
    this.tipIcon = tipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false so that parent still supplies the root's
    // layout params while the call returns the layout's own root, which bind needs. Attaching is
    // done by the addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ob_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObStep1Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_icon;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      return new ObStep1Binding((RelativeLayout) rootView, materialCardView, tip, tipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
