/*
 * Holds one stock's quote record read from a binary packet and turns it into text and colors for a
 * quote list. decode always reads a fixed header, then reads optional blocks chosen by the bits of
 * a 64-bit flag, and stores that flag in requestType for later checks. getData walks a list of
 * column labels and fills parallel data and colors arrays from the decoded fields; qstype 1 or 2
 * switches several columns to other stored series in place of the day's values. clean returns an
 * instance to its starting values before it is decoded again, and resetColor adapts the colors
 * getData chose to the current light or dark look. StockFormatter and Functions do the actual
 * number formatting.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.base.core.AppSettings;
import app.net.packet.PacketReader;
import core.client.app.util.StockFormatter;
import core.client.app.util.StockStatusUtil;

/**
 * Fields are public and written directly by decode; a field whose optional block is absent from a
 * packet keeps whatever it held before, so its value after decode depends on whether clean ran
 * first.
 */
public class Stock3413Vo {
    public int bgq;
    public long bksz_all;
    public long bksz_lt;
    public int bkzdjs_down;
    public int bkzdjs_equal;
    public int bkzdjs_up;
    public int ccl;
    public int cfg;
    public int cje;
    public int cjl;
    public int cjldw;
    public String code;
    public int ddx;
    public int ddx60;
    public byte ddxRed20Days;
    public byte ddxRed30Days;
    public byte ddxRed5Days;
    public byte ddxRed60Days;
    public int ddy;
    public int ddy60;
    public int ddz;
    public char dealState;
    public int decLen;
    public String down_cfg_code;
    public int down_cfg_decLen;
    public String down_cfg_name;
    public int down_cfg_zf;
    public int down_cfg_zx;
    public int drzjlc;
    public int drzjlr;
    public char fcxx;
    public int ggsm;
    public int hasRelate;
    public int hs;
    public int hs30;
    public int hs7;
    public long hsl;
    public int industryPb;
    public int industryPbPercent;
    public int industryPe;
    public int industryPePercent;
    public boolean isLoanable;
    public int isNew;
    public boolean isTZero;
    public int jgchl;
    public int jgchs;
    public int jgmdsbuy;
    public int jgmdssell;
    public int jgthl;
    public int jgths;
    public float jlr;
    public float jlrtb;
    public int jsl;
    public float jzcsyl;
    public int kp;
    public int lb;
    public int lbReal;
    public float mll;
    public int mybuy;
    public int mysell;
    public String name;
    public int np;
    public long p_cjl;
    public int p_zs;
    public int p_zx;
    public int pbPercent;
    public int pePercent;
    public int red10;
    public int redContinue;
    public char resumptionType;
    /**
     * Parallel arrays filled by the bit 28 block, each of length recordCount, with entry i of one
     * paired with entry i of the other; they stay null until that block is read and go back to
     * null in clean, and getData checks for null and length before indexing them.
     */
    public int[] sellBuyPrice;
    public int[] sellbuyCount;
    public int sjl;
    public float slbsy;
    /**
     * Raw 64-bit status mask from the bit 29 block; decode expands it through StockStatusUtil into
     * the boolean flags declared further down.
     */
    public long stockExtendedStatus;
    public int syl;
    public int tgbj;
    public char tpbj;
    public String tradeCode;
    public long tradeCount;
    public String tradeName;
    public long tradeRank;
    public float ttmsyl;
    public int type;
    public String up_cfg_code;
    public int up_cfg_decLen;
    public String up_cfg_name;
    public int up_cfg_zf;
    public int up_cfg_zx;
    public int wb;
    public int xs;
    public int zd;
    public int zf30;
    public int zf7;
    public int zg;
    public long zjcje10;
    public long zjcje20;
    public int zjcje30;
    public int zjcje5;
    public long zjcje60;
    public long zjlc10;
    public long zjlc20;
    public int zjlc30;
    public int zjlc5;
    public long zjlc60;
    public long zjlr10;
    public long zjlr20;
    public int zjlr30;
    public int zjlr5;
    public long zjlr60;
    public int zqbj;
    public int zrccl;
    public char zrfs;
    public int zrjsl;
    public char zrzt;
    public int zshou;
    public long zshsl;
    public short zssl;
    public int zsu;
    public int ztCount;
    public int zx;
    public long zyltStock;
    public float zysr;
    public float zysrtb;
    /**
     * Placeholder text "--" shown when a value is absent, and the value getStockRate checks for
     * before adding a sign.
     */
    private static final String EMPTY = "--";
    /**
     * Copy of the flag passed to the last decode; getData checks its bit 35 to tell whether the
     * percentile values were actually sent.
     */
    private long requestType;
    /**
     * Entry count of the bit 28 block, used to size sellBuyPrice and sellbuyCount.
     */
    private short recordCount;
    /**
     * These six start at -1, and clean restores -1, so a record whose bit 22 or bit 23 block was
     * never read is distinguishable from one holding a real zero; getData shows kyr, kqr and
     * sjzyts as "-" for any value of 0 or less.
     */
    public int kyr = -1;
    public int kqr = -1;
    public int sjzyts = -1;
    public int jqjj = -1;
    public int jqzs = -1;
    public int jqjjbp = -1;
    /**
     * Derived from stockExtendedStatus in decode; they stay false unless the bit 29 block is read.
     */
    public boolean isKStock = false;
    public boolean isChuangYe = false;
    public boolean isChuangYeZhuCe = false;
    public boolean isCDR = false;
    public boolean gdr = false;
    public boolean cybjj = false;
    public boolean isJiaoYiTuiShiFengXian = false;
    public boolean isBJStock = false;
    /**
     * Starts at -1 and is only overwritten by the bit 31 block.
     */
    public int status = -1;

