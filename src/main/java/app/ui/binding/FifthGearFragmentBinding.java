/*
 * Binds a ConstraintLayout-rooted layout to final fields for two recycler views, two text views
 * and a custom line view. inflate creates the tree from the layout resource and defers to bind.
 * bind checks each id in turn and throws at the first absent child, so a holder exists only when
 * all five views were found. Callers that already have the inflated view can call bind directly
 * and skip inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.query.widget.FifthGearLineView;

public final class FifthGearFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView buy;

  @NonNull
  public final AppCompatTextView increase;

  @NonNull
  public final AppCompatTextView latestPrice;

  @NonNull
  public final FifthGearLineView proportion;

  @NonNull
  public final RecyclerView sell;

  public FifthGearFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView buy,
      @NonNull AppCompatTextView increase, @NonNull AppCompatTextView latestPrice,
      @NonNull FifthGearLineView proportion, @NonNull RecyclerView sell) {
    this.rootView = rootView;
    this.buy = buy;
    this.increase = increase;
    this.latestPrice = latestPrice;
    this.proportion = proportion;
    this.sell = sell;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FifthGearFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the attach below happens only when the caller asks for it; parent
    // is still used to work out the root's layout params.
    View root = inflater.inflate(R.layout.torvetor_fragment_fifth_gear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FifthGearFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.buy;
      // findViewById searches rootView itself and all of its descendants, so a child nested at any
      // depth matches; if two views share the id, the first one reached in the tree is returned.
      RecyclerView buy = rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.increase;
      AppCompatTextView increase = rootView.findViewById(id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.latest_price;
      AppCompatTextView latestPrice = rootView.findViewById(id);
      if (latestPrice == null) {
        break missingId;
      }

      id = R.id.proportion;
      // The generic result is cast to the custom line view on assignment, so a view of another
      // class under this id throws ClassCastException here rather than failing the null check.
      FifthGearLineView proportion = rootView.findViewById(id);
      if (proportion == null) {
        break missingId;
      }

      id = R.id.sell;
      RecyclerView sell = rootView.findViewById(id);
      if (sell == null) {
        break missingId;
      }

      // The constructor runs only after all five lookups have returned non-null, which is why
      // every field can be annotated non-null.
      return new FifthGearFragmentBinding((ConstraintLayout) rootView, buy, increase, latestPrice,
          proportion, sell);
    }
    // id is the last value assigned before the break, that is, the id of the first child not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
