/*
 * Glide module that takes all its behavior from DiskCacheGlideModule and adds none.
 */
package com.quavivex.app.bus.glide;

import com.quavivex.lib.imageloader.DiskCacheGlideModule;

public class BusGlideApp extends DiskCacheGlideModule {
}
