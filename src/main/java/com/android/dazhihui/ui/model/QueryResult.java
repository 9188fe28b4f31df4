/*
 * Holds a search response as public fields with no accessors: ErrCode plus a Data block with the
 * page number, hit count, error message and two Docs lists. Each Docs entry is one result item;
 * its int Layout field sits alongside the LAYOUT_ constants declared in Docs. An ExtraData block
 * holds the extra fields of the various layouts, including lists of ZcStocks and GgtData. Unset
 * fields keep the Java defaults of 0, false or null.
 */
package com.android.dazhihui.ui.model;

import java.util.List;

/**
 * 搜索返回数据
 *
 */
public class QueryResult {
	/**
	 * The field shares its name with the nested type Data: as a type the bare name means the
	 * class, and in an expression it means this field.
	 */
	public Data Data;
	public int ErrCode;

	public static class Data {
		public int Page;
		public int Found;
		public String ErrMessage;
		/**
		 * Docs and Unread share the Docs type; either list is null when it was never set.
		 */
		public List<Docs> Docs;
		public List<Docs> Unread;
	}

	public static class Docs {
		public int width;

		public int height;

		public int downX;

		public int downY;

		public String Id;

		public String Title;

		public int pcode;

		public String Author;

		public String DisplayCategory;

		public String Summary;

		public List<String> Images;

		/**
		 * A Layout left unset stays 0, which equals LAYOUT_NEWS_NO_PIC. The codes run 0 to 5 with
		 * the classroom layout apart at 40, and the constants are declared out of numeric order.
		 */
		public int Layout;

		public String Content;

		public String Url;

		public String Pubdate;

		public String Stocks;

		public String views;

		public boolean isAdvert;

		public ExtraData Extra;

		public String Tags;

		public boolean Feedback;

		public String Username;

		public boolean isPaid;

		/**
		 * Set to false explicitly, which is also its default, so an item is not a top item unless
		 * the flag is set.
		 */
		public boolean topitem = false;

		public int viewType;

		/** 专家问答版面 */
		public static final int LAYOUT_ASK_ANSWER = 3;
		/** 单只股票 新闻版面*/
		public static final int LAYOUT_SINGLE_STOCK = 2; // 单只股票，资讯
		/** 无图新闻版面 */
		public static final int LAYOUT_NEWS_NO_PIC = 0;
		/** 有图新闻版面 */
		public static final int LAYOUT_NEWS_WITH_PIC = 1;

		/** 三图 */
		public static final int LAYOUT_THREE_PICTURES = 4; // 三图

		/** 观点 */
		public static final int LAYOUT_EXPORT_VIEWPOINT = 5; // 观点

		/** 智慧课堂 */
		public static final int LAYOUT_WISDOM_CLASSROOM = 40; //智慧课堂

		/** 专家问答分类 */
		public static final String CATEGORY_BIRD= "专家问答";
	}

	/**
	 * One flat class for the fields of every layout, so for any given item most fields stay at
	 * their defaults.
	 */
	public static class ExtraData {
		public String Moreurl;
		public String DetailUrl;
		public String hggsyg;
		public String hgjgsx;
		public String hgid;

		/**
		 * Unlike Docs.isPaid, which is a boolean, this isPaid is an int.
		 */
		public int isPaid;

		public String hgssjzrq;

		public String group_name;
		public String GroupId;
		public String cover;

		public int prohibit;

		public String bi_name;

		public String name;

		public int type;

		public int liked;

		public int id;

		public long ztsj;

		public int read_num;

		public String answer;

		public int isvote;

		public String url;

		public String urlMp3;

		public int duration;

		public String dqzxjd;

		public String tradedate;

		public String position;

		public String love;

		public String loveAddTime;

		public String stockname;

		public String bi_code;

		/** @see com.android.dazhihui.ui.model.QueryResult.Docs#LAYOUT_ASK_ANSWER 问答版面专有 */
		public int like; // 0 表示没有点赞，1表示已点赞

