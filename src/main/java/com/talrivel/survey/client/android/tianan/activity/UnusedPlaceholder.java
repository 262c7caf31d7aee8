/*
 * An empty package-private class that declares no fields, constructors or methods.
 */
package com.talrivel.survey.client.android.tianan.activity;

class UnusedPlaceholder {
}
