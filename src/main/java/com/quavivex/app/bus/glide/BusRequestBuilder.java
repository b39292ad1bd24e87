/*
 * Subclasses Glide's request builder so that every chained option call returns BusRequestBuilder
 * rather than the base type, which keeps the subclass across a whole chain. Each override
 * delegates to the superclass. Most cast the superclass result, while the three that take a
 * listener, a model or a string call super and return this. Instances come from
 * BusRequestManager.i, which passes itself in as the request manager.
 */
package com.quavivex.app.bus.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.d;

public class BusRequestBuilder<TranscodeType> extends g<TranscodeType> implements Cloneable {


	/**
	 * Package-private, so code outside this package gets builders through BusRequestManager rather
	 * than constructing them directly.
	 */
	BusRequestBuilder(@NonNull com.bumptech.glide.c glide,
	                  @NonNull h requestManager,
	                  @NonNull Class<TranscodeType> transcodeClass,
	                  @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}


	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> j0(@Nullable d<TranscodeType> listener) {
		super.j0(listener);
		return this;
	}

	/**
	 * This cast, like each one below, succeeds only while the superclass returns a
	 * BusRequestBuilder; any other type throws ClassCastException here, in the middle of the
	 * caller's chain.
	 */
	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.request.a_2<?> o) {
		return (BusRequestBuilder) super.a(o);
	}

	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> clone() {
		return (BusRequestBuilder) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> f(@NonNull Class<?> decodeClass) {
		return (BusRequestBuilder) super.f(decodeClass);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> g(@NonNull j diskCacheStrategy) {
		return (BusRequestBuilder) super.g(diskCacheStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> h(@NonNull DownsampleStrategy downsampleStrategy) {
		return (BusRequestBuilder) super.h(downsampleStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
		return (BusRequestBuilder) super.i(resourceId);
	}

	/**
	 * Returning this keeps the subclass type without a cast, so these calls hold whatever the
	 * superclass returns.
	 */
	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> w0(@Nullable Object model) {
		super.w0(model);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> x0(@Nullable String string) {
		super.x0(string);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> N() {
		return (BusRequestBuilder) super.N();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> O() {
		return (BusRequestBuilder) super.O();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> Q() {
		return (BusRequestBuilder) super.Q();
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> T(int width, int height) {
		return (BusRequestBuilder) super.T(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> U(@DrawableRes int resourceId) {
		return (BusRequestBuilder) super.U(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> V(@NonNull Priority priority) {
		return (BusRequestBuilder) super.V(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> BusRequestBuilder<TranscodeType> a0(@NonNull com.bumptech.glide.load.d<Y> option, @NonNull Y value) {
		return (BusRequestBuilder) super.a0(option, value);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> b0(@NonNull com.bumptech.glide.load.c key) {
		return (BusRequestBuilder) super.b0(key);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> c0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (BusRequestBuilder) super.c0(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> d0(boolean value) {
		return (BusRequestBuilder) super.d0(value);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> e0(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
		return (BusRequestBuilder) super.e0(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<TranscodeType> i0(boolean value) {
		return (BusRequestBuilder) super.i0(value);
	}
}
