/*
 * Creates and caches one KParamModel2 per model code, building the matching subclass the first
 * time a code is requested. Each subclass passes its code and a number to the KParamModel2
 * constructor and assigns a default indicator to slots 0 through 3. Some subclasses also narrow
 * isParamAvailable or report isEnabled as false. getModelForStock chooses between the default
 * model and the UnSupportDdx model using KChartUtil.
 */
package app.kchart.param;

import android.util.SparseArray;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;

import app.util.KChartUtil;

import java.util.HashMap;
import java.util.Map;

public class ParamModelFactory {
    /**
     * Plain static HashMap shared by all callers. Once created, a model is returned again for the
     * same code for the rest of the process.
     */
    public static final Map<String, KParamModel2> models = new HashMap<>();

    /**
     * Any code not in the switch builds a DefaultStockParamModel and caches it under that code. An
     * unknown "x" and the default code therefore hold separate default instances. A null code
     * throws NullPointerException at the string switch.
     */
    public static KParamModel2 getModel(String code) {
        KParamModel2 model = models.get(code);

        if (model == null) {
            switch (code) {
                case HkIndexParamModel.HK_INDEX_MODEL_CODE:
                    model = new HkIndexParamModel();
                    break;

                case NoDdeParamModel.NO_DDE_PARAM_CODE:
                    model = new NoDdeParamModel();
                    break;

                case SelfIndexParamModel.SELF_INDEX_PARAM_CODE:
                    model = new SelfIndexParamModel();
                    break;

                case UnSupportDdxParamModel.UN_SUPPORT_DDX_CODE:
                    model = new UnSupportDdxParamModel();
                    break;

                case DefaultStockParamModel.DEFAULT_STOCK_PARAM_MODEL_CODE:

                default:
                    model = new DefaultStockParamModel();
                    break;
            }

            models.put(code, model);
        }

        return model;
    }

    /**
     * A null stock, or one KChartUtil does not report as unsupported, gets the default model; a
     * stock KChartUtil reports as unsupported gets the UnSupportDdx model.
     */
    public static KParamModel2 getModelForStock(StockVo stockVo) {
        String model = DefaultStockParamModel.DEFAULT_STOCK_PARAM_MODEL_CODE;
        if (stockVo != null && KChartUtil.isUnsupportedStock(stockVo)) {
            model = UnSupportDdxParamModel.UN_SUPPORT_DDX_CODE;
        }

        return getModel(model);
    }

    public static class DefaultStockParamModel extends KParamModel2 {
        public static final String DEFAULT_STOCK_PARAM_MODEL_CODE = "DefaultStockParamModel";

        public DefaultStockParamModel() {
            super(DEFAULT_STOCK_PARAM_MODEL_CODE, 3);
        }

        /**
         * Slot 2 defaults to DDX here. UnSupportDdxParamModel is identical except that it uses KDJ
         * for slot 2.
         */
        @Override
        public void onInit() {
            defaultParams.put(0, KParam.VOL);
            defaultParams.put(1, KParam.MACD);
            defaultParams.put(2, KParam.DDX);
            defaultParams.put(3, KParam.VOL);
        }
    }

    public static class UnSupportDdxParamModel extends KParamModel2 {
        public static final String UN_SUPPORT_DDX_CODE = "UnSupportDDXParamModel";

        public UnSupportDdxParamModel() {
            super(UN_SUPPORT_DDX_CODE, 3);
        }

        /**
         * Replaces DDX with KDJ in slot 2 for stocks that KChartUtil reports as unsupported.
         */
        @Override
        public void onInit() {
            defaultParams.put(0, KParam.VOL);
            defaultParams.put(1, KParam.MACD);
            defaultParams.put(2, KParam.KDJ);
            defaultParams.put(3, KParam.VOL);
        }
    }

    public static class NoDdeParamModel extends KParamModel2 {
        public static final String NO_DDE_PARAM_CODE = "NoDDEParamModel";

        public NoDdeParamModel() {
            super(NO_DDE_PARAM_CODE, 2);
        }

        @Override
        public boolean isParamAvailable(StockVo stockVo, KParam param) {
            return super.isParamAvailable(stockVo, param);
        }

        /**
         * Slots 2 and 3 default to KDJ and RSI instead of ending with a second VOL.
         */
        @Override
        public void onInit() {
            defaultParams.put(0, KParam.VOL);
            defaultParams.put(1, KParam.MACD);
            defaultParams.put(2, KParam.KDJ);
            defaultParams.put(3, KParam.RSI);
        }

        /**
         * Reports the model as disabled, whatever parameters it holds.
         */
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    public static class SelfIndexParamModel extends KParamModel2 {
        public static final String SELF_INDEX_PARAM_CODE = "SelfIndexParamModel";

        /**
         * Unlike the other models, this one fills its defaults in the constructor rather than in
         * onInit, and uses VOL for all four slots.
         */
        public SelfIndexParamModel() {
            super(SELF_INDEX_PARAM_CODE, 1);
            SparseArray<KParam> defaultParams = this.defaultParams;
            defaultParams.put(0, KParam.VOL);
            defaultParams.put(1, KParam.VOL);
            defaultParams.put(2, KParam.VOL);
            defaultParams.put(3, KParam.VOL);
        }

        /**
         * With no stock, every parameter is allowed. Otherwise a second-index parameter is allowed
         * only if it is VOL or CJE, no third-index parameter is allowed, and every other type is
         * allowed.
         */
        @Override
        public boolean isParamAvailable(StockVo stockVo, KParam param) {
            if (stockVo == null) {
                return true;
            }

            KParamType type = param.type;
            if (type == KParamType.SECOND_INDEX) {
                return param == KParam.VOL || param == KParam.CJE;
            } else if (type == KParamType.THIRD_INDEX) {
                return false;
            }

            return true;
        }
    }

    public static class HkIndexParamModel extends KParamModel2 {
        public static final String HK_INDEX_MODEL_CODE = "HKIndexImpl";

        public HkIndexParamModel() {
            super(HK_INDEX_MODEL_CODE, 2);
        }

        /**
         * VOL is never offered for this model, which is why its slot 0 default is CJE rather than
         * VOL. Other parameters fall back to the base rule.
         */
        @Override
        public boolean isParamAvailable(StockVo stockVo, KParam param) {
            if (param == KParam.VOL) {
                return false;

            }
            return super.isParamAvailable(stockVo, param);
        }

        @Override
        public void onInit() {
            defaultParams.put(0, KParam.CJE);
            defaultParams.put(1, KParam.MACD);
            defaultParams.put(2, KParam.KDJ);
            defaultParams.put(3, KParam.RSI);
        }

        /**
         * Reports the model as disabled, like NoDdeParamModel.
         */
        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
