// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.HarbinPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a MapView: keeps the markers, lines and camera in memory (web-mercator, 256-dp
 * tiles, zoom 3-19) and calls the listeners when the matching thing happens. Camera listeners are
 * called on the main looper after the camera really changed; map clicks and marker clicks come
 * from taps on the MapView.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMapLoadedListener { void onMapLoaded(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    final List<BaseOverlay> overlays = new ArrayList<BaseOverlay>();
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(HarbinPlaces.CENTRE_LAT, HarbinPlaces.CENTRE_LON), 10);
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LatLngBounds limits;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerClickListener;
    InfoWindowAdapter infoWindowAdapter;
    private boolean loaded, destroyed;

    AMap(MapView view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, overlays, view);
        overlays.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, overlays, view);
        overlays.add(p);
        view.invalidate();
        return p;
    }

    /** Takes every marker and line off the map. */
    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public float getMaxZoomLevel() { return MAX_ZOOM; }

    public float getMinZoomLevel() { return MIN_ZOOM; }

    public void moveCamera(CameraUpdate update) { moveTo(next(update), true); }

    /** As moveCamera: the stand-in has no animation frames, only the end position. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    /** Keeps the camera centre inside the box (null: anywhere). */
    public void setMapStatusLimits(LatLngBounds bounds) {
        limits = bounds;
        moveCamera(CameraUpdateFactory.newLatLng(camera.target));
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    /** Live traffic needs AMap's servers: the stand-in draws none. */
    public void setTrafficEnabled(boolean enabled) { }

    /** Shows the device's place (the location client's setting) as a blue dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }

    public void setOnMapLoadedListener(OnMapLoadedListener l) { loadedListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    /** Shown markers draw the adapter's view in place of their title. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /** A tap on the marker: the listener, or when it doesn't take the click, the marker's info window. */
    void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** A tap on the map away from markers. */
    void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    // ---- used by MapView ----

    void attached() {
        if (loaded) return;
        loaded = true;
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (!destroyed && loadedListener != null) loadedListener.onMapLoaded();
            }
        });
    }

    void destroy() {
        destroyed = true;
        overlays.clear();
        cameraListener = null;
        mapClickListener = null;
        loadedListener = null;
        markerClickListener = null;
    }

    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker m = (Marker) overlays.get(i);
            if (m.getPosition() == null) continue;
            PointF p = toScreen(m.getPosition());
            Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap(view.getContext());
            float w = b == null ? 24 * density() : b.getWidth(), h = b == null ? 24 * density() : b.getHeight();
            float left = b == null ? p.x - w / 2 : p.x - w * m.getAnchorU(), top = b == null ? p.y - h / 2 : p.y - h * m.getAnchorV();
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                clickMarker(m);
                return;
            }
        }
        clickMap(fromScreen(x, y));
    }

    /** Moves the centre by a finger drag of (dx, dy) pixels. */
    void drag(float dx, float dy) {
        moveTo(new CameraPosition(limit(fromScreen(width() / 2f + dx, height() / 2f + dy)), camera.zoom), false);
    }

    /** The finger lifted after a drag. */
    void settle() { notifyCamera(camera, true); }

    PointF toScreen(LatLng p) {
        double s = scale();
        return new PointF((float) (width() / 2.0 + (x(p.longitude) - x(camera.target.longitude)) * s),
                (float) (height() / 2.0 + (y(p.latitude) - y(camera.target.latitude)) * s));
    }

    // ---- camera math ----

    private void moveTo(CameraPosition p, boolean finish) {
        if (p.equals(camera)) return;
        camera = p;
        view.invalidate();
        notifyCamera(p, finish);
    }

    private void notifyCamera(final CameraPosition p, final boolean finish) {
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (destroyed || cameraListener == null) return;
                cameraListener.onCameraChange(p);
                if (finish) cameraListener.onCameraChangeFinish(p);
            }
        });
    }

    private CameraPosition next(CameraUpdate u) {
        LatLng t = u.target != null ? u.target : camera.target;
        float z = Float.isNaN(u.zoom) ? camera.zoom : u.zoom;
        if (u.bounds != null) {
            LatLng sw = u.bounds.southwest, ne = u.bounds.northeast;
            double midY = (y(sw.latitude) + y(ne.latitude)) / 2;
            t = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * midY)))), (sw.longitude + ne.longitude) / 2);
            double tile = 256 * density(), w = Math.max(1, width() - 2 * u.padding), h = Math.max(1, height() - 2 * u.padding);
            double dx = x(ne.longitude) - x(sw.longitude), dy = y(sw.latitude) - y(ne.latitude);
            z = (float) (Math.log(Math.min(w / (dx * tile), h / (dy * tile))) / Math.log(2));
        }
        z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z + u.zoomBy));
        return new CameraPosition(limit(t), z);
    }

    private LatLng limit(LatLng t) {
        if (limits == null) return t;
        return new LatLng(Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, t.latitude)),
                Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, t.longitude)));
    }

    private LatLng fromScreen(float sx, float sy) {
        double s = scale();
        double my = y(camera.target.latitude) + (sy - height() / 2.0) / s;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))),
                (x(camera.target.longitude) + (sx - width() / 2.0) / s) * 360 - 180);
    }

    private static double x(double lon) { return (lon + 180) / 360; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() { return 256 * density() * Math.pow(2, camera.zoom); }

    private float density() { return view.getResources().getDisplayMetrics().density; }

    private int width() { return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels; }

    private int height() { return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels; }
}
