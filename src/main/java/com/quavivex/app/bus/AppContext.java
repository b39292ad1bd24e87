/*
 * Keeps an in-memory list of the app's live activities by registering lifecycle callbacks at
 * application start; each activity is added when it is created and removed when it is destroyed.
 */
package com.quavivex.app.bus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.common.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application {
  /**
   * Holds activities in the order they were created.
   */
  private final List<Activity> activities = new ArrayList<>();

  private void registerActivityCallbacks() {
    registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        activities.add(activity);
      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        super.onActivityDestroyed(activity);
        activities.remove(activity);
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Registering here works because Android creates the Application before any activity, so the
    // first activity's creation is seen.
    registerActivityCallbacks();
  }
}
