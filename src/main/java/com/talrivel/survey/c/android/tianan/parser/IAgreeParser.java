/*
 * Sends a registNo, a phone number and an isAgree value to the URL in UrlConfig.isAgreeUrl and
 * models the reply. setParams builds the JSON, sends it through HttpsFetcher and returns the raw
 * response. parse turns such text into an instance whose HelpParser holds only the shared
 * ReturnMsgDto.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class IAgreeParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public IAgreeParser(){
        super();
    }

    /**
     * Returns null for null or empty text, otherwise the GsonUtil.fromJson result.
     */
    public static IAgreeParser parse(String jsonFile){
        if (jsonFile == null || "".equals(jsonFile)){
            return null;
        }
        return GsonUtil.fromJson(jsonFile,IAgreeParser.class);
    }


    //创建参数
    public static String setParams(String registNo,String phoneNo, String isAgree){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("registNo",registNo);
            jsonObject.put("phoneNo",phoneNo);
            jsonObject.put("isAgree", isAgree);
            // agreeType is fixed to the literal "1" on every call; only isAgree comes from the
            // caller.
            jsonObject.put("agreeType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams= jsonObject.toString();
        Log.e("send", "isAgree:" +extraParams );
        // The JSON text is appended directly after the URL.
        String content = HttpsFetcher.fetchContent(UrlConfig.isAgreeUrl +extraParams);
        Log.e("sends", content);
        return content;
    }

    public HelpParser getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(HelpParser jsonstr) {
        this.jsonstr = jsonstr;
    }

     public class HelpParser extends BaseHttpsModel{
        private ReturnMsgDto ReturnMsgDto;

        public HelpParser(){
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
