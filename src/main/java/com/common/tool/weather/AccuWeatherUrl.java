/*
 * Builds AccuWeather request URLs for city lookup by position, IP address or name, for hourly and
 * daily forecasts, for current conditions and for top cities. Each builder calls getWeSeBean once
 * and passes the same bean to getHead, which supplies the decrypted URL prefix, and to getKey,
 * which supplies the decrypted api key, so the prefix and the key always come from one entry. Both
 * helpers fall back to fixed values when the bean or its field is missing. Each URL ends with the
 * language code of the device's current locale.
 */
package com.common.tool.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;

import midevia.com.shipin.bean.WeSeBean;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;


public class AccuWeatherUrl {


	/**
	 * Picks one entry at random from the shared list held by EasyController. Returns null when
	 * that list is null or empty, and callers pass that null on to getHead and getKey, which then
	 * use their fallbacks.
	 */
	public static WeSeBean getWeSeBean() {
		if (EasyController.getInstance().weSeBeans==null||EasyController.getInstance().weSeBeans.size()==0){
			return null;
		}
		Random random = new Random();
		int positon = Math.abs(random.nextInt())% EasyController.getInstance().weSeBeans.size();
		return EasyController.getInstance().weSeBeans.get(positon);
	}
	/**
	 * Returns the decrypted head field, which the builders put in front of "accuweather.com/...".
	 * If the bean is null or its head is empty, the literal prefix is used instead.
	 */
	public static String getHead(WeSeBean weSeBean) {
		if (weSeBean==null || TextUtils.isEmpty(weSeBean.getHead())){
			return "https://dataservice.";//双重保
		}
		return AesEncodeUtil.testDecrypt(weSeBean.getHead());
	}

	/**
	 * Returns the decrypted key field, or EdgeWallpaperUtils.pendingMessage when the bean is null
	 * or its key is empty.
	 */
	public static String getKey(WeSeBean weSeBean) {
		if (weSeBean==null || TextUtils.isEmpty(weSeBean.getKey())){
			return EdgeWallpaperUtils.pendingMessage;//双重保
		}
		return AesEncodeUtil.testDecrypt(weSeBean.getKey());
	}

	/**
	 * Returns the host address of the first non-loopback IPv4 address found across all network
	 * interfaces, in enumeration order. Returns null when there is none or when listing the
	 * interfaces throws SocketException.
	 */
	public String getLocalIpAddress1() {
		// 1获取本地ip地址列表
		// 2判断是否是ipv4地址
		// 3是否是环回地址
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof java.net.Inet4Address) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;

	}
	/**
	 * 获取自动获取经纬度城市信息
	 *
	 * @param context
	 *            .
	 * @param latitude
	 *            ：纬度
	 * @param longitude
	 *            ：经度
	 * @return ：
	 */
	public static String getJingWei(Context context, double latitude,
									 double longitude) {
		// Latitude and longitude are joined with a comma as doubles, so 31.2 and 121.5 give
		// "q=31.2,121.5".
		String loactionExt = "q=" + latitude + "," + longitude;
		WeSeBean weSeBean = getWeSeBean();
		String url = getHead(weSeBean)
				+ "accuweather.com/locations/v1/cities/geoposition/search.json?" + loactionExt
				+ "&apikey=" + getKey(weSeBean);
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;
		return url;
	}

	public static String getHourForecastsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		// The replace call binds only to the last string literal, before the + joins happen. For
		// hour_number 12 and cityKey "226396", the path becomes
		// "forecasts/v1/hourly/12hour/226396.json?".
		String url = getHead(weSeBean)
				+ "accuweather.com/forecasts/v1/hourly/"+CityWeather.hour_number+"hour/KEY.json?"
				.replace("KEY", cityKey);
		// The query string already ends with "?" here, so the key is added without a leading "&".
		url = url + "apikey=" + getKey(weSeBean);
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;


		return url;
	}

	public static String getForecastsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		// Same shape as the hourly URL, using day_number. For example, 5 gives
		// "daily/5day/<cityKey>.json?".
		String url = getHead(weSeBean)
				+ "accuweather.com/forecasts/v1/daily/"+CityWeather.day_number+"day/KEY.json?"
				.replace("KEY", cityKey);
		url = url + "apikey=" + getKey(weSeBean);
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;

		return url;
	}

	public static String getIpToCityUrl(Context context, String ipAddr) {
		WeSeBean weSeBean = getWeSeBean();
		String loactionExt = "q=" + ipAddr;
		String url = getHead(weSeBean)
				+ "accuweather.com/locations/v1/cities/ipaddress?"
				+ loactionExt + "&apikey=" + getKey(weSeBean);
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;
		return url;
	}

	public static String getKeyToCityUrl(Context context, String cityName) {
		WeSeBean weSeBean = getWeSeBean();
		// cityName is appended as given. getAutoCompleteUrl builds the same path with the name
		// passed through Uri.encode.
		String loactionExt = "q=" + cityName;
		String url = getHead(weSeBean) +
				("accuweather.com/locations/v1/cities/autocomplete?" + loactionExt + "&apikey=" + getKey(weSeBean));
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;
		return url;
	}

	public static String getLocationConditionsUrl(Context context, String cityKey) {
		WeSeBean weSeBean = getWeSeBean();
		// The city key becomes the path segment. For example, "226396" gives "226396.json?", which
		// is followed directly by "apikey=".
		String loactionExt = "KEY.json?".replace("KEY", cityKey);
		String url = getHead(weSeBean) +
				("accuweather.com/currentconditions/v1/" + loactionExt + "apikey=" + getKey(weSeBean));
		String language = context.getResources().getConfiguration().locale.getLanguage();
		url = url + "&language=" + language;
		// Appends "&details=true", because a boolean concatenates as its text.
		url = url + "&details=" + true;

		return url;
	}
	/**
	 * 获取自动补全城市信息
	 *
	 * @param context
	 *            .
	 * @param cityName
	 *            ：城市名
	 * @return ：https://dataservice.accuweather.com/
	 *         locations/v1/cities/autocomplete?q
	 *         =<cityName>&apikey=<apikey>&language
	 */
	public static String getAutoCompleteUrl(Context context, String cityName) {
		// Uri.encode percent-escapes the name, so spaces and non-ASCII city names stay within a
		// single q value.
		String loactionExt = "q=" + Uri.encode(cityName);
		WeSeBean weSeBean = getWeSeBean();
		String url = getHead(weSeBean)
				+ "accuweather.com/locations/v1/cities/autocomplete?"
				+ loactionExt + "&apikey=" + getKey(weSeBean);
		String language = context.getResources().getConfiguration().locale
				.getLanguage();
		url = url + "&language=" + language;

		return url;
	}

	public static String getTopCityListUrl(Context context) {
		WeSeBean weSeBean = getWeSeBean();
		String language = context.getResources().getConfiguration().locale
				.getLanguage();
		// The request path asks for the top 50 cities list, and the language is included directly
		// in this one string.
		String serviceTopCities = getHead(weSeBean)
				+ "accuweather.com/locations/v1/topcities/50.json?apikey=" + getKey(weSeBean) + "&language="
				+ language;
		return serviceTopCities;
	}
}