    /**
     * Puts the fields back to their declared starting values: zero, false or null for most, and -1
     * for kyr, kqr, sjzyts, jqjj, jqzs, jqjjbp and status. Calling it before decode on a reused
     * instance keeps values from an earlier packet from showing through when the new packet leaves
     * a block out.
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
        this.lbReal = 0;
        this.zyltStock = 0;
        this.hsl = 0;
        this.zshsl = 0;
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
        this.bksz_lt = 0;
        this.bksz_all = 0;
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
        this.zrfs = 0;
        this.fcxx = 0;
        this.zssl = 0;
        this.zrzt = 0;
        this.tpbj = 0;
        this.recordCount = 0;
        // With these null, the order-book columns in getData fail their guards and fall through to
        // the fallback text.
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
        this.dealState = 0;
        this.resumptionType = 0;
        this.status = -1;
        this.p_zs = 0;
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
        this.ddxRed5Days = 0;
        this.ddxRed20Days = 0;
        this.ddxRed30Days = 0;
        this.ddxRed60Days = 0;
        this.pePercent = 0;
        this.pbPercent = 0;
        this.industryPe = 0;
        this.industryPb = 0;
        this.industryPePercent = 0;
        this.industryPbPercent = 0;
        this.zyltStock = 0;
        this.isTZero = false;
        this.isBJStock = false;
        this.ztCount = 0;
        this.hasRelate = 0;
        this.isNew = 0;
        this.tradeCode = null;
        this.tradeName = null;
        this.tradeCount = 0L;
        this.tradeRank = 0L;
        // Resetting requestType clears bit 35, so the PE and PB percentile columns show "--" until
        // a later decode sets that bit again.
        this.requestType = 0L;
    }

    // Each bit of flag marks an optional block that follows in the packet.
    public boolean decode(PacketReader data, int packetType, long flag) {
        // Returns true once the header and every block selected by flag has been read, and false
        // if any read throws. On false, the fields read before the failure keep their new values,
        // so the record can be partly updated. The header from code through cje is always present;
        // cfg follows only for packet types hasCfg accepts; then the blocks come in ascending bit
        // order. Each block is read straight after the one before it, so adding, dropping or
        // reordering a read shifts every later field.
        boolean loanable;
        try {
            // Stored before any read, so requestType reflects this call's flag even if decoding
            // later fails.
            this.requestType = flag;
            this.code = data.readString();
            this.name = data.readString();
            this.decLen = data.readByte();
            this.type = data.readByte();
            this.zshou = data.readInt();
            this.kp = data.readInt();
            this.zx = data.readInt();
            this.zg = data.readInt();
            this.zd = data.readInt();
            this.cje = data.readInt();
            // cfg is only in the packet for the packet types hasCfg lists; reading it for any
            // other type would consume two bytes that belong to the next field.
            if (hasCfg(packetType)) {
                this.cfg = data.readShort();
            }
            // Each test shifts the flag right and checks the lowest bit. For example, flag 5
            // (binary 101) reads cjldw and cjl for bit 0, skips np because bit 1 is clear, and
            // reads xs for bit 2.
            if ((flag & 1) != 0) {
                this.cjldw = data.readShort();
                this.cjl = data.readInt();
            }
            if (((flag >>> 1) & 1) != 0) {
                this.np = data.readInt();
            }
            if (((flag >>> 2) & 1) != 0) {
                this.xs = data.readInt();
            }
            if (((flag >>> 3) & 1) != 0) {
                this.lb = data.readShort();
            }
            if (((flag >>> 4) & 1) != 0) {
                this.hs = data.readShort();
            }
            if (((flag >>> 5) & 1) != 0) {
                this.zsu = data.readSignedShort();
            }
            if (((flag >>> 6) & 1) != 0) {
                this.wb = data.readSignedShort();
            }
            // ggsm is zeroed before its optional read, so a packet without bit 7 yields 0, and
            // getData then colors the name with the non-white literal instead of white.
            this.ggsm = 0;
            if (((flag >>> 7) & 1) != 0) {
                this.ggsm = data.readByte();
            }
            if (((flag >>> 8) & 1) != 0) {
                // These two values use the reader's compressed integer form, unlike the
                // fixed-width reads around them.
                this.syl = data.readCompressedInt();
                this.sjl = data.readCompressedInt();
            }
            if (((flag >>> 9) & 1) != 0) {
                this.mysell = data.readInt();
                this.mybuy = data.readInt();
            }
            if (((flag >>> 10) & 1) != 0) {
                this.zf7 = data.readCompressedInt();
                this.hs7 = data.readInt();
                this.zf30 = data.readCompressedInt();
                this.hs30 = data.readInt();
            }
            if (((flag >>> 11) & 1) != 0) {
                this.ddx = data.readSignedShort();
                this.ddy = data.readSignedShort();
                this.ddz = data.readCompressedInt();
                this.ddx60 = data.readCompressedInt();
                this.ddy60 = data.readCompressedInt();
                this.red10 = data.readByte();
                this.redContinue = data.readByte();
            }
            if (((flag >>> 12) & 1) != 0) {
                this.drzjlr = data.readInt();
                this.drzjlc = data.readInt();
                this.zjlr5 = data.readInt();
                this.zjlc5 = data.readInt();
                this.zjcje5 = data.readInt();
                this.zjlr30 = data.readInt();
                this.zjlc30 = data.readInt();
                this.zjcje30 = data.readInt();
            }
            if (((flag >>> 13) & 1) != 0) {
                this.zrccl = data.readInt();
                this.zrjsl = data.readInt();
                this.ccl = data.readInt();
                this.jsl = data.readInt();
                // For futures types with a nonzero zrjsl, zshou is replaced by zrjsl, so every
                // later comparison against zshou uses that value instead: change rate, change
                // amount and the price colors. A zero zrjsl keeps the header's zshou.
                if (Functions.isFuturesType(this.type) && this.zrjsl != 0) {
                    this.zshou = this.zrjsl;
                }
            }
            if (((flag >>> 14) & 1) != 0) {
                this.jgmdsbuy = data.readShort();
                this.jgmdssell = data.readShort();
                this.jgchs = data.readShort();
                this.jgths = data.readShort();
                this.jgchl = data.readShort();
                this.jgthl = data.readShort();
            }
            // Reset first for the same reason as ggsm. Only the lowest bit of the byte counts: a
            // byte of 3 gives true and a byte of 2 gives false.
            this.isLoanable = false;
            if (((flag >>> 15) & 1) != 0) {
                if ((data.readByte() & 1) == 1) {
                    loanable = true;
                } else {
                    loanable = false;
                }
                this.isLoanable = loanable;
            }
            if (((flag >>> 16) & 1) != 0) {
                this.tgbj = data.readShort();
            }
            if (((flag >>> 17) & 1) != 0) {
                this.zqbj = data.readShort();
            }
            if (((flag >>> 18) & 1) != 0) {
                this.bkzdjs_up = data.readShort();
                this.bkzdjs_down = data.readShort();
                this.bkzdjs_equal = data.readShort();
            }
            if (((flag >>> 19) & 1) != 0) {
                this.bksz_lt = data.readLong();
                this.bksz_all = data.readLong();
            }
            if (((flag >>> 20) & 1) != 0) {
                this.up_cfg_code = data.readString();
                this.up_cfg_name = data.readString();
                // TextUtils.isEmpty is true for both null and "", so a missing name or code is
                // stored as "--" and the leading-stock column shows that instead of an empty
                // segment.
                if (TextUtils.isEmpty(this.up_cfg_code)) {
                    this.up_cfg_code = EMPTY;
                }
                if (TextUtils.isEmpty(this.up_cfg_name)) {
                    this.up_cfg_name = EMPTY;
                }
                this.up_cfg_decLen = data.readByte();
                this.up_cfg_zx = data.readInt();
                this.up_cfg_zf = data.readInt();
            }
            if (((flag >>> 21) & 1) != 0) {
                this.down_cfg_code = data.readString();
                this.down_cfg_name = data.readString();
                if (TextUtils.isEmpty(this.down_cfg_code)) {
                    this.down_cfg_code = EMPTY;
                }
                if (TextUtils.isEmpty(this.down_cfg_name)) {
                    this.down_cfg_name = EMPTY;
                }
                this.down_cfg_decLen = data.readByte();
                this.down_cfg_zx = data.readInt();
                this.down_cfg_zf = data.readInt();
            }
            if (((flag >>> 22) & 1) != 0) {
                // When bit 22 is absent these keep their earlier values, which on a fresh or
                // cleaned instance is -1.
                this.kyr = data.readInt();
                this.kqr = data.readInt();
                this.sjzyts = data.readShort();
            }
            if (((flag >>> 23) & 1) != 0) {
                this.jqjj = data.readInt();
                this.jqzs = data.readInt();
                this.jqjjbp = data.readInt();
            }
            if (((flag >>> 24) & 1) != 0) {
                // The values in this block are read and dropped; the reads are still needed so
                // that the following blocks start at the right position.
                data.readInt();
                data.readInt();
                data.readInt();
                data.readByte();
                data.readInt();
            }
            if (((flag >>> 25) & 1) != 0) {
                this.bgq = data.readInt();
                this.zysr = data.readFloat();
                this.zysrtb = data.readFloat();
                this.jlr = data.readFloat();
                this.jlrtb = data.readFloat();
                this.mll = data.readFloat();
                this.jzcsyl = data.readFloat();
                this.ttmsyl = data.readFloat();
            }
            if (((flag >>> 26) & 1) != 0) {
                this.slbsy = data.readFloat();
            }
            if (((flag >>> 27) & 1) != 0) {
                // The bytes are stored as chars; getData passes zrfs and fcxx to StockFormatter to
                // be turned into text.
                this.zrfs = (char) data.readByte();
                this.fcxx = (char) data.readByte();
                this.zssl = (short) data.readShort();
            }
            if (((flag >>> 28) & 1) != 0) {
                // The count is cast to short. A value that becomes negative makes the array
                // allocation throw NegativeArraySizeException, which the catch below turns into a
                // false return. Each record is a price followed by a count.
                this.recordCount = (short) data.readShort();
                this.sellBuyPrice = new int[this.recordCount];
                this.sellbuyCount = new int[this.recordCount];
                for (int i = 0; i < this.recordCount; i++) {
                    this.sellBuyPrice[i] = data.readInt();
                    this.sellbuyCount[i] = data.readInt();
                }
            }
            if (((flag >>> 29) & 1) != 0) {
                // The derived flags are only recomputed here, so without bit 29 they keep their
                // prior values. isBJStock is also set from the code string through isBJCode, but
                // only when this block is present.
                this.stockExtendedStatus = data.readInt64();
                this.isKStock = StockStatusUtil.isKStock(this.stockExtendedStatus);
                this.isChuangYe = StockStatusUtil.isChuangYe(this.stockExtendedStatus);
                this.isChuangYeZhuCe = StockStatusUtil.isChuangYeZhuCe(this.stockExtendedStatus);
                this.isCDR = StockStatusUtil.isCDR(this.stockExtendedStatus);
                this.gdr = StockStatusUtil.isGdr(this.stockExtendedStatus);
                this.cybjj = StockStatusUtil.isCybjj(this.stockExtendedStatus);
                this.isJiaoYiTuiShiFengXian = StockStatusUtil.isJiaoYiTuiShiFengXian(this.stockExtendedStatus);
                this.isBJStock = StockStatusUtil.isBJStock(this.stockExtendedStatus) || StockStatusUtil.isBJStockExtended(this.stockExtendedStatus) || StockStatusUtil.isBJCode(this.code);
                this.isTZero = StockStatusUtil.isTZero(this.stockExtendedStatus);
            }
            if (((flag >>> 30) & 1) != 0) {
                this.dealState = (char) data.readByte();
                this.resumptionType = (char) data.readByte();
            }
            if (((flag >>> 31) & 1) != 0) {
                this.status = data.readByte();
                this.p_zs = data.readInt();
                this.p_zx = data.readInt();
                this.p_cjl = data.readLong();
            }
            // flag is a long, so shifts of 32 and more reach its high bits. On an int, Java would
            // use only the low five bits of the shift count, and bit 32 would read as bit 0 again.
            if (((flag >>> 32) & 1) != 0) {
                this.zjlr10 = data.readAmountLong();
                this.zjlc10 = data.readAmountLong();
                this.zjcje10 = data.readAmountLong();
                this.zjlr20 = data.readAmountLong();
                this.zjlc20 = data.readAmountLong();
                this.zjcje20 = data.readAmountLong();
                this.zjlr60 = data.readAmountLong();
                this.zjlc60 = data.readAmountLong();
                this.zjcje60 = data.readAmountLong();
                this.ddxRed5Days = (byte) data.readByte();
                this.ddxRed20Days = (byte) data.readByte();
                this.ddxRed30Days = (byte) data.readByte();
                this.ddxRed60Days = (byte) data.readByte();
            }
            if (((flag >>> 33) & 1) != 0) {
                this.ztCount = data.readShort();
                this.hasRelate = data.readByte();
                this.isNew = data.readByte();
            }
            if (((flag >>> 34) & 1) != 0) {
                this.tradeCode = data.readString();
                this.tradeName = data.readString();
                this.tradeCount = (long) data.readShort();
                this.tradeRank = (long) data.readShort();
            }
            if (((flag >>> 35) & 1) != 0) {
                this.pePercent = data.readInt();
                this.pbPercent = data.readInt();
                this.industryPe = data.readInt();
                this.industryPb = data.readInt();
                this.industryPePercent = data.readInt();
                this.industryPbPercent = data.readInt();
            }
            if (((flag >>> 36) & 1) != 0) {
                // A single int is read and dropped to keep the following blocks aligned.
                data.readInt();
            }
            if (((flag >>> 37) & 1) != 0) {
                this.lbReal = data.readShort();
            }
            if (((flag >>> 38) & 1) != 0) {
                // hsl and zshsl use the reader's rate form; getData uses hsl as a fallback for hs
                // and shows zshsl in the "换手(Z)" column.
                this.zyltStock = data.readInt64();
                this.hsl = data.readRateLong();
                this.zshsl = data.readRateLong();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Change rate of zx against zshou as StockFormatter formats it, without the sign or percent
     * sign that getStockRate adds.
     */
    public String getCzfStr() {
        return StockFormatter.formatChangeRate(this.zx, this.zshou);
    }

