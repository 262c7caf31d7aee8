/*
 * Serializable wrapper for a received message: the outer object holds one SendMessageDto, which
 * carries the case number, message text, type, send time and uuid, all as strings.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class ReceiveMessageDTO extends BaseResponse implements Serializable {
    /**
     * Null until set, so readers must check before use.
     */
    private SendMessageDto mobileSendMessageDto;

    public SendMessageDto getMobileSendMessageDto() {
        return mobileSendMessageDto;
    }

    public void setMobileSendMessageDto(SendMessageDto mobileSendMessageDto) {
        this.mobileSendMessageDto = mobileSendMessageDto;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * ReceiveMessageDTO and is created as outer.new SendMessageDto(). Serializing it also
     * serializes that outer object.
     */
    public class SendMessageDto extends BaseResponse implements Serializable {
        private String caseNo;
        private String newsMessage;
        private String newstype;
        private String sendTime;
        private String uuid;

        public String getCaseNo() {
            return caseNo;
        }

        public String getNewsMessage() {
            return newsMessage;
        }

        public String getNewstype() {
            return newstype;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getUuid() {
            return uuid;
        }

        public void setCaseNo(String caseNo) {
            this.caseNo = caseNo;
        }

        public void setNewsMessage(String newsMessage) {
            this.newsMessage = newsMessage;
        }

        public void setNewstype(String newstype) {
            this.newstype = newstype;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

    }

}
