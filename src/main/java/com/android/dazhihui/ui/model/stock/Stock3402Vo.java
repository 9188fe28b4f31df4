/*
 * Holds one row of a stock list and turns it into table cells. decode fills the public fields from
 * a PacketReader in a fixed wire order. It reads the cfg short only when hasCfg accepts the
 * option, and each optional group only when its bit in flag2 is set. getData then maps a list of
 * column titles to display strings and colors in caller-supplied arrays. Integer prices carry
 * decLen decimal places, which getDouble and the PriceFormat helpers use to scale them. clean
 * resets fields so one instance can be decoded again, and resetColor is a static helper that
 * adjusts header colors for the current theme.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import app.ThemeManager;
import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

/**
 * Fields are public and written directly by decode. Several default to -1 instead of 0 so that
 * getData can print a dash when their group never arrived.
 */
public class Stock3402Vo {
    public String code;
    public String name;
    /**
     * Number of entries read into sellBuyPrice and sellbuyCount. Only decode sets it, and both
     * arrays are sized from it.
     */
    private short recordCount;
    /**
     * Number of decimal places packed into the integer price fields. getDouble divides by ten to
     * this power, so zx 1234 with decLen 2 becomes 12.34.
     */
    public int decLen;
    public int type;
    public int zshou;
    public int kp;
    public int zx;
    public int zg;
    public int zd;
    public int cje;
    public int cfg;
    public int cjldw;
    public int cjl;
    public int np;
    public int xs;
    public int lb;
    public int hs;
    public int zsu;
    public int wb;
    public int ggsm;
    public int syl;
    public int sjl;
    public int mybuy;
    public int mysell;
    public int zf7;
    public int hs7;
    public int zf30;
    public int hs30;
    public int ddx;
    public int ddy;
    public int ddz;
    public int ddx60;
    public int ddy60;
    public int red10;
    public int redContinue;
    public int drzjlr;
    public int drzjlc;
    public int zjlr5;
    public int zjlc5;
    public int zjcje5;
    public int zjlr30;
    public int zjlc30;
    public int zjcje30;
    public int zrccl;
    public int zrjsl;
    public int ccl;
    public int jsl;
    public int jgmdsbuy;
    public int jgmdssell;
    public int jgchs;
    public int jgths;
    public int jgchl;
    public int jgthl;
    public boolean isLoanable;
    public int tgbj;
    public int zqbj;
    public int bkzdjs_up;
    public int bkzdjs_down;
    public int bkzdjs_equal;
    public long bksz_lt;
    public long bksz_all;
    public String up_cfg_code;
    public String up_cfg_name;
    public int up_cfg_decLen;
    public int up_cfg_zx;
    public int up_cfg_zf;
    public String down_cfg_code;
    public String down_cfg_name;
    public int down_cfg_decLen;
    public int down_cfg_zx;
    public int down_cfg_zf;
    public int bgq;
    public float zysr;
    public float zysrtb;
    public float jlr;
    public float jlrtb;
    public float mll;
    public float jzcsyl;
    public float ttmsyl;
    public float slbsy;
    public char zrfs;
    public char fcxx;
    public short zssl;
    /**
     * Parallel arrays filled pairwise by decode. getData reads fixed positions 0, 1, 2, 5, 6 and
     * 7, and checks the array lengths before each use.
     */
    public int[] sellBuyPrice;
    public int[] sellbuyCount;
    /**
     * Raw status read in group 29. The boolean flags below are derived from it only at decode
     * time, so changing this field alone does not update them.
     */
    public long stockExtendedStatus;
    public boolean isKStock;
    public boolean isChuangYe;
    public boolean isChuangYeZhuCe;
    public boolean isCDR;
    public boolean gdr;
    public boolean cybjj;
    public boolean isJiaoYiTuiShiFengXian;
    public boolean isBJStock;
    public boolean isTZero;
    public char dealState;
    public char resumptionType;
    public int status;
    public int p_zs;
    public int p_zx;
    public long p_cjl;
    public long zjlr10;
    public long zjlc10;
    public long zjcje10;
    public long zjlr20;
    public long zjlc20;
    public long zjcje20;
    public long zjlr60;
    public long zjlc60;
    public long zjcje60;
    public byte ddxRed5Days;
    public byte ddxRed20Days;
    public byte ddxRed30Days;
    public byte ddxRed60Days;
    /**
     * kyr, kqr and sjzyts use -1 as their empty value, and jqjj, jqzs and jqjjbp get the same -1.
     * getData's "<= 0" checks on the first three print a dash when group 22 never arrived.
     */
    public int kyr;
    public int kqr;
    public int sjzyts;
    public int jqjj;
    public int jqzs;
    public int jqjjbp;
    public int ztCount;
    public int hasRelate;
    public int isNew;
    public String tradeCode;
    public String tradeName;
    public long tradeCount;
    public long tradeRank;

    /**
     * Writes the same -1 values for kyr through jqjjbp and for status that clean writes, so
     * sentinel checks behave alike on a fresh object and a cleaned one.
     */
    public Stock3402Vo() {
        this.kyr = -1;
        this.kqr = -1;
        this.sjzyts = -1;
        this.jqjj = -1;
        this.jqzs = -1;
        this.jqjjbp = -1;
        this.isKStock = false;
        this.isChuangYe = false;
        this.isChuangYeZhuCe = false;
        this.isCDR = false;
        this.gdr = false;
        this.cybjj = false;
        this.isJiaoYiTuiShiFengXian = false;
        this.isBJStock = false;
        this.status = -1;
    }

    /**
     * Type codes 40 and 41 make getData print a dash for the 转让状态/交易状态 and 停牌标记 columns instead of
     * formatting zqbj.
     */
    private boolean isSanBanFaXingOrSanBanYaoYue() {
        return this.type == 40 || this.type == 41;
    }

