/*
 * Binds the ScoreElectronicScaleActivity layout to that activity's fields and sends clicks on
 * three views to its onViewClicked. unbind later undoes both. The constructor looks up each view
 * under the given root and throws if an id is missing or has the wrong type. It keeps the
 * clickable views so unbind can detach their listeners. unbind may run once per binding; a second
 * call throws.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevan.shhb.R;

public class ScoreElectronicScaleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is how a
   * repeated call is detected.
   */
  private ScoreElectronicScaleActivity target;

  /**
   * These three views are held only so unbind can remove their listeners, because the activity has
   * no fields for them.
   */
  private View btnCameraView;
  private View okView;
  private View sbView;

  @UiThread
  public ScoreElectronicScaleActivity_ViewBinding(ScoreElectronicScaleActivity target) {
    // Uses the window's decor view as the root. The layout must already be set on the activity
    // before this runs, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreElectronicScaleActivity_ViewBinding(final ScoreElectronicScaleActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvYibi = Utils.findRequiredViewAsType(source, R.id.tvYibi, "field 'tvYibi'", TextView.class);
    target.tvFudai = Utils.findRequiredViewAsType(source, R.id.tvFudai, "field 'tvFudai'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    // The description string only appears in the exception message when the view cannot be found.
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onViewClicked'");
    btnCameraView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share one handler, so the activity must tell them apart by the id of the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb, "method 'onViewClicked'");
    sbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreElectronicScaleActivity target = this.target;
    // The guard makes a second unbind fail loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these activity fields read as null, so any code touching them must run
    // before unbind.
    target.tvUserName = null;
    target.tvPhone = null;
    target.tvScore = null;
    target.tvYibi = null;
    target.tvFudai = null;
    target.weight = null;
    target.tvCode = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners capture the activity.
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    okView.setOnClickListener(null);
    okView = null;
    sbView.setOnClickListener(null);
    sbView = null;
  }
}
