/*
 * Keeps in-memory app state shared across screens in one lazily created object. It holds search
 * results, the full line list, the font-size setting, home-page flags, the selected collect model,
 * and the endpoints and route results of a transfer search. Fields are public and read and written
 * directly. clearTransferData resets only the transfer group.
 */
package com.dratatix.heb.zhidabus.db;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.model.db.LineModel;

import java.util.List;

public class DataMemoryInstance {
    public static DataMemoryInstance instance;
    public List<DBLineModel> searchLineList;//和到站时间匹配的线路
    public List<LineModel> lineList;//所有公交线路列表
    public List<DBStationModel> searchStationList;//站点搜索结果

    //记录当前字体大小m为默认
    public String currentSize = "m";
    //控制首页公告Button文字的显示
    public boolean openBtnTxt = true;
    /**
     * Created on first call and reused after that; the private constructor leaves this as the only
     * way to build one.
     */
    public static DataMemoryInstance getInstance() {
        if(instance == null) {
            instance = new DataMemoryInstance();
        }
        return instance;
    }

    //首页点击收藏时，弹出选择TabHost对应的position
    public int i1 = 0, i2 = 0;

    // 模糊搜索检索对象
    public DBCollectModel collectModel;

    private DataMemoryInstance() {

    }

    /***************************** 公交转乘***********************************/

    // 起始点坐标和名称
    public LatLng startLatLan;
    public LatLng endLatLan;
    public String startAddress;
    public String endAddress;
    // 公交多交点换乘方案
    public List<BusPath> transitRouteLines;
    // 驾车多交点换乘方案
    public List<DrivePath> driveRouteLines;
    // 步行多交点换乘方案
    public List<WalkPath> walkRouteLines;

    /**
     * Only the route lists, addresses and coordinates go back to null. Search lists, font size,
     * flags and collectModel keep their values, so readers of the transfer fields must handle null
     * after this.
     */
    public void clearTransferData() {
        transitRouteLines = null;
        driveRouteLines = null;
        walkRouteLines = null;
        startAddress = null;
        endAddress = null;
        startLatLan = null;
        endLatLan = null;

    }

}
