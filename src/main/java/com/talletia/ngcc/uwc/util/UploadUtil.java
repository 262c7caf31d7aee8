/*
 * Uploads one file as a single multipart/form-data part over HttpURLConnection and logs each
 * outcome through LogClass. The body is written in order as part header, raw file bytes in 8 KiB
 * chunks, then the closing delimiter. Once the connection has been opened, it is disconnected on
 * both success and failure.
 */
package com.talletia.ngcc.uwc.util;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class UploadUtil {

	private static final String TAG = UploadUtil.class.getSimpleName();
	/**
	 * Applied to both connect and read, so each phase gives up after 60,000 ms.
	 */
	private static final int TIMEOUT = 60 * 1000;

	/**
	 * Sends the file as a multipart/form-data POST (part "file") to url.
	 * Returns 0 on HTTP 200, the HTTP status otherwise, -1 if the file is missing or the request fails.
	 */
	public static int uploadPic(String url, String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			LogClass.getLogInstance().addLog(TAG, "upload file not found: " + filePath);
			return -1;
		}
		// A random UUID as the boundary makes it unlikely that the file's bytes contain the
		// delimiter.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					dos.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			// The leading CRLF ends the file bytes, and the trailing "--" marks the end of the
			// whole multipart body.
			dos.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			dos.flush();
			// Reading the status is what completes the exchange. Only 200 maps to 0 and every
			// other status is returned as is, so 201 returns 201.
			int code = conn.getResponseCode();
			LogClass.getLogInstance().addLog(TAG, "upload response code:" + code);
			return code == HttpURLConnection.HTTP_OK ? 0 : code;
		} catch (Exception e) {
			LogClass.getLogInstance().addLog(TAG, "upload failed", e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
