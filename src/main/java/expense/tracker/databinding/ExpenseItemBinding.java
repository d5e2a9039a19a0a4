/*
 * Binds the expense_item layout: a RelativeLayout root that contains a MaterialCardView with ID
 * root plus text views and an icon. Both inflate overloads inflate the layout and pass it to bind.
 * bind resolves six child IDs in order and throws a NullPointerException naming the first missing
 * one. The field named root is a child card found by ID, not the root view; getRoot() returns the
 * outer RelativeLayout.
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

public final class ExpenseItemBinding implements ViewBinding {
  /**
   * The outer RelativeLayout returned by getRoot(). It is a separate view from the root field
   * below.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount1;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView memo;

  /**
   * A child card found under the ID root, distinct from rootView. Confusing the two would apply
   * changes to the inner card instead of the outer layout.
   */
  @NonNull
  public final MaterialCardView root;

  private ExpenseItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount1,
      @NonNull TextView category, @NonNull TextView date, @NonNull ImageView icon,
      @NonNull TextView memo, @NonNull MaterialCardView root) {
    this.rootView = rootView;
    this.amount1 = amount1;
    this.category = category;
    this.date = date;
    this.icon = icon;
    this.memo = memo;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.expense_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first missing view. If
    // date is missing, for example, icon, memo and root are not looked up.
    missingId: {
      id = R.id.amount1;
      TextView amount1 = ViewBindings.findChildViewById(rootView, id);
      if (amount1 == null) {
        break missingId;
      }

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

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.memo;
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.root;
      MaterialCardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all six lookups succeeded, so a missing
      // child is reported before a wrong root type throws ClassCastException.
      return new ExpenseItemBinding((RelativeLayout) rootView, amount1, category, date, icon, memo,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
