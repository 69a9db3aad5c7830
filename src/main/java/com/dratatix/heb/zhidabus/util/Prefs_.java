/*
 * Typed access to the app's private preference store named "Prefs". Each reader method on the
 * outer class ties one key to a value type and to the value returned while that key has never been
 * written. edit() hands out a nested editor whose same-named methods write those keys. Writes are
 * chained on one editor through field setters and are stored once apply() is called on the chain.
 * A value only round-trips when the reader and editor methods for it use the same key string and
 * the same type.
 */
package com.dratatix.heb.zhidabus.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The key string passed to each field, not the method name, identifies the stored value. Renaming
 * a method leaves saved data reachable, but changing a key string in only one place orphans it.
 */
public final class Prefs_
    extends SharedPreferencesHelper
{


    public Prefs_(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every Prefs_ built from any
        // Context opens the same "Prefs" file, so separate instances see the same values.
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }

    public Prefs_.PrefsEditor_ edit() {
        // Each call wraps the same store in a new editor. Values set through it are stored only
        // once apply() is called on that editor's chain.
        return new Prefs_.PrefsEditor_(getSharedPreferences());
    }

    public StringPrefField city() {
        // Text keys default to the empty string, so an unset value reads as "" rather than null;
        // callers should test for emptiness, not null.
        return stringField("city", "");
    }

    public StringPrefField address() {
        return stringField("address", "");
    }

    public LongPrefField latitude() {
        // Coordinates are held as long values with 0 meaning unset. The field stores whole numbers
        // only, so any fractional coordinate has to be converted by whoever writes and reads it.
        return longField("latitude", 0);
    }

    public LongPrefField lonitude() {
        // The stored key is "lonitude", the same string the editor uses; both must stay identical
        // or saved values stop being found.
        return longField("lonitude", 0);
    }

    public BooleanPrefField isAlarm() {
        // Reads false until true is written through the editor.
        return booleanField("isAlarm", false);
    }

    public StringPrefField alarmLine() {
        return stringField("alarmLine", "");
    }

    public StringPrefField alarmStation() {
        return stringField("alarmStation", "");
    }

    public StringPrefField alarmUpStation() {
        return stringField("alarmUpStation", "");
    }

    public LongPrefField alarmLatitude() {
        return longField("alarmLatitude", 0);
    }

    public LongPrefField alarmLongitude() {
        return longField("alarmLongitude", 0);
    }

    public StringPrefField alarmUuid() {
        return stringField("alarmUuid", "");
    }

    public StringPrefField alarmDir() {
        return stringField("alarmDir", "");
    }

    public StringPrefField alarmBdid() {
        return stringField("alarmBdid", "");
    }

    public BooleanPrefField isOpenBtnTxt() {
        // Unlike isAlarm, this flag defaults to true, so a fresh install reads it as on.
        return booleanField("isOpenBtnTxt", true);
    }

    public StringPrefField sysTxtSize() {
        // Falls back to the code "m" when unset, and currentTheme falls back to "b"; the codes are
        // kept as plain strings and are not checked here.
        return stringField("sysTxtSize", "m");
    }

    public StringPrefField currentTheme() {
        return stringField("currentTheme", "b");
    }

    public StringPrefField userAccount() {
        return stringField("userAccount", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField nickName() {
        return stringField("nickName", "");
    }

    public StringPrefField userSex() {
        return stringField("userSex", "");
    }

    public StringPrefField userBirthday() {
        return stringField("userBirthday", "");
    }

    public StringPrefField userProfession() {
        return stringField("userProfession", "");
    }

    public StringPrefField userFace() {
        return stringField("userFace", "");
    }

    public StringPrefField userType() {
        return stringField("userType", "");
    }

    public StringPrefField userAuthId() {
        return stringField("userAuthId", "");
    }

    public StringPrefField startName() {
        return stringField("startName", "");
    }

    public StringPrefField endName() {
        return stringField("endName", "");
    }

    public StringPrefField tool() {
        return stringField("tool", "");
    }

    public StringPrefField trip() {
        return stringField("trip", "");
    }

    public StringPrefField work() {
        return stringField("work", "");
    }

    public StringPrefField busUserid() {
        return stringField("busUserid", "");
    }

    public StringPrefField special() {
        return stringField("special", "");
    }

    public LongPrefField startLatLocation() {
        return longField("startLatLocation", 0);
    }

    public LongPrefField startLongLocation() {
        return longField("startLongLocation", 0);
    }

    public LongPrefField endLatLocation() {
        return longField("endLatLocation", 0);
    }

    public LongPrefField endLongLocation() {
        return longField("endLongLocation", 0);
    }

    public IntPrefField alarmDirection() {
        // Defaults to -1 rather than 0, so an unset value can be told apart from a stored 0.
        return intField("alarmDirection", -1);
    }

    public IntPrefField alarmStationNo() {
        // Same -1 default as alarmDirection, for the same reason.
        return intField("alarmStationNo", -1);
    }


    /**
     * 上次看新闻日期
     */
    public StringPrefField topNewsDate() {
        return stringField("topNewsDate", "");
    }

    public BooleanPrefField firstUsed() {
        // Defaults to true, so the store reads as first use until the editor writes false.
        return booleanField("firstUsed", true);
    }

    public StringPrefField imei() {
        return stringField("imei", "");
    }

    /**
     * Writer for the same keys. Each method returns a field whose setter gives back this editor,
     * so several values can be chained and then stored together by one apply().
     */
    public static final class PrefsEditor_
        extends EditorHelper<Prefs_.PrefsEditor_>
    {


        /**
         * Package-private, so code outside this package gets an editor through Prefs_.edit()
         * instead of building one.
         */
        PrefsEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> city() {
            // Each writer must use the same key string as its matching reader above; a mismatch
            // stores the value under a key that nothing reads.
            return stringField("city");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> address() {
            return stringField("address");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> latitude() {
            // Writes a long under the key that latitude() reads. If another type is stored under a
            // key that is read as long, SharedPreferences throws ClassCastException when it is
            // read.
            return longField("latitude");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> lonitude() {
            // Key spelled "lonitude" to match the reader's key.
            return longField("lonitude");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> isAlarm() {
            return booleanField("isAlarm");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmLine() {
            return stringField("alarmLine");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmStation() {
            return stringField("alarmStation");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmUpStation() {
            return stringField("alarmUpStation");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> alarmLatitude() {
            // Coordinates written here are whole numbers, paired with the readers' 0 default.
            return longField("alarmLatitude");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> alarmLongitude() {
            return longField("alarmLongitude");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmUuid() {
            return stringField("alarmUuid");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmDir() {
            return stringField("alarmDir");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> alarmBdid() {
            return stringField("alarmBdid");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> isOpenBtnTxt() {
            return booleanField("isOpenBtnTxt");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> sysTxtSize() {
            return stringField("sysTxtSize");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> currentTheme() {
            return stringField("currentTheme");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userAccount() {
            return stringField("userAccount");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> nickName() {
            return stringField("nickName");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userSex() {
            return stringField("userSex");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userBirthday() {
            return stringField("userBirthday");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userProfession() {
            return stringField("userProfession");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userFace() {
            return stringField("userFace");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userType() {
            return stringField("userType");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userAuthId() {
            return stringField("userAuthId");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> startName() {
            return stringField("startName");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> endName() {
            return stringField("endName");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> tool() {
            return stringField("tool");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> trip() {
            return stringField("trip");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> work() {
            return stringField("work");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> busUserid() {
            return stringField("busUserid");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> special() {
            return stringField("special");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> startLatLocation() {
            return longField("startLatLocation");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> startLongLocation() {
            return longField("startLongLocation");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> endLatLocation() {
            return longField("endLatLocation");
        }

        public LongPrefEditorField<Prefs_.PrefsEditor_> endLongLocation() {
            return longField("endLongLocation");
        }

        public IntPrefEditorField<Prefs_.PrefsEditor_> alarmDirection() {
            // Int field to match the reader's intField; the reader's -1 default applies only while
            // nothing has been written here.
            return intField("alarmDirection");
        }

        public IntPrefEditorField<Prefs_.PrefsEditor_> alarmStationNo() {
            return intField("alarmStationNo");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> topNewsDate() {
            return stringField("topNewsDate");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> firstUsed() {
            // Writing false here is what makes firstUsed() stop returning its true default.
            return booleanField("firstUsed");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> imei() {
            return stringField("imei");
        }

    }

}
