/*
 * Asks the URL in UrlConfig.checkQueueDataUrl about the queue for one phone number and models the
 * reply. setParams sends the phone number as JSON through HttpsFetcher and returns the raw
 * response. parse turns such text into an instance whose HelpParser carries the forecast and
 * queuecnt strings plus the shared ReturnMsgDto.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCurrentQueueParser extends BaseHttpsModel {
    private HelpParser jsonstr;

    public CheckCurrentQueueParser(){
        super();
    }

    /**
     * Only null and the empty string short-circuit to null; other text is passed unchanged to
     * GsonUtil.fromJson.
     */
    public static CheckCurrentQueueParser parse(String jsonFile){
        if (jsonFile == null || "".equals(jsonFile)){
            return null;
        }
        return GsonUtil.fromJson(jsonFile,CheckCurrentQueueParser.class);
    }


    //创建参数
    public static String setParams(String phoneNo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNo",phoneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String extraParams= jsonObject.toString();
        Log.e("send", "checkQueue:" +extraParams );
        // The JSON text, e.g. {"phoneNo":"138"}, is concatenated directly onto the URL.
        String content = HttpsFetcher.fetchContent(UrlConfig.checkQueueDataUrl+extraParams);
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
     * forecast and queuecnt are stored as strings, not numbers, so a caller that compares or adds
     * them must convert them first.
     */
    public class HelpParser extends BaseHttpsModel{
        private String forecast;//预测等待时间
        private String queuecnt;//排队人数
        private ReturnMsgDto ReturnMsgDto;

        public HelpParser(){
            super();
        }

        public String getForecast() {
            return forecast;
        }

        public String getQueuecnt() {
            return queuecnt;
        }

        public com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto getReturnMsgDto() {
            return ReturnMsgDto;
        }

        public void setForecast(String forecast) {
            this.forecast = forecast;
        }

        public void setQueuecnt(String queuecnt) {
            this.queuecnt = queuecnt;
        }

        public void setReturnMsgDto(com.talrivel.survey.c.android.tianan.parser.ReturnMsgDto returnMsgDto) {
            ReturnMsgDto = returnMsgDto;
        }
    }
}
