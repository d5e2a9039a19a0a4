/*
 * Gives typed access to the required views of the content_main_copy layout, whose root is a
 * RelativeLayout. inflate creates the tree and always hands it to bind. bind searches the root for
 * 19 ids in fixed order, casting each result to its field's type, and throws naming the first id
 * it cannot find. Only when every lookup succeeds does it build an instance whose final fields all
 * point into the tree that getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import expense.tracker.R;

public final class ContentMainCopyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionMenuNew;

  @NonNull
  public final LinearLayout adHolder;

  @NonNull
  public final TextView balance;

  /**
   * balanceHolder, balance and balanceLabel are each searched from the root, and bind does not
   * check that the holder contains the other two.
   */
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

  /**
   * An AndroidX RecyclerView that is only located here. Nothing in this class sets its adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView expenseList;

  /**
   * A Material Components FloatingActionButton. The view with id fab must be of this class, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView income;

  @NonNull
  public final LinearLayout incomeHolder;

  @NonNull
  public final TextView incomeLabel;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView month;

  @NonNull
  public final RelativeLayout optionsHolder;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topBarTemp;

  /**
   * Parameter order must match the argument list in bind. Many parameters share the TextView type,
   * so a swapped pair compiles and binds the wrong views.
   */
  private ContentMainCopyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionMenuNew, @NonNull LinearLayout adHolder,
      @NonNull TextView balance, @NonNull LinearLayout balanceHolder,
      @NonNull TextView balanceLabel, @NonNull LinearLayout detailsHolder,
      @NonNull TextView expense, @NonNull LinearLayout expenseHolder,
      @NonNull TextView expenseLabel, @NonNull RecyclerView expenseList,
      @NonNull FloatingActionButton fab, @NonNull TextView income,
      @NonNull LinearLayout incomeHolder, @NonNull TextView incomeLabel,
      @NonNull TextView message, @NonNull TextView month,
      @NonNull RelativeLayout optionsHolder, @NonNull TextView titleText,
      @NonNull RelativeLayout topBarTemp) {
    this.rootView = rootView;
    this.actionMenuNew = actionMenuNew;
    this.adHolder = adHolder;
    this.balance = balance;
    this.balanceHolder = balanceHolder;
    this.balanceLabel = balanceLabel;
    this.detailsHolder = detailsHolder;
    this.expense = expense;
    this.expenseHolder = expenseHolder;
    this.expenseLabel = expenseLabel;
    this.expenseList = expenseList;
    this.fab = fab;
    this.income = income;
    this.incomeHolder = incomeHolder;
    this.incomeLabel = incomeLabel;
    this.message = message;
    this.month = month;
    this.optionsHolder = optionsHolder;
    this.titleText = titleText;
    this.topBarTemp = topBarTemp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_main_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainCopyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups follow the field order. The first missing view ends the chain, and the views after
      // it are not searched.
      id = R.id.action_menu_new;
      ImageView actionMenuNew = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuNew == null) {
        break missingId;
      }

      id = R.id.ad_holder;
      LinearLayout adHolder = ViewBindings.findChildViewById(rootView, id);
      if (adHolder == null) {
        break missingId;
      }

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

      id = R.id.expense_list;
      RecyclerView expenseList = ViewBindings.findChildViewById(rootView, id);
      if (expenseList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      // A RelativeLayout found by id under the root, so it is a different object from the root
      // returned by getRoot.
      id = R.id.options_holder;
      RelativeLayout optionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (optionsHolder == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_bar_temp;
      RelativeLayout topBarTemp = ViewBindings.findChildViewById(rootView, id);
      if (topBarTemp == null) {
        break missingId;
      }

      // The root is cast only after all 19 lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException only when every child exists.
      return new ContentMainCopyBinding((RelativeLayout) rootView, actionMenuNew, adHolder, balance,
          balanceHolder, balanceLabel, detailsHolder, expense, expenseHolder, expenseLabel,
          expenseList, fab, income, incomeHolder, incomeLabel, message, month, optionsHolder,
          titleText, topBarTemp);
    }
    // id holds the lookup that failed. With titleText absent but every earlier view present, the
    // message ends in expense.tracker:id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
