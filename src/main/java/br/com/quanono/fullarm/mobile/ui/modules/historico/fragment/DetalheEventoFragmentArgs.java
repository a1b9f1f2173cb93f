/*
 * Holds the single required Historico argument under the key "hitoricoEvento" and moves it between
 * a Bundle and a typed object. fromBundle reads and validates a Bundle, toBundle writes one back,
 * and the nested Builder assembles an instance in code. All three use the same string key over a
 * private map. The map is filled only while an instance is being built, so getters on a finished
 * instance always return the same value.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.historico.Historico;

import java.io.Serializable;
import java.util.HashMap;

public class DetalheEventoFragmentArgs implements NavArgs {
  /**
   * A raw map from argument name to value. The casts in the getters rely on only a Historico ever
   * being stored under "hitoricoEvento".
   */
  private final HashMap arguments = new HashMap();

  private DetalheEventoFragmentArgs() {
  }

  private DetalheEventoFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to a Builder's map do not reach an instance it has
    // already built.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DetalheEventoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DetalheEventoFragmentArgs __result = new DetalheEventoFragmentArgs();
    // Setting the class loader lets the Bundle rebuild a Historico held in parcelled form. Without
    // it, reading the value can fail to find the class.
    bundle.setClassLoader(DetalheEventoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hitoricoEvento")) {
      // The check is made on the class, not on the value. If Historico is neither Parcelable nor
      // Serializable, the Bundle cannot carry it and this throws.
      if (Parcelable.class.isAssignableFrom(Historico.class) || Serializable.class.isAssignableFrom(Historico.class)) {
        Historico hitoricoEvento = (Historico) bundle.get("hitoricoEvento");
        if (hitoricoEvento == null) {
          throw new IllegalArgumentException("Argument \"hitoricoEvento\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("hitoricoEvento", hitoricoEvento);
      } else {
        throw new UnsupportedOperationException(Historico.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The argument has no default, so a Bundle without the key is rejected instead of yielding
      // an empty instance.
      throw new IllegalArgumentException("Required argument \"hitoricoEvento\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Historico getHitoricoEvento() {
    // Returns null only if the key is absent, which fromBundle and both Builder constructors rule
    // out.
    return (Historico) arguments.get("hitoricoEvento");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("hitoricoEvento")) {
      Historico hitoricoEvento = (Historico) arguments.get("hitoricoEvento");
      // Parcelable takes precedence over Serializable. A null value also goes through
      // putParcelable, which stores a null entry under the key.
      if (Parcelable.class.isAssignableFrom(Historico.class) || hitoricoEvento == null) {
        __result.putParcelable("hitoricoEvento", (Parcelable) Parcelable.class.cast(hitoricoEvento));
      } else if (Serializable.class.isAssignableFrom(Historico.class)) {
        __result.putSerializable("hitoricoEvento", (Serializable) Serializable.class.cast(hitoricoEvento));
      } else {
        throw new UnsupportedOperationException(Historico.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    DetalheEventoFragmentArgs that = (DetalheEventoFragmentArgs) object;
    // Two instances are equal when both have or both lack the key, and their values are equal or
    // both null.
    if (arguments.containsKey("hitoricoEvento") != that.arguments.containsKey("hitoricoEvento")) {
      return false;
    }
    if (getHitoricoEvento() != null ? !getHitoricoEvento().equals(that.getHitoricoEvento()) : that.getHitoricoEvento() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds one value into a start of 1. A Historico whose hashCode is 5 gives 31 * 1 + 5 = 36,
    // and a null value gives 31.
    result = 31 * result + (getHitoricoEvento() != null ? getHitoricoEvento().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DetalheEventoFragmentArgs{"
        + "hitoricoEvento=" + getHitoricoEvento()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null at once, so every Builder starts with the required value and build() never
     * produces an instance without it.
     */
    public Builder(@NonNull Historico hitoricoEvento) {
      if (hitoricoEvento == null) {
        throw new IllegalArgumentException("Argument \"hitoricoEvento\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("hitoricoEvento", hitoricoEvento);
    }

    public Builder(@NonNull DetalheEventoFragmentArgs original) {
      // Copies the existing instance's entries, so changing the value here leaves that instance
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public DetalheEventoFragmentArgs build() {
      // Each call returns a fresh instance holding a copy of the Builder's current map.
      DetalheEventoFragmentArgs result = new DetalheEventoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setHitoricoEvento(@NonNull Historico hitoricoEvento) {
      if (hitoricoEvento == null) {
        throw new IllegalArgumentException("Argument \"hitoricoEvento\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("hitoricoEvento", hitoricoEvento);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Historico getHitoricoEvento() {
      return (Historico) arguments.get("hitoricoEvento");
    }
  }
}
