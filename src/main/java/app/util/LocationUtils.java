/*
 * Reports whether location is usable, in two ways: by asking LocationManager about the GPS and
 * network providers, or by reading secure settings. Neither method caches anything.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtils {
	/**
	   * 检查设备定位是否打开(GPS或网络定位任一打开即可)
	   */
	  public static final boolean isLocationProviderEnabled(Context context) {
	    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    // True when either provider is on; both off gives false.
	    if(gps || network){
	      return true;
	    } else {
	      return false;
	    }
	  }

	
	
	  /**
	   * 判断设备位置模式是否打开
	   *
	   * version >= 4.4:判断位置模式是否不为关闭
	   * version < 4.4:判断是否有允许的位置提供者
	   */
	  public static boolean isLocationModeEnabled(Context context) {
	    // API 19 (Android 4.4) is where LOCATION_MODE is read; older versions fall back to the
	    // allowed-providers string.
	    if (Build.VERSION.SDK_INT >= 19) {
	      int locationMode = 0;
	      try {
	        locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
	      } catch (Settings.SettingNotFoundException e) {
	        e.printStackTrace();
	        // A missing mode setting is treated as location off.
	        return false;
	      }
	      return locationMode != Settings.Secure.LOCATION_MODE_OFF;
	    } else {
	        String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	        // That setting is a comma-separated provider list, and null or empty means no provider
	        // is allowed.
	        return !TextUtils.isEmpty(locationProviders);
	    }
	  }

}
