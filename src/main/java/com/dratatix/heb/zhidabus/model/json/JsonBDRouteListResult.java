/*
 * Response wrapper whose responseBody.data carries a result and the JsonBDRouteListData entries in
 * list.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonBDRouteListResult extends JsonBaseModel {
    public ResponseBody responseBody;
    public class ResponseBody {
        public Data data;
    }
    public class Data
    {
        public String result;
        public List<JsonBDRouteListData> list;
    }
}
