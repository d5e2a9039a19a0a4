/*
 * Gives typed access to every required view of the content_main layout, whose root is a
 * RelativeLayout. inflate creates the tree and always ends in bind. bind finds 24 views under the
 * root, one by one, each cast to the type of its field, and builds the binding only when all of
 * them are present. The first missing id stops the search and is reported by its resource name.
 * The instance holds only these final references, so every field and getRoot share one view tree.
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

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionMenuNew;

  @NonNull
  public final LinearLayout adHolder;

  @NonNull
  public final TextView balance;

  /**
   * balance, balanceHolder and balanceLabel are each searched from the root. bind requires all
   * three but never checks that the text views sit inside the holder.
   */
  @NonNull
  public final LinearLayout balanceHolder;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final ImageView chartIndicator;

  @NonNull
  public final LinearLayout detailsHolder;

  @NonNull
  public final TextView expense;

  @NonNull
  public final LinearLayout expenseHolder;

  @NonNull
  public final TextView expenseLabel;

  /**
   * An AndroidX RecyclerView that bind only locates. Nothing here sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView expenseList;

  /**
   * A Material Components FloatingActionButton. The view with id fab must be of this class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView iconIndicator;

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
  public final TextView noEntreisMsg;

  @NonNull
  public final ImageView noEntriesIcon;

  /**
   * noEntryDisplay, noEntriesIcon and noEntreisMsg are each found from the root. Their nesting is
   * not checked, only that each exists.
   */
  @NonNull
  public final RelativeLayout noEntryDisplay;

  @NonNull
  public final RelativeLayout optionsHolder;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topBarTemp;

  /**
   * Argument order in bind must match this parameter list. Several parameters share the TextView
   * type, so swapped arguments would still compile and bind the wrong views.
   */
  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionMenuNew,
      @NonNull LinearLayout adHolder, @NonNull TextView balance,
      @NonNull LinearLayout balanceHolder, @NonNull TextView balanceLabel,
      @NonNull ImageView chartIndicator, @NonNull LinearLayout detailsHolder,
      @NonNull TextView expense, @NonNull LinearLayout expenseHolder,
      @NonNull TextView expenseLabel, @NonNull RecyclerView expenseList,
      @NonNull FloatingActionButton fab, @NonNull ImageView iconIndicator, @NonNull TextView income,
      @NonNull LinearLayout incomeHolder, @NonNull TextView incomeLabel, @NonNull TextView message,
      @NonNull TextView month, @NonNull TextView noEntreisMsg, @NonNull ImageView noEntriesIcon,
      @NonNull RelativeLayout noEntryDisplay, @NonNull RelativeLayout optionsHolder,
      @NonNull TextView titleText, @NonNull RelativeLayout topBarTemp) {
    this.rootView = rootView;
    this.actionMenuNew = actionMenuNew;
    this.adHolder = adHolder;
    this.balance = balance;
    this.balanceHolder = balanceHolder;
    this.balanceLabel = balanceLabel;
    this.chartIndicator = chartIndicator;
    this.detailsHolder = detailsHolder;
    this.expense = expense;
    this.expenseHolder = expenseHolder;
    this.expenseLabel = expenseLabel;
    this.expenseList = expenseList;
    this.fab = fab;
    this.iconIndicator = iconIndicator;
    this.income = income;
    this.incomeHolder = incomeHolder;
    this.incomeLabel = incomeLabel;
    this.message = message;
    this.month = month;
    this.noEntreisMsg = noEntreisMsg;
    this.noEntriesIcon = noEntriesIcon;
    this.noEntryDisplay = noEntryDisplay;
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
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while parent still gives layout parameters.
    // attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in field order, which is alphabetical by id name. The first null ends the
      // chain, so the ids after it are never searched.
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

      id = R.id.chart_indicator;
      ImageView chartIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chartIndicator == null) {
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
      // The found view is cast to RecyclerView on assignment. A view with this id of a different
      // class throws ClassCastException, not the missing-view exception.
      RecyclerView expenseList = ViewBindings.findChildViewById(rootView, id);
      if (expenseList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.icon_indicator;
      ImageView iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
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

      id = R.id.no_entreis_msg;
      TextView noEntreisMsg = ViewBindings.findChildViewById(rootView, id);
      if (noEntreisMsg == null) {
        break missingId;
      }

      id = R.id.no_entries_icon;
      ImageView noEntriesIcon = ViewBindings.findChildViewById(rootView, id);
      if (noEntriesIcon == null) {
        break missingId;
      }

      id = R.id.no_entry_display;
      RelativeLayout noEntryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (noEntryDisplay == null) {
        break missingId;
      }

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

      // rootView is cast only after all 24 lookups succeed, so a root that is not a RelativeLayout
      // fails with ClassCastException only once every child exists.
      return new ContentMainBinding((RelativeLayout) rootView, actionMenuNew, adHolder, balance,
          balanceHolder, balanceLabel, chartIndicator, detailsHolder, expense, expenseHolder,
          expenseLabel, expenseList, fab, iconIndicator, income, incomeHolder, incomeLabel, message,
          month, noEntreisMsg, noEntriesIcon, noEntryDisplay, optionsHolder, titleText, topBarTemp);
    }
    // id still holds the failed lookup. For example, with month absent but every earlier view
    // present, id is R.id.month and the message ends in expense.tracker:id/month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
