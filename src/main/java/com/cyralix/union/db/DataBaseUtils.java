/*
 * Reads and writes hearing-aid settings in two SQLite databases. Product info, initial WDRC, EQ
 * and general defaults, program lists, sound-quality rows, scene differences and noise-reduction
 * levels come from the parameter database, which this class only queries. Saved per-ear fitting
 * rows and the list of connected devices live in the record database, which is read, inserted into
 * and deleted from. Both handles are opened lazily, cached in static fields and share one
 * DBManager. Many lookups take the product type or product code from SpUtil preferences and fall
 * back to the W3 values when none is saved. Channel data is held as text columns CH1 to CH11 and
 * parsed into int or double arrays on the way out; when no saved fitting gain exists, the initial
 * defaults are used instead.
 */
package com.cyralix.union.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyralix.union.entity.DefaultGeneralInfo;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.entity.NRLevelInfo;
import com.cyralix.union.entity.SceneDifferenceInfo;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumProductType;
import com.cyralix.union.hearing.Fitting;
import com.cyralix.union.hearing.GainAdd;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBaseUtils {
    private static final String TAG = "DataBaseUtils";

    /**
     * Handle for the record database (fitting rows and connected devices). It is set on the first
     * getDbInstanceRecord call and reused for the life of the process.
     */
    private static SQLiteDatabase db;
    /**
     * One DBManager serves both databases. Whichever getter runs first creates it with the Context
     * it was given, and later calls reuse it whatever Context they pass.
     */
    private static DBManager dbManager;
    /**
     * Handle for the parameter database (product and default tables). It is set on the first
     * getDbInstanceForParam call and then reused.
     */
    private static SQLiteDatabase dbForParam;

    /* 数据库表名 */
    private static final String TABLE_FITTING_WDRC = "FittingWdrc";
    /**
     * Used two ways: as the SpUtil preference key that holds the current product code, and as the
     * column name written by insertWdrc. Both uses depend on the string staying "ProductCode".
     */
    public static final String PRODUCT_CODE = "ProductCode";
    /**
     * SpUtil preference key for the current product type. getGeneralInit and getWdrcInit read it,
     * falling back to "W3", to choose rows in the InitGeneral and InitWdrc tables.
     */
    public static final String PRODUCT_TYPE = "ProductType";
    private static final String TABLE_SOUND_QUALITY = "ProductQiaoQiao";
    private static final String TABLE_PRODUCT_INFO = "ProductInfo";
    private static final String TABLE_INIT_WDRC = "InitWdrc";
    private static final String TABLE_INIT_GENERAL = "InitGeneral";
    private static final String TABLE_INIT_EQ = "InitEQ";
    private static final String TABLE_PRODUCT_CUSTOM_VIEW = "ProductCustomView";
    private static final String TABLE_CONNECTED_DEVICE = "ConnectedDeviceList";
    private static final String TABLE_Scene_Diff = "SceneDiff";
    private static final String View_NR_Level = "ViewNoiseReductionLevel";

    /**
     * Product code strings as stored in the databases. PRODUCT_CODE_W3 is also the fallback used
     * whenever the PRODUCT_CODE preference is unset, so fitting rows are then read and written
     * under that code.
     */
    public static final String PRODUCT_CODE_W3 = "120220";
    public static final String PRODUCT_CODE_W3_GENERAL = "120260";
    public static final String PRODUCT_CODE_W8 = "120240";
    public static final String PRODUCT_CODE_E7R = "120386";
    public static final String PRODUCT_CODE_H77 = "120520";

    /**
     * Product type names as they appear in the ProductType columns. The literal "W3" used as the
     * preference default elsewhere in this class has the same value as PRODUCT_TYPE_W3.
     */
    public static final String PRODUCT_TYPE_W3 = "W3";
    public static final String PRODUCT_TYPE_W3G = "W3G";
    public static final String PRODUCT_TYPE_W8 = "W8";
    public static final String PRODUCT_TYPE_E7 = "E7";
    public static final String PRODUCT_TYPE_E7R = "E7R";
    public static final String PRODUCT_TYPE_H = "H Series";

    public static final String PRODUCT_TYPE_W = "W";
    public static final String PRODUCT_TYPE_E = "E Series";
    public static final String PRODUCT_TYPE_H77 = "H77";

    /**
     * Opens the record database lazily. After the first non-null result, every call returns the
     * cached handle and ignores its context argument. If DBManager returns null, the next call
     * tries to open it again.
     */
    public static SQLiteDatabase getDbInstanceRecord(Context context) {
        if (db == null) {
            Log.d(TAG, "getDbInstance() db is null ");
            if (dbManager == null) {
                Log.d(TAG, "getDbInstance() dbManager is null ");
                dbManager = new DBManager(context);
            }
            // Only the record database is requested here; dbForParam is left untouched, so the two
            // handles are opened on separate first calls.
            db = dbManager.getDatabaseRecord();
        }
        return db;
    }

    /**
     * Same lazy pattern as getDbInstanceRecord, but it caches the parameter database. It reuses
     * dbManager if the record getter has already created one.
     */
    public static SQLiteDatabase getDbInstanceForParam(Context context) {
        if (dbForParam == null) {
            Log.d(TAG, "getDbInstance() db is null ");
            if (dbManager == null) {
                Log.d(TAG, "getDbInstance() dbManager is null ");
                dbManager = new DBManager(context);
            }
            // Once this is non-null, every parameter query in the class goes through this one
            // cached handle.
            dbForParam = dbManager.getDatabaseParam();
        }
        return dbForParam;
    }

    /**
     * 获取初始波束成型等级
     */
    public static int getBeamformInit(Context context, int programIndex, int programSort) {
        // Reads the Beamform column of the InitGeneral row that matches the saved product type and
        // the given program. It returns 0 when no row matches.
        return getGeneralInit(context, programIndex, programSort, "Beamform");
    }

    /**
     * 获取初始降噪等级
     */
    public static int getNrLevelInit(Context context, int programIndex, int programSort) {
        // Reads the NrLevel column through getGeneralInit. A missing row gives 0, which callers
        // cannot tell apart from a stored level of 0.
        return getGeneralInit(context, programIndex, programSort, "NrLevel");
    }

    /**
     * 获取初始音量
     */
    public static int getVolumeInit(Context context) {
        // Volume is always read from program index 1, sort 1, so the result does not depend on
        // which program is active.
        return getGeneralInit(context, 1, 1, "Volume");
    }

    /**
     * 获取初始General参数值
     */
    private static int getGeneralInit(Context context, int programIndex, int programSort, String dataType) {
        // Looks up a single integer column in InitGeneral. dataType is used both as the only
        // selected column and as the name read back from the cursor, so it must be an exact column
        // of that table.
        SpUtil spUtil = SpUtil.getInstance(context);

        // The product type comes from preferences, not from a parameter; an unset preference makes
        // every lookup use W3 rows.
        String productType = spUtil.getString(PRODUCT_TYPE, "W3");
        String[] columns = new String[]{dataType};
        String[] selectionArgs = new String[]{productType, "" + programIndex, "" + programSort};
        String selection = "ProductType=? and ProgramIndex=? and programSort=?";
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_INIT_GENERAL, columns,
                selection, selectionArgs, null, null, null, null);
        int result = 0;
        // If several rows match, each pass overwrites result, so the last row wins. If none match,
        // the loop never runs and 0 is returned.
        while (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex(dataType));
        }
        // The cursor is closed before returning. It is not closed if getInt or getColumnIndex
        // throws first.
        cursor.close();
        return result;
    }

    /**
     * 左耳WDRCGAIN参数改变
     */
    public static int[] switchProgramLeft(Context context, int programIndex, int programSort) {
        int[] gainArray;
        Log.w(TAG, "switchProgram Left: programIndex = " + programIndex + ", programSort = " + programSort);
        // The saved left-ear fitting comes first. It is keyed by the saved product code and Side
        // "Left", with data type WDRCGain.
        gainArray = getWdrcGainFitting(context, programIndex, programSort, "Left");
        // With no saved left fitting, the initial WDRCGain row for the program is used. Initial
        // rows carry no side, so left and right get the same defaults.
        if (null == gainArray || gainArray.length == 0) {
            gainArray = getWdrcGainInit(context, programIndex, programSort);
        }
        return gainArray;
    }

    /**
     * 右耳WDRCGAIN参数改变
     */
    public static int[] switchProgramRight(Context context, int programIndex, int programSort) {
        Log.w(TAG, "switchProgram Right: programIndex = " + programIndex + ", programSort = " + programSort);
        // Mirrors switchProgramLeft with Side "Right"; the fallback is the same side-less initial
        // gain.
        int[] gainArray = getWdrcGainFitting(context, programIndex, programSort, "Right");
        // getWdrcGainFitting returns null for a missing or empty row, so the length test is an
        // extra guard.
        if (null == gainArray || gainArray.length == 0) {
            gainArray = getWdrcGainInit(context, programIndex, programSort);
        }
        return gainArray;
    }

    /**
     * 获取GainAdd的值combine在一起
     */
    public static GainAdd getGainAddAll(Context context) {
        // The eight (programIndex, programSort) pairs are (1,1), (2,2) and (3,1) through (3,6).
        // The first two name quiet and noise; the six sort values under index 3 cover the
        // remaining scenes.
        int[] quiet = getGainAdd(context, 1, 1);
        int[] noise = getGainAdd(context, 2, 2);
        int[] indoor = getGainAdd(context, 3, 1);
        int[] restaurant = getGainAdd(context, 3, 2);
        int[] transportation = getGainAdd(context, 3, 3);
        int[] sports = getGainAdd(context, 3, 4);
        int[] street = getGainAdd(context, 3, 5);
        int[] meeting = getGainAdd(context, 3, 6);

        // All eight arrays must be present. If any one lookup finds no GainAdd row for the current
        // product type, the whole method returns null instead of a partly filled GainAdd.
        if (null != quiet && null != noise && null != indoor && null != restaurant
                && null != transportation && null != sports && null != street && null != meeting) {
            //拼装一下
            GainAdd gainAdd = new GainAdd();
            gainAdd.setQuietAdd(quiet);
            gainAdd.setNoiseAdd(noise);
            gainAdd.setIndoorAdd(indoor);
            gainAdd.setRestaurantAdd(restaurant);
            gainAdd.setTransportationAdd(transportation);
            gainAdd.setSportsAdd(sports);
            gainAdd.setStreetAdd(street);
            gainAdd.setMeetingAdd(meeting);
            return gainAdd;
        }
        return null;
    }

    /**
     * 获取GainAdd的值
     */
    public static int[] getGainAdd(Context context, int programIndex, int programSort) {
        // Each array has 11 entries, one per channel CH1 to CH11, parsed as int by getWdrcInitInt.
        return getWdrcInitInt(context, programIndex, programSort, "GainAdd");
    }

    /**
     * 获取GainMin的值
     */
    public static int[] getGainMin(Context context) {
        // Limit rows such as GainMin and GainMax are stored under programIndex 0 and programSort
        // 0, because they apply to the product rather than to one program.
        return getWdrcInitInt(context, 0, 0, "GainMin");
    }

    /**
     * 获取GainMax的值
     */
    public static int[] getGainMax(Context context) {
        return getWdrcInitInt(context, 0, 0, "GainMax");
    }

    /**
     * 获取WdrcCR1
     */
    public static double[] getWdrcCR1Init(Context context) {
        // The CR values are parsed as doubles because the stored text may carry a fractional part
        // that int parsing would cut off.
        return getWdrcInitDouble(context, 0, 0, "WDRCCR1");
    }

    /**
     * 获取WdrcCR2
     */
    public static double[] getWdrcCR2Init(Context context) {
        return getWdrcInitDouble(context, 0, 0, "WDRCCR2");
    }

    /**
     * 获取Wdrc的ACGO
     */
    public static int[] getWdrcAgcoInit(Context context) {
        // Stored under program 0/0 like the other product-wide WDRC rows, with data type
        // "WDRCAgcoTh".
        return getWdrcInitInt(context, 0, 0, "WDRCAgcoTh");
    }

    /**
     * 获取Wdrc的中心频率
     */
    public static int[] getWdrcCenterFre(Context context) {
        // The centre frequencies share the InitWdrc layout: one row whose 11 channel columns each
        // hold a frequency.
        return getWdrcInitInt(context, 0, 0, "FrequencyCenter");
    }

    /**
     * 获取Wdrc初始数据
     */
    public static int[] getWdrcGainInit(Context context, int programIndex, int programSort) {
        // This is the fallback gain source for switchProgramLeft and switchProgramRight when no
        // fitting has been saved.
        return getWdrcInitInt(context, programIndex, programSort, "WDRCGain");
    }

    /**
     * 获取Wdrc初始数据（Int类型的数据）
     */
    public static int[] getWdrcInitInt(Context context, int programIndex, int programSort, String column) {
        // A missing row and an empty array both come back as null. Callers such as getGainAddAll
        // rely on that null to detect absent data.
        String[] result = getWdrcInit(context, programIndex, programSort, column);
        Log.d(TAG, "getWdrcInit Int: " + column + " === " + Arrays.toString(result));
        // Values are converted by arrayStringToInt, so "12.0" becomes 12 and "-3.7" becomes -3.
        if (result != null && result.length != 0) {
            return arrayStringToInt(result);
        }
        return null;
    }

    /**
     * 获取Wdrc初始数据（Double类型的数据）
     */
    public static double[] getWdrcInitDouble(Context context, int programIndex, int programSort, String column) {
        // Same flow as getWdrcInitInt. The log call sits inside the check, so nothing is logged
        // when the row is missing.
        String[] result = getWdrcInit(context, programIndex, programSort, column);
        if (result != null && result.length != 0) {
            Log.d(TAG, "getWdrcInit Double: " + column + " === " + Arrays.toString(result));
            return arrayStringToDouble(result);
        }
        return null;
    }

    /**
     * Returns the 11 trimmed channel strings of the InitWdrc row that matches the saved product
     * type, program and data type, or null when no row matches. It is the common source for every
     * getWdrcInit* and limit getter above.
     */
    public static String[] getWdrcInit(Context context, int programIndex, int programSort, String column) {
        SpUtil spUtil = SpUtil.getInstance(context);
        // The product type is read from preferences on every call, so changing the PRODUCT_TYPE
        // preference takes effect on the next lookup with no cache to clear.
        String productType = spUtil.getString(PRODUCT_TYPE, "W3");
        Log.w(TAG, "getWdrcInit: ProductType = " + productType);
        // Only the channel columns are selected, which is all that getChannel needs.
        String[] columns = new String[]{"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11"};
        // DataType tells apart the rows that share a product and program. For example, GainMin,
        // GainMax and WDRCGain for the same product are separate rows.
        String selection = "ProductType=? and ProgramIndex=? and ProgramSort=? and DataType=?";
        // Numbers are sent as text through "" + value. With no preference saved, getGainMin sends
        // {"W3", "0", "0", "GainMin"}.
        String[] selectionArgs = new String[]{productType, "" + programIndex, "" + programSort, column};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_INIT_WDRC,
                columns, selection, selectionArgs, null, null, null, null);
        String[] result = null;
        // When several rows match, the last one read replaces the earlier ones.
        while (cursor.moveToNext()) {
            result = getChannel(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取验配WDRC Gain调试数据
     */
    public static int[] getWdrcGainFitting(Context context, int programIndex, int programSort, String side) {
        // Saved fitting data is looked up by the ProductCode in preferences, falling back to
        // PRODUCT_CODE_W3.
        return getWdrcFittingInt(context, SpUtil.getInstance(context).getString(PRODUCT_CODE, PRODUCT_CODE_W3),
                programIndex, programSort, "WDRCGain", side);
    }

    /**
     * 获取验配初始数据（Int类型的数据）
     */
    public static int[] getWdrcFittingInt(Context context, String productCode, int programIndex, int programSort, String column, String side) {
        // Reads a saved fitting row and parses it to int. insertWdrc also calls this to test
        // whether a row already exists before inserting.
        String[] result = getWdrcFitting(context, productCode, programIndex, programSort, column, side);
        if (result != null && result.length != 0) {
            Log.d(TAG, "getWdrcFitting Int: " + column + " === " + Arrays.toString(result));
            return arrayStringToInt(result);
        }
        return null;
    }

    /**
     * 获取验配初始数据（Double类型的数据）
     */
    public static double[] getWdrcFittingDouble(Context context, String productCode, int programIndex, int programSort, String column, String side) {
        // Double counterpart used by insertWdrc for the WdrcCR1 and WdrcCR2 data types.
        String[] result = getWdrcFitting(context, productCode, programIndex, programSort, column, side);
        if (result != null && result.length != 0) {
            Log.d(TAG, "getWdrcFitting Double: " + column + " === " + Arrays.toString(result));
            return arrayStringToDouble(result);
        }
        return null;
    }

    /**
     * 获取验配初始数据
     */
    public static String[] getWdrcFitting(Context context, String productCode, int programIndex, int programSort, String column, String side) {
        // The final check turns an empty result into null, so callers only need a null test.
        String[] columns = new String[]{"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11"};
        // Fitting rows add Side to the key, and they match on ProductCode rather than ProductType,
        // so each product code keeps its own left and right values.
        String selection = "ProductCode=? and ProgramIndex=? and ProgramSort=? and DataType=? and Side=?";
        String[] selectionArgs = new String[]{productCode, "" + programIndex, "" + programSort, column, side};
        // Fitting data lives in the record database, not in the parameter database used by
        // getWdrcInit.
        Cursor cursor = getDbInstanceRecord(context).query(TABLE_FITTING_WDRC,
                columns, selection, selectionArgs, null, null, null, null);
        String[] result = null;
        // The last matching row wins. insertWdrc deletes before inserting so that, for rows it
        // writes, only one row per key exists.
        while (cursor.moveToNext()) {
            result = getChannel(cursor);
        }

        cursor.close();
        if (null == result || result.length == 0) {
            return null;
        }
        return result;
    }

    /**
     * 获取验配所有调试数据
     */
    public static ArrayList<FittingWdrc> getWdrcFittingAll(Context context, SQLiteDatabase db) {
        // Selects every identifying column and the 11 channels so that each row can be rebuilt as
        // a FittingWdrc.
        String[] columns = new String[]{"ProductCode", "Address", "ProgramName", "ProgramIndex", "ProgramSort",
                "Side", "DataType", "CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11"};
        // The query reads from the cached record handle and has no selection, so rows of every
        // product code and side are returned.
        Cursor cursor = getDbInstanceRecord(context).query(TABLE_FITTING_WDRC, columns,
                null, null, null, null, null, null);
        String productCode;
        String address;
        String programName;
        int programIndex;
        int programSort;
        String side;
        String dataType;
        String[] channel;
        ArrayList<FittingWdrc> fittingList = new ArrayList<>();
        // Each row becomes a new FittingWdrc, with channel text trimmed by getChannel and left as
        // strings.
        while (cursor.moveToNext()) {
            FittingWdrc fittingWdrc = new FittingWdrc();
            productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
            address = cursor.getString(cursor.getColumnIndex("Address"));
            programName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            programIndex = cursor.getInt(cursor.getColumnIndex("ProgramIndex"));
            programSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            side = cursor.getString(cursor.getColumnIndex("Side"));
            dataType = cursor.getString(cursor.getColumnIndex("DataType"));
            channel = getChannel(cursor);
            fittingWdrc.setProductCode(productCode);
            fittingWdrc.setAddress(address);
            fittingWdrc.setProgramName(programName);
            fittingWdrc.setProgramIndex(programIndex);
            fittingWdrc.setProgramSort(programSort);
            fittingWdrc.setSide(side);
            fittingWdrc.setDataType(dataType);
            fittingWdrc.setChList(channel);
            fittingList.add(fittingWdrc);
        }
        cursor.close();
        // An empty table gives null rather than an empty list, so callers must check for null
        // before iterating.
        if (0 == fittingList.size()) {
            return null;
        }
        Log.d(TAG, "getWdrcFittingAll: " + fittingList);
        return fittingList;
    }

    /**
     * 写入验配所有调试数据
     */
    public static void setWdrcFittingAll(Context context, ArrayList<FittingWdrc> list) {
        // A null or empty list is logged and ignored, and nothing in the table is changed.
        if (null == list || 0 == list.size()) {
            Log.d(TAG, "setWdrcFittingAll: list is null !!!");
            return;
        }
        // Each entry goes through insertWdrc, so an entry replaces any stored row with the same
        // product code, program index, sort, data type and side rather than duplicating it.
        for (int i = 0; i < list.size(); i++) {
            insertWdrc(context, TABLE_FITTING_WDRC, list.get(i).getProductCode(), list.get(i).getProgramName(),
                    list.get(i).getProgramIndex(), list.get(i).getProgramSort(),
                    list.get(i).getDataType(), list.get(i).getSide(), list.get(i).getChList());
        }
    }

    /**
     * Converts channel strings to ints after cutting off anything from the last '.' onward. The
     * cut strings are written back into the array passed in.
     */
    private static int[] arrayStringToInt(String[] arrayString) {
        int[] arrayInt = new int[arrayString.length];
        for (int i = 0; i < arrayString.length; i++) {
            // Example: "12.0" has '.' at 2 and becomes "12"; "-3.7" becomes "-3", dropping the
            // fraction. With ".5" the dot is at 0, so nothing is cut and parseInt throws
            // NumberFormatException.
            int p = arrayString[i].lastIndexOf(".");
            if (p > 0) {
                arrayString[i] = arrayString[i].substring(0, p);
            }
            // Anything still not an integer, such as text or an empty string, makes parseInt
            // throw, and the exception leaves this method.
            arrayInt[i] = Integer.parseInt(arrayString[i]);
        }
        return arrayInt;
    }

    /**
     * Parses each channel string with Double.parseDouble and keeps the fraction. Text that does
     * not parse throws NumberFormatException.
     */
    private static double[] arrayStringToDouble(String[] arrayString) {
        double[] arrayDouble = new double[arrayString.length];
        for (int i = 0; i < arrayString.length; i++) {
            arrayDouble[i] = Double.parseDouble(arrayString[i]);
        }
        return arrayDouble;
    }

    private static String[] getChannel(Cursor cursor) {
        // The cursor must include columns CH1 to CH11. Every query that calls this selects them.
        String CH1 = cursor.getString(cursor.getColumnIndex("CH1"));
        String CH2 = cursor.getString(cursor.getColumnIndex("CH2"));
        String CH3 = cursor.getString(cursor.getColumnIndex("CH3"));
        String CH4 = cursor.getString(cursor.getColumnIndex("CH4"));
        String CH5 = cursor.getString(cursor.getColumnIndex("CH5"));
        String CH6 = cursor.getString(cursor.getColumnIndex("CH6"));
        String CH7 = cursor.getString(cursor.getColumnIndex("CH7"));
        String CH8 = cursor.getString(cursor.getColumnIndex("CH8"));
        String CH9 = cursor.getString(cursor.getColumnIndex("CH9"));
        String CH10 = cursor.getString(cursor.getColumnIndex("CH10"));
        String CH11 = cursor.getString(cursor.getColumnIndex("CH11"));
        String[] result;
        result = new String[]{CH1, CH2, CH3, CH4, CH5, CH6, CH7, CH8, CH9, CH10, CH11};
        // Every value is trimmed, so " 12 " is returned as "12" and the parsers above never see
        // padding.
        for (int i = 0; i < 11; i++) {
            result[i] = result[i].trim();
        }
        return result;
    }

    /**
     * 插入验配WDRC Gain左/右耳调试数据
     */
    public static void setWdrcGainFitting(Context context, String programName, int programIndex, int programSort, boolean isLeft, int[] gain) {
        // The boolean is mapped to the "Left" and "Right" strings used in the Side column by every
        // other fitting method here.
        String side;
        if (isLeft) {
            side = "Left";
        } else {
            side = "Right";
        }
        // The ints become decimal strings because the channel columns are written as text by
        // insertWdrc.
        String[] gainString = new String[gain.length];
        for (int j = 0; j < gain.length; j++) {
            gainString[j] = "" + gain[j];
        }
        // gain must hold at least 11 values, because insertWdrc reads indexes 0 to 10. Values past
        // index 10 are not stored.
        insertWdrc(context, TABLE_FITTING_WDRC,
                SpUtil.getInstance(context).getString(PRODUCT_CODE, PRODUCT_CODE_W3), programName, programIndex,
                programSort, "WDRCGain", side, gainString);
    }

    /**
     * 插入验配全部数据
     */
    public static void setWdrcFitting(Context context, boolean isSetAll, Fitting fitting, String side) {
        // Every row written by this call is keyed by the saved product code, or by PRODUCT_CODE_W3
        // if none is saved.
        String productCode = SpUtil.getInstance(context).getString(PRODUCT_CODE, PRODUCT_CODE_W3);
        // When isSetAll is true, the CR1, CR2 and AGCO threshold rows are written first, under
        // program "All" with index 0 and sort 0, as product-wide values for this side.
        if (isSetAll) {
            insertWdrc(context, TABLE_FITTING_WDRC, productCode, "All", 0,
                    0, "WdrcCR1", side, fitting.getCR1String());
            insertWdrc(context, TABLE_FITTING_WDRC, productCode, "All", 0,
                    0, "WdrcCR2", side, fitting.getCR2String());
            insertWdrc(context, TABLE_FITTING_WDRC, productCode, "All", 0,
                    0, "WdrcAgcoTh", side, fitting.getAgcoThString());
        }
        // The gain row for program 1/1 is written on every call. The remaining program gains
        // follow in insertWdrcGainOthers.
        insertWdrc(context, TABLE_FITTING_WDRC, productCode, "安静",
                1, 1, "WDRCGain", side, fitting.getGainQuietString());
        // After this call the side has WDRCGain rows for (1,1), (2,2) and (3,1) to (3,6), the same
        // eight pairs read by getGainAddAll.
        insertWdrcGainOthers(context, TABLE_FITTING_WDRC, productCode, fitting, side);
    }

    /**
     * Writes the WDRCGain rows for the seven programs other than 1/1: (2,2) and (3,1) through
     * (3,6). Each takes its gain strings from the matching Fitting getter.
     */
    private static void insertWdrcGainOthers(Context context, String tableFittingWdrc, String productCode,
                                             Fitting fitting, String side) {
        insertWdrc(context, tableFittingWdrc, productCode,
                "噪音", 2, 2, "WDRCGain", side, fitting.getGainNoiseString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "室内", 3, 1, "WDRCGain", side, fitting.getGainIndoorString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "餐馆", 3, 2, "WDRCGain", side, fitting.getGainRestaurantString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "交通", 3, 3, "WDRCGain", side, fitting.getGainTransportationString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "运动", 3, 4, "WDRCGain", side, fitting.getGainSportsString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "街道", 3, 5, "WDRCGain", side, fitting.getGainStreetString());
        insertWdrc(context, tableFittingWdrc, productCode,
                "会议", 3, 6, "WDRCGain", side, fitting.getGainMeetingString());
    }

    /**
     * Replaces one fitting row rather than appending. If a row already exists for this program
     * index, program sort, data type and side of the productCode argument, it is deleted, then
     * the new row is inserted.
     */
    private static void insertWdrc(Context context, String table, String productCode, String programName,
                                   int programIndex, int programSort, String dataType, String side, String[] arrayString) {
        // The data type decides which reader performs the existence check. WdrcCR1 and WdrcCR2 are
        // parsed as doubles and all other types as ints, so a stored CR value such as "1.5" is
        // read without truncation.
        int[] intArray;
        double[] doubleArray;
        if (dataType.equals("WdrcCR1") || dataType.equals("WdrcCR2")) {
            doubleArray = getWdrcFittingDouble(context, productCode, programIndex, programSort, dataType, side);
            if (null != doubleArray && doubleArray.length > 0) {
                deleteWdrcFitting(context, productCode, programIndex, programSort, dataType, side);
            }
        } else {
            intArray = getWdrcFittingInt(context, productCode, programIndex, programSort, dataType, side);
            // The delete runs only when a matching row was found and parsed. A stored row whose
            // text fails to parse makes the reader throw before anything is written.
            if (null != intArray && intArray.length > 0) {
                deleteWdrcFitting(context, productCode, programIndex, programSort, dataType, side);
            }
        }

        // The row is built from the arguments alone. No Address column is written here.
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRODUCT_CODE, productCode);
        contentValues.put("ProgramName", programName);
        contentValues.put("ProgramIndex", programIndex);
        contentValues.put("ProgramSort", programSort);
        // When side is null, the Side column is left out of the insert and gets whatever value the
        // table gives missing columns.
        if (side != null) contentValues.put("Side", side);
        contentValues.put("DataType", dataType);
        // arrayString must have at least 11 elements, or indexing throws
        // ArrayIndexOutOfBoundsException before the insert runs.
        contentValues.put("CH1", arrayString[0]);
        contentValues.put("CH2", arrayString[1]);
        contentValues.put("CH3", arrayString[2]);
        contentValues.put("CH4", arrayString[3]);
        contentValues.put("CH5", arrayString[4]);
        contentValues.put("CH6", arrayString[5]);
        contentValues.put("CH7", arrayString[6]);
        contentValues.put("CH8", arrayString[7]);
        contentValues.put("CH9", arrayString[8]);
        contentValues.put("CH10", arrayString[9]);
        contentValues.put("CH11", arrayString[10]);
        // SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails. The value is
        // only logged, so a failed insert is not reported to the caller.
        long result = getDbInstanceRecord(context).insert(table, null, contentValues);
        Log.d(TAG, "insertWdrc: result = " + result);
    }

    /**
     * 删除验配WDRC Gain调试数据
     */
    public static void deleteWdrcGainFitting(Context context, int programIndex, int programSort, boolean isLeft) {
        // The product code comes from preferences, with the same W3 fallback used when the rows
        // were written, so this targets the same rows.
        String productCode = SpUtil.getInstance(context).getString(PRODUCT_CODE, PRODUCT_CODE_W3);
        if (isLeft) {
            deleteWdrcFitting(context, productCode, programIndex, programSort, "WDRCGain", "Left");
        } else {
            deleteWdrcFitting(context, productCode, programIndex, programSort, "WDRCGain", "Right");
        }
    }

    /**
     * Matches on the product code, program, data type and side.
     */
    private static void deleteWdrcFitting(Context context, String productCode, int programIndex, int programSort, String dataType, String side) {
        // All five columns must match, so only the WDRCGain row for one program and one ear is
        // removed. Rows for other sides or data types remain.
        String whereClause = "ProductCode=? and ProgramIndex=? and ProgramSort=? and DataType=? and Side=?";
        String[] whereArgs = new String[]{productCode, "" + programIndex, "" + programSort, dataType, side};
        // delete returns the number of rows removed. Zero means nothing matched, and that is not
        // treated as an error.
        int rows = getDbInstanceRecord(context).delete(TABLE_FITTING_WDRC, whereClause, whereArgs);
        Log.d(TAG, "delete " + dataType + " " + side + " : result = " + rows);
    }

    /**
     * 按 语言 获取Program列表
     *
     * @param context     上下文信息
     * @param productCode 产品Code
     * @param language    语言
     */
    public static ArrayList<ProgramEntity> getProgramList(Context context, String productCode, String language) {
        // Lists the programs defined for one product code in one language, in whatever order the
        // query returns them.
        Log.d(TAG, "getProgramList() ProductCode = " + productCode + ", language = " + language);
        ArrayList<ProgramEntity> list = new ArrayList<>();
        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramIndex", "ProgramSort"};
        String selection = "ProductCode=? and language=?";
        String[] selectionArgs = new String[]{productCode, language};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_CUSTOM_VIEW, columns,
                selection, selectionArgs, null, null, null, null);
        Log.d(TAG, "getProgramList() cursor.getCount() = " + cursor.getCount());
        // Zero matching rows returns null rather than an empty list, so callers must test for
        // null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        while (cursor.moveToNext()) {
            ProgramEntity entity = new ProgramEntity();
            String productType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String programName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            // ProgramIndex is read as a string, unlike ProgramSort, because ProgramEntity receives
            // it through setProgramIndex(String).
            String programIndex = cursor.getString(cursor.getColumnIndex("ProgramIndex"));
            int programSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            entity.setProductCode(productCode);
            entity.setProductType(productType);
            entity.setLanguage(language);
            entity.setProgramName(programName);
            entity.setProgramSort(programSort);
            entity.setProgramIndex(programIndex);
            list.add(entity);
        }
        cursor.close();
        Log.d(TAG, "getProgramList() List : " + list.toString());
        return list;
    }

    /**
     * 获取Program实体，
     */
    public static ProgramEntity getProgramEntity(Context context, String productCode, int sortNum) {
        // The language is fixed to zh-CN here, unlike getProgramList, which takes it as a
        // parameter.
        String language = "zh-CN";
        Log.d(TAG, "getProgramEntity() ProductCode = " + productCode + ", language = " + language);
        ProgramEntity entity = new ProgramEntity();
        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramSort", "ProgramIndex"};
        // sortNum is matched against the Type column, not against ProgramSort.
        String selection = "ProductCode=? and language=? and Type=?";
        String[] selectionArgs = new String[]{productCode, language, "" + sortNum};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_CUSTOM_VIEW, columns,
                selection, selectionArgs, null, null, null, null);
        // When several rows match, the entity takes the values of the last one. When none match, a
        // ProgramEntity with no fields set is returned rather than null.
        while (cursor.moveToNext()) {
            String productType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String programName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            int programSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            String programIndex = cursor.getString(cursor.getColumnIndex("ProgramIndex"));
            entity.setProductCode(productCode);
            entity.setProductType(productType);
            entity.setLanguage(language);
            entity.setProgramName(programName);
            entity.setProgramSort(programSort);
            entity.setProgramIndex(programIndex);
        }
        cursor.close();
        Log.d(TAG, "getProgramEntity() Entity : " + entity.toString());
        return entity;
    }

    /**
     * 获取音效参数实体
     */
    public static SoundQuality getSoundQuality(Context context) {
        // Loads every row of the sound-quality table and sorts them into four lists by the Name
        // column.
        SoundQuality soundQuality = new SoundQuality();
        ArrayList<SoundQuality.Inner> lowIncrement = new ArrayList<>();
        ArrayList<SoundQuality.Inner> highIncrement = new ArrayList<>();
        ArrayList<SoundQuality.Inner> lowLimit = new ArrayList<>();
        ArrayList<SoundQuality.Inner> highLimit = new ArrayList<>();

        String[] columns = new String[]{"Name", "Frequency", "CutOffFrequency", "Value", "Sort"};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_SOUND_QUALITY, columns, null, null, null, null, null, null);
        // Each row becomes a SoundQuality.Inner holding the raw Frequency, CutOffFrequency and
        // Value strings, plus the Sort integer.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String Frequency = cursor.getString(cursor.getColumnIndex("Frequency"));
            String CutOffFrequency = cursor.getString(cursor.getColumnIndex("CutOffFrequency"));
            String Value = cursor.getString(cursor.getColumnIndex("Value"));
            int Sort = cursor.getInt(cursor.getColumnIndex("Sort"));
            SoundQuality.Inner inner = new SoundQuality.Inner();
            inner.setName(name);
            inner.setFrequency(Frequency);
            inner.setCutOffFrequency(CutOffFrequency);
            inner.setValue(Value);
            inner.setSort(Sort);
            // Names are compared against the four SoundQuality constants. A row with any other
            // name is built but then dropped.
            if (SoundQuality.NAME_LOW_INC.equals(name)) {
                lowIncrement.add(inner);
            } else if (SoundQuality.NAME_HIGH_INC.equals(name)) {
                highIncrement.add(inner);
            } else if (SoundQuality.NAME_LOW_LIMIT.equals(name)) {
                lowLimit.add(inner);
            } else if (SoundQuality.NAME_HIGH_LIMIT.equals(name)) {
                highLimit.add(inner);
            }
        }
        cursor.close();
        // All four lists are always set. A category with no rows gets an empty list, never null.
        soundQuality.setLowIncrement(lowIncrement);
        soundQuality.setHighIncrement(highIncrement);
        soundQuality.setLowLimit(lowLimit);
        soundQuality.setHighLimit(highLimit);
        Log.d(TAG, "getSoundQuality() Entity : " + soundQuality.toString());
        return soundQuality;
    }

    private static HearingAidDevice CreateDevice(Cursor cursor) {
        // Maps one ProductInfo row to a HearingAidDevice. The cursor must contain all twelve
        // columns selected by the product-list methods below.
        HearingAidDevice productInfo = new HearingAidDevice();
        productInfo.productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
        productInfo.productModel = cursor.getString(cursor.getColumnIndex("ProductModel"));
        productInfo.productType = EnumProductType.getByName(cursor.getString(cursor.getColumnIndex("ProductType")));
        productInfo.programNumber = cursor.getInt(cursor.getColumnIndex("ProgramNum"));
        productInfo.channelNum = cursor.getInt(cursor.getColumnIndex("ChannelNum"));
        productInfo.remark = cursor.getString(cursor.getColumnIndex("Remark"));
        productInfo.password = cursor.getString(cursor.getColumnIndex("Password"));
        productInfo.certificationType = cursor.getInt(cursor.getColumnIndex("CertificationType"));

        // MemoryCount is read from ProgramNum, the same column as programNumber. ChannelCount
        // comes from ChannelNumber, a different column from the ChannelNum used for channelNum.
        productInfo.MemoryCount = cursor.getInt(cursor.getColumnIndex("ProgramNum"));
        productInfo.ChannelCount = cursor.getInt(cursor.getColumnIndex("ChannelNumber"));
        productInfo.EQCount = cursor.getInt(cursor.getColumnIndex("EQNumber"));
        productInfo.ANRCount = cursor.getInt(cursor.getColumnIndex("NRLNumber"));
        productInfo.MDALength = cursor.getInt(cursor.getColumnIndex("MDALength"));


        // Only W3, W8 and W3G are grouped as WSeries. Every other value, including a null from
        // getByName, falls into AGA.
        if (productInfo.productType == EnumProductType.W3 ||
                productInfo.productType == EnumProductType.W8 ||
                productInfo.productType == EnumProductType.W3G) {
            productInfo.groupType = EnumProductGroupType.WSeries;
        } else {
            productInfo.groupType = EnumProductGroupType.AGA;
        }

        return productInfo;
    }

    /**
     * Returns every ProductInfo row whose type is W3 or W3G, each built by CreateDevice.
     */
    public static ArrayList<HearingAidDevice> getProductCodeListW3(Context context) {
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        String[] columns = new String[]{
                "ProductCode",
                "ProductModel",
                "ProductType",
                "ProgramNum",
                "ChannelNum",
                "Remark",
                "Password",
                "CertificationType",
                "EQNumber",
                "NRLNumber",
                "ChannelNumber",
                "MDALength"
        };
        // The two placeholders are bound in order to "W3" and "W3G". W8 rows are not included,
        // although CreateDevice places W8 in the same WSeries group.
        String selection = "ProductType=? or ProductType=? ";
        String[] selectionArgs = new String[]{"W3", "W3G"};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection, selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(CreateDevice(cursor));
        }
        cursor.close();
        Log.d(TAG, "getProductCodeListW() Entity : " + list);
        return list;
    }

    /**
     * 获取产品代码列表
     */
    public static ArrayList<HearingAidDevice> getProductCodeList(Context context, String productType) {
        // Same column set as getProductCodeListW3, filtered on a single exact product type. An
        // unknown type gives an empty list.
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        String[] columns = new String[]{
                "ProductCode",
                "ProductModel",
                "ProductType",
                "ProgramNum",
                "ChannelNum",
                "Remark",
                "Password",
                "CertificationType",
                "EQNumber",
                "NRLNumber",
                "ChannelNumber",
                "MDALength"
        };
        String selection = "ProductType=?";
        String[] selectionArgs = new String[]{productType};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection,
                selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(CreateDevice(cursor));
        }
        cursor.close();
        Log.d(TAG, "getProductCodeList() Entity : " + list);
        return list;
    }

    /**
     * 获取产品代码列表
     */
    public static ArrayList<HearingAidDevice> getProductCodeListAll(Context context) {
        ArrayList<HearingAidDevice> list = new ArrayList<>();
        String[] columns = new String[]{
                "ProductCode",
                "ProductModel",
                "ProductType",
                "ProgramNum",
                "ChannelNum",
                "Remark",
                "Password",
                "CertificationType",
                "EQNumber",
                "NRLNumber",
                "ChannelNumber",
                "MDALength"
        };
        // Reads every ProductInfo row with no filter and returns an empty list, not null, when the
        // table is empty.
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, null,
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(CreateDevice(cursor));
        }
        cursor.close();
        Log.d(TAG, "getProductCodeListAll() Entity : " + list);
        return list;
    }

    /**
     * 获取产品类型
     */
    public static String getProductType(Context context, String productCode) {
        // Stays null when no row has this product code.
        String productType = null;

        String[] columns = new String[]{
                "ProductType"
        };
        String selection = "ProductCode=?";
        String[] selectionArgs = new String[]{productCode};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection,
                selectionArgs, null, null, null, null);
        // When several rows share the code, the last row's type is kept.
        while (cursor.moveToNext()) {
            productType = cursor.getString(cursor.getColumnIndex("ProductType"));
        }
        cursor.close();
        Log.d(TAG, "getProductCodeList() productType : " + productType);
        return productType;
    }

    /**
     * 获取产品信息
     */
    public static HearingAidDevice getProductInfo(Context context, String productCode) {
        // Unlike the list methods, this selects only eight columns and fills the fields itself
        // instead of calling CreateDevice. The count fields such as MemoryCount and EQCount keep
        // their HearingAidDevice defaults.
        HearingAidDevice deviceInfo = new HearingAidDevice();

        String[] columns = new String[]{
                "ProductCode",
                "ProductModel",
                "ProductType",
                "ProgramNum",
                "ChannelNum",
                "Remark",
                "Password",
                "CertificationType"
        };
        String selection = "ProductCode=?";
        String[] selectionArgs = new String[]{productCode};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection,
                selectionArgs, null, null, null, null);
        // With no matching row, the empty HearingAidDevice is returned as built, never null. With
        // several rows, the last one's values remain.
        while (cursor.moveToNext()) {
            deviceInfo.productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
            deviceInfo.productModel = cursor.getString(cursor.getColumnIndex("ProductModel"));
            deviceInfo.productType = EnumProductType.getByName(cursor.getString(cursor.getColumnIndex("ProductType")));
            deviceInfo.programNumber = cursor.getInt(cursor.getColumnIndex("ProgramNum"));
            deviceInfo.channelNum = cursor.getInt(cursor.getColumnIndex("ChannelNum"));
            deviceInfo.remark = cursor.getString(cursor.getColumnIndex("Remark"));
            deviceInfo.password = cursor.getString(cursor.getColumnIndex("Password"));
            deviceInfo.certificationType = cursor.getInt(cursor.getColumnIndex("CertificationType"));

            // Uses the same grouping rule as CreateDevice: W3, W8 and W3G are WSeries and
            // everything else is AGA.
            if (deviceInfo.productType == EnumProductType.W3 ||
                    deviceInfo.productType == EnumProductType.W8 ||
                    deviceInfo.productType == EnumProductType.W3G) {
                deviceInfo.groupType = EnumProductGroupType.WSeries;
            } else {
                deviceInfo.groupType = EnumProductGroupType.AGA;
            }

        }
        cursor.close();
        System.out.println("Product:" + deviceInfo.toString());
        return deviceInfo;
    }

    /**
     * 获取程序数量
     */
    public static int getProgramNum(Context context, String productCode) {
        // Returns 0 when the product code has no row, the same value a stored count of 0 would
        // give.
        int num = 0;
        String[] columns = new String[]{"ProgramNum"};
        String selection = "ProductCode=?";
        String[] selectionArgs = new String[]{productCode};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection,
                selectionArgs, null, null, null, null);
        // The last matching row's ProgramNum wins.
        while (cursor.moveToNext()) {
            num = cursor.getInt(cursor.getColumnIndex("ProgramNum"));
        }
        cursor.close();
        return num;
    }

    /**
     * 获取通道数量
     */
    public static int getChannelNum(Context context, String productCode) {
        // Reads ChannelNum, the column behind channelNum in CreateDevice, not ChannelNumber.
        int num = 0;
        String[] columns = new String[]{"ChannelNum"};
        String selection = "ProductCode=?";
        String[] selectionArgs = new String[]{productCode};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_PRODUCT_INFO, columns, selection,
                selectionArgs, null, null, null, null);
        while (cursor.moveToNext()) {
            num = cursor.getInt(cursor.getColumnIndex("ChannelNum"));
        }
        cursor.close();
        return num;
    }

    /**
     * 写入配对设备数据
     */
    public static void setConnectedDevice(Context context, String productCode, String productType,
                                          String productName, String productAddress) {
        // Always inserts a new row and does not check for an existing one. hasConnectedDevice lets
        // a caller test the address first.
        ContentValues contentValues = new ContentValues();
        contentValues.put("ProductCode", productCode);
        contentValues.put("ProductType", productType);
        contentValues.put("ProductName", productName);
        contentValues.put("ProductAddress", productAddress);
        // The returned row ID, or -1 on failure, is only logged.
        long result = getDbInstanceRecord(context).insert(TABLE_CONNECTED_DEVICE, null, contentValues);
        Log.d(TAG, "setConnectedDevice: result = " + result);
    }

    /* 写入配对设备数据及序列号 */
    public static void setConnectedDevice(Context context, String productCode, String productType,
                                          String productName, String productAddress, String serialNumber) {
        // Same as the four-argument version, but it also stores serialNumber, a column that
        // getConnectedDeviceAll reads back.
        ContentValues contentValues = new ContentValues();
        contentValues.put("ProductCode", productCode);
        contentValues.put("ProductType", productType);
        contentValues.put("ProductName", productName);
        contentValues.put("ProductAddress", productAddress);
        contentValues.put("serialNumber", serialNumber);

        long result = getDbInstanceRecord(context).insert(TABLE_CONNECTED_DEVICE, null, contentValues);
        Log.d(TAG, "setConnectedDevice: result = " + result);
    }

    /**
     * Inserts the caller's ContentValues unchanged, so the caller must supply the
     * ConnectedDeviceList column names itself.
     */
    public static void setConnectedDevice(Context context, ContentValues contentValues) {
        long result = getDbInstanceRecord(context).insert(TABLE_CONNECTED_DEVICE, null, contentValues);
        Log.d(TAG, "setConnectedDevice: result = " + result);
    }

    /**
     * 数据库中是否含有这个address
     */
    public static boolean hasConnectedDevice(Context context, String productAddress) {
        // Reports whether any connected-device row has this address.
        Cursor cursor;
        // Passing null for columns selects every column; only the presence of a row is used.
        try {
            String selection = "ProductAddress=?";
            String[] selectionArgs = new String[]{productAddress};
            cursor = getDbInstanceRecord(context).query(TABLE_CONNECTED_DEVICE,
                    null, selection, selectionArgs, null, null, null, null);
        } catch (Exception e) {
            // A failure while running the query, for example a missing table, is printed and
            // treated as "not found".
            e.printStackTrace();
            return false;
        }
        // moveToNext is true if at least one row exists, so one or more matching rows give true.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * 获取配对设备列表
     */
    public static List<HearingAidDevice> getConnectedDeviceAll(Context context) {
        // Rebuilds every stored connected device, in query order. An empty table gives an empty
        // list.
        List<HearingAidDevice> deviceInfoList = new ArrayList<>();
        String[] columns = new String[]{"ProductCode", "ProductType", "ProductName", "ProductAddress", "serialNumber", "port", "OtherAddress"};
        Cursor cursor = getDbInstanceRecord(context).query(TABLE_CONNECTED_DEVICE, columns,
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HearingAidDevice deviceInfo = new HearingAidDevice();
            deviceInfo.productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
            deviceInfo.productType = EnumProductType.getByName(cursor.getString(cursor.getColumnIndex("ProductType")));
            deviceInfo.productName = cursor.getString(cursor.getColumnIndex("ProductName"));
            deviceInfo.productAddress = cursor.getString(cursor.getColumnIndex("ProductAddress"));
            deviceInfo.serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
            // The stored integer port is converted through EnumDevicePort.get.
            deviceInfo.devicePort = EnumDevicePort.get(cursor.getInt(cursor.getColumnIndex("port")));
            // Any exception while reading OtherAddress is caught, and the field is set to an empty
            // string so the rest of the row is still kept.
            try {
                deviceInfo.otherAddress = cursor.getString(cursor.getColumnIndex("OtherAddress"));
            } catch (Exception e) {
                e.printStackTrace();
                deviceInfo.otherAddress = "";
            }

            deviceInfoList.add(deviceInfo);
        }
        cursor.close();
        Log.d(TAG, "getConnectedDeviceAll: deviceInfoList = " + deviceInfoList.toString());
        return deviceInfoList;
    }

    /**
     * 删除配对设备数据
     */
    public static void deleteConnectedDevice(Context context, String productAddress, String from) {
        // Removes every row with this address, duplicates included. The from argument only labels
        // the log line.
        String whereClause = "ProductAddress=?";
        String[] whereArgs = new String[]{productAddress};
        int rows = getDbInstanceRecord(context).delete(TABLE_CONNECTED_DEVICE, whereClause, whereArgs);
        Log.d(TAG, "delete [" + from + "] " + productAddress + " : result = " + rows);
    }

    /**
     * 获取AGA各程序GainAdd预设参数列表
     */
    public static ArrayList<SceneDifferenceInfo> getMemoryDifferenceForAGA(Context context, String productType) {
        // Returns three GainAdd rows from InitWdrc for programs (1,1), (2,2) and (3,1), in that
        // order. Each element is an object, possibly with no fields set, and never null.
        ArrayList<SceneDifferenceInfo> nrLevelInitInfos = new ArrayList<>();

        SceneDifferenceInfo sceneDifferenceInfo6 = GetDefaultValueForWDRC(context, productType, "1", "1", "GainAdd");
        nrLevelInitInfos.add(sceneDifferenceInfo6);

        SceneDifferenceInfo sceneDifferenceInfo1 = GetDefaultValueForWDRC(context, productType, "2", "2", "GainAdd");
        nrLevelInitInfos.add(sceneDifferenceInfo1);

        SceneDifferenceInfo sceneDifferenceInfo2 = GetDefaultValueForWDRC(context, productType, "3", "1", "GainAdd");
        nrLevelInitInfos.add(sceneDifferenceInfo2);


        return nrLevelInitInfos;

    }

    /**
     * 获取AGA 场景对比
     */
    public static ArrayList<SceneDifferenceInfo> getSceneDifferenceForAGA(Context context, String productType) {

        // Loads scene-difference rows for one product type. The channel columns are read as
        // integers here, not as strings as in getChannel.
        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramIndex",
                "ProgramSort", "DataType", "CH1", "CH2", "CH3", "CH4", "CH5", "CH6",
                "CH7", "CH8", "CH9", "CH10", "CH11"};
        String selection = "ProductType=? ";
        String[] selectionArgs = new String[]{productType};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_Scene_Diff, columns, selection,
                selectionArgs, null, null, null, null);

        ArrayList<SceneDifferenceInfo> nrLevelInitInfos = new ArrayList<>();

        while (cursor.moveToNext()) {
            String mProductType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String mProgramName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            int mProgramIndex = cursor.getInt(cursor.getColumnIndex("ProgramIndex"));
            int mProgramSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            String mDataType = cursor.getString(cursor.getColumnIndex("DataType"));
            // Channels CH1 to CH11 are read by building their names, so "CH" + (0 + 1) gives "CH1"
            // and the last pass gives "CH11".
            int[] channelDiff = new int[11];
            for (int i = 0; i < channelDiff.length; i++) {
                channelDiff[i] = cursor.getInt(cursor.getColumnIndex("CH" + (i + 1)));
            }

            SceneDifferenceInfo sceneDifferenceInfo = new SceneDifferenceInfo(11);
            sceneDifferenceInfo.setProductType(mProductType);
            sceneDifferenceInfo.setDataType(mDataType);
            sceneDifferenceInfo.setProgramName(mProgramName);
            sceneDifferenceInfo.setProgramIndex(mProgramIndex);
            sceneDifferenceInfo.setProgramSort(mProgramSort);
            sceneDifferenceInfo.setChannelDiff(channelDiff);

            nrLevelInitInfos.add(sceneDifferenceInfo);
        }
        cursor.close();

        // No rows for the product type gives null rather than an empty list.
        if (0 == nrLevelInitInfos.size()) {
            return null;
        }
        return nrLevelInitInfos;
    }

    /**
     * 获取ViewNoiseReductionLevel
     */
    public static ArrayList<NRLevelInfo> getNRLevelListByView(Context context, String productCode) {

        // Reads the ViewNoiseReductionLevel view by product code, giving one NRLevelInfo per
        // Level/Value row.
        String[] columns = new String[]{"ProductCode", "ProductType", "Level", "Value"};
        String selection = "ProductCode=? ";
        String[] selectionArgs = new String[]{productCode};
        Cursor cursor = getDbInstanceForParam(context).query(View_NR_Level, columns, selection,
                selectionArgs, null, null, null, null);


        ArrayList<NRLevelInfo> nrLevelInitInfos = new ArrayList<>();

        while (cursor.moveToNext()) {
            String mProductCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
            String mProductType = cursor.getString(cursor.getColumnIndex("ProductType"));
            int mLevel = cursor.getInt(cursor.getColumnIndex("Level"));
            int mValue = cursor.getInt(cursor.getColumnIndex("Value"));


            NRLevelInfo nrLevelInfo = new NRLevelInfo(mProductCode, mProductType, mLevel, mValue);

            nrLevelInitInfos.add(nrLevelInfo);
        }
        cursor.close();
        // As with getSceneDifferenceForAGA, an empty result comes back as null.
        if (0 == nrLevelInitInfos.size()) {
            return null;
        }

        return nrLevelInitInfos;
    }


    /**
     * 获取Wdrc默认值
     */
    public static ArrayList<SceneDifferenceInfo> GetDefaultValueForWDRC(Context context, String productType) {
        // Builds fourteen entries in a fixed order: GainMin and GainMax (program 0/0); then low,
        // mid and high WDRC gain for programs (1,1), (2,2) and (3,1); then AGCOMin, AGCOMax and
        // AGCO (program 0/0). Callers that read by position depend on this order.
        ArrayList<SceneDifferenceInfo> nrLevelInitInfos = new ArrayList<>();
        SceneDifferenceInfo sceneDifferenceInfo = GetDefaultValueForWDRC(context, productType, "0", "0", "GainMin");
        nrLevelInitInfos.add(sceneDifferenceInfo);
        SceneDifferenceInfo sceneDifferenceInfo21 = GetDefaultValueForWDRC(context, productType, "0", "0", "GainMax");
        nrLevelInitInfos.add(sceneDifferenceInfo21);


        SceneDifferenceInfo sceneDifferenceInfo1 = GetDefaultValueForWDRC(context, productType, "1", "1", "WDRCGainLow");
        nrLevelInitInfos.add(sceneDifferenceInfo1);
        SceneDifferenceInfo sceneDifferenceInfo2 = GetDefaultValueForWDRC(context, productType, "1", "1", "WDRCGainMid");
        nrLevelInitInfos.add(sceneDifferenceInfo2);
        SceneDifferenceInfo sceneDifferenceInfo3 = GetDefaultValueForWDRC(context, productType, "1", "1", "WDRCGainHigh");
        nrLevelInitInfos.add(sceneDifferenceInfo3);


        SceneDifferenceInfo sceneDifferenceInfo4 = GetDefaultValueForWDRC(context, productType, "2", "2", "WDRCGainLow");
        nrLevelInitInfos.add(sceneDifferenceInfo4);
        SceneDifferenceInfo sceneDifferenceInfo5 = GetDefaultValueForWDRC(context, productType, "2", "2", "WDRCGainMid");
        nrLevelInitInfos.add(sceneDifferenceInfo5);
        SceneDifferenceInfo sceneDifferenceInfo6 = GetDefaultValueForWDRC(context, productType, "2", "2", "WDRCGainHigh");
        nrLevelInitInfos.add(sceneDifferenceInfo6);

        SceneDifferenceInfo sceneDifferenceInfo7 = GetDefaultValueForWDRC(context, productType, "3", "1", "WDRCGainLow");
        nrLevelInitInfos.add(sceneDifferenceInfo7);

        SceneDifferenceInfo sceneDifferenceInfo8 = GetDefaultValueForWDRC(context, productType, "3", "1", "WDRCGainMid");
        nrLevelInitInfos.add(sceneDifferenceInfo8);

        SceneDifferenceInfo sceneDifferenceInfo9 = GetDefaultValueForWDRC(context, productType, "3", "1", "WDRCGainHigh");
        nrLevelInitInfos.add(sceneDifferenceInfo9);


        // The last three entries come from product-wide rows stored under program 0/0, like
        // GainMin and GainMax at the start.
        SceneDifferenceInfo sceneDifferenceInfo10 = GetDefaultValueForWDRC(context, productType, "0", "0", "AGCOMin");
        nrLevelInitInfos.add(sceneDifferenceInfo10);
        SceneDifferenceInfo sceneDifferenceInfo11 = GetDefaultValueForWDRC(context, productType, "0", "0", "AGCOMax");
        nrLevelInitInfos.add(sceneDifferenceInfo11);
        SceneDifferenceInfo sceneDifferenceInfo12 = GetDefaultValueForWDRC(context, productType, "0", "0", "AGCO");
        nrLevelInitInfos.add(sceneDifferenceInfo12);

        return nrLevelInitInfos;

    }

    /**
     * 获取EQ的最小值、最大值和默认值
     */
    public static ArrayList<SceneDifferenceInfo> GetDefaultValueForEQ(Context context, String productType) {
        // Returns three EQ entries in the order minimum, maximum and default, each found only by
        // product type and data type.
        ArrayList<SceneDifferenceInfo> nrLevelInitInfos = new ArrayList<>();

        SceneDifferenceInfo sceneDifferenceInfo25 = GetDefaultValueForEQ(context, productType, "EQMin");
        nrLevelInitInfos.add(sceneDifferenceInfo25);

        SceneDifferenceInfo sceneDifferenceInfo26 = GetDefaultValueForEQ(context, productType, "EQMax");
        nrLevelInitInfos.add(sceneDifferenceInfo26);


        SceneDifferenceInfo sceneDifferenceInfo27 = GetDefaultValueForEQ(context, productType, "EQ");
        nrLevelInitInfos.add(sceneDifferenceInfo27);


        return nrLevelInitInfos;

    }

    /**
     * 获取各程序的General默认值
     */
    public static ArrayList<DefaultGeneralInfo> GetDefaultValueForNRLevel(Context context, String productType) {
        // Despite its name, each entry is the whole InitGeneral row (volume, NR level, EQ and
        // beamform) for programs (1,1), (2,2) and (3,1), in that order.
        ArrayList<DefaultGeneralInfo> nrLevelInitInfos = new ArrayList<>();

        DefaultGeneralInfo sceneDifferenceInfo13 = GetDefaultValueForGeneral(context, productType, "1", "1");
        nrLevelInitInfos.add(sceneDifferenceInfo13);

        DefaultGeneralInfo sceneDifferenceInfo14 = GetDefaultValueForGeneral(context, productType, "2", "2");
        nrLevelInitInfos.add(sceneDifferenceInfo14);

        DefaultGeneralInfo sceneDifferenceInfo15 = GetDefaultValueForGeneral(context, productType, "3", "1");
        nrLevelInitInfos.add(sceneDifferenceInfo15);

        return nrLevelInitInfos;

    }

    /**
     * Reads one InitWdrc row with the channel columns as integers. Program index and sort are
     * passed as strings and bound directly, with no conversion.
     */
    public static SceneDifferenceInfo GetDefaultValueForWDRC(Context context, String productType, String programIndex,
                                                             String programSort, String dataType) {

        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramIndex",
                "ProgramSort", "DataType", "CH1", "CH2", "CH3", "CH4", "CH5", "CH6",
                "CH7", "CH8", "CH9", "CH10", "CH11"};
        String selection = "ProductType=? and ProgramIndex =? and ProgramSort =? and DataType=?";
        String[] selectionArgs = new String[]{productType, programIndex, programSort, dataType};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_INIT_WDRC, columns,
                selection, selectionArgs, null, null, null, null);


        // The object is created before the query, so the caller gets a SceneDifferenceInfo even
        // when no row matches, never null.
        SceneDifferenceInfo sceneDifferenceInfo = new SceneDifferenceInfo(11);

        // If several rows match, the setters run once per row and the last row's values remain.
        while (cursor.moveToNext()) {
            String mProductType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String mProgramName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            int mProgramIndex = cursor.getInt(cursor.getColumnIndex("ProgramIndex"));
            int mProgramSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            String mDataType = cursor.getString(cursor.getColumnIndex("DataType"));
            int[] channelDiff = new int[11];
            for (int i = 0; i < channelDiff.length; i++) {
                channelDiff[i] = cursor.getInt(cursor.getColumnIndex("CH" + (i + 1)));
            }


            sceneDifferenceInfo.setProductType(mProductType);
            sceneDifferenceInfo.setDataType(mDataType);
            sceneDifferenceInfo.setProgramName(mProgramName);
            sceneDifferenceInfo.setProgramIndex(mProgramIndex);
            sceneDifferenceInfo.setProgramSort(mProgramSort);
            sceneDifferenceInfo.setChannelDiff(channelDiff);
        }


        cursor.close();
        return sceneDifferenceInfo;
    }

    /**
     * 按数据类型获取EQ默认值
     */
    public static SceneDifferenceInfo GetDefaultValueForEQ(Context context, String productType, String dataType) {

        // InitEQ rows carry sixteen channel columns, CH1 to CH16, five more than the WDRC tables.
        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramIndex", "ProgramSort", "DataType",
                "CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8", "CH9", "CH10", "CH11",
                "CH12", "CH13", "CH14", "CH15", "CH16"
        };
        // The selection does not use ProgramIndex or ProgramSort, so rows for different programs
        // with the same type and data type compete, and the last one read wins.
        String selection = "ProductType=? and  DataType=?";
        String[] selectionArgs = new String[]{productType, dataType};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_INIT_EQ, columns,
                selection, selectionArgs, null, null, null, null);


        SceneDifferenceInfo sceneDifferenceInfo = new SceneDifferenceInfo(11);

        while (cursor.moveToNext()) {
            String mProductType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String mProgramName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            int mProgramIndex = cursor.getInt(cursor.getColumnIndex("ProgramIndex"));
            int mProgramSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));
            String mDataType = cursor.getString(cursor.getColumnIndex("DataType"));
            // All sixteen channels are read, and the full 16-entry array is passed to
            // setChannelDiff.
            int[] channelDiff = new int[16];
            for (int i = 0; i < channelDiff.length; i++) {
                channelDiff[i] = cursor.getInt(cursor.getColumnIndex("CH" + (i + 1)));
            }


            sceneDifferenceInfo.setProductType(mProductType);
            sceneDifferenceInfo.setDataType(mDataType);
            sceneDifferenceInfo.setProgramName(mProgramName);
            sceneDifferenceInfo.setProgramIndex(mProgramIndex);
            sceneDifferenceInfo.setProgramSort(mProgramSort);
            sceneDifferenceInfo.setChannelDiff(channelDiff);
        }


        cursor.close();
        return sceneDifferenceInfo;
    }

    /**
     * 获取General
     */
    public static DefaultGeneralInfo GetDefaultValueForGeneral(Context context, String productType,
                                                               String programIndex, String programSort) {

        // Selects the four identifying columns and the four general settings, and reads all of
        // them from the one matching row.
        String[] columns = new String[]{"ProductType", "ProgramName", "ProgramIndex", "ProgramSort",
                "Volume", "NrLevel", "EQ", "Beamform"
        };
        String selection = "ProductType=? and  ProgramIndex=? and  ProgramSort=?";
        String[] selectionArgs = new String[]{productType, programIndex, programSort};
        Cursor cursor = getDbInstanceForParam(context).query(TABLE_INIT_GENERAL, columns,
                selection, selectionArgs, null, null, null, null);


        // As in the other default readers, the object is built first, so no match returns a
        // DefaultGeneralInfo with no fields set instead of null.
        DefaultGeneralInfo defaultGeneralInfo = new DefaultGeneralInfo();

        // When several rows match, the last one's volume, NR level, EQ and beamform values are the
        // ones returned.
        while (cursor.moveToNext()) {
            String mProductType = cursor.getString(cursor.getColumnIndex("ProductType"));
            String mProgramName = cursor.getString(cursor.getColumnIndex("ProgramName"));
            int mProgramIndex = cursor.getInt(cursor.getColumnIndex("ProgramIndex"));
            int mProgramSort = cursor.getInt(cursor.getColumnIndex("ProgramSort"));

            int mVolume = cursor.getInt(cursor.getColumnIndex("Volume"));
            int mNRLevel = cursor.getInt(cursor.getColumnIndex("NrLevel"));
            int mEQ = cursor.getInt(cursor.getColumnIndex("EQ"));
            int mBeamform = cursor.getInt(cursor.getColumnIndex("Beamform"));

            defaultGeneralInfo.setProductType(mProductType);
            defaultGeneralInfo.setProgramName(mProgramName);
            defaultGeneralInfo.setProgramIndex(mProgramIndex);
            defaultGeneralInfo.setProgramSort(mProgramSort);
            defaultGeneralInfo.setVolume(mVolume);
            defaultGeneralInfo.setNrLevel(mNRLevel);
            defaultGeneralInfo.setEQ(mEQ);
            defaultGeneralInfo.setBeamform(mBeamform);

        }
        cursor.close();


        return defaultGeneralInfo;
    }


}
