package com.dratatix.heb.zhidabus.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the iFlytek dictation (iat) result JSON: {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}]}.
 * Each entry of ws is one word slot; cw holds its candidates, best first.
 */
public class JsonParser {

    /**
     * The recognised text: the first candidate of every word slot, in order. Malformed or empty
     * JSON gives the words read so far (possibly "").
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
