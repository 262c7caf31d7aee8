/*
 * Public final class with no members, fields or behavior.
 */
package com.talrivel.survey.ui.android.tianan;

public final class EmptyHolder
{
}
