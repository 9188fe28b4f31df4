/*
 * Reads a 3375 response with Bond3354.parse and wraps the result. The constructor copies the
 * parsed fields and records whether any quote item has declareType 0. add lets later pages be
 * appended into the same item list.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

public class Bond3375 extends Bond3354 {

    public final boolean containOverall;

    public Bond3375(Bond3354 bond) {
        this.decimal = bond.decimal;
        this.property = bond.property;
        this.count = bond.count;
        this.dealType = bond.dealType;
        // The list is shared by reference with the source Bond3354, so add also changes that
        // object's items.
        this.items = bond.items;
        if (items != null) {
            for (BondQuoteItem item : items) {
                if (item.declareType == 0) {
                    // Every path through the constructor assigns the final field exactly once. The
                    // early return stops at the first item with declareType 0.
                    containOverall = true;
                    return;
                }
            }
            containOverall = false;
        } else containOverall = false;
    }

    public static Bond3375 parse3375(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3375);
        if (reader == null) return null;
        return new Bond3375(Bond3354.parse(reader));
    }

    public void add(Bond3375 bond3375) {
        // A page is merged only when it has a positive count and a non-empty list. containOverall
        // is not recomputed for the added items, and this.items must be non-null at that point.
        if (bond3375.count > 0 && bond3375.items != null && bond3375.items.size() > 0) {
            items.addAll(bond3375.items);
            count += bond3375.count;
        }
    }

    @Override
    public String toString() {
        return "Bond3354{" +
                "decimal=" + decimal +
                ", property=" + (int) property +
                ", count=" + count +
                ", dealType=" + (int) dealType +
                ", items=" + items +
                '}';
    }
}
