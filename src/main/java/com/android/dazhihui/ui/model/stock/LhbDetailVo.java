/*
 * Holds one detail record as a tree of plain beans: the outer object has a code string and a Data
 * node, Data has values for one trade date plus lists of Tags and Reasons, and each Reasons entry
 * has buy and sale lists of BuySaleBizsUnitInfo, each with its own Tags list. Every method only
 * reads or writes one field, so unset strings and lists stay null, numbers 0 and flags false.
 * Getters return the stored list itself and setters keep the caller's list, so a list changed
 * after it is set shows up in later reads.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * code sits beside data rather than inside it, and nothing here links the two, so a caller must
 * check getData for null on its own.
 */
public class LhbDetailVo {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * next and previous are kept as plain strings and are never resolved to other Data objects
     * here.
     */
    public static class Data {

        /**
         * tradedate, tclose, pchg, turnrate and totalamount are all text, so any arithmetic or
         * sorting on them needs parsing by the reader, which must also handle null or non-numeric
         * values.
         */
        private String tradedate;
        private String tclose;
        private String pchg;
        private String turnrate;
        private String totalamount;
        private String dsymbol;
        /**
         * vs reads 0 when never set, which cannot be told apart from a real zero.
         */
        private long vs;
        /**
         * dayListed and day3Listed are independent flags; neither setter touches the other.
         */
        private boolean dayListed;
        private boolean day3Listed;
        private String next;
        private String previous;
        /**
         * These are Data.Tags, a separate class from the Tags nested in BuySaleBizsUnitInfo, even
         * though both have only an id and a name.
         */
        private List<Tags> tags;
        private List<Reasons> reasons;

        public String getTradedate() {
            return tradedate;
        }

        public String getTclose() {
            return tclose;
        }

        public String getPchg() {
            return pchg;
        }

        public String getTurnrate() {
            return turnrate;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public String getDsymbol() {
            return dsymbol;
        }

        public long getVs() {
            return vs;
        }

        public boolean isDayListed() {
            return dayListed;
        }

        public boolean isDay3Listed() {
            return day3Listed;
        }

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }

        /**
         * Returns the stored list, not a copy, or null when setTags was never called, so iterate
         * only after a null check.
         */
        public List<Tags> getTags() {
            return tags;
        }

        public List<Reasons> getReasons() {
            return reasons;
        }

        public void setTradedate(String tradedate) {
            this.tradedate = tradedate;
        }

        public void setTclose(String tclose) {
            this.tclose = tclose;
        }

        public void setPchg(String pchg) {
            this.pchg = pchg;
        }

        public void setTurnrate(String turnrate) {
            this.turnrate = turnrate;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }

        public void setDsymbol(String dsymbol) {
            this.dsymbol = dsymbol;
        }

        public void setVs(long vs) {
            this.vs = vs;
        }

        public void setDayListed(boolean dayListed) {
            this.dayListed = dayListed;
        }

        public void setDay3Listed(boolean day3Listed) {
            this.day3Listed = day3Listed;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public void setTags(List<Tags> tags) {
            this.tags = tags;
        }

        public void setReasons(List<Reasons> reasons) {
            this.reasons = reasons;
        }

        /**
         * Data.Tags is a pair of id and name strings; equals is not overridden, so two tags with
         * the same id compare unequal unless they are the same object.
         */
        public static class Tags {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The four totals are stored as given; nothing here derives them from the amounts in the
         * two unit lists.
         */
        public static class Reasons {

            private String bbTotal;
            private String sbTotal;
            private String bsTotal;
            private String ssTotal;
            /**
             * This flag belongs to one Reasons entry and is separate from Data.day3Listed; setting
             * one leaves the other unchanged.
             */
            private boolean day3Listed;
            /**
             * chgtype is an int here, while LhbSbbxVo.Data keeps a field of the same name as a
             * String, so matching the two needs a conversion.
             */
            private int chgtype;
            private String reason;
            /**
             * Buy and sale entries share the BuySaleBizsUnitInfo type; at this level only the list
             * an entry sits in, or its transDir string, tells the sides apart.
             */
            private List<BuySaleBizsUnitInfo> buyBizsUnitInfo;
            private List<BuySaleBizsUnitInfo> saleBizsUnitInfo;

            public String getBbTotal() {
                return bbTotal;
            }

            public String getSbTotal() {
                return sbTotal;
            }

            public String getBsTotal() {
                return bsTotal;
            }

            public String getSsTotal() {
                return ssTotal;
            }

            public boolean isDay3Listed() {
                return day3Listed;
            }

            public int getChgtype() {
                return chgtype;
            }

            public String getReason() {
                return reason;
            }

            public List<BuySaleBizsUnitInfo> getBuyBizsUnitInfo() {
                return buyBizsUnitInfo;
            }

            public List<BuySaleBizsUnitInfo> getSaleBizsUnitInfo() {
                return saleBizsUnitInfo;
            }

            public void setBbTotal(String bbTotal) {
                this.bbTotal = bbTotal;
            }

            public void setSbTotal(String sbTotal) {
                this.sbTotal = sbTotal;
            }

            public void setBsTotal(String bsTotal) {
                this.bsTotal = bsTotal;
            }

            public void setSsTotal(String ssTotal) {
                this.ssTotal = ssTotal;
            }

            public void setDay3Listed(boolean day3Listed) {
                this.day3Listed = day3Listed;
            }

            public void setChgtype(int chgtype) {
                this.chgtype = chgtype;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setBuyBizsUnitInfo(List<BuySaleBizsUnitInfo> buyBizsUnitInfo) {
                this.buyBizsUnitInfo = buyBizsUnitInfo;
            }

            public void setSaleBizsUnitInfo(List<BuySaleBizsUnitInfo> saleBizsUnitInfo) {
                this.saleBizsUnitInfo = saleBizsUnitInfo;
            }

            /**
             * Amounts are strings, rank is an int and rankValue a double; the class stores each
             * separately and derives none from another.
             */
            public static class BuySaleBizsUnitInfo {

                private String code;
                private String name;
                private String buyAmt;
                private String saleAmt;
                private int rank;
                private double rankValue;
                private boolean attention;
                private String transDir;
                /**
                 * Inside this class the name Tags resolves to the nested BuySaleBizsUnitInfo.Tags,
                 * which shadows Data.Tags, so a List of Data.Tags cannot be passed to setTags
                 * without converting each element.
                 */
                private List<Tags> tags;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public String getBuyAmt() {
                    return buyAmt;
                }

                public String getSaleAmt() {
                    return saleAmt;
                }

                public int getRank() {
                    return rank;
                }

                public double getRankValue() {
                    return rankValue;
                }

                public boolean isAttention() {
                    return attention;
                }

                public String getTransDir() {
                    return transDir;
                }

                public List<Tags> getTags() {
                    return tags;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setBuyAmt(String buyAmt) {
                    this.buyAmt = buyAmt;
                }

                public void setSaleAmt(String saleAmt) {
                    this.saleAmt = saleAmt;
                }

                public void setRank(int rank) {
                    this.rank = rank;
                }

                public void setRankValue(double rankValue) {
                    this.rankValue = rankValue;
                }

                public void setAttention(boolean attention) {
                    this.attention = attention;
                }

                public void setTransDir(String transDir) {
                    this.transDir = transDir;
                }

                public void setTags(List<Tags> tags) {
                    this.tags = tags;
                }

                /**
                 * Same id and name shape as Data.Tags but a distinct type.
                 */
                public static class Tags {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }

}
