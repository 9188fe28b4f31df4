/*
 * Screen for opening an account at a registration institution. A radio group switches between
 * unopened and opened lists. Each switch resets the table, re-requests data and empties the
 * institution lists, which onResponseParsed refills only from a reply tagged "Unopen" (the tag
 * comes from getRequestExtra). preprocessResponse writes fields 1011 and 2315 into the packet by
 * radio state. The add button shows a confirmation; confirming sends packet 12900 with the
 * selected code, and the requesting flag blocks a second send until a reply, timeout or network
 * error clears it. In unopened mode a row click selects the matching institution.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class OtcInstitution extends TradeTableBaseFragment {
   private EditText accountInput;
   private Button addButton;
   private RadioButton unopenRadio;
   private RadioButton openRadio;
   private RadioGroup radioGroup;
   private DropDownEditTextView institutionDropDown;
   /**
    * Codes and names are filled together in one loop, so the same index picks matching entries;
    * the drop-down position indexes codes.
    */
   private ArrayList<String> institutionCodes = new ArrayList<>();
   private ArrayList<String> institutionNames = new ArrayList<>();
   /**
    * True from sending the open request until a reply, timeout or network error arrives.
    */
   private boolean requesting = false;
   private TradeRequest openAccountRequest = null;

   @Override
   public void setupLayout() {
      View inflater = this.layoutInflater.inflate(R.layout.trade_otc_institution, null);
      this.addContentViewFull(inflater);
      this.accountInput = (EditText)inflater.findViewById(R.id.et_zczh);
      // The account field shows the customer code and cannot be focused for editing.
      this.accountInput.setFocusable(false);
      this.accountInput.setText(TradeConfig.customerCode);
      this.radioGroup = (RadioGroup)this.rootView.findViewById(R.id.radioGroup);
      this.unopenRadio = (RadioButton)inflater.findViewById(R.id.rb_unopen);
      this.openRadio = (RadioButton)inflater.findViewById(R.id.rb_open);
      this.addButton = (Button)inflater.findViewById(R.id.btn_add);
      this.institutionDropDown = (DropDownEditTextView)inflater.findViewById(R.id.dd_djjg);
      this.institutionDropDown.setEditable(false);
      this.findViews();
   }

   private void findViews() {
      this.addButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            OtcInstitution.this.setupTable();
         }
      });
      this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // The lists are cleared so entries from the previous mode don't stay in the drop-down
            // alongside the next reply's rows.
            OtcInstitution.this.resetTable();
            OtcInstitution.this.requestData(true);
            OtcInstitution.this.institutionCodes.clear();
            OtcInstitution.this.institutionNames.clear();
            OtcInstitution.this.institutionDropDown.clearData();
         }
      });
   }

   // Asks the user to confirm opening an account at the selected registration institution
   private void setupTable() {
      // Requires at least one code and a non-null code at the selected position; otherwise only an
      // error message is shown.
      if (this.institutionCodes.size() > 0 && this.institutionCodes.get(this.institutionDropDown.getSelectedItemPosition()) != null) {
         StringBuffer message = new StringBuffer()
            .append("客户代码：")
            .append(this.accountInput.getText().toString())
            .append("\n")
            .append("登记机构:")
            .append(this.institutionDropDown.getCurrentItem())
            .append("\n")
            .append("\t\t是否开户？");
         final ConfirmDialog dialog = new ConfirmDialog();
         dialog.setTitle("开户确认");
         dialog.setContent(message.toString());
         dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
               // Only the confirm button sends; cancel just dismisses.
               OtcInstitution.this.initTableIndex();
            }
         });
         dialog.setCancelButton("取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
               dialog.dismiss();
            }
         });
         dialog.show(this.getActivity());
      } else {
         this.showMessage("登记机构参数为空！");
      }
   }

   // Sends the account opening request unless one is still pending
   private void initTableIndex() {
      // A second tap while a request is pending only shows a toast.
      if (this.requesting) {
         Toast toast = Toast.makeText(this.getActivity(), "　　委托请求正在发送中，请稍后点击。", Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.show();
      } else {
         // Field 6110 carries the selected institution's code; 1010 and 2315 are fixed at "1" and
         // "2".
         TradePacket packet = TradeManager.createPacket("12900")
            .put("6110", this.institutionCodes.get(this.institutionDropDown.getSelectedItemPosition()))
            .put("1010", "1")
            .put("2315", "2");
         RequestPacket[] requestPackets = new RequestPacket[]{new RequestPacket(packet.getData())};
         this.openAccountRequest = new TradeRequest(requestPackets);
         this.registRequestListener(this.openAccountRequest);
         this.sendRequest(this.openAccountRequest, true);
         // The flag is set only after the request has gone out.
         this.requesting = true;
      }
   }

   @Override
   public TradePacket preprocessResponse(TradePacket packet) {
      // Unopened sets 1011 to "2" and opened sets it to "1"; with neither checked 1011 stays
      // unset. 2315 is always "2".
      if (this.unopenRadio.isChecked()) {
         packet.put("1011", "2");
      } else if (this.openRadio.isChecked()) {
         packet.put("1011", "1");
      }

      packet.put("2315", "2");
      return packet;
   }

   @Override
   public Object getRequestExtra() {
      // This value is the tag that onResponseParsed compares request.getExtra() against.
      if (this.unopenRadio.isChecked()) {
         return "Unopen";
      }
      return "Open";
   }

   @Override
   public void handleResponse(Request request, Response response) {
      super.handleResponse(request, response);
      RequestPacket requestPacket = ((TradeResponse)response).getRequestPacket();
      boolean valid = RequestPacket.isValid(requestPacket, this.getActivity());
      // The flag is cleared on any reply, valid or not, whether or not it answers the open
      // request.
      this.requesting = false;
      if (valid && request == this.openAccountRequest) {
         TradePacket packet = TradePacket.parse(requestPacket.getData());
         if (!packet.isSuccess()) {
            this.showMessage(packet.getMessage());
            return;
         }

         // A successful reply shows field 1208 of row 0.
         this.showResultMessage(Functions.nonNull(packet.get(0, "1208")), true);
      }
   }

   // Fills the institution list from the query made while "unopened" is selected
   @Override
   public void onResponseParsed(TradePacket packet, Request request) {
      int rowCount = packet.getRowCount();
      // Rows are appended only for a successful, non-empty reply to an "Unopen" query.
      if (request.getExtra() != null && "Unopen".equals(request.getExtra()) && packet.isSuccess() && rowCount > 0) {
         for (int i = 0; i < rowCount; i++) {
            // Broker 8662 reads codes from 6110 and names from 3195; every other broker reads 1115
            // and 1089.
            if (AppConfig.getBrokerCode() == 8662) {
               this.institutionCodes.add(Functions.nonNull(packet.get(i, "6110")));
               this.institutionNames.add(Functions.nonNull(packet.get(i, "3195")));
            } else {
               this.institutionCodes.add(Functions.nonNull(packet.get(i, "1115")));
               this.institutionNames.add(Functions.nonNull(packet.get(i, "1089")));
            }
         }

         // Shows the names with position 0 selected; with 3 rows, 3 codes and 3 names are added
         // and the first is preselected.
         this.institutionDropDown.setData(this.institutionNames, 0, false);
      }
   }

   // Selects the clicked row's institution in the drop-down
   @Override
   public void onRowClick(TableLayoutGroup.RowData rowData, int row, String[] headers, String[] keys) {
      // Does nothing in opened mode. Otherwise it scans the drop-down for the row's trimmed 1089
      // value: " ABC " matches "ABC" at, say, index 2, which becomes the selection, and no match
      // (index -1) leaves the selection as it was.
      if (this.unopenRadio.isChecked()) {
         Hashtable<String, String> rowValues = this.getRowValues(row);
         String name = rowValues.get("1089") == null ? "" : rowValues.get("1089");
         int index = 0;
         while (true) {
            if (index >= this.institutionDropDown.getDataList().size()) {
               index = -1;
               break;
            }
            if (name.trim().equals(this.institutionDropDown.getDataList().get(index))) {
               break;
            }
            index++;
         }

         if (index != -1) {
            this.institutionDropDown.setData(this.institutionDropDown.getDataList(), index, true);
         }
      }
   }

   @Override
   public void setupStockOptions() {
      this.requestData(true);
   }

   @Override
   public void handleTimeout(Request request) {
      super.handleTimeout(request);
      // Only the open request's timeout clears the flag.
      if (request == this.openAccountRequest) {
         this.requesting = false;
      }
      // Feedback appears only when this fragment's activity is on top: a toast for the open
      // request, promptError(1) for any other request.
      if (this.getActivity() == AppManager.getInstance().getTopActivity()) {
         if (request == this.openAccountRequest) {
            this.requesting = false;
            Toast toast = Toast.makeText(this.getActivity(), "　　开户请求委托超时，请检查网络。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
         } else {
            this.promptError(1);
         }
      }
   }

   @Override
   public void netException(Request request, Exception exception) {
      super.netException(request, exception);
      // Same pattern as the timeout: only the open request clears the flag, and feedback needs
      // this activity on top, using promptError(9) for other requests.
      if (request == this.openAccountRequest) {
         this.requesting = false;
      }
      if (this.getActivity() == AppManager.getInstance().getTopActivity()) {
         if (request == this.openAccountRequest) {
            this.requesting = false;
            Toast toast = Toast.makeText(this.getActivity(), "　　网络异常，请检查网络。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
         } else {
            this.promptError(9);
         }
      }
   }
}