    /**
     * Rewrites theadColor in place for each title from index 1 on, leaving index 0 untouched.
     * theadColor must be at least as long as theadData. DDX, 换手, 昨收 and 量比 get fixed colors. Every
     * other entry only has pure black turned white on the black theme, or pure white turned black
     * otherwise, so other custom colors survive.
     */
    public static void resetColor(String[] theadData, int[] theadColor) {
        // Read once before the loop so every column uses the same theme.
        boolean IsBlackTheme = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
        for (int ii = 1; ii < theadData.length; ii++) {
            String aItemData = theadData[ii];
            // toUpperCase makes the DDX match case-insensitive, so "ddx" also hits the first case.
            // The Chinese titles pass through it unchanged.
            switch (aItemData.toUpperCase()) {
                case "DDX":
                    theadColor[ii] = -4144960;
                    continue;
                case "换手":
                    theadColor[ii] = IsBlackTheme ? Color.YELLOW : -10066330;
                    continue;
                case "昨收":
                case "量比":
                    theadColor[ii] = IsBlackTheme ? Color.WHITE : Color.BLACK;
                    continue;
                default:
                    // swap black and white text colors to match the current theme
                    if (IsBlackTheme) {
                        if (theadColor[ii] == Color.BLACK) {
                            theadColor[ii] = Color.WHITE;
                        }
                    } else if (theadColor[ii] == Color.WHITE) {
                        theadColor[ii] = Color.BLACK;
                    }
                    continue;
            }
        }
    }

    /**
     * Resets fields to their empty values before the object is reused. kyr through jqjjbp and
     * status go back to -1 rather than 0, so getData keeps printing dashes for missing groups.
     * Only the fields assigned here are reset; any other field keeps its last value until decode
     * overwrites it.
     */
    public void clean() {
        this.code = null;
        this.name = null;
        this.decLen = 0;
        this.type = 0;
        this.zshou = 0;
        this.kp = 0;
        this.zx = 0;
        this.zg = 0;
        this.zd = 0;
        this.cje = 0;
        this.cfg = 0;
        this.cjldw = 0;
        this.cjl = 0;
        this.np = 0;
        this.xs = 0;
        this.lb = 0;
        this.hs = 0;
        this.zsu = 0;
        this.wb = 0;
        this.ggsm = 0;
        this.syl = 0;
        this.sjl = 0;
        this.mybuy = 0;
        this.mysell = 0;
        this.zf7 = 0;
        this.hs7 = 0;
        this.zf30 = 0;
        this.hs30 = 0;
        this.ddx = 0;
        this.ddy = 0;
        this.ddz = 0;
        this.ddx60 = 0;
        this.ddy60 = 0;
        this.red10 = 0;
        this.redContinue = 0;
        this.drzjlr = 0;
        this.drzjlc = 0;
        this.zjlr5 = 0;
        this.zjlc5 = 0;
        this.zjcje5 = 0;
        this.zjlr30 = 0;
        this.zjlc30 = 0;
        this.zjcje30 = 0;
        this.zrccl = 0;
        this.zrjsl = 0;
        this.ccl = 0;
        this.jsl = 0;
        this.jgmdsbuy = 0;
        this.jgmdssell = 0;
        this.jgchs = 0;
        this.jgths = 0;
        this.jgchl = 0;
        this.jgthl = 0;
        this.isLoanable = false;
        this.tgbj = 0;
        this.zqbj = 0;
        this.bkzdjs_up = 0;
        this.bkzdjs_down = 0;
        this.bkzdjs_equal = 0;
        this.bksz_lt = 0L;
        this.bksz_all = 0L;
        this.up_cfg_code = null;
        this.up_cfg_name = null;
        this.up_cfg_decLen = 0;
        this.up_cfg_zx = 0;
        this.up_cfg_zf = 0;
        this.down_cfg_code = null;
        this.down_cfg_name = null;
        this.down_cfg_decLen = 0;
        this.down_cfg_zx = 0;
        this.down_cfg_zf = 0;
        this.kyr = -1;
        this.kqr = -1;
        this.sjzyts = -1;
        this.jqjj = -1;
        this.jqzs = -1;
        this.jqjjbp = -1;
        this.bgq = 0;
        this.zysr = 0.0f;
        this.zysrtb = 0.0f;
        this.jlr = 0.0f;
        this.jlrtb = 0.0f;
        this.mll = 0.0f;
        this.jzcsyl = 0.0f;
        this.ttmsyl = 0.0f;
        this.slbsy = 0.0f;
        this.zrfs = (char) 0;
        this.fcxx = (char) 0;
        this.zssl = (short) 0;
        this.zrzt = (char) 0;
        this.tpbj = (char) 0;
        this.recordCount = (short) 0;
        // Nulling the arrays makes getData's quote-column checks fail, so those titles drop
        // through to the later branches until group 28 is decoded again.
        this.sellBuyPrice = null;
        this.sellbuyCount = null;
        this.stockExtendedStatus = 0L;
        this.isKStock = false;
        this.isChuangYe = false;
        this.isChuangYeZhuCe = false;
        this.isCDR = false;
        this.gdr = false;
        this.cybjj = false;
        this.isJiaoYiTuiShiFengXian = false;
        this.dealState = (char) 0;
        this.resumptionType = (char) 0;
        this.status = -1;
        this.p_zs = 0;
        this.p_zx = 0;
        this.p_zx = 0;
        this.p_cjl = 0L;
        this.zjlr10 = 0L;
        this.zjlc10 = 0L;
        this.zjcje10 = 0L;
        this.zjlr20 = 0L;
        this.zjlc20 = 0L;
        this.zjcje20 = 0L;
        this.zjlr60 = 0L;
        this.zjlc60 = 0L;
        this.zjcje60 = 0L;
        this.ddxRed5Days = (byte) 0;
        this.ddxRed20Days = (byte) 0;
        this.ddxRed30Days = (byte) 0;
        this.ddxRed60Days = (byte) 0;
    }

