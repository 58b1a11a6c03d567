/*
 * Spinner whose width is capped at 60% of the width its parent offers, unless the parent leaves
 * the width unconstrained.
 */
package com.ralrilio.bbc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public final class MaxWidthSpinner extends AppCompatSpinner {

  public MaxWidthSpinner(Context context) {
    this(context, (AttributeSet) null, 6);
  }

  public MaxWidthSpinner(Context context, AttributeSet attrs, int flags) {
    // Bit 2 of flags drops the attributes; the one-argument constructor passes 6, the XML
    // constructor passes 4 and keeps them.
    super(context, (flags & 2) != 0 ? null : attrs);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpec;
    int mode = View.MeasureSpec.getMode(widthMeasureSpec);

    // Mode 0 is UNSPECIFIED and is passed on unchanged; otherwise a 500 px offer becomes AT_MOST
    // 300 px.
    if (mode == View.MeasureSpec.UNSPECIFIED) {
      widthSpec = widthMeasureSpec;
    } else {
      int size = View.MeasureSpec.getSize(widthMeasureSpec);
      int limit = (int) (size * 0.6f);
      int maxSize = View.MeasureSpec.getSize(widthMeasureSpec);
      int specSize = Math.min(limit, maxSize);
      widthSpec = View.MeasureSpec.makeMeasureSpec(specSize, View.MeasureSpec.AT_MOST);
    }

    super.onMeasure(widthSpec, heightMeasureSpec);
  }

  public MaxWidthSpinner(Context context, AttributeSet attrs) {
    this(context, attrs, 4);
  }

}
