/*
 * Sends an end-call SOAP request over HTTP POST and reduces the reply to a one-entry map keyed
 * operresult. setCallParam must be called first. It stores the caller's CallRequestData and
 * changes it in place: it stamps a flow number from the client id, the current time and seven
 * random digits. It also replaces the password with MD5(password + flowno) and sets the inner
 * content XML. getNetworkResponse builds the SOAP envelope and posts it with 5-second timeouts.
 * The reply is then parsed in two stages, first into callRespData and then into endCallRespData.
 * Any failure maps to operresult "-2".
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 外呼结束请求的SOAP接口
 */
public class EndCallWebService {
	private static final String TAG = EndCallWebService.class.getSimpleName();
	
	public static final int BEGIN_CALL_MAGW_SUCCESSFUL = 32;
	public static final int BEGIN_CALL_MAGW_FAILED = 33;
	
	private String targetURLStr = "";
	private CallRequestData callReqData;
	private CallResponseData callRespData;
	private EndCallResponseData endCallRespData;
	
	/**
	 * @param targetURLStr SOAP服务绝对路径
	 */
	public EndCallWebService(String targetURLStr) {
		this.targetURLStr = targetURLStr;
	}

	/**
	 * Returns 32 lowercase hex characters for the 16-byte digest. Negative bytes get 256 added, so
	 * -1 prints "ff", and values below 16 get a leading "0". Returns null only if MD5 is
	 * unavailable.
	 */
	private String MD5_encode(String passStr) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(passStr.getBytes());
			byte[] digestData = messageDigest.digest();
			StringBuffer md5StrBuff = new StringBuffer("");
			int tmp;
			for (int i = 0; i < digestData.length; i++) {
				tmp = digestData[i];
				if (tmp < 0) {
					tmp += 256;
				}
				if (tmp < 16) {
					md5StrBuff.append("0");
				}
				md5StrBuff.append(Integer.toHexString(tmp));
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the inner request XML that goes into the content CDATA. A null param gives an empty
	 * string. Null strings become empty elements. No XML declaration is emitted.
	 */
	private String createContent(EndCallRequestData param){
		if(param == null){
			return "";
		}
		StringBuilder contentStrBuild = new StringBuilder();
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("in");
		root.addElement("sysaccount").setText(param.getSysAccount() == null ? "" : param.getSysAccount());
		root.addElement("usraccount").setText(param.getUsrAccount() == null ? "" : param.getUsrAccount());
		// A service key of 0 is treated as unset and sent as empty text.
		root.addElement("servicekey").setText(param.getServiceKey() == 0?"":String.valueOf(param.getServiceKey()));
		root.addElement("begincallflowno").setText(param.getBegincallflowno() == null?"":param.getBegincallflowno());
		// An opertype of 0 is also sent as empty text, not as "0".
		root.addElement("opertype").setText(param.getOpertype() == 0?"":String.valueOf(param.getOpertype()));
		contentStrBuild.append(root.asXML());
		return contentStrBuild.toString();
	}

	/**
	 * Returns length random decimal digits, and leading zeros are kept.
	 */
	private String createRandomInteger(int length) {
		StringBuilder randomStr =new StringBuilder(length);
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			randomStr.append(random.nextInt(10));
		}
		return randomStr.toString();
	}

