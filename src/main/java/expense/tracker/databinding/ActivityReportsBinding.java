/*
 * View binding for activity_reports, with a LinearLayout root. inflate builds the layout and
 * defers to bind, which finds cat_holder, chart, chart_holder_child, month, no_entry_display and
 * top_bar in that order, wraps top_bar in a TopBarBinding and fills the final fields. The first id
 * that cannot be found is named in a NullPointerException, and in that case no binding is built.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import expense.tracker.R;

/**
 * Holds the views of activity_reports: the pie chart and the per-category rows inside
 * chartHolderChild, the empty-range message and the included top bar.
 */
public final class ActivityReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout catHolder;

  /**
   * MPAndroidChart PieChart found by the id chart; it is typed here so callers can set its data
   * without a cast.
   */
  @NonNull
  public final PieChart chart;

  @NonNull
  public final LinearLayout chartHolderChild;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView noEntryDisplay;

  @NonNull
  public final TopBarBinding topBar;

  private ActivityReportsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout catHolder,
      @NonNull PieChart chart, @NonNull LinearLayout chartHolderChild, @NonNull TextView month,
      @NonNull TextView noEntryDisplay, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.catHolder = catHolder;
    this.chart = chart;
    this.chartHolderChild = chartHolderChild;
    this.month = month;
    this.noEntryDisplay = noEntryDisplay;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cat_holder;
      // The result type of findChildViewById is inferred from the variable, so a view with id
      // cat_holder that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      LinearLayout catHolder = ViewBindings.findChildViewById(rootView, id);
      if (catHolder == null) {
        break missingId;
      }

      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_holder_child;
      LinearLayout chartHolderChild = ViewBindings.findChildViewById(rootView, id);
      if (chartHolderChild == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.no_entry_display;
      TextView noEntryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (noEntryDisplay == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Binds the included top bar's views through its own binding class.
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      // rootView is cast to LinearLayout only here, after all six lookups have passed.
      return new ActivityReportsBinding((LinearLayout) rootView, catHolder, chart, chartHolderChild,
          month, noEntryDisplay, binding_topBar);
    }
    // Reached only by a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
