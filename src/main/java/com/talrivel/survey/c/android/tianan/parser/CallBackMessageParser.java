/*
 * Sends a message UUID together with the current time to the URL in UrlConfig.callBackMessageUrl
 * and models the reply. setParams builds the request, sends it through HttpsFetcher and returns
 * the raw text. parse turns such text into an instance whose HelpParser holds only the shared
 * ReturnMsgDto status.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.DateFormatter;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackMessageParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public CallBackMessageParser() {
        super();
    }

    /**
     * Returns null for null or empty text; anything else is handed to GsonUtil.fromJson as is.
     */
    public static CallBackMessageParser parse(String jsonFile) {
        if (jsonFile == null || "".equals(jsonFile)) {
            return null;
        }
        return GsonUtil.fromJson(jsonFile, CallBackMessageParser.class);
    }


    //创建参数
    public static String setParams(String messageUuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageUuid", messageUuid);
            // receiveTime is the device clock at the moment the request is built, formatted by
            // DateFormatter.formatDateTime, not a time supplied by the caller.
            jsonObject.put("receiveTime", DateFormatter.formatDateTime(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams = jsonObject.toString();
        Log.e("send", "callBackMessage:" + extraParams);
        // The JSON text is appended directly after the URL.
        String content = HttpsFetcher.fetchContent(UrlConfig.callBackMessageUrl + extraParams);
        Log.e("sends", "callBackMessage" + content);
        return content;
    }

    public HelpParser getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(HelpParser jsonstr) {
        this.jsonstr = jsonstr;
    }

    public class HelpParser extends BaseHttpsModel {
        private ReturnMsgDto ReturnMsgDto;

        public HelpParser() {
            super();
        }

        public com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto getReturnMsgDto() {
            return ReturnMsgDto;
        }

        public void setReturnMsgDto(com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto returnMsgDto) {
            ReturnMsgDto = returnMsgDto;
        }
    }
}