	// 不加载外部实体
	private static SAXReader createSafeReader() {
		SAXReader reader = new SAXReader();
		// All external entities resolve to empty input, so nothing outside the response is fetched
		// during parsing.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}
	
	/**
	 * Fills callRespData from the SOAP reply and returns 0, or returns -1 on a non-200 status or
	 * any parse error. It relies on getNetworkResponse having created callRespData first.
	 */
	private int parseOuterResponse(int statusCode,HttpEntity entity){
		if(HttpURLConnection.HTTP_OK != statusCode){
			LogClass.getLogInstance().addLog(TAG, "response code is not 200, code:"+statusCode);
			return -1;
		}
		try {
			SAXReader reader = createSafeReader();
			Document document = reader.read(entity.getContent());
			LogClass.getLogInstance().addLog(TAG,"response entity xml: "+document.asXML());
			Element rootElement = document.getRootElement();
			// A missing Body or service response element leads to a NullPointerException in the
			// chain of lookups, which is caught as -1.
			Element bodyElement = rootElement.element("Body");
			Element responseElement = bodyElement.element("NGCCServiceResponse");
			Element serviceResponseElement = responseElement.element("NGCCServiceRes");
			Element resultElement = serviceResponseElement.element("result");
			// A missing result becomes 0, which parseResponse treats as failure. Non-numeric text
			// throws and returns -1.
			callRespData.setResult(resultElement == null?0:Integer.valueOf(resultElement.getText()));
			Element serveridElement = serviceResponseElement.element("serverid");
			callRespData.setServerid(serveridElement == null?"":serveridElement.getText());
			Element flownoElement = serviceResponseElement.element("flowno");
			callRespData.setFlowno(flownoElement == null?"":flownoElement.getText());
			Element msgElement = serviceResponseElement.element("msg");
			callRespData.setMsg(msgElement == null?"":msgElement.getText());
			Element contentElement = serviceResponseElement.element("content");
			callRespData.setContent(contentElement == null?"":contentElement.getText());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	/**
	 * Parses the inner content only when the outer parse returned 0 and the result is exactly 1.
	 * Otherwise it returns -1.
	 */
	private int parseResponse(int statusCode,HttpEntity entity){
		int ret = parseOuterResponse(statusCode, entity);
		// endCallRespData is recreated on every call, so a stale operresult is never reported.
		endCallRespData = new EndCallResponseData();
		if(ret == 0&&callRespData.getResult() == 1){
			if(callRespData != null){
				String content = callRespData.getContent();
				try {
					InputStream contentStream = new ByteArrayInputStream(content.getBytes("utf-8"));
					SAXReader reader = createSafeReader();
					Document document = reader.read(contentStream);
					Element rootElement = document.getRootElement();
					Element operresultElement = rootElement.element("operresult");
					// A missing operresult becomes 0. Non-numeric text, or empty content with no
					// root element, returns -1 through the catches below.
					endCallRespData.setOperresult(operresultElement == null?0:Integer.valueOf(operresultElement.getText()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return -1;
				} catch (NumberFormatException e){
					e.printStackTrace();
					return -1;
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
				return 0;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Keeps a reference to params and rewrites its flow number and password in place. Reusing the
	 * same object for a second call hashes the hash.
	 */
	private void setCallRequestData(CallRequestData params){
		this.callReqData = params;
		// timestamp
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		String timestamp = sdf.format(new Date());
		// 随机数
		final String randomInteger = createRandomInteger(7);
		// The flow number is the client id, a 14-digit timestamp in the default time zone, and 7
		// random digits. A client id of "ab" gives 23 characters.
		final String flowno = String.format(Locale.ENGLISH, "%s%s%s", this.callReqData.getClientid(), timestamp,
				randomInteger);
		this.callReqData.setFlowno(flowno);
		// password1
		final String password1 = String.format(Locale.ENGLISH, "%s%s", this.callReqData.getPassword(), flowno);
		// The outgoing password is MD5(password + flowno), and that same flowno is sent in the
		// request.
		final String endPassword1 = MD5_encode(password1);
		this.callReqData.setPassword(endPassword1);
	}
	
	/**
	 * 该方法实现web服务客户机远程调用的具体过程，成功时返回operresult，
	 *          否则operresult为-2
	 */
	public Map<String, String> getNetworkResponse(){
		// The XML declaration is prepended by hand because root.asXML() omits it.
		StringBuffer bodySbr = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");
		Namespace soapenvNamespace = DocumentHelper
				.createNamespace("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
		Namespace temNamespace = DocumentHelper.createNamespace("tem", "http://tempuri.org/");
		Element root = doc.addElement(DocumentHelper.createQName("Envelope", soapenvNamespace));
		root.addElement(DocumentHelper.createQName("Header",soapenvNamespace));
		Element body = root.addElement(DocumentHelper.createQName("Body",soapenvNamespace));
		QName service = DocumentHelper.createQName("NGCCServiceRequest", temNamespace);
		QName request = DocumentHelper.createQName("NGCCServiceReq", temNamespace);
		Element bodyRoot = body.addElement(service).addElement(request);
		bodyRoot.addElement(DocumentHelper.createQName("service", temNamespace)).setText(callReqData == null?"":callReqData.getService());
		bodyRoot.addElement(DocumentHelper.createQName("clientid", temNamespace)).setText(callReqData == null?"":callReqData.getClientid());
		bodyRoot.addElement(DocumentHelper.createQName("passwd", temNamespace)).setText(callReqData == null?"":callReqData.getPassword());
		bodyRoot.addElement(DocumentHelper.createQName("flowno",temNamespace)).setText(callReqData == null?"":callReqData.getFlowno());
		// The content goes in as CDATA, so the inner XML is sent unescaped. If callReqData is
		// null, every field is empty.
		bodyRoot.addElement(DocumentHelper.createQName("content", temNamespace)).addCDATA(callReqData == null?"":callReqData.getContent());
		bodySbr.append(root.asXML());
		
		LogClass.getLogInstance().addLog(TAG, "request url: "+targetURLStr);
		LogClass.getLogInstance().addLog(TAG, "===>request body : "+bodySbr.toString());
		Map<String, String> results = new HashMap<String, String>(); // 创建新的MAP对象；

		// callRespData must exist before parseOuterResponse writes into it.
		callRespData = new CallResponseData();
		String req = bodySbr.toString();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(targetURLStr);
		try{
			httpRequest.setEntity(new StringEntity(req,"UTF-8"));
			HttpParams httpParams = httpClient.getParams();
			// Connect and read timeouts are each 5 * 1000 = 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);//超时时间
			HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any non-zero return, including a service result other than 1, becomes operresult
			// "-2".
			int ret = parseResponse(httpResponse.getStatusLine().getStatusCode(),httpResponse.getEntity());
			if(ret == 0){
				results.put("operresult", String.valueOf(endCallRespData.getOperresult()));
			}else{//解析失败返回operresult=-2
				results.put("operresult", String.valueOf(-2));
			}
		}catch(Exception e){
			LogClass.getLogInstance().addLog(TAG,"endCall", e);
			results.put("operresult", String.valueOf(-2));
		}
		return results;
	}
	
	/**
	 * The order matters, because setCallRequestData assigns callReqData before the next line uses
	 * it. A null params throws from inside setCallRequestData.
	 */
	public void setCallParam(CallRequestData params, EndCallRequestData param) {
		setCallRequestData(params);
		callReqData.setContent(createContent(param));
	}

}
