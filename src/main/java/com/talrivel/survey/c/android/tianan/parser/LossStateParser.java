/*
 * Sends one registNo to the URL in UrlConfig.lossStatusConfirmUrl and models the reply. setParams
 * wraps it as JSON, logs it, fetches through HttpsFetcher and returns the raw response text. parse
 * turns such text into an instance whose HelpParser carries the lossStatus string and the shared
 * ReturnMsgDto.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class LossStateParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public LossStateParser(){
        super();
    }

    /**
     * Null or empty text returns null at once; anything else, even malformed JSON, is handed to
     * GsonUtil.fromJson.
     */
    public static LossStateParser parse(String jsonFile){
        if (jsonFile == null || "".equals(jsonFile)){
            return null;
        }
        return GsonUtil.fromJson(jsonFile,LossStateParser.class);
    }


    //创建参数
    public static String setParams(String registNo){
        JSONObject jsonObject = new JSONObject();
        try {
            // The object has a single key; with registNo "R1" the URL gets {"registNo":"R1"}
            // appended directly.
            jsonObject.put("registNo",registNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams= jsonObject.toString();
        Log.e("send", "lossState:" +extraParams );
        String content = HttpsFetcher.fetchContent(UrlConfig.lossStatusConfirmUrl+extraParams);
        Log.e("sends", content);
        return content;
    }

    public HelpParser getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(HelpParser jsonstr) {
        this.jsonstr = jsonstr;
    }

     /**
      * lossStatus stays the raw string from the reply; this class neither checks nor maps its
      * values.
      */
     public class HelpParser extends BaseHttpsModel{
        private String lossStatus;//受损状态
        private ReturnMsgDto ReturnMsgDto;

        public HelpParser(){
            super();
        }

        public String getLossStatus() {
            return lossStatus;
        }

        public com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto getReturnMsgDto() {
            return ReturnMsgDto;
        }

        public void setLossStatus(String lossStatus) {
            this.lossStatus = lossStatus;
        }

        public void setReturnMsgDto(com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto returnMsgDto) {
            ReturnMsgDto = returnMsgDto;
        }
    }
}
