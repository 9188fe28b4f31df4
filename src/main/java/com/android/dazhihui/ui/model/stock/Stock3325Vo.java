/*
 * Requests one daily K record for a stock and, from the reply, skips the K records to read the
 * four compressed values that follow into dataArray.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

public class Stock3325Vo {
	public static final String TAG = "Stock3325Vo";

	private StockVo stockVo;
	private long [] dataArray;

	public Stock3325Vo( StockVo stockVo ){
		this.stockVo = stockVo;
	}
	
	public long [] getDataArray() {
		return dataArray;
	}

	public RequestPacket getWrapRequest(){
		RequestPacket pkg = new RequestPacket(3325);
		pkg.writeString(stockVo.getCode());
		pkg.writeByte(KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue());
		pkg.writeInt(0);
		pkg.writeShort(1);
		pkg.writeByte(0);
		pkg.writeByte(1);
		return pkg;
	}
	
	public void parse(byte[] content) {
		if( content == null )
			return;
		try{
			PacketReader pr = new PacketReader(content);
			// The first short is skipped; the second gives the record count.
			pr.readShort();
			int count = pr.readShort();
			// 跳过K线记录，只取末尾的四个值
			if( count > 0 ){
				// Each record is read and dropped: an unsigned int, a short, a volume and a long.
				for( int i = 0; i < count; i++ ){
					pr.readUnsignedInt();
					pr.readShort();
					pr.readVolume();
					pr.readLong();
				}
			}
			// The array is reused and exceptions are swallowed, so a read that fails partway
			// leaves earlier values in the later slots.
			if(dataArray == null)
				dataArray = new long[4];

			dataArray[0] = pr.readCompressedLong();
			dataArray[1] = pr.readCompressedLong();
			dataArray[2] = pr.readCompressedLong();
			dataArray[3] = pr.readCompressedLong();

		}catch (Exception e) {
		}
	}
}
