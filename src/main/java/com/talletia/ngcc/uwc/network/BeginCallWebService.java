/*
 * Sends a begin-call SOAP request over HTTP POST and reduces the reply to a small string map. Call
 * setCallParam before getNetworkResponse. setCallParam stores the caller's CallRequestData and
 * changes it in place: it sets a generated flow number, replaces the password with a hash, and
 * sets the inner XML content. getNetworkResponse wraps those fields in a SOAP envelope and posts
 * it. parseOuterResponse then fills callRespData from the envelope, and parseResponse fills
 * beginCallRespData from the inner content XML. Any HTTP, parse or result failure is reported only
 * as qresult "-2".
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
 * 外呼开始请求的SOAP接口
 */
public class BeginCallWebService {
	private static final String TAG = BeginCallWebService.class.getSimpleName();
	
	public static final int BEGIN_CALL_MAGW_SUCCESSFUL = 32;
	public static final int BEGIN_CALL_MAGW_FAILED = 33;
	
	private String targetURLStr = "";
	private CallRequestData callReqData;
	private CallResponseData callRespData;
	private BeginCallResponseData beginCallRespData;
	
	/**
	 * @param targetURLStr SOAP服务绝对路径
	 */
	public BeginCallWebService(String targetURLStr) {
		this.targetURLStr = targetURLStr;
	}

	/**
	 * Returns the MD5 digest of passStr as lowercase hex, two characters per byte, so the 16-byte
	 * digest gives 32 characters. getBytes() here uses the platform default charset, so non-ASCII
	 * passwords hash according to that charset.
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
				// Java bytes are signed. Adding 256 maps them to 0..255, so byte -1 becomes 255
				// and prints "ff". A value below 16, such as 10, gets a leading "0" and prints
				// "0a".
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
		// This is reached only when MD5 is unavailable. The caller then stores null as the
		// password.
		return null;
	}
	
	/**
	 * Builds the inner request XML placed in the envelope's content CDATA. A null param gives an
	 * empty string, so the content element is sent empty. Null string fields become empty
	 * elements. Only the root element is serialized, so the result has no XML declaration.
	 */
	private String createContent(BeginCallRequestData param){
		if(param == null){
			return "";
		}
		StringBuilder contentStrBuild = new StringBuilder();
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("in");
		root.addElement("sysaccount").setText(param.getSysAccount() == null ? "" : param.getSysAccount());
		root.addElement("usraccount").setText(param.getUsrAccount() == null ? "" : param.getUsrAccount());
		root.addElement("sipphoneno").setText(param.getSipPhoneNo() == null ? "" : param.getSipPhoneNo());
		root.addElement("stno").setText(param.getStNo() == null?"":param.getStNo());
		// A service key of 0 is treated as unset and sent as empty text.
		root.addElement("servicekey").setText(param.getServiceKey() == 0?"":String.valueOf(param.getServiceKey()));
		// A media type of 0 falls back to "1".
		root.addElement("mediatype").setText(param.getMediaType() == 0?"1":String.valueOf(param.getMediaType()));
		// Unlike servicekey and mediatype, these numeric fields are written even when they are 0.
		root.addElement("queuetype").setText(String.valueOf(param.getQueueType()));
		root.addElement("skillno").setText(String.valueOf(param.getSkillno()));
		root.addElement("priority").setText(String.valueOf(param.getPriority()));
		root.addElement("operid").setText(String.valueOf(param.getOperid()));
		root.addElement("agtqtimeout").setText(String.valueOf(param.getAgtqtimeout()));
		root.addElement("skillqtimeout").setText(String.valueOf(param.getSkillqtimeout()));
		root.addElement("userdata").setText(param.getUserdata() == null?"":param.getUserdata());
		root.addElement("fixuserdata").setText(param.getFixuserdata() == null?"":param.getFixuserdata());
		contentStrBuild.append(root.asXML());
		return contentStrBuild.toString();
	}

