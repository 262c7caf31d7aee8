/*
 * Sends a case number and phone number to the URL in UrlConfig.checkVideoCaseUrl and models the
 * JSON reply. The static setParams builds and logs the request, fetches it through HttpsFetcher
 * and returns the raw response text. The static parse turns such text into an instance. That
 * instance holds one HelpParser, which carries an ApplyAndCheck (result flag and case number) and
 * the shared ReturnMsgDto status block.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAndCheckQueueParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public ApplyAndCheckQueueParser() {
        super();
    }

    /**
     * Null and empty text both yield null without reaching Gson; any other text, including
     * whitespace or malformed JSON, goes to GsonUtil.fromJson, so that call decides the result for
     * bad input.
     */
    public static ApplyAndCheckQueueParser parse(String jsonFile) {
        if (jsonFile == null || "".equals(jsonFile)) {
            return null;
        }
        return GsonUtil.fromJson(jsonFile, ApplyAndCheckQueueParser.class);
    }

    //创建参数
    public static String setParams(String caseNo, String phoneNo) {
        // The object's text is appended straight after the URL, so caseNo "A1" and phoneNo "138"
        // give a URL ending in text such as {"caseNo":"A1","phoneNo":"138"}; a JSONException is
        // only printed and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("caseNo", caseNo);
            jsonObject.put("phoneNo", phoneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams = jsonObject.toString();
        Log.e("send", "ApplyAndCheckQueue:" + extraParams);
        // The return value is the fetcher's raw response, unparsed; turning it into this class is
        // left to parse.
        String content = HttpsFetcher.fetchContent(UrlConfig.checkVideoCaseUrl + extraParams);
        Log.e("sends", "ApplyAndCheckQueueParser:" + content);
        return content;
    }

    public HelpParser getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(HelpParser jsonstr) {
        this.jsonstr = jsonstr;
    }

    /**
     * HelpParser and ApplyAndCheck are non-static inner classes, so each instance is tied to an
     * enclosing ApplyAndCheckQueueParser.
     */
    public class HelpParser extends BaseHttpsModel {
        private ApplyAndCheck queueDto;
        private ReturnMsgDto ReturnMsgDto;

        public HelpParser() {
            super();
        }

        public ApplyAndCheck getQueueDto() {
            return queueDto;
        }

        public com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto getReturnMsgDto() {
            return ReturnMsgDto;
        }

        public void setQueueDto(ApplyAndCheck queueDto) {
            this.queueDto = queueDto;
        }

        public void setReturnMsgDto(com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto returnMsgDto) {
            ReturnMsgDto = returnMsgDto;
        }
    }

    public class ApplyAndCheck extends BaseHttpsModel implements Serializable {
        private String resultFlag;
        private String caseNo;

        public ApplyAndCheck() {
            super();
        }

        public String getCaseNo() {
            return caseNo;
        }

        public String getResultFlag() {
            return resultFlag;
        }

        public void setCaseNo(String caseNo) {
            this.caseNo = caseNo;
        }

        public void setResultFlag(String resultFlag) {
            this.resultFlag = resultFlag;
        }
    }
}
