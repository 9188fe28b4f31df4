/*
 * Builds the filter option list from a 3361 response. A long bitmask, type, says which of eight
 * groups follow in the packet; bits 0 to 7 are checked in a fixed order that must match the order
 * of the data, because the reader is sequential. Each group present starts with a short count and
 * then that many pairs of a code and a string. Every present group adds two entries to
 * bondFilterItems: a header item (first argument 0) with the group's label, then an item (first
 * argument 1) with an empty label that holds the group's options. The list therefore alternates
 * header and body.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券基本信息列表过滤.
 */
public class Bond3361 {

    private static final String TAG = "Bond3361==>";

    /**
     * Mask for the lowest bit; each check shifts type right by the group's index before masking.
     */
    private static final int BIT = 1;

    public long type;

    public List<BondFilterItem> bondFilterItems = new ArrayList<>();

    public static Bond3361 parse3361(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3361);
        if (reader == null) return null;
        Bond3361 bond = new Bond3361();
        bond.type = reader.readLong();
        // Bit 0 selects the group labelled 行业. For example, type 0b101 reads groups 0 and 2 and
        // leaves four entries in bondFilterItems; type 0 reads nothing and leaves the list empty.
        if ((bond.type & BIT) != 0L) {
            int short1 = (short) reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "行业");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                // Java evaluates arguments left to right, so the code is read before the string,
                // as the packet lays them out. The trailing 0 is this group's index, matching the
                // bit that was tested.
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readShort(), reader.readString(), 1, 0);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 1 selects the group labelled 地区. Its codes are also read as shorts, and option items
        // carry group index 1.
        if ((bond.type >> 1 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "地区");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readShort(), reader.readString(), 1, 1);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        if ((bond.type >> 2 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "企业性质");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                // From group 2 (企业性质) on, each code is read as a single byte rather than a short.
                // Changing the width would shift every later read in the packet.
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 2);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 3 selects the group labelled 债券类型; option codes are bytes and items carry group
        // index 3.
        if ((bond.type >> 3 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "债券类型");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 3);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 4 selects the group labelled 剩余期限, with byte codes and group index 4.
        if ((bond.type >> 4 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "剩余期限");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 4);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 5 selects the group labelled 主体评级, with byte codes and group index 5.
        if ((bond.type >> 5 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "主体评级");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 5);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 6 selects the group labelled 债项评级, with byte codes and group index 6.
        if ((bond.type >> 6 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "债项评级");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 6);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        // Bit 7, the last group checked, selects the group labelled 城投 with group index 7. Any
        // higher bits in type are ignored.
        if ((bond.type >> 7 & BIT) != 0L) {
            int short1 = reader.readShort();
            BondFilterItem bondFilterItem = new BondFilterItem(0, "城投");
            BondFilterItem bondFilterItem1 = new BondFilterItem(1, "");
            final List<BondFilterItem> itemList = new ArrayList<>();
            for (int i = 0; i < short1; i++) {
                BondFilterItem bondFilterItem2 = new BondFilterItem(reader.readByte(), reader.readString(), 1, 7);
                itemList.add(bondFilterItem2);
            }
            bondFilterItem1.setItemList(itemList);
            bond.bondFilterItems.add(bondFilterItem);
            bond.bondFilterItems.add(bondFilterItem1);
        }

        return bond;
    }

}
