/*
 * Attribute-id arrays for two custom views, with constants giving each attribute's position in its
 * array; CircleImageView_border_color = 1 selects the second entry.
 */
package com.talrivel.survey.ui.android.tianan;

public final class Styleable
{
  public static final int[] CircleImageView = { 2130771968, 2130771969 };

  public static final int[] CropImageView = { 2130771971, 2130771972, 2130771973 };

  public static final int CircleImageView_border_color = 1;

  public static final int CircleImageView_border_width = 0;

  public static final int CropImageView_highlightColor = 0;

  public static final int CropImageView_showHandles = 2;

  public static final int CropImageView_showThirds = 1;
}
