/*
 * Form for a single combined quota-change application: a deposit amount times a server-supplied
 * ratio gives an adjusted total, which is split between a financing amount and a short amount, and
 * both are checked and sent together. viewCreated binds the fields and calls onHidden to attach
 * the deposit watcher and the confirm button. loadData calls tryLoad, whose 12352 reply sets
 * enabledFlag and ratio and fills the display fields. confirmSubmit does nothing unless
 * enabledFlag is "1", checks that the two amounts add up to the total, and sends only from its
 * confirm dialog; every submit reply triggers tryLoad again.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.math.BigDecimal;

public class MarginCreditChangeEntrustAll_GY extends TradeTabViewBaseFragment {
   private EditText depositInput;
   private EditText adjustTotalInput;
   private EditText quotaRatioInput;
   private EditText newFinancingInput;
   private EditText newShortInput;
   private EditText financingInput;
   private EditText shortInput;
   private Button confirmButton;
   private String productCode;
   /**
    * Set from field 1026 of the info reply; only "1" lets confirmSubmit go on.
    */
   private String enabledFlag;
   /**
    * Multiplier for the deposit. It stays empty until the info reply supplies it, and while it is
    * empty the watcher computes nothing.
    */
   private String ratio;
   private String rzQuota;
   private String rqQuota;
   private TradeRequest infoRequest = null;
   private TradeRequest submitRequest = null;

   @Override
   public View viewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.margin_credit_change_entrust_guoyuan, (ViewGroup)null);
      this.bindViews(view);
      // Reads productCode and attaches the listeners; the watcher depends on ratio, which arrives
      // only with the reply to loadData's request.
      this.onHidden();
      super.onViewReady();
      return view;
   }

   @Override
   public void loadData() {
      this.tryLoad();
   }

   private void bindViews(View view) {
      this.depositInput = (EditText)view.findViewById(R.id.et_drcrzj);
      this.adjustTotalInput = (EditText)view.findViewById(R.id.et_tzzed);
      this.quotaRatioInput = (EditText)view.findViewById(R.id.et_edxs);
      this.newFinancingInput = (EditText)view.findViewById(R.id.et_xrzed);
      this.newShortInput = (EditText)view.findViewById(R.id.et_xrqed);
      this.financingInput = (EditText)view.findViewById(R.id.et_xzrzed);
      this.shortInput = (EditText)view.findViewById(R.id.et_xzrqed);
      this.confirmButton = (Button)view.findViewById(R.id.btn);
   }

   private boolean onHidden() {
      Bundle bundle = this.getActivity().getIntent().getExtras();
      if(bundle != null) {
         this.productCode = bundle.getString("sdxjym");
      }

      // The adjusted total is deposit * ratio, split evenly between financing and short quota
      this.depositInput.addTextChangedListener(new TextWatcher() {
         // Runs after every edit of the deposit and rewrites the total, financing and short
         // fields, replacing any hand edits of the last two. Example: deposit "10000" and ratio
         // "1.5" give 15000.0, and each half is 7500.0. Empty text or a lone "." is skipped
         // because BigDecimal cannot parse it.
         public void afterTextChanged(Editable s) {
            String patience = MarginCreditChangeEntrustAll_GY.this.depositInput.getText().toString();
            if(patience.length() != 0 && !patience.equals(".") && Functions.trimOrEmpty(MarginCreditChangeEntrustAll_GY.this.ratio).length() != 0) {
               BigDecimal big1 = new BigDecimal(patience);
               BigDecimal big2 = new BigDecimal(MarginCreditChangeEntrustAll_GY.this.ratio);
               BigDecimal result = big1.multiply(big2);
               MarginCreditChangeEntrustAll_GY.this.adjustTotalInput.setText(result.toString());
               MarginCreditChangeEntrustAll_GY.this.financingInput.setText(result.divide(new BigDecimal(2)).toString());
               MarginCreditChangeEntrustAll_GY.this.shortInput.setText(result.divide(new BigDecimal(2)).toString());
            }

         }

         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      });
      this.confirmButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            MarginCreditChangeEntrustAll_GY.this.confirmSubmit();
         }
      });
      return true;
   }

   private void confirmSubmit() {
      // Returns silently, with no message, whenever the trimmed flag is not "1".
      if(!Functions.trimOrEmpty(this.enabledFlag).equals("1")) {
         return;
      }

      // Deposit, financing and short must each be non-empty and not a lone "."; any failure shows
      // the same centered toast.
      if(this.depositInput.getText().length() != 0 && !this.depositInput.getText().toString().equals(".")) {
         if(this.financingInput.getText().length() != 0 && !this.financingInput.getText().toString().equals(".")) {
            if(this.shortInput.getText().length() != 0 && !this.shortInput.getText().toString().equals(".")) {
               // Both sides are rounded half up to two decimals before comparing, so 7500.0 +
               // 7500.0 and 15000.0 both become 15000.00. Example: financing 8000 and short 6000
               // sum to 14000.00, which differs from 15000.00, so the warning is shown instead of
               // the confirm dialog.
               BigDecimal allQuota = (new BigDecimal(this.adjustTotalInput.getText().toString())).setScale(2, 4);
               BigDecimal newQuota = Functions.add(this.financingInput.getText().toString(), this.shortInput.getText().toString()).setScale(2, 4);
               if(newQuota.compareTo(allQuota) != 0) {
                  ConfirmDialog msg = new ConfirmDialog();
                  msg.setTitle(this.getResources().getString(R.string.warn));
                  msg.setContent("  您申请的融资额度+融券额度≠融资融券调整总额度，请重新调整！");
                  msg.setConfirmButton(this.getResources().getString(R.string.confirm), (ConfirmDialog.ConfirmListener)null);
                  msg.show(this.getActivity());
               } else {
                  // Only the confirm button sends; the cancel button has a null listener.
                  ConfirmDialog dialog = new ConfirmDialog();
                  dialog.setTitle("额度调整申请确认");
                  String msg1 = "\n　　当日存入资金: " + this.depositInput.getText().toString() + "\n";
                  msg1 = msg1 + "　　　调整总额度: " + this.adjustTotalInput.getText().toString() + "\n";
                  msg1 = msg1 + "本次申请融资额度: " + this.financingInput.getText().toString() + "\n";
                  msg1 = msg1 + "本次申请融券额度: " + this.shortInput.getText().toString() + "\n";
                  dialog.setContent(msg1);
                  dialog.setConfirmButton(this.getResources().getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                     public void onListener() {
                        MarginCreditChangeEntrustAll_GY.this.submitChange(MarginCreditChangeEntrustAll_GY.this.productCode);
                     }
                  });
                  dialog.setCancelButton(this.getResources().getString(R.string.cancel), (ConfirmDialog.ConfirmListener)null);
                  dialog.show(this.getActivity());
               }
            } else {
               Toast mToast = Toast.makeText(this.getActivity(), "　　当日存入资金、新增融资额度、新增融券额度都必须填写。", Toast.LENGTH_SHORT);
               mToast.setGravity(Gravity.CENTER, 0, 0);
               mToast.show();
            }
         } else {
            Toast mToast = Toast.makeText(this.getActivity(), "　　当日存入资金、新增融资额度、新增融券额度都必须填写。", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
         }
      } else {
         Toast mToast = Toast.makeText(this.getActivity(), "　　当日存入资金、新增融资额度、新增融券额度都必须填写。", Toast.LENGTH_SHORT);
         mToast.setGravity(Gravity.CENTER, 0, 0);
         mToast.show();
      }

   }

   /**
    * Also clears the ratio and quota display fields, which the tryLoad triggered by the submit
    * reply fills again.
    */
   private void clearInputs() {
      this.depositInput.setText("");
      this.adjustTotalInput.setText("");
      this.quotaRatioInput.setText("");
      this.newFinancingInput.setText("");
      this.newShortInput.setText("");
      this.financingInput.setText("");
      this.shortInput.setText("");
   }

   /**
    * Sends query 12352 with no extra fields; the reply goes to the infoRequest branch.
    */
   public void tryLoad() {
      String queryId = "12352";
      TradePacket packet = TradeManager.createPacket(queryId);
      RequestPacket tradePacket = new RequestPacket(packet.getData());
      RequestPacket[] requests = new RequestPacket[]{tradePacket};
      this.infoRequest = new TradeRequest(requests);
      this.infoRequest.setResponseHandler(this);
      this.sendRequest(this.infoRequest, true);
   }

   /**
    * Sends the amounts exactly as they appear in the form, with 1026 empty, and adds 6225 only
    * when productCode is set.
    */
   public void submitChange(String productCode) {
      String financingAmt = this.financingInput.getText().toString();
      String shortAmt = this.shortInput.getText().toString();
      String allAmt = this.adjustTotalInput.getText().toString();
      TradePacket packet = TradeManager.createPacket("12420")
            .put("1026", "")
            .put("1475", financingAmt)
            .put("1485", shortAmt)
            .put("1876", allAmt);
      if(productCode != null) {
         packet.put("6225", productCode);
      }

      RequestPacket tradePacket = new RequestPacket(packet.getData());
      RequestPacket[] requests = new RequestPacket[]{tradePacket};
      this.submitRequest = new TradeRequest(requests);
      this.submitRequest.setResponseHandler(this);
      this.sendRequest(this.submitRequest, true);
      // Cleared right after sending, before any reply arrives.
      this.clearInputs();
   }

   @Override
   public void handleResponse(Request request, Response response) {
      super.handleResponse(request, response);
      TradeResponse response2 = (TradeResponse)response;
      RequestPacket packet = response2.getPacket();
      if(packet != null) {
         TradePacket bean = TradePacket.parse(packet.getData());
         if(request == this.infoRequest) {
            if(bean.isSuccess()) {
               // An absent field comes back as "", which counts as not enabled.
               this.enabledFlag = bean.getString(0, "1026", "");
               if(this.enabledFlag.equals("1")) {
                  this.ratio = bean.getString(0, "2440", "");
                  this.rzQuota = bean.getString(0, "1475", "");
                  this.rqQuota = bean.getString(0, "1485", "");
                  this.quotaRatioInput.setText(this.ratio);
                  this.newFinancingInput.setText(this.rzQuota);
                  this.newShortInput.setText(this.rqQuota);
               } else {
                  // Uses the reply's own text from field 1208 when it is present, and the built-in
                  // message otherwise.
                  String errorMsg = bean.getString(0, "1208", "您是固定额度客户，不能使用该功能，如需调增额度，请联系营业部。");
                  this.showResultDialog(errorMsg, true);
               }
            } else {
               this.showMessage(bean.getMessage());
            }
         } else if(request == this.submitRequest) {
            if(bean.isSuccess()) {
               String entrustID = bean.getString(0, "1042");
               if(!TextUtils.isEmpty(entrustID)) {
                  // A success reply with no entrust ID shows nothing.
                  this.showResultDialog(entrustID, true);
               }
            } else {
               this.showMessage(bean.getMessage());
            }

            // Reloads after success or failure, which fills the cleared fields again.
            this.tryLoad();
         }
      }

   }
}
