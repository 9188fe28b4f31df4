/*
 * Shows the tender offer menu screen with three image entries and opens
 * TenderOfferFragmentActivity with a bundle describing the chosen entry. init sets the layout,
 * then runs initViews, initData and bindListeners in that order, because listeners can only be
 * attached once the views have been looked up. The header is wired through setup(this, this), so
 * this activity both builds the title and handles the header's buttons.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.util.DeviceConfig;

public class TenderOfferMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, View.OnClickListener {
    public DzhHeader header;
    public ImageView ivOfferInfo;
    public ImageView ivOfferRelieve;
    public ImageView ivOfferdeclare;

    /**
     * Must run after setContentView, since each findViewById searches the tender offer layout;
     * getTitle may later replace the header field with the instance the header passes in.
     */
    public final void initViews() {
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.setup(this, this);
        this.ivOfferdeclare = (ImageView) findViewById(R.id.iv_offer_declare);
        this.ivOfferRelieve = (ImageView) findViewById(R.id.iv_offer_relieve);
        this.ivOfferInfo = (ImageView) findViewById(R.id.iv_offer_info);
    }

    /**
     * Left empty; it keeps its place in the init sequence between view lookup and listener
     * binding.
     */
    public final void initData() {
    }

    /**
     * All three entries share this activity's onClick, which tells them apart by view id.
     */
    public final void bindListeners() {
        this.ivOfferdeclare.setOnClickListener(this);
        this.ivOfferRelieve.setOnClickListener(this);
        this.ivOfferInfo.setOnClickListener(this);
        // The tender offer info entry is hidden for flag 8661
        if (DeviceConfig.getFlag() == 8661) {
            // The entry takes no layout space rather than leaving a blank gap.
            this.ivOfferInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the header along with the rest of the screen when the theme changes, using the
     * header field set in initViews.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_tender_offer_layout);
        initViews();
        initData();
        bindListeners();
    }

    /**
     * A header button tagged 0 closes the screen; any other tag is ignored, and false is returned
     * in both cases.
     */
    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderButtonListener
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
            return false;
        }
        return false;
    }

    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderCallback
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * Fills the header's title info, makes this activity the header button listener and takes the
     * title from a string resource.
     */
    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderCallback
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        headerTitleInfo.style = 40;
        headerTitleInfo.listener = this;
        headerTitleInfo.title = getResources().getString(R.string.TradeMenu_TenderOffer);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        Bundle bundle = new Bundle();
        // The declare and relieve entries each send a display name, a distinct type code and
        // mark_type 2, while the info entry sends only a name and mark_type 1.
        if (id == R.id.iv_offer_declare) {
            bundle.putString("name_Mark", "要约申报");
            bundle.putInt("type", 4097);
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_relieve) {
            bundle.putString("name_Mark", "要约解除");
            bundle.putInt("type", 4098);
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_info) {
            bundle.putString("name_Mark", "要约收购信息");
            bundle.putInt("mark_type", 1);
        }
        // The bundle becomes the new activity's intent extras, which TenderOfferFragmentActivity
        // hands on to its fragment as arguments.
        startActivity(TenderOfferFragmentActivity.class, bundle);
    }
}
