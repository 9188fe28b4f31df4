/*
 * Builds a holder of typed references for an elder-mode home page. Either inflate creates the tree
 * and passes it to bind, or a caller passes an existing root to bind directly. bind looks up each
 * child id in a fixed order and wraps each of the eight card views in its own GridCardBinding. It
 * then hands all results to the constructor. The finished binding shares the view objects with the
 * tree and copies none of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyWebView;

/**
 * Holds typed references to the views of torvetor_fragment_home_elder_page, looked up once in bind.
 * Every field is non-null once bind returns, because bind throws instead of passing a null on.
 */
public final class HomeElderPageBinding {
  /**
   * Holds the same object as containerLayout, because bind casts the root once for each field.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnNewMore;

  /**
   * The card fields hold nested GridCardBinding objects rather than the card views themselves, so
   * a card's own children are reached through these bindings.
   */
  @NonNull
  public final GridCardBinding cardBuy;

  @NonNull
  public final GridCardBinding cardConvertBond;

  @NonNull
  public final GridCardBinding cardHoldStock;

  @NonNull
  public final GridCardBinding cardNewStock;

  @NonNull
  public final GridCardBinding cardNews;

  @NonNull
  public final GridCardBinding cardSelfStock;

  @NonNull
  public final GridCardBinding cardSell;

  @NonNull
  public final GridCardBinding cardStock;

  @NonNull
  public final ImageView imageNewsKey;

  @NonNull
  public final ImageView imageNotice;

  @NonNull
  public final ImageView imageNoticeNext;

  @NonNull
  public final ImageView imgTitleLeftElder;

  /**
   * Filled from the id iv_head_bg, so searching the layout for ivHeadBg finds nothing; rcNews is
   * likewise found through rc_news.
   */
  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final ConstraintLayout layoutNews;

  @NonNull
  public final ConstraintLayout layoutNotice;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Not a child lookup: bind fills this from the root itself, so it can never be the id named in
   * the missing-view error.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final RecyclerView rcNews;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final MyWebView webView;

