/*
 * Binds the dropboxbackup screen layout, exposing its buttons, text views, containers and an
 * included top bar as final fields on a RelativeLayout root. Both inflate overloads inflate the
 * layout and hand the root to bind, which is the only place the private constructor is called.
 * bind resolves nine child IDs in a fixed order and stops at the first one that is missing,
 * throwing a NullPointerException that names it. The top bar is kept as a nested TopBarBinding
 * built from the found view rather than as a raw View.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import expense.tracker.R;

public final class DropboxbackupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alert;

  @NonNull
  public final Button authorize;

  @NonNull
  public final Button backup;

  @NonNull
  public final TextView backuptimings;

  @NonNull
  public final MaterialCardView chartHolder;

  @NonNull
  public final Button restore;

  @NonNull
  public final LinearLayout timingroot;

  /**
   * Holds a binding for the included top bar, built by TopBarBinding.bind from the view with ID
   * top_bar, so the bar's children are reached through this object.
   */
  @NonNull
  public final TopBarBinding topBar;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBg;

  private DropboxbackupBinding(@NonNull RelativeLayout rootView, @NonNull TextView alert,
      @NonNull Button authorize, @NonNull Button backup, @NonNull TextView backuptimings,
      @NonNull MaterialCardView chartHolder, @NonNull Button restore,
      @NonNull LinearLayout timingroot, @NonNull TopBarBinding topBar, @NonNull View topBg) {
    this.rootView = rootView;
    this.alert = alert;
    this.authorize = authorize;
    this.backup = backup;
    this.backuptimings = backuptimings;
    this.chartHolder = chartHolder;
    this.restore = restore;
    this.timingroot = timingroot;
    this.topBar = topBar;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropboxbackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropboxbackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, when given, only shapes layout parameters, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.dropboxbackup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropboxbackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, and the first null breaks out with id still naming that view, so
    // later IDs are never checked. For example, if both backup and restore are missing, only
    // backup is reported.
    missingId: {
      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.authorize;
      Button authorize = ViewBindings.findChildViewById(rootView, id);
      if (authorize == null) {
        break missingId;
      }

      id = R.id.backup;
      Button backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backuptimings;
      TextView backuptimings = ViewBindings.findChildViewById(rootView, id);
      if (backuptimings == null) {
        break missingId;
      }

      id = R.id.chartHolder;
      MaterialCardView chartHolder = ViewBindings.findChildViewById(rootView, id);
      if (chartHolder == null) {
        break missingId;
      }

      id = R.id.restore;
      Button restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.timingroot;
      LinearLayout timingroot = ViewBindings.findChildViewById(rootView, id);
      if (timingroot == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested bind runs only after top_bar was found. What it does with an incomplete
      // included layout is decided by TopBarBinding.
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all nine lookups succeeded, so a missing
      // child is reported before a wrong root type would throw ClassCastException.
      return new DropboxbackupBinding((RelativeLayout) rootView, alert, authorize, backup,
          backuptimings, chartHolder, restore, timingroot, binding_topBar, topBg);
    }
    // getResourceName turns the numeric ID into a name such as package:id/alert, so the message
    // points to the layout entry rather than to a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
