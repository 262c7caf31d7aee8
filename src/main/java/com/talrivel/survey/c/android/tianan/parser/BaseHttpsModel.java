/*
 * Serializable base type that the shown parsers and reply objects all extend.
 */
package com.talrivel.survey.c.android.tianan.parser;

import java.io.Serializable;

public class BaseHttpsModel implements Serializable {

}
