/*
 * Builds a GET request to the WAS server carrying the phone's vcid, uid, MAC, a fixed type of 0
 * and a client version, sends it, and reads the XML reply. getNetworkResponse drives the flow.
 * doGetUrl assembles the query string, and parseResponse checks the HTTP status and hands the body
 * to parseXMLRsp. parseXMLRsp writes the server's result code into the shared SipServiceData and,
 * on success, the returned fields as well. After a 0 return the caller reads those fields from the
 * same SipServiceData object.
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
 * 自动登录的HTTP请求
 *
 */
public class RegisterPhoneToWAS { 
	
	private final static String TAG = RegisterPhoneToWAS.class.getSimpleName();

	/**
	 * Supplies vcid and uid for the request and receives the values parsed from the reply; the
	 * constructor keeps the caller's reference, so the caller sees these writes.
	 */
	private SipServiceData sipData;
	private String mac;
	private String targetURLStr; //WAS服务器地址
	
	public RegisterPhoneToWAS(String targetURLStr, SipServiceData sipData, String mac) {
		this.targetURLStr = targetURLStr;
		this.sipData = sipData;
		this.mac = mac;
	}
	
	private String doGetUrl(String targetUrlStr, Map<String, String> paramsMap) {
		StringBuilder url = new StringBuilder();
		// 添加目标地址
		url.append(targetUrlStr);
		// 添加参数
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			String key = entry.getKey(); 
			//值以浏览器的格式转义（以防传入中文会乱码）
			String value = URLEncoder.encode(entry.getValue()); 
			url.append("&" + key + "=" + value); 
		}

		String urlPath = url.toString();
		// The string is empty only when both the target and the map are empty; otherwise the first
		// '&' anywhere in it is replaced.
		if (!urlPath.equals("")) {
			urlPath = urlPath.replaceFirst("&", "?");
		}
		return urlPath;
	}

	/**
	 * Returns 0 only for HTTP 200 with an XML result of 0. A non-200 status is logged with its
	 * code, while a parse exception or a nonzero result gives -1 without a log entry here.
	 */
	private int parseResponse(int responseCode, HttpEntity httpEntity) {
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

	//解析xml
	private int parseXMLRsp(InputStream responseStream) throws DocumentException {
		// Stays 0 unless the server's result code is nonzero; exceptions leave the method before
		// this value is used.
		int result = 0;
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
		Document xmlDoc = reader.read(responseStream);
		// The whole reply is logged before any field is checked, so a reply that later fails to
		// parse still appears in the log.
		LogClass.getLogInstance().addLog(TAG, "response entity xml: " + xmlDoc.asXML());
		//生成response xpath对象并选择xml数据
		XPath xpath = DocumentHelper.createXPath("/response");
		List<Node> nodes = xpath.selectNodes(xmlDoc);
		// Takes the first response root element; if the root has another name the list is empty
		// and get(0) throws, which parseResponse turns into -1.
		Node node = nodes.get(0);
		//首先判断返回值是否成功
		Element result_element = ((Element) node).element("result");
		// A missing <result> element or non-numeric text throws here before sipData is touched, so
		// the stored result keeps its previous value.
		int resultCode = Integer.valueOf(result_element.getText());
		// The server result code is stored even when it is nonzero, so callers can read the
		// failure reason from sipData.
		sipData.setResult(resultCode);
		if(resultCode == 0){
			Element stch_element = ((Element) node).element("stch");
			// Optional fields fall back to an empty string, so sipData never receives null from
			// this branch.
			String stchStr = stch_element==null? "":stch_element.getText();
			sipData.setStch(stchStr);
			Element strh_element = ((Element) node).element("strh");
			String strhStr = strh_element==null? "":strh_element.getText();
			sipData.setStrh(strhStr);
			Element tel_element = ((Element) node).element("tel");
			String telStr = tel_element==null? "":tel_element.getText();
			sipData.setTel(telStr);
			Element snapshotpath_element = ((Element) node).element("snapshotpath");
			String snapshotpathStr = snapshotpath_element==null? "":snapshotpath_element.getText();
			sipData.setSnapshotpath(snapshotpathStr);
			Element sipserver_location_element = ((Element) node).element("sipserver");
			String sipserver_location = sipserver_location_element==null? "":sipserver_location_element.getText();
			// The server lists SIP servers separated by '|'; they are rejoined with ',' and the
			// trailing comma is cut off. For example a|b becomes a,b, and a|b| also becomes a,b
			// because split drops trailing empty pieces. A missing element gives an empty string,
			// since splitting "" yields one empty piece and "," minus its last character is empty.
			String[] sipServer = sipserver_location.split("\\|");
			StringBuilder sipserverBuilder = new StringBuilder();
			for(int i=0; i<sipServer.length; i++){
				sipserverBuilder.append(sipServer[i]);
				sipserverBuilder.append(",");
			}
			String sipserverBuilderStr = sipserverBuilder.substring(0, sipserverBuilder.length() - 1);
			sipData.setSipservers(sipserverBuilderStr);
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Returns 0 on success. It returns -2 when the server answered but the status was not 200, the
	 * XML could not be read or the result was nonzero, and -1 when building the URL or executing
	 * the request threw.
	 */
	public int getNetworkResponse() {
		int result = -1;
		try {
	    	Map<String, String> paramsMap = new HashMap<String, String>();
	    	paramsMap.put("vcid", sipData.getVcid());
	    	paramsMap.put("uid", sipData.getUid());
	    	paramsMap.put("type", "0");
	    	paramsMap.put("mac", mac);
	    	paramsMap.put("version", "UWC_Android_V1.0.1.1_Build_20160125_175000");
	    	
	    	String urlStr = doGetUrl(targetURLStr, paramsMap);
			LogClass.getLogInstance().addLog(TAG, "request url" + urlStr);

			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			HttpGet mHttpGet = new HttpGet(urlStr);
			try {
				HttpParams httpParameters = mHttpClient.getParams();
				// Allows 20 seconds to connect and 60 seconds waiting for data; a timeout throws
				// from execute and leaves the result at -1.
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
}
