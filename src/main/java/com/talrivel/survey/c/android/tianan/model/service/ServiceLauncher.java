package com.talrivel.survey.c.android.tianan.model.service;

import android.content.Context;

public class ServiceLauncher {

    /**
     * Each call starts a new thread, so repeated calls for the same phone number send repeated
     * reports.
     */
    public static void start(final String phoneNo, final Context context){
        new CidUploadThread(context, phoneNo).start();
    }

}
