// Stand-in for ChangeSkin's SkinManager (library not served): keeps the chosen skin suffix in SharedPreferences and, as
// the library does, applies it to the views it manages, those tagged "skin:<resource name>:background" (the one
// attribute the app's layouts skin): each gets the resource "<name>_<suffix>", or "<name>" once the skin is removed.
// Until a skin is chosen or removed the views keep the look their layouts give them.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private SharedPreferences prefs;
    /** The skinned screens now open, each followed through its layout passes. */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    /** The resource each managed view was last given, so a layout pass sets nothing twice. */
    private final Map<View, Integer> applied = new WeakHashMap<View, Integer>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("changeskin", Context.MODE_PRIVATE);
        activities.clear();
        applied.clear();
    }

    /** A skinned screen comes up: its views are skinned from its first layout pass on, views added later too. */
    public void register(Activity activity) {
        if (prefs == null) init(activity);
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Called once the screen has its content: skins it now and after each layout pass. */
    public void apply(final Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activities.contains(activity)) inject(activity.getWindow().getDecorView());
            }
        });
        inject(root);
    }

    public void changeSkin(String suffix) {
        if (prefs != null) prefs.edit().putString("suffix", suffix == null ? "" : suffix).apply();
        for (Activity a : new ArrayList<Activity>(activities)) inject(a.getWindow().getDecorView());
    }

    public void removeAnySkin() {
        changeSkin("");
    }

    private void inject(View view) {
        String suffix = prefs == null ? null : prefs.getString("suffix", null);
        if (suffix == null) return;
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("skin:")) {
            String[] tag = ((String) view.getTag()).split(":");
            if ("background".equals(tag[2])) background(view, suffix.isEmpty() ? tag[1] : tag[1] + "_" + suffix);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) inject(((ViewGroup) view).getChildAt(i));
        }
    }

    private void background(View view, String name) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        int id = res.getIdentifier(name, "color", pkg);
        if (id == 0) id = res.getIdentifier(name, "drawable", pkg);
        Integer before = applied.get(view);
        if (id == 0 || (before != null && before == id)) return;
        applied.put(view, id);
        if ("color".equals(res.getResourceTypeName(id))) view.setBackgroundColor(res.getColor(id));
        else view.setBackgroundResource(id);
    }
}
