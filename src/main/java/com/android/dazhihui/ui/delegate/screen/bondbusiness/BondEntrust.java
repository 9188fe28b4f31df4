/*
 * A fragment that drives a bond order form in one of four modes picked by the integer "type"
 * argument (0 to 3); each mode sets its own labels, entrustType and first price field. Typing a
 * six-character code sends a code lookup. Its response picks the market and account, fills the
 * name and price, and then sends an available-quantity query whose response fills the count. The
 * quick buttons turn that count into a quantity. Confirm shows a dialog, and submitEntrust then
 * sends a financing packet for types 0 and 3 or a storage packet for types 1 and 2. Every response
 * comes back through handleResponse, which tells requests apart by comparing references with the
 * stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class BondEntrust
  extends DelegateBaseFragment
  implements View.OnClickListener
{
  private Button halfButton;
  private Button fourthButton;
  private LinearLayout daysLayout;
  private TextView dayView;
  private TextView nameView;
  /**
   * Filled in by the code-lookup response or by picking an item in the account dropdown; clearData
   * resets both to empty strings.
   */
  private String account = "";
  private String market = "";
  /**
   * Taken once when the fragment is created; each row is read as market, account and a flag where
   * "1" marks the default account.
   */
  private String[][] accountList = TradeManager.accounts;
  /**
   * Read from the arguments in initViews; the code handles the values 0, 1, 2 and 3.
   */
  private int type = 0;
  /**
   * Only the most recent request of each kind is kept, so a response to a request that has since
   * been replaced matches no branch in handleResponse and is ignored.
   */
  private TradeRequest codeRequest = null;
  private TradeRequest availableRequest = null;
  /**
   * Chooses the field getPrice tries first: 1167 when true, 1156 when false (type 2 only).
   */
  private boolean useDefaultPriceField;
  private String entrustType;
  /**
   * Comes raw from the code lookup, so unlike market it can be null; entrustFinancing sends "0" in
   * that case.
   */
  private String codeMarket;
  private TradeRequest financingRequest;
  private TradeRequest storageRequest;
  private View rootView;
  private DropDownEditTextView accountView;
  private EditText codeEdit;
  private EditText priceEdit;
  private EditText numEdit;
  private TextView countView;
  private TextView priceLabel;
  private TextView availableLabel;
  private TextView numLabel;
  private Button allButton;
  private Button thirdButton;
  private Button confirmButton;
  private Button cancelButton;
  
  /**
   * Returns without sending anything unless the user is logged in and both the code and the
   * account are non-empty, so the count keeps its previous value.
   */
  private void queryAvailable(String paramAccount, String paramCode, String paramPrice)
  {
    if (TradeManager.isLoggedIn() && !TextUtils.isEmpty(paramCode) && !TextUtils.isEmpty(paramAccount))
    {
      TradePacket localTradePacket = TradeManager.createPacket("12124").put("1021", this.market).put("1019", paramAccount).put("1036", paramCode).put("1041", paramPrice).put("1026", this.entrustType).put("1221", "").put("1028", "");
      RequestPacket[] arrayOfRequestPacket = { new RequestPacket(localTradePacket.encode()) };
      this.availableRequest = new TradeRequest(arrayOfRequestPacket);
      this.availableRequest.setTradePacket(localTradePacket);
      registRequestListener(this.availableRequest);
      sendRequest(this.availableRequest, true);
    }
  }
  
  private void clearCode()
  {
    this.codeEdit.setText("");
  }
  
  /**
   * The argument becomes field 1026: submitEntrust passes 0 for type 1 and 1 for type 2. The
   * price, quantity and code are read into the packet before clearCode runs, because clearing the
   * code fires the text watcher, which wipes those inputs through clearData.
   */
  private void entrustStorage(int paramInt)
  {
    TradePacket localTradePacket = TradeManager.createPacket("12462").put("1026", paramInt).put("1021", this.market).put("1019", this.account).put("1036", Functions.nonNull(this.codeEdit.getText().toString())).put("1041", Functions.nonNull(this.priceEdit.getText().toString())).put("1040", Functions.nonNull(this.numEdit.getText().toString()));
    RequestPacket[] arrayOfRequestPacket = { new RequestPacket(localTradePacket.encode()) };
    this.storageRequest = new TradeRequest(arrayOfRequestPacket);
    registRequestListener(this.storageRequest);
    sendRequest(this.storageRequest, true);
    clearCode();
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // initViews has to run before initListeners, because the listeners are attached to the views
    // it looks up.
    this.rootView = paramLayoutInflater.inflate(R.layout.trade_bond_entrust, paramViewGroup, false);
    initViews();
    initListeners();
    return this.rootView;
  }
  
  @Override
  public void handleResponse(Request paramRequest, Response paramResponse)
  {
    // The superclass sees every response first, including a null one.
    super.handleResponse(paramRequest, paramResponse);
    if (paramResponse == null) {
      return;
    }
    RequestPacket localRequestPacket = ((TradeResponse)paramResponse).getPacket();
    boolean bool = RequestPacket.isValid(localRequestPacket, getActivity());
    // The packet is decoded before the validity result is checked; an invalid packet leads to no
    // action.
    TradePacket localTradePacket = TradePacket.decode(localRequestPacket.getData());
    if (bool)
    {
      // When the lookup fails, the server message is shown and no available-quantity query is
      // sent.
      if (paramRequest == this.codeRequest)
      {
        if (!localTradePacket.isSuccess())
        {
          promptMessage(localTradePacket.getMessage());
          return;
        }
        // With no rows, market and account keep their current values, which the text watcher has
        // just cleared to empty.
        if (localTradePacket.getRowCount() > 0)
        {
          this.market = Functions.nonNull(localTradePacket.getString(0, "1021"));
          if (this.accountList != null)
          {
            // prefer the account flagged "1" for the market, otherwise the first one listed
            for (int i = this.accountList.length - 1; i >= 0; i--)
            {
              if (this.accountList[i][0].equals(this.market))
              {
                String isDefaultAccount = this.accountList[i][2];
                if ((isDefaultAccount != null) && (isDefaultAccount.equals("1")))
                {
                  this.account = this.accountList[i][1];
                  break;
                }
                this.account = this.accountList[i][1];
              }
            }
          }
        }
        // Dropdown entries are built in initViews as the market name, a space and the account, so
        // the entry selected is the first one containing both parts.
        ArrayList<String> localArrayList = this.accountView.getDataList();
        for (int i = 0; i < localArrayList.size(); i++)
        {
          if ((localArrayList.get(i).contains(this.account)) && (localArrayList.get(i).contains(TradeManager.getMarketName(this.market))))
          {
            this.accountView.setData(this.accountView.getDataList(), i, true);
            break;
          }
        }
        this.nameView.setText(Functions.nonNull(localTradePacket.getString(0, "1037")));
        this.codeMarket = localTradePacket.getString(0, "1021");
        // getPrice runs twice on the same packet, so the price shown and the price sent in the
        // availability query are the same.
        this.priceEdit.setText(Functions.nonNull(getPrice(localTradePacket)));
        queryAvailable(this.account, this.codeEdit.getText().toString(), getPrice(localTradePacket));
        return;
      }
      if (paramRequest == this.availableRequest)
      {
        // On failure or with no rows the count keeps "--", which the quick buttons then treat as
        // zero.
        if ((localTradePacket.isSuccess()) && (localTradePacket.getRowCount() > 0))
        {
          this.countView.setText(Functions.nonNull(localTradePacket.getString(0, "1462")));
          // The days row is shown only in type 3; the text watcher hides it again when the code
          // changes.
          if (this.type == 3)
          {
            this.daysLayout.setVisibility(View.VISIBLE);
            this.dayView.setText(Functions.nonNull(localTradePacket.getString(0, "6208")));
          }
        }
      }
      else if ((paramRequest == this.financingRequest) || (paramRequest == this.storageRequest))
      {
        if (localTradePacket.isSuccess()) {
          // Financing and storage submissions share this handling; the success text includes field
          // 1042 from the first row.
          showMessage("委托请求提交成功。合同号为：" + localTradePacket.getString(0, "1042"));
        } else {
          showErrorMessage(localTradePacket.getMessage());
        }
      }
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.btn_all)
    {
      String countText = this.countView.getText().toString();
      this.numEdit.requestFocus();
      // Both an empty count and the "--" placeholder set by clearData lead to a quantity of 0.
      if ((!countText.isEmpty()) && (!"--".equals(countText)))
      {
        this.numEdit.setText(countText);
        this.numEdit.setSelection(countText.length());
      }
      else
      {
        this.numEdit.setText("0");
        this.numEdit.setSelection(1);
      }
    }
    else if (paramView.getId() == R.id.btn_half)
    {
      String countText = this.countView.getText().toString();
      this.numEdit.requestFocus();
      if ((!countText.isEmpty()) && (!"--".equals(countText)))
      {
        // rounded down to whole lots of 100
        long l = Long.parseLong(countText) / 2L / 100L * 100L;
        this.numEdit.setText(String.valueOf(l));
        this.numEdit.setSelection(String.valueOf(l).length());
      }
      else
      {
        this.numEdit.setText("0");
        this.numEdit.setSelection(1);
      }
    }
    else if (paramView.getId() == R.id.btn_third)
    {
      String countText = this.countView.getText().toString();
      this.numEdit.requestFocus();
      if ((!countText.isEmpty()) && (!"--".equals(countText)))
      {
        // The division is integer, so with a count of 1050 the result is 1050 / 3 = 350, then 350
        // / 100 = 3, then 3 * 100 = 300.
        long l = Long.parseLong(countText) / 3L / 100L * 100L;
        this.numEdit.setText(String.valueOf(l));
        this.numEdit.setSelection(String.valueOf(l).length());
      }
      else
      {
        this.numEdit.setText("0");
        this.numEdit.setSelection(1);
      }
    }
    else if (paramView.getId() == R.id.btn_fourth)
    {
      String countText = this.countView.getText().toString();
      this.numEdit.requestFocus();
      if ((!countText.isEmpty()) && (!"--".equals(countText)))
      {
        // With a count of 1050 this gives 1050 / 4 = 262, then 2, then 200.
        long l = Long.parseLong(countText) / 4L / 100L * 100L;
        this.numEdit.setText(String.valueOf(l));
        this.numEdit.setSelection(String.valueOf(l).length());
      }
      else
      {
        this.numEdit.setText("0");
        this.numEdit.setSelection(1);
      }
    }
    else if (paramView.getId() == R.id.btn_confirm)
    {
      String code = this.codeEdit.getText().toString();
      // Only the code and the quantity are checked here; the price is sent as it stands.
      if (TextUtils.isEmpty(code))
      {
        promptMessage("请输入证券代码。");
        return;
      }
      String quantity = this.numEdit.getText().toString();
      if (TextUtils.isEmpty(quantity))
      {
        promptMessage("请输入数量。");
        return;
      }
      // The dialog uses the current labels, so it shows the words of the active mode; the order is
      // sent only when the user confirms.
      showConfirmDialog("确认", "股东账号:" + this.accountView.getCurrentItem() + "\n" + "证券代码:" + code + "\n" + this.priceLabel.getText() + ":" + this.priceEdit.getText().toString() + "\n" + this.numLabel.getText() + ":" + quantity + "\n", getString(R.string.confirm), getString(R.string.cancel), new ConfirmDialog.ConfirmListener()
      {
        @Override
        public void onListener()
        {
          BondEntrust.this.submitEntrust();
        }
      }, null, null);
    }
    else if (paramView.getId() == R.id.btn_cancel)
    {
      // Emptying the code fires the text watcher, which clears the rest of the form as well.
      clearCode();
    }
  }
  
  private void initListeners()
  {
    this.codeEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramAnonymousEditable) {}
      
      @Override
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      @Override
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
      {
        // a complete six-digit code starts the lookup, anything else resets the form
        if (paramAnonymousCharSequence.length() == 6)
        {
          BondEntrust.this.queryCode(paramAnonymousCharSequence.toString());
          return;
        }
        BondEntrust.this.clearData();
        // The form is cleared on every edit that does not leave exactly six characters, including
        // deleting a single character from a complete code.
        BondEntrust.this.daysLayout.setVisibility(View.GONE);
      }
    });
    this.allButton.setOnClickListener(this);
    this.halfButton.setOnClickListener(this);
    this.thirdButton.setOnClickListener(this);
    this.fourthButton.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
  }
  
  private void initViews()
  {
    Bundle localBundle = getArguments();
    if (localBundle != null) {
      // The type falls back to 0 when there are no arguments or the key is missing.
      this.type = localBundle.getInt("type", 0);
    }
    this.accountView = ((DropDownEditTextView)this.rootView.findViewById(R.id.sp_account));
    this.codeEdit = ((EditText)this.rootView.findViewById(R.id.et_code));
    this.numEdit = ((EditText)this.rootView.findViewById(R.id.et_num));
    this.priceEdit = ((EditText)this.rootView.findViewById(R.id.et_price));
    this.availableLabel = ((TextView)this.rootView.findViewById(R.id.tv_ava_count));
    this.priceLabel = ((TextView)this.rootView.findViewById(R.id.tv_price));
    this.numLabel = ((TextView)this.rootView.findViewById(R.id.tv_num));
    this.countView = ((TextView)this.rootView.findViewById(R.id.tv_count));
    this.nameView = ((TextView)this.rootView.findViewById(R.id.tv_name));
    this.allButton = ((Button)this.rootView.findViewById(R.id.btn_all));
    this.halfButton = ((Button)this.rootView.findViewById(R.id.btn_half));
    this.thirdButton = ((Button)this.rootView.findViewById(R.id.btn_third));
    this.fourthButton = ((Button)this.rootView.findViewById(R.id.btn_fourth));
    this.confirmButton = ((Button)this.rootView.findViewById(R.id.btn_confirm));
    this.cancelButton = ((Button)this.rootView.findViewById(R.id.btn_cancel));
    this.daysLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_days));
    this.dayView = ((TextView)this.rootView.findViewById(R.id.tv_day));
    // Any other type leaves entrustType null and useDefaultPriceField false, keeps the layout's
    // own labels, and makes submitEntrust do nothing.
    if (this.type == 0)
    {
      this.useDefaultPriceField = true;
      this.entrustType = "80";
      this.priceLabel.setText("融资价格");
      this.numLabel.setText("融资数量");
      this.availableLabel.setText("最大可融");
    }
    else if (this.type == 3)
    {
      this.useDefaultPriceField = true;
      this.entrustType = "81";
      this.priceLabel.setText("融券价格");
      this.numLabel.setText("融券数量");
      this.availableLabel.setText("最大可融");
    }
    else if (this.type == 2)
    {
      this.useDefaultPriceField = false;
      this.entrustType = "39";
      this.priceLabel.setText("出库价格");
      this.numLabel.setText("出库数量");
      this.availableLabel.setText("最大可出");
    }
    else if (this.type == 1)
    {
      this.useDefaultPriceField = true;
      this.entrustType = "38";
      this.priceLabel.setText("入库价格");
      this.numLabel.setText("入库数量");
      this.availableLabel.setText("最大可入");
    }
    // Accounts can only be picked from the list, never typed in.
    this.accountView.setEditable(false);
    this.accountView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener()
    {
      @Override
      public void onItemChange(String paramAnonymousString, int paramAnonymousInt)
      {
        if (paramAnonymousString == null) {
          return;
        }
        // The index refers to the list built below from accountList, which was taken from
        // TradeManager.accounts, so positions line up as long as that array has not been replaced
        // since.
        BondEntrust.this.market = TradeManager.accounts[paramAnonymousInt][0];
        BondEntrust.this.account = TradeManager.accounts[paramAnonymousInt][1];
      }
    });
    ArrayList localArrayList = new ArrayList<>();
    if (this.accountList != null)
    {
      for (int i = 0; i < this.accountList.length; i++) {
        localArrayList.add(TradeManager.getMarketName(this.accountList[i][0]) + " " + this.accountList[i][1]);
      }
    }
    // Entry 0 is selected at first, before any code has been looked up.
    this.accountView.setData(localArrayList, 0, true);
  }
  
  /**
   * Resets all code-dependent state except the code text and the dropdown selection; "--" is the
   * placeholder that the quick buttons and nothing else check for.
   */
  private void clearData()
  {
    this.numEdit.setText("");
    this.priceEdit.setText("");
    this.countView.setText("--");
    this.account = "";
    this.codeMarket = null;
    this.market = "";
    this.nameView.setText("");
  }
  
  /**
   * Storing the new request in codeRequest makes handleResponse ignore any lookup still in flight
   * from an earlier code.
   */
  private void queryCode(String paramString)
  {
    if (paramString == null) {
      return;
    }
    if (!TradeManager.isLoggedIn()) {
      return;
    }
    TradePacket localTradePacket = TradeManager.createPacket("11102").put("1003", "0").put("1036", paramString);
    RequestPacket[] arrayOfRequestPacket = { new RequestPacket(localTradePacket.encode()) };
    this.codeRequest = new TradeRequest(arrayOfRequestPacket);
    registRequestListener(this.codeRequest);
    sendRequest(this.codeRequest, true);
  }
  
  private void entrustFinancing(int paramInt)
  {
    // Fields 1026 (the argument), 1021, 1019, 1036, 1041 and 1040 are filled the same way as in
    // entrustStorage; this packet also carries 1003 and 1029.
    TradePacket localTradePacket = TradeManager.createPacket("11116").put("1026", paramInt).put("1021", this.market).put("1019", this.account).put("1003", this.codeMarket == null ? "0" : this.codeMarket).put("1036", Functions.nonNull(this.codeEdit.getText().toString())).put("1041", Functions.nonNull(this.priceEdit.getText().toString())).put("1029", "1").put("1040", Functions.nonNull(this.numEdit.getText().toString()));
    RequestPacket[] arrayOfRequestPacket = { new RequestPacket(localTradePacket.encode()) };
    this.financingRequest = new TradeRequest(arrayOfRequestPacket);
    registRequestListener(this.financingRequest);
    sendRequest(this.financingRequest, true);
    clearCode();
  }
  
  private void submitEntrust()
  {
    // The mapping is: type 0 to financing with 2, type 3 to financing with 3, type 1 to storage
    // with 0, and type 2 to storage with 1.
    switch (this.type)
    {
    case 0: 
      entrustFinancing(2);
      break;
    case 1: 
      entrustStorage(0);
      break;
    case 2: 
      entrustStorage(1);
      break;
    case 3: 
      entrustFinancing(3);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Looks only at row 0 and returns the first non-empty value among the mode's main field, 1181
   * and 1178. For example, if the main field is empty and 1181 holds "101.5", the result is
   * "101.5"; if all three are empty, it is "0".
   */
  private String getPrice(TradePacket paramTradePacket)
  {
    String price = "0";
    List localList = new ArrayList<>();
    localList.add(this.useDefaultPriceField ? "1167" : "1156");
    localList.add("1181");
    localList.add("1178");
    // first non-empty price field wins
    for (int i = 0; i < 3; i++)
    {
      String value = paramTradePacket.getString(0, (String)localList.get(i));
      if (!TextUtils.isEmpty(value))
      {
        price = value;
        break;
      }
    }
    return price;
  }
}
