/*
 * Static entry point that forwards each call to one shared ISipPhone, created through
 * SipPhoneFactory the first time any method runs. Each method first calls ensureInstance, then
 * logs and delegates; state and lifecycle rules are those of the instance itself, so callers need
 * no reference to it.
 */
package com.talletia.sipphone.android;

import com.talletia.sipphone.logging.LoggerFactory;

import java.util.Map;
import java.util.logging.Logger;

public class SipPhoneDriver {
	private static ISipPhoneFactory factory;
	/**
	 * Set once and never cleared, so the same instance serves calls after dispose or
	 * unInitSipPhone, and a later initSipPhone reaches that same object.
	 */
	private static ISipPhone sipPhone;

	private static final Logger LOG = LoggerFactory.getLogger(SipPhoneDriver.class.getCanonicalName());
	
	public static void answer(){
		ensureInstance();
		LOG.info("Answer SipPhone");
		sipPhone.acceptCall();
	}
	
	public static void closeLogPath(){
		ensureInstance();
		LOG.info("closeLogPath SipPhone");
		sipPhone.closeLogPath();
	}
	
	public static void dispose(){
		ensureInstance();
		LOG.info("Dispose SipPhone");
		sipPhone.dispose();
	}
	
	/**
	 * Synchronized so two threads calling first cannot each create an instance; the delegating
	 * methods themselves are not synchronized.
	 */
	static synchronized void ensureInstance(){
		if (sipPhone == null) {
			factory = new SipPhoneFactory();
			LOG.info("Create ISipPhone instance");
			sipPhone = factory.getInstance();
		}
	}
	
	public static SipPhoneState getState(){
		ensureInstance();
		return sipPhone.getState();
	}
	
	public static void hungupAndBye(){
		ensureInstance();
		LOG.info("Hungup Bye SipPhone");
		sipPhone.hungupAndBye();
	}
	
	public static int initSipPhone(Map<String, Object> para){
		ensureInstance();
		LOG.info("Init SipPhone");
		return sipPhone.initSipPhone(para);
	}
	
	public static void rejectCall(){
		ensureInstance();
		LOG.info("Reject SipPhone");
		sipPhone.rejectCall();
	}
	
	public static void resetCall(){
		ensureInstance();
		LOG.info("Reset SipPhone");
		sipPhone.resetCall();
	}
	
	public static void sendInfoMsg(String msg){
		ensureInstance();
		LOG.info("sendInfoMsg SipPhone");
		sipPhone.sendInfoMsg(msg);
	}
	
	public static void setFilePath(String path){
		ensureInstance();
		LOG.info("setFilePath SipPhone");
		sipPhone.setFilePath(path);
	}
	
	public static void setLogPath(String path){
		ensureInstance();
		LOG.info("setLogPath SipPhone");
		sipPhone.setLogPath(path);
	}

	/**
	 * The only forwarding method that writes no log line before delegating.
	 */
	public static void setNegoType(int type) {
		ensureInstance();
		sipPhone.setNegoType(type);
	}
	
	public static void setRecordFile(String filename){
		ensureInstance();
		LOG.info("setRecordFile SipPhone");
		sipPhone.setRecordFile(filename);
	}
	
	public static void unInitSipPhone(){
		ensureInstance();
		LOG.info("Uninit SipPhone");
		sipPhone.unInitSipPhone();
	}
}
