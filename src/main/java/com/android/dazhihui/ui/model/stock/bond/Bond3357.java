/*
 * Decodes a 3357 response into rows of ints kept in a SparseArray keyed by absolute position,
 * starting at the packet's own position. A tag of 1 adds a fifth int to every row; any other tag
 * gives four. Later packets are merged through BondArrayModel.update, and update here also takes
 * over the newer tag.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

public class Bond3357 extends BondArrayModel<int[]> {
    public byte tag; // 0:没有利率 1:有利率

    public static Bond3357 parse3357(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3357);
        if (reader == null) return null;
        Bond3357 bond = new Bond3357();
        bond.tag = (byte) reader.readByte();
        bond.position = reader.readInt();
        bond.count = (short) reader.readShort();
        boolean haveRate = bond.tag == 1;
        if (bond.count > 0) {
            bond.items = new SparseArray<int[]>();
            for (int i = 0; i < bond.count; i++) {
                // Keys are absolute: with position 200, the third record is stored under key 202.
                int id = bond.position + i;
                int[] data = new int[4 + (haveRate ? 1 : 0)];
                data[0] = reader.readInt();
                int k = reader.readInt();
                // packed value: the low 31 bits and the top bit are stored separately
                data[1] = k & 0x7FFFFFFF;
                data[2] = reader.readInt();
                // k >>> 31 leaves only the top bit, so this is 0 or 1; for k = 0x80000005, data[1]
                // is 5 and data[3] is 1.
                data[3] = k >>> 31;
                if (haveRate) data[4] = reader.readInt();
                bond.items.put(id, data);
            }
            // total is one past the last key: position 200 with count 20 gives 220. With count 0
            // both items and total keep their defaults.
            bond.total = bond.position + bond.count;
        }
        String s = "parse3357:" + bond;
        return bond;
    }

    @Override
    public String toString() {
        return "Bond3357{" +
                "tag=" + tag + ", " +
                "position=" + position + ", " +
                "count=" + count + ", " +
                "items=" + items +
                '}';
    }

    public void update(Bond3357 newModel) {
        super.update(newModel);
        tag = newModel.tag;
    }
}
