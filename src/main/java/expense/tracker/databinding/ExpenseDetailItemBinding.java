/*
 * Binds the expense_detail_item layout, whose root is a MaterialCardView holding an icon area and
 * several value and label text views. Both inflate overloads inflate the layout and call bind.
 * bind resolves twelve child IDs in a fixed order, and the first one missing aborts with a
 * NullPointerException naming it. The materialCardView field is the root itself, so it and
 * getRoot() refer to the same card.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import expense.tracker.R;

public final class ExpenseDetailItemBinding implements ViewBinding {
  /**
   * Returned by getRoot() and typed as MaterialCardView, so callers get card methods on the root
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout amountHolder;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView catName;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconHolder;

  /**
   * Same object as rootView, assigned in bind from a cast rather than an ID lookup.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView memo;

  @NonNull
  public final TextView memoLabel;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeLabel;

  /**
   * Private, so bind is its only caller, and bind calls it only after every required view was
   * found; every field is therefore non-null.
   */
  private ExpenseDetailItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView amount,
      @NonNull LinearLayout amountHolder, @NonNull TextView amountLabel,
      @NonNull TextView catName, @NonNull TextView date, @NonNull TextView dateLabel,
      @NonNull ImageView icon, @NonNull RelativeLayout iconHolder,
      @NonNull MaterialCardView materialCardView, @NonNull TextView memo,
      @NonNull TextView memoLabel, @NonNull TextView type, @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountHolder = amountHolder;
    this.amountLabel = amountLabel;
    this.catName = catName;
    this.date = date;
    this.dateLabel = dateLabel;
    this.icon = icon;
    this.iconHolder = iconHolder;
    this.materialCardView = materialCardView;
    this.memo = memo;
    this.memoLabel = memoLabel;
    this.type = type;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent only provides layout parameters, and
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.expense_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseDetailItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and left unchanged on a break, so it names the first missing
    // view. For example, if memo is missing, the message names memo, and memo_label, type and
    // type_label are never checked.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_holder;
      LinearLayout amountHolder = ViewBindings.findChildViewById(rootView, id);
      if (amountHolder == null) {
        break missingId;
      }

      id = R.id.amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.cat_name;
      TextView catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_holder;
      RelativeLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      // This cast runs after the first eight lookups and before memo. A non-MaterialCardView root
      // throws ClassCastException here, but only when icon_holder and the views before it exist.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.memo;
      TextView memo = ViewBindings.findChildViewById(rootView, id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.memo_label;
      TextView memoLabel = ViewBindings.findChildViewById(rootView, id);
      if (memoLabel == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      return new ExpenseDetailItemBinding((MaterialCardView) rootView, amount, amountHolder,
          amountLabel, catName, date, dateLabel, icon, iconHolder, materialCardView, memo,
          memoLabel, type, typeLabel);
    }
    // A missing view is signalled with an unchecked NullPointerException whose message carries the
    // full resource name, such as package:id/type_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
