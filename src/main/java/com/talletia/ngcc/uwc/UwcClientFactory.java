package com.talletia.ngcc.uwc;

import android.content.Context;

import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.logging.LoggerFactory;
import com.talletia.sipphone.logging.LoggerParameter;

import java.io.File;
import java.util.logging.Level;

/**
 *
 * A Factory class used to create a singleton object of
 * UwcClient.
 * 
 *
 */
public class UwcClientFactory {
    public static final String VERSION = "UWC_Android_V1.0.1.1_Build_20160125_175000";

    private static final String TAG = UwcClientFactory.class.getSimpleName();

    private static UwcClient instance = null;

    private UwcClientFactory() {
    }

    /**
     * A factory method to get UwcClient
     */
    public synchronized static UwcClient getUwcClient (Context appContext) {
        // Only the first call builds the client, so appContext is ignored once an instance exists.
        // The method is synchronized so that two concurrent first calls cannot create two clients.
        if (instance == null) {
            LogClass.getLogInstance().addLog(TAG, String.format("New UwcClient Version %s", VERSION));
            instance = new UwcClient(appContext);
        }
        return instance;
    }


    /**
     * This method is used to configure the log object(uwclog).
     * @param userPath folder for the log files
     */
    public static void setLoggingPath (String userPath) {
        // Log file path is the folder plus the separator plus the fixed file name, e.g.
        // "/data/uwc" gives "/data/uwc/UwcClient.log".
        LogClass.getLogInstance().setFileName(userPath + File.separator + "UwcClient.log");
        LoggerParameter loggerPara = new LoggerParameter();
        loggerPara.setPathName(userPath);
        loggerPara.setLevel(Level.ALL);
        LoggerFactory.init(loggerPara);
        SipPhoneDriver.setLogPath(userPath);
    }

    /**
     * This is an interface to close LogPath in UWC Client.
     */
    public static void closeLoggingPath() {
        // This closes only the SipPhoneDriver log path. LogClass and LoggerFactory keep their
        // settings.
        SipPhoneDriver.closeLogPath();
    }
}
