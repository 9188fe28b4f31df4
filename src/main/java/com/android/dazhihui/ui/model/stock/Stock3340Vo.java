/*
 * Decodes the 3340 overseas indicator block from an existing reader, driven by a sign bit mask
 * over bits 0 to 5. Each set bit selects one block, read in ascending bit order: basic name, code
 * and prices; a main contract list; the main contract; a list that is read and discarded; another
 * contract; and an expanded contract list with quotes. The reader is neither created nor closed
 * here, so the caller receives it positioned after the last block.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 外盘指标信息
 */
public class Stock3340Vo {
    /****** 价格 ******/
    public int zs;
    public int zd;
    public int zx;
    public int zg;
    public int kp;
    public List<FutureContractVo> contractVoList = new ArrayList<>();
    public List<FutureContractVo> otherExpandList = new ArrayList<>();
    public String name;
    public String otherHeYueDaiMa;//其它合约代码
    public String otherHeYueJianCheng;
    public String code;
    public String zhuLiHeYueDaiMa;//主力合约代码
    public String zhuLiHeYueJianCheng;
    public int decLen;
    /**
     * Holds the entry count read for the bit 1 list.
     */
    public int num;// 总长度



    public boolean decode(PacketReader pr, long sign) {
        boolean ok = true;
        final long field_count = 6;  // 字段数量
        long index = 0;
        try {
            for (int i = 0; i < field_count; i++) {
                // Bits above 5 are ignored; for example, sign 0x21 reads the basic block and then
                // the expanded list, skipping bits 1 to 4.
                index = (sign >>> i) & 0x01L;
                if (index != 0) {
                    if (i == 0) {
                        // 单个独立的值
                        name = pr.readString();
                        code = pr.readString();
                        decLen = pr.readByte();
                        zs = pr.readInt();
                        kp = pr.readInt();
                        zg = pr.readInt();
                        zd = pr.readInt();
                        zx = pr.readInt();
                    } else if (i == 1) {
                        // 主力合约
                        num = pr.readShort();
                        // Clearing first means a decode with bit 1 set replaces the list, while a
                        // decode without it leaves the earlier list in place.
                        contractVoList.clear();
                        for (int k = 0; k < num; k++) {
                            FutureContractVo futureContractVo = new FutureContractVo();
                            futureContractVo.name = pr.readString();//名称
                            futureContractVo.code = pr.readString();
                            contractVoList.add(futureContractVo);
                        }
                    } else if (i == 2) {
                        // 主力合约
                        zhuLiHeYueJianCheng = pr.readString();//主力合约
                        zhuLiHeYueDaiMa = pr.readString();
                    } else if (i == 3) {
                        // 主力合约
                        int strongNum = pr.readShort();
                        for (int k = 0; k < strongNum; k++) {
                            pr.readString();//主力合约
                            pr.readString();
                        }
                    } else if (i == 4) {
                        // 其它-合约
                        otherHeYueJianCheng = pr.readString();
                        otherHeYueDaiMa = pr.readString();
                    } else if (i == 5) {
                        // The list is cleared here, so each decode replaces the entries already held.
                        int otherLsitNum = pr.readShort();
                        otherExpandList.clear();
                        for (int k = 0; k < otherLsitNum; k++) {
                            // Each expanded entry is a fixed sequence of two strings, two bytes,
                            // six ints, one byte and three longs; reading any width out of order
                            // would misalign every later entry.
                            FutureContractVo futureContractVo = new FutureContractVo();
                            futureContractVo.name = pr.readString();//名称
                            futureContractVo.code = pr.readString();
                            futureContractVo.type = pr.readByte();
                            futureContractVo.decLen = pr.readByte();
                            futureContractVo.closePrice = pr.readInt();
                            futureContractVo.openPrice = pr.readInt();
                            futureContractVo.up = pr.readInt();
                            futureContractVo.down = pr.readInt();
                            futureContractVo.latestPrice = pr.readInt();
                            futureContractVo.jsjPrice = pr.readInt();
                            futureContractVo.lb = pr.readByte();
                            futureContractVo.totalVolume = pr.readLong();
                            futureContractVo.ccl = pr.readLong();
                            futureContractVo.cje = pr.readLong();
                            otherExpandList.add(futureContractVo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read failure returns false, and the blocks decoded before it keep their values.
            ok = false;
        }
        return ok;
    }
}
