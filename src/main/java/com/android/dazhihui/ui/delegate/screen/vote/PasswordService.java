/*
 * Lets the user activate or report loss of a voting password for one of their shareholder
 * accounts. On start the screen sends query 22022, and handleResponse turns each returned row into
 * a VoteRecord. populateAccounts then keeps only the shareholder accounts that match a record and
 * fills the account spinner. Choosing an account fills the vote-way spinner with that account's
 * vote-way names, and choosing a vote way sets voteWayCode and voteWayFlag. The selectedMode field
 * is set by the two option rows, controls whether the activation-code box is enabled, and is sent
 * with the code in request 22020. After a successful submit the input is cleared and the records
 * are queried again.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.ui.delegate.data.EntrustManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.dialog.BaseDialog;

import java.util.ArrayList;

public class PasswordService extends DelegateBaseActivity implements
		DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, View.OnClickListener {

	public DzhHeader header;
	public Button submitButton;

	// 1: activation, 2: report loss
	public int selectedMode = 1;
	public DropDownEditTextView accountSpinner, voteWaySpinner;
	/**
	 * Each entry is {shareholderAccounts[i][0], shareholderAccounts[i][1]}, added in the same
	 * order as the account spinner's labels, so a spinner index is also an index into this list.
	 */
	public ArrayList<String[]> accountList;
	/**
	 * Stays null until the first successful query response; later responses clear and refill the
	 * same list.
	 */
	public ArrayList<VoteRecord> voteRecords;
	/**
	 * accountId is element 0 of the selected accountList entry. voteWayCode and voteWayFlag come
	 * from the VoteRecord matching the chosen vote way and account.
	 */
	public String accountId, voteWayCode, voteWayFlag;
	public LinearLayout rootLayout, activationLayout, reportLossLayout,
			questionLayout;
	public ImageView activationImage, reportLossImage, clearImage;
	public EditText activationInput;
	/**
	 * handleResponse tells replies apart by comparing these references by identity; each send
	 * overwrites the matching field.
	 */
	public TradeRequest queryRequest, submitRequest;
	public PopupWindow questionPopup;

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		setContentView(R.layout.password_service_layout);
		bindViews();
		setupViews();
		bindListeners();
		// The query is sent after views and listeners are ready, because its response fills the
		// spinners.
		requestVoteRecords();
	}

	public final void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_rootview);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		accountSpinner = (DropDownEditTextView) findViewById(R.id.sp_account);
		voteWaySpinner = (DropDownEditTextView) findViewById(R.id.sp_vote_way);
		activationLayout = (LinearLayout) findViewById(R.id.ll_activation);
		reportLossLayout = (LinearLayout) findViewById(R.id.ll_reportloss);
		activationImage = (ImageView) findViewById(R.id.img_activation);
		reportLossImage = (ImageView) findViewById(R.id.img_reportloss);
		questionLayout = (LinearLayout) findViewById(R.id.ll_question);
		activationInput = (EditText) findViewById(R.id.et_jhm);
		clearImage = (ImageView) findViewById(R.id.img_clear);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	public final void setupViews() {
		header.setup(this, this);
		accountSpinner.setEditable(false);
		voteWaySpinner.setEditable(false);
		selectedMode = 1;
		accountList = new ArrayList<String[]>();
		clearImage.setVisibility(View.INVISIBLE);
	}

	public final void bindListeners() {
		accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String content, int selectedIndex) {
				// selectedIndex lines up with accountList because populateAccounts adds labels and
				// entries together. For example, if accounts A and C are kept, index 1 yields C's
				// id.
				accountId = accountList.get(selectedIndex)[0];
				ArrayList<String> voteWayList = new ArrayList<String>();
				// Collects the vote-way names of every record for this account; the list may be
				// empty, and it is handed to the second spinner with index 0 selected.
				for (VoteRecord voteRecord : voteRecords) {
					if (accountId.equals(voteRecord.accountId)) {
						voteWayList.add(voteRecord.voteWayName);
					}
				}
				voteWaySpinner.setItems(voteWayList, 0, true);
			}
		});
		voteWaySpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String content, int selectedIndex) {
				// Matches on both the name and the current accountId, since different accounts can
				// share a vote-way name. Each match overwrites code and flag, so the last match is
				// what remains.
				for (VoteRecord voteRecord : voteRecords) {
					if (content.equals(voteRecord.voteWayName)
							&& voteRecord.accountId.equals(accountId)) {
						voteWayCode = voteRecord.voteWayCode;
						voteWayFlag = voteRecord.voteWayFlag;
						updateActivationInput();
					}
				}
			}
		});
		activationInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is visible only while the box holds text; it stays INVISIBLE
				// rather than GONE, so the layout does not shift.
				if (s.toString().length() > 0) {
					clearImage.setVisibility(View.VISIBLE);
				} else {
					clearImage.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing.
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Do nothing.
			}
		});
		submitButton.setOnClickListener(this);
		activationLayout.setOnClickListener(this);
		reportLossLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		clearImage.setOnClickListener(this);
	}

	public final void showQuestionPopup() {
		// The popup is built only on first use and reused afterwards; only its confirm button
		// dismisses it.
		if (questionPopup == null) {
			LayoutInflater inflater = LayoutInflater
					.from(this);
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.password_service_question_item, null);
			Button confirm = (Button) view.findViewById(R.id.btn_iknow);
			LinearLayout content = (LinearLayout) view
					.findViewById(R.id.ll_view);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					questionPopup.dismiss();
				}
			});
			questionPopup = new PopupWindow(this);
			questionPopup.setWidth(ThemeManager.getInstance().getScreenWidth());
			questionPopup.setHeight(ThemeManager.getInstance().getScreenHeight());
			// A non-focusable popup that ignores outside touches stays up until the confirm button
			// is pressed.
			questionPopup.setFocusable(false);
			questionPopup.setOutsideTouchable(false);
			questionPopup.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.half_transparent)));
			questionPopup.setContentView(view);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// The content is two thirds of the screen width, using integer division. For example,
			// 1080/3*2 = 720, and 1000/3*2 = 333*2 = 666.
			lp.width = ThemeManager.getInstance().getScreenWidth() / 3 * 2;
		}
		questionPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}

	public final void populateAccounts() {
		// Cleared first, so accounts from an earlier query never linger, including when an early
		// return follows.
		accountList.clear();
		if (EntrustManager.shareholderAccounts == null
				|| EntrustManager.shareholderAccounts.length == 0) {
			showShortToast("没有股东账号，无法进行密码服务功能。");
			return;
		}
		if (voteRecords == null || voteRecords.size() == 0) {
			showShortToast("没有符合条件的股东账号。");
			return;
		}
		ArrayList<String> accounts = new ArrayList<String>();
		boolean find = false;
		for (int i = 0; i < EntrustManager.shareholderAccounts.length; i++) {
			find = false;
			for (VoteRecord voteRecord : voteRecords) {
				// An account is kept only if some record has the same id and the account's field
				// [2] is "1". The inner loop stops at the first such record.
				if (EntrustManager.shareholderAccounts[i][0].equals(voteRecord.accountId)
						&& EntrustManager.shareholderAccounts[i][2].equals("1")) {
					find = true;
					break;
				}
			}
			if (find) {
				// Field [0] is the id used to match records; field [1] is shown in the label and
				// later sent under "1019".
				String[] account = { EntrustManager.shareholderAccounts[i][0],
						EntrustManager.shareholderAccounts[i][1] };
				accountList.add(account);
				accounts.add(EntrustManager.getAccountTypeName(account[0])
						+ " " + account[1]);
			}
		}
		// Every account may be filtered out even when records exist, and then the spinner is left
		// unset.
		if (accounts.size() == 0) {
			showShortToast("没有符合条件的股东账号。");
			return;
		}
		// Selects index 0, which keeps labels and accountList in the same order.
		accountSpinner.setItems(accounts, 0, true);
	}

	/**
	 * Every path clears the text. In mode 2 the box is enabled only when the trimmed flag is "1";
	 * a missing flag defaults to "0", which disables it. Mode 1 always enables it.
	 */
	public final void updateActivationInput() {
		if (selectedMode == 2) {
			if (voteWayFlag != null && voteWayFlag.trim().equals("1")) {
				activationInput.setText("");
				activationInput.setHint("请输入激活码");
				activationInput.setEnabled(true);
			} else {
				activationInput.setText("");
				activationInput
						.setHint("无需激活码");
				activationInput.setEnabled(false);
			}
		} else if (selectedMode == 1) {
			activationInput.setText("");
			activationInput.setHint("请输入激活码");
			activationInput.setEnabled(true);
		}
	}

	public final void onSubmitClick() {
		if (accountList == null || accountList.size() == 0) {
			showShortToast("无法完成密码服务。");
			return;
		}
		// A code is required only while the box is enabled, so report loss on a vote way that
		// needs no code submits an empty code.
		if (activationInput.isEnabled()
				&& activationInput.getText().toString().trim().length() == 0) {
			showShortToast("请输入激活码。");
			return;
		}
		submitEntrustRequest();
	}

	public final void requestVoteRecords() {
		TradePacket tp = EntrustManager.createPacket("22022");
		tp.put("2315", "1");
		RequestPacket[] req = new RequestPacket[] { new RequestPacket(tp
				.toBytes()) };
		registRequestListener(queryRequest = new TradeRequest(req));
		sendRequest(queryRequest, true);
	}

	public final void submitEntrustRequest() {
		TradePacket tp = EntrustManager.createPacket("22020");
		// The spinner's current position picks field [1] of the accountList entry, while accountId
		// was stored by the spinner listener. selectedMode is sent as an int under "1026".
		tp.put("1019", accountList.get(accountSpinner.getSelectedItemPosition())[1])
		.put("1021", accountId)
		.put("1036", Functions.formatCode(voteWayCode))
		.put("6199",
				activationInput.getText().toString()).putInt("1026", selectedMode)
		.put("9006", "")
		.put("2315", "1");
		RequestPacket[] req = new RequestPacket[] { new RequestPacket(tp
				.toBytes()) };
		registRequestListener(submitRequest = new TradeRequest(req));
		sendRequest(submitRequest, true);
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request, response);
		// Responses are routed by reference equality with the request objects created in the two
		// send methods.
		if (request == queryRequest) {
			RequestPacket pkg = ((PacketResponse) response).getPacket();
			if (RequestPacket.isValid(pkg, this)) {
				TradePacket tp = TradePacket.parse(pkg.getData());
				if (tp.isSuccess()) {
					int count = tp.getRowCount();
					if (voteRecords == null) {
						voteRecords = new ArrayList<VoteRecord>();
					} else {
						voteRecords.clear();
					}
					for (int i = 0; i < count; i++) {
						VoteRecord voteRecord = new VoteRecord();
						voteRecord.accountId = tp.getStringOrDefault(i, "1021", "");
						voteRecord.voteWayCode = tp.getStringOrDefault(i, "1036", "");
						voteRecord.voteWayName = tp.getStringOrDefault(i, "6250", "");
						// A missing flag defaults to "0", which updateActivationInput treats as
						// requiring no activation code in mode 2.
						voteRecord.voteWayFlag = tp.getStringOrDefault(i, "1460", "0");
						voteRecords.add(voteRecord);
					}
					// Runs only after the list has been fully rebuilt, because it reads
					// voteRecords.
					populateAccounts();
				} else {
					Toast toast = Toast.makeText(this, tp.getMessage(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		} else if (submitRequest == request) {
			RequestPacket pkg = ((PacketResponse) response).getPacket();
			if (RequestPacket.isValid(pkg, this)) {
				TradePacket tp = TradePacket.parse(pkg.getData());
				if (tp.isSuccess()) {
					// A negative row count gets a plain success prompt and an immediate refresh.
					// Otherwise the contract number from row 0, field "1042", is shown in a
					// dialog, and clearing and re-querying wait for its confirm button.
					if (tp.getRowCount() < 0) {
						promptTrade("　　委托请求提交成功。");
						activationInput.setText("");
						requestVoteRecords();
					} else {
						String contractId = tp.getString(0, "1042");
						BaseDialog dialog = new BaseDialog();
						dialog.setContent("委托请求提交成功。合同号为："
								+ contractId);
						dialog.setConfirmButton(getString(R.string.confirm),
								new BaseDialog.ActionListener() {
									@Override
									public void onListener() {
										activationInput.setText("");
										requestVoteRecords();
									}
								});
						dialog.showFrom(this);
					}
				} else {
					Toast toast = Toast.makeText(this, tp.getMessage(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
		titleInfo.type = 40;
		titleInfo.title = "密码服务";
		titleInfo.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void changeLookFace(LookFace oldLookFace) {
		super.changeLookFace(oldLookFace);
		header.refreshLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Header button tag 0 closes the screen; any other tag is ignored, and false is always
		// returned.
		int index = ((Integer) v.getTag()).intValue();
		switch (index) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_submit) {
			onSubmitClick();
		} else if (id == R.id.ll_activation) {
			// Acts only when the mode actually changes, so tapping the selected option again does
			// not wipe the typed code.
			if (selectedMode != 1) {
				selectedMode = 1;
				activationImage.setImageResource(R.drawable.img_selected_2);
				reportLossImage.setImageResource(R.drawable.img_unselected_2);
				updateActivationInput();
			}
		} else if (id == R.id.ll_reportloss) {
			if (selectedMode != 2) {
				selectedMode = 2;
				activationImage.setImageResource(R.drawable.img_unselected_2);
				reportLossImage.setImageResource(R.drawable.img_selected_2);
				updateActivationInput();
			}
		} else if (id == R.id.ll_question) {
			showQuestionPopup();
		} else if (id == R.id.img_clear) {
			activationInput.setText("");
		}
	}

	/**
	 * One row of the 22022 query: the account id, the vote-way code, its display name and the flag
	 * that decides whether an activation code is needed.
	 */
	public class VoteRecord {
		public String accountId, voteWayCode, voteWayName, voteWayFlag;
	}
}
