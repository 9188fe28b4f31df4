/*
 * Hosts one market content fragment and, above it, an optional tab strip for switching between a
 * menu market's children. initView reads the market and the child index from the arguments and
 * clamps the index to the menu's child list. It then creates the content fragment through
 * MarketManager and adds it to the container, and inflates the title indicator only when the menu
 * has more than one child and the current mode allows it. Look-face changes, refreshes and resumes
 * all pass down to the content fragment. Selecting a tab again writes the position into the shared
 * MarketVo and switches the content fragment to it.
 */
package app.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.market.widget.NewTitleIndicator;

import app.ThemeManager;
import app.ui.base.BaseFragment;
import app.ui.font.TypeFaceManager;

import java.util.ArrayList;

/**
 * Hosts a market child fragment and, for menu markets with several children, a title indicator over them.
 */
public class MarketContainerFragment extends BaseFragment {

    /**
     * Receives the look face in changeLookFace only when it has been set from outside this class.
     */
    public DzhHeader header;
    public ViewStub indicatorStub;
    public NewTitleIndicator titleIndicator;

    public MarketVo marketVo;
    public BaseMarketFragment contentFragment;
    /**
     * A value of -1 read from the arguments means "use the market's own current child".
     */
    public int childIndex = 0;
    public String bkStockCode;
    public String bkStockName;
    public boolean isThreeTrade;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (null != titleIndicator){
            titleIndicator.updateLookFace();
        }
        if (null != header) {
            header.applyLookFace(lookFace);
        }

        if (null != contentFragment){
            contentFragment.changeLookFace(lookFace);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_new_tablelayout_container_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != contentFragment){
            contentFragment.refresh();
        }
    }

    /**
     * The arguments are read before anything else because every later step depends on marketVo;
     * without a market the view stays empty.
     */
    public void initView(View v) {
        Bundle bundle = getBundle();
        // The arguments are read only while marketVo is still null, so a market already assigned
        // to this fragment is not overwritten.
        if (bundle != null && marketVo==null) {
            marketVo = bundle.getParcelable("market_vo");
            childIndex = bundle.getInt("child_index", -1);
            bkStockCode = bundle.getString("bkStockCode", "");
            bkStockName = bundle.getString("bkStockName", "");
            isThreeTrade = bundle.getBoolean("isThreeTrade");
        }
        if(marketVo==null){
            return;
        }
        // For example, arguments without "child_index" give -1 here, so the index becomes whatever
        // child the MarketVo last recorded.
        if(childIndex==-1){
            childIndex = marketVo.getCurrentChild();
        }
        // A menu with 3 children and a stored index of 5 falls back to 0, so the tab strip and the
        // content fragment never point past the list.
        if (marketVo.isMenu() && MarketManager.get().getChildList(marketVo.getName()) != null
                && childIndex >= MarketManager.get().getChildList(marketVo.getName()).size()) {
            childIndex = 0;
        }
        // The index is written into the MarketVo before createNewFragment, which receives that
        // same MarketVo and the arguments.
        marketVo.setCurrentChild(childIndex);
        contentFragment = MarketManager.get().createNewFragment(bundle, marketVo);
        // commitAllowingStateLoss lets the transaction go through even when it runs after the
        // host's state has been saved.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, contentFragment, "MarketBaseFragment").commitAllowingStateLoss();
        indicatorStub = (ViewStub) v.findViewById(R.id.vb_title_indicator);

        final MarketManager marketManager = MarketManager.get();
        // The strip needs a menu market with at least two children, a page that passes
        // needsTitleIndicator, and no three-trade flag. In every other case the stub is left
        // uninflated and titleIndicator stays null.
        if (marketVo != null && marketVo.isMenu()
                && marketManager.getChildList(marketVo.getName())!=null
                && marketManager.getChildList(marketVo.getName()).size()>1
                && needsTitleIndicator()&&!isThreeTrade) {
            // A ViewStub replaces itself when inflated, so this can run only once per view.
            titleIndicator = (NewTitleIndicator) indicatorStub.inflate().findViewById(R.id.title_indicator);
            if (TypeFaceManager.isElder()) {
                titleIndicator.setIsOnlyShowWhite(true);
            }
            titleIndicator.setChangeSelectedTextSize(true);
            titleIndicator.setTabDisplayNumber(4);
            if(!TextUtils.isEmpty(bkStockCode) && "成分股资金".equals(marketVo.getName())){
                titleIndicator.setTabDisplayNumber(4);
            }

            ArrayList<String> list = new ArrayList<>();
            for (MarketVo vo : marketManager.getChildList(marketVo.getName())){
                list.add(vo.getName());
            }
            if (childIndex >= list.size()){
                childIndex = 0;
            }
            titleIndicator.setTitles(list, childIndex);

            // Only reselection is handled here, and it keeps the stored child index and the
            // displayed child in step.
            titleIndicator.setOnTabReselectedListener(new NewTitleIndicator.OnTabReselectedListener() {
                @Override
                public void onTabReselected(int position) {
                    marketVo.setCurrentChild(position);
                    contentFragment.switchChild(position);
                }
            });
        }

        // Runs after the optional indicator exists so that it also receives the current look face.
        changeLookFace(mLookFace);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (null != contentFragment){
            contentFragment.refresh();
        }
    }

    /**
     * Requires marketVo to be set. In elder mode, only markets whose name contains one of the
     * listed keywords get the strip, and an empty name gets none. Outside elder mode every menu
     * market qualifies.
     */
    public final boolean needsTitleIndicator() {
        //老年模式内要控制其他下拉框的显示
        if (TypeFaceManager.isElder()) {
            String name = marketVo.getName();
            //需要显示titleIndicator的页面，这里只要containe关键字就行了，比较多，不一一写出来了
            if (!TextUtils.isEmpty(name)) {
                return name.contains("个股资金") || name.contains("板块资金") || name.contains("股指期货") || name.contains("国债期货") || name.contains("商品期指") || name.contains("上海期货")
                        || name.contains("大连商品") || name.contains("郑州商品") || name.contains("T+0基金") || name.contains("基础层") || name.contains("创新层") || name.contains("ETF基金");
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-applies the global look face each time the fragment is shown, in case the theme
        // changed while it was hidden.
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }
}
