package base.core.app.util;

import app.util.PriceFormat;

/** 数值的显示格式; 各格式都在 PriceFormat 里 */
public class FormatUtil extends PriceFormat {
}
