/*
 * Keeps app settings in one private SharedPreferences file through a single shared instance, with
 * typed put and get pairs where every put commits at once. Int arrays are saved as one
 * comma-joined string and parsed back on read. The AppInfo methods turn a left or right flag into
 * separate keys for program sort, audio gram array and its time, so the two sides never overwrite
 * each other. getInstance must run before any other method, because sp and editor are only set by
 * the constructor.
 */
package com.cyralix.union.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyralix.w.AppInfo;

/**
 * @Description:    sp工具类
 */
public class SpUtil {

	private static final String TAG = "SharedUtil";
	private static final String FILE = "share";
	private static final int MODE = Context.MODE_PRIVATE;
	/**
	 * Static, but only assigned when the constructor runs.
	 */
	private static SpUtil mInstance;
	private static SharedPreferences sp;
    /**
     * One editor is reused for every write, so each put method stages its change and commits it
     * straight away.
     */
    private static SharedPreferences.Editor editor;

	public static final String KEY_START_TIMES = "start_times";
	public static String KEY_AUDIO_GRAM_LEFT = "audio_gram_left";
	public static String KEY_AUDIO_GRAM_RIGHT = "audio_gram_right";
	public static String KEY_AUDIO_GRAM_TIME_LEFT = "audio_gram_time_left";
	public static String KEY_AUDIO_GRAM_TIME_RIGHT = "audio_gram_time_right";
	public static String KEY_CURRENT_DEVICE = "current_device";
	public static String KEY_CURRENT_SN = "current_SN";
	public static String KEY_PROGRAM_SORT_LEFT = "program_sort_left";
	public static String KEY_PROGRAM_SORT_RIGHT = "program_sort_right";


	public static final int VALUE_TIMES_DEFAULT = 0;

	private SpUtil(Context context){
		sp = context.getSharedPreferences(FILE,MODE);
		editor = sp.edit();
	}

	/**
	 * Double-checked locking creates the instance once; the Context from that first call is the
	 * one used, and later contexts are ignored.
	 */
	public static SpUtil getInstance(Context context){
		if(mInstance == null){
			synchronized(SpUtil.class){
				if(mInstance == null){
					mInstance = new SpUtil(context);
				}
			}
		}
		return mInstance;
	}
	/**
	 *	存储int类型数据
	 *
	 * @param key 关键字
	 * @param value 对应参数
     */
	public void putInt(String key,int value){
		editor.putInt(key, value);
		// commit writes the change synchronously before returning.
		editor.commit();
	}
	/**
	 * 	获取int类型数据
	 * @param key 关键字
	 * @param defValue 默认返回值
	 * @return
     */
	public int getInt(String key,int defValue){
		return sp.getInt(key,defValue);
	}

	/**
	 * 	存储String类型数据
	 *
	 * @param key 关键字
	 * @param str 对应参数
     */
	public void putString(String key,String str){
		editor.putString(key, str);
		editor.commit();
	}
	/**
	 * 	获取String类型数据
	 * @param key 关键字
	 * @param value 默认返回值
	 * @return
     */
	public String getString(String key,String value){
		return sp.getString(key,value);
	}

	/**
	 * 	存储boolean类型数据
	 *
	 * @param key 关键字
	 * @param value 对应参数
     */
	public void putBoolean(String key,boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 	获取boolean类型数据
	 * @param key 关键字
	 * @param value 默认返回值
	 * @return
     */
	public boolean getBoolean(String key,boolean value){
		return sp.getBoolean(key,value);
	}

	/**
	 * 	存储long类型数据
	 *
	 * @param key 关键字
	 * @param value 对应参数
     */
	public void putLong(String key,long value){
		editor.putLong(key, value);
		editor.commit();
	}
	/**
	 * 	获取long类型数据
	 * @param key 关键字
	 * @param value 默认返回值
	 * @return
     */
	public long getLong(String key,long value){
		return sp.getLong(key,value);
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Joins the values with commas, so {3, 10, 7} is stored as "3,10,7"; a null array leaves the
	 * stored value unchanged.
	 */
	public void putIntArray(String key, int[] values) {
		if(values == null){
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		int length = values.length;

		for (int i = 0;i < length - 1;i ++){
			stringBuilder.append(values[i]).append(",");
		}

		stringBuilder.append(values[length - 1]);

		editor.putString(key,stringBuilder.toString());
		editor.commit();
	}

	/**
	 * Returns null when the key was never written; otherwise splits on commas and parses each
	 * part, so "3,10,7" gives {3, 10, 7}.
	 */
	public int[] getIntArray(String key) {
		String string = sp.getString(key,null);

		if(string == null){
			return null;
		}

		String[] split = string.split(",");
		int[] ints = new int[split.length];
		for (int i = 0; i < split.length; i++) {
			ints[i] = Integer.parseInt(split[i]);
		}

		return ints;
	}

	/**
	 * The program sort is stored even when time is 0; the audio gram and its time are only stored
	 * when time is nonzero.
	 */
	public void setAppInfo(boolean isLeft,AppInfo appInfo){
		setProgramSort(isLeft,appInfo.getProgramSort());

		if(appInfo.getTime() == 0){
			Log.w(TAG, "setAppInfo: no data");
			return;
		}

		if(isLeft){
			putIntArray(KEY_AUDIO_GRAM_LEFT,appInfo.getAudioGram());
			putLong(KEY_AUDIO_GRAM_TIME_LEFT,appInfo.getTime());
		}else {
			putIntArray(KEY_AUDIO_GRAM_RIGHT,appInfo.getAudioGram());
			putLong(KEY_AUDIO_GRAM_TIME_RIGHT,appInfo.getTime());
		}
	}

	/**
	 * Same side-based storage as the AppInfo overload, without touching the program sort.
	 */
	public void setAppInfo(boolean isLeft,int[] audioGram,long time){
		if(time == 0){
			Log.w(TAG, "setAppInfo: no data");
			return;
		}

		if(isLeft){
			putIntArray(KEY_AUDIO_GRAM_LEFT,audioGram);
			putLong(KEY_AUDIO_GRAM_TIME_LEFT,time);
		}else {
			putIntArray(KEY_AUDIO_GRAM_RIGHT,audioGram);
			putLong(KEY_AUDIO_GRAM_TIME_RIGHT,time);
		}
	}


	/**
	 * Values never stored come back as a null audio gram, time 0 and program sort 1.
	 */
	public AppInfo getAppInfo(boolean isLeft){
		AppInfo appInfo = new AppInfo();
        appInfo.setProgramSort(getProgramSort(isLeft));
		if(isLeft){
			appInfo.setAudioGram(getIntArray(KEY_AUDIO_GRAM_LEFT));
			appInfo.setTime(getLong(KEY_AUDIO_GRAM_TIME_LEFT,0));
		}else {
			appInfo.setAudioGram(getIntArray(KEY_AUDIO_GRAM_RIGHT));
			appInfo.setTime(getLong(KEY_AUDIO_GRAM_TIME_RIGHT,0));
		}
		return appInfo;
	}

	public void setProgramSort(boolean isLeft,int programSort){
		if(isLeft){
			putInt(KEY_PROGRAM_SORT_LEFT,programSort);
		}else {
			putInt(KEY_PROGRAM_SORT_RIGHT,programSort);
		}
	}

	/**
	 * Falls back to 1 when no sort was stored for that side.
	 */
	public int getProgramSort(boolean isLeft){
		if(isLeft){
			return getInt(KEY_PROGRAM_SORT_LEFT,1);
		}else {
			return getInt(KEY_PROGRAM_SORT_RIGHT,1);
		}
	}
}
