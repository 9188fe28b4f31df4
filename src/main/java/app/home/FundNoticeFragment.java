/*
 * Shows a fund's notice as one padded text view: the 2315 answer is read as a single string, and a
 * null or empty one shows 暂无公告 instead.
 */
package app.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

import app.net.packet.PacketReader;

/** 公告 tab of a fund: the notice text of 2315. */
public class FundNoticeFragment extends FundPageFragment {

    @Override
    protected int[] requestTypes() {
        return new int[]{2315};
    }

    @Override
    protected void onData(int type, PacketReader reader, LinearLayout section) {
        String text = reader.readString();
        TextView view = new TextView(getContext());
        // 12 dp of padding converted to pixels by screen density, e.g. density 2.0 gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(mLookFace == LookFace.WHITE ? 0xFF333333 : 0xFFDDDDDD);
        view.setText(text == null || text.length() == 0 ? "暂无公告" : text);
        section.addView(view);
    }
}
