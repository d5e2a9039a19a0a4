/*
 * Binds the expenses_list_item layout, exposing a category icon, name and total texts and a
 * RoundedHorizontalProgressBar on a RelativeLayout root. Both inflate overloads inflate the layout
 * and pass it to bind, the only caller of the private constructor. bind resolves four child IDs in
 * order and throws a NullPointerException naming the first missing one.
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

import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import expense.tracker.R;

public final class ExpensesListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView catIconGraph;

  @NonNull
  public final TextView catNameGraph;

  @NonNull
  public final TextView catTotalGraph;

  /**
   * Typed as RoundedHorizontalProgressBar. The view with ID progress_bar_graph must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedHorizontalProgressBar progressBarGraph;

  private ExpensesListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView catIconGraph,
      @NonNull TextView catNameGraph, @NonNull TextView catTotalGraph,
      @NonNull RoundedHorizontalProgressBar progressBarGraph) {
    this.rootView = rootView;
    this.catIconGraph = catIconGraph;
    this.catNameGraph = catNameGraph;
    this.catTotalGraph = catTotalGraph;
    this.progressBarGraph = progressBarGraph;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpensesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpensesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout parameters; the addView below
    // attaches when asked and fails if parent is null.
    View root = inflater.inflate(R.layout.expenses_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpensesListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID of the current lookup, so a break leaves it naming the first missing view.
    // For example, if cat_name_graph is absent, cat_total_graph and progress_bar_graph are not
    // checked.
    missingId: {
      id = R.id.cat_icon_graph;
      ImageView catIconGraph = ViewBindings.findChildViewById(rootView, id);
      if (catIconGraph == null) {
        break missingId;
      }

      id = R.id.cat_name_graph;
      TextView catNameGraph = ViewBindings.findChildViewById(rootView, id);
      if (catNameGraph == null) {
        break missingId;
      }

      id = R.id.cat_total_graph;
      TextView catTotalGraph = ViewBindings.findChildViewById(rootView, id);
      if (catTotalGraph == null) {
        break missingId;
      }

      id = R.id.progress_bar_graph;
      RoundedHorizontalProgressBar progressBarGraph = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGraph == null) {
        break missingId;
      }

      // The root cast runs only after all four children were found, so a missing child is reported
      // before a wrong root type throws ClassCastException.
      return new ExpensesListItemBinding((RelativeLayout) rootView, catIconGraph, catNameGraph,
          catTotalGraph, progressBarGraph);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
