/*
 * Request options whose overrides each delegate to Glide's own options class and narrow the return
 * type to BusRequestOptions, so chained calls keep the subclass. BusRequestManager depends on this
 * type and wraps any other options in a fresh instance through a.
 */
package com.quavivex.app.bus.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.e;

/**
 * Each cast in this class succeeds only while the superclass returns a BusRequestOptions; any
 * other type throws ClassCastException in the caller's chain.
 */
public final class BusRequestOptions extends e implements Cloneable {
	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions T(int width, int height) {
		return (BusRequestOptions) super.T(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions U(@DrawableRes int resourceId) {
		return (BusRequestOptions) super.U(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions V(@NonNull Priority priority) {
		return (BusRequestOptions) super.V(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> BusRequestOptions a0(@NonNull d<Y> option, @NonNull Y value) {
		return (BusRequestOptions) super.a0(option, value);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions b0(@NonNull com.bumptech.glide.load.c key) {
		return (BusRequestOptions) super.b0(key);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions c0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (BusRequestOptions) super.c0(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions d0(boolean value) {
		return (BusRequestOptions) super.d0(value);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions e0(@NonNull h<Bitmap> transformation) {
		return (BusRequestOptions) super.e0(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions i0(boolean value) {
		return (BusRequestOptions) super.i0(value);
	}

	/**
	 * BusRequestManager.u calls this on a new instance to copy a foreign options object in, so the
	 * options it stores are of this class.
	 */
	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions a(@NonNull com.bumptech.glide.request.a_2<?> o) {
		return (BusRequestOptions) super.a(o);
	}

	@NonNull
	@Override
	public BusRequestOptions b() {
		return (BusRequestOptions) super.b();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions d() {
		return (BusRequestOptions) super.d();
	}

	/**
	 * Returns the superclass copy cast to this class; later calls must go to that copy, not to the
	 * receiver.
	 */
	@CheckResult
	@Override
	public BusRequestOptions clone() {
		return (BusRequestOptions) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions f(@NonNull Class<?> decodeClass) {
		return (BusRequestOptions) super.f(decodeClass);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions g(@NonNull j diskCacheStrategy) {
		return (BusRequestOptions) super.g(diskCacheStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions h(@NonNull DownsampleStrategy downsampleStrategy) {
		return (BusRequestOptions) super.h(downsampleStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions i(@DrawableRes int resourceId) {
		return (BusRequestOptions) super.i(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions j() {
		return (BusRequestOptions) super.j();
	}

	/**
	 * Calls super for its side effect and returns this, so the subclass type holds without a cast
	 * whatever the superclass returns.
	 */
	@NonNull
	@Override
	public BusRequestOptions M() {
		super.M();
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions N() {
		return (BusRequestOptions) super.N();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions O() {
		return (BusRequestOptions) super.O();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions P() {
		return (BusRequestOptions) super.P();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestOptions Q() {
		return (BusRequestOptions) super.Q();
	}
}