	/**
	 * Returns length decimal digits, each drawn from 0..9. Leading zeros are kept, so 7 gives a
	 * value such as "0381926".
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
		// Every DTD or external entity reference resolves to empty input, so parsing goes on with
		// nothing substituted.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}
	
	/**
	 * Fills callRespData from the SOAP reply and returns 0, or returns -1. A non-200 status
	 * returns -1 without reading the body. callRespData must already exist, and getNetworkResponse
	 * creates it just before the request.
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
			Element bodyElement = rootElement.element("Body");
			// Each of these lookups feeds the next. A missing Body or service response element
			// gives a null that throws here and is caught below as -1.
			Element responseElement = bodyElement.element("NGCCServiceResponse");
			Element serviceResponseElement = responseElement.element("NGCCServiceRes");
			Element resultElement = serviceResponseElement.element("result");
			// A missing leaf element defaults to 0 or the empty string. A non-numeric result text
			// throws and makes the method return -1.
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
	 * Succeeds only when the outer parse returns 0 and the service result equals 1. Any other
	 * result value returns -1 without reading the content. The content string is then parsed as
	 * its own XML document.
	 */
	private int parseResponse(int statusCode,HttpEntity entity){
		int ret = parseOuterResponse(statusCode, entity);
		// beginCallRespData is recreated on every call, so values from an earlier request never
		// survive a failed parse.
		beginCallRespData = new BeginCallResponseData();
		if(ret == 0&&callRespData.getResult() == 1){
			if(callRespData != null){
				String content = callRespData.getContent();
				try {
					// Empty content has no root element. reader.read then throws, and the catch
					// below returns -1.
					InputStream contentStream = new ByteArrayInputStream(content.getBytes("utf-8"));
					SAXReader reader = createSafeReader();
					Document document = reader.read(contentStream);
					Element rootElement = document.getRootElement();
					Element callflownoElement = rootElement.element("callflowno");
					beginCallRespData.setCallflowno(callflownoElement == null?"":callflownoElement.getText());
					Element dialogidElement = rootElement.element("dialogid");
					// Numeric fields that are missing become 0. Present but non-numeric text
					// throws NumberFormatException, which returns -1.
					beginCallRespData.setDialogid(dialogidElement == null?0:Integer.valueOf(dialogidElement.getText()));
					Element sysaccountElement = rootElement.element("sysaccount");
					beginCallRespData.setSysaccount(sysaccountElement == null?"":sysaccountElement.getText());
					Element usraccountElement = rootElement.element("usraccount");
					beginCallRespData.setUsraccount(usraccountElement == null?"":usraccountElement.getText());
					Element vcidElement = rootElement.element("vcid");
					beginCallRespData.setVcid(vcidElement == null?0:Integer.valueOf(vcidElement.getText()));
					Element qresultElement = rootElement.element("qresult");
					beginCallRespData.setQresult(qresultElement == null?0:Integer.valueOf(qresultElement.getText()));
					Element operidElement = rootElement.element("operid");
					beginCallRespData.setOperid(operidElement == null?0:Integer.valueOf(operidElement.getText()));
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
	 * Keeps a reference to params and changes that object in place. Calling this twice on the same
	 * object hashes the already-hashed password again.
	 */
	private void setCallRequestData(CallRequestData params){
		this.callReqData = params;
		// timestamp
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		// The 14-digit timestamp uses the device's default time zone.
		String timestamp = sdf.format(new Date());
		// 随机数
		final String randomInteger = createRandomInteger(7);
		// The flow number is the client id, then the 14-digit timestamp, then 7 random digits. A
		// client id of "ab" therefore gives a 23-character flow number.
		final String flowno = String.format(Locale.ENGLISH, "%s%s%s", this.callReqData.getClientid(), timestamp,
				randomInteger);
		this.callReqData.setFlowno(flowno);
		// password1
		final String password1 = String.format(Locale.ENGLISH, "%s%s", this.callReqData.getPassword(), flowno);
		// The stored password becomes MD5(password + flowno). The same flowno is sent next to it
		// in the request.
		final String endPassword1 = MD5_encode(password1);
		this.callReqData.setPassword(endPassword1);
	}
	
	/**
	 * 该方法实现web服务客户机远程调用的具体过程，成功时返回qresult、vcid、operid
	 *          三个值，否则qresult为-2
	 */
	public Map<String, String> getNetworkResponse(){
		// root.asXML() emits no XML declaration, so it is prepended here by hand.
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
		// If setCallParam was never called, callReqData is null and every request field is sent
		// empty.
		bodyRoot.addElement(DocumentHelper.createQName("service", temNamespace)).setText(callReqData == null?"":callReqData.getService());
		bodyRoot.addElement(DocumentHelper.createQName("clientid", temNamespace)).setText(callReqData == null?"":callReqData.getClientid());
		bodyRoot.addElement(DocumentHelper.createQName("passwd", temNamespace)).setText(callReqData == null?"":callReqData.getPassword());
		bodyRoot.addElement(DocumentHelper.createQName("flowno",temNamespace)).setText(callReqData == null?"":callReqData.getFlowno());
		// The inner XML goes in as CDATA, so its angle brackets reach the server unescaped.
		bodyRoot.addElement(DocumentHelper.createQName("content", temNamespace)).addCDATA(callReqData == null?"":callReqData.getContent());
		bodySbr.append(root.asXML());
		
		LogClass.getLogInstance().addLog(TAG, "request url: "+targetURLStr);
		LogClass.getLogInstance().addLog(TAG, "===>request body : "+bodySbr.toString());
		Map<String, String> results = new HashMap<String, String>(); // 创建新的MAP对象；

		// callRespData is created before the request so that parseOuterResponse can fill it.
		callRespData = new CallResponseData();
		String req = bodySbr.toString();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(targetURLStr);
		try{
			httpRequest.setEntity(new StringEntity(req,"UTF-8"));
			HttpParams httpParams = httpClient.getParams();
			
			// Both the connect timeout and the socket read timeout are 130 * 1000 = 130000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 130 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 130 * 1000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// The map holds qresult, vcid and operid on success. On any failure it holds only
			// qresult. A reply whose result is not 1 also ends up as "-2".
			int ret = parseResponse(httpResponse.getStatusLine().getStatusCode(),httpResponse.getEntity());
			if(ret == 0){
				results.put("qresult", String.valueOf(beginCallRespData.getQresult()));
				results.put("vcid", String.valueOf(beginCallRespData.getVcid()));
				results.put("operid", String.valueOf(beginCallRespData.getOperid()));
			}else{//解析失败返回qresult=-2
				results.put("qresult", String.valueOf(-2));
			}
		}catch(Exception e){
			LogClass.getLogInstance().addLog(TAG,"beginCall", e);
			results.put("qresult", String.valueOf(-2));
		}
		return results;
	}
	
	/**
	 * setCallRequestData must run first, because it assigns callReqData, which the next line
	 * dereferences. A null params throws a NullPointerException from inside setCallRequestData.
	 */
	public void setCallParam(CallRequestData params, BeginCallRequestData param) {
		setCallRequestData(params);
		callReqData.setContent(createContent(param));
	}

}
