/*
 * Holds one saved indicator entry: a display name plus a bit set of flags, serialised under the
 * short JSON keys "n" and "s". Names go through a two-way table: toJson writes getCode's short
 * lower-case code, and fromJson reads it back through setName, which restores the display name.
 * parseList and toJsonArray apply this to whole lists. equals and hashCode use both name and
 * flags, which decides how ParamSortAdapter de-duplicates and finds items.
 */
package app.kchart.param;

import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamItem {
    @SerializedName("n")
    public String paramName;

    /**
     * 标志位, 多个标志位使用同一个状态
     */
    @SerializedName("s")
    public int flags;

    public ParamItem() {

    }

    /**
     * Flag one is set only for SECOND_INDEX or THIRD_INDEX parameters. Every other type keeps
     * flags at 0.
     */
    public ParamItem(KParam kParam) {
        this.paramName = kParam.name;
        if (kParam.type == KParamType.SECOND_INDEX
                || kParam.type == KParamType.THIRD_INDEX) {
            this.setFlagOne(true);
        }
    }

    /**
     * Flag one takes the given value regardless of the parameter type. No other bit is set on a
     * new item.
     */
    public ParamItem(KParam kParam, boolean initSecondMainIndex) {
        this.paramName = kParam.name;
        this.setFlagOne(initSecondMainIndex);
    }

    public ParamItem(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Each element is read through fromJson. Entries whose name KParam.getKParam does not know are
     * dropped, so the result can be shorter than the array. Malformed JSON, or an element that is
     * not an object, returns null instead of a partial list.
     */
    public static List<ParamItem> parseList(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            int length = jsonArray.length();
            List<ParamItem> itemList = new ArrayList<>(length);

            for (int i = 0; i < length; i++) {
                ParamItem item = new ParamItem().fromJson(jsonArray.getJSONObject(i));
                if (KParam.getKParam(item.paramName) != null) {
                    itemList.add(item);
                }
            }

            return itemList;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null list gives "[]". If an item fails to serialise, the loop stops and the items written
     * so far are returned.
     */
    public static String toJsonArray(List<ParamItem> list) {
        JSONArray result = new JSONArray();

        if (list != null) {
            try {
                for (ParamItem item : list) {
                    result.put(item.toJson());
                }
            } catch (JSONException ignored) {
            }
        }

        return result.toString();
    }

    /**
     * The "n" value passes through setName, so a short code such as "cje" becomes its display
     * name. A missing "s" reads as 0 flags.
     */
    public final ParamItem fromJson(JSONObject json) {
        this.setName(json.optString("n"));
        this.flags = json.optInt("s");
        return this;
    }

    /**
     * Inverse of setName. Names in the table return their fixed code, and any other name is
     * lower-cased, e.g. "MACD" gives "macd", which setName upper-cases back to "MACD". A null name
     * gives an empty code.
     */
    public String getCode() {
        if (this.paramName != null) {
            switch (this.paramName) {
                case "竞价VOL":
                    return "jhjjcje";

                case "成交额":
                    return "cje";

                case "无指标":
                    return "wzb";

                case "抢筹先锋":
                    return "qcxf";

                case "蓄势待发":
                    return "xsdf";

                case "情绪转点":
                    return "qxzd";

                case "大资金研究度":
                    return "dzjyjd";

                case "主力脉冲":
                    return "zlmc";

                case "主力净买额":
                    return "zljme";

                case "主力离场":
                    return "zllc";

                default:
                    break;
            }

            return this.paramName.toLowerCase();

        } else {
            return "";
        }
    }

    /**
     * Flag two is bit value 2. For example, flags 3 has both flags, and flags 2 has only this one.
     */
    public boolean hasFlagTwo() {
        return (this.flags & 2) > 0;
    }

    /**
     * Flag one is bit value 1, independent of flag two.
     */
    public boolean hasFlagOne() {
        return (this.flags & 1) > 0;
    }

    /**
     * Two items with the same name but different flags are unequal. ParamSortAdapter's
     * LinkedHashSet and indexOf depend on this comparison.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || ParamItem.class != object.getClass()) return false;
        ParamItem paramItem = (ParamItem) object;
        return flags == paramItem.flags && Objects.equals(this.paramName, paramItem.paramName);
    }

    /**
     * Only bit 2 is changed, so flag one is preserved.
     */
    public void setFlagTwo(boolean flag) {
        if (flag) {
            this.flags |= 2;
        } else {
            this.flags &= ~2;
        }
    }

    /**
     * Only bit 1 is changed, so flag two is preserved.
     */
    public void setFlagOne(boolean flag) {
        if (flag) {
            this.flags |= 1;
        } else {
            this.flags &= ~1;
        }
    }

    /**
     * A null code leaves the current name unchanged. The name "蓄势待发" is accepted both as its code
     * and as its display name. Any code not in the table is upper-cased, mirroring getCode's
     * lower-casing.
     */
    public void setName(String code) {
        if (code != null) {
            switch (code) {
                case "wzb":
                    this.paramName = "无指标";
                    return;

                case "cje":
                    this.paramName = "成交额";
                    return;

                case "xsdf":
                case "蓄势待发":
                    this.paramName = "蓄势待发";
                    return;

                case "qxzd":
                    this.paramName = "情绪转点";
                    return;

                case "zljme":
                    this.paramName = "主力净买额";
                    return;

                case "zlmc":
                    this.paramName = "主力脉冲";
                    return;

                case "zllc":
                    this.paramName = "主力离场";
                    return;

                case "qcxf":
                    this.paramName = "抢筹先锋";
                    return;

                case "dzjyjd":
                    this.paramName = "大资金研究度";
                    return;

                case "jhjjcje":
                    this.paramName = "竞价VOL";
                    return;

                default:
                    break;
            }

            this.paramName = code.toUpperCase();
        }
    }

    /**
     * Hashes the same two fields that equals compares, so equal items land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.paramName, this.flags);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("n", this.getCode());
        json.put("s", this.flags);
        return json;
    }

    /**
     * Copies every flag bit and leaves the name alone. ParamSortAdapter uses this to write toggled
     * flags back into the saved list, matching entries by name.
     */
    public void copyFlagsFrom(ParamItem another) {
        this.flags = another.flags;
    }
}
