package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;

public class JsonWarnVo {
    public static class AddWarnVo {
        public String SC;
        public int VA = 0;
        /**
         * The float fields start at -1.0f and VA at 0, so any field left unset still appears in
         * toStringNew, as -1.0 or 0.
         */
        public float PG = -1.0f;
        public float PS = -1.0f;
        public float Inc = -1.0f;
        public float Dec = -1.0f;
        public float Exc = -1.0f;
        public float HS = -1.0f;
        public float FS = -1.0f;

        @Override
        public String toString() {
            return "AddWarnVo{SC='" + this.SC + "', VA='" + this.VA + "', PG='" + this.PG + "', PS='" + this.PS + "', Inc='" + this.Inc + "', Dec='" + this.Dec + "', Exc='" + this.Exc + "', HS='" + this.HS + "', FS='" + this.FS + "'}";
        }

        /**
         * Builds a JSON object by string concatenation, with SC quoted and numbers written in
         * Java's default format; for example, PG of 1.5f gives 1.5. Exc comes last with no
         * trailing comma, so the key order differs from toString.
         */
        public String toStringNew() {
            return "{\n    \"SC\":\"" + this.SC + "\",    \n    \"VA\": " + this.VA + ",             \n    \"PG\": " + this.PG + ",           \n    \"PS\": " + this.PS + ",           \n    \"Inc\": " + this.Inc + ",            \n    \"Dec\": " + this.Dec + ",            \n    \"HS\": " + this.HS + ",             \n    \"FS\": " + this.FS + ",             \n    \"Exc\": " + this.Exc + "            \n}";
        }
    }

    public static class CurrentWarnResponse {
        public ArrayList<CurrentWarnVo> StkLists;
    }

    public static class CurrentWarnVo {
        public float Dec;
        public float Exc;
        public float FS;
        public float HS;
        public float Inc;
        public float PG;
        public float PS;
        public int Pre;
        public String SC;
        public String SN;
        public int VA;

        @Override
        public String toString() {
            return "CurrentWarnVo{SC='" + this.SC + "', SN='" + this.SN + "', VA='" + this.VA + "', Pre='" + this.Pre + "', PG=" + this.PG + ", PS='" + this.PS + "', Inc='" + this.Inc + "', Dec='" + this.Dec + "', Exc='" + this.Exc + "', HS='" + this.HS + "', FS='" + this.FS + "'}";
        }
    }
}
