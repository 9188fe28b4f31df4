/*
 * A compact trade panel for one stock: a menu row of account, buy, sell, cancel and holdings
 * entries that, for a logged-in account, opens an inline order form. Opening the form resets the
 * inputs and sends a query. Its response fills the account fields, the limit prices and a default
 * price, then posts handler message 2, which sends a second request whose response sets the
 * maximum order count. Placing an order goes through a confirmation dialog and a submit request;
 * if the reply carries back-info text, a second confirmation resends the stored packet with two
 * flags changed. Replies are matched to requests by comparing references against the request
 * fields, and the form's views are bound lazily on first use.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.DelegateDataBase;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.domain.TradeAccountInfo;
import app.net.TradeConstants;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.ChartUtils;
import app.util.FeatureConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * The widget is its own listener for clicks, network replies, connection changes, account
 * switches, account activity and the trade keyboard, so every callback below reads and writes the
 * same instance state; the panel content lives in rootLayout, which is added as this layout's only
 * child.
 */
public class FastTradeWidget extends RelativeLayout implements View.OnClickListener, ResponseListener,
      NetworkManager.ConnectionListener, TradeUserManager.AccountSwitchListener, AccountManager.AccountListener,
      IRequestAdapterListener, TradeKeyboard.KeyboardListener, MinChartDetailSwitchView.Callback {
   public final int modeFirst = 0;
   public final int modeSecond = 1;
   public final int modeThird = 2;
   private RelativeLayout accountPopLayout;
   private ListView accountList;
   private FastTradeWidget.AccountAdapter accountAdapter;
   private View entrustSetLayout;
   private TextView tvEntrustSet;
   private ImageView entrustAddImage;
   private ArrayList<FastTradeWidget.AccountItem> accountItems;
   private PopupWindow accountPopup;
   private RelativeLayout buyPopLayout;
   private RelativeLayout sellPopLayout;
   private ListView buyList;
   private ListView sellList;
   private FastTradeWidget.OptionAdapter buyAdapter;
   private FastTradeWidget.OptionAdapter sellAdapter;
   private PopupWindow buyPopup;
   private PopupWindow sellPopup;
   /**
    * Position 0 of the buy popup opens mode 5 and position 1 opens mode 7 (when logged out, trade
    * screens 17 and 3 instead), so the item click handler depends on this order.
    */
   private String[] buyOptions = new String[]{"担保买入", "融资买入"};
   /**
    * Position 0 of the sell popup opens mode 6 and position 1 opens mode 8 (when logged out, trade
    * screens 18 and 4), matching the order of these labels.
    */
   private String[] sellOptions = new String[]{"担保卖出", "融券卖出"};
   private TradeViewListener tradeViewListener;
   /**
    * shareholder, secuAccount and accountId are filled only by the query reply and are cleared by
    * setStockVo and handler message 0. While secuAccount or accountId is null, confirmEntrust only
    * toasts, sendOrder and submitEntrust send nothing, and onAccountChanged queries again.
    */
   private String shareholder;
   private String secuAccount;
   private String accountId;
   /**
    * Maximum order count as a decimal string from the count reply. It is null until that reply
    * arrives and is reset by resetInput; the quick-count buttons and keyboard callbacks parse it
    * with Integer.parseInt.
    */
   private String maxCount;
   /**
    * When true, the next non-empty change of the price field posts message 2 at once instead of
    * after a delay; resetInput and onPriceSelected set it and the price watcher clears it.
    */
   private boolean suppressWatch;
   private LinearLayout llFunc;
   private Button btnQc;
   private Button btnBc;
   private Button btnSc;
   private Button btnEntrust;
   private TextView tvStockName;
   private TextView tvStockCode;
   private LinearLayout llZt;
   private LinearLayout llDt;
   private ImageView imgClose;
   private ImageView imgPriceDown;
   private ImageView imgPriceUp;
   private EditText etPrice;
   private TextView tvZtj;
   private TextView tvDtj;
   private EditText etCount;
   private TextView tvAvaCount;
   private TextView tvNeedCapital;
   /**
    * Number of price decimals, taken from the stock in updateTradeView; 3 selects a price step of
    * 0.001 and the second set of step icons, any other value steps by 0.01.
    */
   int decimalLen = 2;
   /**
    * Packet of the last submitted order, kept so confirmBackInfo can resend it with two flags
    * changed; it is cleared when a submit reply without back-info text arrives.
    */
   private TradePacket pendingPacket;
   /**
    * Each request field holds the latest request of its kind. handleResponse, netException and
    * handleTimeout tell replies apart by reference, so once a newer request of the same kind
    * replaces a field, a late reply to the older one matches nothing.
    */
   private TradeRequest queryRequest = null;
   private TradeRequest orderRequest;
   private TradeRequest submitRequest = null;
   private TradeRequest cancelRequest = null;
   private CustomTextView tvName;
   private CustomTextView tvAccount;
   private RelativeLayout tradeAccountLayout;
   private RelativeLayout btnBuyLayout;
   private RelativeLayout btnSellLayout;
   private RelativeLayout btnCancelLayout;
   private RelativeLayout btnChicangLayout;
   RelativeLayout rootLayout;
   Dialog changingAccountDialog;
   private LinearLayout festMenu;
   private Context context;
   private StockVo stockVo;
   private LinearLayout llTradeContent;
   /**
    * Current order mode set by showTradeView. The button labels in updateTradeView map 1 and 2 to
    * plain buy and sell, 5 and 6 to 担保 buy and sell, 7 to 融资买入 and 8 to 融券卖出. Styling groups 1, 5
    * and 7 as buy, but the price watcher and the count label each list their own set of modes.
    */
   private int entrustMode;
   private TradeKeyboard keyboard;
   private Dialog entrustConfirmDialog;
   private TextView tvConfirmTitle;
   private TextView tvConfirmAccount;
   private TextView tvConfirmStockName;
   private TextView tvConfirmStockCode;
   private TextView tvConfirmCount;
   private TextView tvConfirmPrice;
   private Button btnConfirmEntrust;
   private Button btnConfirmCancel;
   private Dialog backInfoDialog;
   private TextView tvBackInfo;
   private Button btnBackInfoSure;
   private Dialog tipDialog;
   private TextView tvTip;
   private Button btnTipSure;
   private Button btnTipCancel;
   /**
    * Forwards the adapter's callbacks to this widget's handlers, so requests registered through
    * registRequestListener report back to handleResponse, netException and handleTimeout.
    */
   protected RequestAdapter requestAdapter = new RequestAdapter() {
      @Override
      public void handleResponseEx(Request request, Response response) {
         FastTradeWidget.this.handleResponse(request, response);
      }

      @Override
      public void netExceptionEx(Request request, Exception exception) {
         FastTradeWidget.this.netException(request, exception);
      }

      @Override
      public void handleTimeoutEx(Request request) {
         FastTradeWidget.this.handleTimeout(request);
      }
   };
   // 0: reset the trade panel, 1: recalculate the needed capital, 2: query the available count
   Handler handler;

   /**
    * The handler is built before init, because the watchers and callbacks installed later post to
    * it and would fail on a null field.
    */
   public FastTradeWidget(Context context, AttributeSet attrs) {
      super(context, attrs);
      // The no-argument Handler binds to the constructing thread's looper, so the view updates in
      // these messages run on that thread, and onAutoRefresh can post a reset from elsewhere.
      this.handler = new Handler() {
         @Override
         public void handleMessage(Message message) {
            if(message.what == 0) {
               // Message 0 forgets the matched accounts and returns to the menu row, so the form
               // must be opened and queried again before an order can go out.
               FastTradeWidget.this.secuAccount = null;
               FastTradeWidget.this.accountId = null;
               FastTradeWidget.this.shareholder = null;
               FastTradeWidget.this.festMenu.setVisibility(View.VISIBLE);
               if(FastTradeWidget.this.llTradeContent != null) {
                  FastTradeWidget.this.llTradeContent.setVisibility(View.GONE);
               }

               FastTradeWidget.this.refreshAccount();
            } else if(message.what == 1) {
               // Capital is shown only for a usable pair: a price of just a dot, an empty price or
               // an empty count hides the label instead of passing that text to the calculation.
               if(FastTradeWidget.this.etPrice.getText().toString().equals(".") || FastTradeWidget.this.etPrice.length() == 0 || FastTradeWidget.this.etCount.getText().toString().length() == 0) {
                  FastTradeWidget.this.tvNeedCapital.setVisibility(View.INVISIBLE);
                  return;
               }

               String capital = Functions.calcNeedCapital(FastTradeWidget.this.etPrice.getText().toString(), FastTradeWidget.this.etCount.getText().toString()).toString();
               FastTradeWidget.this.tvNeedCapital.setVisibility(View.VISIBLE);
               FastTradeWidget.this.tvNeedCapital.setText("￥" + capital);
            } else if(message.what == 2) {
               // Message 2 sends the maximum-count request; it is posted by the query reply and by
               // the price watcher.
               FastTradeWidget.this.sendOrder();
            }

         }
      };
      this.init(context);
   }

   /**
    * Same handler as the two-argument constructor, also assigned before init so the watchers
    * installed later find it set.
    */
   public FastTradeWidget(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.handler = new Handler() {
         @Override
         public void handleMessage(Message message) {
            if(message.what == 0) {
               FastTradeWidget.this.secuAccount = null;
               FastTradeWidget.this.accountId = null;
               FastTradeWidget.this.shareholder = null;
               FastTradeWidget.this.festMenu.setVisibility(View.VISIBLE);
               if(FastTradeWidget.this.llTradeContent != null) {
                  FastTradeWidget.this.llTradeContent.setVisibility(View.GONE);
               }

               FastTradeWidget.this.refreshAccount();
            } else if(message.what == 1) {
               if(FastTradeWidget.this.etPrice.getText().toString().equals(".") || FastTradeWidget.this.etPrice.length() == 0 || FastTradeWidget.this.etCount.getText().toString().length() == 0) {
                  FastTradeWidget.this.tvNeedCapital.setVisibility(View.INVISIBLE);
                  return;
               }

               String capital = Functions.calcNeedCapital(FastTradeWidget.this.etPrice.getText().toString(), FastTradeWidget.this.etCount.getText().toString()).toString();
               FastTradeWidget.this.tvNeedCapital.setVisibility(View.VISIBLE);
               FastTradeWidget.this.tvNeedCapital.setText("￥" + capital);
            } else if(message.what == 2) {
               FastTradeWidget.this.sendOrder();
            }

         }
      };
      this.init(context);
   }

   /**
    * Stores the single listener told when the inline form opens or closes; a later call replaces
    * it and null removes it.
    */
   public void setTradeViewShowState(FastTradeWidget.TradeViewListener listener) {
      this.tradeViewListener = listener;
   }

   private void init(Context context) {
      this.context = context;
      // The layout is inflated without a parent and then added with full width and wrapped height,
      // so these params replace whatever the layout's root declared.
      this.rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.fest_trade_layout, (ViewGroup)null);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.addView(this.rootLayout, params);
      this.bindViews(this.rootLayout);
      // Fills the account labels and the popup list from the stored accounts before the first
      // draw.
      this.refreshAccount();
      // Registers for account activity; onDetachedFromWindow ends this by setting the listener to
      // null.
      AccountManager.getInstance(context).setAccountListener(this);
      NetworkManager.getInstance().addConnectionListener(this);
   }

   /**
    * Binds only the menu row. The form's views stay unbound until showTradeView or hideTradeView
    * calls bindTradeViews, so code touching them must run after one of those or check
    * llTradeContent first.
    */
   private void bindViews(View view) {
      this.festMenu = (LinearLayout)view.findViewById(R.id.festmenu);
      this.tradeAccountLayout = (RelativeLayout)view.findViewById(R.id.trade_account_layout);
      this.tvName = (CustomTextView)view.findViewById(R.id.name);
      this.tvAccount = (CustomTextView)view.findViewById(R.id.account);
      this.btnBuyLayout = (RelativeLayout)view.findViewById(R.id.btn_buy);
      this.btnSellLayout = (RelativeLayout)view.findViewById(R.id.btn_sell);
      this.btnCancelLayout = (RelativeLayout)view.findViewById(R.id.btn_cancel);
      this.btnChicangLayout = (RelativeLayout)view.findViewById(R.id.btn_chicang);
      this.tradeAccountLayout.setOnClickListener(this);
      this.btnBuyLayout.setOnClickListener(this);
      this.btnSellLayout.setOnClickListener(this);
      this.btnCancelLayout.setOnClickListener(this);
      this.btnChicangLayout.setOnClickListener(this);
   }

   /**
    * Binds the order form once, attaches the trade keyboard to the count field and installs the
    * watchers; a non-null llTradeContent is used elsewhere as the sign that this has run.
    */
   private void bindTradeViews(View view) {
      this.llTradeContent = (LinearLayout)view.findViewById(R.id.ll_trade_content);
      this.tvStockName = (TextView)view.findViewById(R.id.tv_stock_name);
      this.tvStockCode = (TextView)view.findViewById(R.id.tv_stock_code);
      this.imgClose = (ImageView)view.findViewById(R.id.img_close);
      this.imgPriceDown = (ImageView)view.findViewById(R.id.img_price_down);
      this.imgPriceUp = (ImageView)view.findViewById(R.id.img_price_up);
      this.etPrice = (EditText)view.findViewById(R.id.et_price);
      this.llZt = (LinearLayout)view.findViewById(R.id.ll_zt);
      this.llDt = (LinearLayout)view.findViewById(R.id.ll_dt);
      this.tvZtj = (TextView)view.findViewById(R.id.tv_ztj);
      this.tvDtj = (TextView)view.findViewById(R.id.tv_dtj);
      this.etCount = (EditText)view.findViewById(R.id.et_count);
      this.tvAvaCount = (TextView)view.findViewById(R.id.tv_avacount);
      this.tvNeedCapital = (TextView)view.findViewById(R.id.tv_need_captial);
      this.llFunc = (LinearLayout)view.findViewById(R.id.ll_func);
      this.btnQc = (Button)view.findViewById(R.id.btn_qc);
      this.btnBc = (Button)view.findViewById(R.id.btn_bc);
      this.btnSc = (Button)view.findViewById(R.id.btn_sc);
      this.btnEntrust = (Button)view.findViewById(R.id.btn_entrust);
      this.llTradeContent.setDrawingCacheEnabled(true);
      this.llTradeContent.setDrawingCacheBackgroundColor(this.context.getResources().getColor(R.color.fest_trade_bg));
      // The keyboard is told the current mode here; showTradeView updates it on later openings.
      this.keyboard = new TradeKeyboard(view, this.context, this.etCount);
      this.keyboard.setEntrustMode(this.entrustMode);
      this.keyboard.setKeyboardListener(this);
      this.imgClose.setOnClickListener(this);
      this.imgPriceDown.setOnClickListener(this);
      this.imgPriceUp.setOnClickListener(this);
      this.llZt.setOnClickListener(this);
      this.llDt.setOnClickListener(this);
      this.btnQc.setOnClickListener(this);
      this.btnBc.setOnClickListener(this);
      this.btnSc.setOnClickListener(this);
      this.btnEntrust.setOnClickListener(this);
      this.etPrice.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Every price edit restarts a 500 ms timer for the capital recalculation, so fast
            // typing leads to one calculation after the last key.
            FastTradeWidget.this.handler.removeMessages(1);
            FastTradeWidget.this.handler.sendEmptyMessageDelayed(1, 500L);
            // In modes 1, 5, 7 and 8 price edits query the count again. A fill flagged by
            // suppressWatch sends at once, typing waits 2000 ms after the last change, and an
            // emptied field does nothing.
            if(FastTradeWidget.this.entrustMode == 1 || FastTradeWidget.this.entrustMode == 5 || FastTradeWidget.this.entrustMode == 7 || FastTradeWidget.this.entrustMode == 8) {
               if(sequence.length() == 0) {
                  return;
               }

               if(FastTradeWidget.this.suppressWatch) {
                  FastTradeWidget.this.suppressWatch = false;
                  FastTradeWidget.this.handler.sendEmptyMessage(2);
                  return;
               }

               FastTradeWidget.this.handler.removeMessages(2);
               FastTradeWidget.this.handler.sendEmptyMessageDelayed(2, 2000L);
               return;
            }

            // In the remaining modes typed prices do not query again; only a flagged fill, such as
            // the default price set from the query reply, posts message 2.
            if(sequence.length() != 0) {
               if(FastTradeWidget.this.suppressWatch) {
                  FastTradeWidget.this.suppressWatch = false;
                  FastTradeWidget.this.handler.sendEmptyMessage(2);
               }
            }

         }
      });
      // Count edits only restart the 500 ms capital timer, since the count request does not use
      // the typed count.
      this.etCount.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            FastTradeWidget.this.handler.removeMessages(1);
            FastTradeWidget.this.handler.sendEmptyMessageDelayed(1, 500L);
         }
      });
      // Touching a field shows the trade keyboard for it, hides the quick-count row and returns
      // true, so the field's own touch handling does not run.
      this.etPrice.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            FastTradeWidget.this.llFunc.setVisibility(View.GONE);
            FastTradeWidget.this.keyboard.show(FastTradeWidget.this.etPrice);
            FastTradeWidget.this.etPrice.requestFocus();
            return true;
         }
      });
      // Focus decides which of the quick-count row and the trade keyboard is visible: gaining
      // focus shows the keyboard and losing it restores the row.
      this.etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               FastTradeWidget.this.llFunc.setVisibility(View.GONE);
               FastTradeWidget.this.keyboard.show(FastTradeWidget.this.etPrice);
            } else {
               FastTradeWidget.this.llFunc.setVisibility(View.VISIBLE);
               FastTradeWidget.this.keyboard.hide();
            }

         }
      });
      this.etCount.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            FastTradeWidget.this.llFunc.setVisibility(View.GONE);
            FastTradeWidget.this.keyboard.show(FastTradeWidget.this.etCount);
            FastTradeWidget.this.etCount.requestFocus();
            return true;
         }
      });
      this.etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
               FastTradeWidget.this.llFunc.setVisibility(View.GONE);
               FastTradeWidget.this.keyboard.show(FastTradeWidget.this.etCount);
            } else {
               FastTradeWidget.this.llFunc.setVisibility(View.VISIBLE);
               FastTradeWidget.this.keyboard.hide();
            }

         }
      });
   }

   @Override
   protected void onDetachedFromWindow() {
      // Detaching drops both registrations, so the managers stop calling back into a view that is
      // no longer in a window.
      super.onDetachedFromWindow();
      AccountManager.getInstance(this.getContext()).setAccountListener((AccountManager.AccountListener)null);
      NetworkManager.getInstance().removeConnectionListener(this);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Removing before adding keeps this attach from stacking a second registration on top of the
      // one made in init or on an earlier attach.
      NetworkManager.getInstance().removeConnectionListener(this);
      NetworkManager.getInstance().addConnectionListener(this);
   }

   /**
    * Builds the account popup on first use and then toggles it: a call while it is showing
    * dismisses it.
    */
   private void showAccountPopup() {
      if(this.accountPopup == null) {
         this.accountPopup = new PopupWindow(this.context);
         this.accountPopup.setWidth(-2);
         this.accountPopup.setHeight(-2);
         this.accountPopup.setFocusable(true);
         this.accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         this.accountPopLayout = (RelativeLayout)inflate(this.getContext(), R.layout.fest_trade_accout_pop_layout, (ViewGroup)null);
         this.accountList = (ListView)this.accountPopLayout.findViewById(R.id.trade_title_list);
         this.entrustSetLayout = this.accountPopLayout.findViewById(R.id.entrust_set_layout);
         this.tvEntrustSet = (TextView)this.accountPopLayout.findViewById(R.id.trade_entrust_set);
         this.entrustAddImage = (ImageView)this.accountPopLayout.findViewById(R.id.entrust_add_image);
         // The footer row is always the add-account entry; its click reaches onClick, which starts
         // a fresh login.
         this.tvEntrustSet.setText("添加账户");
         this.entrustAddImage.setVisibility(View.VISIBLE);
         this.accountAdapter = new FastTradeWidget.AccountAdapter(this.getContext());
         this.accountList.setAdapter(this.accountAdapter);
         this.accountPopup.setContentView(this.accountPopLayout);
         this.entrustSetLayout.setOnClickListener(this);
         this.accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // When logged in, choosing the account already shown with the same type is ignored;
               // when logged out, every choice goes to changeAccount, which opens the login for
               // it.
               TradeAccountInfo current = TradeUserManager.getInstance().getCurrentAccount();
               String account;
               String mode;
               if(TradeManager.isLoggedIn()) {
                  FastTradeWidget.this.accountItems.get(position).getLabel();
                  account = FastTradeWidget.this.accountItems.get(position).getAccount();
                  mode = FastTradeWidget.this.accountItems.get(position).getMode();
                  if(!account.equals(FastTradeWidget.this.tvAccount.getText().toString()) || !mode.equals("" + current.getAccountType())) {
                     FastTradeWidget.this.changeAccount(false, mode, account);
                  }
               } else {
                  FastTradeWidget.this.accountItems.get(position).getLabel();
                  account = FastTradeWidget.this.accountItems.get(position).getAccount();
                  mode = FastTradeWidget.this.accountItems.get(position).getMode();
                  FastTradeWidget.this.changeAccount(false, mode, account);
               }

               if(FastTradeWidget.this.accountPopup.isShowing()) {
                  FastTradeWidget.this.accountPopup.dismiss();
               }

            }
         });
      }

      // At most five rows are sized; longer lists scroll inside that height.
      this.accountList.invalidate();
      int count = this.accountAdapter.getCount();
      if(count > 5) {
         count = 5;
      }

      if(this.accountPopup.isShowing()) {
         this.accountPopup.dismiss();
      } else {
         // Height is the item height times the row count, and the negative y offset lifts the
         // popup above the anchor by that height plus two rows; e.g. 3 accounts with a 48 px item
         // height give a 144 px list and a y offset of -240.
         this.accountList.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.item_height) * count;
         this.accountPopup.showAsDropDown(this.tradeAccountLayout, 0, -this.accountList.getLayoutParams().height - (int)this.getResources().getDimension(R.dimen.item_height) * 2);
      }
   }

   /**
    * Toggles the buy-option popup, creating it on first use; onClick opens it only for a logged-in
    * account of type 1.
    */
   private void showBuyPopup() {
      if(this.buyPopup == null) {
         this.buyPopup = new PopupWindow(this.context);
         this.buyPopup.setWidth(-2);
         this.buyPopup.setHeight(-2);
         this.buyPopup.setFocusable(true);
         this.buyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         this.buyPopLayout = (RelativeLayout)inflate(this.getContext(), R.layout.fest_trade_buyorsell_pop_layout, (ViewGroup)null);
         this.buyList = (ListView)this.buyPopLayout.findViewById(R.id.trade_list);
         this.buyAdapter = new FastTradeWidget.OptionAdapter(this.context);
         this.buyAdapter.setOptions(this.buyOptions);
         this.buyList.setAdapter(this.buyAdapter);
         this.buyPopup.setContentView(this.buyPopLayout);
         this.buyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // If the login has ended since the popup opened, the choice falls back to the full
               // trade screen for the stock's type and code.
               if(!TradeManager.isLoggedIn()) {
                  if(position == 0) {
                     // substring(2) drops the first two characters of the stock code, as
                     // everywhere in this class, so the code must have at least two characters.
                     TradeManager.openTradeScreen(FastTradeWidget.this.context, FastTradeWidget.this.stockVo.getType(), FastTradeWidget.this.stockVo.getCode().substring(2), (Bundle)null, 17);
                  } else if(position == 1) {
                     TradeManager.openTradeScreen(FastTradeWidget.this.context, FastTradeWidget.this.stockVo.getType(), FastTradeWidget.this.stockVo.getCode().substring(2), (Bundle)null, 3);
                  }
               } else if(position == 0) {
                  FastTradeWidget.this.showTradeView(5);
               } else if(position == 1) {
                  FastTradeWidget.this.showTradeView(7);
               }

               if(FastTradeWidget.this.buyPopup.isShowing()) {
                  FastTradeWidget.this.buyPopup.dismiss();
               }

            }
         });
      }

      if(this.buyPopup.isShowing()) {
         this.buyPopup.dismiss();
      } else {
         // List height is one item row per option. The x offset centres the list over the button
         // by half the width difference, and the y offset lifts the popup above the button plus
         // one row.
         this.buyList.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.item_height) * this.buyOptions.length;
         int offset = (this.buyList.getLayoutParams().width - this.btnBuyLayout.getWidth()) / 2;
         this.buyPopup.showAsDropDown(this.btnBuyLayout, -offset, -this.buyList.getLayoutParams().height - (int)this.getResources().getDimension(R.dimen.item_height));
      }
   }

   /**
    * Sell counterpart of showBuyPopup, using the sell labels and modes 6 and 8.
    */
   private void showSellPopup() {
      if(this.sellPopup == null) {
         this.sellPopup = new PopupWindow(this.context);
         this.sellPopup.setWidth(-2);
         this.sellPopup.setHeight(-2);
         this.sellPopup.setFocusable(true);
         this.sellPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         this.sellPopLayout = (RelativeLayout)inflate(this.getContext(), R.layout.fest_trade_buyorsell_pop_layout, (ViewGroup)null);
         this.sellList = (ListView)this.sellPopLayout.findViewById(R.id.trade_list);
         this.sellAdapter = new FastTradeWidget.OptionAdapter(this.context);
         this.sellAdapter.setOptions(this.sellOptions);
         this.sellList.setAdapter(this.sellAdapter);
         this.sellPopup.setContentView(this.sellPopLayout);
         this.sellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if(!TradeManager.isLoggedIn()) {
                  if(position == 0) {
                     TradeManager.openTradeScreen(FastTradeWidget.this.context, FastTradeWidget.this.stockVo.getType(), FastTradeWidget.this.stockVo.getCode().substring(2), (Bundle)null, 18);
                  } else if(position == 1) {
                     TradeManager.openTradeScreen(FastTradeWidget.this.context, FastTradeWidget.this.stockVo.getType(), FastTradeWidget.this.stockVo.getCode().substring(2), (Bundle)null, 4);
                  }
               } else if(position == 0) {
                  FastTradeWidget.this.showTradeView(6);
               } else if(position == 1) {
                  FastTradeWidget.this.showTradeView(8);
               }

               if(FastTradeWidget.this.sellPopup.isShowing()) {
                  FastTradeWidget.this.sellPopup.dismiss();
               }

            }
         });
      }

      if(this.sellPopup.isShowing()) {
         this.sellPopup.dismiss();
      } else {
         this.sellList.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.item_height) * this.sellOptions.length;
         int offset = (this.sellList.getLayoutParams().width - this.btnSellLayout.getWidth()) / 2;
         this.sellPopup.showAsDropDown(this.btnSellLayout, -offset, -this.sellList.getLayoutParams().height - (int)this.getResources().getDimension(R.dimen.item_height));
      }
   }

   /**
    * Opens the inline form in the given mode. It tells the listener, binds the form on first use,
    * resets the inputs (arming suppressWatch) and only then queries, so the default price from the
    * query reply triggers the count request at once.
    */
   private void showTradeView(int mode) {
      if(this.tradeViewListener != null) {
         this.tradeViewListener.onTradeViewChanged(true);
      }

      if(this.llTradeContent == null) {
         this.bindTradeViews(this.rootLayout);
      }

      this.entrustMode = mode;
      if(this.keyboard != null) {
         this.keyboard.setEntrustMode(this.entrustMode);
      }

      this.resetInput();
      this.updateTradeView();
      this.festMenu.setVisibility(View.GONE);
      this.llTradeContent.setVisibility(View.VISIBLE);
      this.queryAvailable();
   }

   /**
    * Closes the form; it binds the form first so llTradeContent is set by the time its visibility
    * changes.
    */
   private void hideTradeView() {
      if(this.tradeViewListener != null) {
         this.tradeViewListener.onTradeViewChanged(false);
      }

      if(this.llTradeContent == null) {
         this.bindTradeViews(this.rootLayout);
      }

      this.llTradeContent.setVisibility(View.GONE);
      this.festMenu.setVisibility(View.VISIBLE);
   }

   /**
    * Restyles the form for the mode and the stock's decimals; setStockVo must have been called
    * first, since stockVo is read without a null check.
    */
   private void updateTradeView() {
      this.tvStockName.setText(this.stockVo.getName());
      this.tvStockCode.setText(this.stockVo.getCode().substring(2));
      this.decimalLen = this.stockVo.getmDecimalLen();
      // Modes 1, 5 and 7 get the red buy styling; every other mode, including 2, 6 and 8, gets the
      // blue sell styling.
      if(this.entrustMode != 1 && this.entrustMode != 5 && this.entrustMode != 7) {
         this.tvNeedCapital.setBackgroundResource(R.color.fest_trade_need_captial_sell);
         this.etPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
         this.etCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
         this.btnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
         this.btnEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
         if(this.decimalLen == 3) {
            this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
            this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
         } else {
            this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
         }
      } else {
         this.tvNeedCapital.setBackgroundResource(R.color.fest_trade_need_captial_buy);
         this.etPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
         this.etCount.setBackgroundResource(R.drawable.wt_et_frame_red);
         this.btnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
         this.btnEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
         if(this.decimalLen == 3) {
            this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
            this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
         } else {
            this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
         }
      }

      // Sets one button label per mode; a mode not listed keeps the previous label.
      if(this.entrustMode == 1) {
         this.btnEntrust.setText("买入");
      } else if(this.entrustMode == 2) {
         this.btnEntrust.setText("卖出");
      } else if(this.entrustMode == 6) {
         this.btnEntrust.setText("担保卖出");
      } else if(this.entrustMode == 5) {
         this.btnEntrust.setText("担保买入");
      } else if(this.entrustMode == 8) {
         this.btnEntrust.setText("融券卖出");
      } else if(this.entrustMode == 7) {
         this.btnEntrust.setText("融资买入");
      }

   }

   /**
    * Clears both inputs and the capital label, restores the count placeholder for the side, drops
    * the old maximum count and arms suppressWatch so the next filled price queries at once. The
    * empty price set here fires the watcher with an empty sequence, which returns before looking
    * at the flag.
    */
   private void resetInput() {
      this.tvNeedCapital.setText("");
      this.etPrice.setText("");
      this.etCount.setText("");
      // Modes 2, 6 and 8 get the sell-count placeholder, all other modes the buy-count one.
      if(this.entrustMode != 2 && this.entrustMode != 6 && this.entrustMode != 8) {
         this.tvAvaCount.setText("可买-股");
      } else {
         this.tvAvaCount.setText("可卖-股");
      }

      this.maxCount = null;
      this.tvNeedCapital.setText("");
      this.tvNeedCapital.setVisibility(View.INVISIBLE);
      this.suppressWatch = true;
   }

   /**
    * Switches the stock. It closes the form, telling the listener only if the form was visible,
    * shows the menu and forgets the matched accounts, which the next opening of the form queries
    * again.
    */
   public void setStockVo(StockVo stockVo) {
      if(this.llTradeContent != null && this.llTradeContent.getVisibility() == View.VISIBLE && this.tradeViewListener != null) {
         this.tradeViewListener.onTradeViewChanged(false);
      }

      if(this.llTradeContent != null) {
         this.llTradeContent.setVisibility(View.GONE);
      }

      this.festMenu.setVisibility(View.VISIBLE);
      this.stockVo = stockVo;
      this.secuAccount = null;
      this.accountId = null;
      this.shareholder = null;
   }

   /**
    * Rebuilds the popup's account list from the stored rows, last row first, then updates the name
    * and account labels. Each row is read as mode at index 0, account at index 2 and an optional
    * label at index 6, and mode "1" adds the 【融】 mark.
    */
   public void refreshAccount() {
      this.accountItems = new ArrayList<>();
      TradeAccountInfo current = TradeUserManager.getInstance().getCurrentAccount();
      if(DelegateDataBase.tradeAccounts != null && DelegateDataBase.tradeAccounts.length > 0) {
         for(int index = DelegateDataBase.tradeAccounts.length - 1; index >= 0; --index) {
            String label = "";
            if(DelegateDataBase.tradeAccounts[index].length > 6) {
               label = DelegateDataBase.tradeAccounts[index][6];
            }

            if(DelegateDataBase.tradeAccounts[index][0].equals("1")) {
               label = label + "【融】";
            }

            String account = DelegateDataBase.tradeAccounts[index][2];
            String mode = DelegateDataBase.tradeAccounts[index][0];
            // Rows are kept when logged out, or when logged in with a known current account that
            // differs in number or type; when logged in with no current account, none are kept.
            if(TradeManager.isLoggedIn() && current != null && (!current.getAccount().equals(account) || !("" + current.getAccountType()).equals(mode)) || !TradeManager.isLoggedIn()) {
               FastTradeWidget.AccountItem item = new FastTradeWidget.AccountItem();
               item.setAccount(account);
               item.setLabel(label);
               item.setMode(mode);
               this.accountItems.add(item);
            }
         }
      }

      // The shown name and account come from the login constants, not from the rows above.
      if(!TradeManager.isLoggedIn()) {
         this.tvName.setText("未登录");
         this.tvAccount.setText("");
      } else {
         if(current.getAccountType() == 1) {
            this.tvName.setText(TradeConstants.customerName + "【融】");
         } else {
            this.tvName.setText(TradeConstants.customerName);
         }

         this.tvAccount.setText(TradeConstants.loginAccount);
      }

   }

   /**
    * One handler serves the menu row, the popup footer and the form's buttons, dispatching on the
    * view id.
    */
   @Override
   public void onClick(View view) {
      int id = view.getId();
      if(id == R.id.trade_account_layout) {
         this.showAccountPopup();
      } else if(id == R.id.entrust_set_layout) {
         // Add-account clears the selected account and sends the user to a fresh login.
         this.changeAccount(true, (String)null, (String)null);
         if(this.accountPopup.isShowing()) {
            this.accountPopup.dismiss();
         }
      } else if(id == R.id.btn_buy) {
         // A logged-in type 1 account picks one of two modes from a popup and type 0 opens the
         // plain buy form. Anything else, including being logged out, opens the full trade screen
         // for type 1.
         if(TradeManager.isLoggedIn() && TradeManager.accountType == 1) {
            this.showBuyPopup();
         } else if(TradeManager.isLoggedIn() && TradeManager.accountType == 0) {
            this.showTradeView(1);
         } else {
            TradeManager.openTradeScreen(this.context, 1, this.stockVo.getCode().substring(2), (Bundle)null, 0);
         }
      } else if(id == R.id.btn_sell) {
         if(TradeManager.isLoggedIn() && TradeManager.accountType == 1) {
            this.showSellPopup();
         } else if(TradeManager.isLoggedIn() && TradeManager.accountType == 0) {
            this.showTradeView(2);
         } else {
            TradeManager.openTradeScreen(this.context, 1, this.stockVo.getCode().substring(2), (Bundle)null, 1);
         }
      } else if(id == R.id.btn_cancel) {
         // Cancel and holdings always leave for the full trade screen, logged in or not.
         TradeManager.openTradeScreen(this.context, 1, this.stockVo.getCode().substring(2), (Bundle)null, 2);
      } else if(id == R.id.btn_chicang) {
         TradeManager.openTradeScreen(this.context, 1, this.stockVo.getCode().substring(2), (Bundle)null, 8);
      } else if(id == R.id.img_close) {
         this.hideTradeView();
      } else {
         double price;
         // The down step subtracts one tick only while the price is above one tick; otherwise the
         // price becomes 0. E.g. with 2 decimals 10.00 becomes 9.99 but 0.01 becomes 0, and with
         // any decimal count other than 2 or 3 every price becomes 0.
         if(id == R.id.img_price_down) {
            if(this.etPrice.getText().toString() != null && !this.etPrice.getText().toString().equals("")) {
               price = ChartUtils.parseDouble(this.etPrice.getText().toString());
               if(price > 0.001D && this.decimalLen == 3) {
                  this.etPrice.setText(ChartUtils.formatNumber(price - 0.001D, "0.000"));
               } else if(price > 0.01D && this.decimalLen == 2) {
                  this.etPrice.setText(ChartUtils.formatNumber(price - 0.01D, "0.00"));
               } else {
                  this.etPrice.setText("0");
               }
            }
         } else if(id == R.id.img_price_up) {
            // The up step adds one tick, 0.001 for 3 decimals and 0.01 otherwise, and an empty
            // field starts at one tick; e.g. 9.99 with 2 decimals becomes 10.00.
            if(this.etPrice.getText().toString() != null && !this.etPrice.getText().toString().equals("")) {
               price = ChartUtils.parseDouble(this.etPrice.getText().toString());
               if(this.decimalLen == 3) {
                  this.etPrice.setText(ChartUtils.formatNumber(price + 0.001D, "0.000"));
               } else {
                  this.etPrice.setText(ChartUtils.formatNumber(price + 0.01D, "0.00"));
               }
            } else if(this.decimalLen == 3) {
               this.etPrice.setText("0.001");
            } else {
               this.etPrice.setText("0.01");
            }
         } else if(id == R.id.ll_zt) {
            // The limit labels show "--" when a limit is absent or zero, and such a label is not
            // copied into the price.
            if(!this.tvZtj.getText().toString().equals("") && !this.tvZtj.getText().toString().equals("--")) {
               this.etPrice.setText(this.tvZtj.getText().toString());
            }
         } else if(id == R.id.ll_dt) {
            if(!this.tvDtj.getText().toString().equals("") && !this.tvDtj.getText().toString().equals("--")) {
               this.etPrice.setText(this.tvDtj.getText().toString());
            }
         } else {
            int available;
            // Quick counts round down to whole lots of 100 using integer division. With a maximum
            // of 1234, all gives 1200, half gives 1234 / 200 * 100 = 600 and a third gives 400. In
            // modes 2 and 6 the all button fills the maximum unrounded.
            if(id == R.id.btn_qc) {
               if(this.maxCount != null && !this.maxCount.equals("")) {
                  if(this.entrustMode != 2 && this.entrustMode != 6) {
                     available = Integer.parseInt(this.maxCount);
                     this.etCount.setText("" + available / 100 * 100);
                  } else {
                     this.etCount.setText(this.maxCount);
                  }
               }
            } else if(id == R.id.btn_bc) {
               if(this.maxCount != null && !this.maxCount.equals("")) {
                  available = Integer.parseInt(this.maxCount);
                  this.etCount.setText("" + available / 200 * 100);
               }
            } else if(id == R.id.btn_sc) {
               if(this.maxCount != null && !this.maxCount.equals("")) {
                  available = Integer.parseInt(this.maxCount);
                  this.etCount.setText("" + available / 300 * 100);
               }
            } else if(id == R.id.btn_entrust) {
               // The entrust button only opens the confirmation dialog; the order goes out from
               // its confirm button.
               this.confirmEntrust();
            }
         }
      }

   }

   /**
    * Lazily builds the cancelable progress dialog shown while an account switch runs, and reuses
    * that one instance.
    */
   private Dialog getChangingAccountDialog() {
      if(this.changingAccountDialog == null) {
         this.changingAccountDialog = new Dialog(this.context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
         this.changingAccountDialog.setContentView(R.layout.trade_relogin_dialog);
         this.changingAccountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
         this.changingAccountDialog.setCancelable(true);
      }

      return this.changingAccountDialog;
   }

   /**
    * Chooses how to reach the requested account. Add-account always logs out and opens a clean
    * login with a flag to clear the account field. A switch while logged in goes to
    * switchAccountInternal; a switch while logged out opens the login prefilled with the account
    * and the entrust mode derived from its type. Always returns true.
    */
   public boolean changeAccount(boolean addAccount, String mode, String account) {
      // The selection is cleared first, so an add-account or a null account leaves no earlier
      // selection behind.
      TradeUserManager.getInstance().setSelectedAccount("");
      if(account != null) {
         TradeUserManager.getInstance().setSelectedAccount(account);
      }

      if(TradeManager.isLoggedIn()) {
         if(addAccount) {
            TradeManager.logout();
            ChangeNotifier.getInstance().setNeedRefresh(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("clearaccount", true);
            ChangeNotifier.getInstance().setLoginExtras(bundle);
            TradeManager.startLogin(this.context, 0);
         } else {
            this.switchAccountInternal(account, mode);
         }
      } else if(addAccount) {
         TradeManager.logout();
         ChangeNotifier.getInstance().setNeedRefresh(true);
         Bundle bundle = new Bundle();
         bundle.putBoolean("clearaccount", true);
         ChangeNotifier.getInstance().setLoginExtras(bundle);
         TradeManager.startLogin(this.context, 0);
      } else {
         Bundle bundle = new Bundle();
         bundle.putString("account", account);
         bundle.putInt("entrust_mode", Functions.getEntrustMode(mode));
         ChangeNotifier.getInstance().setLoginExtras(bundle);
         TradeManager.startLogin(this.context, 0);
      }

      return true;
   }

   /**
    * With session checking on, the switch runs only after the session is confirmed. A failed check
    * closes the progress dialog, refreshes the list and asks for a new login. Either way the
    * switch result reaches the given listener, which is this widget.
    */
   private void doSwitchAccount(final TradeUserManager.AccountSwitchListener listener, final TradeAccountInfo account) {
      if(FeatureConfig.isSessionCheckEnabled()) {
         TradeUserManager.getInstance().checkSession(new TradeUserManager.SessionCallback() {
            @Override
            public void onSessionValid() {
               TradeUserManager.getInstance().switchAccount(listener, account);
            }

            @Override
            public void onSessionInvalid() {
               FastTradeWidget.this.getChangingAccountDialog().cancel();
               FastTradeWidget.this.refreshAccount();
               FastTradeWidget.this.showToast("切换账号失败，需要重新登陆。");
            }
         }, false);
      } else {
         TradeUserManager.getInstance().switchAccount(listener, account);
      }
   }

   /**
    * Logs out of the current account, then looks for a stored session matching both account number
    * and type. A match shows the progress dialog and switches to it, ending in onSwitchSuccess or
    * onSwitchFailed.
    */
   private void switchAccountInternal(String account, String mode) {
      if(TextUtils.isEmpty(account)) {
         return;
      }

      TradeManager.logout();
      ArrayList<TradeAccountInfo> accounts = TradeUserManager.getInstance().getAccountList();
      if(accounts != null && accounts.size() > 0) {
         for(TradeAccountInfo info : accounts) {
            if(info.getAccount().equals(account) && info.getAccount().equals(account) && ("" + info.getAccountType()).equals(mode)) {
               this.getChangingAccountDialog().show();
               this.doSwitchAccount(this, info);
               return;
            }
         }
      }

      // no logged-in session for this account, go through the login screen
      this.refreshAccount();
      Bundle bundle = new Bundle();
      bundle.putString("account", account);
      bundle.putInt("entrust_mode", Functions.getEntrustMode(mode));
      ChangeNotifier.getInstance().setLoginExtras(bundle);
      TradeManager.startLogin(this.context, 0);
   }

   /**
    * Closes the progress dialog, reports success, rebuilds the list so the new current account
    * leaves it, and flags other screens to refresh.
    */
   @Override
   public void onSwitchSuccess() {
      this.getChangingAccountDialog().cancel();
      this.showToast("切换账号成功。");
      this.refreshAccount();
      ChangeNotifier.getInstance().setNeedRefresh(true);
   }

   @Override
   public void onSwitchFailed() {
      this.getChangingAccountDialog().cancel();
      this.refreshAccount();
      this.showToast("切换账号失败，需要重新登陆。");
   }

   /**
    * Queries only while no account is matched yet; once a query reply has set accountId, this does
    * nothing.
    */
   @Override
   public void onAccountChanged() {
      if(this.accountId == null) {
         this.queryAvailable();
      }

   }

   public void showToast(String text) {
      if(this.context != null) {
         Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * The four adapter methods delegate to requestAdapter, which routes replies back through the
    * forwarding callbacks above.
    */
   @Override
   public void registRequestListener(Request request) {
      this.requestAdapter.registRequestListener(request);
   }

   @Override
   public void sendRequest(Request request) {
      this.requestAdapter.sendRequest(request);
   }

   @Override
   public void removeRequest(Request request) {
      this.requestAdapter.removeRequest(request);
   }

   @Override
   public void setAutoRequest(Request request) {
      this.requestAdapter.setAutoRequest(request);
   }

   /**
    * Shows the order confirmation, and only toasts unless the accounts are matched and both inputs
    * are filled. The dialog is built on first use, and its texts, title and button style are
    * refilled on every call.
    */
   private void confirmEntrust() {
      if(this.secuAccount != null && this.accountId != null) {
         if(this.etCount.getText().toString().length() != 0 && this.etPrice.getText().toString().length() != 0) {
            if(this.entrustConfirmDialog == null) {
               this.entrustConfirmDialog = new Dialog(this.context);
               View view = LayoutInflater.from(this.entrustConfirmDialog.getContext()).inflate(R.layout.fest_trade_entrust_confirm_dialog, (ViewGroup)null);
               // The window feature is requested before the content view is set, which Dialog
               // requires.
               this.entrustConfirmDialog.requestWindowFeature(1);
               this.entrustConfirmDialog.getWindow().setContentView(view);
               this.tvConfirmTitle = (TextView)view.findViewById(R.id.tv_title);
               this.tvConfirmAccount = (TextView)view.findViewById(R.id.tv_account);
               this.tvConfirmStockName = (TextView)view.findViewById(R.id.tv_stockname);
               this.tvConfirmStockCode = (TextView)view.findViewById(R.id.tv_stockcode);
               this.tvConfirmCount = (TextView)view.findViewById(R.id.tv_count);
               this.tvConfirmPrice = (TextView)view.findViewById(R.id.tv_price);
               this.btnConfirmEntrust = (Button)view.findViewById(R.id.btn_entrust);
               this.btnConfirmCancel = (Button)view.findViewById(R.id.btn_cancel);
               this.btnConfirmEntrust.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     // Confirming submits first and then closes the dialog; cancelling only closes
                     // it.
                     FastTradeWidget.this.submitEntrust();
                     if(FastTradeWidget.this.entrustConfirmDialog.isShowing()) {
                        FastTradeWidget.this.entrustConfirmDialog.dismiss();
                     }

                  }
               });
               this.btnConfirmCancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     FastTradeWidget.this.entrustConfirmDialog.dismiss();
                  }
               });
            }

            this.tvConfirmAccount.setText(this.secuAccount);
            this.tvConfirmStockName.setText(this.stockVo.getName());
            this.tvConfirmStockCode.setText(this.stockVo.getCode().substring(2));
            this.tvConfirmCount.setText(this.etCount.getText().toString());
            this.tvConfirmPrice.setText(this.etPrice.getText().toString());
            String title = "";
            String buttonText = "";
            if(this.entrustMode == 1) {
               title = "委托买入确认";
               buttonText = "确认买入";
            } else if(this.entrustMode == 2) {
               title = "委托卖出确认";
               buttonText = "确认卖出";
            } else if(this.entrustMode == 5) {
               title = "担保品买入确认";
               buttonText = "确认买入";
            } else if(this.entrustMode == 6) {
               title = "担保品卖出确认";
               buttonText = "确认卖出";
            } else if(this.entrustMode == 7) {
               title = "融资买入确认";
               buttonText = "确认买入";
            } else if(this.entrustMode == 8) {
               title = "融券卖出确认";
               buttonText = "确认卖出";
            }

            // Modes 1, 5 and 7 colour the confirm button as buy, all others as sell.
            if(this.entrustMode != 1 && this.entrustMode != 5 && this.entrustMode != 7) {
               this.btnConfirmEntrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
               this.btnConfirmEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            } else {
               this.btnConfirmEntrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
               this.btnConfirmEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }

            this.tvConfirmTitle.setText(title);
            this.btnConfirmEntrust.setText(buttonText);
            this.entrustConfirmDialog.show();
         } else {
            this.showToast("委托价格跟数量必须全部填写。");
         }
      } else {
         this.showToast("未匹配到股东账号，无法进行交易。");
      }

   }

   /**
    * Sends the stock query that fills the accounts and prices, and is skipped when logged out.
    * When the connection state is not 5, the request goes straight to netException, which shows
    * nothing for it, so the form stays without account data.
    */
   private void queryAvailable() {
      String code = this.stockVo.getCode().substring(2);
      if(code != null) {
         if(TradeManager.isLoggedIn()) {
            TradePacket packet = TradeManager.createPacket("11102").put("1003", "0").put("1036", code);
            RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
            this.queryRequest = new TradeRequest(packets);
            this.registRequestListener(this.queryRequest);
            if(TradeUserManager.getInstance().getConnectionState() == 5) {
               NetworkManager.getInstance().send(this.queryRequest);
            } else {
               this.netException(this.queryRequest, (Exception)null);
            }

         }
      }
   }

   /**
    * Sends the maximum-count request for the current mode and needs a login and matched accounts;
    * modes 1, 5 and 7 also need a price. Modes 1 and 5 share one function, 7 and 8 share another
    * that differs only in field 1026, and 2 and 6 send no price.
    */
   private void sendOrder() {
      if(TradeManager.isLoggedIn() && this.secuAccount != null && this.accountId != null) {
         if(this.entrustMode != 1 && this.entrustMode != 5 && this.entrustMode != 7 || this.etPrice.getText().toString().length() != 0) {
            TradePacket packet;
            if(this.entrustMode != 1 && this.entrustMode != 5) {
               if(this.entrustMode == 2) {
                  packet = TradeManager.createPacket("11146").put("1019", this.secuAccount).put("1036", this.stockVo.getCode().substring(2)).put("1206", "0").put("1277", "1");
               } else if(this.entrustMode == 6) {
                  packet = TradeManager.createPacket("12130").put("1019", this.secuAccount).put("1036", this.stockVo.getCode().substring(2)).put("1206", "0").put("1277", "1").put("1026", "2");
               } else if(this.entrustMode == 7) {
                  packet = TradeManager.createPacket("12124").put("1021", this.accountId).put("1019", this.secuAccount).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1026", "1");
               } else {
                  // Modes outside 1, 2, 5, 6, 7 and 8 have no count request.
                  if(this.entrustMode != 8) {
                     return;
                  }

                  packet = TradeManager.createPacket("12124").put("1021", this.accountId).put("1019", this.secuAccount).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1026", "2");
               }
            } else {
               packet = TradeManager.createPacket("11110").put("1021", this.accountId).put("1019", this.secuAccount).put("1003", this.shareholder == null ? "0" : this.shareholder).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1078", "0").put("1247", "0");
            }

            RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
            this.orderRequest = new TradeRequest(packets);
            this.registRequestListener(this.orderRequest);
            // An offline send is routed to netException, which ignores this request, so the count
            // label keeps its placeholder.
            if(TradeUserManager.getInstance().getConnectionState() == 5) {
               NetworkManager.getInstance().send(this.orderRequest);
            } else {
               this.netException(this.orderRequest, (Exception)null);
            }
         }
      }
   }

   /**
    * Sends the confirmed order. Modes 1 and 2, 5 and 6, and 7 and 8 each share one function, told
    * apart by field 1026: 0 and 1 for the first two pairs, 1 and 2 for the last. Every packet
    * carries the accounts, price, count and the flags 1396 = 1 and 1515 = 0, which confirmBackInfo
    * later swaps.
    */
   public void submitEntrust() {
      if(!TradeManager.isLoggedIn()) {
         return;
      }

      if(this.secuAccount != null && this.accountId != null) {
         TradePacket packet = null;
         String direction;
         if(this.entrustMode != 1 && this.entrustMode != 2) {
            if(this.entrustMode != 5 && this.entrustMode != 6) {
               if(this.entrustMode == 7 || this.entrustMode == 8) {
                  direction = this.entrustMode == 7 ? "1" : "2";
                  packet = TradeManager.createPacket("12026").put("1026", direction).put("1021", this.accountId).put("1019", this.secuAccount).put("1003", this.shareholder == null ? "0" : this.shareholder).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1040", this.etCount.getText().toString()).put("1396", "1").put("1515", "0");
               }
            } else {
               direction = this.entrustMode == 5 ? "0" : "1";
               packet = TradeManager.createPacket("12134").put("1026", direction).put("1021", this.accountId).put("1019", this.secuAccount).put("1003", this.shareholder == null ? "0" : this.shareholder).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1029", "1").put("1040", this.etCount.getText().toString()).put("1396", "1").put("1515", "0");
            }
         } else {
            direction = this.entrustMode == 1 ? "0" : "1";
            packet = TradeManager.createPacket("11116").put("1026", direction).put("1021", this.accountId).put("1019", this.secuAccount).put("1003", this.shareholder == null ? "0" : this.shareholder).put("1036", this.stockVo.getCode().substring(2)).put("1041", this.etPrice.getText().toString()).put("1029", "1").put("1040", this.etCount.getText().toString()).put("1396", "1").put("1515", "0");
         }

         // Stored before sending, so a back-info reply can resend the same order.
         this.pendingPacket = packet;
         RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
         this.submitRequest = new TradeRequest(packets);
         this.registRequestListener(this.submitRequest);
         // Inputs are reset only when the request goes out; offline, the typed price and count
         // stay so the user can retry.
         if(TradeUserManager.getInstance().getConnectionState() == 5) {
            NetworkManager.getInstance().send(this.submitRequest);
            this.resetInput();
            this.showToast("委托请求提交中，请稍候……");
         } else {
            this.showToast("网络异常，委托未能正常发送。");
         }
      }
   }

   /**
    * After the user accepts the back-info text, resends the stored order with 1396 = 0 and 1515 =
    * 1. It needs pendingPacket, which submitEntrust sets and only a submit reply without back-info
    * text clears.
    */
   public void confirmBackInfo() {
      if(TradeManager.isLoggedIn()) {
         this.pendingPacket.put("1396", "0").put("1515", "1");
         RequestPacket[] packets = new RequestPacket[]{new RequestPacket(this.pendingPacket.getData())};
         this.cancelRequest = new TradeRequest(packets);
         this.registRequestListener(this.cancelRequest);
         if(TradeUserManager.getInstance().getConnectionState() == 5) {
            NetworkManager.getInstance().send(this.cancelRequest);
            this.resetInput();
            this.showToast("委托请求提交中，请稍候……");
         } else {
            this.showToast("网络异常，委托未能正常发送。");
         }

      }
   }

   /**
    * Dispatches replies by request reference. A query reply fills accounts, limits and a default
    * price, then posts message 2; a count reply sets maxCount and the count label; a submit reply
    * shows the back-info question or the contract number. A null response, a failed check or an
    * unsuccessful result changes nothing, except a submit failure, which goes to handleFailure.
    */
   @Override
   public void handleResponse(Request request, Response response) {
      if(response == null) {
         return;
      }

      if(request == this.queryRequest) {
         RequestPacket packet = ((TradeResponse)response).getPacket();
         if(RequestPacket.checkResponse(packet, this.context)) {
            TradePacket result = TradePacket.parse(packet.getData());
            if(!result.isSuccess()) {
               return;
            }

            this.shareholder = result.getString(0, "1021");
            this.accountId = result.getString(0, "1021");
            if(TradeManager.shareholderAccounts != null) {
               // Scans shareholder rows from last to first for rows whose index 0 equals
               // accountId. A row flagged "1" at index 2 ends the scan; otherwise each match
               // overwrites the previous one, leaving the lowest-indexed match. E.g. unflagged
               // matches at rows 3 and 1 give row 1's index-1 value, while a flag on row 3 gives
               // row 3's.
               for(int index = TradeManager.shareholderAccounts.length - 1; index >= 0; --index) {
                  if(TradeManager.shareholderAccounts[index][0].equals(this.accountId)) {
                     String flag = TradeManager.shareholderAccounts[index][2];
                     if(flag != null && flag.equals("1")) {
                        this.secuAccount = TradeManager.shareholderAccounts[index][1];
                        break;
                     }

                     this.secuAccount = TradeManager.shareholderAccounts[index][1];
                  }
               }
            }

            String sellPrice = result.getString(0, "1156");
            String buyPrice = result.getString(0, "1167");
            String tertiaryPrice = result.getString(0, "1178");
            String secondaryPrice = result.getString(0, "1181");
            String upLimit = result.getString(0, "1172");
            String downLimit = result.getString(0, "1173");
            // An empty or zero limit shows as "--", which the ll_zt and ll_dt clicks refuse to
            // copy.
            if(!TextUtils.isEmpty(upLimit) && Double.parseDouble(upLimit) != 0.0D) {
               this.tvZtj.setText(upLimit);
            } else {
               this.tvZtj.setText("--");
            }

            if(!TextUtils.isEmpty(downLimit) && Double.parseDouble(downLimit) != 0.0D) {
               this.tvDtj.setText(downLimit);
            } else {
               this.tvDtj.setText("--");
            }

            // Default price order: modes outside 1, 5, 7 and 8 try field 1156, then 1181, then
            // 1178; those four modes try 1167, then 1181, then 1178. A field is skipped when empty
            // or zero, and if none qualifies the price stays empty. Because resetInput armed
            // suppressWatch, a filled price also posts message 2 through the watcher.
            if(this.entrustMode != 1 && this.entrustMode != 5 && this.entrustMode != 7 && this.entrustMode != 8) {
               if(!TextUtils.isEmpty(sellPrice) && Double.parseDouble(sellPrice) != 0.0D) {
                  this.etPrice.setText(sellPrice);
               } else if(!TextUtils.isEmpty(secondaryPrice) && Double.parseDouble(secondaryPrice) != 0.0D) {
                  this.etPrice.setText(secondaryPrice);
               } else if(!TextUtils.isEmpty(tertiaryPrice) && Double.parseDouble(tertiaryPrice) != 0.0D) {
                  this.etPrice.setText(tertiaryPrice);
               }
            } else if(!TextUtils.isEmpty(buyPrice) && Double.parseDouble(buyPrice) != 0.0D) {
               this.etPrice.setText(buyPrice);
            } else if(!TextUtils.isEmpty(secondaryPrice) && Double.parseDouble(secondaryPrice) != 0.0D) {
               this.etPrice.setText(secondaryPrice);
            } else if(!TextUtils.isEmpty(tertiaryPrice) && Double.parseDouble(tertiaryPrice) != 0.0D) {
               this.etPrice.setText(tertiaryPrice);
            }

            if(this.secuAccount == null) {
               this.showToast("未匹配到股东账号。");
            }

            // Posted whether or not a price was filled, so every query reply leads to sendOrder,
            // which sends nothing in modes 1, 5 and 7 while the price is empty.
            this.handler.sendEmptyMessage(2);
         }
      } else if(request == this.orderRequest) {
         RequestPacket packet = ((TradeResponse)response).getPacket();
         if(RequestPacket.checkResponse(packet, this.context)) {
            TradePacket result = TradePacket.parse(packet.getData());
            if(!result.isSuccess()) {
               return;
            }

            // An empty result is shown as a maximum of 0. Modes 1, 2, 5 and 6 read field 1061 and
            // modes 7 and 8 read field 1462; other modes leave maxCount null and the label
            // unchanged.
            if(result.getRowCount() == 0) {
               this.maxCount = "0";
            } else if(this.entrustMode != 1 && this.entrustMode != 2 && this.entrustMode != 5 && this.entrustMode != 6) {
               if(this.entrustMode == 8 || this.entrustMode == 7) {
                  this.maxCount = result.getString(0, "1462");
               }
            } else {
               this.maxCount = result.getString(0, "1061");
            }

            if(this.maxCount == null) {
               return;
            }

            if(this.entrustMode != 2 && this.entrustMode != 6 && this.entrustMode != 8) {
               this.tvAvaCount.setText("可买" + this.maxCount + "股");
            } else {
               this.tvAvaCount.setText("可卖" + this.maxCount + "股");
            }
         }
      }

      // This is a separate if rather than part of the chain above, but each request object sits in
      // at most one field, so at most one branch runs per reply.
      if(request == this.submitRequest) {
         RequestPacket packet = ((TradeResponse)response).getPacket();
         if(RequestPacket.checkResponse(packet, this.context)) {
            TradePacket result = TradePacket.parse(packet.getData());
            if(result.isSuccess()) {
               // A non-null field 1208 is back-info text that needs the user's answer; the order
               // stays pending, and 确定 resends it through confirmBackInfo.
               String backInfo = result.getString(0, "1208");
               if(backInfo != null) {
                  if(this.backInfoDialog == null) {
                     this.backInfoDialog = new Dialog(this.context);
                     View view = LayoutInflater.from(this.backInfoDialog.getContext()).inflate(R.layout.fest_trade_entrust_backinfo_dialog, (ViewGroup)null);
                     this.backInfoDialog.requestWindowFeature(1);
                     this.backInfoDialog.getWindow().setContentView(view);
                     this.tvTip = (TextView)view.findViewById(R.id.tv_tip);
                     this.btnTipSure = (Button)view.findViewById(R.id.btn_sure);
                     this.btnTipCancel = (Button)view.findViewById(R.id.btn_cancel);
                     this.btnTipSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           FastTradeWidget.this.confirmBackInfo();
                           if(FastTradeWidget.this.backInfoDialog.isShowing()) {
                              FastTradeWidget.this.backInfoDialog.dismiss();
                           }

                        }
                     });
                     this.btnTipCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           if(FastTradeWidget.this.backInfoDialog.isShowing()) {
                              FastTradeWidget.this.backInfoDialog.dismiss();
                           }

                        }
                     });
                  }

                  this.tvTip.setText(backInfo);
                  this.backInfoDialog.show();
                  return;
               }

               // tipDialog reuses the back-info layout, but its views go into tvBackInfo and
               // btnBackInfoSure, while tvTip and btnTipSure belong to backInfoDialog.
               String contractNo = result.getString(0, "1042");
               if(this.tipDialog == null) {
                  this.tipDialog = new Dialog(this.context);
                  View view = LayoutInflater.from(this.tipDialog.getContext()).inflate(R.layout.fest_trade_entrust_backinfo_dialog, (ViewGroup)null);
                  this.tipDialog.requestWindowFeature(1);
                  this.tipDialog.getWindow().setContentView(view);
                  this.tvBackInfo = (TextView)view.findViewById(R.id.tv_tip);
                  this.btnBackInfoSure = (Button)view.findViewById(R.id.btn_sure);
                  // The answer is closed by 确定 alone; 取消 is the back-info question's.
                  view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                  this.btnBackInfoSure.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        if(FastTradeWidget.this.tipDialog.isShowing()) {
                           FastTradeWidget.this.tipDialog.dismiss();
                        }

                     }
                  });
               }

               this.tvBackInfo.setText("委托请求提交成功。合同号为：" + contractNo);
               this.tipDialog.show();
               // The order is settled, so confirmBackInfo has nothing left to resend.
               this.pendingPacket = null;
            } else {
               // The context is cast to Activity here, so the widget must be created with an
               // Activity context for failure handling to work.
               TradeManager.handleFailure(result.getField("6274"), (Activity)this.context, result);
            }
         }
      }

   }

   /**
    * Only order submissions and resends produce a message; failures of the query and count
    * requests are silent and leave the form as it was.
    */
   @Override
   public void netException(Request request, Exception exception) {
      if(request == this.submitRequest || request == this.cancelRequest) {
         this.showToast("委托请求异常，请至当日委托查询界面查看是否提交成功。");
      }

   }

   @Override
   public void handleTimeout(Request request) {
      if(request == this.submitRequest || request == this.cancelRequest) {
         this.showToast("委托请求超时，请至当日委托查询界面查看是否提交成功。");
      }

   }

   /**
    * When the connection returns while still logged in, the trade session is restored with this
    * widget as the switch listener, so the outcome arrives in onSwitchSuccess or onSwitchFailed.
    */
   @Override
   public void onLoginChanged(boolean connected) {
      if(connected && TradeManager.isLoggedIn()) {
         TradeUserManager.getInstance().reconnect(this);
      }

   }

   /**
    * Keyboard counterpart of the btn_qc click: whole lots of 100, or the unrounded maximum in
    * modes 2 and 6.
    */
   @Override
   public void onFullCount() {
      if(this.maxCount != null && !this.maxCount.equals("")) {
         if(this.entrustMode != 2 && this.entrustMode != 6) {
            int available = Integer.parseInt(this.maxCount);
            this.etCount.setText("" + available / 100 * 100);
         } else {
            this.etCount.setText(this.maxCount);
         }
      }

   }

   /**
    * Half the maximum in lots of 100; e.g. 1234 gives 600.
    */
   @Override
   public void onHalfCount() {
      if(this.maxCount != null && !this.maxCount.equals("")) {
         int available = Integer.parseInt(this.maxCount);
         this.etCount.setText("" + available / 200 * 100);
      }

   }

   /**
    * A third of the maximum in lots of 100; e.g. 1234 gives 400.
    */
   @Override
   public void onThirdCount() {
      if(this.maxCount != null && !this.maxCount.equals("")) {
         int available = Integer.parseInt(this.maxCount);
         this.etCount.setText("" + available / 300 * 100);
      }

   }

   /**
    * A quarter of the maximum, reachable only from the keyboard; e.g. 1234 gives 300.
    */
   @Override
   public void onQuarterCount() {
      if(this.maxCount != null && !this.maxCount.equals("")) {
         int available = Integer.parseInt(this.maxCount);
         this.etCount.setText("" + available / 400 * 100);
      }

   }

   /**
    * Restores the quick-count row that showing the keyboard hid.
    */
   @Override
   public void onHideKeyboard() {
      this.llFunc.setVisibility(View.VISIBLE);
   }

   /**
    * A price picked on the keyboard is ignored when it is "--" or "0". Otherwise suppressWatch
    * makes the new price send the count request at once instead of after the 2000 ms wait.
    */
   @Override
   public void onPriceSelected(String price) {
      if(!price.equals("--") && !price.equals("0")) {
         this.suppressWatch = true;
         this.etPrice.setText(price);
      }

   }

   @Override
   public void onConfirmKey() {
      this.confirmEntrust();
   }

   /**
    * Every touch and key event that reaches this widget is reported as user activity before normal
    * dispatch.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      AccountManager.getInstance(this.context).onUserActivity();
      return super.dispatchTouchEvent(event);
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      AccountManager.getInstance(this.context).onUserActivity();
      return super.dispatchKeyEvent(event);
   }

   /**
    * Posts message 0 instead of resetting directly, so the reset runs on the handler's thread.
    */
   public void onAutoRefresh() {
      this.handler.sendEmptyMessage(0);
   }

   @Override
   public void setAutoRequestPeriod(long period) {
   }

   /**
    * Told true when the inline form opens and false when it closes, including when setStockVo
    * closes a visible form.
    */
   public interface TradeViewListener {
      void onTradeViewChanged(boolean shown);
   }

   /**
    * One row of the account popup, built by refreshAccount: the shown label, the account number
    * and its type string as stored in the account rows.
    */
   public class AccountItem {
      String label;
      String account;
      String mode;

      public void setLabel(String label) {
         this.label = label;
      }

      public String getLabel() {
         return this.label;
      }

      public void setAccount(String account) {
         this.account = account;
      }

      public String getAccount() {
         return this.account;
      }

      public void setMode(String mode) {
         this.mode = mode;
      }

      public String getMode() {
         return this.mode;
      }
   }

   /**
    * Reads the outer accountItems on every call, so a list replaced by refreshAccount is seen the
    * next time the list asks for rows.
    */
   class AccountAdapter extends BaseAdapter {
      private LayoutInflater inflater;

      public AccountAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public int getCount() {
         return FastTradeWidget.this.accountItems == null ? 0 : FastTradeWidget.this.accountItems.size();
      }

      @Override
      public Object getItem(int position) {
         return FastTradeWidget.this.accountItems == null ? null : FastTradeWidget.this.accountItems.get(position);
      }

      /**
       * Rows are recycled through the holder stored in the view tag, so each call only rebinds the
       * label and account texts.
       */
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         FastTradeWidget.AccountAdapter.ViewHolder holder;
         if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.trade_title_pop_item, (ViewGroup)null);
            holder = new FastTradeWidget.AccountAdapter.ViewHolder();
            holder.name = (CustomTextView)convertView.findViewById(R.id.entrust_name);
            holder.account = (CustomTextView)convertView.findViewById(R.id.entrust_account);
            convertView.setTag(holder);
         } else {
            holder = (FastTradeWidget.AccountAdapter.ViewHolder)convertView.getTag();
         }

         holder.name.setText(FastTradeWidget.this.accountItems.get(position).getLabel());
         holder.account.setText(FastTradeWidget.this.accountItems.get(position).getAccount());
         return convertView;
      }

      @Override
      public long getItemId(int position) {
         return (long)position;
      }

      private class ViewHolder {
         CustomTextView name;
         CustomTextView account;
      }
   }

   /**
    * Lists the fixed option labels of a buy or sell popup; setOptions must be called before the
    * adapter is used, since getCount reads the array without a null check.
    */
   class OptionAdapter extends BaseAdapter {
      private String[] options;
      private LayoutInflater inflater;

      public OptionAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      public void setOptions(String[] options) {
         this.options = options;
      }

      @Override
      public int getCount() {
         return this.options.length;
      }

      @Override
      public Object getItem(int position) {
         return this.options[position];
      }

      /**
       * Recycles rows through the holder tag and rebinds only the label text for the position.
       */
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         FastTradeWidget.OptionAdapter.ItemHolder holder;
         if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.fest_buyorsell_pop_item, (ViewGroup)null);
            holder = new FastTradeWidget.OptionAdapter.ItemHolder();
            holder.text = (CustomTextView)convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
         } else {
            holder = (FastTradeWidget.OptionAdapter.ItemHolder)convertView.getTag();
         }

         holder.text.setText(this.options[position]);
         return convertView;
      }

      @Override
      public long getItemId(int position) {
         return (long)position;
      }

      private class ItemHolder {
         CustomTextView text;
      }
   }
}
