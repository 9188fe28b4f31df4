package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * A CDR/GDR and its base stock (3216): names, codes, prices and changes of both, the conversion
 * ratio, the shares and the premium. Record: CDR code, name; base code, name; decimals of CDR and
 * base (bytes); CDR and base latest price, CDR and base change (ints, hundredths of a percent);
 * CDR and ADR ratio (ints); float shares (long); converted price, premium (ints, CDR decimals),
 * premium rate (int, hundredths of a percent); conversion text.
 */
public class Stock3216Vo {

    public String codeCDR, nameCDR, codeBase, nameBase;
    public int denCDR, denBase, zxCDR, zxBase, zdfCDR, zdfBase, zlCDR, zlADR;
    public long ltfeCDR;
    private int zsj, yj, yjl;
    private String zhuanhuan;

    public void decode(PacketReader reader) {
        codeCDR = reader.readString();
        nameCDR = reader.readString();
        codeBase = reader.readString();
        nameBase = reader.readString();
        denCDR = reader.readByte();
        denBase = reader.readByte();
        zxCDR = reader.readInt();
        zxBase = reader.readInt();
        zdfCDR = reader.readInt();
        zdfBase = reader.readInt();
        zlCDR = reader.readInt();
        zlADR = reader.readInt();
        ltfeCDR = reader.readLong();
        zsj = reader.readInt();
        yj = reader.readInt();
        yjl = reader.readInt();
        zhuanhuan = reader.readString();
    }

    public String getZxCDR() {
        return PriceFormat.formatPrice(zxCDR, denCDR);
    }

    public String getZxBase() {
        return PriceFormat.formatPrice(zxBase, denBase);
    }

    /** The base price converted into the CDR's terms. */
    public String getzsj() {
        return PriceFormat.formatPrice(zsj, denCDR);
    }

    public String getyj() {
        return yj == 0 ? "--" : PriceFormat.formatDecimal(yj, denCDR);
    }

    public String getyjl() {
        return yj == 0 ? "--" : PriceFormat.formatDecimal(yjl / 100.0, 2) + "%";
    }

    public String getZhuanhuan() {
        return zhuanhuan == null || zhuanhuan.isEmpty() ? "--" : zhuanhuan;
    }
}
