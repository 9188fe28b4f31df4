/*
 * Sends a type-3435 request carrying the code of the wrapped StockVo, and decodes the reply into a
 * new code and a tip string. decode reads a string and then an int that must parse as yyyyMMdd; it
 * turns that date into a Chinese-formatted date followed by a fixed notice. Any read or parse
 * failure makes decode return false.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.NioRequest;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.text.SimpleDateFormat;

public class Stock3435Vo {
    private String code;
    private String tips;
    private StockVo stockVo;

    public Stock3435Vo(StockVo aStockVo){
        stockVo = aStockVo;
    }

    public void clear() {
        tips = null;
        code = null;
    }

    /**
     * clear runs first, so a failed decode leaves tips and code null instead of stale. The code
     * field is set only after the tip has been formatted.
     */
    public boolean decode(byte[] body) {
        boolean result = true;
        PacketReader reader = new PacketReader(body);
        try {
            clear();
            String code = reader.readString();
            int timestamp = reader.readInt();
            tips = new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyyMMdd").parse(String.valueOf(timestamp))) + "起，当前股票启用920开头代码，点击前往>";
            this.code = code;
        } catch (Exception e) {
            result = false;
        }
        reader.close();
        return result;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reads stockVo's code each time it is called. stockVo comes only from the constructor and
     * must not be null.
     */
    public NioRequest getRequest(){
        NioRequest request = new NioRequest();
        RequestPacket p = new RequestPacket(3435);
        p.writeString(stockVo.getCode());
        request.addPacket(p);
        return request;
    }

    public String getTips() {
        return tips;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