    /**
     * Turns a scaled integer into a double by dividing by 10 to the power decLen; a decLen of zero
     * or less divides by 1. For example, (12345, 2) gives 123.45, and (12345, -1) gives 12345.0. A
     * value of 0 returns 0 without computing the power.
     */
    public double getDouble(int value, int decLen) {
        if (value == 0) {
            return 0;
        }
        double temp = decLen <= 0 ? 1.0d : Math.pow(10.0d, (double) decLen);
        return ((double) value) / temp;
    }

    public boolean getIsLoanable() {
        return this.isLoanable;
    }

    /**
     * Same as the five-argument form, starting at column 0.
     */
    public void getData(String[] fields, String[] data, int[] colors, int qstype) {
        getData(fields, data, colors, qstype, 0);
    }

    /**
     * Price text from zx, using decLen decimal digits.
     */
    public String getStockPrice() {
        return StockFormatter.formatPrice(this.zx, this.decLen);
    }

    /**
     * Adds a sign and a percent sign to the formatted change rate: "1.23" becomes "+1.23%",
     * "-0.50" becomes "-0.50%", "0.00" becomes "0.00%", and "--" is returned unchanged with no
     * percent sign.
     */
    public String getStockRate() {
        String czf = StockFormatter.formatChangeRate(this.zx, this.zshou);
        if (czf.equals(EMPTY)) {
            return czf;
        }
        if (czf.contains("-") || czf.equals("0.00")) {
            return czf + "%";
        }
        return "+" + czf + "%";
    }

