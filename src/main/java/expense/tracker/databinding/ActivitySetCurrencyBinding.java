/*
 * View binding for activity_set_currency, with a LinearLayout root. Inflation optionally attaches
 * the root to a parent and then calls bind, which looks up currency_list, progress_indicator and
 * sel_currency, turns top_bar into a nested TopBarBinding and stores all four. Lookups stop at the
 * first missing id, which the thrown NullPointerException names.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

/**
 * Holds the views of activity_set_currency: the selected currency label, the currency list with
 * its loading indicator and the included top bar.
 */
public final class ActivitySetCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class only finds the RecyclerView and sets nothing on it, neither an adapter nor a layout
   * manager.
   */
  @NonNull
  public final RecyclerView currencyList;

  /**
   * Found alongside the list; this class leaves its visibility as the layout sets it.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView selCurrency;

  @NonNull
  public final TopBarBinding topBar;

  private ActivitySetCurrencyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView currencyList, @NonNull ProgressBar progressIndicator,
      @NonNull TextView selCurrency, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.currencyList = currencyList;
    this.progressIndicator = progressIndicator;
    this.selCurrency = selCurrency;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // view is added separately.
    View root = inflater.inflate(R.layout.activity_set_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetCurrencyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The lookup order is currency_list, progress_indicator, sel_currency, then top_bar; when
      // two are missing, the earlier one is reported.
      id = R.id.currency_list;
      RecyclerView currencyList = ViewBindings.findChildViewById(rootView, id);
      if (currencyList == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sel_currency;
      TextView selCurrency = ViewBindings.findChildViewById(rootView, id);
      if (selCurrency == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested binding is built only after the include view itself is found.
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      return new ActivitySetCurrencyBinding((LinearLayout) rootView, currencyList,
          progressIndicator, selCurrency, binding_topBar);
    }
    // Runs only after a break, when id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
