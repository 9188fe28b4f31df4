/*
 * Turns a board name and a rank name into the numeric query fields used for a ranking list. Names
 * that are not recognised leave the defaults unchanged. resolveType derives a type code from a
 * flag and a direction value.
 */
package app.market.fragment;

import com.android.dazhihui.util.Functions;

/**
 * 榜单查询模型
 **/

public class RankQuery {
    public String boardName;
    public String rankName;
    public int boardType = 0;
    /**
     * The default flag, used when the rank name does not set its own.
     */
    public int flag = Functions.flagOf(0);
    public int rankType = 0;
    public int descending = 0;
    public int limit = 5;

    public RankQuery(String board, String rank) {
        this.boardName = board;
        this.rankName = rank;
        // The board is applied first, then the rank. The two switches set separate fields, so this
        // order changes nothing. A null name throws a NullPointerException from the switch.
        applyBoard(board);
        applyRank(rank);
    }

    public final void applyRank(String rank) {
        switch (rank) {
            case "成交榜":
                rankType = 3;
                flag = Functions.flagOf(3);
                break;
            case "涨幅榜":
                rankType = 1;
                break;
            // The falling ranking uses the same rankType as the rising one. Only descending set to
            // 1 and a limit of 6 rows tell them apart.
            case "跌幅榜":
                rankType = 1;
                descending = 1;
                limit = 6;
                break;
            default:
                break;
        }
    }

    public final void applyBoard(String board) {
        switch (board) {
            case "集合竞价":
            case "集合竞价交易":
                boardType = 127;
                break;
            case "连续竞价":
            case "连续竞价交易":
                boardType = 126;
                break;
            case "做市":
            case "做市交易":
                boardType = 45;
                break;
            case "优先股":
                boardType = 46;
                break;
            case "基础":
            case "基础层":
                boardType = 124;
                break;
            case "创新":
            case "创新层":
                boardType = 125;
                break;
            case "精选":
            case "精选层":
                boardType = 47;
                break;
            case "两网及退市":
                boardType = 28;
                break;
            case "挂牌公司":
                boardType = 29;
                break;
            default:
                break;
        }
    }

    public static int resolveType(long flag, int descending) {
        // With the default flag and descending 0, the result is 1. Only descending 5 gives 0, and
        // any other flag gives 2.
        if (flag == Functions.flagOf(0) || flag == 536870912L) {
            return descending == 5 ? 0 : 1;
        }
        return 2;
    }
}
