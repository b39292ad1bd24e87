/*
 * Glide request manager whose builder factories return BusRequestBuilder. The method i constructs
 * one directly, while k, p and j cast what the superclass gives back, which holds only if that is
 * a BusRequestBuilder. Options passed to u are converted to BusRequestOptions before they reach
 * the superclass.
 */
package com.quavivex.app.bus.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h;
import com.bumptech.glide.l.m;
import com.bumptech.glide.request.e;

/**
 * 统一管理 图片的请求加载
 */
public class BusRequestManager extends h {

	public BusRequestManager(@NonNull com.bumptech.glide.c glide, @NonNull com.bumptech.glide.l.h lifecycle,
	                  @NonNull m requestTracker, @NonNull Context context) {
		super(glide, lifecycle, requestTracker, context);
	}


	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<Drawable> k() {
		return (BusRequestBuilder<Drawable>) super.k();
	}


	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<Drawable> p(@Nullable String string) {
		return (BusRequestBuilder<Drawable>) super.p(string);
	}

	@Override
	protected void u(@NonNull e options) {
		if (options instanceof BusRequestOptions) {
			super.u(options);
		} else {
			// A foreign options object is copied onto a fresh BusRequestOptions through a, so the
			// stored options keep the subclass type.
			super.u(new BusRequestOptions().a(options));
		}
	}

	@NonNull
	@CheckResult
	@Override
	public <ResourceType> BusRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
		return new BusRequestBuilder<>(a, this, resourceClass, b);
	}

	@NonNull
	@CheckResult
	@Override
	public BusRequestBuilder<Bitmap> j() {
		return (BusRequestBuilder<Bitmap>) super.j();
	}
}
