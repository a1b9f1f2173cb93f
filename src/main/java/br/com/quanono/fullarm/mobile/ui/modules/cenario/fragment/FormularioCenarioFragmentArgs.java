/*
 * Carries the single Cenario argument that the scenario form screen receives. fromBundle rebuilds
 * it from a Bundle and fails if the "cenario" key is missing. toBundle writes it back using the
 * same Parcelable-then-Serializable choice. The Builder starts either from a Cenario or from an
 * existing instance's map, and build copies its entries into a new instance.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.Cenario;

import java.io.Serializable;
import java.util.HashMap;

public class FormularioCenarioFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map itself.
   */
  private FormularioCenarioFragmentArgs() {
  }

  private FormularioCenarioFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder changes do not reach an instance already built;
    // the Cenario objects themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FormularioCenarioFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FormularioCenarioFragmentArgs __result = new FormularioCenarioFragmentArgs();
    // Lets the Bundle find the app's classes when it unparcels a custom Cenario; without it,
    // reading the value can fail to find the class.
    bundle.setClassLoader(FormularioCenarioFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("cenario")) {
      Cenario cenario;
      if (Parcelable.class.isAssignableFrom(Cenario.class) || Serializable.class.isAssignableFrom(Cenario.class)) {
        // A key stored with a null value passes the containsKey check and yields a null scenario
        // here.
        cenario = (Cenario) bundle.get("cenario");
      } else {
        throw new UnsupportedOperationException(Cenario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("cenario", cenario);
    } else {
      // The argument has no default, so a Bundle without the key is rejected instead of producing
      // empty args.
      throw new IllegalArgumentException("Required argument \"cenario\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Cenario getCenario() {
    return (Cenario) arguments.get("cenario");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("cenario")) {
      Cenario cenario = (Cenario) arguments.get("cenario");
      // Null values and Parcelable classes go through putParcelable; Serializable is used only for
      // a non-null value of a class that is not Parcelable.
      if (Parcelable.class.isAssignableFrom(Cenario.class) || cenario == null) {
        __result.putParcelable("cenario", (Parcelable) Parcelable.class.cast(cenario));
      } else if (Serializable.class.isAssignableFrom(Cenario.class)) {
        __result.putSerializable("cenario", (Serializable) Serializable.class.cast(cenario));
      } else {
        throw new UnsupportedOperationException(Cenario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FormularioCenarioFragmentArgs that = (FormularioCenarioFragmentArgs) object;
    // Key presence is compared first, so args holding an explicit null differ from args lacking
    // the key.
    if (arguments.containsKey("cenario") != that.arguments.containsKey("cenario")) {
      return false;
    }
    if (getCenario() != null ? !getCenario().equals(that.getCenario()) : that.getCenario() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the scenario feeds the hash: a null scenario gives 31 * 1 + 0 = 31.
    result = 31 * result + (getCenario() != null ? getCenario().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormularioCenarioFragmentArgs{"
        + "cenario=" + getCenario()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull FormularioCenarioFragmentArgs original) {
      // Copies entries so edits to the builder leave the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Cenario cenario) {
      this.arguments.put("cenario", cenario);
    }

    @NonNull
    public FormularioCenarioFragmentArgs build() {
      // Each call makes a new instance with its own copy of the current entries.
      FormularioCenarioFragmentArgs result = new FormularioCenarioFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCenario(@NonNull Cenario cenario) {
      this.arguments.put("cenario", cenario);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Cenario getCenario() {
      return (Cenario) arguments.get("cenario");
    }
  }
}
