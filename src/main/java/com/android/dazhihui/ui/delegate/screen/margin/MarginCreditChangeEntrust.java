/*
 * Screen for applying to change a margin-account credit quota, in one of several modes chosen by
 * the integer entrustType argument. viewCreated reads the mode and binds the form, and setupViews
 * sets the labels, the row visibility per AppConfig.getBrokerId() and the submit handler; loadData
 * then calls refreshQuota, which sends one of two query packets. handleResponse tells replies
 * apart by comparing the request with the queryRequest, limitRequest and submitRequest fields,
 * fills the form, and stores upperLimit, lowerLimit and maxQuota for the click handler's bound
 * checks. A click that passes those checks opens a confirm dialog, only its confirm button calls
 * submitChange, and that reply triggers another refreshQuota.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

public class MarginCreditChangeEntrust extends TradeTabViewBaseFragment {
   private TextView ptLabel;
   private EditText ptInput;
   private TableRow ptRow;
   private TextView xyLabel;
   private EditText xyInput;
   private TableRow xyRow;
   private TextView currentQuotaLabel;
   private EditText currentQuotaInput;
   private TableRow currentQuotaRow;
   private TextView usedQuotaLabel;
   private EditText usedQuotaInput;
   private TableRow usedQuotaRow;
   private TextView ckRatioLabel;
   private EditText ckRatioInput;
   private TableRow ckRatioRow;
   private TextView availableQuotaLabel;
   private EditText availableQuotaInput;
   private TableRow availableQuotaRow;
   private TextView changeLabel;
   private EditText changeInput;
   private Button submitButton;
   /**
    * Mode read from the "type" argument; 0, 1 and 3 each get their own label, fields and checks,
    * while 2 or any other value leaves typeLabel unset and sends no amount.
    */
   private int entrustType;
   String typeLabel;
   private String productCode;
   /**
    * upperLimit, lowerLimit and maxQuota are filled only by the limitRequest reply and stay null
    * before it, so the click handler's bound checks, which test for null first, are skipped until
    * then.
    */
   private String upperLimit;
   private String lowerLimit;
   private String maxQuota;
   /**
    * Each send replaces the matching field, and handleResponse compares the incoming request with
    * these by reference, so a reply matching none of them gets only the base class handling.
    */
   private TradeRequest queryRequest = null;
   private TradeRequest limitRequest = null;
   private TradeRequest submitRequest = null;

   @Override
   public View viewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Must run before setupViews, which switches on entrustType to choose labels and rows.
      this.readArguments(this.getArguments());
      View view = inflater.inflate(R.layout.margin_credit_change_entrust, (ViewGroup)null);
      this.bindViews(view);
      this.setupViews();
      // Called last, once every view field is bound and set up.
      super.onViewReady();
      return view;
   }

   @Override
   public void loadData() {
      this.refreshQuota();
   }

   private void readArguments(Bundle args) {
      if(args != null) {
         // An absent key gives 0, and a null bundle leaves the field at its default 0, so both
         // fall into the first mode.
         this.entrustType = args.getInt("type", 0);
      }

   }

   private void bindViews(View view) {
      this.ptLabel = (TextView)view.findViewById(R.id.tv_ptzhzc);
      this.ptInput = (EditText)view.findViewById(R.id.et_ptzhzc);
      this.ptRow = (TableRow)view.findViewById(R.id.tr_ptzhzc);
      this.xyLabel = (TextView)view.findViewById(R.id.tv_xyzhzc);
      this.xyInput = (EditText)view.findViewById(R.id.et_xyzhzc);
      this.xyRow = (TableRow)view.findViewById(R.id.tr_xyzhzc);
      this.currentQuotaLabel = (TextView)view.findViewById(R.id.tv_dqed);
      this.currentQuotaInput = (EditText)view.findViewById(R.id.et_dqed);
      this.currentQuotaRow = (TableRow)view.findViewById(R.id.tr_dqed);
      this.usedQuotaInput = (EditText)view.findViewById(R.id.et_yyed);
      this.usedQuotaLabel = (TextView)view.findViewById(R.id.tv_yyed);
      this.usedQuotaRow = (TableRow)view.findViewById(R.id.tr_yyed);
      this.ckRatioRow = (TableRow)view.findViewById(R.id.tr_sxckxs);
      this.ckRatioInput = (EditText)view.findViewById(R.id.et_sxckxs);
      this.ckRatioLabel = (TextView)view.findViewById(R.id.tv_sxckxs);
      this.availableQuotaRow = (TableRow)view.findViewById(R.id.tr_ksqedsx);
      this.availableQuotaInput = (EditText)view.findViewById(R.id.et_ksqedsx);
      this.availableQuotaLabel = (TextView)view.findViewById(R.id.tv_ksqedsx);
      this.changeInput = (EditText)view.findViewById(R.id.et_edbg);
      this.changeLabel = (TextView)view.findViewById(R.id.tv_edbg);
      this.submitButton = (Button)view.findViewById(R.id.btn);
   }

   private boolean setupViews() {
      Bundle bundle = this.getActivity().getIntent().getExtras();
      if(bundle != null) {
         // Stays null when the activity has no extras or no such key; submitChange then leaves
         // field 6225 out of the packet.
         this.productCode = bundle.getString("sdxjym");
      }

      // Case order does not matter here: 3 is reached directly and, being last, needs no break,
      // while 2 shares the empty default.
      switch(this.entrustType) {
      case 0:
         this.typeLabel = "融资";
         break;
      case 1:
         this.typeLabel = "融券";
         break;
      case 2:
      default:
         break;
      case 3:
         this.typeLabel = "总";
      }

      this.currentQuotaLabel.setText("当前" + this.typeLabel + "额度");
      this.usedQuotaLabel.setText("已用" + this.typeLabel + "额度");
      this.changeLabel.setText(this.typeLabel + "额度变更");
      // Row visibility and labels depend on the broker
      if(this.entrustType == 3) {
         this.xyRow.setVisibility(View.VISIBLE);
         if(AppConfig.getBrokerId() == 8626) {
            this.availableQuotaLabel.setText("申请额度上限");
         } else {
            this.availableQuotaLabel.setText("申请总额度上限");
         }

         this.usedQuotaRow.setVisibility(View.GONE);
         if(AppConfig.getBrokerId() == 8660) {
            this.ckRatioRow.setVisibility(View.VISIBLE);
         }
      } else if(AppConfig.getBrokerId() != 8661 && AppConfig.getBrokerId() != 8621 && AppConfig.getBrokerId() != 8662 && AppConfig.getBrokerId() != 8651) {
         if(AppConfig.getBrokerId() == 8626 && this.entrustType == 0) {
            this.xyRow.setVisibility(View.VISIBLE);
            this.availableQuotaLabel.setText("申请额度上限");
            this.availableQuotaRow.setVisibility(View.VISIBLE);
            this.usedQuotaRow.setVisibility(View.GONE);
         } else {
            this.availableQuotaRow.setVisibility(View.GONE);
         }
      } else {
         this.availableQuotaRow.setVisibility(View.VISIBLE);
      }

      this.submitButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // An empty amount is the only check for the modes and brokers not matched below; those
            // go straight to the confirm dialog.
            if(MarginCreditChangeEntrust.this.changeInput.getText().toString().length() == 0) {
               MarginCreditChangeEntrust.this.showMessage("请输入变更后新额度！");
            } else {
               String changeString;
               String maxString;
               // Mode 3 caps the amount by upperLimit for broker 8660 and by maxQuota for the
               // others, which matches what handleResponse shows in availableQuotaInput for each.
               // A limit or amount not above zero skips that bound. Example: maxString "500000"
               // and amount "600000" give a difference of 100000, which is above zero, so the
               // request is refused.
               if(3 == MarginCreditChangeEntrust.this.entrustType) {
                  changeString = MarginCreditChangeEntrust.this.changeInput.getText().toString();
                  if(AppConfig.getBrokerId() == 8660) {
                     maxString = MarginCreditChangeEntrust.this.upperLimit;
                  } else {
                     maxString = MarginCreditChangeEntrust.this.maxQuota;
                  }

                  if(maxString != null && Functions.toFloat(maxString) > 0.0F && Functions.toFloat(changeString) > 0.0F && Functions.subtract(changeString, maxString).floatValue() > 0.0F) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度超过额度调整上限！");
                     return;
                  }

                  // The lower bound subtracts in the other order: lowerLimit "50000" and amount
                  // "30000" give 20000, which is above zero, so the request is refused.
                  if(MarginCreditChangeEntrust.this.lowerLimit != null && Functions.toFloat(MarginCreditChangeEntrust.this.lowerLimit) > 0.0F && Functions.toFloat(changeString) > 0.0F && Functions.subtract(MarginCreditChangeEntrust.this.lowerLimit, changeString).floatValue() > 0.0F) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度低于额度调整下限！");
                     return;
                  }

                  // Example: 125000 % 10000 is 5000, so it is refused, while 120000 leaves 0 and
                  // passes.
                  if(Functions.toDouble(changeString) % 10000.0D > 0.0D) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度必须为万的整数倍！");
                     return;
                  }
               } else if(AppConfig.getBrokerId() == 8651) {
                  // Broker 8651 checks the amount only against the displayed available-quota text,
                  // and only when that text is non-empty; there is no lower bound or multiple rule
                  // here.
                  if(MarginCreditChangeEntrust.this.availableQuotaInput.getText().toString().trim().length() > 0 && Functions.toDouble(MarginCreditChangeEntrust.this.changeInput.getText().toString()) > Functions.toDouble(MarginCreditChangeEntrust.this.availableQuotaInput.getText().toString().trim())) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度超过额度调整上限！");
                     return;
                  }
               } else if(AppConfig.getBrokerId() == 8626 && MarginCreditChangeEntrust.this.entrustType == 0) {
                  changeString = MarginCreditChangeEntrust.this.changeInput.getText().toString();
                  // Same bounds as type 3, but always against upperLimit. The multiple-of-10000
                  // test below uses double arithmetic.
                  if(MarginCreditChangeEntrust.this.upperLimit != null && Functions.toFloat(MarginCreditChangeEntrust.this.upperLimit) > 0.0F && Functions.toFloat(changeString) > 0.0F && Functions.subtract(changeString, MarginCreditChangeEntrust.this.upperLimit).floatValue() > 0.0F) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度超过额度调整上限！");
                     return;
                  }

                  if(MarginCreditChangeEntrust.this.lowerLimit != null && Functions.toFloat(MarginCreditChangeEntrust.this.lowerLimit) > 0.0F && Functions.toFloat(changeString) > 0.0F && Functions.subtract(MarginCreditChangeEntrust.this.lowerLimit, changeString).floatValue() > 0.0F) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度低于额度调整下限！");
                     return;
                  }

                  if(Functions.toDouble(changeString) % 10000.0D > 0.0D) {
                     MarginCreditChangeEntrust.this.showMessage("申请额度必须为万的整数倍！");
                     return;
                  }
               }

               // Reached only after every check for the current mode and broker has passed.
               MarginCreditChangeEntrust.this.showConfirmDialog();
            }

         }
      });
      return true;
   }

   private void clearInputs() {
      this.ptInput.setText("");
      this.xyInput.setText("");
      this.currentQuotaInput.setText("");
      this.usedQuotaInput.setText("");
      this.availableQuotaInput.setText("");
      this.changeInput.setText("");
   }

   /**
    * Shows the current quota and the new amount. Only the confirm button sends, with the
    * productCode read in setupViews; the cancel button runs an empty listener.
    */
   private void showConfirmDialog() {
      String msg = "当前" + this.typeLabel + "额度:" + this.currentQuotaInput.getText().toString() + "\n";
      msg = msg + "变更后新额度:" + this.changeInput.getText().toString() + "\n";
      ConfirmDialog dialog = new ConfirmDialog();
      dialog.setTitle("授信变更");
      dialog.setContent(msg);
      dialog.setConfirmButton("申请", new ConfirmDialog.ConfirmListener() {
         public void onListener() {
            MarginCreditChangeEntrust.this.submitChange(MarginCreditChangeEntrust.this.productCode);
         }
      });
      dialog.setCancelButton(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
         public void onListener() {
         }
      });
      dialog.show(this.getActivity());
   }

   /**
    * Called from loadData and after every submit reply, so the form is filled again after the
    * inputs are cleared on send.
    */
   private void refreshQuota() {
      // Brokers 8661, 8621 and 8662 use the 12326 query, all others the 12352 query
      if(AppConfig.getBrokerId() != 8661 && AppConfig.getBrokerId() != 8621 && AppConfig.getBrokerId() != 8662) {
         this.onHidden();
      } else {
         this.tryLoad();
      }

   }

   /**
    * Sends query 12326 with field 1028 set to 0. Its reply goes to the queryRequest branch of
    * handleResponse, which fills fields only in modes 0 and 1.
    */
   public void tryLoad() {
      String queryId = "12326";
      TradePacket packet = TradeManager.createPacket(queryId).put("1028", 0);
      RequestPacket tradePacket = new RequestPacket(packet.getData());
      RequestPacket[] requests = new RequestPacket[]{tradePacket};
      this.queryRequest = new TradeRequest(requests);
      this.queryRequest.setResponseHandler(this);
      this.sendRequest(this.queryRequest, true);
   }

   /**
    * Sends query 12352 with no extra fields; its reply is the only source of the limits the click
    * handler checks.
    */
   public void onHidden() {
      String queryId = "12352";
      TradePacket packet = TradeManager.createPacket(queryId);
      RequestPacket tradePacket = new RequestPacket(packet.getData());
      RequestPacket[] requests = new RequestPacket[]{tradePacket};
      this.limitRequest = new TradeRequest(requests);
      this.limitRequest.setResponseHandler(this);
      this.sendRequest(this.limitRequest, true);
   }

   /**
    * Puts the amount into the packet field that matches the mode, leaves the other fields empty,
    * and sets 1026 to 1, 2 or 3. Example: mode 1 with input "200000" sends 1026=2, 1485="200000"
    * and an empty 1475 and 1876. In mode 0, broker 8662 also copies the amount into 1876.
    */
   public void submitChange(String productCode) {
      String moneyString;
      String stockString;
      String allString;
      int stockType;
      switch(this.entrustType) {
      case 0:
         moneyString = this.changeInput.getText().toString();
         stockString = "";
         allString = "";
         stockType = 1;
         if(AppConfig.getBrokerId() == 8662) {
            allString = moneyString;
         }
         break;
      case 1:
         moneyString = "";
         stockString = this.changeInput.getText().toString();
         allString = "";
         stockType = 2;
         break;
      case 2:
      default:
         moneyString = "";
         stockString = "";
         allString = "";
         stockType = 1;
         break;
      case 3:
         moneyString = "";
         stockString = "";
         allString = this.changeInput.getText().toString();
         stockType = 3;
      }

      TradePacket packet = TradeManager.createPacket("12420")
            .put("1026", stockType)
            .put("1475", moneyString)
            .put("1485", stockString)
            .put("1876", allString);
      if(productCode != null) {
         packet.put("6225", productCode);
      }

      RequestPacket tradePacket = new RequestPacket(packet.getData());
      RequestPacket[] requests = new RequestPacket[]{tradePacket};
      this.submitRequest = new TradeRequest(requests);
      this.submitRequest.setResponseHandler(this);
      this.sendRequest(this.submitRequest, true);
      // Inputs are cleared as soon as the request is sent, before any reply; the submit reply then
      // calls refreshQuota to fill the form again.
      this.clearInputs();
   }

   @Override
   public void handleResponse(Request request, Response response) {
      // Base class handling runs first, for every reply.
      super.handleResponse(request, response);
      TradeResponse response2 = (TradeResponse)response;
      RequestPacket packet = response2.getPacket();
      // A reply with no packet gets only the base class handling.
      if(packet != null) {
         TradePacket bean = TradePacket.parse(packet.getData());
         if(request == this.queryRequest) {
            if(bean.isSuccess()) {
               switch(this.entrustType) {
               case 0:
                  // Modes other than 0 and 1 leave the form unchanged for this reply.
                  this.currentQuotaInput.setText(bean.getString(0, "1475", ""));
                  this.usedQuotaInput.setText(bean.getString(0, "1542", ""));
                  this.availableQuotaInput.setText(bean.getString(0, "1713", ""));
                  break;
               case 1:
                  this.currentQuotaInput.setText(bean.getString(0, "1485", ""));
                  this.usedQuotaInput.setText(bean.getString(0, "1543", ""));
                  this.availableQuotaInput.setText(bean.getString(0, "1714", ""));
               }
            } else {
               this.showMessage(bean.getMessage());
            }
         } else if(request == this.limitRequest) {
            if(bean.isSuccess()) {
               switch(this.entrustType) {
               case 0:
                  this.xyInput.setText(bean.getString(0, "1238", ""));
                  // Absent fields come back as empty strings rather than null, so after this reply
                  // the bound checks go on to their numeric tests.
                  this.lowerLimit = bean.getString(0, "6236", "");
                  this.currentQuotaInput.setText(bean.getString(0, "1475", ""));
                  this.usedQuotaInput.setText(bean.getString(0, "1836", ""));
                  this.upperLimit = bean.getString(0, "1476", "");
                  // The upper limit is both stored and shown, so broker 8626 in mode 0 sees the
                  // same cap it is checked against.
                  this.availableQuotaInput.setText(this.upperLimit);
                  break;
               case 1:
                  this.currentQuotaInput.setText(bean.getString(0, "1485", ""));
                  this.usedQuotaInput.setText(bean.getString(0, "1835", ""));
                  this.availableQuotaInput.setText(bean.getString(0, "1486", ""));
                  break;
               case 2:
               default:
                  break;
               case 3:
                  String auth = bean.getString(0, "6237", "");
                  // The row for this value is shown only when the reply carries it; otherwise it
                  // keeps its layout visibility.
                  if(auth.length() > 0) {
                     this.ptRow.setVisibility(View.VISIBLE);
                     this.ptInput.setText(auth);
                  }

                  this.upperLimit = bean.getString(0, "1476", "");
                  this.maxQuota = bean.getString(0, "6235", "");
                  this.lowerLimit = bean.getString(0, "6236", "");
                  this.xyInput.setText(bean.getString(0, "1238", ""));
                  this.currentQuotaInput.setText(bean.getString(0, "1705", ""));
                  // Broker 8660 shows upperLimit and fills the ratio row made visible in
                  // setupViews; other brokers show maxQuota. This is the same split the click
                  // handler uses for its cap.
                  if(AppConfig.getBrokerId() == 8660) {
                     this.availableQuotaInput.setText(this.upperLimit);
                     this.ckRatioInput.setText(bean.getString(0, "2440", ""));
                  } else {
                     this.availableQuotaInput.setText(this.maxQuota);
                  }
               }
            } else {
               this.showMessage(bean.getMessage());
            }
         } else if(request == this.submitRequest) {
            if(bean.isSuccess()) {
               // Read without a default, and TextUtils.isEmpty covers both null and empty, which
               // choose the message without an entrust number.
               String entrustID = bean.getString(0, "1042");
               if(!TextUtils.isEmpty(entrustID)) {
                  this.showResultDialog("　　委托请求提交成功。委托编号为：" + entrustID, true);
               } else {
                  this.showResultDialog("　　委托请求提交成功。", true);
               }
            } else {
               this.showMessage(bean.getMessage());
            }

            // The refresh runs on success and on failure alike.
            this.refreshQuota();
         }
      }

   }
}
