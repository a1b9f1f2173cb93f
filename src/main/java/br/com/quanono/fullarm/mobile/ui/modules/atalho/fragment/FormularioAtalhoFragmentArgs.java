/*
 * Reads and writes the Atalho argument that the shortcut form receives. fromBundle restores it
 * from a Bundle and throws when the "atalho" key is missing. toBundle writes it back with the same
 * Parcelable-then-Serializable choice as the shortcuts action. Builder creates an instance from a
 * new Atalho or a copy of an existing instance. One raw map holds the value, and the getter,
 * equals, hashCode and toString all read it from there.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.Atalho;

import java.io.Serializable;
import java.util.HashMap;

public class FormularioAtalhoFragmentArgs implements NavArgs {
  /**
   * An "atalho" key is present in every instance made by fromBundle or Builder, though its value
   * may be null.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map after construction.
   */
  private FormularioAtalhoFragmentArgs() {
  }

  /**
   * The builder's entries are copied into this instance's own map, so later calls to setAtalho on
   * the builder do not change instances already built.
   */
  private FormularioAtalhoFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FormularioAtalhoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FormularioAtalhoFragmentArgs __result = new FormularioAtalhoFragmentArgs();
    // The class loader is set first so that unpacking an Atalho stored as a Parcelable or
    // Serializable can resolve the app's model class.
    bundle.setClassLoader(FormularioAtalhoFragmentArgs.class.getClassLoader());
    // Only a missing key is rejected. A key present with a null value is stored, and getAtalho
    // then returns null.
    if (bundle.containsKey("atalho")) {
      // The type check depends only on the Atalho class, not on the stored value. bundle.get then
      // returns the value whichever way it was stored.
      if (Parcelable.class.isAssignableFrom(Atalho.class) || Serializable.class.isAssignableFrom(Atalho.class)) {
        Atalho atalho = (Atalho) bundle.get("atalho");
        __result.arguments.put("atalho", atalho);
      } else {
        throw new UnsupportedOperationException(Atalho.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"atalho\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Nullable
  public Atalho getAtalho() {
    // The getter is nullable because fromBundle keeps a null value when the key is present.
    return (Atalho) arguments.get("atalho");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("atalho")) {
      Atalho atalho = (Atalho) arguments.get("atalho");
      // Uses the same branch order as AcaoAtalhosParaFormularioAtalho.getArguments, so fromBundle
      // followed by toBundle gives the same key and the same storage kind.
      if (Parcelable.class.isAssignableFrom(Atalho.class) || atalho == null) {
        __result.putParcelable("atalho", (Parcelable) Parcelable.class.cast(atalho));
      } else if (Serializable.class.isAssignableFrom(Atalho.class)) {
        __result.putSerializable("atalho", (Serializable) Serializable.class.cast(atalho));
      } else {
        throw new UnsupportedOperationException(Atalho.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FormularioAtalhoFragmentArgs that = (FormularioAtalhoFragmentArgs) object;
    if (arguments.containsKey("atalho") != that.arguments.containsKey("atalho")) {
      return false;
    }
    // Values are compared with null-safe equality, so two instances that both hold null are equal.
    if (getAtalho() != null ? !getAtalho().equals(that.getAtalho()) : that.getAtalho() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // There is no action id in this hash. A null Atalho gives 31 * 1 + 0 = 31.
    __result = 31 * __result + (getAtalho() != null ? getAtalho().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "FormularioAtalhoFragmentArgs{"
        + "atalho=" + getAtalho()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Only the map entries are copied. The Atalho object itself is shared with the original, not
     * duplicated.
     */
    public Builder(@NonNull FormularioAtalhoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull Atalho atalho) {
      this.arguments.put("atalho", atalho);
    }

    @NonNull
    public FormularioAtalhoFragmentArgs build() {
      // Each build copies the current map into a new instance, so the builder can be changed and
      // built again.
      FormularioAtalhoFragmentArgs result = new FormularioAtalhoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAtalho(@NonNull Atalho atalho) {
      this.arguments.put("atalho", atalho);
      return this;
    }

    @NonNull
    public Atalho getAtalho() {
      return (Atalho) arguments.get("atalho");
    }
  }
}
