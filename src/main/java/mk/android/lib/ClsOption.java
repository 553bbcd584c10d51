/*
 * Wraps the private SharedPreferences file "config" for app settings. Each OPTION_ constant
 * indexes two parallel arrays, key and value, which give the stored name and the default for that
 * setting. GetOption and GetOptionLong look up both, while PutOption and PutOptionLong stage a
 * write under the same name. The generic getters and putters take a raw key instead. Writes only
 * reach the shared editor, so SaveOption must run before they persist or show up in later reads.
 */
package mk.android.lib;

import android.app.Activity;
import android.content.SharedPreferences;

public class ClsOption
{
    private Activity act = null;

    private SharedPreferences ref = null;
    /**
     * One editor per instance collects every put until SaveOption commits it; another ClsOption
     * has its own editor, and its commit does not include these changes.
     */
    private SharedPreferences.Editor ed = null;

    /**
     * The values run from 0 to 35 without gaps and index key and value. A new option needs a
     * constant, a key and a default, each added at the same position.
     */
    public static final int OPTION_COLOR_MODE = 0;
    public static final int OPTION_FONT_SIZE = 1;
    public static final int OPTION_SORT_MODE = 2;
    public static final int OPTION_FIND_MODE = 3;
    public static final int OPTION_VIEW_MODE = 4;
    public static final int OPTION_VIEW_MODE1 = 5;
    public static final int OPTION_VIEW_MODE2 = 6;
    public static final int OPTION_HIRA_KATA = 7;
    public static final int OPTION_MAX_HIT_NUM = 8;
    public static final int OPTION_TOGGLE_MODE = 9;
    public static final int OPTION_TOGGLE_VALUE = 10;
    public static final int OPTION_INPUT_MODE = 11;
    public static final int OPTION_INIT_SEX = 12;
    public static final int OPTION_INIT_YEAR = 13;
    public static final int OPTION_INIT_AGE = 14;
    public static final int OPTION_INIT_GOAL = 15;
    public static final int OPTION_INIT_BMI = 16;
    public static final int OPTION_INIT_BMR = 17;
    public static final int OPTION_PASS_WORD_MODE1 = 18;
    public static final int OPTION_PASS_WORD_MODE2 = 19;
    public static final int OPTION_PASS_VIEW_MODE1 = 20;
    public static final int OPTION_PASS_VIEW_MODE2 = 21;
    public static final int OPTION_DISP_MODE_TL = 22;
    public static final int OPTION_DISP_MODE_FOLLOW = 23;
    public static final int OPTION_CACHE_TIME = 24;
    public static final int OPTION_CACHE_TIME_VALUE = 25;
    public static final int OPTION_BUTTON_MODE = 26;
    public static final int OPTION_GET_MODE = 27;
    public static final int OPTION_SALARY_VIEW_MODE = 28;
    public static final int OPTION_SCROLL_MODE = 29;
    public static final int OPTION_AUTO_SCROLL_MODE = 30;
    public static final int OPTION_AUTO_RELOAD_MODE = 31;
    public static final int OPTION_AUTO_RELOAD_TYPE = 32;
    public static final int OPTION_SITE_NUM_MODE = 33;
    public static final int OPTION_RENTAL_MODE = 34;
    public static final int OPTION_CLIPBOARD_MODE = 35;

    /**
     * Holds 36 names in OPTION_ order. The name at an index is what is written to the file, so
     * renaming one leaves values already saved under the old name unread.
     */
    private static final String[] key =
    {
        "ColorMode",
        "FontSize",
        "SortMode",
        "FindMode",
        "ViewMode",
        "ViewMode1",
        "ViewMode2",
        "HiraKata",
        "MaxHitNum",
        "ToggleMode",
        "ToggleValue",
        "InputMode",
        "SEX",
        "YEAR",
        "AGE",
        "GOAL",
        "BMI",
        "BMR",
        "PASS_WORD_MODE_1",
        "PASS_WORD_MODE_2",
        "IDPASS_VIEW_MODE_1",
        "IDPASS_VIEW_MODE_2",
        "DispModeTl",
        "DispModeFollow",
        "CacheTime",
        "CacheTimeValue",
        "ButtonMode",
        "GetMode",
        "SalaryViewMode",
        "ScrollMode",
        "AutoScrollMode",
        "AutoReloadMode",
        "AutoReloadType",
        "SiteNumMode",
        "RentalMode",
        "ClipboardMode"
    };

