/*
 * Downloads a URL's body over HTTPS as text. fetchContent opens the connection, logs the status
 * code and hands the stream to readStream, which joins its lines.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 连接获取内容的工具类
 */
public class HttpsFetcher
{
	/**
	 * Each line gets the platform line separator appended, so the result ends with one; null is
	 * returned if reading fails.
	 */
	private static String readStream(InputStream is) {
		String response = null;

		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader in = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			while (in != null) {
				String data = in.readLine();
				if (data == null)
					break;
				sb.append(data).append(System.getProperty("line.separator"));
			}

			response = sb.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public static String fetchContent(String url) {
		// Each call keeps its own result, so concurrent calls do not see each other's.
		String lastResponse;
		try {

			URL myFileUrl = new URL(url);
			// 使用系统默认的证书和主机名校验
			HttpsURLConnection conn = (HttpsURLConnection) myFileUrl
					.openConnection();

			conn.connect();
			int rCode = conn.getResponseCode();
			Log.d("tag", "ResponseCode=" + rCode);
			InputStream is = conn.getInputStream();

			lastResponse = readStream(is);

			Log.d("tag", "result:" + lastResponse);
			is.close();
			conn.disconnect();
		}
		catch (Exception e) {
			// Any failure, including an error status that makes getInputStream throw, yields an
			// empty string rather than null.
			lastResponse = "";
			e.printStackTrace();
		}

		return lastResponse;
	}
}
