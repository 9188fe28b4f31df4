/*
 * Shows the user's fund auto-investment plans in a list, lets them cancel a plan, and opens a
 * separate screen to add one. onCreateView builds the list, adapter and footer, then loads column
 * labels and field codes. Each onResume sends a query, and handleResponse turns its rows into
 * FundModel items whose child entries pair each label with that row's value. Tapping a row opens a
 * confirm dialog with its details; confirming sends a cancel request, and a successful cancel
 * re-sends the query so the list refreshes. The labels and codes arrays are shared by column
 * loading and response parsing, and must stay index-aligned.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.adapter.FundListAdapter;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.domain.FundModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

public class FundAutoInvestmentFragment extends DelegateBaseFragment implements FundListAdapter.OnFundItemClickListener {
   private FundListAdapter adapter;
   private LinearLayout bottomLayout;
   /**
    * Field codes parallel to labels: index i of both arrays describes the same displayed column.
    */
   private String[] codes;
   private ImageView emptyView;
   private String[] labels;
   /**
    * Both requests are kept so handleResponse can route a response by comparing request identity.
    */
   private TradeRequest queryRequest;
   private TradeRequest cancelRequest;
   private ListView listView;
   private View rootView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fund_auto_investment_fragment, container, false);
      // initViews must run before setListeners, because it assigns bottomLayout, which
      // setListeners dereferences.
      this.initViews();
      this.setListeners();
      // Columns are loaded here, before onResume sends the first query, so response parsing always
      // finds codes and labels set.
      this.loadColumns();
      return this.rootView;
   }

   private void initViews() {
      this.listView = (ListView)this.rootView.findViewById(R.id.listView);
      this.adapter = new FundListAdapter();
      // The fragment itself receives row taps through onItemClick, which opens the cancel dialog.
      this.adapter.setOnFundItemClickListener(this);
      this.adapter.setButtonBackground(R.drawable.btn_selector_closeinvestment);
      this.listView.setAdapter(this.adapter);
      this.emptyView = (ImageView)this.rootView.findViewById(R.id.norecord);
      this.bottomLayout = (LinearLayout)this.rootView.findViewById(R.id.linear_bottom);
   }

   private void setListeners() {
      // Tapping the footer opens the add screen; when the user returns, onResume re-queries, so a
      // newly added plan appears.
      this.bottomLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(FundAutoInvestmentFragment.this.getActivity(), FundAddInvestmentActivity.class);
            FundAutoInvestmentFragment.this.startActivity(intent);
         }
      });
   }

   private void loadColumns() {
      // Row 0 of the returned table holds display labels and row 1 the matching field codes.
      String[][] columns = ColumnConfig.getColumns("");
      this.labels = columns[0];
      this.codes = columns[1];
      this.removeEmptyColumns();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The query is re-sent on every resume, so the list reflects changes made on other screens.
      this.requestFundList();
   }

   private void requestFundList() {
      TradePacket packet = TradeManager.createPacket("").put("", "").put("", "").put("", "");
      RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getContent())};
      this.queryRequest = new TradeRequest(packets);
      this.registRequestListener(this.queryRequest);
      this.sendRequest(this.queryRequest, true);
   }

   private void sendCancelRequest(FundModel fund) {
      // The cancel packet identifies the plan by the company code, fund code, trade date and trade
      // code stored when the row was parsed.
      TradePacket packet = TradeManager.createPacket("").put("", fund.getFundCompanyCode()).put("", fund.getFundCode())
            .put("", fund.getTradeDate()).put("", fund.getTradeCode());
      RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getContent())};
      // The field is overwritten on each cancel, so only the response to the latest cancel matches
      // in handleResponse.
      this.cancelRequest = new TradeRequest(packets);
      this.registRequestListener(this.cancelRequest);
      this.sendRequest(this.cancelRequest, true);
   }

   // Removes the two columns matched by field code from the displayed columns.
   private void removeEmptyColumns() {
      // Nothing is pruned if either column array is missing.
      if(this.labels != null && this.codes != null) {
         int secondIndex = -1;
         int firstIndex = -1;

         int index;
         // After the loop, each index holds the last position whose code matched its comparison,
         // or -1 if none did.
         for(int i = 0; i < this.codes.length; ++i) {
            if(this.codes[i].equals("")) {
               index = i;
            } else {
               index = firstIndex;
            }

            firstIndex = index;
            if(this.codes[i].equals("")) {
               index = i;
            } else {
               index = secondIndex;
            }

            secondIndex = index;
         }

         // Pruning happens only when both indexes were found; labels and codes are changed in step
         // so they stay aligned.
         if(secondIndex != -1 && firstIndex != -1) {
            ArrayList labelList = new ArrayList();
            String[] labelArray = this.labels;
            int length = labelArray.length;

            String item;
            for(index = 0; index < length; ++index) {
               item = labelArray[index];
               labelList.add(item);
            }

            ArrayList codeList = new ArrayList();
            String[] codeArray = this.codes;
            length = codeArray.length;

            for(index = 0; index < length; ++index) {
               item = codeArray[index];
               codeList.add(item);
            }

            // Removing the higher index first keeps the lower index pointing at the same element;
            // for indexes 2 and 5 in seven columns, remove 5, then 2, leaving five.
            if(secondIndex > firstIndex) {
               labelList.remove(secondIndex);
               codeList.remove(secondIndex);
               labelList.remove(firstIndex);
               codeList.remove(firstIndex);
            } else {
               labelList.remove(firstIndex);
               codeList.remove(firstIndex);
               labelList.remove(secondIndex);
               codeList.remove(secondIndex);
            }

            this.labels = (String[])labelList.toArray(new String[labelList.size()]);
            this.codes = (String[])codeList.toArray(new String[codeList.size()]);
         }

      }
   }

   private void showActionDialog(final FundModel fund) {
      ArrayList rows = new ArrayList();
      rows.add(new String[]{"", fund.getFundName()});
      rows.add(new String[]{"", fund.getFundCode()});
      int i = 0;

      // Each child entry is split, and its first two pieces become a label/value row; an entry
      // yielding fewer than two pieces would throw.
      while(i < fund.getChild().length) {
         String[] parts = fund.getChild()[i].split("");
         rows.add(new String[]{parts[0], parts[1]});
         ++i;
      }

      ConfirmDialog dialog = new ConfirmDialog();
      dialog.setTitle("");
      dialog.setContent(rows);
      // The cancel is sent only from the positive button; the negative button has a null listener,
      // so it just closes the dialog.
      dialog.setPositiveButton("", new ConfirmDialog.ConfirmListener() {
         @Override
         public void onListener() {
            FundAutoInvestmentFragment.this.sendCancelRequest(fund);
         }
      });
      dialog.setNegativeButton("", (ConfirmDialog.ConfirmListener)null);
      dialog.show(this.getActivity());
   }

   @Override
   public void handleResponse(Request request, Response response) {
      super.handleResponse(request, response);
      RequestPacket packet = ((TradeResponse)response).getPacket();
      // Invalid packets are dropped here; the helper is given the activity, so any error reporting
      // is left to it.
      if(RequestPacket.isValid(packet, this.getActivity())) {
         TradePacket result = TradePacket.parse(packet.getData());
         if(request == this.queryRequest) {
            if(result.isSuccessful()) {
               int rowCount = result.getRowCount();
               if(rowCount > 0) {
                  // 8 is View.GONE, hiding the no-record image while rows exist.
                  this.emptyView.setVisibility(8);
                  ArrayList list = new ArrayList();

                  for(int row = 0; row < rowCount; ++row) {
                     FundModel fund = new FundModel();
                     fund.setFundCode(Functions.nonNull(result.getValue(row, "")));
                     fund.setFundName(Functions.nonNull(result.getValue(row, "")));
                     fund.setFundCompanyCode(Functions.nonNull(result.getValue(row, "")));
                     fund.setTradeCode(Functions.nonNull(result.getValue(row, "")));
                     fund.setTradeDate(Functions.nonNull(result.getValue(row, "")));
                     // Child gets one entry per code: label, separator and trimmed value; nonNull
                     // keeps a missing field from producing a null entry.
                     fund.setChild(new String[this.codes.length]);

                     for(int column = 0; column < this.codes.length; ++column) {
                        fund.getChild()[column] = this.labels[column] + "" + Functions.nonNull(result.getValue(row, this.codes[column])).trim();
                     }

                     // Rows start collapsed so the adapter shows only the summary until expanded.
                     fund.setExpand(false);
                     list.add(fund);
                  }

                  this.adapter.setData(list, this.getActivity());
                  this.adapter.notifyDataSetChanged();
               } else {
                  // 0 is View.VISIBLE; the adapter is also cleared so rows from an earlier query
                  // don't remain on screen.
                  this.emptyView.setVisibility(0);
                  this.adapter.setData(new ArrayList(), this.getActivity());
                  this.adapter.notifyDataSetChanged();
               }
            } else {
               this.showMessage(result.getMessage());
            }
         } else if(request == this.cancelRequest) {
            if(result.isSuccessful()) {
               // A success message from row 0 is shown only if present; the list is refreshed
               // either way so the cancelled plan disappears.
               String message = result.getValue(0, "");
               if(!TextUtils.isEmpty(message)) {
                  this.showMessage(message);
               }

               this.requestFundList();
            } else {
               this.showMessage(result.getMessage());
            }
         }
      }

   }

   @Override
   public void onItemClick(FundModel fund) {
      // Every row tap goes straight to the confirm dialog; no other action is offered.
      this.showActionDialog(fund);
   }
}
