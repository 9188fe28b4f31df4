/*
 * Draws one stock's name and a price line scaled between the line's own lowest and highest value,
 * and loads that line over the network. setStock and setPeriod record what to show and clear the
 * current line when it changes. resume then sends a 2942 or 2944 request and keeps it in request.
 * handleResponse parses a reply only if it answers that same request, stores the prices in values
 * and posts a redraw, and onDraw plots them. Clearing request is what makes late replies to an
 * earlier stock or period drop out.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.screen.LookFace;

import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;

/**
 * One stock of the self list's "more" grid: its name and a line of its minute prices (2942) or of
 * the closes of its day/week/month bars (2944), red when the line ends above its start.
 */
public class OptionStockMinuteWidget extends View implements ResponseListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;
    private String name;
    private boolean minute = true;
    private int period = 7;
    private int textColor = 0xFF333333;
    /**
     * Line values in the server's units, one per point; null until a reply arrives and again after
     * refreshData.
     */
    private int[] values;
    /**
     * The request whose reply is awaited; handleResponse compares by identity, so a reply to any
     * older request is ignored.
     */
    private NioRequest request;

    public OptionStockMinuteWidget(Context context) {
        this(context, null);
    }

    public OptionStockMinuteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDisplayMetrics().density * 13);
    }

    public void setStock(String code, String name, int type) {
        // Compares before the field is overwritten, so only a different code clears the line; the
        // new request is sent by the next resume, not here.
        if (!code.equals(this.code)) {
            refreshData();
        }
        this.code = code;
        this.name = name;
        invalidate();
    }

    public void setTheme(LookFace theme) {
        textColor = theme == LookFace.BLACK ? 0xFFFFFFFF : 0xFF333333;
        invalidate();
    }

    /** Minute line when isMinute, else the bars of the K-line period (KLinePeriod value). */
    public void setPeriod(boolean isMinute, int period, boolean singleColumn) {
        // Same rule as setStock: the line is cleared only when minute mode or period actually
        // change.
        if (isMinute != minute || period != this.period) {
            refreshData();
        }
        minute = isMinute;
        this.period = period;
    }

    /** Asks the server for the line of the current stock and period. */
    public void resume() {
        if (code == null) {
            return;
        }
        RequestPacket packet;
        if (minute) {
            packet = new RequestPacket(2942);
            packet.writeString(code);
            packet.writeShort(0);
            packet.writeByte(1);
        } else {
            packet = new RequestPacket(2944);
            packet.writeString(code);
            packet.writeByte(period);
            packet.writeInt(0);
            packet.writeShort(60);
        }
        // Stored before sending so the reply can be matched; each resume replaces it, so only the
        // latest request's reply is drawn.
        request = new NioRequest(packet);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /** Drops the shown line and any reply still due, so the next resume loads it afresh. */
    public void refreshData() {
        request = null;
        values = null;
        invalidate();
    }

    @Override
    public void handleResponse(NetRequest2 req, NetResponse response) {
        // Replies to any other request, or responses that are not a ResponsePacket, leave the view
        // unchanged.
        if (req != request || !(response instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
        PacketReader reader = new PacketReader(data.data);
        int[] line;
        // Minute reply: three bytes and a short, the point count, an int, then a session count
        // with two shorts per session; each point is four ints and the second is kept.
        if (data.type == 2942) {
            reader.readByte();
            reader.readByte();
            reader.readByte();
            reader.readShort();
            line = new int[reader.readShort()];
            reader.readInt();
            int sessions = reader.readShort();
            for (int i = 0; i < sessions * 2; i++) {
                reader.readShort();
            }
            for (int i = 0; i < line.length; i++) {
                reader.readInt();
                line[i] = reader.readInt();
                reader.readInt();
                reader.readInt();
            }
        } else if (data.type == 2944) {
            // Bar reply: a byte, the bar count, then seven ints per bar, of which the fifth is
            // kept.
            reader.readByte();
            line = new int[reader.readShort()];
            for (int i = 0; i < line.length; i++) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                line[i] = reader.readInt();
                reader.readInt();
                reader.readInt();
            }
        } else {
            // A reply of any other type keeps the previous values.
            return;
        }
        reader.close();
        // values is replaced only after the whole reply is read, and postInvalidate can be called
        // from any thread.
        values = line;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // The ascent serves as the name's baseline and as the top edge of the line area below it.
        float top = -paint.ascent();
        if (name != null) {
            canvas.drawText(name, 0, top, paint);
        }
        // At least two points are needed, because x divides by values.length - 1.
        if (values == null || values.length < 2) {
            return;
        }
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (int v : values) {
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        float h = getHeight() - top - 2, w = getWidth();
        Path path = new Path();
        for (int i = 0; i < values.length; i++) {
            float x = w * i / (values.length - 1);
            // The highest value maps to top + 1 and the lowest to top + 1 + h; with max 1100, min
            // 1000 and value 1050, y is top + 1 + h/2. A flat line is drawn at mid-height instead
            // of dividing by zero.
            float y = top + 1 + (max == min ? h / 2 : h * (max - values[i]) / (max - min));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        // Only the last point is compared with the first; an equal end counts as a rise.
        paint.setColor(values[values.length - 1] >= values[0] ? 0xFFEF3939 : 0xFF4CA927);
        canvas.drawPath(path, paint);
    }
}
