/*
 * Uploads one file as a multipart/form-data POST and turns the server's JSON reply into an
 * ItemInfo. uploadTo writes a single part named "img" that holds the file's bytes between boundary
 * lines, reads the body only on HTTP 200, and passes it to parseResponse. A null result means no
 * file, a non-200 status, an I/O or URL error, or unparseable JSON.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrivel.survey.c.android.tianan.entity.ItemInfo;

/**
 * 上传图片,把手机的图片上传到服务器
 */
public class ImageUploader
{
	//各种常数定义
	private final int timeout = 60 * 1000; //超时控制
	/**
	 * Sent both in the Charset request header and in the file part's Content-Type.
	 */
	private final String charset = "utf-8"; //设置编码


	/**
	 * 上传到默认地址
	 * @param file
	 * @return 解析后的服务器响应，失败时为null
	 */
	public ItemInfo upload(File file) {
		// The system property upload.url, when set, replaces the built-in default address.
		return uploadTo(file, System.getProperty("upload.url", "http://203.0.113.10:8082/upload"));
	}


	/**
	 * 上传文件
	 * @param file
	 * @param url
	 * @return 解析后的服务器响应，失败时为null
	 */
	public ItemInfo uploadTo(File file, String url) {

		// A fresh random boundary is made on each call.
		String boundary = UUID.randomUUID().toString(); //边界标识 随机生成
		String prefix = "--";
		String end = "\r\n";

		ItemInfo result = null;

		try {
			URL url_conn = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url_conn.openConnection();
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", charset); //设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			/**
			 * 当文件不为空，把文件包装并且上传
			 */
			if (file != null) {
				// With a null file, no request body is written and no response is read, so the
				// call returns null.
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append(prefix);
				sb.append(boundary);
				sb.append(end);

				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"" + end);
				sb.append("Content-Type: application/octet-stream; charset=" + charset + end);
				sb.append(end);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the file in 1024-byte chunks; read returns -1 at end of file.
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.write(end.getBytes());
				// The closing delimiter is the boundary with "--" on both sides, followed by CRLF,
				// which ends the multipart body.
				byte[] end_data = (prefix + boundary + prefix + end).getBytes();
				dos.write(end_data);

				dos.flush();

				final int code = conn.getResponseCode();
				Log.e("TAG", "response code:" + code);

				if (code == HttpURLConnection.HTTP_OK) {
					Log.e("TAG", "request success");

					InputStream input = conn.getInputStream();
					StringBuffer roSBuffer = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						roSBuffer.append((char) ss);
					}

					String responseInfo = roSBuffer.toString();
					Log.e("TAG", "result : " + responseInfo);
					result = parseResponse(responseInfo);
				}
				else {
					Log.e("TAG", "request error");
				}
			}
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析服务器响应内容
	 * 当前服务器结果类似如下：
	 * {"timestamp":"2015030923054665","data":{"errmsg":"Success","code":0,"imageid":"1a431374a9094398a6ab3e32a5d73242"}}
	 *
	 * @param responseContent 要解析的json字符串
	 * @return ItemInfo对象，映射timestamp, message, imageId, statusCode
	 *         timestamp对应timestamp
	 *         message对应errmsg
	 *         imageId对应imageid
	 *         statusCode对应返回状态码
	 */
	private ItemInfo parseResponse(String responseContent) {
		// Fields that are absent or JSON null stay unset; the sample reply above fills all four,
		// with statusCode 0.
		ItemInfo item = new ItemInfo();

		try {
			JSONObject root = new JSONObject(responseContent);
			if (!root.isNull("timestamp")) {
				item.setTimestamp(root.getString("timestamp")); //时间戳
			}
			if (!root.isNull("data")) {
				JSONObject data = root.getJSONObject("data");
				if (!data.isNull("imageid")) {
					item.setImageId(data.getString("imageid")); //服务器存放码
				}
				if (!data.isNull("errmsg")) {
					item.setMessage(data.getString("errmsg")); //返回信息
				}
				if (!data.isNull("code")) {
					item.setStatusCode(data.getInt("code")); //返回状态码
				}
			}
		}
		catch (JSONException jsonEx) {
			jsonEx.printStackTrace();
			// Malformed JSON, or a "data" value that is not an object, makes the whole result
			// null.
			item = null;
		}

		return item;
	}
}
