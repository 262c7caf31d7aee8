/*
 * Adapts a UserAuthListener into a ResultHandler by passing its onUserAuthResult method to the
 * ResultHandler constructor as the callback.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 把EzNet的返回交给UserAuthListener
 */
public class AuthHelper extends ResultHandler {

    public AuthHelper(UserAuthListener listener) {
        super(listener::onUserAuthResult);
    }
}