    // each bit of flag2 marks an optional field group present in the packet
    public boolean decode(PacketReader packetReader, int option, long flag2) {
        // Every read advances the reader, so the groups must be read in exactly this bit order
        // with these widths. Reading one field too many or too few shifts every later field. Any
        // exception, such as running out of data, is caught and returned as false, and the fields
        // read up to then stay assigned. Bits 0 to 34 are tested, which needs flag2 to be a long.
        try {
            this.code = packetReader.readString();
            this.name = packetReader.readString();
            this.decLen = packetReader.readByte();
            this.type = packetReader.readByte();
            this.zshou = packetReader.readInt();
            this.kp = packetReader.readInt();
            this.zx = packetReader.readInt();
            this.zg = packetReader.readInt();
            this.zd = packetReader.readInt();
            this.cje = packetReader.readInt();
            // For options outside hasCfg's list nothing is read here, and cfg keeps whatever value
            // it had before.
            if (hasCfg(option)) {
                this.cfg = packetReader.readShort();
            }
            // cjldw comes paired with cjl. getData also uses cjldw to scale share counts in the
            // market-value columns.
            if (((flag2 >>> 0) & 1L) != 0L) {
                this.cjldw = packetReader.readShort();
                this.cjl = packetReader.readInt();
            }
            if (((flag2 >>> 1) & 1L) != 0L) {
                this.np = packetReader.readInt();
            }
            if (((flag2 >>> 2) & 1L) != 0L) {
                this.xs = packetReader.readInt();
            }
            if (((flag2 >>> 3) & 1L) != 0L) {
                this.lb = packetReader.readShort();
            }
            if (((flag2 >>> 4) & 1L) != 0L) {
                this.hs = packetReader.readShort();
            }
            if (((flag2 >>> 5) & 1L) != 0L) {
                this.zsu = packetReader.readSignedShort();
            }
            if (((flag2 >>> 6) & 1L) != 0L) {
                this.wb = packetReader.readSignedShort();
            }
            // ggsm is reset to 0 before its optional read so a reused object does not keep another
            // row's value. getData picks the name column's color from it.
            this.ggsm = 0;
            if (((flag2 >>> 7) & 1L) != 0L) {
                this.ggsm = packetReader.readByte();
            }
            if (((flag2 >>> 8) & 1L) != 0L) {
                // Read with readSignedInt, whereas most fields use readInt.
                this.syl = packetReader.readSignedInt();
                this.sjl = packetReader.readSignedInt();
            }
            if (((flag2 >>> 9) & 1L) != 0L) {
                // mysell is read before mybuy. Swapping the two reads would swap the 卖一 and 买一
                // columns.
                this.mysell = packetReader.readInt();
                this.mybuy = packetReader.readInt();
            }
            if (((flag2 >>> 10) & 1L) != 0L) {
                this.zf7 = packetReader.readSignedInt();
                this.hs7 = packetReader.readInt();
                this.zf30 = packetReader.readSignedInt();
                this.hs30 = packetReader.readInt();
            }
            if (((flag2 >>> 11) & 1L) != 0L) {
                // ddx and ddy are signed shorts, while ddz, ddx60 and ddy60 are signed ints. red10
                // and redContinue are single bytes.
                this.ddx = packetReader.readSignedShort();
                this.ddy = packetReader.readSignedShort();
                this.ddz = packetReader.readSignedInt();
                this.ddx60 = packetReader.readSignedInt();
                this.ddy60 = packetReader.readSignedInt();
                this.red10 = packetReader.readByte();
                this.redContinue = packetReader.readByte();
            }
            if (((flag2 >>> 12) & 1L) != 0L) {
                this.drzjlr = packetReader.readInt();
                this.drzjlc = packetReader.readInt();
                this.zjlr5 = packetReader.readInt();
                this.zjlc5 = packetReader.readInt();
                this.zjcje5 = packetReader.readInt();
                this.zjlr30 = packetReader.readInt();
                this.zjlc30 = packetReader.readInt();
                this.zjcje30 = packetReader.readInt();
            }
            if (((flag2 >>> 13) & 1L) != 0L) {
                this.zrccl = packetReader.readInt();
                this.zrjsl = packetReader.readInt();
                this.ccl = packetReader.readInt();
                this.jsl = packetReader.readInt();
                // When Functions.isFuturesType accepts the type, a nonzero zrjsl replaces zshou,
                // so every later comparison against zshou in getData uses it as the base. A zero
                // zrjsl leaves zshou as read.
                if (Functions.isFuturesType(this.type) && this.zrjsl != 0) {
                    this.zshou = this.zrjsl;
                }
            }
            if (((flag2 >>> 14) & 1L) != 0L) {
                this.jgmdsbuy = packetReader.readShort();
                this.jgmdssell = packetReader.readShort();
                this.jgchs = packetReader.readShort();
                this.jgths = packetReader.readShort();
                this.jgchl = packetReader.readShort();
                this.jgthl = packetReader.readShort();
            }
            // Cleared first for the same reason as ggsm. Only the lowest bit of the byte counts,
            // so 3 gives true and 2 gives false.
            this.isLoanable = false;
            if (((flag2 >>> 15) & 1L) != 0L) {
                this.isLoanable = (packetReader.readByte() & 1) == 1;
            }
            if (((flag2 >>> 16) & 1L) != 0L) {
                this.tgbj = packetReader.readShort();
            }
            if (((flag2 >>> 17) & 1L) != 0L) {
                this.zqbj = packetReader.readShort();
            }
            if (((flag2 >>> 18) & 1L) != 0L) {
                this.bkzdjs_up = packetReader.readShort();
                this.bkzdjs_down = packetReader.readShort();
                this.bkzdjs_equal = packetReader.readShort();
            }
            if (((flag2 >>> 19) & 1L) != 0L) {
                this.bksz_lt = packetReader.readLong();
                this.bksz_all = packetReader.readLong();
            }
            if (((flag2 >>> 20) & 1L) != 0L) {
                this.up_cfg_code = packetReader.readString();
                this.up_cfg_name = packetReader.readString();
                // TextUtils.isEmpty is true for null or empty text, and both cases become "--"
                // before the 领涨股 column joins the name into its cell.
                if (TextUtils.isEmpty(this.up_cfg_code)) {
                    this.up_cfg_code = "--";
                }
                if (TextUtils.isEmpty(this.up_cfg_name)) {
                    this.up_cfg_name = "--";
                }
                this.up_cfg_decLen = packetReader.readByte();
                this.up_cfg_zx = packetReader.readInt();
                this.up_cfg_zf = packetReader.readInt();
            }
            if (((flag2 >>> 21) & 1L) != 0L) {
                this.down_cfg_code = packetReader.readString();
                this.down_cfg_name = packetReader.readString();
                if (TextUtils.isEmpty(this.down_cfg_code)) {
                    this.down_cfg_code = "--";
                }
                if (TextUtils.isEmpty(this.down_cfg_name)) {
                    this.down_cfg_name = "--";
                }
                this.down_cfg_decLen = packetReader.readByte();
                this.down_cfg_zx = packetReader.readInt();
                this.down_cfg_zf = packetReader.readInt();
            }
            if (((flag2 >>> 22) & 1L) != 0L) {
                this.kyr = packetReader.readInt();
                this.kqr = packetReader.readInt();
                this.sjzyts = packetReader.readShort();
            }
            if (((flag2 >>> 23) & 1L) != 0L) {
                this.jqjj = packetReader.readInt();
                this.jqzs = packetReader.readInt();
                this.jqjjbp = packetReader.readInt();
            }
            // The values are read and thrown away. Three ints, a byte and an int must still be
            // consumed in that order so the following groups start at the right position.
            if (((flag2 >>> 24) & 1L) != 0L) {
                // skipped group
                packetReader.readInt();
                packetReader.readInt();
                packetReader.readInt();
                packetReader.readByte();
                packetReader.readInt();
            }
            if (((flag2 >>> 25) & 1L) != 0L) {
                this.bgq = packetReader.readInt();
                this.zysr = packetReader.readFloat();
                this.zysrtb = packetReader.readFloat();
                this.jlr = packetReader.readFloat();
                this.jlrtb = packetReader.readFloat();
                this.mll = packetReader.readFloat();
                this.jzcsyl = packetReader.readFloat();
                this.ttmsyl = packetReader.readFloat();
            }
            if (((flag2 >>> 26) & 1L) != 0L) {
                this.slbsy = packetReader.readFloat();
            }
            if (((flag2 >>> 27) & 1L) != 0L) {
                this.zrfs = (char) packetReader.readByte();
                this.fcxx = (char) packetReader.readByte();
                this.zssl = (short) packetReader.readShort();
            }
            if (((flag2 >>> 28) & 1L) != 0L) {
                // A count that does not fit a signed short turns negative after the cast, so new
                // int[] throws and decode returns false. A count of 0 gives two empty arrays.
                this.recordCount = (short) packetReader.readShort();
                this.sellBuyPrice = new int[this.recordCount];
                this.sellbuyCount = new int[this.recordCount];
                for (short n = 0; n < this.recordCount; n = (short) (n + 1)) {
                    this.sellBuyPrice[n] = packetReader.readInt();
                    this.sellbuyCount[n] = packetReader.readInt();
                }
            }
            if (((flag2 >>> 29) & 1L) != 0L) {
                // The flags are recomputed only when this group is present; otherwise they keep
                // their previous values. isBJStock also tests the code through
                // StockPredicates.isClassNineteen, but only inside this group.
                this.stockExtendedStatus = packetReader.readInt64();
                this.isKStock = StockPredicates.isBit5OrForced(this.stockExtendedStatus);
                this.isChuangYe = StockPredicates.isBit19Set(this.stockExtendedStatus);
                this.isChuangYeZhuCe = StockPredicates.isBit18Set(this.stockExtendedStatus);
                this.isCDR = StockPredicates.isBit0Set(this.stockExtendedStatus);
                this.gdr = StockPredicates.isGdrStatus(this.stockExtendedStatus);
                this.cybjj = StockPredicates.isBit20Set(this.stockExtendedStatus);
                this.isJiaoYiTuiShiFengXian = StockPredicates.isBit24Set(this.stockExtendedStatus);
                this.isBJStock = StockPredicates.isBit28Set(this.stockExtendedStatus) || StockPredicates.isBit30Set(this.stockExtendedStatus) || StockPredicates.isClassNineteen(this.code);
                this.isTZero = StockPredicates.isBit32Set(this.stockExtendedStatus);
            }
            if (((flag2 >>> 30) & 1L) != 0L) {
                this.dealState = (char) packetReader.readByte();
                this.resumptionType = (char) packetReader.readByte();
            }
            if (((flag2 >>> 31) & 1L) != 0L) {
                // status is read as one byte and replaces the -1 default. p_zs and p_zx feed the
                // 盘前/盘后 columns in getData.
                this.status = packetReader.readByte();
                this.p_zs = packetReader.readInt();
                this.p_zx = packetReader.readInt();
                this.p_cjl = packetReader.readLong();
            }
            // This group uses readVarLong for its nine amounts, unlike the fixed-width reads of
            // the earlier groups, followed by four single bytes.
            if (((flag2 >>> 32) & 1L) != 0L) {
                this.zjlr10 = packetReader.readVarLong();
                this.zjlc10 = packetReader.readVarLong();
                this.zjcje10 = packetReader.readVarLong();
                this.zjlr20 = packetReader.readVarLong();
                this.zjlc20 = packetReader.readVarLong();
                this.zjcje20 = packetReader.readVarLong();
                this.zjlr60 = packetReader.readVarLong();
                this.zjlc60 = packetReader.readVarLong();
                this.zjcje60 = packetReader.readVarLong();
                this.ddxRed5Days = (byte) packetReader.readByte();
                this.ddxRed20Days = (byte) packetReader.readByte();
                this.ddxRed30Days = (byte) packetReader.readByte();
                this.ddxRed60Days = (byte) packetReader.readByte();
            }
            if (((flag2 >>> 33) & 1L) != 0L) {
                this.ztCount = packetReader.readShort();
                this.hasRelate = packetReader.readByte();
                this.isNew = packetReader.readByte();
            }
            // tradeCount and tradeRank are read as shorts and widened to long.
            if (((flag2 >>> 34) & 1L) != 0L) {
                this.tradeCode = packetReader.readString();
                this.tradeName = packetReader.readString();
                this.tradeCount = (long) packetReader.readShort();
                this.tradeRank = (long) packetReader.readShort();
            }
            return true;
        } catch (Exception er) {
            return false;
        }
    }

