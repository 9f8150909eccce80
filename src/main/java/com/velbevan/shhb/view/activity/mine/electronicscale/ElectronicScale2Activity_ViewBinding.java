/*
 * Binds ElectronicScale2Activity's view fields and click handlers to views found by id under a
 * root view, and undoes that binding in unbind. The constructor fills ten fields on the activity.
 * It then attaches a debounced click listener to three more views, and each listener forwards to
 * the activity's onViewClicked. Those three views are kept in fields so unbind can detach their
 * listeners later. unbind may run only once after construction, because it clears target first and
 * a second call throws.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevan.shhb.R;

public class ElectronicScale2Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private ElectronicScale2Activity target;

  /**
   * Kept only so unbind can remove the click listener set on the btnCamera view.
   */
  private View view2131230816;

  /**
   * Kept only so unbind can remove the click listener set on the ok view.
   */
  private View view2131231246;

  /**
   * Kept only so unbind can remove the click listener set on the sb view.
   */
  private View view2131231410;

  @UiThread
  public ElectronicScale2Activity_ViewBinding(ElectronicScale2Activity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicScale2Activity_ViewBinding(final ElectronicScale2Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent under source or the view
    // has another type, so a layout lacking any of these ids fails here rather than later.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvYibi = Utils.findRequiredViewAsType(source, R.id.tvYibi, "field 'tvYibi'", TextView.class);
    target.tvFudai = Utils.findRequiredViewAsType(source, R.id.tvFudai, "field 'tvFudai'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    // The view with id num is stored in tvNum, so the field name and the id differ.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'tvNum'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onViewClicked'");
    view2131230816 = view;
    // All three views share one target method, so onViewClicked has to tell them apart by the id
    // of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    view2131231246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb, "method 'onViewClicked'");
    view2131231410 = view;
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
    ElectronicScale2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvPhone = null;
    target.tvScore = null;
    target.tvYibi = null;
    target.tvFudai = null;
    target.weight = null;
    target.tvNum = null;
    target.tvCode = null;
    target.tab = null;
    target.vp = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer reach it once unbound.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
  }
}
