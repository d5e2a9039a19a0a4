/*
 * Binds the dummy_banner_ad layout, giving direct access to its icon and badge images, its name
 * and description texts and its content holder, all under a RelativeLayout root. Both inflate
 * overloads inflate the layout and pass it to bind. bind checks five child IDs in order and throws
 * a NullPointerException naming the first missing one. The dummyAd field is not found by ID: it is
 * the root view itself, so dummyAd and getRoot() return the same object.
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

import expense.tracker.R;

public final class DummyBannerAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContentHolder;

  @NonNull
  public final TextView appDesc;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final RelativeLayout dummyAd;

  private DummyBannerAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContentHolder, @NonNull TextView appDesc,
      @NonNull TextView appName, @NonNull ImageView badge, @NonNull ImageView bannerIcon,
      @NonNull RelativeLayout dummyAd) {
    this.rootView = rootView;
    this.adContentHolder = adContentHolder;
    this.appDesc = appDesc;
    this.appName = appName;
    this.badge = badge;
    this.bannerIcon = bannerIcon;
    this.dummyAd = dummyAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the optional parent only supplies layout parameters, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dummy_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyBannerAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the first
    // missing view. If app_name is missing, for example, badge and banner_icon are never looked
    // up.
    missingId: {
      id = R.id.ad_content_holder;
      RelativeLayout adContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (adContentHolder == null) {
        break missingId;
      }

      id = R.id.app_desc;
      TextView appDesc = ViewBindings.findChildViewById(rootView, id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      // dummyAd is a cast of rootView, not a child lookup. It throws ClassCastException if the
      // root is not a RelativeLayout, but only after all five children were found, so a missing
      // child is reported first.
      RelativeLayout dummyAd = (RelativeLayout) rootView;

      return new DummyBannerAdBinding((RelativeLayout) rootView, adContentHolder, appDesc, appName,
          badge, bannerIcon, dummyAd);
    }
    // The thrown NullPointerException is unchecked; callers that want to handle a malformed layout
    // must catch it explicitly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
