/*
 * Collects the views of the summary_item layout into one object: a RelativeLayout root, four
 * LinearLayouts and six TextViews named for income, expense and balance, each with a matching
 * label. inflate builds the tree and calls bind. bind resolves the ten children by id and either
 * returns an instance with all of them set or throws naming the first missing id, so callers can
 * set text on any field without null checks.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class SummaryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout balanceHolder;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final LinearLayout detailsHolder;

  @NonNull
  public final TextView expense;

  @NonNull
  public final LinearLayout expenseHolder;

  @NonNull
  public final TextView expenseLabel;

  @NonNull
  public final TextView income;

  @NonNull
  public final LinearLayout incomeHolder;

  @NonNull
  public final TextView incomeLabel;

  /**
   * Private and reached only from bind, so none of the ten view arguments can be null.
   */
  private SummaryItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView balance,
      @NonNull LinearLayout balanceHolder, @NonNull TextView balanceLabel,
      @NonNull LinearLayout detailsHolder, @NonNull TextView expense,
      @NonNull LinearLayout expenseHolder, @NonNull TextView expenseLabel,
      @NonNull TextView income, @NonNull LinearLayout incomeHolder,
      @NonNull TextView incomeLabel) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceHolder = balanceHolder;
    this.balanceLabel = balanceLabel;
    this.detailsHolder = detailsHolder;
    this.expense = expense;
    this.expenseHolder = expenseHolder;
    this.expenseLabel = expenseLabel;
    this.income = income;
    this.incomeHolder = incomeHolder;
    this.incomeLabel = incomeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, which bind needs, rather
    // than parent, while parent still supplies layout params. Attaching happens through addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run in the order below. For example, if only expense_holder is absent, balance
    // through expense are found, id is set to R.id.expense_holder, the null check breaks out, and
    // the message becomes the prefix followed by that id's full resource name in the form
    // package:id/expense_holder.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_holder;
      LinearLayout balanceHolder = ViewBindings.findChildViewById(rootView, id);
      if (balanceHolder == null) {
        break missingId;
      }

      id = R.id.balance_label;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.details_holder;
      LinearLayout detailsHolder = ViewBindings.findChildViewById(rootView, id);
      if (detailsHolder == null) {
        break missingId;
      }

      id = R.id.expense;
      TextView expense = ViewBindings.findChildViewById(rootView, id);
      if (expense == null) {
        break missingId;
      }

      id = R.id.expense_holder;
      LinearLayout expenseHolder = ViewBindings.findChildViewById(rootView, id);
      if (expenseHolder == null) {
        break missingId;
      }

      id = R.id.expense_label;
      TextView expenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (expenseLabel == null) {
        break missingId;
      }

      id = R.id.income;
      TextView income = ViewBindings.findChildViewById(rootView, id);
      if (income == null) {
        break missingId;
      }

      id = R.id.income_holder;
      LinearLayout incomeHolder = ViewBindings.findChildViewById(rootView, id);
      if (incomeHolder == null) {
        break missingId;
      }

      id = R.id.income_label;
      TextView incomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (incomeLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new SummaryItemBinding((RelativeLayout) rootView, balance, balanceHolder,
          balanceLabel, detailsHolder, expense, expenseHolder, expenseLabel, income, incomeHolder,
          incomeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
