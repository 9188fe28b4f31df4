package com.android.dazhihui.ui.screen.stock;

import java.util.HashSet;
import java.util.Set;

/** Request codes of the list replies whose rows carry the previous close as an eighth column. */
public final class PacketTypeRegistry {
    private static final PacketTypeRegistry INSTANCE = new PacketTypeRegistry();
    private final Set<Integer> codes = new HashSet<>();

    public static PacketTypeRegistry getInstance() {
        return INSTANCE;
    }

    public boolean contains(int reqCode) {
        return codes.contains(reqCode);
    }
}
