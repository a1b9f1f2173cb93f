/*
 * Holds the arguments received by the recordings screen, which are a single required Camera under
 * the key "camera". fromBundle reads an incoming Bundle and fails at once if the camera is absent
 * or null. toBundle writes the camera back under the same key, so its output can be read again by
 * fromBundle. The nested Builder creates or copies an argument map and hands it to the private map
 * constructor. The class itself has no setter.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.camera.Camera;

import java.io.Serializable;
import java.util.HashMap;

public class GravacoesFragmentArgs implements NavArgs {
  /**
   * The map constructor copies entries with putAll, so later changes to a Builder's map do not
   * reach an instance already built.
   */
  private final HashMap arguments = new HashMap();

  private GravacoesFragmentArgs() {
  }

  private GravacoesFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static GravacoesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GravacoesFragmentArgs __result = new GravacoesFragmentArgs();
    // Sets the class loader so that the app's Camera class can be resolved when the Bundle's
    // contents are unparcelled.
    bundle.setClassLoader(GravacoesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("camera")) {
      // A Camera type that implements neither Parcelable nor Serializable is rejected before
      // reading, because such a value could not have been stored in a Bundle by toBundle.
      if (!Parcelable.class.isAssignableFrom(Camera.class) && !Serializable.class.isAssignableFrom(Camera.class)) {
        throw new UnsupportedOperationException(Camera.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Camera camera = (Camera) bundle.get("camera");
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("camera", camera);
    } else {
      // Camera has no default value, so a Bundle without the key is an error instead of giving
      // empty arguments.
      throw new IllegalArgumentException("Required argument \"camera\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Camera getCamera() {
    return (Camera) arguments.get("camera");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("camera")) {
      Camera camera = (Camera) arguments.get("camera");
      // This uses the same type-based choice as the directions action: putParcelable for a
      // Parcelable Camera class, putSerializable for a Serializable one, and an exception
      // otherwise.
      if (Parcelable.class.isAssignableFrom(Camera.class) || camera == null) {
        __outBundle.putParcelable("camera", (Parcelable) Parcelable.class.cast(camera));
      } else if (Serializable.class.isAssignableFrom(Camera.class)) {
        __outBundle.putSerializable("camera", (Serializable) Serializable.class.cast(camera));
      } else {
        throw new UnsupportedOperationException(Camera.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    GravacoesFragmentArgs that = (GravacoesFragmentArgs) object;
    if (arguments.containsKey("camera") != that.arguments.containsKey("camera")) {
      return false;
    }
    // A null-safe equality check on the single camera argument; unlike the directions action,
    // there is no action id to compare.
    if (getCamera() != null ? !getCamera().equals(that.getCamera()) : that.getCamera() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the camera's hash, or just 31 if no camera is held.
    result = 31 * result + (getCamera() != null ? getCamera().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GravacoesFragmentArgs{"
        + "camera=" + getCamera()
        + "}";
  }

  /**
   * Creates arguments either by copying an existing instance's map or by starting from a required
   * camera; the camera can then be changed through setCamera before build.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull GravacoesFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Camera camera) {
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
    }

    @NonNull
    public GravacoesFragmentArgs build() {
      // The builder's map is copied into the new instance, so the builder can keep being changed
      // or reused without affecting results it has already built.
      GravacoesFragmentArgs result = new GravacoesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCamera(@NonNull Camera camera) {
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Camera getCamera() {
      return (Camera) arguments.get("camera");
    }
  }
}
