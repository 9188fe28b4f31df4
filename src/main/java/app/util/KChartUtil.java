/*
 * Helper routines for the K-line chart. They build the 3371 request packet and answer whether an
 * indicator parameter is selected, is offered for a chart period, or has enough data on a StockVo.
 * They also format parameter lists and integer dates for display. Selection checks read the
 * KParamModel singleton, period checks compare KLinePeriod constants, and data checks compare each
 * indicator array's length with the K-line array's length. formatDateByPeriod and formatDateDash
 * share DATE_FORMAT and re-apply the input pattern on every call, because each call leaves the
 * formatter on its output pattern.
 */
package app.util;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Functions;

import app.kchart.param.KParamModel;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KChartUtil {
    /**
     * Shared by formatDateByPeriod and formatDateDash, which switch its pattern with applyPattern;
     * its current pattern is whatever the last call set.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

    public static RequestPacket create3371Request(Api3371Param param) {
        String message = "KChartUtil create3371Wrap param= " + param;
        // The body is written in a fixed order: code string, end date int, the constant 150 as a
        // short, then the ex-right byte. Reordering these writes changes the bytes sent.
        RequestPacket request = new RequestPacket(3371);
        request.writeString(param.code);
        request.writeInt(param.endDate);
        request.writeShort(150);
        request.writeByte(param.exRight);
        return request;
    }

    public static boolean isBsParamSelected() {
        // Checks the main parameter, not the sub-chart list. This matters because isParamSelected
        // always answers false for BS.
        return KParamModel.getInstance().getMainParam() == KParam.BS;
    }

    public static boolean isParamSelected(KParam param) {

        List<KParam> paramList = KParamModel.getInstance().getCurrentParams();
        return isParamSelectedInList(paramList, param);
    }

    public static boolean isParamAvailable(KChartMiddleLayout.KLinePeriod kPeriod, KParam param) {
        // Only THIRD_INDEX parameters can be available. Within them, DDX, DDY, DDZ and SUPL are
        // offered on day through year periods, while the nine below are offered on the day period
        // alone. For example, DDX on PERIOD_WEEK gives true and ZLMC on PERIOD_WEEK gives false.
        if (param.type != KParamType.THIRD_INDEX) {
            return false;
        }
        switch (param) {
            case DDX:
            case DDY:
            case DDZ:
            case SUPL:
                return isDailyOrLongerPeriod(kPeriod);
            case QCXF:
            case XSDF:
            case JJVOL:
            case ZLMC:
            case DZJYJD:
            case ZLJME:
            case ZLLC:
            case BS:
            case QXZD:
                return kPeriod == KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
            default:
                return false;
        }
    }

    public static boolean isDailyOrLongerPeriod(KChartMiddleLayout.KLinePeriod kPeriod) {
        // A null period counts as not daily, and minute periods or any period not listed fall to
        // the default false.
        if (kPeriod == null) {
            return false;
        }
        switch (kPeriod) {
            case PERIOD_DAY:
            case PERIOD_WEEK:
            case PERIOD_MONTH:
            case PERIOD_QUARTER:
            case PERIOD_YEAR_HALF:
            case PERIOD_YEAR:
                return true;
            default:
                return false;
        }
    }

    private static boolean isParamSelectedInList(List<KParam> selectParams, KParam param) {


        // Most parameters need an exact match in the list. ZLJME and ZLLC are treated as one pair,
        // so selecting either reports both as selected. Any parameter not listed, BS included, is
        // never reported selected.
        switch (param) {
            case DDX:
            case DDY:
            case DDZ:
            case SUPL:
            case QCXF:
            case XSDF:
            case JJVOL:
            case ZLMC:
            case DZJYJD:
                return selectParams.contains(param);
            case ZLJME:
            case ZLLC:
                return selectParams.contains(KParam.ZLJME) || selectParams.contains(KParam.ZLLC);
            default:
                return false;
        }
    }

    public static boolean hasIndicatorData(KParam param, StockVo stockVo) {

        // Only DDX, DDY, DDZ and SUPL can give true. Data counts as present when the indicator
        // array is non-null and has at least as many rows as getKData. For example, 120 K-line
        // rows and 100 DDX rows give false.
        if (stockVo == null) {
            return false;
        }

        if (param == KParam.DDX) {
            int[][] ddxData = stockVo.getKDDX();
            int[][] klineData = stockVo.getKData();
            if (ddxData == null || ddxData.length < klineData.length) {
                return false;
            }
        } else if (param == KParam.DDY) {
            int[][] ddyData = stockVo.getKDDY();
            int[][] klineData = stockVo.getKData();
            if (ddyData == null || ddyData.length < klineData.length) {
                return false;
            }
        } else if (param == KParam.DDZ) {
            int[][] ddzData = stockVo.getKDDZ();
            int[][] klineData = stockVo.getKData();
            if (ddzData == null || ddzData.length < klineData.length) {
                return false;
            }
        } else if (param == KParam.SUPL) {
            int[][] suplData = stockVo.getKSupl();
            int[][] klineData = stockVo.getKData();
            if (suplData == null || suplData.length < klineData.length) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public static boolean isUnsupportedStock(StockVo stockVo) {
        // A null stock counts as unsupported. Otherwise the market id is derived from the code,
        // and the stock is excluded if either the type/market pair or the type alone is rejected.
        if ( stockVo == null){
            return true;
        }
        int marketId = Functions.getMarketIdByCode(stockVo.getCode());
        int type = stockVo.getType();

        return StockPredicates.isExcludedTypeMarket(type, marketId) || StockPredicates.isExcludedType(type);
    }

    public static String getParamSummary(KParam param) {
        // Twelve parameters have configured values, and any other parameter leaves params null and
        // yields an empty string.
        int[] params = null;
        if (KParam.VOL == param) {
            params = KChartParamManager.getInstance().getVolParams();
        } else if (KParam.CCI == param) {
            params = KChartParamManager.getInstance().getCciParams();
        } else if (KParam.RSI == param) {
            params = KChartParamManager.getInstance().getRsiParams();
        } else if (KParam.BIAS == param) {
            params = KChartParamManager.getInstance().getBiasParams();
        } else if (KParam.BBI == param) {
            params = KChartParamManager.getInstance().getBbiParams();
        } else if (KParam.MA == param) {
            params = KChartParamManager.getInstance().getMaParams();
        } else if (KParam.WR == param) {
            params = KChartParamManager.getInstance().getWrParams();
        } else if (KParam.BOLL == param) {
            params = KChartParamManager.getInstance().getBollParams();
        } else if (KParam.KDJ == param) {
            params = KChartParamManager.getInstance().getKdjParams();
        } else if (KParam.MACD == param) {
            params = KChartParamManager.getInstance().getMacdParams();
        } else if (KParam.DMA == param) {
            params = KChartParamManager.getInstance().getDmaParams();
        } else if (KParam.CJE == param) {
            params = KChartParamManager.getInstance().getCjeParams();
        }

        StringBuilder paramValues = new StringBuilder();
        if (params != null) {
            paramValues.append("(");
            for (int data : params) {
                // The builder holds only "(" before the first value, so length 1 means no comma is
                // due yet. For example, {5,10,20} gives "(5,10,20)", and an empty array gives
                // "()".
                if (paramValues.length() != 1) {
                    paramValues.append(",");
                }
                paramValues.append(data);
            }
            paramValues.append(")");
        }

        return paramValues.toString();
    }

    public static int getExRightsType() {

        // Maps StockVo.getExRights: 1 becomes 1, 0 becomes 2, and any other value becomes 0. Every
        // branch overwrites the initial 2.
        int type = 2;
        int exRights = StockVo.getExRights();
        if (exRights != 1) {
            if (exRights == 0) {
                type = 2;
            } else {
                type = 0;
            }
        } else {
            type = 1;
        }
        return type;
    }

    public static String formatDate(int time) {
        String value = "";
        try {
            // Uses a fresh formatter rather than DATE_FORMAT. The int's decimal digits are parsed
            // as yyyyMMdd and rewritten as yyyy/MM/dd.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            Date date = df.parse(String.valueOf(time));
            df.applyPattern("yyyy/MM/dd");
            value = df.format(date);
        } catch (ParseException e) {
        }
        // Stays empty when parsing fails.
        return value;
    }

    public static String formatDateByPeriod(int time, KChartContainer kChartLayout) {
        String date = "";
        // Periods whose value is below the day period's are intraday, so time is rendered as a
        // minute time instead of a date.
        if (kChartLayout.getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
            date = Functions.formatMinuteTime(time);
        } else {
            try {
                SimpleDateFormat df = DATE_FORMAT;
                // Re-applied because an earlier call may have left the shared formatter on an
                // output pattern, which would make this parse fail or misread the digits.
                df.applyPattern("yyyyMMdd");
                Date day = df.parse(String.valueOf(time));
                if (day != null) {
                    df.applyPattern("yyyy/MM/dd");
                    date = df.format(day);
                }
            } catch (Exception e) {
            }
        }

        return date;
    }

    public static String formatDateDash(int time) {
        String date = "";
        try {
            SimpleDateFormat df = DATE_FORMAT;
            // Same input handling as the daily branch of formatDateByPeriod, but the output uses
            // dashes (yyyy-MM-dd).
            df.applyPattern("yyyyMMdd");
            Date day = df.parse(String.valueOf(time));
            if (day != null) {
                df.applyPattern("yyyy-MM-dd");
                date = df.format(day);
            }
        } catch (Exception e) {
        }

        return date;
    }
}
