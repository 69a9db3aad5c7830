package stubs.server;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The city bus query server (/busQInterfaceHEB/v1.0/): lines, stations and the buses running on them, computed
 * from the seeded lines and stations and the stand-in's clock ({@link State#clock}).
 */
final class CityServer implements BackendStub.Server {
    private final State state;

    CityServer(State state) { this.state = state; }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        Object out = lines(endpoint, r);
        return out != null ? out : stations(endpoint, r);
    }

    // ---- lines ----

    private Object lines(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            default: return null;
        }
    }

    // ---- stations ----

    private Object stations(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            default: return null;
        }
    }

    // ---- geometry and live buses, shared by the endpoints above ----

    /** The stations of a line in travel order: direction 0 as seeded, 1 reversed. */
    List<State.Station> stops(State.Line line, int direction) {
        List<State.Station> out = new ArrayList<State.Station>();
        for (String name : line.stations) out.add(state.stations.get(name));
        if (direction == 1) Collections.reverse(out);
        return out;
    }

    /** Metres between two points on the earth. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance from the first stop to each stop of the list, in metres. */
    static double[] along(List<State.Station> stops) {
        double[] d = new double[stops.size()];
        for (int i = 1; i < d.length; i++)
            d[i] = d[i - 1] + metres(stops.get(i - 1).lat, stops.get(i - 1).lon, stops.get(i).lat, stops.get(i).lon);
        return d;
    }

    /** A bus on the road: metres run from the first stop, the number (1-based) of the stop it heads for, and where it is. */
    static final class Bus {
        double metres, lat, lon;
        int nextNo;
    }

    /**
     * The buses running on a line in one direction at the stand-in's clock: one leaves the first stop every
     * headway minutes from the line's start time to its end time and runs at its speed (km/h) to the last stop.
     * Nearest the last stop first.
     */
    List<Bus> buses(State.Line line, int direction) {
        List<State.Station> stops = stops(line, direction);
        double[] d = along(stops);
        double metresPerMinute = line.speed * 1000 / 60;
        ZonedDateTime now = ZonedDateTime.now(state.clock);
        double minute = now.getHour() * 60 + now.getMinute() + now.getSecond() / 60.0;
        int first = LocalTime.parse(line.start).toSecondOfDay() / 60, last = LocalTime.parse(line.end).toSecondOfDay() / 60;
        List<Bus> out = new ArrayList<Bus>();
        for (int leave = first; leave <= last && leave <= minute; leave += line.headway) {
            double run = (minute - leave) * metresPerMinute;
            if (run > d[d.length - 1]) continue;
            Bus b = new Bus();
            b.metres = run;
            int i = 1;
            while (i < d.length - 1 && d[i] <= run) i++;
            b.nextNo = i + 1;
            double f = d[i] == d[i - 1] ? 0 : (run - d[i - 1]) / (d[i] - d[i - 1]);
            b.lat = stops.get(i - 1).lat + f * (stops.get(i).lat - stops.get(i - 1).lat);
            b.lon = stops.get(i - 1).lon + f * (stops.get(i).lon - stops.get(i - 1).lon);
            out.add(0, b);
        }
        return out;
    }
}
