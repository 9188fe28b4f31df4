/*
 * Shows a screen of function shortcuts in two sections, each a GridView with its own
 * FunctionGridAdapter. On start it builds the grids, fills them from JSON saved in a cache file,
 * and then requests the current list from the server. A response whose version matches a cached
 * key is dropped; otherwise it is parsed, shown and written back as the only cache entry. Tapping
 * a grid cell adds the function to, or removes it from, the user's list saved in preferences under
 * USER_SELF_DATE, capped at eleven entries.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CheckImageView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.FileCache;
import com.android.dazhihui.util.Functions;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionScreen extends BaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    private DzhHeader header;
    private HttpRequest functionRequest;
    /**
     * One item list per section, in the order of sectionTitles. After setItems each adapter holds
     * the same list object, so clearing a list here also empties that grid's data.
     */
    private List<List<FunctionItemInfo>> sectionItems = new ArrayList<>();
    /**
     * Serve both as section headings and as the keys looked up in the JSON data object.
     */
    private String[] sectionTitles = {"行情资讯", "交易功能"};
    /**
     * Maps a version string to the JSON text of its data object. It must stay a LinkedHashMap
     * because handleResponse casts it to that type for the file write.
     */
    private Map<String, String> cachedSections = new LinkedHashMap<>();
    /**
     * Reloaded from preferences on every getView and changed in place by the click handlers before
     * being saved back. Handlers see whatever the latest bind loaded.
     */
    private List<FunctionItemInfo> userFunctions;
    private LinearLayout container;
    private GridView[] gridViews;
    private FunctionGridAdapter[] gridAdapters;
    private Context context;

    @Override
    public void init(Bundle savedInstanceState) {
        this.context = this;
        setContentView(R.layout.more_function);
        // initViews must run first because parseFunctions writes into the section lists and
        // adapters it creates.
        initViews();
        loadFunctions();
    }

    private void loadFunctions() {
        // Map saved by an earlier run. Each entry is parsed in key order, and since parseFunctions
        // clears each section first, the last entry's lists remain.
        LinkedHashMap<String, String> linkedHashMap = (LinkedHashMap) FileCache.readObject(this, "/moreFunctionDate.txt");
        if (linkedHashMap != null) {
            this.cachedSections.clear();
            this.cachedSections.putAll(linkedHashMap);
            for (String key : this.cachedSections.keySet()) {
                try {
                    JSONObject root = new JSONObject(this.cachedSections.get(key));
                    parseFunctions(root);
                } catch (JSONException e) {
                    Functions.logException(e);
                }
            }
        }
        // The network request is sent whether or not a cache was found.
        requestFunctions(AppConfig.getMoreFunctionUrl(), 0);
    }

    private void initViews() {
        RelativeLayout relativeLayout;
        this.header = (DzhHeader) findViewById(R.id.function_more_header);
        this.header.setup(this, this);
        this.container = (LinearLayout) findViewById(R.id.more_function_LinearLayout);
        this.gridViews = new GridView[this.sectionTitles.length];
        this.gridAdapters = new FunctionGridAdapter[this.sectionTitles.length];
        for (int i = 0; i < this.sectionTitles.length; i++) {
            // Each section gets its own inflated block with a title, grid and adapter, added at
            // index i so sections appear in title order.
            relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.more_function_f, null);
            ((TextView) relativeLayout.findViewById(R.id.more_function_title)).setText(this.sectionTitles[i]);
            this.gridViews[i] = (GridView) relativeLayout.findViewById(R.id.home_function_item_grid);
            ArrayList<FunctionItemInfo> itemList = new ArrayList<>();
            this.sectionItems.add(itemList);
            this.gridAdapters[i] = new FunctionGridAdapter();
            this.gridViews[i].setAdapter(this.gridAdapters[i]);
            this.container.addView(relativeLayout, i);
        }
    }

    private void requestFunctions(String url, int mCmdId) {
        this.functionRequest = new HttpRequest();
        this.functionRequest.setUrl(url);
        // Tag 0 marks this request; handleResponse parses only responses tagged 0.
        this.functionRequest.setTag(Integer.valueOf(mCmdId));
        registRequestListener(this.functionRequest);
        sendRequest(this.functionRequest);
    }

    @Override
    public boolean onHeaderItemClick(View v) {
        // Tag 0 is the header item that closes the screen; other tags return false.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initHeader(Context context, DzhHeader.HeaderConfig headerConfig) {
        headerConfig.type = 40;
        headerConfig.title = "更多";
        headerConfig.clickListener = this;
    }

    @Override
    public void setHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Only the latest function request is handled, and a null response is ignored.
        if (request == this.functionRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            try {
                if (((Integer) request.getTag()).intValue() == 0) {
                    byte[] buffer = binaryResponse.getData();
                    String strContent = new String(buffer, "utf-8");
                    // Text before the first '[' is dropped. A body with no '[' makes substring
                    // throw, and the catch below logs it.
                    String jsonString = strContent.substring(strContent.indexOf("["));
                    JSONArray array = new JSONArray(jsonString);
                    JSONObject obj = array.getJSONObject(0);
                    JSONObject header = obj.getJSONObject("header");
                    // getString throws on a missing key, so the header must contain both error and
                    // vs or handling stops in the catch below.
                    header.getString("error");
                    String vs = header.getString("vs");
                    // The cached data already has this version
                    if (this.cachedSections.size() > 0) {
                        for (String key : this.cachedSections.keySet()) {
                            if (vs.equals(key)) {
                                return;
                            }
                        }
                    }
                    JSONObject data = obj.getJSONObject("data");
                    // The new data is shown first; the cache is then reduced to this single
                    // version and written to the file.
                    parseFunctions(data);
                    this.cachedSections.clear();
                    this.cachedSections.put(vs, data.toString());
                    FileCache.writeObject(this, "/moreFunctionDate.txt", (LinkedHashMap) this.cachedSections);
                }
            } catch (UnsupportedEncodingException e) {
                Functions.logException(e);
            } catch (Exception e2) {
                Functions.logException(e2);
            }
        }
    }

    private void parseFunctions(JSONObject data) {
        try {
            for (int i = 0; i < this.sectionTitles.length; i++) {
                // Each title must be a key in data. A missing key or field throws, and the catch
                // ends the loop, leaving later sections as they were.
                JSONArray functionsArray = data.getJSONArray(this.sectionTitles[i]);
                this.sectionItems.get(i).clear();
                for (int y = 0; y < functionsArray.length(); y++) {
                    JSONObject functionJo = functionsArray.getJSONObject(y);
                    FunctionItemInfo fi = new FunctionItemInfo();
                    fi.setCompversion(functionJo.getString("compversion"));
                    fi.setSgamer(functionJo.getString("sgamer"));
                    fi.setFunname(functionJo.getString("funname"));
                    fi.setLinkurl(functionJo.getString("linkurl"));
                    fi.setImgurl(functionJo.getString("imgurl"));
                    fi.setLinktype(functionJo.getString("linktype"));
                    fi.setFunid(functionJo.getString("funid"));
                    // Unsupported function ids are dropped before they reach the grid.
                    if (Functions.isFunctionSupported(fi.getFunid())) {
                        this.sectionItems.get(i).add(fi);
                    }
                }
                // Hands the same list object to the adapter and tells it to redraw.
                this.gridAdapters[i].setItems(this.sectionItems.get(i));
            }
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    @Override
    public void handleTimeout(Request request) {
    }

    @Override
    public void netException(Request request, Exception ex) {
    }

    class FunctionGridAdapter extends BaseAdapter {
        private List<FunctionItemInfo> items;

        FunctionGridAdapter() {
        }

        public void setItems(List<FunctionItemInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            if (this.items == null || this.items.size() <= position) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Positions outside the list return null instead of a view.
            if (this.items != null && position < this.items.size()) {
                GridViewHolder holder = null;
                if (convertView == null) {
                    holder = new GridViewHolder();
                    convertView = LayoutInflater.from(MoreFunctionScreen.this.context).inflate(R.layout.function_gridview_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.text);
                    holder.iconView = (CheckImageView) convertView.findViewById(R.id.image);
                    // The check image is shown again for every bound item.
                    holder.iconView.setCheckImageVisibility(View.GONE);
                    convertView.setTag(holder);
                } else {
                    holder = (GridViewHolder) convertView.getTag();
                }
                // Icon, new flag and check mark are reset on every bind because the view may be
                // recycled from another item.
                holder.iconView.setImage(MoreFunctionScreen.this.getResources().getDrawable(R.drawable.icon));
                holder.iconView.setNewFlagVisible(false);
                holder.iconView.setCheckImageVisibility(View.VISIBLE);
                holder.titleView.setText(this.items.get(position).getFunname());
                holder.titleView.setVisibility(View.VISIBLE);
                // Functions found in the AppState map under funid followed by funname cannot be
                // toggled. For example, funid 12 with name X gives the key 12X.
                String itemString = this.items.get(position).getFunid() + this.items.get(position).getFunname();
                if (AppState.getInstance().getFunctionMap().containsKey(itemString)) {
                    holder.iconView.setCanCheck(false);
                } else {
                    holder.iconView.setCanCheck(true);
                }
                // isAdded ends up false when the saved list already contains this funid and true
                // otherwise; the click handler reads it the same way.
                MoreFunctionScreen.this.userFunctions = PrefsHelper.getInstance(MoreFunctionScreen.this.context).getList("USER_SELF_DATE", FunctionItemInfo.class);
                holder.iconView.setIsAdded(true);
                for (FunctionItemInfo info : MoreFunctionScreen.this.userFunctions) {
                    if (!TextUtils.isEmpty(info.getFunid()) && info.getFunid().equals(this.items.get(position).getFunid())) {
                        holder.iconView.setIsAdded(false);
                        break;
                    }
                }
                if (this.items.get(position).isNew()) {
                    holder.iconView.setNewFlagVisible(true);
                } else {
                    holder.iconView.setNewFlagVisible(false);
                }
                // A funid that is not a number maps to 0. A non-zero icon resource from
                // getFunctionIconRes takes priority over loading imgurl through ImageLoader.
                int id;
                try {
                    id = Integer.parseInt(this.items.get(position).getFunid());
                } catch (Exception e) {
                    Functions.logException(e);
                    id = 0;
                }
                int functionIconId = Functions.getFunctionIconRes(id);
                if (functionIconId != 0) {
                    holder.iconView.setImage(MoreFunctionScreen.this.context.getResources().getDrawable(functionIconId));
                } else {
                    ImageLoader.getInstance(MoreFunctionScreen.this).displayImage(this.items.get(position).getImgurl(), holder.iconView.getImageView());
                }
                final GridViewHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Functions that cannot be toggled ignore taps.
                        if (!finalHolder.iconView.getCanCheck()) {
                            return;
                        }
                        boolean isAdded = finalHolder.iconView.getIsAdded();
                        // False here means the function is already saved, so the first saved entry
                        // with the same funid is removed and the list is stored.
                        if (!isAdded) {
                            finalHolder.iconView.setIsAdded(true);
                            for (int i = 0; i < MoreFunctionScreen.this.userFunctions.size(); i++) {
                                if (!TextUtils.isEmpty(((FunctionItemInfo) MoreFunctionScreen.this.userFunctions.get(i)).getFunid()) && ((FunctionItemInfo) MoreFunctionScreen.this.userFunctions.get(i)).getFunid().equals(((FunctionItemInfo) FunctionGridAdapter.this.items.get(position)).getFunid())) {
                                    MoreFunctionScreen.this.userFunctions.remove(i);
                                    break;
                                }
                            }
                            PrefsHelper.getInstance(MoreFunctionScreen.this.context).saveList("USER_SELF_DATE", MoreFunctionScreen.this.userFunctions);
                            return;
                        }
                        // Adding is refused once eleven functions are saved. With eleven saved,
                        // removing one brings the count to ten and allows an add.
                        if (MoreFunctionScreen.this.userFunctions.size() >= 11) {
                            MoreFunctionScreen.this.showShortToast(R.string.add_the_function_button_hints);
                            return;
                        }
                        finalHolder.iconView.setIsAdded(false);
                        // Appends the tapped item and saves. The flag was set to false, so the
                        // next tap removes it.
                        MoreFunctionScreen.this.userFunctions.add(FunctionGridAdapter.this.items.get(position));
                        PrefsHelper.getInstance(MoreFunctionScreen.this.context).saveList("USER_SELF_DATE", MoreFunctionScreen.this.userFunctions);
                    }
                });
                return convertView;
            }
            return null;
        }

        class GridViewHolder {
            private TextView titleView;
            private CheckImageView iconView;

            GridViewHolder() {
            }
        }
    }
}
