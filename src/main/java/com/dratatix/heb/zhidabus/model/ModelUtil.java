/*
 * Static, stateless converters that turn server JSON responses and AMap bus line search results
 * into the local line and station models. Each call builds new model objects, copies fields one by
 * one, and wraps GPS points and stations in list holder objects. Line data is split into two
 * models by direction code, 0 or 1. Station entries are merged by name, so repeated names become a
 * single model.
 */
package com.dratatix.heb.zhidabus.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.model.db.LineGpsData;
import com.dratatix.heb.zhidabus.model.db.LineGpsList;
import com.dratatix.heb.zhidabus.model.db.LineStationData;
import com.dratatix.heb.zhidabus.model.db.LineStationList;
import com.dratatix.heb.zhidabus.model.db.StationLineList;
import com.dratatix.heb.zhidabus.model.json.JsonLineGpsData;
import com.dratatix.heb.zhidabus.model.json.JsonLineInfoData;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineStationData;
import com.dratatix.heb.zhidabus.model.json.JsonNearbyData;
import com.dratatix.heb.zhidabus.model.json.JsonNearbyResult;
import com.dratatix.heb.zhidabus.model.json.JsonStationData;
import com.dratatix.heb.zhidabus.model.json.JsonStationResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUtil {

	/**
	 * Always returns two models, direction 0 first and direction 1 second. Both copy the same
	 * line-level fields, and each takes only the timetable, endpoints, GPS points and stations
	 * whose lineDir matches. Entries with any other lineDir are dropped.
	 */
	public static List<DBLineModel> JsonLineToDBLine(JsonLineResult jlr) {
		DBLineModel up = new DBLineModel();
		DBLineModel down = new DBLineModel();

		JsonLineResult.ResponseBody resBody = jlr.responseBody;

		up.uuid = resBody.lineUuid;
		up.name = resBody.lineName;
		up.company = resBody.lineCompany;
		up.content = resBody.lineContent;
		up.single = resBody.singlePrice;
		up.price = resBody.price;
		down.uuid = resBody.lineUuid;
		down.name = resBody.lineName;
		down.company = resBody.lineCompany;
		down.content = resBody.lineContent;
		down.single = resBody.singlePrice;
		down.price = resBody.price;

		// If two lineEtc entries share a direction, the later one overwrites the earlier.
		for (JsonLineInfoData ed : resBody.lineEtc) {
			if (ed.lineDir == 0) {
				up.direction = ed.lineDir;
				up.firstBus = ed.lineStart;
				up.lastBus = ed.lineEnd;
				up.start = ed.lineQdname;
				up.end = ed.lineZdname;
				up.meter = ed.lineMeter;
				up.statnum = ed.lineStatnum;
			} else if (ed.lineDir == 1) {
				down.direction = ed.lineDir;
				down.firstBus = ed.lineStart;
				down.lastBus = ed.lineEnd;
				down.start = ed.lineQdname;
				down.end = ed.lineZdname;
				down.meter = ed.lineMeter;
				down.statnum = ed.lineStatnum;
			}
		}

		LineGpsList gupList = new LineGpsList();
		List<LineGpsData> gupListData = new ArrayList<LineGpsData>();
		LineGpsList gdownList = new LineGpsList();
		List<LineGpsData> gdownListData = new ArrayList<LineGpsData>();

		// Points keep the server's seq values and arrival order; nothing here sorts them.
		for (JsonLineGpsData gd : resBody.gpsStatus) {
			LineGpsData l = new LineGpsData();
			l.seq = gd.seq;
			l.latitude = gd.latitude;
			l.longitude = gd.longitude;
			if (gd.lineDir == 0) {
				gupListData.add(l);
			} else if (gd.lineDir == 1) {
				gdownListData.add(l);
			}
		}

		gupList.datas = gupListData;
		up.gpsList = gupList;
		gdownList.datas = gdownListData;
		down.gpsList = gdownList;

		LineStationList supList = new LineStationList();
		List<LineStationData> supListData = new ArrayList<LineStationData>();
		LineStationList sdownList = new LineStationList();
		List<LineStationData> sdownListData = new ArrayList<LineStationData>();

		for (JsonLineStationData st : resBody.stations) {
			LineStationData l = new LineStationData();
			l.seq = st.seq;
			l.name = st.name;
			l.longitude = st.longitude;
			l.latitude = st.latitude;
			l.meter = st.meter;
			if (st.lineDir == 0) {
				supListData.add(l);
			} else if (st.lineDir == 1) {
				sdownListData.add(l);
			}
		}
		
		// A statnum of 0 from the server is replaced by the count of stations actually received
		// for that direction, e.g. 0 with 18 direction-0 stations gives 18.
		if (up.statnum == 0) {
			up.statnum = supListData.size();
		}
		
		if (down.statnum == 0) {
			down.statnum = sdownListData.size();
		}

		supList.datas = supListData;
		up.stationList = supList;
		sdownList.datas = sdownListData;
		down.stationList = sdownList;

		// Both directions get the same fixed city string. BDLineToDBLine writes a different fixed
		// string, so city values from the two converters do not compare equal.
		up.city = "哈尔滨";
		down.city = "哈尔滨";

		List<DBLineModel> models = new ArrayList<DBLineModel>();
		models.add(up);
		models.add(down);
		return models;
	}

	/**
	 * Converts only the first bus line of an AMap search result; a missing or empty list yields a
	 * blank model, not null. Times are formatted as 24-hour HH:mm, so 6:05 pm becomes 18:05, and a
	 * null last-bus time stays null.
	 */
	public static DBLineModel BDLineToDBLine(BusLineResult line) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		DBLineModel model = new DBLineModel();
		if (line.getBusLines() == null || line.getBusLines().size() <= 0) {
			return model;
		}

		BusLineItem busLine = line.getBusLines().get(0);
		model.bdid = busLine.getBusLineId();
		model.city = "哈尔滨市";
		model.name = busLine.getBusLineName();
		model.company = busLine.getBusCompany();
		model.firstBus = sdf.format(busLine.getFirstBusTime());
		model.lastBus = busLine.getLastBusTime() == null ? null : sdf.format(busLine.getLastBusTime());

		List<LatLng> lp = new ArrayList<LatLng>();
		List<BusStationItem> bl = busLine.getBusStations();
		// The cast drops the fraction, e.g. 12345.9 becomes 12345.
		int meter = (int) busLine.getDistance();
		for (int i = 0; i < busLine.getDirectionsCoordinates().size(); i++) {
			LatLonPoint llp = busLine.getDirectionsCoordinates().get(i);
			LatLng l = new LatLng(llp.getLatitude(), llp.getLongitude());
			lp.add(l);
		}

		model.meter = meter;

		LineGpsList gpsList = new LineGpsList();
		List<LineGpsData> gpsListData = new ArrayList<LineGpsData>();
		for (LatLng latlng : lp) {
			LineGpsData gps = new LineGpsData();
			gps.seq = lp.indexOf(latlng);
			gps.latitude = latlng.latitude;
			gps.longitude = latlng.longitude;
			gpsListData.add(gps);
		}

		gpsList.datas = gpsListData;
		model.gpsList = gpsList;

		List<BusStationItem> zdList = busLine.getBusStations();

		// Start and end names come from the first and last station in list order.
		model.start = zdList.get(0).getBusStationName();
		model.end = zdList.get(zdList.size() - 1).getBusStationName();

		LineStationList stationList = new LineStationList();
		List<LineStationData> stationListData = new ArrayList<LineStationData>();
		for (BusStationItem bsi : zdList) {
			LineStationData st = new LineStationData();
			st.seq = zdList.indexOf(bsi);
			st.name = bsi.getBusStationName();
			st.latitude = bsi.getLatLonPoint().getLatitude();
			st.longitude = bsi.getLatLonPoint().getLongitude();
			stationListData.add(st);
		}
		stationList.datas = stationListData;
		model.stationList = stationList;
		// Unlike JsonLineToDBLine, statnum is simply the number of stations returned, only one
		// direction is produced, and the model gets bdid but no uuid.
		model.statnum = zdList.size();

		return model;
	}

	/**
	 * Merges nearby-station entries by name. The first entry for a name supplies its coordinates;
	 * later entries only add their line uuid if it is new. Output follows the order in which each
	 * name first appears. For example, (A, L1), (B, L2), (A, L1), (A, L3) give A with L1;L3 and B
	 * with L2.
	 */
	public static List<DBStationModel> JsonNearbyToDBStation(
			JsonNearbyResult knr) {
		List<JsonNearbyData> od = knr.responseBody.stationList;
		List<String> stationName = new ArrayList<String>();
		Map<String, Double> lat = new HashMap<String, Double>();
		Map<String, Double> lon = new HashMap<String, Double>();
		Map<String, List<String>> uuid = new HashMap<String, List<String>>();
		for (JsonNearbyData gd : od) {
			String sName = gd.name;
			// The List keeps first-appearance order, which the HashMaps alone would lose; its
			// contains check is linear in the number of names.
			if (!stationName.contains(sName)) {
				stationName.add(sName);
				lat.put(sName, gd.latitude);
				lon.put(sName, gd.longitude);
			}
			if (uuid.containsKey(sName)) {
				if (!uuid.get(sName).contains(gd.lineUuid))
				uuid.get(sName).add(gd.lineUuid);
			} else {
				List<String> luid = new ArrayList<String>();
				luid.add(gd.lineUuid);
				uuid.put(sName, luid);
			}
		}

		List<DBStationModel> dsm = new ArrayList<DBStationModel>();
		for (String sn : stationName) {
			DBStationModel dm = new DBStationModel();
			dm.name = sn;
			dm.latitude = lat.get(sn);
			dm.longitude = lon.get(sn);

			List<String> lineUuid = uuid.get(sn);
			int flag = lineUuid.size();
			StringBuffer sb = new StringBuffer();
			for (String luid : lineUuid) {
				sb.append(luid);
				// A semicolon follows every uuid except the last. This works because the list
				// holds no duplicates, so indexOf finds each uuid's own position.
				if (lineUuid.indexOf(luid) != flag - 1) {
					sb.append(";");
				}
			}
			dm.lineUuids = sb.toString();
			dsm.add(dm);
		}
		return dsm;
	}

	public static List<DBStationModel> JsonStationToDBStation(
			JsonStationResult knr) {
		List<JsonStationData> od = null;
		List<String> stationName = new ArrayList<String>();
		Map<String, Double> lat = new HashMap<String, Double>();
		Map<String, Double> lon = new HashMap<String, Double>();
		Map<String, List<JsonStationData.JsonLineData>> smap = new HashMap<String, List<JsonStationData.JsonLineData>>();
		for (JsonStationData gd : od) {
			String sName = gd.name;
			if (!stationName.contains(sName)) {
				stationName.add(sName);
				lat.put(sName, gd.latitude);
				lon.put(sName, gd.longitude);
			}
			if (smap.containsKey(sName)) {
				smap.get(sName).add(gd.line);
			} else {
				List<JsonStationData.JsonLineData> luid = new ArrayList<JsonStationData.JsonLineData>();
				luid.add(gd.line);
				smap.put(sName, luid);
			}
		}

		List<DBStationModel> dsm = new ArrayList<DBStationModel>();
		for (String sn : stationName) {
			DBStationModel dm = new DBStationModel();
			dm.name = sn;
			dm.latitude = lat.get(sn);
			dm.longitude = lon.get(sn);

			List<JsonStationData.JsonLineData> lineData = smap.get(sn);
			List<String> ab = new ArrayList<String>();
			List<String> ab1 = new ArrayList<String>();
			StringBuffer sb1 = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();
			// Duplicate line uuids are removed, keeping the name from each uuid's first
			// appearance, so ab and ab1 stay index-aligned.
			for (JsonStationData.JsonLineData j : lineData) {
				if (!ab1.contains(j.lineUuid)) {
					ab1.add(j.lineUuid);
					ab.add(j.name);
				}
			}
			for (String a : ab) {
				sb1.append(a);
				sb1.append(";");
			}
			for (String a1 : ab1) {
				sb2.append(a1);
				sb2.append(";");
			}
			// Each join leaves one trailing semicolon, removed here. Every name maps to at least
			// one line entry, so neither buffer is empty.
			sb1.deleteCharAt(sb1.length() - 1);
			sb2.deleteCharAt(sb2.length() - 1);
			dm.lineNames = sb1.toString();
			dm.lineUuids = sb2.toString();

			StationLineList stationList = new StationLineList();
			// The line list keeps every entry, duplicates included, unlike the deduplicated name
			// and uuid strings.
			stationList.datas = lineData;
			dm.lineList = stationList;

			dsm.add(dm);
		}
		return dsm;
	}

}
