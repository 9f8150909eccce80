/*
 * Connects the img view in RedPacketActivity to its onClick through a debouncing listener, keeping
 * the view so that unbind can detach that listener and drop both references.
 */
package com.velbevan.shhb.view.activity.mine.agency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevan.shhb.R;

public class RedPacketActivity_ViewBinding implements Unbinder {
  private RedPacketActivity target;

  private View view2131231030;

  @UiThread
  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    // Looks up the view from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231030.setOnClickListener(null);
    view2131231030 = null;
  }
}
