/*
 * Hosts the tabbed finance page: it reads the page title, a header image address and an
 * introduction text from the launching intent, shows the image scaled to screen width above the
 * tabs, and builds one fragment per configured tab title. A broadcast receiver registered in init
 * and removed in onDestroy listens for the music action and refreshes the player bar and the
 * adapter of whichever tab is current. The header back button closes the page, and the refresh
 * button makes the program tab send its list request again.
 */
package com.pelnotra.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import com.android.dazhihui.R;
import com.pelnotra.api.FinanceApi;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * 特色理财主页面
 */
public class FinanceMain extends TradeTabBaseActivity
{
	private String url;
	private String title;
	private String introduce;
	private ImageView topImage;
	@Override
	public void init(Bundle bundle) {
	    // Extras are read before the base setup runs, so title, url and introduce are already
	    // filled when the content view, header and fragments are built from them.
	    readExtras();
		super.init(bundle);
		setShowHeader(true);
		setShowTabs(true);
		//注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.dazhihui.MUSIC");
        // Only senders holding the permission built from the API prefix plus the string resource
        // can deliver this broadcast to the receiver.
        registerReceiver(musicReceiver, filter,
                FinanceApi.getPermissionPrefix(this)+getResources().getString(R.string.dzh_permission_fm_br), null);
	}

	@Override
	public void onDestroy() {
	    //取消注册广播
	    unregisterReceiver(musicReceiver);
		// Unregistering here pairs with the registration in init; the receiver must not outlive
		// the activity.
		super.onDestroy();
	}
	
    //receive music broadcast
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver reacts to nothing else.
            if(intent.getAction().equals("com.android.dazhihui.MUSIC")) {
                Bundle bundle = intent.getExtras();
                bundle.getInt("status");
                // Only the fragment shown at the moment of the broadcast is refreshed; a hidden
                // program or download tab keeps its old rows until its own reload.
                BaseFragment fragment = getCurrentFragment();
                FinanceProgramFragment programFragment=null;
                FinanceDownloadFragment downloadFragment=null;
                if (fragment instanceof FinanceProgramFragment) {
                    programFragment = (FinanceProgramFragment) fragment;
                }else if (fragment instanceof FinanceDownloadFragment) {
                    downloadFragment = (FinanceDownloadFragment) fragment;
                }
                // The player bar is updated for every music broadcast, whichever tab is current.
                getPlayerBar().updateView();
                // tryLoad returns the adapter, which stays null until the first program list
                // arrives, so the null check skips the refresh before that.
                if (programFragment != null
                        && programFragment.tryLoad() != null) {
                    programFragment.tryLoad().notifyDataSetChanged();
                }
                if (downloadFragment != null
                        && downloadFragment.getAdapter() != null) {
                    downloadFragment.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };
	
    private void readExtras() {
        Intent intent = this.getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // Missing keys default to an empty string, but with no intent or no extras the fields
            // stay null, so getPageTitle can return null.
            if (null != bundle) {
                title = bundle.getString("title", "");
                url = bundle.getString("url", "");
                // This key must match the one put into the detail fragment's arguments in
                // createFragments.
                introduce = bundle.getString("intruduce", "");
            }
        }
    }
    
    @Override
    protected void initContentView() {
        super.initContentView();
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.finance_top_layout,
                null);
        setContentView(rl);
        
        topImage = (ImageView) rl.findViewById(R.id.top_iv);
        //设置图片尺寸
        if (!TextUtils.isEmpty(url)) {
            topImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(FinanceMain.this).load(url, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(String imageUrl, byte[] data) {
                    Bitmap bitmap=decodeBitmap(data);
                    if (bitmap != null) {
                        int height= bitmap.getHeight();
                        int width= bitmap.getWidth();
                        // Height is scaled to keep the aspect ratio at full screen width; for a
                        // 1000×500 image on a 1080-pixel screen, 500 × 1080 / 1000 = 540.
                        // Multiplying before dividing keeps integer precision.
                        int pHeight=height * AppState.getInstance().getScreenWidth() / width;
                        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pHeight);
                        topImage.setLayoutParams(lp);
                        topImage.setImageBitmap(bitmap);
                    }
                }
            });
        }else {
            topImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns null both for null input and for bytes BitmapFactory cannot decode, and the caller
     * then leaves the image view unchanged.
     */
    private Bitmap decodeBitmap(byte[] byteArray) {
        if (byteArray != null) {
            ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
            return BitmapFactory.decodeStream(is);
        }else {
            return null;
        }
    }

	@Override
	public String getPageTitle() {
		return title;
	}

	@Override
	public int getTabTitlesArrayId() {
		return R.array.finance_details;
	}

	@Override
	public void createFragments(ArrayList<Fragment> fragments) {
		Resources res=getResources();
		Bundle bundle=new Bundle();
		// Tabs are matched by their displayed text against string resources, so a title in the
		// array that matches none of the three strings gets no fragment.
		for (String title : getTabTitles()) {
			if (title.equals(res.getString(R.string.finance_detail))) {
				FinanceDetailFragment detailFragment = new FinanceDetailFragment();
				bundle.putString("intruduce", introduce);
				detailFragment.setArguments(bundle);
				fragments.add(detailFragment);
			}else if (title.equals(res.getString(R.string.finance_program))) {
				FinanceProgramFragment programFragment = new FinanceProgramFragment();
				bundle.putString("title", this.title);
				programFragment.setArguments(bundle);
				fragments.add(programFragment);
			}else if (title.equals(res.getString(R.string.finance_download))) {
				FinanceDownloadFragment downloadFragment = new FinanceDownloadFragment();
				bundle.putString("title", this.title);
				downloadFragment.setArguments(bundle);
				fragments.add(downloadFragment);
			}
		}
	}

	@Override
	public boolean onHeaderClick(View view) {
		super.onHeaderClick(view);
		//事件处理
		int index=(Integer)view.getTag();
		if (0==index) {
			this.finish();
		}else if (3==index) {//点击刷新按钮,重新请求节目单
		    BaseFragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof FinanceProgramFragment) {
                ((FinanceProgramFragment)fragment).onHidden();
            }
		}
		// Returning false in every case leaves the event unconsumed.
		return false;
	}

	@Override
	public void createHeaderConfig(Context context, DzhHeader.HeaderConfig cfg) {
		super.createHeaderConfig(context, cfg);
        // The refresh icon is shown only while the program tab is current; other tabs get a plain
        // back-and-title header.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof FinanceProgramFragment) {
            cfg.flags = 8232;
            cfg.rightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        }else {
            cfg.flags = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        }
        cfg.title = getPageTitle();
        cfg.callback = this;
	}

	@Override
	public int getDefaultTabIndex() {
		// Opens on the second entry of the tab title array.
		return 1;
	}
}
