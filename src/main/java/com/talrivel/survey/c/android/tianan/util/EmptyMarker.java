/*
 * Declares a package-private class that has no members and no behavior.
 */
package com.talrivel.survey.c.android.tianan.util;

class EmptyMarker {
}
