package com.pelnerex.newilauncher.ioslauncher.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.List;

/**
 * Builders for the view animators used by the home screen. They return unstarted animators;
 * callers start them.
 */
public class AnimationUtil {

    public enum AnimatorPlayType {
        Together, Sequentially
    }

    /**
     * show: makes the view VISIBLE and fades alpha 0 to 1. Hide fades 1 to 0 and leaves the
     * visibility to the caller.
     */
    public static Animator viewAlphaAnimator(View view, boolean show, long duration, Animator.AnimatorListener listener) {
        if (show) view.setVisibility(View.VISIBLE);
        return prepare(ObjectAnimator.ofFloat(view, View.ALPHA, show ? 0f : 1f, show ? 1f : 0f), duration, null, listener);
    }

    public static Animator rotationAnimator(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        return prepare(ObjectAnimator.ofFloat(view, View.ROTATION, from, to), duration, null, listener);
    }

    public static Animator translationAnimator(View view, float fromX, float toX, float fromY, float toY, long duration,
                                               TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        return prepare(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY)), duration, interpolator, listener);
    }

    /**
     * Starts the animators together or one after another.
     */
    public static void playAnimatorArray(List<Animator> animators, AnimatorPlayType playType) {
        AnimatorSet set = new AnimatorSet();
        if (playType == AnimatorPlayType.Together) {
            set.playTogether(animators);
        } else {
            set.playSequentially(animators);
        }
        set.start();
    }

    private static Animator prepare(Animator animator, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        if (listener != null) animator.addListener(listener);
        return animator;
    }

    /**
     * Listener whose methods do nothing, so callers override only what they need.
     */
    public static class FreeAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
