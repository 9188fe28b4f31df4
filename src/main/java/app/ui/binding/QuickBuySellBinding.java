/*
 * Gives typed access to the quick buy/sell layout: views such as account, price, number, keyBoard,
 * positionSelect and placeOrder, plus several ViewStub placeholders. The three-argument inflate
 * creates the tree detached, attaches it when asked and passes the root to bind. bind resolves
 * each view by id, throws on the first one absent, and only then calls the constructor. Each stub
 * field keeps the ViewStub object itself, so content a stub inflates later has to be reached
 * through the view that ViewStub.inflate returns, not through this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;
import com.torvetor.trade.entrust.query.widget.TradeBuySellTips;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

/**
 * Holds 24 views of R.layout.torvetor_fragment_quick_buy_sell, including five ViewStub placeholders
 * kept as the stubs themselves.
 */
public final class QuickBuySellBinding {
  /**
   * The view bind received, cast to ConstraintLayout; top and accountLayout are separate
   * ConstraintLayouts found under their own ids.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  @NonNull
  public final ConstraintLayout accountLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView changeAccount;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Refers to the stub. A ViewStub removes itself from its parent when it inflates, so after that
   * this field no longer points at anything in the tree; the same holds for every ViewStub field
   * here.
   */
  @NonNull
  public final ViewStub extraViewStub;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ViewStub fullPriceInterestViewStub;

  @NonNull
  public final ViewStub hongKongExtraViewStub;

  @NonNull
  public final KeyBoardLayout keyBoard;

  @NonNull
  public final AppCompatTextView marketEnhance;

  @NonNull
  public final AppCompatTextView marketPrice;

  /**
   * marketPriceBubble, numberBubble and priceBubble share the TradeBuySellTips type, so the
   * compiler cannot catch two of them swapped in a constructor call.
   */
  @NonNull
  public final TradeBuySellTips marketPriceBubble;

  @NonNull
  public final AppCompatTextView name;

  /**
   * number and price use the custom TradeStockNumberLayout and TradeStockPriceLayout types; their
   * casts in bind fail for any other class under those ids.
   */
  @NonNull
  public final TradeStockNumberLayout number;

  @NonNull
  public final TradeBuySellTips numberBubble;

  @NonNull
  public final AppCompatTextView placeOrder;

  /**
   * The RecyclerView is only located here; it shows no items until a caller gives it a layout
   * manager and an adapter.
   */
  @NonNull
  public final RecyclerView positionSelect;

  @NonNull
  public final TradeStockPriceLayout price;

  @NonNull
  public final TradeBuySellTips priceBubble;

  @NonNull
  public final ViewStub riseFallViewStub;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final AppCompatImageView upDownArrow;

  @NonNull
  public final ViewStub upperLowerLimitsViewStub;

