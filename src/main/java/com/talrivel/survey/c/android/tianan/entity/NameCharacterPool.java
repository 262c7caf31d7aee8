package com.talrivel.survey.c.android.tianan.entity;

/**
 * Holder created by the user-info screen; it carries no data.
 */
public class NameCharacterPool {
}
