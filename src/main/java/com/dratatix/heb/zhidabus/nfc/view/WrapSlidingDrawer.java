/*
 * Measures a SlidingDrawer to the size of its handle plus content instead of filling the space
 * offered. Both constructors read orientation and topOffset from the android-namespace layout
 * attributes. onMeasure measures the handle first, gives the content what is left after the handle
 * and the offset, and then sets the drawer's size from the two measured children. When vertical,
 * heights add up and the width is the wider child's; when horizontal, the roles swap.
 */
package com.dratatix.heb.zhidabus.nfc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * An extension of SlidingDrawer that does not fill its screen size.
 *
 */

public class WrapSlidingDrawer extends SlidingDrawer {
  private static final int ORIENTATION_VERTICAL = 1;

  private boolean isVertical;
  private int topOffset;

  public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // A missing orientation counts as vertical (1), and any other value is treated as horizontal;
    // a missing topOffset is 0.
    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
        ORIENTATION_VERTICAL);
    topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
    isVertical = (orientation == ORIENTATION_VERTICAL);
  }

  public WrapSlidingDrawer(Context context, AttributeSet attrs) {
    super(context, attrs);

    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
        ORIENTATION_VERTICAL);
    topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
    isVertical = (orientation == ORIENTATION_VERTICAL);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    View handle = getHandle();
    View content = getContent();

    // The handle is measured first because its size is subtracted from the space the content may
    // use.
    measureChild(handle, widthMeasureSpec, heightMeasureSpec);

    final int heightSize;
    final int widthSize;

    if (isVertical) {
      // Example: with 800 px offered, a 60 px handle and topOffset 20, the content gets 720 px
      // with the parent's own mode.
      final int contentHeightSpec = MeasureSpec.makeMeasureSpec(
          heightSpecSize - handle.getMeasuredHeight() - topOffset,
          heightSpecMode);
      content.measure(widthMeasureSpec, contentHeightSpec);

      int contentWidth = content.getMeasuredWidth();
      int handleWidth = handle.getMeasuredWidth();

      // Height is the sum of what the children actually took, so a content measuring 300 px yields
      // 380 px rather than the full 800.
      heightSize = handle.getMeasuredHeight() + topOffset
          + content.getMeasuredHeight();
      widthSize = (handleWidth > contentWidth) ? handleWidth : contentWidth;
    } else {
      // In horizontal mode topOffset is taken from the width, since the handle and content sit
      // side by side.
      final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize
          - handle.getMeasuredWidth() - topOffset, widthSpecMode);
      getContent().measure(contentWidthSpec, heightMeasureSpec);

      int contentHeight = content.getMeasuredHeight();
      int handleHeight = handle.getMeasuredHeight();

      heightSize = (handleHeight > contentHeight) ? handleHeight
          : contentHeight;
      widthSize = handle.getMeasuredWidth() + topOffset
          + content.getMeasuredWidth();
    }

    setMeasuredDimension(widthSize, heightSize);
  }
}
