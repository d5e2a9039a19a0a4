/*
 * View binding for the activity_main layout, whose root is a DrawerLayout. Either inflate overload
 * inflates R.layout.activity_main without attaching it, adds it to the parent only when asked,
 * then hands the root to bind. bind looks up each required child by id in a fixed order, wraps the
 * included top bar in a TopBarBinding and passes everything to the private constructor, so every
 * public field is set once and is never null. If a child is missing, bind throws a
 * NullPointerException naming the first absent id.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import expense.tracker.R;

/**
 * Holds the views of R.layout.activity_main, whose root is the DrawerLayout; the top bar is its own
 * binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout adHolder;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout fragmentHolder;

  @NonNull
  public final TextView navAddExpenseCategory;

  @NonNull
  public final TextView navAddIncomeCategory;

  @NonNull
  public final TextView navBackup;

  @NonNull
  public final TextView navCurrency;

  @NonNull
  public final TextView navReminders;

  @NonNull
  public final TextView navReports;

  /**
   * Nested binding built from the view with id top_bar, so the top bar's own views are reached
   * through it rather than through this class.
   */
  @NonNull
  public final TopBarBinding topBar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout adHolder,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout fragmentHolder, @NonNull TextView navAddExpenseCategory,
      @NonNull TextView navAddIncomeCategory, @NonNull TextView navBackup,
      @NonNull TextView navCurrency, @NonNull TextView navReminders, @NonNull TextView navReports,
      @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.adHolder = adHolder;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.fragmentHolder = fragmentHolder;
    this.navAddExpenseCategory = navAddExpenseCategory;
    this.navAddIncomeCategory = navAddIncomeCategory;
    this.navBackup = navBackup;
    this.navCurrency = navCurrency;
    this.navReminders = navReminders;
    this.navReports = navReports;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against any container;
    // the result can be passed to setContentView through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while leaving the add to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block can name it when a lookup
    // fails.
    int id;
    // Views are checked in field order; the first missing one is reported by name.
    missingId: {
      id = R.id.ad_holder;
      LinearLayout adHolder = ViewBindings.findChildViewById(rootView, id);
      if (adHolder == null) {
        break missingId;
      }

      // The root is the drawer layout itself, so it needs no lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fragment_holder;
      FrameLayout fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.nav_add_expense_category;
      TextView navAddExpenseCategory = ViewBindings.findChildViewById(rootView, id);
      if (navAddExpenseCategory == null) {
        break missingId;
      }

      id = R.id.nav_add_income_category;
      TextView navAddIncomeCategory = ViewBindings.findChildViewById(rootView, id);
      if (navAddIncomeCategory == null) {
        break missingId;
      }

      id = R.id.nav_backup;
      TextView navBackup = ViewBindings.findChildViewById(rootView, id);
      if (navBackup == null) {
        break missingId;
      }

      id = R.id.nav_currency;
      TextView navCurrency = ViewBindings.findChildViewById(rootView, id);
      if (navCurrency == null) {
        break missingId;
      }

      id = R.id.nav_reminders;
      TextView navReminders = ViewBindings.findChildViewById(rootView, id);
      if (navReminders == null) {
        break missingId;
      }

      id = R.id.nav_reports;
      TextView navReports = ViewBindings.findChildViewById(rootView, id);
      if (navReports == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The include is found by its own id as a plain View, and only then is it bound as a
      // TopBarBinding.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      return new ActivityMainBinding((DrawerLayout) rootView, adHolder, drawerLayout, fab,
          fragmentHolder, navAddExpenseCategory, navAddIncomeCategory, navBackup, navCurrency,
          navReminders, navReports, binding_topBar);
    }
    // getResourceName turns the int id into its package:type/name string, such as
    // expense.tracker:id/fab when the button is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
