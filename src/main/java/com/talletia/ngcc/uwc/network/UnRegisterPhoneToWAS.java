/*
 * Sends the logout request to the WAS server, using the same GET query as the login request but
 * with type 1 and no version, and reads only the result code from the XML reply.
 * getNetworkResponse builds the URL with doGetUrl and sends it, then parseResponse and parseXMLRsp
 * reduce the reply to 0 or -1. SipServiceData is only read here, for vcid and uid; no field of it
 * is written.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 登录退出的HTTP请求
 *
 */
public class UnRegisterPhoneToWAS { 
	
	private final static String TAG = UnRegisterPhoneToWAS.class.getSimpleName();
	
	public static final int CALL_FAILED = 33;
	public static final int CALL_SUCCESSFUL = 32;
	
	private SipServiceData sipData;
	private String mac;
	private String targetURLStr; //WAS服务器地址
	
	public UnRegisterPhoneToWAS(String targetURLStr, SipServiceData sipData, String mac) {
		this.targetURLStr = targetURLStr;
		this.sipData = sipData;
		this.mac = mac;
	}
	
	//解析xml
	private int parseXMLRsp(InputStream responseStream) throws DocumentException {
		// Selects /response/result directly and returns 0 only when its text is the number 0. A
		// missing element makes get(0) throw and non-numeric text makes Integer.valueOf throw;
		// parseResponse turns both into -1.
		int result = 0;
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			// Turning off external entities keeps the parser from loading entity content named in
			// the reply; if the SAX parser does not support these features, the exception is
			// ignored and parsing goes on with its defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
		Document xmlDoc = reader.read(responseStream);
		LogClass.getLogInstance().addLog(TAG, "response entity xml: " + xmlDoc.asXML());
		//生成response xpath对象并选择xml数据
		XPath xpath = DocumentHelper.createXPath("/response/result");
		List<Node> nodes = xpath.selectNodes(xmlDoc);
		Node node = nodes.get(0);
		//首先判断返回值是否成功
		Element result_element = (Element) node;
		int resultCode = Integer.valueOf(result_element.getText());
		if(resultCode == 0){
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * As in the login request, values are URL-encoded, so a value containing '&', '=', spaces or
	 * non-ASCII text stays one value.
	 */
	public String doGetUrl(String targetUrlStr, Map<String, String> paramsMap) {
		StringBuilder url = new StringBuilder();
		// 添加目标地址
		url.append(targetUrlStr);
		// 添加参数
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			String key = entry.getKey();
			String value = URLEncoder.encode(entry.getValue());
			url.append("&" + key + "=" + value); 
		}

		String urlPath = url.toString();
		if (!urlPath.equals("")) {
			urlPath = urlPath.replaceFirst("&", "?");
		}
		return urlPath;
	}

	/**
	 * Returns 0 when the server confirms with result 0. It returns -2 for a non-200 status or any
	 * reply that does not parse to result 0, and -1 when building or sending the request throws.
	 */
	public int getNetworkResponse() {
		int result = -1;
		try {
	    	Map<String, String> paramsMap = new HashMap<String, String>();
	    	paramsMap.put("vcid", sipData.getVcid());
	    	paramsMap.put("uid", sipData.getUid());
	    	paramsMap.put("type", "1");
	    	paramsMap.put("mac", mac);
	    	
	    	String urlStr = doGetUrl(targetURLStr, paramsMap);
			LogClass.getLogInstance().addLog(TAG, "request url" + urlStr);

			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			HttpGet mHttpGet = new HttpGet(urlStr);
			try {
				HttpParams httpParameters = mHttpClient.getParams();
				// Same limits as the login request: 20 seconds to connect and 60 seconds waiting
				// for data.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
				HttpConnectionParams.setSoTimeout(httpParameters, 60000);

				HttpResponse response = mHttpClient.execute(mHttpGet);
				if (0 == parseResponse(response.getStatusLine().getStatusCode(), response.getEntity())) {
					return 0;
				} else {
					result = -2;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogClass.getLogInstance().addLog(TAG, e);
			}	
		} catch (Exception e) {
			e.printStackTrace();
			LogClass.getLogInstance().addLog(TAG, e);
		}	
		return result;
	}

	/**
	 * Parse exceptions are swallowed here, so a caller sees only 0 or -1, and any non-200 code is
	 * logged with its value.
	 */
	public int parseResponse(int responseCode, HttpEntity httpEntity) {
		if (HttpURLConnection.HTTP_OK != responseCode) { // 连接失败
			String errorDesc = "response code is not 200, code:" + responseCode;
			LogClass.getLogInstance().addLog(TAG, errorDesc);
		} else {
			//解析xml
			try {
				int retCode = parseXMLRsp(httpEntity.getContent());
				if (0 == retCode) {
					return 0;
				} 
			} catch (Exception e) {
			}
		}
        return -1;
	}
	
}
