/*
 * Gives typed access to the views of activity_expense_details, found once by id. inflate always
 * inflates unattached, adds the root to a parent only when asked, and passes it to bind. bind
 * checks four ids in alphabetical order and throws a NullPointerException naming the first missing
 * one. The top bar is wrapped in its own TopBarBinding.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import expense.tracker.R;

/**
 * Holds the views of activity_expense_details: the pager of expenses, the add button, the ad
 * holder and the included top bar.
 */
public final class ActivityExpenseDetailsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, which the layout's root element must be.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adHolder;

  @NonNull
  public final Button addButton;

  @NonNull
  public final ViewPager expensePager;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityExpenseDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adHolder, @NonNull Button addButton, @NonNull ViewPager expensePager,
      @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.adHolder = adHolder;
    this.addButton = addButton;
    this.expensePager = expensePager;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_expense_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpenseDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ad_holder;
      LinearLayout adHolder = ViewBindings.findChildViewById(rootView, id);
      if (adHolder == null) {
        break missingId;
      }

      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.expense_pager;
      ViewPager expensePager = ViewBindings.findChildViewById(rootView, id);
      if (expensePager == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The top bar's children are bound through TopBarBinding from the view found here.
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      return new ActivityExpenseDetailsBinding((LinearLayout) rootView, adHolder, addButton,
          expensePager, binding_topBar);
    }
    // id still holds the failed lookup, so the message names exactly the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
