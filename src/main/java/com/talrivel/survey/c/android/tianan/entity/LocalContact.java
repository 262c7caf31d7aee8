package com.talrivel.survey.c.android.tianan.entity;

/**
 * A contact read from the phone's address book.
 */
public class LocalContact {

    /**
     * Public fields with no checks; both are null until assigned.
     */
    public String name;
    public String phone;
}
