/*
 * View binding for the keypad layout, with a LinearLayout root. Inflation may attach the root to a
 * parent before bind looks up date, date_picker and the custom KeyPad view by id and stores them.
 * bind throws a NullPointerException naming the first of those ids it cannot find.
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

import expense.tracker.KeyPad;
import expense.tracker.R;

/**
 * Holds the views of the keypad layout: the KeyPad, which builds its own keys, and the two labels
 * that show the picked date.
 */
public final class KeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView datePicker;

  /**
   * Custom KeyPad view; AddExpenseTest finds its key views by tag through this field.
   */
  @NonNull
  public final KeyPad keypad;

  private KeypadBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView datePicker, @NonNull KeyPad keypad) {
    this.rootView = rootView;
    this.date = date;
    this.datePicker = datePicker;
    this.keypad = keypad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater only uses parent for layout params; the view is added below.
    View root = inflater.inflate(R.layout.keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_picker;
      TextView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.keypad;
      // The type is inferred as KeyPad, so a view with this id that belongs to another class
      // throws ClassCastException here.
      KeyPad keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      // The root cast comes only after all three lookups.
      return new KeypadBinding((LinearLayout) rootView, date, datePicker, keypad);
    }
    // id still holds the id of the failed lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