    /**
     * Returns formatRate of zx against zshou without extra marks. getStockRate adds the sign and
     * percent marks to the same text.
     */
    public String getCzfStr() {
        return PriceFormat.formatRate(this.zx, this.zshou);
    }

    public char zrzt;

    public char tpbj;

    /**
     * Decides whether decode reads the cfg short. The list must match the options whose packets
     * carry that short, or every field after it is read from the wrong offset.
     */
    public static boolean hasCfg(int option) {
        return option == 105 || option == 113 || option == 114 || option == 115 || option == 116 || option == 117 || option == 118 || option == 119 || option == 145;
    }

    // fills itemData/itemColor for each column title; screentype 1 and 2 select the 5/7-day and 30-day figures
    public void getData(String[] theadData, String[] itemData, int[] itemColor, int screentype) {
        int cjeValue3;
        // itemData and itemColor must be at least as long as theadData, and each index gets both a
        // string and a color. Titles are tested in a fixed order and the first equal one wins. A
        // title that no branch accepts ends in the placeholder text at the bottom.
        for (int i = 0; i < theadData.length; i++) {
            // Column 0 always shows the name, whatever its title says. ggsm equal to 1 chooses
            // white, and any other value chooses the fixed alternative color.
            if (i == 0) {
                itemData[i] = this.name;
                if (this.ggsm == 1) {
                    itemColor[i] = Color.WHITE;
                } else {
                    itemColor[i] = -30720;
                }
            } else if (theadData[i].equals("细分类")) {
                itemData[i] = "--";
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("最新")) {
                int zxInt = this.zx;
                int zuInt = this.zshou;
                // When zx is 0 but zshou is not, zshou is shown instead and compared with itself,
                // so the cell takes the equal-value color. For example, zx 0 with zshou 1500 shows
                // zshou's formatted value.
                if (zxInt == 0 && zuInt != 0) {
                    itemData[i] = PriceFormat.formatPrice(zuInt, this.decLen);
                    itemColor[i] = PriceFormat.getCompareColor(zuInt, zuInt);
                } else {
                    itemData[i] = PriceFormat.formatPrice(zxInt, this.decLen);
                    itemColor[i] = PriceFormat.getCompareColor(zxInt, zuInt);
                }
            } else if (theadData[i].equals("涨幅%") || theadData[i].equals("结算涨幅%") || theadData[i].equals("涨幅") || theadData[i].equals("结算涨幅")) {
                int zxInt2;
                int zuInt2;
                // screentype 1 and 2 add 10000 to zf7 or zf30 and compare the result with 10000,
                // so the same rate formatter and color rule work on a stored change. A zf7 of 250
                // becomes 10250 against 10000 and is colored as above its base. Any other
                // screentype uses zx against zshou.
                if (screentype == 1) {
                    zxInt2 = this.zf7 + 10000;
                    zuInt2 = 10000;
                } else if (screentype != 2) {
                    zxInt2 = this.zx;
                    zuInt2 = this.zshou;
                } else {
                    zxInt2 = this.zf30 + 10000;
                    zuInt2 = 10000;
                }
                // The formatted percent is padded with one space on each side.
                itemData[i] = " " + PriceFormat.formatRatePercent(zxInt2, zuInt2) + " ";
                itemColor[i] = PriceFormat.getCompareColor(zxInt2, zuInt2);
            } else if (theadData[i].equals("涨跌")) {
                itemData[i] = PriceFormat.formatChange(this.zx, this.zshou, this.decLen);
                itemColor[i] = PriceFormat.getCompareColor(this.zx, this.zshou);
                // A non-null text from getDealStateText replaces the change value. Its color then
                // comes from the equal pair 0, 0.
                String statusString = Functions.getDealStateText(this.dealState, this.resumptionType);
                if (statusString != null) {
                    itemData[i] = statusString;
                    itemColor[i] = PriceFormat.getCompareColor(0, 0);
                }
            } else if (theadData[i].equals("昨收")) {
                itemData[i] = PriceFormat.formatPrice(this.zshou, this.decLen);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("成交量")) {
                // When isKStock is set, the same unpacked cjl goes through a different volume
                // formatter.
                itemData[i] = Functions.formatVolume(PriceFormat.unpackLong(this.cjl));
                if (this.isKStock) {
                    itemData[i] = Functions.formatKStockVolume(PriceFormat.unpackLong(this.cjl));
                }
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("成交额") || theadData[i].equals("总额")) {
                if (screentype == 1) {
                    cjeValue3 = this.zjcje5;
                } else if (screentype != 2) {
                    cjeValue3 = this.cje;
                } else {
                    cjeValue3 = this.zjcje30;
                }
                // The chosen value is unpacked, then multiplied by 10000 before formatting.
                itemData[i] = Functions.formatVolume(PriceFormat.unpackLong(cjeValue3) * 10000);
                itemColor[i] = Color.CYAN;
            } else if (theadData[i].equals("最高")) {
                itemData[i] = PriceFormat.formatPrice(this.zg, this.decLen);
                itemColor[i] = PriceFormat.getCompareColor(this.zg, this.zshou);
            } else if (theadData[i].equals("最低")) {
                itemData[i] = PriceFormat.formatPrice(this.zd, this.decLen);
                itemColor[i] = PriceFormat.getCompareColor(this.zd, this.zshou);
            } else if (theadData[i].equals("振幅%") || theadData[i].equals("振幅")) {
                itemData[i] = PriceFormat.formatAmplitude(this.zg - this.zd, this.zshou);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("涨速%") || theadData[i].equals("涨速")) {
                itemData[i] = PriceFormat.formatSpeed(this.zsu, PriceFormat.formatPrice(this.zx, this.decLen));
                // zsu is offset by 10000 and compared with 10000, so its sign alone decides the
                // color, the same pattern as the period rates.
                itemColor[i] = PriceFormat.getCompareColor(this.zsu + 10000, 10000);
            } else if (theadData[i].equals("换手%") || theadData[i].equals("换手") || theadData[i].equals("换手率")) {
                itemData[i] = PriceFormat.formatTurnover(this.hs);
                itemColor[i] = Color.YELLOW;
                // The value for today is written first, then overwritten for screentype 1 or 2
                // with hs7 or hs30 in the offset-by-10000 form.
                if (screentype == 1) {
                    itemData[i] = PriceFormat.formatRatePercent(this.hs7 + 10000, 10000);
                    itemColor[i] = Color.YELLOW;
                } else if (screentype == 2) {
                    itemData[i] = PriceFormat.formatRatePercent(this.hs30 + 10000, 10000);
                    itemColor[i] = Color.YELLOW;
                }
            } else if (theadData[i].equals("量比")) {
                // lb is formatted with a fixed two decimal places rather than decLen.
                itemData[i] = PriceFormat.formatPrice(this.lb, 2);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("委比%") || theadData[i].equals("委比")) {
                // wb is divided by 100 before two-decimal formatting, so -1234 becomes -12.34. The
                // color follows wb's sign.
                itemData[i] = PriceFormat.formatFloat(((float) this.wb) / 100.0f, 2);
                itemColor[i] = PriceFormat.getSignColor(this.wb);
            } else if (theadData[i].equals("市盈") || theadData[i].equals("市盈率")) {
                itemData[i] = PriceFormat.formatRatio(this.syl);
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("市净") || theadData[i].equals("市净率")) {
                itemData[i] = PriceFormat.formatRatio(this.sjl);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("代码")) {
                itemData[i] = this.code;
                itemColor[i] = Color.CYAN;
            } else if (theadData[i].equals("当日ddx") || theadData[i].equalsIgnoreCase("DDX")) {
                // The ddx, ddy and ddz columns use three decimal places regardless of decLen. The
                // 飘红 counts below use zero.
                itemData[i] = PriceFormat.formatPrice(this.ddx, 3);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("当日ddy")) {
                itemData[i] = PriceFormat.formatPrice(this.ddy, 3);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("当日ddz")) {
                itemData[i] = PriceFormat.formatPrice(this.ddz, 3);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("60日ddx")) {
                itemData[i] = PriceFormat.formatPrice(this.ddx60, 3);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("60日ddy")) {
                itemData[i] = PriceFormat.formatPrice(this.ddy60, 3);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("10日飘红")) {
                itemData[i] = PriceFormat.formatPrice(this.red10, 0);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("连续飘红")) {
                itemData[i] = PriceFormat.formatPrice(this.redContinue, 0);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("净额") || theadData[i].equals("大资金净额") || theadData[i].equals("资金净额")) {
                // Net is inflow minus outflow, with each packed int unpacked first so the
                // subtraction happens on longs. screentype 1 or 2 replaces it with the zjlr5/zjlc5
                // or zjlr30/zjlc30 pair.
                long value2 = PriceFormat.unpackLong(this.drzjlr) - PriceFormat.unpackLong(this.drzjlc);
                if (screentype == 1) {
                    value2 = PriceFormat.unpackLong(this.zjlr5) - PriceFormat.unpackLong(this.zjlc5);
                } else if (screentype == 2) {
                    value2 = PriceFormat.unpackLong(this.zjlr30) - PriceFormat.unpackLong(this.zjlc30);
                }
                itemData[i] = Functions.formatMoney(value2);
                itemColor[i] = PriceFormat.getLongSignColor(value2);
            } else if (theadData[i].equals("占成交额%") || theadData[i].equals("占成交额")) {
                long value = PriceFormat.unpackLong(this.drzjlr) - PriceFormat.unpackLong(this.drzjlc);
                int cjeValue4 = this.cje;
                if (screentype == 1) {
                    value = PriceFormat.unpackLong(this.zjlr5) - PriceFormat.unpackLong(this.zjlc5);
                    cjeValue4 = this.zjcje5;
                } else if (screentype == 2) {
                    value = PriceFormat.unpackLong(this.zjlr30) - PriceFormat.unpackLong(this.zjlc30);
                    cjeValue4 = this.zjcje30;
                }
                // The net's absolute size is added to the turnover and passed against the
                // turnover. For example, net -300 with turnover 1000 passes 1300 and 1000. The
                // color comes from the sign of the net, since the abs hides it from the formatter.
                itemData[i] = PriceFormat.formatLongRatePercent(Math.abs(value) + PriceFormat.unpackLong(cjeValue4), PriceFormat.unpackLong(cjeValue4));
                itemColor[i] = PriceFormat.getLongSignColor(value);
            } else if (theadData[i].equals("流入") || theadData[i].equals("大资金流入")) {
                int drzjlrValue = this.drzjlr;
                if (screentype == 1) {
                    drzjlrValue = this.zjlr5;
                } else if (screentype == 2) {
                    drzjlrValue = this.zjlr30;
                }
                itemData[i] = Functions.formatMoney(PriceFormat.unpackLong(drzjlrValue));
                itemColor[i] = PriceFormat.getInflowColor();
            } else if (theadData[i].equals("流出") || theadData[i].equals("大资金流出")) {
                int drzjlcValue = this.drzjlc;
                if (screentype == 1) {
                    drzjlcValue = this.zjlc5;
                } else if (screentype == 2) {
                    drzjlcValue = this.zjlc30;
                }
                itemData[i] = Functions.formatMoney(PriceFormat.unpackLong(drzjlcValue));
                itemColor[i] = PriceFormat.getOutflowColor();
            } else if (theadData[i].equals("五分钟涨%") || theadData[i].equals("五分钟涨")) {
                itemData[i] = PriceFormat.formatSpeed(this.zsu, PriceFormat.formatPrice(this.zx, this.decLen));
                itemColor[i] = PriceFormat.getCompareColor(this.zsu + 10000, 10000);
            } else if (theadData[i].equals("7日涨幅%") || theadData[i].equals("7日涨幅")) {
                itemData[i] = PriceFormat.formatRatePercent(this.zf7 + 10000, 10000);
                // Same offset form as the period rate branch above. Here the color always uses
                // zf7, whatever screentype is.
                itemColor[i] = PriceFormat.getCompareColor((10000 + this.zf7), 10000);
            } else if (theadData[i].equals("7日换手%") || theadData[i].equals("7日换手")) {
                itemData[i] = PriceFormat.formatRatePercent(this.hs7 + 10000, 10000);
                itemColor[i] = Color.CYAN;
            } else if (theadData[i].equals("30日涨幅%") || theadData[i].equals("30日涨幅")) {
                itemData[i] = PriceFormat.formatRatePercent(this.zf30 + 10000, 10000);
                itemColor[i] = PriceFormat.getCompareColor(this.zf30 + 10000, 10000);
            } else if (theadData[i].equals("30日换手%") || theadData[i].equals("30日换手")) {
                itemData[i] = PriceFormat.formatRatePercent(this.hs30 + 10000, 10000);
                itemColor[i] = Color.CYAN;
            } else if (theadData[i].equals("五日涨幅%") || theadData[i].equals("5日涨幅%") || theadData[i].equals("五日涨幅") || theadData[i].equals("5日涨幅")) {
                itemData[i] = PriceFormat.formatRatePercent(this.zf7 + 10000, 10000);
                // Shares zf7 with the 7日涨幅 column, but takes its color from zf7's sign instead of
                // the offset comparison.
                itemColor[i] = PriceFormat.getSignColor(this.zf7);
            } else if (theadData[i].equals("日增")) {
                // Shows ccl minus zrccl with a sign, colored by comparing ccl with zrccl. For
                // example, 5200 and 5000 give +200.
                itemData[i] = PriceFormat.formatSignedNumber(this.ccl - this.zrccl, 0);
                itemColor[i] = PriceFormat.getCompareColor(this.ccl, this.zrccl);
            } else if (theadData[i].equals("总手")) {
                itemData[i] = Functions.formatHands(PriceFormat.unpackLong(this.cjl));
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("持仓") || theadData[i].equals("持仓量")) {
                itemData[i] = Functions.formatPosition(String.valueOf(this.ccl));
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("结算") || theadData[i].equals("结算价")) {
                itemData[i] = PriceFormat.formatPrice(this.jsl, this.decLen);
                // Compared with zrjsl rather than zshou.
                itemColor[i] = PriceFormat.getCompareColor(this.jsl, this.zrjsl);
            } else if (theadData[i].equals("昨结算")) {
                itemData[i] = PriceFormat.formatPrice(this.zrjsl, this.decLen);
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("买一") || theadData[i].equals("委买价")) {
                itemData[i] = PriceFormat.formatPrice(this.mybuy, this.decLen);
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("卖一") || theadData[i].equals("委卖价")) {
                itemData[i] = PriceFormat.formatPrice(this.mysell, this.decLen);
                itemColor[i] = Color.YELLOW;
            } else if (theadData[i].equals("今开")) {
                itemData[i] = PriceFormat.formatPrice(this.kp, this.decLen);
                itemColor[i] = PriceFormat.getCompareColor(this.kp, this.zshou);
            } else if (theadData[i].equals("流通市值")) {
                // Only type 1 computes shares times price, and it prints a dash when bksz_all is
                // 0. With isKStock set, bksz_lt is used as is; otherwise it is multiplied by
                // cjldw. A zero zx falls back to zshou. Example: bksz_lt 1000, cjldw 100, zx 1234,
                // decLen 2 gives 100000 × 12.34 = 1234000 before formatting.
                if (this.type == 1) {
                    if (this.bksz_all == 0L) {
                        itemData[i] = "--";
                    } else if (this.isKStock) {
                        double shares = (double) this.bksz_lt;
                        int price = this.zx;
                        if (price == 0) {
                            price = this.zshou;
                        }
                        itemData[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                    } else {
                        double shares = (double) (this.bksz_lt * this.cjldw);
                        int price = this.zx;
                        if (price == 0) {
                            price = this.zshou;
                        }
                        itemData[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                    }
                    itemColor[i] = Color.WHITE;
                } else if (StockPredicates.isKPrefixOrClass4(this.code)) {
                    itemData[i] = Functions.formatMarketValue(String.valueOf(this.bksz_lt * 10000));
                    itemColor[i] = Color.WHITE;
                } else {
                    itemData[i] = "--";
                    itemColor[i] = Color.WHITE;
                }
            } else if (theadData[i].equals("总市值")) {
                if (this.type == 1) {
                    // For market type 15 the value is built from bksz_lt times cjldw. Other
                    // markets use bksz_all, scaled by cjldw unless isKStock is set. On every path
                    // a zero share count prints a dash, and a zero zx falls back to zshou.
                    if (Functions.getMarketType(this.code) == 15) {
                        long floatShares = this.bksz_lt;
                        if (floatShares == 0) {
                            itemData[i] = "--";
                        } else {
                            double shares = (double) (floatShares * this.cjldw);
                            int price = this.zx;
                            if (price == 0) {
                                price = this.zshou;
                            }
                            itemData[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                        }
                    } else {
                        long totalShares = this.bksz_all;
                        if (totalShares == 0) {
                            itemData[i] = "--";
                        } else {
                            // The dash is written first, then replaced by the formatted value on
                            // both paths below.
                            itemData[i] = "--";
                            if (this.isKStock) {
                                double shares = (double) totalShares;
                                int price = this.zx;
                                if (price == 0) {
                                    price = this.zshou;
                                }
                                itemData[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                            } else {
                                double shares = (double) (totalShares * this.cjldw);
                                int price = this.zx;
                                if (price == 0) {
                                    price = this.zshou;
                                }
                                itemData[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                            }
                        }
                    }
                    itemColor[i] = Color.WHITE;
                } else if (StockPredicates.isKPrefixOrClass4(this.code)) {
                    itemData[i] = Functions.formatMarketValue(String.valueOf(this.bksz_all * 10000));
                    itemColor[i] = Color.WHITE;
                } else {
                    itemData[i] = "--";
                    itemColor[i] = Color.WHITE;
                }
            } else if (theadData[i].equals("涨跌家数")) {
                // Counts appear as up/equal/down, for example 12/3/5. The 涨跌分布 column below orders
                // them up-down-ztCount with dashes instead.
                itemData[i] = String.valueOf(this.bkzdjs_up) + "/" + String.valueOf(this.bkzdjs_equal) + "/" + String.valueOf(this.bkzdjs_down);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("涨跌分布")) {
                itemData[i] = String.valueOf(this.bkzdjs_up) + "-" + String.valueOf(this.bkzdjs_down) + "-" + String.valueOf(this.ztCount);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("领涨股")) {
                // Joins up_cfg_name, the price scaled by up_cfg_decLen and the rise percent with
                // "#" between them.
                itemData[i] = this.up_cfg_name + "#" + PriceFormat.formatPrice(this.up_cfg_zx, this.up_cfg_decLen) + "#" + PriceFormat.formatRisePercent(this.up_cfg_zf);
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("可用日")) {
                // Zero and the -1 sentinel both print a single dash. The next two columns follow
                // the same rule.
                if (this.kyr <= 0) {
                    itemData[i] = "-";
                } else {
                    itemData[i] = "" + this.kyr;
                }
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("可取日")) {
                if (this.kqr <= 0) {
                    itemData[i] = "-";
                } else {
                    itemData[i] = "" + this.kqr;
                }
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("实际占用天数")) {
                if (this.sjzyts <= 0) {
                    itemData[i] = "-";
                } else {
                    itemData[i] = "" + this.sjzyts;
                }
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("报告期")) {
                // bgq is printed as its raw integer when positive, and as a double dash otherwise.
                if (this.bgq <= 0) {
                    itemData[i] = "--";
                } else {
                    itemData[i] = "" + this.bgq;
                }
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("TTM市盈率")) {
                // Rounds to two decimals by scaling by 100, rounding and dividing back. For
                // example, 3.14159 becomes 314.159, rounds to 314, and prints as 3.14.
                itemData[i] = "" + ((float) Math.round(this.ttmsyl * 100.0f)) / 100.0f;
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("主营收入")) {
                // The float is multiplied by 1000 and cast to long before formatting, so 2.5
                // becomes 2500 and any part below one thousandth is cut off.
                itemData[i] = Functions.formatFinanceValue((long) (this.zysr * 1000.0f));
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("主营收入同比")) {
                // The same two-decimal rounding as TTM市盈率, with a percent sign appended. The next
                // three columns do the same.
                itemData[i] = "" + ((float) Math.round(this.zysrtb * 100.0f)) / 100.0f + "%";
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("净利润")) {
                itemData[i] = Functions.formatFinanceValue((long) (this.jlr * 1000.0f));
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("净利润同比")) {
                itemData[i] = "" + ((float) Math.round(this.jlrtb * 100.0f)) / 100.0f + "%";
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("毛利率")) {
                itemData[i] = "" + ((float) Math.round(this.mll * 100.0f)) / 100.0f + "%";
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("净资产收益率")) {
                itemData[i] = "" + ((float) Math.round(this.jzcsyl * 100.0f)) / 100.0f + "%";
                itemColor[i] = Color.WHITE;
            } else if (theadData[i].equals("转让方式") || theadData[i].equals("交易类型")) {
                itemData[i] = PriceFormat.formatTransferMethod(this.zrfs);
                itemColor[i] = Color.WHITE;
            } else {
                // quote columns fall through to the later checks when no quote data is present
                if (theadData[i].equals("参考价") && this.sellBuyPrice != null && this.sellBuyPrice.length > 5) {
                    itemData[i] = PriceFormat.formatReferencePrice(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen);
                    itemColor[i] = Color.WHITE;
                    continue;
                }
                // Index 5 in both arrays is paired with index 0. Each length check guards the
                // highest index used. A failed check drops through to the later titles, which end
                // in the placeholder rather than an error.
                if (theadData[i].equals("匹配量") && this.sellBuyPrice != null && this.sellbuyCount != null && this.sellBuyPrice.length > 5 && this.sellbuyCount.length > 5) {
                    itemData[i] = PriceFormat.formatMatchedVolume(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.sellbuyCount[0], this.sellbuyCount[5]);
                    itemColor[i] = Color.WHITE;
                    continue;
                }
                // This branch reads indexes 1 and 6 of sellbuyCount, so that array must be longer
                // than 6.
                if (theadData[i].equals("未匹配量") && this.sellBuyPrice != null && this.sellbuyCount != null && this.sellBuyPrice.length > 5 && this.sellbuyCount.length > 6) {
                    itemData[i] = PriceFormat.formatUnmatchedVolume(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.sellbuyCount[1], this.sellbuyCount[6]);
                    itemColor[i] = Color.WHITE;
                    continue;
                }
                // Needs more than seven prices because index 7 is passed along with 0 and 5. 最优卖
                // below reads index 2 instead.
                if (theadData[i].equals("最优买") && this.sellBuyPrice != null && this.sellBuyPrice.length > 7) {
                    itemData[i] = PriceFormat.formatBestBuy(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen, this.sellBuyPrice[7]);
                    itemColor[i] = Color.WHITE;
                    continue;
                }
                if (theadData[i].equals("最优卖") && this.sellBuyPrice != null && this.sellBuyPrice.length > 5) {
                    itemData[i] = PriceFormat.formatBestSell(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen, this.sellBuyPrice[2]);
                    itemColor[i] = Color.WHITE;
                    continue;
                }
                // The titles from here on need no quote arrays.
                if (theadData[i].equals("分层信息")) {
                    itemData[i] = PriceFormat.formatLayerInfo(this.fcxx);
                    itemColor[i] = Color.WHITE;
                } else if (theadData[i].equals("做市数量")) {
                    itemData[i] = "" + this.zssl;
                    itemColor[i] = Color.WHITE;
                } else if (theadData[i].equals("转让状态") || theadData[i].equals("交易状态")) {
                    // zqbj supplies both this status and the 停牌标记 text, through different
                    // formatters.
                    if (isSanBanFaXingOrSanBanYaoYue()) {
                        itemData[i] = "--";
                    } else {
                        itemData[i] = PriceFormat.formatTransferStatus(this.zqbj);
                    }
                    itemColor[i] = Color.WHITE;
                } else if (theadData[i].equals("停牌标记")) {
                    if (isSanBanFaXingOrSanBanYaoYue()) {
                        itemData[i] = "--";
                    } else {
                        itemData[i] = PriceFormat.formatSuspendFlag(this.zqbj);
                    }
                    itemColor[i] = Color.WHITE;
                } else if (theadData[i].equals("盘前涨幅") || theadData[i].equals("盘后涨幅")) {
                    // 盘前 and 盘后 titles both format the same p_zx against p_zs pair.
                    itemData[i] = PriceFormat.formatRate(this.p_zx, this.p_zs);
                    itemColor[i] = PriceFormat.getCompareColor(this.p_zx, this.p_zs);
                } else if (theadData[i].equals("盘前涨跌") || theadData[i].equals("盘后涨跌")) {
                    itemData[i] = PriceFormat.formatChange(this.p_zx, this.p_zs, this.decLen);
                    itemColor[i] = PriceFormat.getCompareColor(this.p_zx, this.p_zs);
                } else if (theadData[i].equals("涨幅%")) {
                    itemData[i] = PriceFormat.formatRisePercent(this.up_cfg_zf);
                    itemColor[i] = PriceFormat.getSignColor(this.up_cfg_zf);
                } else if (theadData[i].equals("最新价")) {
                    itemData[i] = PriceFormat.formatPrice(this.up_cfg_zx, this.up_cfg_decLen);
                    itemColor[i] = PriceFormat.getSignColor(this.up_cfg_zf);
                } else {
                    // Any title matched by no branch gets this fixed placeholder text in white.
                    itemData[i] = "没有解析的字段";
                    itemColor[i] = Color.WHITE;
                }
            }
        }
    }

    /**
     * Divides the scaled integer by ten to the power of decimal, so 1234 with decimal 2 gives
     * 12.34. A decimal of 0 or less divides by 1, and a zero value returns 0.0 at once.
     */
    public double getDouble(int value, int decimal) {
        double out = 0.0d;
        if (value == 0) {
            return out;
        }
        if (decimal > 0) {
            out = Math.pow(10.0d, (double) decimal);
        } else {
            out = 1.0d;
        }
        return ((double) value) / out;
    }

    public boolean getIsLoanable() {
        return this.isLoanable;
    }

    /**
     * Formats zx with decLen like the 最新 column, but without that column's fallback to zshou when
     * zx is 0.
     */
    public String getStockPrice() {
        return PriceFormat.formatPrice(this.zx, this.decLen);
    }

    /**
     * "--" is returned as is. Text containing a minus sign, or equal to "0.00", only gets a
     * trailing percent sign. Other text gets a leading plus too, so "1.23" becomes "+1.23%" and
     * "-0.50" becomes "-0.50%".
     */
    public String getStockRate() {
        String rate = PriceFormat.formatRate(this.zx, this.zshou);
        if (!rate.equals("--")) {
            if (rate.contains("-") || rate.equals("0.00")) {
                rate = rate + "%";
            } else if (!rate.equals("-")) {
                rate = "+" + rate + "%";
            }
        }
        return rate;
    }
}
