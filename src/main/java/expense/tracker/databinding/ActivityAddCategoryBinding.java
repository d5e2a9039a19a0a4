/*
 * Gives typed access to the views of activity_add_category, each looked up once by id. inflate
 * always inflates unattached, adds the root to the parent only when asked, and then hands it to
 * bind. bind looks up every required id in a fixed order and builds the object only when all are
 * present; the first missing one aborts with a NullPointerException naming that resource. The
 * included top bar is found as a plain view and wrapped in its own TopBarBinding.
 */
package expense.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.varunest.sparkbutton.SparkButton;

import expense.tracker.R;

/**
 * Holds the views of activity_add_category: the name field, the selected icon preview and one
 * holder per icon group, which the activity fills with category_icon_item views.
 */
public final class ActivityAddCategoryBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's root element must be a
   * LinearLayout or a ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText catName;

  @NonNull
  public final LinearLayout educationIcons;

  @NonNull
  public final LinearLayout electronicsIcons;

  @NonNull
  public final LinearLayout fitnessIcons;

  @NonNull
  public final LinearLayout foodIcons;

  @NonNull
  public final LinearLayout houseIcons;

  @NonNull
  public final LinearLayout medicalIcons;

  @NonNull
  public final LinearLayout moneyIcons;

  @NonNull
  public final SparkButton selectedCategory;

  @NonNull
  public final LinearLayout shoppingIcons;

  /**
   * The included top bar as its own binding, so its children are reached through it.
   */
  @NonNull
  public final TopBarBinding topBar;

  @NonNull
  public final LinearLayout transportIcons;

  @NonNull
  public final LinearLayout travelIcons;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityAddCategoryBinding(@NonNull LinearLayout rootView, @NonNull EditText catName,
      @NonNull LinearLayout educationIcons, @NonNull LinearLayout electronicsIcons,
      @NonNull LinearLayout fitnessIcons, @NonNull LinearLayout foodIcons,
      @NonNull LinearLayout houseIcons, @NonNull LinearLayout medicalIcons,
      @NonNull LinearLayout moneyIcons, @NonNull SparkButton selectedCategory,
      @NonNull LinearLayout shoppingIcons, @NonNull TopBarBinding topBar,
      @NonNull LinearLayout transportIcons, @NonNull LinearLayout travelIcons) {
    this.rootView = rootView;
    this.catName = catName;
    this.educationIcons = educationIcons;
    this.electronicsIcons = electronicsIcons;
    this.fitnessIcons = fitnessIcons;
    this.foodIcons = foodIcons;
    this.houseIcons = houseIcons;
    this.medicalIcons = medicalIcons;
    this.moneyIcons = moneyIcons;
    this.selectedCategory = selectedCategory;
    this.shoppingIcons = shoppingIcons;
    this.topBar = topBar;
    this.transportIcons = transportIcons;
    this.travelIcons = travelIcons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and nothing attached: the form used before passing getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with the attach done by hand below. Passing attachToParent as
    // true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_add_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The ids are checked in alphabetical order, so the error names the first missing view in that
    // order, not its position in the layout.
    missingId: {
      id = R.id.cat_name;
      // findChildViewById searches among the descendants of rootView.
      EditText catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      id = R.id.education_icons;
      LinearLayout educationIcons = ViewBindings.findChildViewById(rootView, id);
      if (educationIcons == null) {
        break missingId;
      }

      id = R.id.electronics_icons;
      LinearLayout electronicsIcons = ViewBindings.findChildViewById(rootView, id);
      if (electronicsIcons == null) {
        break missingId;
      }

      id = R.id.fitness_icons;
      LinearLayout fitnessIcons = ViewBindings.findChildViewById(rootView, id);
      if (fitnessIcons == null) {
        break missingId;
      }

      id = R.id.food_icons;
      LinearLayout foodIcons = ViewBindings.findChildViewById(rootView, id);
      if (foodIcons == null) {
        break missingId;
      }

      id = R.id.house_icons;
      LinearLayout houseIcons = ViewBindings.findChildViewById(rootView, id);
      if (houseIcons == null) {
        break missingId;
      }

      id = R.id.medical_icons;
      LinearLayout medicalIcons = ViewBindings.findChildViewById(rootView, id);
      if (medicalIcons == null) {
        break missingId;
      }

      id = R.id.money_icons;
      LinearLayout moneyIcons = ViewBindings.findChildViewById(rootView, id);
      if (moneyIcons == null) {
        break missingId;
      }

      id = R.id.selected_category;
      SparkButton selectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectedCategory == null) {
        break missingId;
      }

      id = R.id.shopping_icons;
      LinearLayout shoppingIcons = ViewBindings.findChildViewById(rootView, id);
      if (shoppingIcons == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The included layout is bound separately; its own lookups run against the top bar view
      // found here.
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      id = R.id.transport_icons;
      LinearLayout transportIcons = ViewBindings.findChildViewById(rootView, id);
      if (transportIcons == null) {
        break missingId;
      }

      id = R.id.travel_icons;
      LinearLayout travelIcons = ViewBindings.findChildViewById(rootView, id);
      if (travelIcons == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found.
      return new ActivityAddCategoryBinding((LinearLayout) rootView, catName, educationIcons,
          electronicsIcons, fitnessIcons, foodIcons, houseIcons, medicalIcons, moneyIcons,
          selectedCategory, shoppingIcons, binding_topBar, transportIcons, travelIcons);
    }
    // id still holds the last id tried, which is the missing one. A missing food_icons, for
    // instance, gives a message ending in its resource name, such as "id/food_icons".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