  public HomeElderPageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNewMore,
      @NonNull GridCardBinding cardBuy, @NonNull GridCardBinding cardConvertBond,
      @NonNull GridCardBinding cardHoldStock, @NonNull GridCardBinding cardNewStock,
      @NonNull GridCardBinding cardNews, @NonNull GridCardBinding cardSelfStock,
      @NonNull GridCardBinding cardSell, @NonNull GridCardBinding cardStock,
      @NonNull ImageView imageNewsKey, @NonNull ImageView imageNotice,
      @NonNull ImageView imageNoticeNext, @NonNull ImageView imgTitleLeftElder,
      @NonNull ImageView ivHeadBg, @NonNull ConstraintLayout layoutNews,
      @NonNull ConstraintLayout layoutNotice, @NonNull ConstraintLayout layoutSearch,
      @NonNull ConstraintLayout layoutTitle, @NonNull RelativeLayout containerLayout,
      @NonNull RecyclerView rcNews, @NonNull TextView tvNotice, @NonNull TextView tvSearch,
      @NonNull TextView tvSwitch, @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.btnNewMore = btnNewMore;
    this.cardBuy = cardBuy;
    this.cardConvertBond = cardConvertBond;
    this.cardHoldStock = cardHoldStock;
    this.cardNewStock = cardNewStock;
    this.cardNews = cardNews;
    this.cardSelfStock = cardSelfStock;
    this.cardSell = cardSell;
    this.cardStock = cardStock;
    this.imageNewsKey = imageNewsKey;
    this.imageNotice = imageNotice;
    this.imageNoticeNext = imageNoticeNext;
    this.imgTitleLeftElder = imgTitleLeftElder;
    this.ivHeadBg = ivHeadBg;
    this.layoutNews = layoutNews;
    this.layoutNotice = layoutNotice;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.containerLayout = containerLayout;
    this.rcNews = rcNews;
    this.tvNotice = tvNotice;
    this.tvSearch = tvSearch;
    this.tvSwitch = tvSwitch;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeElderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with false lets parent supply the root's layout params
    // without attaching it. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.torvetor_fragment_home_elder_page, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null. Otherwise the root joins parent
      // before bind, so it stays attached even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeElderPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it holds the id that came back null. Lookups
    // run top to bottom and the first failure wins: if both tvNotice and webView are absent, only
    // tvNotice is named.
    missingId: {
      id = R.id.btnNewMore;
      // findViewById checks the root and its descendants and returns null on no match. A match of
      // the wrong type throws ClassCastException at this assignment instead.
      Button btnNewMore = rootView.findViewById(id);
      if (btnNewMore == null) {
        break missingId;
      }

      id = R.id.cardBuy;
      // Card views are fetched as plain View and null-checked before GridCardBinding.bind sees
      // them, so a missing card is reported by this file's own message.
      View cardBuy = rootView.findViewById(id);
      if (cardBuy == null) {
        break missingId;
      }
      // Built at once, so each earlier card's nested bind has already run by the time a later id
      // turns out to be missing.
      GridCardBinding binding_cardBuy = GridCardBinding.bind(cardBuy);

      id = R.id.cardConvertBond;
      View cardConvertBond = rootView.findViewById(id);
      if (cardConvertBond == null) {
        break missingId;
      }
      GridCardBinding binding_cardConvertBond = GridCardBinding.bind(cardConvertBond);

      id = R.id.cardHoldStock;
      View cardHoldStock = rootView.findViewById(id);
      if (cardHoldStock == null) {
        break missingId;
      }
      GridCardBinding binding_cardHoldStock = GridCardBinding.bind(cardHoldStock);

      id = R.id.cardNewStock;
      View cardNewStock = rootView.findViewById(id);
      if (cardNewStock == null) {
        break missingId;
      }
      GridCardBinding binding_cardNewStock = GridCardBinding.bind(cardNewStock);

      id = R.id.cardNews;
      View cardNews = rootView.findViewById(id);
      if (cardNews == null) {
        break missingId;
      }
      GridCardBinding binding_cardNews = GridCardBinding.bind(cardNews);

      id = R.id.cardSelfStock;
      View cardSelfStock = rootView.findViewById(id);
      if (cardSelfStock == null) {
        break missingId;
      }
      GridCardBinding binding_cardSelfStock = GridCardBinding.bind(cardSelfStock);

      id = R.id.cardSell;
      View cardSell = rootView.findViewById(id);
      if (cardSell == null) {
        break missingId;
      }
      GridCardBinding binding_cardSell = GridCardBinding.bind(cardSell);

      id = R.id.cardStock;
      View cardStock = rootView.findViewById(id);
      if (cardStock == null) {
        break missingId;
      }
      GridCardBinding binding_cardStock = GridCardBinding.bind(cardStock);

      id = R.id.imageNewsKey;
      ImageView imageNewsKey = rootView.findViewById(id);
      if (imageNewsKey == null) {
        break missingId;
      }

      id = R.id.imageNotice;
      ImageView imageNotice = rootView.findViewById(id);
      if (imageNotice == null) {
        break missingId;
      }

      id = R.id.imageNoticeNext;
      ImageView imageNoticeNext = rootView.findViewById(id);
      if (imageNoticeNext == null) {
        break missingId;
      }

      id = R.id.imgTitleLeftElder;
      ImageView imgTitleLeftElder = rootView.findViewById(id);
      if (imgTitleLeftElder == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.layoutNews;
      ConstraintLayout layoutNews = rootView.findViewById(id);
      if (layoutNews == null) {
        break missingId;
      }

      id = R.id.layoutNotice;
      ConstraintLayout layoutNotice = rootView.findViewById(id);
      if (layoutNotice == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      // Cast instead of looked up. A root that is not a RelativeLayout throws ClassCastException
      // here, after every earlier lookup has succeeded.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.rc_news;
      RecyclerView rcNews = rootView.findViewById(id);
      if (rcNews == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.webView;
      MyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, and both casts yield the same object.
      return new HomeElderPageBinding((RelativeLayout) rootView, btnNewMore, binding_cardBuy,
          binding_cardConvertBond, binding_cardHoldStock, binding_cardNewStock, binding_cardNews,
          binding_cardSelfStock, binding_cardSell, binding_cardStock, imageNewsKey, imageNotice,
          imageNoticeNext, imgTitleLeftElder, ivHeadBg, layoutNews, layoutNotice, layoutSearch,
          layoutTitle, containerLayout, rcNews, tvNotice, tvSearch, tvSwitch, webView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // layout id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is what keeps the @NonNull return promise: bind never hands back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
