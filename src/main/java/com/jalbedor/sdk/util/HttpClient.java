/*
 * Blocking HTTP helpers on HttpURLConnection, shared through a lazily created singleton. httpGet
 * and httpPost return the body of a 200 reply as one string, while toJson and toQueryString turn a
 * string map into request text. Neither request method throws: failures come back as empty or
 * partial text, so callers cannot tell an error from an empty reply. Both must run off the main
 * thread, where Android forbids network access.
 */
package com.jalbedor.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.jalbedor.sdk.SdkLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    private Set<String>          pendingKeys;
    private static HttpClient    instance;

    private HttpClient() {
    }

    /**
     * 懒加载模式，单例实现
     * 
     * @return
     */
    public static HttpClient getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // test inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * Connect and read each time out after 10 seconds. Any status but 200 returns an empty string,
     * and an exception returns whatever was read so far.
     */
    public String httpGet(String url) {
        StringBuffer result = new StringBuffer();
        HttpURLConnection connection = null;
        try {
            URL resurl = new URL(url);

            connection = (HttpURLConnection) resurl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                SdkLogger.log("SMSDK", "sendLogWithoutDeviceInfo success");
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                // readLine drops line breaks, so a body of "a", newline, "b" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
            }
        } catch (Exception e) {
            return result.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * 发送HTTP请求
     * 
     * @param path
     * @param postData
     * @return
     */
    public String httpPost(String path, String postData) {
        StringBuffer result = new StringBuffer();
        HttpURLConnection conn = null;
        try {
            // An empty or null path returns null, while every other failure here returns a string.
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000); // 连接超时
            conn.setDoInput(true); // 返回参数
            conn.setDoOutput(true); // 向服务器发送请求
            conn.setUseCaches(false); // 缓存
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "UTF-8");
            if (postData != null) {
                // Content-Length counts UTF-8 bytes, not characters: "a=中" is 3 characters but 5
                // bytes. A null postData sends no body.
                byte[] body = postData.getBytes("UTF-8");
                conn.setRequestProperty("Content-Length", body.length + "");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // The body was already written, and getOutputStream opens the connection, so this call
            // is then ignored.
            conn.connect();
            final int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                SdkLogger.log("SMSDK", "sendLogWithoutDeviceInfo success");
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
            }
        } catch (Exception e) {
            return result.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result.toString();
    }

    /**
     * Copies each entry as a JSON string in the map's key order; org.json's put removes the key
     * for a null value, so such entries are left out.
     */
    public String toJson(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : keySet) {
                jsonObject.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Percent-encodes each key and value, joins the pairs with &, and trims the trailing &, so
     * {a=1, b=x y} gives a=1&b=x%20y. An empty map gives an empty string, because Math.max keeps
     * the cut at 0.
     */
    public String toQueryString(Map<String, String> deviceInfo) {
        StringBuffer params = new StringBuffer();
        Iterator<String> iterator = deviceInfo.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.append(Uri.encode(key));
            params.append("=");
            params.append(Uri.encode(deviceInfo.get(key)));
            params.append("&");
        }
        String string = params.toString();
        string = string.substring(0, Math.max(0, string.length() - 1));
        return string;
    }

}
