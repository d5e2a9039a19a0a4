/*
 * Wraps the currency_select layout so callers reach its two text views and its RelativeLayout root
 * through final fields instead of repeated view lookups. Both inflate overloads inflate the layout
 * and pass the result to bind, which is the only caller of the private constructor. bind checks
 * each required child and fails with a NullPointerException naming the first missing ID. The
 * currencyRoot field and getRoot() return the same RelativeLayout object.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

public final class CurrencySelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currencyName;

  @NonNull
  public final RelativeLayout currencyRoot;

  @NonNull
  public final TextView currencySymbol;

  private CurrencySelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currencyName, @NonNull RelativeLayout currencyRoot,
      @NonNull TextView currencySymbol) {
    this.rootView = rootView;
    this.currencyName = currencyName;
    this.currencyRoot = currencyRoot;
    this.currencySymbol = currencySymbol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrencySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attaching is done separately below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.currency_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencySelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the ID that was missing.
    // For example, if currency_symbol is absent, the message ends with its full resource name in
    // the form package:id/currency_symbol.
    missingId: {
      id = R.id.currency_name;
      TextView currencyName = ViewBindings.findChildViewById(rootView, id);
      if (currencyName == null) {
        break missingId;
      }

      // currencyRoot is not looked up: it is the root view itself. This cast throws
      // ClassCastException if the layout root is not a RelativeLayout, and it runs only after
      // currency_name was found.
      RelativeLayout currencyRoot = (RelativeLayout) rootView;

      id = R.id.currency_symbol;
      TextView currencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (currencySymbol == null) {
        break missingId;
      }

      return new CurrencySelectBinding((RelativeLayout) rootView, currencyName, currencyRoot,
          currencySymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
