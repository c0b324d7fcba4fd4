/*
 * Looks up this app's version from PackageManager and the default locale's country and language,
 * and finds a key by value in the map held by the AppList singleton. An isEmpty family treats
 * null, recycled bitmaps, empty strings and empty collections as empty, with the generic isEmpty
 * dispatching on runtime type.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.jalrarel.app.notification.AppList;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommonUtils {
	/**
	 * 获得版本名
	 */
	public static String getVersionName(Context context) {
		// Stays "" when the package lookup fails.
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			String package_name = context.getPackageName();
			PackageInfo packInfo = packageManager.getPackageInfo(package_name, 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	/**
	 * 获取所在国家或地区
	 */
	public static String getCountryCode(){
		return Locale.getDefault().getCountry();
	}
	
	
	/**
	 * 获得当前手机语言码
	 */
	public static String getLanguageCode(){
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获得版本号
	 */
	public static String getVersionCode(Context context) {
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		String package_name = context.getPackageName();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(package_name, 0);
			// Appending the int versionCode to "" yields its decimal string.
			version += packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}


	// 按值查找键，未找到返回 null，出错返回 ""
	public static String findKeyByValue(CharSequence value){
		try {
			// The first matching entry in the map's iteration order wins. A String value only
			// equals a String argument, not another CharSequence such as a StringBuilder.
			Map<Object, Object> bundleIDInfo = AppList.getInstance().getAppList();
			Set<Map.Entry<Object, Object>> entries  = bundleIDInfo.entrySet();

			for (Map.Entry<Object, Object> entry : entries) {
				if(entry.getValue()!=null&&entry.getValue().equals(value)){
					return entry.getKey().toString();
				}
			}
			return null;
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
    
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        // A recycled bitmap counts as empty even though it is not null.
        return bitmap == null || bitmap.isRecycled();
    }

    public static <T> boolean isEmpty(T object) {
        // Types are tested in this order; any other type, arrays included, is empty only when
        // null, so arrays need isArrayEmpty.
        if (object instanceof Bitmap) {
            return isBitmapEmpty((Bitmap) object);
        } else if (object instanceof String) {
            return isStringEmpty((String) object);
        } else if (object instanceof Collection<?>) {
            return isCollectionEmpty((Collection<?>) object);
        } else {
            return object == null;
        }
    }
    
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }
    
    public static <T> boolean isArrayEmpty(T[] arr){
        return arr == null || arr.length == 0;
    }

}
