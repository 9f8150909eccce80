/*
 * Static helpers for screen and view animations. The activity helpers finish the activity first
 * when isFinish is 1, then call overridePendingTransition with a pair of enter and exit resources,
 * so they must be called right after startActivity or in place of finish to affect that
 * transition. The other helpers start alpha fades on a view or return vertical translate
 * animations measured against the view's own height.
 */
package com.velbevan.shhb.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.velbevan.shhb.R;

/**
 * @Description: 方法动画
 */
public class AnimationUtils {


    /**
     * 渐隐和消失
     */
    public static void animFade(Activity activity, int isFinish) {
        // Any value other than 1 leaves the activity running and only sets the animation for the
        // transition just started.
        if (isFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * 从右边进入页面，左边退出页面
     */
    public static void animPage(Activity activity, int isFinish) {
        if (isFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 向上推入推出页面
     */
    public static void animPushup(Activity activity, int isFinish) {
        if (isFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }


    /**
     * 向左推入推出页面
     */
    public static void animPushleft(Activity activity, int isFinish) {
        if (isFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 移动放大效果
     */
    public static void animzoom(Activity activity, int isFinish) {
        if (isFinish == 1) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }


    /**
     * 渐变显示
     */
    public static void showTranslateAnimation(View view) {
        // Fades from transparent to opaque over 1000 ms; startAnimation attaches it to the view
        // and schedules it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        view.startAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 渐变消失
     */
    public static void hideTranslateAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        // With fill-after off, the view returns to full opacity when the fade ends, so a caller
        // that wants it gone must change its visibility itself.
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setRepeatCount(0);
        view.startAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 动画:向下移出
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y moves from 0 to 1.0 of the view's own height over 500 ms, sliding it down by its full
        // height while X stays put.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    /**
     * 动画:向下移出
     */
    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 动画:移动到当前位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Starts one full own-height below and ends at the laid-out position, the reverse of
        // moveToViewBottom.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


}
