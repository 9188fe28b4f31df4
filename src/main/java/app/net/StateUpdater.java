package app.net;

import app.config.AppConstants;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;

/**
 * Appends fixed goods ids to tag 1325 of a TradePacket.
 * The tag holds the id count first, followed by the ids, all separated by commas.
 * */
public class StateUpdater {

    public static TradePacket addOneUnitTag(TradePacket curstate) {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "22263";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=1); //add 1
        newgoodsid.append(",");

        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

    public static TradePacket addNineUnitsWithIds(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "12729,12731,12733,12735,12737,12739,12741,12743,12771";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=9); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

    public static TradePacket addSixUnitsWithIds(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "12389,12391,12395,12397,12399,12401";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=6); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

    /** Returns the keys (without their ':' suffix) and the values found for the model data */
    public static String[][] splitKeyPairs(String modeldata) {

        String[] sets = AppConstants.getInstance().lookup(TradeHelper.MODEL_TABLE, modeldata);
        String[][] ret_pop = new String[2][];

        /* Nothing found: return blank entries */
        if(sets == null){
            ret_pop[0] = new String[] {""};
            ret_pop[1] = new String[] {""};
            return ret_pop;
        }

        String[] valples = sets[0].split(",");
        for (int i =0; i< valples.length; i++){
            if(valples[i].indexOf(":") != -1) valples[i] = valples[i].substring(0, valples[i].indexOf(":"));
        }
        ret_pop[0] = valples;
        ret_pop[1] = sets[1].split(",");
        return ret_pop;
    }

    /** The 3x query table's header for the model data: names, field codes (blank entries when none is found) */
    public static String[][] getHeadersAndFields3x(String modeldata) {
        return splitKeyPairs(modeldata);
    }

    /** Returns the labels, the values, the second label fields and the raw keys found for the model data */
    public static String[][] splitKeyPairsDetailed(String modeldata) {

        String[] sets = AppConstants.getInstance().lookup(TradeHelper.MODEL_TABLE, modeldata);
        String[][] ret_pop = new String[4][];

        /* Nothing found: return blank entries */
        if(sets == null){
            ret_pop[0] = new String[] {""};
            ret_pop[1] = new String[] {""};
            ret_pop[2] = new String[] {""};
            ret_pop[3] = new String[] {""};
            return ret_pop;
        }

        String[] valples = sets[0].split(",");
        ret_pop[0] = new String[valples.length];
        ret_pop[2] = new String[valples.length];
        ret_pop[3] = new String[valples.length];
        String separator = String.valueOf('\u0002');
        for (int i =0; i< valples.length; i++){
            try {
                if (valples[i].split(":").length == 2) {
                    // "key:..\u0002label\u0002extra" entries
                    String[] parts = valples[i].split(":")[1].split("\\" + separator);
                    ret_pop[0][i] = parts[1];
                    ret_pop[2][i] = parts[2];
                    ret_pop[3][i] = valples[i].split(":")[0];
                } else {
                    ret_pop[0][i] = valples[i].replace(":", "");
                    ret_pop[3][i] = valples[i].replace(":", "");
                }
            } catch (Exception e) {} // malformed entries are left null
        }
        ret_pop[1] = sets[1].split(",");
        return ret_pop;
    }

    public static TradePacket addOneUnitWithId(TradePacket curstate){
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "12459";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=1); //add 1
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

    public static TradePacket addSeventeenUnitsWithIds(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "12293,12295,12299,12301,12303,12311,12315,12317,12319,12383,12377,12455,12303,12521,12457,12977,12299";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=17); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