		public int loveStatus; //问答版面专有 0表示无状态，1表示在待回答列表，显示退款字样， 2表示等待专家回答倒计时

		public String dshpzrq;// 解禁日期
		public String ztyy; // 涨停信息
		/**
		 * Holds ZcStocks entries and is null when absent.
		 */
		public List<ZcStocks> data;

		public String logo; // 政策礼包使用

		public List<String> stock_code;

		public List<String> stock_name;

		public String gddhpzrq;

		public int comment;

		public String commentAddTime;

		public String ShareUrl;

		public String imgUrl; // 政策礼包使用

		public int hasOtherParam; // 政策礼包使用

		public String sfrzid; // 专家中心使用

		public int is_politics; // 专家中心使用

		public String zgb;// 股本
		public String yujing_tag;// <预警跟随专家>
		public String scode;//条件单
		public List<GgtData> ggt; //沪深港通持股信息

		public String ltgs;

		public String mrje;

		public String mcje;

		public String paytype;

		public String sname;

		public int attachmentType;

		public int pattern; // 课堂详情模式 0互动 1直播

		public int postStatus; //问答列表区分本人
		public int views;// 问答list阅读量

		public int previewSecond;// 直播试听秒数

		/**
		 * An array rather than a List, unlike the other collections here; null when absent.
		 */
		public String[] payPacket;//购买的票据集合

		public int gbkzkd;// 政策礼包使用

		public String zygs; //专业气象学家 政策礼包
		public String pxri; //专业气象学家 政策礼包
		public String zyfmc; //专业气象学家 政策礼包

		public String jjzb;//机构跟随机构汇总

		public String gxrq;//机构跟随更新日期

		public String jjCount;//跟随个数

		public int lb;//股东增持1,其他0

		public int comment_num;
		public int share;

		/** 金色星透视 */
		public String zcgb;//政策股本

		public String gdmc; //股东名称

		public String jmre;//净买入

		/** 国家队解禁自选股数据 */
		public String gpdm;
		public String gpmc;

		public List<String> tag;

		/** 课堂list */
		public int vid;

		public String zxgb_date;//公布日期

		/**
		 * 第二个时间，如果type为4，使用gxrq,为3 使用的字段
		 */
		public String rdate;

		public String author;
		public String area;
		public String charge;

		public String icon;// club Icon
		public String question;// 课堂问答 评论

		public String label; // 问答 集锦

		public String atype; //问答标签
		public String listImageUrl; // 智慧课堂list图片
		public String tname; //"赛道名称"

		public String headimg; //老师头像
		public String nickname; //老师名称

		public String update_time; //课堂更新时间

		public boolean DynamicTop;//沪股通、金色星透视动态置顶

		public boolean following;//是否已关注

		/** 正文链接*/
		public String link;
	}


	/**
	 * Prices and sizes are doubles, so an absent value reads 0.0 and cannot be told apart from a
	 * real zero.
	 */
	public static class ZcStocks {
		public String gpdm; // 股票代码
		public String gpmc; // 股票名称
		public double zdf; // 涨跌幅
		public double zltgb; // 总流通(万)
		public double zzgb;// 总股本(万)
	}

	/**
	 * The numeric fields are floats, which keep about seven significant digits; integers above
	 * 16,777,216 (2^24) cannot all be stored exactly, so large share counts may be rounded.
	 */
	public static class GgtData {
		/** 股票代码*/
		public String Obj;

		/** 股票名称*/
		public String ZhongWenJianCheng;
		/** 持股数量变化*/
		public float ChiGuShuLiangBianHua;
		/** 持股数量*/
		public float ChiGuShuLiang;
		/** 持股涨幅*/
		public float ChiGuZhangFu;
		/** 收盘价*/
		public float ShouPanJia;
		/** 占流通股本比例*/
		public float ZhanLiuTongGuBiLi;
		/** 日期*/
		public String TradeDate;
	}

}
