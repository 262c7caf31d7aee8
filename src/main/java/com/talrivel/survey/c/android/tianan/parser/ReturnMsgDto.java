/*
 * Status block carried by every parser's HelpParser: result code, result message and extra
 * message, each held as a plain string with no checks or defaults.
 */
package com.talrivel.survey.c.android.tianan.parser;

public class ReturnMsgDto extends BaseHttpsModel{
    /**
     * All three fields start as null until set.
     */
    private String resultCode;//返回码
    private String resultMessage;//返回信息
    private String extMessage;//扩展信息

	public ReturnMsgDto(){
		super();
	}

    public String getExtMessage() {
        return extMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setExtMessage(String extMessage) {
        this.extMessage = extMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