    /**
     * Fills data[i] and colors[i] for each label fields[i] from offset up to fields.length, so
     * both arrays must be at least as long as fields, and entries before offset are left
     * untouched. Labels are matched by exact string in a single if-else chain, so the first
     * matching branch wins. qstype 1 or 2 swaps several columns from the day's values to the zf7,
     * hs7, zjlr5, zjlc5 and zjcje5 series or the zf30, hs30, zjlr30, zjlc30 and zjcje30 series.
     * Labels that match nothing get the fallback text at the end.
     */
    public void getData(String[] fields, String[] data, int[] colors, int qstype, int offset) {
        for (int i = offset; i < fields.length; i++) {
            String str;
            // Column 0 always shows the name, whatever its label says.
            if (i == 0) {
                data[i] = this.name;
                // Any ggsm other than 1 uses -30720 instead of Color.WHITE.
                if (this.ggsm == 1) {
                    colors[i] = Color.WHITE;
                } else {
                    colors[i] = -30720;
                }
            } else if (fields[i].equals("细分类")) {
                data[i] = EMPTY;
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("最新")) {
                // If zx is 0 but zshou is set, zshou is shown instead and compared with itself, so
                // its color is the one for no change. For example, zx 0 and zshou 1050 show
                // zshou's price in that color, while zx 0 and zshou 0 fall through to formatting
                // zx.
                if (this.zx == 0 && this.zshou != 0) {
                    data[i] = StockFormatter.formatPrice(this.zshou, this.decLen);
                    colors[i] = StockFormatter.getCompareColor(this.zshou, this.zshou);
                } else {
                    data[i] = StockFormatter.formatPrice(this.zx, this.decLen);
                    colors[i] = StockFormatter.getCompareColor(this.zx, this.zshou);
                }
            } else if (fields[i].equals("涨幅%") || fields[i].equals("结算涨幅%") || fields[i].equals("涨幅") || fields[i].equals("结算涨幅")) {
                int zxValue = this.zx;
                int zsValue = this.zshou;
                // In the period modes the stored change is offset by 10000 and compared with
                // 10000, so formatRatio and getCompareColor get the same form as a price against a
                // base. For example, qstype 1 with zf7 = 523 passes 10523 and 10000, and zf7 =
                // -200 passes 9800 and 10000.
                if (qstype == 1) {
                    zxValue = this.zf7 + 10000;
                    zsValue = 10000;
                } else if (qstype == 2) {
                    zxValue = this.zf30 + 10000;
                    zsValue = 10000;
                }
                // The ratio text is padded with a space on each side.
                data[i] = " " + StockFormatter.formatRatio(zxValue, zsValue) + " ";
                colors[i] = StockFormatter.getCompareColor(zxValue, zsValue);
            } else if (fields[i].equals("涨跌")) {
                data[i] = StockFormatter.formatChangeAmount(this.zx, this.zshou, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.zx, this.zshou);
                // When getDealStateText gives a non-null text, it replaces the change amount, and
                // the color becomes the one getCompareColor gives for equal values.
                String dealStateText = Functions.getDealStateText(this.dealState, this.resumptionType);
                if (dealStateText != null) {
                    data[i] = dealStateText;
                    colors[i] = StockFormatter.getCompareColor(0, 0);
                }
            } else if (fields[i].equals("昨收")) {
                data[i] = StockFormatter.formatPrice(this.zshou, this.decLen);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("成交量")) {
                data[i] = Functions.formatLargeNumber(StockFormatter.toAmount(this.cjl));
                // For stocks flagged isKStock, the volume is formatted again with
                // formatKStockVolume, replacing the first result.
                if (this.isKStock) {
                    data[i] = Functions.formatKStockVolume(StockFormatter.toAmount(this.cjl));
                }
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("成交额") || fields[i].equals("总额")) {
                int cje = this.cje;
                if (qstype == 1) {
                    cje = this.zjcje5;
                } else if (qstype == 2) {
                    cje = this.zjcje30;
                }
                // The chosen amount is run through toAmount and then multiplied by 10000 as a long
                // before formatting.
                data[i] = Functions.formatLargeNumber(StockFormatter.toAmount(cje) * 10000L);
                colors[i] = Color.CYAN;
            } else if (fields[i].equals("最高")) {
                data[i] = StockFormatter.formatPrice(this.zg, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.zg, this.zshou);
            } else if (fields[i].equals("最低")) {
                data[i] = StockFormatter.formatPrice(this.zd, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.zd, this.zshou);
            } else if (fields[i].equals("振幅%") || fields[i].equals("振幅")) {
                // The spread between zg and zd is measured against zshou; for example, zg 1100 and
                // zd 1000 pass 100 and zshou.
                data[i] = StockFormatter.formatAmplitude(this.zg - this.zd, this.zshou);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("涨速%") || fields[i].equals("涨速")) {
                data[i] = StockFormatter.formatSpeed(this.zsu, StockFormatter.formatPrice(this.zx, this.decLen));
                // Like the change columns, zsu is offset by 10000 and compared with 10000, so its
                // sign decides the color.
                colors[i] = StockFormatter.getCompareColor(this.zsu + 10000, 10000);
            } else if (fields[i].equals("换手%") || fields[i].equals("换手") || fields[i].equals("换手率")) {
                int hsValue = this.hs;
                // A zero hs falls back to hsl, narrowed to int. The qstype branches below then
                // replace the text with the hs7 or hs30 ratio.
                if (hsValue == 0) {
                    hsValue = (int) this.hsl;
                }
                data[i] = StockFormatter.formatTurnover(hsValue);
                colors[i] = Color.YELLOW;
                if (qstype == 1) {
                    data[i] = StockFormatter.formatRatio(this.hs7 + 10000, 10000);
                    colors[i] = Color.YELLOW;
                } else if (qstype == 2) {
                    data[i] = StockFormatter.formatRatio(this.hs30 + 10000, 10000);
                    colors[i] = Color.YELLOW;
                }
            } else if (fields[i].equals("量比")) {
                // lb is formatted as if it had two decimal digits, whatever decLen is.
                data[i] = StockFormatter.formatPrice(this.lb, 2);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("真实量比")) {
                data[i] = StockFormatter.formatPrice(this.lbReal, 2);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("委比%") || fields[i].equals("委比")) {
                // wb is divided by 100 before formatting; for example, -1234 gives -12.34 with two
                // decimals, and the color comes from the sign of wb.
                data[i] = StockFormatter.formatFloat(((float) this.wb) / 100.0f, 2);
                colors[i] = StockFormatter.getColorBySign(this.wb);
            } else if (fields[i].equals("市盈") || fields[i].equals("市盈率") || fields[i].equals("市盈(TTM)")) {
                // syl and sjl both go through formatPe.
                data[i] = StockFormatter.formatPe(this.syl);
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("市净") || fields[i].equals("市净率") || fields[i].equals("市净(TTM)")) {
                data[i] = StockFormatter.formatPe(this.sjl);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("代码")) {
                data[i] = this.code;
                colors[i] = Color.CYAN;
            } else if (fields[i].equals("当日ddx") || fields[i].equalsIgnoreCase("DDX")) {
                // The ddx-style values are all shown as if they had three decimal digits.
                data[i] = StockFormatter.formatPrice(this.ddx, 3);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("当日ddy")) {
                data[i] = StockFormatter.formatPrice(this.ddy, 3);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("当日ddz")) {
                data[i] = StockFormatter.formatPrice(this.ddz, 3);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("60日ddx")) {
                data[i] = StockFormatter.formatPrice(this.ddx60, 3);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("60日ddy")) {
                data[i] = StockFormatter.formatPrice(this.ddy60, 3);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("10日飘红")) {
                // These counts use zero decimal digits.
                data[i] = StockFormatter.formatPrice(this.red10, 0);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("连续飘红")) {
                data[i] = StockFormatter.formatPrice(this.redContinue, 0);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("净额") || fields[i].equals("大资金净额") || fields[i].equals("资金净额")) {
                // The net figure is inflow minus outflow after toAmount, and its sign picks the
                // color. For example, an inflow of 500 and an outflow of 800 give -300.
                long numLr = StockFormatter.toAmount(this.drzjlr);
                long numLc = StockFormatter.toAmount(this.drzjlc);
                if (qstype == 1) {
                    numLr = StockFormatter.toAmount(this.zjlr5);
                    numLc = StockFormatter.toAmount(this.zjlc5);
                } else if (qstype == 2) {
                    numLr = StockFormatter.toAmount(this.zjlr30);
                    numLc = StockFormatter.toAmount(this.zjlc30);
                }
                data[i] = Functions.formatFundFlow(numLr - numLc);
                colors[i] = StockFormatter.getColorByAmount(numLr - numLc);
            } else if (fields[i].equals("占成交额%") || fields[i].equals("占成交额")) {
                long numLr = StockFormatter.toAmount(this.drzjlr);
                long numLc = StockFormatter.toAmount(this.drzjlc);
                int cje2 = this.cje;
                if (qstype == 1) {
                    numLr = StockFormatter.toAmount(this.zjlr5);
                    numLc = StockFormatter.toAmount(this.zjlc5);
                    cje2 = this.zjcje5;
                } else if (qstype == 2) {
                    numLr = StockFormatter.toAmount(this.zjlr30);
                    numLc = StockFormatter.toAmount(this.zjlc30);
                    cje2 = this.zjcje30;
                }
                // The absolute net amount is added to the total before the call, so
                // formatAmountRatio gets the same offset form as the change columns. For example,
                // a net of -200 against a total of 1000 passes 1200 and 1000, while the color
                // still follows the sign of -200.
                data[i] = StockFormatter.formatAmountRatio(Math.abs(numLr - numLc) + StockFormatter.toAmount(cje2), StockFormatter.toAmount(cje2));
                colors[i] = StockFormatter.getColorByAmount(numLr - numLc);
            } else if (fields[i].equals("流入") || fields[i].equals("大资金流入")) {
                int drzjlr2 = this.drzjlr;
                if (qstype == 1) {
                    drzjlr2 = this.zjlr5;
                } else if (qstype == 2) {
                    drzjlr2 = this.zjlr30;
                }
                data[i] = Functions.formatFundFlow(StockFormatter.toAmount(drzjlr2));
                colors[i] = Color.RED;
            } else if (fields[i].equals("流出") || fields[i].equals("大资金流出")) {
                int drzjlc2 = this.drzjlc;
                if (qstype == 1) {
                    drzjlc2 = this.zjlc5;
                } else if (qstype == 2) {
                    drzjlc2 = this.zjlc30;
                }
                data[i] = Functions.formatFundFlow(StockFormatter.toAmount(drzjlc2));
                // Outflow uses a fixed literal color value, while inflow uses Color.RED.
                colors[i] = -11753174;
            } else if (fields[i].equals("五分钟涨%") || fields[i].equals("五分钟涨")) {
                data[i] = StockFormatter.formatSpeed(this.zsu, StockFormatter.formatPrice(this.zx, this.decLen));
                colors[i] = StockFormatter.getCompareColor(this.zsu + 10000, 10000);
            } else if (fields[i].equals("7日涨幅%") || fields[i].equals("7日涨幅")) {
                data[i] = StockFormatter.formatRatio(this.zf7 + 10000, 10000);
                colors[i] = StockFormatter.getCompareColor(this.zf7 + 10000, 10000);
            } else if (fields[i].equals("7日换手%") || fields[i].equals("7日换手")) {
                data[i] = StockFormatter.formatRatio(this.hs7 + 10000, 10000);
                colors[i] = Color.CYAN;
            } else if (fields[i].equals("30日涨幅%") || fields[i].equals("30日涨幅")) {
                data[i] = StockFormatter.formatRatio(this.zf30 + 10000, 10000);
                colors[i] = StockFormatter.getCompareColor(this.zf30 + 10000, 10000);
            } else if (fields[i].equals("30日换手%") || fields[i].equals("30日换手")) {
                data[i] = StockFormatter.formatRatio(this.hs30 + 10000, 10000);
                colors[i] = Color.CYAN;
            } else if (fields[i].equals("五日涨幅%") || fields[i].equals("5日涨幅%") || fields[i].equals("五日涨幅") || fields[i].equals("5日涨幅")) {
                // These labels also read zf7, but the color comes from the sign of zf7 instead of
                // a comparison.
                data[i] = StockFormatter.formatRatio(this.zf7 + 10000, 10000);
                colors[i] = StockFormatter.getColorBySign(this.zf7);
            } else if (fields[i].equals("日增")) {
                // Daily change in ccl, shown with a sign and colored by comparing ccl with zrccl.
                data[i] = StockFormatter.formatSignedNumber(this.ccl - this.zrccl, 0);
                colors[i] = StockFormatter.getCompareColor(this.ccl, this.zrccl);
            } else if (fields[i].equals("总手")) {
                data[i] = Functions.formatHands(StockFormatter.toAmount(this.cjl));
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("持仓") || fields[i].equals("持仓量")) {
                data[i] = Functions.formatPosition(String.valueOf(this.ccl));
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("结算") || fields[i].equals("结算价")) {
                // jsl is compared with zrjsl for color, not with zshou.
                data[i] = StockFormatter.formatPrice(this.jsl, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.jsl, this.zrjsl);
            } else if (fields[i].equals("昨结算")) {
                data[i] = StockFormatter.formatPrice(this.zrjsl, this.decLen);
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("买一") || fields[i].equals("委买价")) {
                data[i] = StockFormatter.formatPrice(this.mybuy, this.decLen);
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("卖一") || fields[i].equals("委卖价")) {
                data[i] = StockFormatter.formatPrice(this.mysell, this.decLen);
                colors[i] = Color.YELLOW;
            } else if (fields[i].equals("今开")) {
                data[i] = StockFormatter.formatPrice(this.kp, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.kp, this.zshou);
            } else if (fields[i].equals("流通市值")) {
                // For type 1, the value is share count times price, with price from zx or, when zx
                // is 0, from zshou, scaled by getDouble. Non-isKStock stocks first multiply
                // bksz_lt by cjldw. For example, bksz_lt 1000, cjldw 100, zx 1234 and decLen 2
                // give 100000 times 12.34, which is 1234000. Other types show bksz_lt times 10000
                // when isMarketValueCode accepts the code, and "--" otherwise.
                if (this.type == 1) {
                    if (this.bksz_all == 0) {
                        data[i] = EMPTY;
                    } else if (this.isKStock) {
                        double lt = (double) this.bksz_lt;
                        int price = this.zx;
                        if (price == 0) {
                            price = this.zshou;
                        }
                        data[i] = Functions.formatMarketValue(String.valueOf((long) (lt * getDouble(price, this.decLen))));
                    } else {
                        double lt = (double) (this.bksz_lt * this.cjldw);
                        int price = this.zx;
                        if (price == 0) {
                            price = this.zshou;
                        }
                        data[i] = Functions.formatMarketValue(String.valueOf((long) (lt * getDouble(price, this.decLen))));
                    }
                    colors[i] = Color.WHITE;
                } else if (StockStatusUtil.isMarketValueCode(this.code)) {
                    data[i] = Functions.formatMarketValue(String.valueOf(this.bksz_lt * 10000));
                    colors[i] = Color.WHITE;
                } else {
                    data[i] = EMPTY;
                    colors[i] = Color.WHITE;
                }
            } else if (fields[i].equals("总市值")) {
                if (this.type == 1) {
                    // Codes of market type 15 use bksz_lt times cjldw and show "--" only when
                    // bksz_lt is 0; other type 1 codes use bksz_all.
                    if (Functions.getMarketType(this.code) == 15) {
                        if (this.bksz_lt == 0) {
                            data[i] = EMPTY;
                        } else {
                            double shares = (double) (this.bksz_lt * this.cjldw);
                            int price = this.zx;
                            if (price == 0) {
                                price = this.zshou;
                            }
                            data[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                        }
                    } else if (this.bksz_all == 0) {
                        data[i] = EMPTY;
                    } else {
                        // Pre-set to "--", but both branches below overwrite it.
                        data[i] = EMPTY;
                        if (this.isKStock) {
                            double shares = (double) this.bksz_all;
                            int price = this.zx;
                            if (price == 0) {
                                price = this.zshou;
                            }
                            data[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                        } else {
                            double shares = (double) (this.bksz_all * this.cjldw);
                            int price = this.zx;
                            if (price == 0) {
                                price = this.zshou;
                            }
                            data[i] = Functions.formatMarketValue(String.valueOf((long) (shares * getDouble(price, this.decLen))));
                        }
                    }
                    colors[i] = Color.WHITE;
                } else if (StockStatusUtil.isMarketValueCode(this.code)) {
                    data[i] = Functions.formatMarketValue(String.valueOf(this.bksz_all * 10000));
                    colors[i] = Color.WHITE;
                } else {
                    data[i] = EMPTY;
                    colors[i] = Color.WHITE;
                }
            } else if (fields[i].equals("涨跌家数")) {
                data[i] = this.bkzdjs_up + "/" + this.bkzdjs_equal + "/" + this.bkzdjs_down;
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("涨跌分布")) {
                // Codes that isPlateCode rejects show up, down and ztCount joined by dashes; plate
                // codes show up, equal and down joined by slashes.
                if (!StockStatusUtil.isPlateCode(this.code)) {
                    data[i] = this.bkzdjs_up + "-" + this.bkzdjs_down + "-" + this.ztCount;
                    colors[i] = Color.WHITE;
                } else {
                    data[i] = this.bkzdjs_up + "/" + this.bkzdjs_equal + "/" + this.bkzdjs_down;
                    colors[i] = Color.WHITE;
                }
            } else if (fields[i].equals("领涨股")) {
                // Three parts joined by '#': name, price at up_cfg_decLen digits, and rate from
                // up_cfg_zf.
                data[i] = this.up_cfg_name + "#" + StockFormatter.formatPrice(this.up_cfg_zx, this.up_cfg_decLen) + "#" + StockFormatter.formatRate(this.up_cfg_zf);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("可用日")) {
                // These day counts show a single "-", not the "--" placeholder, for 0 or the -1
                // default.
                if (this.kyr <= 0) {
                    data[i] = "-";
                } else {
                    data[i] = "" + this.kyr;
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("可取日")) {
                if (this.kqr <= 0) {
                    data[i] = "-";
                } else {
                    data[i] = "" + this.kqr;
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("实际占用天数")) {
                if (this.sjzyts <= 0) {
                    data[i] = "-";
                } else {
                    data[i] = "" + this.sjzyts;
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("报告期")) {
                // bgq is shown as its plain integer when positive.
                if (this.bgq <= 0) {
                    data[i] = EMPTY;
                } else {
                    data[i] = "" + this.bgq;
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("TTM市盈率")) {
                // Rounds to two decimals by scaling by 100, rounding and dividing back; for
                // example, 12.3456 becomes 1234.56, then 1235, then 12.35, shown as a float
                // string.
                data[i] = "" + (((float) Math.round(this.ttmsyl * 100.0f)) / 100.0f);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("主营收入")) {
                // The float is multiplied by 1000 and truncated to long before
                // formatFinanceAmount.
                data[i] = Functions.formatFinanceAmount((long) (this.zysr * 1000.0f));
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("主营收入同比")) {
                // Same two-decimal rounding as the TTM column, with a percent sign added.
                data[i] = (((float) Math.round(this.zysrtb * 100.0f)) / 100.0f) + "%";
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("净利润")) {
                data[i] = Functions.formatFinanceAmount((long) (this.jlr * 1000.0f));
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("净利润同比")) {
                data[i] = (((float) Math.round(this.jlrtb * 100.0f)) / 100.0f) + "%";
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("毛利率")) {
                data[i] = (((float) Math.round(this.mll * 100.0f)) / 100.0f) + "%";
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("净资产收益率")) {
                data[i] = (((float) Math.round(this.jzcsyl * 100.0f)) / 100.0f) + "%";
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("转让方式") || fields[i].equals("交易类型")) {
                data[i] = StockFormatter.formatTransferType(this.zrfs);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("参考价") && this.sellBuyPrice != null && this.sellBuyPrice.length > 5) {
                data[i] = StockFormatter.getReferencePrice(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("匹配量") && this.sellBuyPrice != null && this.sellbuyCount != null && this.sellBuyPrice.length > 5 && this.sellbuyCount.length > 5) {
                data[i] = StockFormatter.getMatchedVolume(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.sellbuyCount[0], this.sellbuyCount[5]);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("未匹配量") && this.sellBuyPrice != null && this.sellbuyCount != null && this.sellBuyPrice.length > 5 && this.sellbuyCount.length > 6) {
                data[i] = StockFormatter.getUnmatchedVolume(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.sellbuyCount[1], this.sellbuyCount[6]);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("最优买") && this.sellBuyPrice != null && this.sellBuyPrice.length > 7) {
                data[i] = StockFormatter.getBestBuy(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen, this.sellBuyPrice[7]);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("最优卖") && this.sellBuyPrice != null && this.sellBuyPrice.length > 5) {
                data[i] = StockFormatter.getBestSell(this.zrfs, this.sellBuyPrice[0], this.sellBuyPrice[5], this.decLen, this.sellBuyPrice[2]);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("分层信息")) {
                // fcxx and zssl come from the bit 27 block and show 0-based defaults when it was
                // absent.
                data[i] = StockFormatter.formatLayerInfo(this.fcxx);
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("做市数量")) {
                data[i] = this.zssl + "";
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("转让状态") || fields[i].equals("交易状态")) {
                // For types 40 and 41, this column and the next show "--" instead of formatting
                // zqbj.
                if (isSanBanFaXingOrSanBanYaoYue()) {
                    data[i] = EMPTY;
                } else {
                    data[i] = StockFormatter.formatTransferState(this.zqbj);
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("停牌标记")) {
                if (isSanBanFaXingOrSanBanYaoYue()) {
                    data[i] = EMPTY;
                } else {
                    data[i] = StockFormatter.formatSuspendFlag(this.zqbj);
                }
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("盘前涨幅") || fields[i].equals("盘后涨幅")) {
                // The pre-market and after-hours columns compare p_zx with p_zs from the bit 31
                // block, using the main decLen.
                data[i] = StockFormatter.formatChangeRate(this.p_zx, this.p_zs);
                colors[i] = StockFormatter.getCompareColor(this.p_zx, this.p_zs);
            } else if (fields[i].equals("盘前涨跌") || fields[i].equals("盘后涨跌")) {
                data[i] = StockFormatter.formatChangeAmount(this.p_zx, this.p_zs, this.decLen);
                colors[i] = StockFormatter.getCompareColor(this.p_zx, this.p_zs);
            } else if (fields[i].equals("涨幅%")) {
                data[i] = StockFormatter.formatRate(this.up_cfg_zf);
                colors[i] = StockFormatter.getColorBySign(this.up_cfg_zf);
            } else if (fields[i].equals("最新价")) {
                data[i] = StockFormatter.formatPrice(this.up_cfg_zx, this.up_cfg_decLen);
                colors[i] = StockFormatter.getColorBySign(this.up_cfg_zf);
            } else if (fields[i].equals("所属行业")) {
                // An empty or null tradeName shows "--".
                if (!TextUtils.isEmpty(this.tradeName)) {
                    str = this.tradeName;
                } else {
                    str = EMPTY;
                }
                data[i] = str;
                colors[i] = Color.WHITE;
            } else if (fields[i].equals("PE百分位")) {
                // The percentile is only shown when bit 35 was set in the last decode's flag;
                // otherwise "--" is shown with the zero-sign color. getColor maps the value to a
                // color by its thresholds.
                if (((this.requestType >>> 35) & 1) != 0) {
                    data[i] = StockFormatter.formatPercentile(this.pePercent);
                    colors[i] = getColor(this.pePercent);
                } else {
                    data[i] = EMPTY;
                    colors[i] = StockFormatter.getColorBySign(0);
                }
            } else if (fields[i].equals("PB百分位")) {
                if (((this.requestType >>> 35) & 1) != 0) {
                    data[i] = StockFormatter.formatPercentile(this.pbPercent);
                    colors[i] = getColor(this.pbPercent);
                } else {
                    data[i] = EMPTY;
                    colors[i] = StockFormatter.getColorBySign(0);
                }
            } else if (TextUtils.equals("自由流通", fields[i])) {
                // Free float is zyltStock times cjldw, computed as a long.
                data[i] = Functions.formatLargeNumber(this.zyltStock * ((long) this.cjldw));
                colors[i] = Color.WHITE;
            } else if (TextUtils.equals("自由市值", fields[i])) {
                // The division happens before the multiply by price, so it truncates. For example,
                // zyltStock 500, cjldw 100, decLen 2 and zx 1234 give 50000 / 100 = 500, then 500
                // times 1234 = 617000. A decLen of zero gives a scale of 1, and a zero zx falls
                // back to zshou.
                int divisor = 1;
                int scale = (int) Math.pow(10.0d, (double) this.decLen);
                if (scale > 0) {
                    divisor = scale;
                }
                long zyl = (this.zyltStock * ((long) this.cjldw)) / ((long) divisor);
                int price = this.zx;
                if (price == 0) {
                    price = this.zshou;
                }
                data[i] = Functions.formatLargeNumber(zyl * price);
                colors[i] = Color.WHITE;
            } else if (TextUtils.equals("换手(Z)", fields[i])) {
                // zshsl is divided by 100 and shown with two decimals and a percent sign; for
                // example, 345 gives 3.45%. Zero or negative values show "--".
                if (this.zshsl > 0) {
                    str = StockFormatter.formatTwoDecimals((((float) this.zshsl) * 1.0f) / 100.0f) + "%";
                } else {
                    str = EMPTY;
                }
                data[i] = str;
                colors[i] = Color.WHITE;
            } else {
                // Labels that match no branch get this fixed text in white.
                data[i] = "没有解析的字段";
                colors[i] = Color.WHITE;
            }
        }
    }

    /**
     * Lists the packet types whose header carries the extra cfg short; decode reads that short
     * only when this returns true.
     */
    public static boolean hasCfg(int packetType) {
        if (packetType == 105 || packetType == 113 || packetType == 114 || packetType == 115 || packetType == 116 || packetType == 117 || packetType == 118 || packetType == 119 || packetType == 145 || packetType == 146) {
            return true;
        }
        return false;
    }

    /**
     * Above 700000 uses the positive-sign color, and below 300000 the negative one. Values from
     * 300000 to 700000 inclusive give white.
     */
    public static int getColor(int value) {
        if (value > 700000) {
            return StockFormatter.getColorBySign(1);
        }
        if (value < 300000) {
            return StockFormatter.getColorBySign(-1);
        }
        return Color.WHITE;
    }

    /**
     * Adjusts colors in place after getData to suit the current look. "DDX" always gets a fixed
     * literal color. "换手" gets yellow on the black look and a fixed gray literal otherwise. "昨收"
     * and "量比" get white or black.
     */
    public static void resetColor(String[] fields, int[] colors) {
        // Only the black look counts as dark; every other LookFace value takes the light branches.
        boolean isBlack = AppSettings.getInstance().getLookFace() == LookFace.BLACK;
        // Starts at 1, so column 0, the name, keeps the color getData gave it.
        for (int i = 1; i < fields.length; i++) {
            // Upper-casing lets "ddx" or "Ddx" match the "DDX" case; the Chinese labels are
            // unchanged by it.
            String str = fields[i].toUpperCase();
            switch (str) {
                case "DDX":
                    colors[i] = -4144960;
                    break;
                case "换手":
                    if (isBlack) {
                        colors[i] = Color.YELLOW;
                    } else {
                        colors[i] = -10066330;
                    }
                    break;
                case "昨收":
                case "量比":
                    if (isBlack) {
                        colors[i] = Color.WHITE;
                    } else {
                        colors[i] = Color.BLACK;
                    }
                    break;
                // Only pure white and pure black are swapped to suit the theme. Every other color
                // is left as getData set it.
                default:
                    if (isBlack) {
                        if (colors[i] == Color.BLACK) {
                            colors[i] = Color.WHITE;
                        }
                    } else if (colors[i] == Color.WHITE) {
                        colors[i] = Color.BLACK;
                    }
                    break;
            }
        }
    }

    /**
     * Types 40 and 41 make getData show "--" for the transfer-state and suspension columns.
     */
    private boolean isSanBanFaXingOrSanBanYaoYue() {
        return this.type == 40 || this.type == 41;
    }
}
