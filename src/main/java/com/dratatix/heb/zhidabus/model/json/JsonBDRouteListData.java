/*
 * One list entry: a result, a numeric id, and bdName and name strings.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonBDRouteListData {

    public String result;
    public int id;
    public String bdName;
    public String name;
}
