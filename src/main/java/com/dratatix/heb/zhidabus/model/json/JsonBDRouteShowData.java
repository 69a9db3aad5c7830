/*
 * Bean pairing bdName with bdEndStation through getters and setters; no constructor takes values,
 * so both stay null until set.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonBDRouteShowData {
    private String bdName;
    private String bdEndStation;

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public String getBdEndStation() {
        return bdEndStation;
    }

    public void setBdEndStation(String bdEndStation) {
        this.bdEndStation = bdEndStation;
    }
}
