/*
 * Collects string parameters in a HashMap and joins them into a key=value query string.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class QueryParams {
    public HashMap<String, String> params;

    public QueryParams(){
        params = new HashMap<>();
    }

    public HashMap<String, String> getParams(){
        return params;
    }

    /**
     * Adding a key a second time keeps only the last value.
     */
    public void addParam(String key,String value){
        params.put(key,value);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Pairs are written in HashMap order with no URL encoding, and each one ends in &, so
        // {a=1} gives a=1& with a trailing ampersand.
        if (params == null) return stringBuilder.toString();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            stringBuilder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }

        return stringBuilder.toString();
    }
}
