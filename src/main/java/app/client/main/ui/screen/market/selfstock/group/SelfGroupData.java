/*
 * Holds each stock group as a mutable record of id, name, sort position and stock codes, with
 * several getter names that return the same fields. The getters hand out the group's live codes
 * list, while the setters copy the list they are given, and whether a group is full is judged
 * against the limit in GroupManager.
 */
package app.client.main.ui.screen.market.selfstock.group;

import java.util.ArrayList;
import java.util.List;

/** The groups of the self-selected stocks. */
public class SelfGroupData {

    /** One group: its id, name, place in the list and stock codes. */
    public static class OptionGroup {
        public long id;
        public String name;
        public int sort;
        /**
         * Starts empty, so a new group has no codes, and its sort stays 0 until setSort is called.
         */
        public List<String> codes = new ArrayList<>();

        public OptionGroup(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public long getGroupId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGroupName() {
            return name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<String> getCodes() {
            return codes;
        }

        /**
         * Like getCodes and getStocks, this returns the live list, so adding through it changes
         * the group itself.
         */
        public List<String> getStockCodes() {
            return codes;
        }

        public List<String> getStocks() {
            return codes;
        }

        public boolean isFull() {
            // A null list counts as not full; otherwise the group is full once it holds
            // GroupManager.MAX_STOCKS codes or more.
            return codes != null && codes.size() >= GroupManager.MAX_STOCKS;
        }

        public void setCodes(List<String> codes) {
            // Copies the argument, so later changes to the caller's list do not reach the group; a
            // null argument throws NullPointerException.
            this.codes = new ArrayList<>(codes);
        }

        public void setStockCodes(List<String> codes) {
            setCodes(codes);
        }
    }
}
