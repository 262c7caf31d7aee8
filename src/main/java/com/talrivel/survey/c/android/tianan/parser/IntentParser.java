/*
 * Declares a single callback that turns an Android Intent into an untyped result object.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.content.Intent;

public interface IntentParser {

	public Object parseIntent(Intent intent);
	
}
