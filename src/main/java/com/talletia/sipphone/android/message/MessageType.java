/*
 * Lists the numeric message ids used by native events, each paired with a Java constant, and maps
 * an id back to its constant, with UNKNOWN (id 0) as the fallback.
 */
package com.talletia.sipphone.android.message;


public enum MessageType {

    NOTIFY_INCOMING_CALL(1007),
    NOTIFY_PEER_HANGUP(1006),
    NOTIFY_PEER_CANCELED(1026),
    NOTIFY_CONNECTED(1025),
    NOTIFY_CONNECTERR(1027),

    NOTIFY_LOSS_PACKET(1045),

    START_MEDIA(1047),
    CHANGE_MEDIA(1048),
    STOP_MEDIA(1049),
    NOTIFY_INFO_MSG(1050),
    NOTIFY_RESET(1051),
    NOTIFY_OPTION_TIMEOUT(1052),
    NOTIFY_LOGIN_SUCC(1001),
    NOTIFY_LOGIN_FAIL(1002),
    STATE_CHANGED(-1000),
    UNKNOWN(0);

    private int type;

    private MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * This changes the code on a shared enum constant, so later getMessageByType lookups use the
     * new value.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does a linear scan in declaration order and returns the first match, for example 1048 gives
     * CHANGE_MEDIA.
     */
    public static MessageType getMessageByType(int type) {

        for (MessageType messageType : MessageType.values()) {

            if (messageType.getType() == type) {
                return messageType;
            }
        }

        return MessageType.UNKNOWN;
    }

}
