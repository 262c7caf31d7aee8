/*
 * Sends a phone number, a uuid and an apply type to the URL in UrlConfig.turnPersonSurveyUrl and
 * models the reply. setParams builds and logs the JSON, fetches through HttpsFetcher and returns
 * the response text unparsed. parse converts such text into an instance whose HelpParser carries
 * only the shared ReturnMsgDto.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeArtificialParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public ChangeArtificialParser(){
        super();
    }

   /**
    * Null or empty input returns null before Gson is reached.
    */
   public static ChangeArtificialParser parse(String jsonFile){
       if (jsonFile == null || "".equals(jsonFile)){
           return null;
       }
       return GsonUtil.fromJson(jsonFile,ChangeArtificialParser.class);
   }


    //创建参数
    public static String setParams(String phoneNo,String uuid, String applyType){
        // All three arguments go in as given with no checks, and a null argument leaves its key
        // out; the object's text is then concatenated onto the URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNo",phoneNo);//电话号码
            jsonObject.put("uuid",uuid);
            jsonObject.put("applyType", applyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams= jsonObject.toString();
        Log.e("send", "ChangeArtificialParser:" +extraParams );
        String content = HttpsFetcher.fetchContent(UrlConfig.turnPersonSurveyUrl+extraParams);
        // Unlike the send log, the response is logged with no prefix.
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
