/*
 * Binds the top_bar layout, whose root is a TopBar view, to typed fields: five action ImageViews,
 * a downIndicator ImageView, a LinearLayout, two RelativeLayouts and the title TextView. inflate
 * creates the tree and hands its root to bind. bind resolves the ten children by id and then takes
 * the root itself as the topBar field, so the root is reachable both through getRoot() and through
 * that field. Any missing child aborts binding with an exception naming it.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import expense.tracker.R;
import expense.tracker.views.TopBar;

public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final TopBar rootView;

  @NonNull
  public final ImageView actionBack;

  @NonNull
  public final ImageView actionDelete;

  @NonNull
  public final ImageView actionDone;

  @NonNull
  public final ImageView actionEdit;

  @NonNull
  public final ImageView actionMenu;

  @NonNull
  public final ImageView downIndicator;

  @NonNull
  public final LinearLayout leftButtons;

  @NonNull
  public final RelativeLayout primaryBar;

  @NonNull
  public final RelativeLayout titleHolder;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as rootView: bind fills both from the one cast root, so there is no separate
   * TopBar child to look up.
   */
  @NonNull
  public final TopBar topBar;

  private TopBarBinding(@NonNull TopBar rootView, @NonNull ImageView actionBack,
      @NonNull ImageView actionDelete, @NonNull ImageView actionDone, @NonNull ImageView actionEdit,
      @NonNull ImageView actionMenu, @NonNull ImageView downIndicator,
      @NonNull LinearLayout leftButtons, @NonNull RelativeLayout primaryBar,
      @NonNull RelativeLayout titleHolder, @NonNull TextView titleText, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionDelete = actionDelete;
    this.actionDone = actionDone;
    this.actionEdit = actionEdit;
    this.actionMenu = actionMenu;
    this.downIndicator = downIndicator;
    this.leftButtons = leftButtons;
    this.primaryBar = primaryBar;
    this.titleHolder = titleHolder;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public TopBar getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the TopBar root itself for bind instead of
    // parent, while parent still provides layout params. A true attachToParent then relies on
    // parent being non-null for addView.
    View root = inflater.inflate(R.layout.top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Children are looked up in the order below. If, say, action_done and title_text were both
    // absent, the lookups of action_back and action_delete succeed, the block breaks out at
    // action_done, and only action_done is named in the message.
    missingId: {
      id = R.id.action_back;
      ImageView actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_delete;
      ImageView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_done;
      ImageView actionDone = ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.action_edit;
      ImageView actionEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionEdit == null) {
        break missingId;
      }

      id = R.id.action_menu;
      ImageView actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.down_indicator;
      ImageView downIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downIndicator == null) {
        break missingId;
      }

      id = R.id.left_buttons;
      LinearLayout leftButtons = ViewBindings.findChildViewById(rootView, id);
      if (leftButtons == null) {
        break missingId;
      }

      id = R.id.primary_bar;
      RelativeLayout primaryBar = ViewBindings.findChildViewById(rootView, id);
      if (primaryBar == null) {
        break missingId;
      }

      id = R.id.title_holder;
      RelativeLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself, not a child, is the TopBar. The cast runs only once all ten children are
      // found, and it throws ClassCastException if the layout's root is of another type.
      TopBar topBar = (TopBar) rootView;

      return new TopBarBinding((TopBar) rootView, actionBack, actionDelete, actionDone, actionEdit,
          actionMenu, downIndicator, leftButtons, primaryBar, titleHolder, titleText, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
