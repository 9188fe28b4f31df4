/*
 * Loads a paged trade query from the server and shows it in a TableLayoutGroup, as an abstract
 * fragment that subclasses fill in. onCreateView turns category into a table index, loads that
 * table's header titles and column codes, and lets the subclass build its layout. It then may
 * rewrite the first column, styles the table, and wires the paging and click listeners.
 * requestData sends a packet with offset, page size and paging key. handleResponse accepts only
 * the reply to the latest request, turns each returned row into display values and colors, keeps
 * the raw fields in rowMaps, and appends the page to the table, calling overridable hooks along
 * the way.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsTable;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.RowData;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通用交易表格基类Fragment
 * 
 * 功能：提供交易委托表格的完整框架，包括数据请求、分页、表格渲染
 * 适用：所有继承TradeTableBaseFragment的交易类Fragment
 * 
 * 使用方式：继承本类并实现以下抽象方法：
 * - setupLayout(): 设置布局
 * - setupStockOptions(): 视图创建后按条件调用
 * - onRowClick(): 行点击事件处理
 */
public abstract class TradeTableBaseFragment extends DelegateBaseFragment {
	
	/**
	 * 根视图
	 */
	public View rootView;
	
	/**
	 * LayoutInflater
	 */
	public LayoutInflater layoutInflater = null;
	
	/*****************************************界面变化*********************************************/
	protected boolean isVariantA = false; // 行情中把“代码”换成“名称”
	/**
	 * Together with the flag above, these are tested in a fixed order (A, B, stock options, C)
	 * both in setupTable and when handleResponse picks each row's code, so only the first true
	 * flag has any effect.
	 */
	protected boolean isVariantB = false; // 行情中把“代码”换成“名称”
	protected boolean isStockOptions = false; // 股票期权
	protected boolean isVariantC = false; // 将代码列变为品种
	
	// 自定义首列字段
	private String extraColumnCode;
	/**
	 * The extra column is used only when no variant flag is set and all three strings are
	 * non-empty; extraSortCode becomes the new first column's code, while extraColumnCode supplies
	 * each row's code.
	 */
	private String extraSortCode;
	private String extraColumnName;
	
	/*****************************************界面变化*********************************************/
	
	/**
	 * 总个数
	 */
	protected int totalCount = -1;
	
	/**
	 * 一页条数
	 */
	public int pageCount = 20;
	
	/**
	 * 数据展示
	 */
	protected TableLayoutGroup tableLayout;
	protected FrameLayout customTableContainer;
	
	/**
	 * 请求偏移
	 */
	protected int pageOffset = 0;
	
	/**
	 * 点击行对象
	 */
	private int clickedRow;
	private TableLayoutGroup.RowData clickedItem;
	
	protected int selectedIndex = 0;
	
	public String[][] cachedRows = null;
	// 已加载各行的全部字段
	protected final List<java.util.Hashtable<String, String>> rowMaps = new ArrayList<>();
	public int[][] cachedColors = null;
	
	/**
	 * 请求
	 */
	private TradeRequest pendingRequest;
	
	/**
	 * 定位
	 */
	private String pagingKey;
	
	/**
	 * 是否已收到响应
	 */
	private boolean hasResponse;
	
	/**
	 * 是否还有更多数据
	 */
	private boolean hasMoreData;
	
	/**
	 * 表格编号
	 */
	private int tableIndex;

	/**
	 * Parallel arrays: index k of headerTitles titles the column read with columnCodes[k].
	 * handleResponse sizes each row by headerTitles.length and indexes columnCodes with it, so
	 * both must keep the same length and order, also after a variant rewrites them.
	 */
	protected String[] headerTitles;
	protected String[] columnCodes;
	
	/**
	 * 上下容器
	 */
	private FrameLayout flContent;
	private FrameLayout flTop;
	private FrameLayout flBottom;
	private FrameLayout flParentBottom;
	
