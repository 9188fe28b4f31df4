package com.android.dazhihui.ui.model.stock.market;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

import app.net.packet.PacketReader;

/**
 * One record of the 2989 Stock Connect quota reply (29 bytes): the channel type (0..3), the day's
 * quota, the balance left, the net inflow and the time. The texts are the amounts with units.
 */
public class HHStkVo {
    public int type;
    public long initV;
    public long curV;
    public long flowInData;
    public int time;
    public String initVol;
    public String curVol;
    public String usedVol;

    public static List<HHStkVo> decode(PacketReader in, int count) {
        List<HHStkVo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HHStkVo vo = new HHStkVo();
            vo.type = in.readUnsignedByte();
            vo.initV = in.readLong();
            vo.curV = in.readLong();
            vo.flowInData = in.readLong();
            vo.time = in.readInt();
            vo.initVol = Functions.formatFlowAmount(vo.initV);
            vo.curVol = Functions.formatFlowAmount(vo.curV);
            vo.usedVol = Functions.formatFlowAmount(vo.initV - vo.curV);
            list.add(vo);
        }
        return list;
    }
}
