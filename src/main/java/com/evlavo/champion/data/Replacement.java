package com.evlavo.champion.data;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evlavo.champion.R;

/**
 * Object to pass to main activity for replacing current fragment
 */
public class Replacement {
    /**
     * These defaults match the starting values of the fields below.
     */
    private static final int DEFAULT_ANIMATION_ENTER_FROM_START = R.anim.enter_from_start;
    private static final int DEFAULT_ANIMATION_ENTER_FROM_END = R.anim.enter_from_end;
    private static final int DEFAULT_ANIMATION_EXIT_TO_START = R.anim.exit_to_start;
    private static final int DEFAULT_ANIMATION_EXIT_TO_END = R.anim.exit_to_end;

    /**
     * Each animation starts at its default and changes only through an override method.
     */
    private int mEnterFromStartAnimation = R.anim.enter_from_start;
    private int mEnterFromEndAnimation = R.anim.enter_from_end;
    private int mExitToStartAnimation = R.anim.exit_to_start;
    private int mExitToEndAnimation = R.anim.exit_to_end;

    private Class<? extends Fragment> mTargetFragment;
    private Bundle mArguments;
    /**
     * All three flags start false, so a bare Replacement means no animation, no back stack and no
     * adding on top.
     */
    private boolean mOnTop = false;
    private boolean mAnimation = false;
    private boolean mBackStack = false;

    public Replacement(Class<? extends Fragment> targetFragment) {
        this.mTargetFragment = targetFragment;
    }

    /**
     * Remove animation from replacement
     *
     * @return Replacement
     */
    public Replacement removeAnimation() {
        mAnimation = false;
        return this;
    }

    /**
     * The tag is the fully qualified class name, so two replacements for the same fragment class
     * share a tag.
     */
    public String getTag() {
        return this.mTargetFragment.getName();
    }

    public Class<? extends Fragment> getTargetFragment() {
        return this.mTargetFragment;
    }

    public Bundle getArguments() {
        return this.mArguments;
    }

    /**
     * True only after withArguments is given a non-null bundle.
     */
    public boolean hasArguments() {
        return this.mArguments != null;
    }

    public boolean isOnTop() {
        return this.mOnTop;
    }

    public boolean isAnimation() {
        return this.mAnimation;
    }

    public boolean isAddToBacksSack() {
        return this.mBackStack;
    }

    public int getEnterFromStartAnimation() {
        return this.mEnterFromStartAnimation;
    }

    public int getExitToEndAnimation() {
        return this.mExitToEndAnimation;
    }

    public int getEnterFromEndAnimation() {
        return this.mEnterFromEndAnimation;
    }

    public int getExitToStartAnimation() {
        return this.mExitToStartAnimation;
    }

    /**
     * Override 'Enter from Start Animation'
     *
     * @param animation 'Enter from Start Animation' to override with
     * @return Replacement
     */
    public Replacement overrideEnterFromStartAnimation(int animation) {
        this.mEnterFromStartAnimation = animation;

        return this;
    }

    /**
     * Override 'Enter from End Animation'
     *
     * @param animation 'Enter from End Animation' to override with
     * @return Replacement
     */
    public Replacement overrideEnterFromEndAnimation(int animation) {
        this.mEnterFromEndAnimation = animation;

        return this;
    }

    /**
     * Override 'Exit to Start Animation'
     *
     * @param animation 'Exit to Start Animation' to override with
     * @return Replacement
     */
    public Replacement overrideExitToStartAnimation(int animation) {
        this.mExitToStartAnimation = animation;

        return this;
    }

    /**
     * Override 'Exit toEnd Animation'
     *
     * @param animation 'Exit toEnd Animation' to override with
     * @return Replacement
     */
    public Replacement overrideExitToEndAnimation(int animation) {
        this.mExitToEndAnimation = animation;

        return this;
    }

    /**
     * Override 'Enter from Bottom Animation' with 'Enter from Start Animation'
     *
     * @param animation 'Enter from Bottom Animation' to override with
     * @return Replacement
     */
    public Replacement overrideEnterFromBottomAnimation(int animation) {
        overrideEnterFromStartAnimation(animation);

        return this;
    }

    /**
     * Override 'Enter from Top Animation' with 'Enter from End Animation'
     *
     * @param animation 'Enter from Top Animation' to override with
     * @return Replacement
     */
    public Replacement overrideEnterFromTopAnimation(int animation) {
        overrideEnterFromEndAnimation(animation);

        return this;
    }

    /**
     * Override 'Exit to Bottom Animation' with 'Exit to Start Animation'
     *
     * @param animation 'Exit to Bottom Animation' to override with
     * @return Replacement
     */
    public Replacement overrideExitToBottomAnimation(int animation) {
        overrideExitToStartAnimation(animation);

        return this;
    }

    /**
     * Override 'Exit to Top Animation' with 'Exit to End Animation'
     *
     * @param animation 'Exit to Top Animation' to override with
     * @return Replacement
     */
    public Replacement overrideExitToTopAnimation(int animation) {
        overrideExitToEndAnimation(animation);

        return this;
    }

    /**
     * Attach arguments to fragment
     *
     * @param arguments bundle to attach to fragment
     * @return Replacement
     */
    public Replacement withArguments(Bundle arguments) {
        this.mArguments = arguments;

        return this;
    }

    /**
     * Replace fragment with animation
     *
     * @return Replacement
     */
    public Replacement withAnimation() {
        this.mAnimation = true;

        return this;
    }

    /**
     * add fragment to back stack
     *
     * @return Replacement
     */
    public Replacement addToBackStack() {
        this.mBackStack = true;

        return this;
    }

    /**
     * add fragment on top of current fragment
     *
     * @return Replacement
     */
    public Replacement onTop() {
        this.mOnTop = true;

        return this;
    }

}
