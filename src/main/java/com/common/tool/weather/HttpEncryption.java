/*
 * Builds signed request URLs for the weather server and supplies the string helpers they need: MD5
 * hex digests, GB2312 URL-encoding of path segments, and a minimal flat JSON conversion for maps
 * of strings. In getUrl, map2Json serializes the parameters, the JSON is Base64-encoded, and MD5
 * signs the method and encoded parameters framed by the key; the signature is sent in the query
 * beside them.
 */
package com.common.tool.weather;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class HttpEncryption {

	/**
	 * Returns the 32-character lowercase hex MD5 of the message's bytes in the platform default
	 * charset, or null if hashing fails. Each byte gives two digits, high nibble first; the mask
	 * after >>> removes sign extension, so byte -85 (0xAB) widens to 0xFFFFFFAB, shifts to
	 * 0x0FFFFFFA and masks to 0xA, giving "ab".
	 */
	public final static String MD5(String message) {
		String messageDigest = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			byte[] mdInBytes = message.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(mdInBytes);
			byte[] strTemp = md.digest();
			char str[] = new char[strTemp.length * 2];
			int k = 0;
			for (int i = 0; i < strTemp.length; i++) {
				byte byte0 = strTemp[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			messageDigest = new String(str);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return messageDigest;
	}
	
	//URL-encode the path segments of a URL with chinese characters
	public static String encodeGB(String string) {

		// Elements 0 to 2 (the scheme such as "http:", the empty element between "//", and
		// host[:port]) are kept unencoded, the rest are encoded. All are re-joined with "/", which
		// restores the double slash.
		String[] split = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = i > 2 ? URLEncoder.encode(split[i], "GB2312") : split[i];// 转16进制 并用%隔离
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}
			split[0] = split[0] + "/" + split[i];
		}

		split[0] = split[0].replaceAll("\\+", "%20");// 处理空格
		return split[0];
	}
	
    public final static String server = "http://api.weather.example";
    private final static String methodStr = "Method=";
    private final static String paramsStr = "Params=";
    private final static String signatureStr = "Sign=";
    private final static String key = "YOUR_SIGN_KEY";
    
    public static String getUrl( String method, Map<String, String> params) {
        
        String paramsString = HttpEncryption.map2Json(params);
        String methodString = method;
        //params encoded by BASE64
        paramsString = Base64.encode(paramsString.getBytes());
        //signature: MD5(key + methodString + key + paramsString + key)
        String signatureString = MD5(key + methodString + key + paramsString + key);
        //request string
        String requestString = server + "/?"+methodStr+methodString+"&"+paramsStr+paramsString+"&"+signatureStr+signatureString;
        
        return requestString;
    }
    
    public static Map<String, String> json2Map(String jsonString){  

        // Expects a flat object whose keys and values are all quoted strings: two characters are
        // cut from each end, pairs split on "," and key from value on ":". {"a":"1","b":"2"} gives
        // a→1, b→2; a pair without ":" throws ArrayIndexOutOfBoundsException.
        String stringNew = jsonString.substring(2, jsonString.length() - 2);  
        String[] stringsSplit = stringNew.split("\\\",\\\"" );  
        Map<String, String> map = new HashMap<String, String>();
        for(int i=0;i<stringsSplit.length;i++){  
            String[] aStringsSplit = stringsSplit[i].split("\\\":\\\"" );  
            map.put(aStringsSplit[0], aStringsSplit[1]);  
        }  
        return map;  
    } 
    
    /**
     * Every value is cast to String; a null or empty map returns the word null instead of an
     * object.
     */
    public static String map2Json(Map map) {
        if((null != map)&&(!map.isEmpty())){
        String jsonString = "{" ;
        for (Object key : map.keySet()) {

            jsonString += "\"" + key + "\":\"" + escapeJson((String) map.get(key)) + "\"," ;
        }
        // Drops the comma left after the last pair, so one entry yields {"a":"1"}.
        jsonString = jsonString.substring(0, jsonString.length() - 1) + "}" ;
        return jsonString;
        }else
            return "null";
    }

    private static String escapeJson(String s) {
        // Backslashes are doubled before quotes are escaped so the newly added backslashes aren't
        // doubled again: a"b\c becomes a\"b\\c.
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