	// 排序
	protected String sortKey = "";
	protected String filterKey = "";
	/**
	 * -1 means no sorting; handleResponse sets it to the column whose code equals sortKey, and
	 * only resetTable returns it to -1.
	 */
	private int sortColumnIndex = -1;
	/**
	 * Orders rows by the sort column's text in descending String.compareTo order, so the
	 * comparison is by characters rather than by number: "9" is placed before "10".
	 */
	public Comparator<RowData> sortComparator = new Comparator() {

		@Override
		public int compare(Object envelop1, Object envelop2) {
			RowData row1 = (RowData) envelop1;
			RowData row2 = (RowData) envelop2;
			return  compareRows(row1, row2);
		}
		
		public int compareRows(RowData row1, RowData row2){
			// Returns -1 when the first row's values are null or shorter than the sort index, and
			// 1 when only the second row's are.
			if (row1.values != null && row1.values.length >= sortColumnIndex) {
				if (row2.values != null && row2.values.length >= sortColumnIndex) {
					return row2.values[sortColumnIndex].compareTo(row1.values[sortColumnIndex]);
				} else {
					return 1;
				}
			} else {
				return -1;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_base_table_layout, container, false);
		this.layoutInflater = inflater;
		// Order matters here: category must already hold its value because initTableIndex reads
		// it. findViews runs before setupLayout so the add*View methods have their containers.
		// setupLayout and the init*Views hooks run before setupTable, so flags and extra columns
		// set in them still shape the header.
		initTableIndex();
		findViews();
		setupLayout();
		initHeaderViews();
		initFooterViews();
		initContentViews();
		setupTable();
		// setupStockOptions runs here only when the fragment is visible to the user at view
		// creation.
		if(getUserVisibleHint())
		    setupStockOptions();
		return rootView;
	}
	
	/**
	 * 初始化表格标识
	 */
	private void initTableIndex() {
		// mapCategory lets a subclass translate the category; the result is used both for the
		// column config and as the request packet's table index.
		this.tableIndex = mapCategory(category);
		loadColumns(tableIndex);
	}
	
	/**
	 * 获取当前分类Id
	 */
	public int category = 0;
	
	/**
	 * 解析参数
	 */
	@Override
	public void loadArguments() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// A missing bundle or key leaves category at 0.
			category = bundle.getInt("category", 0);
		}
	}
	
	/**
	 * 查找视图
	 */
	private void findViews() {
		flContent = (FrameLayout) rootView.findViewById(R.id.flContent);
		flTop = (FrameLayout) rootView.findViewById(R.id.flTop);
		flBottom = (FrameLayout) rootView.findViewById(R.id.flBottom);
		flParentBottom = (FrameLayout) rootView.findViewById(R.id.flParentBottom);
	}
	/**
	 * 内容区添加参数布局
	 */
	public void addContentViewFull(View view) {
		if(view == null)
			return;
		// Full width and content height; addContentView clears the container first, so each call
		// replaces the previous content view.
		ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(view, params);
	}
	
	/**
	 * 顶部添加参数布局
	 */
	public void addTopView(View view) {
		if(view == null)
			return;
		ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each call replaces whatever the top container held; addParentBottomView does the same
		// for its container.
		flTop.removeAllViews();
		flTop.addView(view, params);
	}
	
	/**
	 * 内容区添加参数布局
	 */
	public void addContentView(View view,ViewGroup.LayoutParams params) {
		if(view == null || params == null)
			return;
			
		flContent.removeAllViews();
		flContent.addView(view, params);
	}
	
	/**
	 * 父底部添加参数布局
	 */
	public void addParentBottomView(View view) {
		if(view == null)
			return;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		flParentBottom.removeAllViews();
		flParentBottom.addView(view, params);
	}
	
	/**
	 * 添加自定义的表格
	 */
	public void addCustomTableView(View view) {
		if(view == null)
			return;
		// The container is looked up on each call rather than in findViews, so
		// customTableContainer stays null until this method has run with a non-null view.
		customTableContainer = (FrameLayout)rootView.findViewById(R.id.customtableLayout);
		ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		customTableContainer.removeAllViews();
		customTableContainer.addView(view, params);

	}
	
	/**
	 * 设置显示在首列的字段
	 */
	protected void setExtraColumns(String code, String sortCode,
			String name) {
		extraColumnCode = code;
		extraSortCode = sortCode;
		extraColumnName = name;
	}
	
	/**
	 * 表格设置
	 */
	private void setupTable() {
		tableLayout = (TableLayoutGroup) rootView.findViewById(R.id.tableLayout);
		
		// 根据不同变体处理表头
		if (isVariantA) {
			// Exactly one header rewrite applies, chosen by the flag order; the extra-column
			// rewrite is the fallback when no flag is set.
			applyNameVariant();
		} else if (isVariantB) {
			applyVariantB();
		} else if (isStockOptions) {
			StockOptionsTable.adjustColumns(headerTitles, columnCodes);
		} else if (isVariantC) {
			applyProductVariant();
		} else if (!TextUtils.isEmpty(extraColumnCode) && !TextUtils.isEmpty(extraSortCode) &&
				!TextUtils.isEmpty(extraColumnName)) {
			applyExtraColumn();
		}
		
		// 钩子方法，用于特定表格的初始化逻辑
		onTableReady(tableLayout);
		
		// The header is set after onTableReady, so a subclass may still change headerTitles and
		// columnCodes in that hook; rows in handleResponse are built against whatever arrays are
		// current at that time.
		tableLayout.setHeaderColumn(headerTitles);
		tableLayout.setPullDownLoading(false);
		tableLayout.setColumnClickable(null);
		tableLayout.setContinuousLoading(true);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setDrawHeaderSeparateLine(false);
		tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		tableLayout.setLeftPadding(25);
		tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		tableLayout.setFirstColumnColorDifferent(true);
		
		// 钩子方法，用于TableLayoutGroup设置后的自定义配置
		onTableLayoutCreated(tableLayout);
		
		// 表格事件监听器
		tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			
			@Override
			public void onLoadMore(int pos) {
				// totalCount still -1 (its initial value, or the value read from field 1289)
				// leaves paging to hasMoreData, which handleResponse sets when the last page came
				// back full. With a known total, loading stops once pos reaches it: with
				// totalCount 25, pos 20 asks for 10 rows from offset 20, while pos 25 stops. Later
				// pages use 10 rows.
				if (totalCount == -1) {
					if (hasMoreData) {
						pageCount = 10;
						pageOffset = pos;
						requestData(false);
					} else {
						tableLayout.stopLoading();
					}
				} else if (pos >= totalCount) {
					tableLayout.stopLoading();
				} else {
					pageCount = 10;
					pageOffset = pos;
					requestData(false);
				}
			}
			
			@Override
            public void onRefresh() {
                // A refresh restarts from offset 0 with the first-page size of 20, but unlike
                // resetTable it does not clear the data, the paging key or the sort column.
                TradeTableBaseFragment.this.pageCount = 20;
                TradeTableBaseFragment.this.pageOffset = 0;
                TradeTableBaseFragment.this.requestData(false);
            }
		});
		
		tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
			
			@Override
			public void onItemClick(RowData item, int row) {
				clickedRow = row;
				clickedItem = item;
				// clickedRow and clickedItem are stored first; the click reaches onRowClick only
				// when the row index lies inside the table's current data model.
				if (clickedRow < 0 || clickedRow > tableLayout.getDataModel().size() - 1) {
					return;	
				}
				TradeTableBaseFragment.this.onRowClick(clickedItem, row, headerTitles, columnCodes);
			}
			
			@Override
			public void onColumnClick(int column) {
			
			}
			
			@Override
			public void onItemLongClick(RowData row) {
				
			}


		});
	}
	
	/**
	 * 处理请求响应
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (request instanceof TradeRequest) {
			int i;
			RequestPacket request_packet = ((TradeResponse) response).getPacket();
			// A reply without a packet shows a centered connection-failure toast and leaves the
			// table unchanged.
			if (request_packet == null) {
				Toast toast = Toast.makeText(this.getActivity(), "　　连接失败，请重试!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (RequestPacket.checkValid(request_packet, this.getActivity()) && request == pendingRequest) {
				List rows;
				TradePacket response_packet = TradePacket.parse(request_packet.getData());
				// onResponseParsed sees the packet as parsed; adjustResponse may then replace it,
				// and everything below uses the replaced packet.
				onResponseParsed(response_packet, request);
				response_packet = adjustResponse(response_packet);
				if (!response_packet.isSuccess()) {
					showMessage(response_packet.getMessage());
					return;
				} else {
					hasResponse = true;
					// totalCount is overwritten with field 1289 on every successful reply, so the
					// paging rule in onLoadMore follows the latest page.
					totalCount = response_packet.getInt("1289");
					int count = response_packet.getRowCount();
					
					// 无数据时显示空记录背景
					if (count == 0 && tableLayout.getDataModel().size() <= 0) {
						tableLayout.setBackgroundResource(R.drawable.norecord);
						return;
					}
					
					// getResources needs an attached fragment, so the white background and the
					// cell colors below are set only while isAdded.
					if (isAdded()) {
						tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
					}
					
					// Without a total, a page that came back exactly full means more rows may
					// follow: asking for 10 and getting 10 sets hasMoreData, getting 7 clears it.
					// When requestData raised pageCount to 10000, an ordinary page does not match,
					// so loading stops after it.
					if (totalCount == -1) {
						if (count == pageCount) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
					}
					
					rows = new ArrayList();
					StringBuilder builder = new StringBuilder();
					if (count > 0) {
						// The paging key for the next request is field 1972 of the page's last row
						// or of its first row, as AppConfig chooses.
						if (AppConfig.isPositionFromLastRow()) {
							pagingKey = response_packet.getString(count - 1, "1972");
						} else {
							pagingKey = response_packet.getString(0, "1972");
						}
						
						// 子类可以重写此方法处理特定数据
						onRowsParsed(response_packet, columnCodes, count);
						// pageMaps is keyed by RowData identity, so the raw field table of each
						// row can be found again after sorting has reordered the list.
						java.util.Hashtable<String, String>[] pageRows = response_packet.getRows();
						java.util.Map<Object, java.util.Hashtable<String, String>> pageMaps = new java.util.IdentityHashMap<Object, java.util.Hashtable<String, String>>();
						
						for (i = 0; i < count; i++) {
							RowData row = new RowData();
							String[] values = new String[headerTitles.length];
							int[] colors = new int[headerTitles.length];
							for (int k = 0; k < headerTitles.length; k++) {
								try {
									// Any failure while reading or formatting a cell gives "-".
									// The value then goes through formatCellValue, and
									// TradeManager.formatValue is used only when that hook returns
									// null.
									values[k] = Functions.formatText(response_packet.getString(i, columnCodes[k])).trim();
								} catch (Exception e) {
									values[k] = "-";
								}
								if(formatCellValue(columnCodes[k],values[k]) != null) {
									values[k] = formatCellValue(columnCodes[k], values[k]);
								}else {
									values[k] = TradeManager.formatValue(columnCodes[k], values[k]);
								}
								if(isAdded()) {
									colors[k]=getCellColor(response_packet,i,k); 
								}
								// With an empty sortKey, sortColumnIndex keeps whatever value it
								// had from earlier pages.
								if (!sortKey.equals("")) {
									if (sortKey.equals(columnCodes[k])) {
										sortColumnIndex = k;
									}
								}
							}
							
							// 根据不同变体或表格类型处理数据
							if (isVariantA || isVariantC) {
								// The row code comes from a field chosen by the same flag order as
								// the header rewrite; with no flag and no extra column code it is
								// left as RowData sets it.
								row.code = response_packet.getString(i, "1036");
							} else if (isVariantB) {
								row.code = response_packet.getString(i, "1090");
							} else if (isStockOptions) {
								// 股票期权：2285为空时取2287
								String closePrice = response_packet.getString(i, "2285");
								if (TextUtils.isEmpty(closePrice)) {
									closePrice = response_packet.getString(i, "2287");
								}
								row.code = closePrice;
							} else if (!TextUtils.isEmpty(extraColumnCode)) {
								row.code = Functions.formatText(response_packet.getString(i, extraColumnCode));
							}
							
							row.values = values;
							row.colors = colors;
							rows.add(row);
							pageMaps.put(row, pageRows[i]);
						}
						
						// Sorting covers only this page's rows, before they are appended after the
						// rows already shown.
						if (sortColumnIndex != -1) {
							Collections.sort(rows, sortComparator);
						}
						// rowMaps receives this page's raw rows in the order they have after
						// sorting. processRows runs after this, so a subclass that adds, drops or
						// reorders rows there shifts them against rowMaps.
						for (Object sorted : rows) {
							rowMaps.add(pageMaps.get(sorted));
						}
						
						// 子类可以重写此方法进行最终处理
						List <RowData> finalList = processRows(rows, response_packet);
						onPageLoaded(response_packet, pageOffset);
						// The page is placed at the current pageOffset, which onLoadMore or
						// onRefresh set before sending the request.
						tableLayout.refreshData(finalList, pageOffset);
					}
				}
			}
		}
	}
	
	/**
	 * 获取当前单元格文本颜色
	 */
	public int getCellColor(TradePacket packet,int row, int col) {
	    // One color per row: field 1026 equal to "0" or "109" gives red, "1" or "110" gives
	    // bule_color, and any other value or a missing field gives black; the column argument is
	    // not used.
	    String dZH=packet.getString(row,"1026");
		int color =  Color.BLACK;
		if(dZH !=null) {
           if(dZH.equals("0") || "109".equals(dZH)) {  
        	   color = Color.RED;
           }
           else if(dZH.equals("1") || "110".equals(dZH)) {
        	   color = getResources().getColor(R.color.bule_color);
           }
		}
        return color;
	}
	
	/**
	 * 加载列配置信息
	 */
	public void loadColumns(int tableIndex) {
		this.tableIndex = tableIndex;
		// The config key is one more than the table index: tableIndex 0 reads config "1", while
		// requestData sends the unshifted index.
		String[][] columns = ColumnConfig.getColumns(String.valueOf(tableIndex + 1));
		headerTitles = columns[0];  // 第一个数组是标题
		columnCodes = columns[1];   // 第二个数组是代码
	}
	
	/**
	 * 将代码、名称列替换为首列“名称”
	 */
	private void applyNameVariant() {
		// Both fields 1036 and 1037 must be present, or the arrays are left unchanged. Removing
		// the higher index first keeps the lower one valid: codes [1036, 1037, A, B] become [A,
		// B], then [1037, A, B] under header "名称", one column fewer.
		if (headerTitles == null || columnCodes == null) return;
		
		int nameIndex = -1;
		int codeIndex = -1;
		
		// 查找索引
		for (int i = 0; i < columnCodes.length; i++) {
			if (columnCodes[i].equals("1036")) {
				codeIndex = i;
			}
			if (columnCodes[i].equals("1037")) {
				nameIndex = i;
			}
		}
		
		if (nameIndex == -1 || codeIndex == -1) return;
		
		List<String> headerList = new ArrayList<String>();
		for (String header : headerTitles) {
			headerList.add(header);
		}
		
		List<String> codeList = new ArrayList<String>();
		for (String code : columnCodes) {
			codeList.add(code);
		}
		
		// 先删除靠后的列，避免索引错位
		if (nameIndex > codeIndex) {
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
			headerList.remove(codeIndex);
			codeList.remove(codeIndex);
		} else {
			headerList.remove(codeIndex);
			codeList.remove(codeIndex);
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
		}
		
		// 在开头插入名称列
		headerList.add(0, "名称");
		codeList.add(0, "1037");
		
		// 转换为数组
		headerTitles = headerList.toArray(new String[headerList.size()]);
		columnCodes = codeList.toArray(new String[codeList.size()]);
	}
	
	/**
	 * Same rewrite as applyNameVariant on fields 1090 and 1091: both must be present, both are
	 * removed, and 1091 goes first under header "名称".
	 */
	private void applyVariantB() {
		if (headerTitles == null || columnCodes == null) return;
		
		int codeIndex = -1;
		int nameIndex = -1;
		
		for (int i = 0; i < columnCodes.length; i++) {
			if (columnCodes[i].equals("1090")) {
				codeIndex = i;
			}
			if (columnCodes[i].equals("1091")) {
				nameIndex = i;
			}
		}
		
		if (nameIndex == -1 || codeIndex == -1) return;
		
		List<String> headerList = new ArrayList<String>();
		for (String header : headerTitles) {
			headerList.add(header);
		}
		
		List<String> codeList = new ArrayList<String>();
		for (String code : columnCodes) {
			codeList.add(code);
		}
		
		if (nameIndex > codeIndex) {
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
			headerList.remove(codeIndex);
			codeList.remove(codeIndex);
		} else {
			headerList.remove(codeIndex);
			codeList.remove(codeIndex);
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
		}
		
		headerList.add(0, "名称");
		codeList.add(0, "1091");
		
		headerTitles = headerList.toArray(new String[headerList.size()]);
		columnCodes = codeList.toArray(new String[codeList.size()]);
	}
	
	/**
	 * Needs equal-length arrays of at least four columns, but not both fields: a missing one is
	 * simply not removed, and 1037 is inserted first under "品种" in every case. With codes [A,
	 * 1037, B, C] and no 1036, nameIndex 1 > codeIndex -1, so 1037 is removed and reinserted,
	 * giving [1037, A, B, C]; with neither present a column is added.
	 */
	private void applyProductVariant() {
		if (headerTitles == null || columnCodes == null) 
			return;
		
		if (headerTitles.length != columnCodes.length || headerTitles.length < 4) 
			return;
		
		int nameIndex = -1;
		int codeIndex = -1;
		
		for (int i = 0; i < columnCodes.length; i++) {
			if (columnCodes[i].equals("1036")) {
				codeIndex = i;
			}
			if (columnCodes[i].equals("1037")) {
				nameIndex = i;
			}
		}
		
		List<String> headerList = new ArrayList<String>();
		List<String> codeList = new ArrayList<String>();
		
		for (String header : headerTitles) {
			headerList.add(header);
		}
		
		for (String code : columnCodes) {
			codeList.add(code);
		}
		
		if (nameIndex > codeIndex) {
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
			if (codeIndex > -1) {
				headerList.remove(codeIndex);
				codeList.remove(codeIndex);
			}
		} else {
			if (codeIndex > -1) {
				headerList.remove(codeIndex);
				codeList.remove(codeIndex);
			}
			if (nameIndex > -1) {
				headerList.remove(nameIndex);
				codeList.remove(nameIndex);
			}
		}
		
		headerList.add(0, "品种");
		codeList.add(0, "1037");
		
		headerTitles = headerList.toArray(new String[headerList.size()]);
		columnCodes = codeList.toArray(new String[codeList.size()]);
	}
	
	/**
	 * Same steps as applyProductVariant, with extraColumnCode and extraSortCode in place of 1036
	 * and 1037; extraSortCode becomes the first column's code under extraColumnName.
	 */
	private void applyExtraColumn() {
		if (headerTitles == null || columnCodes == null) 
			return;
		
		if (headerTitles.length != columnCodes.length || headerTitles.length < 4) 
			return;
		
		int nameIndex = -1;
		int codeIndex = -1;
		
		for (int i = 0; i < columnCodes.length; i++) {
			if (columnCodes[i].equals(extraColumnCode)) {
				codeIndex = i;
			}
			if (columnCodes[i].equals(extraSortCode)) {
				nameIndex = i;
			}
		}
		
		List<String> headerList = new ArrayList<String>();
		List<String> codeList = new ArrayList<String>();
		
		for (String header : headerTitles) {
			headerList.add(header);
		}
		
		for (String code : columnCodes) {
			codeList.add(code);
		}
		
		if (nameIndex > codeIndex) {
			headerList.remove(nameIndex);
			codeList.remove(nameIndex);
			if (codeIndex > -1) {
				headerList.remove(codeIndex);
				codeList.remove(codeIndex);
			}
		} else {
			if (codeIndex > -1) {
				headerList.remove(codeIndex);
				codeList.remove(codeIndex);
			}
			if (nameIndex > -1) {
				headerList.remove(nameIndex);
				codeList.remove(nameIndex);
			}
		}
		
		headerList.add(0, extraColumnName);
		codeList.add(0, extraSortCode);
		
		headerTitles = headerList.toArray(new String[headerList.size()]);
		columnCodes = codeList.toArray(new String[codeList.size()]);
	}
	
	/**
	 * 获取请求附加数据
	 */
	public Object getRequestExtra() {
		// requestData attaches this to every request it sends; the default is null.
		return null;
	}
	
	/**
	 * 设置布局
	 */
	public abstract void setupLayout();
	
	/**
	 * 表格样式设置完成后回调
	 */
	public void onTableLayoutCreated(TableLayoutGroup tableLayout) {
		// 子类可以重写此方法自定义表格
	}

	
	/**
	 *  对解析后的行数据做最后处理
	 */
	public List<RowData> processRows(List<RowData> finalList, TradePacket response_packet) {
        // Receives the page after sorting and after rowMaps is filled; the returned list is what
        // the table shows.
        return finalList;
    }
	
	/**
	 *  行数据解析前回调
	 */
	public void onRowsParsed(TradePacket response_packet, String[] columnCodes, int count) {
       
   }
	
	/**
	 * 内容点击响应
	 */
	public abstract void onRowClick(RowData item, int rowIndex, String[] headerTitles, String[] columnCodes);
	
	/**
	 * 设置表头前回调
	 */
	public void onTableReady(TableLayoutGroup tableLayout) {
		// 默认实现为空，子类可重写
	}
	
	 
	/**
	 * 子类解析服务器返回数据
	 */
	 
	public void onResponseParsed(TradePacket response_packet, Request request) {
		// 子类可以重写此方法处理特定数据
	}
	
	/**
	 * 自定义单元格格式，返回null时使用默认格式
	 */
	public String formatCellValue(String code,String value) {
	    // The hook receives the trimmed, formatted cell text; a non-null result is used instead of
	    // TradeManager.formatValue for that cell.
	    return null;
    }
	
	/**
	 * 视图创建后按条件调用
	 */
	public abstract void setupStockOptions();
 

	/**
	 * Called only from reload, before the table is reset.
	 */
	public void onBeforeRefresh() {
		// 子类可以重写此方法处理特定数据
	}

	/** The screen's tab has been selected (TradeTabBaseActivity). */
	public void refreshOnEnter() {
	}
	
	/**
	 * These three hooks run in onCreateView after setupLayout and before setupTable.
	 */
	public void initHeaderViews() {
		
	}
	
	public void initFooterViews() {
		
	}
	 
	
	public void initContentViews() {
		
	}
	
	/** A page of rows has arrived at offset; subclasses that follow paging hear it here. */
	public void onPageLoaded(TradePacket packet, int offset) {
	}
	
	/**
	 * 重载
	 */
	public void reload() {
		// A full reload runs the hook, clears all paging state, then requests the first page with
		// the loading indicator shown.
		onBeforeRefresh();
		resetTable();
		requestData(true);
	}
	
	/**
	 * 重置
	 */
	public void resetTable() {
		// Returns to the first-page state: offset 0, size 20, no paging key, no sort column and no
		// raw rows. tableLayout is used directly, so the view must already be created.
		tableLayout.clearData();
		pageOffset = 0;
		pageCount = 20;
		pagingKey = null;
		tableLayout.resetState();
		sortColumnIndex = -1;
		rowMaps.clear();
	}

	/** All fields of a loaded row (empty when there is no such row). */
	public java.util.Hashtable<String, String> getRowData(int index) {
		// An out-of-range index yields a fresh empty table rather than null, so callers can read
		// fields without a null check.
		return index >= 0 && index < rowMaps.size() ? rowMaps.get(index) : new java.util.Hashtable<String, String>();
	}

	/** The query style (ThemeManager) changed: the table is loaded again to show in it. */
	public void changeQueryStyle(com.android.dazhihui.ui.screen.QueryStyle style) {
		// The style argument is not used; before onCreateView tableLayout is null and nothing
		// happens.
		if (tableLayout != null) {
			resetTable();
			requestData(true);
		}
	}

	/** The screen's size changed (rotation): the table lays itself out again. */
	public void relayoutTable() {
		if (tableLayout != null) {
			tableLayout.requestLayout();
		}
	}

	/**
	 * reloadData, sendTableRequest and the three row getters below only forward to reload,
	 * requestData and getRowData.
	 */
	public void reloadData() {
		reload();
	}

	public void sendTableRequest(boolean loadingVisible) {
		requestData(loadingVisible);
	}

	public java.util.Hashtable<String, String> getRowValues(int index) {
		return getRowData(index);
	}

	public java.util.Hashtable<String, String> getTableRowData(int index) {
		return getRowData(index);
	}

	public java.util.Hashtable<String, String> getTableRow(int index) {
		return getRowData(index);
	}
	
	/**
	 * 请求表格数据
	 */
	public void requestData(boolean loadingVisible) {
		// When not logged in this returns silently, and pendingRequest keeps its previous value.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		hasResponse = false;
		// The packet carries tableIndex as its type, pageOffset in field 1206, pageCount in field
		// 1277 and the paging key in field 1972, empty when none is held.
		TradePacket request_packet = 
				TradeManager.createPacket(String.valueOf(tableIndex)).put("1206", pageOffset).put("1277", pageCount);
		request_packet.put("1972", pagingKey == null ? "" : pagingKey);
		
		// Despite its name, preprocessResponse receives the outgoing request packet and may
		// replace it.
		request_packet = preprocessResponse(request_packet);
		
		// If the hook cleared the page size field, pageCount becomes 10000, so the full-page test
		// in handleResponse does not report more data for an ordinary page.
		if (TextUtils.isEmpty(request_packet.getString("1277"))) {
			pageCount = 10000;
        }
		
		RequestPacket[] request_packets = new RequestPacket[] { new RequestPacket(request_packet.getBytes()) };
		// Replacing pendingRequest here makes handleResponse, handleTimeout and netException
		// ignore replies to older requests.
		pendingRequest = new TradeRequest(request_packets);
		pendingRequest.setExtra(getRequestExtra());
		registRequestListener(pendingRequest);
		sendRequest(pendingRequest, loadingVisible);
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		// Only the latest request ends the table's loading state, but the error prompt is shown
		// for any request whenever this fragment's activity is the current one.
		if (request == pendingRequest) {
			tableLayout.stopLoading();
		}
		if (this.getActivity() == AppManager.getInstance().getCurrentActivity()) {
			promptError(1);
		}
	}

	@Override
	public void netException(Request request, Exception exception) {
		super.netException(request, exception);
		if (request == pendingRequest) {
			tableLayout.stopLoading();
		}
		if (this.getActivity() == AppManager.getInstance().getCurrentActivity()) {
			promptError(9);
		}
	}
	
	/**
	 * 发送前处理请求包
	 */
	public TradePacket preprocessResponse(TradePacket packet) {
		return packet;
	}
	
	/**
	 * 处理返回的数据包
	 */
	public TradePacket adjustResponse(TradePacket packet) {
		return packet;
	}
	
	/**
	 * 映射类别
	 */
	public int mapCategory(int category) {
		// The default uses the category unchanged as the table index.
		return category;
	}
}
