/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

class FarmerListPlaceholder {
}
