/*
 * Response wrapper: responseBody.data names one route by numeric routeId, a direction string and
 * routeName, with its own result field.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * 从已知路线到当前的站点的车辆信息
 */
public class JsonBDRouteDetailResult extends JsonBaseModel {
    public ResponseBody responseBody;
    public class ResponseBody {
        public Data data;
    }
    public class Data {
        public String result;
        public int routeId;
        public String direction;
        public String routeName;
    }
}
