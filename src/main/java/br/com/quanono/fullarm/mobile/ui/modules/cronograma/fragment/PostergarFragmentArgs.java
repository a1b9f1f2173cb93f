/*
 * Carries the single required Cronograma argument of the postpone destination between a Bundle and
 * a typed object. fromBundle checks that the key is present and the value is non-null before
 * storing it in the map, and toBundle writes it back using the same Parcelable-or-Serializable
 * choice that the sending action uses. Builder lets callers create fresh arguments or copy
 * existing ones, and build hands its map to the private constructor, which copies the entries.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.Cronograma;

import java.io.Serializable;
import java.util.HashMap;

public class PostergarFragmentArgs implements NavArgs {
  /**
   * Filled only by fromBundle or by the map constructor; no setter on this class changes it
   * afterwards.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which stores the value right after creating the instance.
   */
  private PostergarFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PostergarFragmentArgs(@NonNull HashMap argumentsMap) {
    // putAll copies the entries, so later Builder setter calls do not alter an instance that has
    // already been built; the Cronograma itself is shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PostergarFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PostergarFragmentArgs __result = new PostergarFragmentArgs();
    // The Bundle needs the app's class loader to rebuild a Cronograma when it reads the value.
    bundle.setClassLoader(PostergarFragmentArgs.class.getClassLoader());
    // A missing key leads to the IllegalArgumentException below, because this argument has no
    // default value.
    if (bundle.containsKey("cronograma")) {
      if (Parcelable.class.isAssignableFrom(Cronograma.class) || Serializable.class.isAssignableFrom(Cronograma.class)) {
        Cronograma cronograma = (Cronograma) bundle.get("cronograma");
        // A key that is present but holds null is rejected as well, so getCronograma on a
        // successful result never returns null.
        if (cronograma == null) {
          throw new IllegalArgumentException("Argument \"cronograma\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("cronograma", cronograma);
      } else {
        throw new UnsupportedOperationException(Cronograma.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"cronograma\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Cronograma getCronograma() {
    return (Cronograma) arguments.get("cronograma");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("cronograma")) {
      Cronograma cronograma = (Cronograma) arguments.get("cronograma");
      // Mirrors the sending action's getArguments, so a round trip through toBundle and fromBundle
      // keeps the same key and encoding.
      if (Parcelable.class.isAssignableFrom(Cronograma.class) || cronograma == null) {
        __result.putParcelable("cronograma", (Parcelable) Parcelable.class.cast(cronograma));
      } else if (Serializable.class.isAssignableFrom(Cronograma.class)) {
        __result.putSerializable("cronograma", (Serializable) Serializable.class.cast(cronograma));
      } else {
        throw new UnsupportedOperationException(Cronograma.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PostergarFragmentArgs that = (PostergarFragmentArgs) object;
    // Unlike the action's equals, there is no action id to compare; only the presence and equality
    // of the value decide the result.
    if (arguments.containsKey("cronograma") != that.arguments.containsKey("cronograma")) {
      return false;
    }
    if (getCronograma() != null ? !getCronograma().equals(that.getCronograma()) : that.getCronograma() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a value whose hashCode is h, the result is 31 + h, or 31 when the value is null.
    result = 31 * result + (getCronograma() != null ? getCronograma().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PostergarFragmentArgs{"
        + "cronograma=" + getCronograma()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a required, non-null Cronograma, so any built instance already holds the
     * argument.
     */
    public Builder(@NonNull Cronograma cronograma) {
      if (cronograma == null) {
        throw new IllegalArgumentException("Argument \"cronograma\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cronograma", cronograma);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PostergarFragmentArgs original) {
      // Copies the entries of an existing instance so one field can be changed without touching
      // the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PostergarFragmentArgs build() {
      PostergarFragmentArgs result = new PostergarFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCronograma(@NonNull Cronograma cronograma) {
      if (cronograma == null) {
        throw new IllegalArgumentException("Argument \"cronograma\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cronograma", cronograma);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Cronograma getCronograma() {
      return (Cronograma) arguments.get("cronograma");
    }
  }
}
