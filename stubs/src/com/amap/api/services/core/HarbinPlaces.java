// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's small map of Harbin, which search, geocoding, route planning and the location
 * client answer from: a few real places (rough GCJ-02 coordinates), and the bus lines through
 * their stops that the city server's stand-in runs, read from its seed (stubs/server/seed.json),
 * as both stand for one city. Also the device's place: the system property {@code amap.location=lat,lon}, by
 * default the Heilongjiang Provincial Museum in Nangang district, the city centre.
 */
public final class HarbinPlaces {
    /** name|category;kind|lat|lon|district|street */
    private static final String[] PLACE_ROWS = {
            "哈尔滨站|交通设施服务;火车站|45.7612|126.6328|南岗区|铁路街1号",
            "哈尔滨西站|交通设施服务;火车站|45.7098|126.5797|南岗区|哈尔滨大街501号",
            "哈尔滨东站|交通设施服务;火车站|45.7808|126.6878|道外区|东直路",
            "哈尔滨太平国际机场|交通设施服务;机场|45.6234|126.2503|道里区|迎宾路",
            "中央大街|风景名胜;景点|45.7733|126.6178|道里区|中央大街",
            "圣索菲亚大教堂|风景名胜;景点|45.7700|126.6286|道里区|透笼街88号",
            "防洪纪念塔|风景名胜;景点|45.7795|126.6193|道里区|友谊路",
            "太阳岛风景区|风景名胜;景点|45.7930|126.5850|松北区|太阳岛",
            "哈尔滨冰雪大世界|风景名胜;景点|45.7846|126.5635|松北区|太阳大道",
            "黑龙江省博物馆|风景名胜;景点|45.7583|126.6438|南岗区|红军街64号",
            "中华巴洛克历史文化街区|风景名胜;景点|45.7855|126.6458|道外区|靖宇街",
            "马迭尔冰棍(中央大街店)|餐饮服务;美食|45.7745|126.6175|道里区|中央大街89号",
            "华梅西餐厅|餐饮服务;美食|45.7722|126.6181|道里区|中央大街112号",
            "秋林里道斯红肠|餐饮服务;美食|45.7563|126.6497|南岗区|东大直街319号",
            "哈尔滨工业大学|科教文化服务;学校|45.7464|126.6330|南岗区|西大直街92号",
    };
    public static final double CENTRE_LAT = 45.7567, CENTRE_LON = 126.6424;
    public static final String PROVINCE = "黑龙江省", CITY = "哈尔滨市", COMPANY = "哈尔滨交通集团";
    public static final List<Place> PLACES = new ArrayList<Place>();
    /** The bus stops by the city server's names; the map names them with 站. */
    public static final Map<String, Place> STOPS = new LinkedHashMap<String, Place>();
    public static final List<Line> LINES = new ArrayList<Line>();

    static {
        for (String row : PLACE_ROWS) {
            String[] f = row.split("\\|", -1);
            PLACES.add(new Place("B0" + (1000 + PLACES.size()), f[0], f[1], Double.parseDouble(f[2]),
                    Double.parseDouble(f[3]), f[4], f[5]));
        }
        // the city's lines and stops, as the city server runs them (its seed, the same city)
        JsonObject city = JsonParser.parseReader(new InputStreamReader(HarbinPlaces.class.getResourceAsStream(
                "/stubs/server/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : city.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            STOPS.put(s.get("name").getAsString(), new Place("BV" + (1000 + STOPS.size()), s.get("name").getAsString().replaceFirst(
                    "站?$", "站"), "交通设施服务;公交车站", s.get("lat").getAsDouble(), s.get("lon").getAsDouble(), "", ""));
        }
        for (JsonElement e : city.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            List<Place> s = new ArrayList<Place>();
            for (JsonElement stop : l.getAsJsonArray("stations")) s.add(STOPS.get(stop.getAsString()));
            for (int dir = 0; dir < 2; dir++) {
                if (dir == 1) Collections.reverse(s = new ArrayList<Place>(s));
                LINES.add(new Line(String.format("0451%03d%d", LINES.size() / 2 + 1, dir), l.get("name").getAsString() + "("
                        + s.get(0).name + "--" + s.get(s.size() - 1).name + ")", l.get("start").getAsString(), l.get("end").getAsString(), l.get("price").getAsFloat(), s));
            }
        }
    }

    private HarbinPlaces() { }

    public static final class Place {
        public final String id, name, type, district, street;
        public final double lat, lon;

        Place(String id, String name, String type, double lat, double lon, String district, String street) {
            this.id = id; this.name = name; this.type = type; this.lat = lat; this.lon = lon;
            this.district = district; this.street = street;
        }

        public LatLonPoint point() { return new LatLonPoint(lat, lon); }

        public String address() { return PROVINCE + CITY + district + street; }
    }

    public static final class Line {
        public final String id, name, firstBus, lastBus;
        public final float fare;
        public final List<Place> stops;

        Line(String id, String name, String firstBus, String lastBus, float fare, List<Place> stops) {
            this.id = id; this.name = name; this.firstBus = firstBus; this.lastBus = lastBus; this.fare = fare; this.stops = stops;
        }
    }

    /** Great-circle distance in metres (haversine, earth radius 6371 km). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : PLACES) {
            if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) best = p;
        }
        return best;
    }

    /** Within 60 km of the centre counts as Harbin; the stand-in knows no other city. */
    public static boolean inHarbin(double lat, double lon) {
        return distance(lat, lon, CENTRE_LAT, CENTRE_LON) <= 60000;
    }

    /** The address of a point: the nearest place's street when within radius, else "near" it. */
    public static String address(double lat, double lon, double radius) {
        if (!inHarbin(lat, lon)) return "";
        Place p = nearest(lat, lon);
        return distance(lat, lon, p.lat, p.lon) <= radius ? p.address() + p.name
                : PROVINCE + CITY + p.district + p.name + "附近";
    }

    /** The device's place from the setting amap.location=lat,lon (default: the city centre). */
    public static double[] devicePlace() {
        String[] s = System.getProperty("amap.location", "").split(",");
        try {
            return new double[]{Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())};
        } catch (RuntimeException e) {
            return new double[]{CENTRE_LAT, CENTRE_LON};
        }
    }

    /** Answers arrive later on the main thread, as the SDK's network answers do. */
    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