    /**
     * Defaults in the same order as key, returned while nothing is stored under that name. On an
     * empty file, GetOption(OPTION_INIT_YEAR) returns 1983 and GetOption(OPTION_GET_MODE) returns
     * 0x3FFF, that is 16383.
     */
    private static final int[] value =
    {
        0,  // ColorMode
        1,  // FontSize
        0,  // SortMode
        1,  // FindMode
        7,  // ViewMode
        7,  // ViewMode1
        0xF,// ViewMode2
        1,  // HiraKata
        1,  // MaxHitNum
        0,  // ToggleMode
        0,  // ToggleValue
        1,  // InputMode
        1,  // SEX
        1983,// YEAR
        28, // AGE
        0,  // GOAL
        0,  // BMI
        0,  // BMR
        0,  // PASS_WORD_MODE_1
        0,  // PASS_WORD_MODE_2
        0,  // IDPASS_VIEW_MODE_1
        0,  // IDPASS_VIEW_MODE_2
        2,  // DispModeTl
        1,  // DispModeFollow
        1,  // CacheTime
        1,  // CacheTimeValue
        0,  // ButtonMode
        0x3FFF, // GetMode
        1,  // SalaryViewMode
        2,  // ScrollMode
        3,  // AutoScrollMode
        1,  // AutoReloadMode
        0,  // AutoReloadType
        0,  // SiteNumMode
        1,  // RentalMode
        1,  // ClipboardMode
    };

    //---------------------------------------------------------
    //
    //       コンストラクタ
    //
    //---------------------------------------------------------

    public ClsOption(final Activity activity)
    {
        act = activity;
        // ref and the editor come from two calls with the same name and mode, so both work on the
        // one "config" file.
        ref = act.getSharedPreferences("config", act.MODE_PRIVATE);
        ed  = act.getSharedPreferences("config", act.MODE_PRIVATE).edit();
    }

    public SharedPreferences GetInstanceRef()
    {
        return ref;
    }
    public SharedPreferences.Editor GetInstanceEdit()
    {
        return ed;
    }

    /**
     * Takes a raw key, not an OPTION_ index; defValue is returned when the key is absent.
     */
    public int getInt(String key, int defValue)
    {
        return GetInstanceRef().getInt(key, defValue);
    }

    public long getLong(String key, long defValue)
    {
        return GetInstanceRef().getLong(key, defValue);
    }

    public String getString(String key, String defValue)
    {
        return GetInstanceRef().getString(key, defValue);
    }

    /**
     * Only stages the value; it is stored when SaveOption commits.
     */
    public void putInt(String key, int value)
    {
        GetInstanceEdit().putInt(key, value);
    }

    public void putLong(String key, long value)
    {
        GetInstanceEdit().putLong(key, value);
    }

    public void putString(String key, String value)
    {
        GetInstanceEdit().putString(key, value);
    }

    //---------------------------------------------------------
    //
    //        オプション情報の取得
    //
    //---------------------------------------------------------

    public int GetOption(int mode)
    {
        // An index outside 0 to 35 throws ArrayIndexOutOfBoundsException. Reads see only committed
        // data, so a PutOption not yet followed by SaveOption is not returned.
        return ref.getInt(key[mode], value[mode]);
    }

    //---------------------------------------------------------
    //
    //        オプション情報の書き込み
    //
    //---------------------------------------------------------

    public boolean PutOption(int mode, int data)
    {
        ed.putInt(key[mode], data);
        return true;
    }

    //---------------------------------------------------------
    //
    //        オプション long 情報の取得
    //
    //---------------------------------------------------------

    public long GetOptionLong(int mode)
    {
        // The int default widens to long. SharedPreferences throws ClassCastException when the
        // stored type differs, so a name saved by PutOption can't be read here, nor one saved by
        // PutOptionLong through GetOption.
        return ref.getLong(key[mode], value[mode]);
    }

    //---------------------------------------------------------
    //
    //        オプション情報の long 書き込み
    //
    //---------------------------------------------------------

    public boolean PutOptionLong(int mode, long data)
    {
        ed.putLong(key[mode], data);
        return true;
    }

    //---------------------------------------------------------
    //
    //        オプション情報の反映
    //
    //---------------------------------------------------------

    public boolean SaveOption()
    {
        // commit writes synchronously on the calling thread; its boolean result is not passed on,
        // so this returns true either way.
        ed.commit();
        return true;
    }
}
