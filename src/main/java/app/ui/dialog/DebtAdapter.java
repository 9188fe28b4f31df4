/*
 * Shows a list of debt records in a RecyclerView, one row per entry with four text fields.
 * onCreateViewHolder inflates the row layout, and the holder looks up its four TextViews once.
 * onBindViewHolder then copies the serial, date, code and abbreviated name of the entry at that
 * position into them. abbreviateName shortens long names by a width budget in which digits and
 * letters count as one unit and other characters as two.
 */
package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DebtBean;

import app.util.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

public class DebtAdapter extends RecyclerView.Adapter<DebtAdapter.DebtViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no row is ever bound against it.
     */
    public List<DebtBean.HyxxBean> debts;

    public DebtAdapter(List<DebtBean.HyxxBean> debts) {
        this.debts = debts;
    }

    @Override
    public DebtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_debt, parent, false);
        return new DebtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DebtViewHolder holder, int position) {

        holder.lshView.setText(debts.get(position).getLsh());
        holder.dateView.setText(debts.get(position).getDqrq());
        holder.codeView.setText(debts.get(position).getZqdm());
        String zqmc = abbreviateName(debts.get(position).getZqmc());
        holder.nameView.setText(zqmc);
    }

    @Override
    public int getItemCount() {
        return debts != null ? debts.size() : 0;
    }

    public class DebtViewHolder extends RecyclerView.ViewHolder {

        public TextView lshView;
        public TextView dateView;
        public TextView codeView;
        public TextView nameView;

        public DebtViewHolder(View itemView) {
            super(itemView);
            lshView = (TextView) itemView.findViewById(R.id.tv_lsh);
            dateView = (TextView) itemView.findViewById(R.id.tv_dqrq);
            codeView = (TextView) itemView.findViewById(R.id.tv_zqdm);
            nameView = (TextView) itemView.findViewById(R.id.tv_zqmc);
        }
    }

    /**
     * Returns "--" for null or empty input, and names of up to four characters unchanged.
     * Otherwise it copies characters until the width passes 7 units. If that reached the last
     * character and kept at most 8, the whole name is returned; otherwise the result is its first
     * four characters plus "...". Example: 10 letters break at the 8th, 2 remain, giving the first
     * four and "...". Six CJK characters break at the 4th (8 units), giving those four plus "...".
     */
    public static String abbreviateName(String fullName) {
        if (fullName == null || fullName.equals("")) {
            return "--";
        }
        if (fullName.length() <= 4) {
            return fullName;
        }
        /*若字符带有字符或者数字，以字符或者数字为一个字符计算长度*/
        char[] chars = fullName.toCharArray();
        int len = 0;
        int lastIndex = 0;
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (StringUtils.isDigits(String.valueOf(chars[i])) || isLetters(String.valueOf(chars[i]))) {
                len += 1;
            } else {
                len += 2;
            }
            temp.append(chars[i]);
            // Counts characters not yet copied; zero means the loop reached the end of the name.
            lastIndex = chars.length - (i + 1); //最后一个字符，无需用省略号
            if (len > 7) {
                break;
            }
        }
        if (lastIndex == 0 && temp.length() <= 8) {
            return temp.toString();
        }
        return temp.substring(0, 4) + "...";
    }

    /**
     * The character class also holds a space, so a space counts as one unit in abbreviateName.
     */
    public static boolean isLetters(String str) {
        Pattern pattern = Pattern.compile("[a-z A-Z]*");
        return pattern.matcher(str).matches();
    }
}