  /**
   * Takes the root plus 24 views, in the same order as the fields, with no null checks. Several
   * parameters share a type: five ViewStubs, five AppCompatTextViews, four AppCompatImageViews and
   * three TradeBuySellTips. Two same-typed arguments passed in swapped positions still compile.
   */
  public QuickBuySellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView account, @NonNull ConstraintLayout accountLayout,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView changeAccount,
      @NonNull AppCompatImageView close, @NonNull ViewStub extraViewStub,
      @NonNull FrameLayout frameLayout, @NonNull ViewStub fullPriceInterestViewStub,
      @NonNull ViewStub hongKongExtraViewStub, @NonNull KeyBoardLayout keyBoard,
      @NonNull AppCompatTextView marketEnhance, @NonNull AppCompatTextView marketPrice,
      @NonNull TradeBuySellTips marketPriceBubble, @NonNull AppCompatTextView name,
      @NonNull TradeStockNumberLayout number, @NonNull TradeBuySellTips numberBubble,
      @NonNull AppCompatTextView placeOrder, @NonNull RecyclerView positionSelect,
      @NonNull TradeStockPriceLayout price, @NonNull TradeBuySellTips priceBubble,
      @NonNull ViewStub riseFallViewStub, @NonNull ConstraintLayout top,
      @NonNull AppCompatImageView upDownArrow, @NonNull ViewStub upperLowerLimitsViewStub) {
    this.rootView = rootView;
    this.account = account;
    this.accountLayout = accountLayout;
    this.back = back;
    this.changeAccount = changeAccount;
    this.close = close;
    this.extraViewStub = extraViewStub;
    this.frameLayout = frameLayout;
    this.fullPriceInterestViewStub = fullPriceInterestViewStub;
    this.hongKongExtraViewStub = hongKongExtraViewStub;
    this.keyBoard = keyBoard;
    this.marketEnhance = marketEnhance;
    this.marketPrice = marketPrice;
    this.marketPriceBubble = marketPriceBubble;
    this.name = name;
    this.number = number;
    this.numberBubble = numberBubble;
    this.placeOrder = placeOrder;
    this.positionSelect = positionSelect;
    this.price = price;
    this.priceBubble = priceBubble;
    this.riseFallViewStub = riseFallViewStub;
    this.top = top;
    this.upDownArrow = upDownArrow;
    this.upperLowerLimitsViewStub = upperLowerLimitsViewStub;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument form here; pass a null parent and false to inflate without a
   * container.
   */
  @NonNull
  public static QuickBuySellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind needs; at this point the
    // stubs are still uninflated and present in the tree.
    View root = inflater.inflate(R.layout.torvetor_fragment_quick_buy_sell, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickBuySellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of id name, from account to upper_lower_limits_view_stub,
    // and that order picks the id reported: if name and price are both absent, the message names
    // name. bind assumes every stub is still uninflated. A stub that has inflated is out of the
    // tree, so its lookup cannot return a ViewStub, and bind then either throws the missing-view
    // exception or fails the cast.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = (AppCompatTextView) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_layout;
      ConstraintLayout accountLayout = (ConstraintLayout) rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.change_account;
      AppCompatImageView changeAccount = (AppCompatImageView) rootView.findViewById(id);
      if (changeAccount == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.extra_view_stub;
      ViewStub extraViewStub = (ViewStub) rootView.findViewById(id);
      if (extraViewStub == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.full_price_interest_view_stub;
      ViewStub fullPriceInterestViewStub = (ViewStub) rootView.findViewById(id);
      if (fullPriceInterestViewStub == null) {
        break missingId;
      }

      id = R.id.hong_kong_extra_view_stub;
      ViewStub hongKongExtraViewStub = (ViewStub) rootView.findViewById(id);
      if (hongKongExtraViewStub == null) {
        break missingId;
      }

      id = R.id.key_board;
      // Cast to KeyBoardLayout; a view of another class under key_board throws ClassCastException
      // here rather than the missing-view message.
      KeyBoardLayout keyBoard = (KeyBoardLayout) rootView.findViewById(id);
      if (keyBoard == null) {
        break missingId;
      }

      id = R.id.market_enhance;
      AppCompatTextView marketEnhance = (AppCompatTextView) rootView.findViewById(id);
      if (marketEnhance == null) {
        break missingId;
      }

      id = R.id.market_price;
      AppCompatTextView marketPrice = (AppCompatTextView) rootView.findViewById(id);
      if (marketPrice == null) {
        break missingId;
      }

      id = R.id.market_price_bubble;
      TradeBuySellTips marketPriceBubble = (TradeBuySellTips) rootView.findViewById(id);
      if (marketPriceBubble == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TradeStockNumberLayout number = (TradeStockNumberLayout) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_bubble;
      TradeBuySellTips numberBubble = (TradeBuySellTips) rootView.findViewById(id);
      if (numberBubble == null) {
        break missingId;
      }

      id = R.id.place_order;
      AppCompatTextView placeOrder = (AppCompatTextView) rootView.findViewById(id);
      if (placeOrder == null) {
        break missingId;
      }

      id = R.id.position_select;
      RecyclerView positionSelect = (RecyclerView) rootView.findViewById(id);
      if (positionSelect == null) {
        break missingId;
      }

      id = R.id.price;
      TradeStockPriceLayout price = (TradeStockPriceLayout) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_bubble;
      TradeBuySellTips priceBubble = (TradeBuySellTips) rootView.findViewById(id);
      if (priceBubble == null) {
        break missingId;
      }

      id = R.id.rise_fall_view_stub;
      ViewStub riseFallViewStub = (ViewStub) rootView.findViewById(id);
      if (riseFallViewStub == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = (ConstraintLayout) rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.up_down_arrow;
      AppCompatImageView upDownArrow = (AppCompatImageView) rootView.findViewById(id);
      if (upDownArrow == null) {
        break missingId;
      }

      id = R.id.upper_lower_limits_view_stub;
      ViewStub upperLowerLimitsViewStub = (ViewStub) rootView.findViewById(id);
      if (upperLowerLimitsViewStub == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the root cast is the last check and throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new QuickBuySellBinding((ConstraintLayout) rootView, account, accountLayout, back,
          changeAccount, close, extraViewStub, frameLayout, fullPriceInterestViewStub,
          hongKongExtraViewStub, keyBoard, marketEnhance, marketPrice, marketPriceBubble, name,
          number, numberBubble, placeOrder, positionSelect, price, priceBubble, riseFallViewStub,
          top, upDownArrow, upperLowerLimitsViewStub);
    }
    // For an absent top view this yields a message ending in id/top; getResourceName itself throws
    // Resources.NotFoundException for an id that these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
