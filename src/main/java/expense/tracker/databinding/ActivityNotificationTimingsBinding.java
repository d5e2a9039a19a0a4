/*
 * View binding for activity_notification_timings, with a LinearLayout root. The inflate overloads
 * inflate that layout, optionally add it to the parent and delegate to bind, which finds
 * change_time, check_mark, on_off, time and top_bar in that order. The top_bar view becomes a
 * nested TopBarBinding, and the first id not found is reported through a NullPointerException.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;

/**
 * Holds the views of activity_notification_timings: the reminder switch with its state icon, the
 * reminder time with its change button and the included top bar.
 */
public final class ActivityNotificationTimingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeTime;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final SwitchCompat onOff;

  @NonNull
  public final TextView time;

  /**
   * Nested binding of the included top bar, built by TopBarBinding.bind inside this class's bind.
   */
  @NonNull
  public final TopBarBinding topBar;

  private ActivityNotificationTimingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeTime, @NonNull ImageView checkMark, @NonNull SwitchCompat onOff,
      @NonNull TextView time, @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.changeTime = changeTime;
    this.checkMark = checkMark;
    this.onOff = onOff;
    this.time = time;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationTimingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationTimingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so with it set a null parent cannot be
    // used.
    View root = inflater.inflate(R.layout.activity_notification_timings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationTimingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // If both check_mark and time are absent, the exception names check_mark, since the lookups
      // stop at the first gap.
      id = R.id.change_time;
      Button changeTime = ViewBindings.findChildViewById(rootView, id);
      if (changeTime == null) {
        break missingId;
      }

      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.on_off;
      SwitchCompat onOff = ViewBindings.findChildViewById(rootView, id);
      if (onOff == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      // The root cast happens only after every lookup succeeds, so a root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view message.
      return new ActivityNotificationTimingsBinding((LinearLayout) rootView, changeTime, checkMark,
          onOff, time, binding_topBar);
    }
    // getResourceName yields the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