    public static TradePacket addTwentyUnitsWithIds(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "12655,12657,12667,12659,12661,12663,12665,12677,12775,12777,12779,12815,12817,12819,12821,12823,12987,12989,12995,22221";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=20); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }


	public static TradePacket addTwoUnitsWithIdsA(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "22241,22243";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=2); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }

	 public static TradePacket addFourUnitsWithIdsA(TradePacket curstate)
	 {
	     String curidtag = curstate.getValue("1325");
	     int pos = curidtag.indexOf(",");
	     String quantStr = curidtag.substring(0, pos);
	     StringBuilder newgoodsid;
	     newgoodsid = new StringBuilder();
	     String shearch_string = "11125,12093,12099,12097";
	     int quant = Integer.valueOf(quantStr);
	     String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	     newgoodsid.append(quant+=4); // add n
	     newgoodsid.append(",");
	     if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	     curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	     return curstate;
	 }

	 public static TradePacket addThreeUnitsWithIds(TradePacket curstate)
	 {
	     String curidtag = curstate.getValue("1325");
	     int pos = curidtag.indexOf(",");
	     String quantStr = curidtag.substring(0, pos);
	     StringBuilder newgoodsid;
	     newgoodsid = new StringBuilder();
	     String shearch_string = "22155,22157,22159";
	     int quant = Integer.valueOf(quantStr);
	     String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	     newgoodsid.append(quant+=3); // add n
	     newgoodsid.append(",");
	     if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	     curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	     return curstate;
	 }

	public static TradePacket addTwentyFourUnitsWithIds(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12191,12195,12199,12207,12209,12211,12217,12219,12221,12215,12285,12287,12289,12291,12329,12341,12203,12249,12287,12403,12411,12407,12979,12419";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=24); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	} 

	    public static TradePacket addOneUnitWithIdB(TradePacket curstate){
	        String curidtag = curstate.getValue("1325");
	        int pos = curidtag.indexOf(",");
	        String quantStr = curidtag.substring(0, pos);
	        StringBuilder newgoodsid;
	        newgoodsid = new StringBuilder();
	        String shearch_string = "22269";
	        int quant = Integer.valueOf(quantStr);
	        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	        newgoodsid.append(quant+=1); //add 1
	        newgoodsid.append(",");
	        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	        return curstate;
	    }

	public static TradePacket addEightUnitsWithIds(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12611,12617,12615,12625,12619,12627,12621,12605";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=8); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}	

    public static TradePacket addNineUnitsWithIdsB(TradePacket curstate)
    {
        String curidtag = curstate.getValue("1325");
        int pos = curidtag.indexOf(",");
        String quantStr = curidtag.substring(0, pos);
        StringBuilder newgoodsid;
        newgoodsid = new StringBuilder();
        String shearch_string = "11917,11909,11913,11907,11165,11927,12087,11119,12375";
        int quant = Integer.valueOf(quantStr);
        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
        newgoodsid.append(quant+=9); // add n
        newgoodsid.append(",");
        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
        return curstate;
    }
	
	public static TradePacket addFourteenUnitsWithIdsB(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12519,12599,12601,12623,22027,22077,22079,22085,22087,22091,22093,22095,22097,22033";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=14); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}	

	 public static TradePacket addTwoUnitsWithIdsB(TradePacket curstate)
	 {
	     String curidtag = curstate.getValue("1325");
	     int pos = curidtag.indexOf(",");
	     String quantStr = curidtag.substring(0, pos);
	     StringBuilder newgoodsid;
	     newgoodsid = new StringBuilder();
	     String shearch_string = "22065,22067";
	     int quant = Integer.valueOf(quantStr);
	     String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	     newgoodsid.append(quant+=2); // add n
	     newgoodsid.append(",");
	     if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	     curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	     return curstate;
	 }

	public static TradePacket addFortyNineUnitsWithIds(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12133,12131,12139,12143,12123,12127,12029,12141,11125,12155,"
	    		+ "12153,12145,12051,12147,12149,12093,12097,12099,12181,12253,12327,12323,12325,12321,12353,12243,12255,12369,"
	    		+ "12371,12423,12953,12959,12413,12351,12973,12975,12241,12535,12417,22017,22019,12893,12887,12473,22033,22125,22127,22097,12075";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=49); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}

	public static TradePacket addFourteenUnitsWithIdsC(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "22043,22045,22049,22051,22053,22055,22057,22105,22107,22245,22247,22249,22251,22111";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=14); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString()); 
	    return curstate;
	}

	public static TradePacket addElevenUnitsWithIds(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "22185,22187,22189,22191,22215,22217,22193,22195,22197,22199,22201";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=11); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}
	
	public static TradePacket addFourteenUnitsWithIdsD(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "11105,11133,11135,11141,11143,11137,11147,11151,11153,12887,22025,22065,22067,11165";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=14); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString()); 
	    return curstate;
	}

	public static TradePacket addThirteenUnitsWithIdsC(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12693,12699,12703,12705,12709,12707,12697,12711,12899,12715,12719,12721,12997";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=13); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}
	
	public static TradePacket addSevenUnitsWithIds(TradePacket curstate)
	{
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "18011,12915,12913,12921,12919,12903,12917";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=7); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}

	public static TradePacket addTenUnitsWithIds(TradePacket curstate)
			{
			    String curidtag = curstate.getValue("1325");
			    int pos = curidtag.indexOf(",");
			    String quantStr = curidtag.substring(0, pos);
			    StringBuilder newgoodsid;
			    newgoodsid = new StringBuilder();
			    String shearch_string = "12949,12941,12939,12511,12523,12941,12949,18013,12559,18007";
			    int quant = Integer.valueOf(quantStr);
			    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
			    newgoodsid.append(quant+=10); // add n
			    newgoodsid.append(",");
			    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
			    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
			    return curstate;
			}
	
	    public static TradePacket addEightUnitsWithIdsB(TradePacket curstate)
	    {
	        String curidtag = curstate.getValue("1325");
	        int pos = curidtag.indexOf(",");
	        String quantStr = curidtag.substring(0, pos);
	        StringBuilder newgoodsid;
	        newgoodsid = new StringBuilder();
	        String shearch_string = "11149,12025,12935,12927,12925,18013,12557,18007";
	        int quant = Integer.valueOf(quantStr);
	        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	        newgoodsid.append(quant+=8); // add n
	        newgoodsid.append(",");
	        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	        return curstate;
	    }

	    public static TradePacket addThreeUnitsWithIdsB(TradePacket curstate)
	    {
	        String curidtag = curstate.getValue("1325");
	        int pos = curidtag.indexOf(",");
	        String quantStr = curidtag.substring(0, pos);
	        StringBuilder newgoodsid;
	        newgoodsid = new StringBuilder();
	        String shearch_string = "12437,12439,12441";
	        int quant = Integer.valueOf(quantStr);
	        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	        newgoodsid.append(quant+=3); // add n
	        newgoodsid.append(",");
	        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	        return curstate;
	    }

	public static TradePacket addFourUnitsWithIdsB(TradePacket curstate)
	    {
	        String curidtag = curstate.getValue("1325");
	        int pos = curidtag.indexOf(",");
	        String quantStr = curidtag.substring(0, pos);
	        StringBuilder newgoodsid;
	        newgoodsid = new StringBuilder();
	        String shearch_string = "12427,12433,12801,12435";
	        int quant = Integer.valueOf(quantStr);
	        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	        newgoodsid.append(quant+=4); // add n
	        newgoodsid.append(",");
	        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	        return curstate;
	    }

		public static TradePacket addOneUnitWithIdC(TradePacket curstate){
	        String curidtag = curstate.getValue("1325");
	        int pos = curidtag.indexOf(",");
	        String quantStr = curidtag.substring(0, pos);
	        StringBuilder newgoodsid;
	        newgoodsid = new StringBuilder();
	        String shearch_string = "22267";
	        int quant = Integer.valueOf(quantStr);
	        String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	        newgoodsid.append(quant+=1); //add 1
	        newgoodsid.append(",");
	        if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	        curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	        return curstate;
	    }

	public static TradePacket addSixUnitsWithIdsB(TradePacket curstate){
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12849,12861,12863,12865,12855,12859";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=6); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}

	public static TradePacket addOneUnitWithIdD(TradePacket curstate){
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12339";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=1); //add 1
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}

	public static TradePacket addTwoUnitsWithIdsC(TradePacket curstate){
	    String curidtag = curstate.getValue("1325");
	    int pos = curidtag.indexOf(",");
	    String quantStr = curidtag.substring(0, pos);
	    StringBuilder newgoodsid;
	    newgoodsid = new StringBuilder();
	    String shearch_string = "12345,12347";
	    int quant = Integer.valueOf(quantStr);
	    String curjustids = curidtag.substring((pos + 1), curidtag.length()); //get current ids remove quantity
	    newgoodsid.append(quant+=2); // add n
	    newgoodsid.append(",");
	    if (curjustids != null && curjustids.length() > 0 ) newgoodsid.append(curjustids).append(",");
	    curstate.putValue("1325", newgoodsid.append(shearch_string).toString());
	    return curstate;
	}

}
