/*
 * Gives typed access to the views of activity_add_expense, found once by id. inflate always
 * inflates unattached, adds the root to a parent only when asked, then calls bind. bind checks six
 * ids in alphabetical order and throws a NullPointerException naming the first one that is
 * missing. The included keypad and top bar are found as plain views and wrapped in KeypadBinding
 * and TopBarBinding.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.varunest.sparkbutton.SparkButton;

import expense.tracker.R;

/**
 * Holds the views of activity_add_expense; the top bar and the keypad are included layouts bound
 * as their own bindings.
 */
public final class ActivityAddExpenseBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must have a LinearLayout at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categories;

  @NonNull
  public final TextView comments;

  /**
   * The included keypad layout, reached through its own binding.
   */
  @NonNull
  public final KeypadBinding keyboard;

  @NonNull
  public final SparkButton selectedCategory;

  @NonNull
  public final TextView sum;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityAddExpenseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categories, @NonNull TextView comments, @NonNull KeypadBinding keyboard,
      @NonNull SparkButton selectedCategory, @NonNull TextView sum, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.categories = categories;
    this.comments = comments;
    this.keyboard = keyboard;
    this.selectedCategory = selectedCategory;
    this.sum = sum;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation; asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_add_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExpenseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.categories;
      RecyclerView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.keyboard;
      View keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }
      // The included keypad view is bound on its own, and its child lookups run against that view.
      KeypadBinding binding_keyboard = KeypadBinding.bind(keyboard);

      id = R.id.selected_category;
      SparkButton selectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectedCategory == null) {
        break missingId;
      }

      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      // Reached only after all six lookups succeeded.
      return new ActivityAddExpenseBinding((LinearLayout) rootView, categories, comments,
          binding_keyboard, selectedCategory, sum, binding_topBar);
    }
    // id holds the id that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
