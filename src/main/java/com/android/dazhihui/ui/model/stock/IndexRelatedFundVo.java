package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.util.RelatedFundParser;

public class IndexRelatedFundVo {
    public Data data;
    public int err;

    public static class Data {
        public String fundBottomUrl;
        public Result result;

        public Data(Result result2, String fundBottomUrl2) {
            this.result = result2;
            this.fundBottomUrl = fundBottomUrl2;
        }
    }

    public static class Result {
        public String fundCode;
        public String fundName;
        public String link;
        public String ratioLabel;
        public String stageIncr;
        public String valIncr;

        public Result(String fundCode2, String fundName2, String ratioLabel2, String stageIncr2, String link2, String valIncr2) {
            this.fundCode = fundCode2;
            this.fundName = fundName2;
            this.ratioLabel = ratioLabel2;
            this.stageIncr = stageIncr2;
            this.link = link2;
            this.valIncr = valIncr2;
        }
    }

    public String getDurationText() {
        return this.data.result.ratioLabel;
    }

    public String getEstimateRate() {
        return RelatedFundParser.formatPercentChange(this.data.result.valIncr);
    }

    public String getFundName() {
        return this.data.result.fundName;
    }

    public String getRate() {
        return RelatedFundParser.formatPercentChange(this.data.result.stageIncr);
    }

    /**
     * Needs only data, not a valid result, so it can return a link even when isValid is false.
     */
    public String getBottomLink() {
        if (this.data != null) {
            return this.data.fundBottomUrl;
        }
        return null;
    }

    public String getLink() {
        if (isValid()) {
            return this.data.result.link;
        }
        return null;
    }

    /**
     * Requires err to be 0 and a non-empty fund code, name, ratio label and stage increase. Link
     * and valIncr are not required, which is why showEstimateRate checks valIncr separately.
     */
    public boolean isValid() {
        Result result;
        return this.err == 0 && this.data != null && (result = this.data.result) != null && !TextUtils.isEmpty(result.fundCode) && !TextUtils.isEmpty(this.data.result.fundName) && !TextUtils.isEmpty(this.data.result.ratioLabel) && !TextUtils.isEmpty(this.data.result.stageIncr);
    }

    public boolean showEstimateRate() {
        return isValid() && !TextUtils.isEmpty(this.data.result.valIncr);
    }
}
