package com.brilanix.appg.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 구조를 다루는데 편리하게 해주는 클래스
 */
public final class JsonHelper {
	/**
	 * 문자열을 Json 객체로 변환한다
	 */
	public static JSONObject toJsonObject(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}

		JSONObject result = null;
		try {
			result = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Json 배열에서 지정한 인덱스에 위치하는 객체를 반환하고, 유효하지 않은 경우는 null을 반환한다
	 */
	public static JSONObject getObjectAt(JSONArray json, int index) {
		if (json == null) {
			return null;
		}
		if (json.length() == 0) {
			return null;
		}
		
		try {
			return json.getJSONObject(index);
		}
		catch (JSONException ignored) {}
		
		return null;
	}

	/**
	 * 지정된 이름에 대응하는 값을 문자열로 얻어온다.
	 */
	public static String optString(JSONObject json, String tag, String defaultVal) {
		if (json == null || !json.has(tag)) {
			return defaultVal;
		}

		try {
			return json.getString(tag).replaceAll("^null$", "");
		} catch (JSONException e) {
			e.printStackTrace();
			return defaultVal;
		}
	}

	/**
	 * 지정된 이름에 대응하는 값을 정수로 얻어온다.
	 */
	public static int optInt(JSONObject json, String tag, int defaultVal) {
		if (json == null || !json.has(tag)) {
			return defaultVal;
		}
		
		try {
			return json.getInt(tag);
		} catch (JSONException e) {
			e.printStackTrace();
			return defaultVal;
		}
	}

	/**
	 * 예외를 무시하면서 Json 속성을 설정한다.
	 */
	public static JSONObject putSafe(JSONObject json, String propertyName, Object propertyValue) {
		if (json == null) {
			return null;
		}

		try {
			json.put(propertyName, propertyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
