/*
 * Holds the one required argument of the reminder form screen, a LembreteArme stored under the key
 * "lembrete_arme". fromBundle reads it from an incoming Bundle and toBundle writes it back. The
 * key string must stay the same in both, in the Builder and in LembreteArmeFragmentDirections, or
 * the form will not find the value sent to it. Instances are built only through fromBundle or the
 * Builder, and both always put the key into the private map, so equality and hashing depend on
 * that single entry.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme;

import java.io.Serializable;
import java.util.HashMap;

public class FormularioLembreteFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. With a single argument, "lembrete_arme" is its only
   * possible key.
   */
  private final HashMap arguments = new HashMap();

  private FormularioLembreteFragmentArgs() {
  }

  /**
   * Copies the Builder's entries, so later Builder setter calls do not change an args object that
   * was already built.
   */
  private FormularioLembreteFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static FormularioLembreteFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FormularioLembreteFragmentArgs result = new FormularioLembreteFragmentArgs();
    // Points the Bundle at this app's class loader before reading. Without it, unpacking a custom
    // type such as LembreteArme from parcelled data can fail to find the class.
    bundle.setClassLoader(FormularioLembreteFragmentArgs.class.getClassLoader());
    // The argument has no default, so a Bundle without the key raises IllegalArgumentException
    // rather than producing args with no reminder. A key that is present but holds null is
    // accepted and stored as null.
    if (bundle.containsKey("lembrete_arme")) {
      LembreteArme lembreteArme;
      // Checks the declared class at run time. A type that is neither Parcelable nor Serializable
      // could not have travelled through a Bundle, so it is rejected with
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(LembreteArme.class) 
          || Serializable.class.isAssignableFrom(LembreteArme.class)) {
        lembreteArme = (LembreteArme) bundle.get("lembrete_arme");
      } else {
        throw new UnsupportedOperationException(LembreteArme.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      result.arguments.put("lembrete_arme", lembreteArme);
    } else {
      throw new IllegalArgumentException("Required argument \"lembrete_arme\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @Nullable
  public LembreteArme getLembreteArme() {
    return (LembreteArme) arguments.get("lembrete_arme");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when the map has it. Both ways of building this class always set it.
    if (arguments.containsKey("lembrete_arme")) {
      LembreteArme lembreteArme = (LembreteArme) arguments.get("lembrete_arme");
      // A null value takes this branch whatever its type, so it goes out through putParcelable as
      // a null entry. A non-null value uses putParcelable or putSerializable according to which
      // interface LembreteArme implements.
      if (Parcelable.class.isAssignableFrom(LembreteArme.class) || lembreteArme == null) {
        __result.putParcelable("lembrete_arme", (Parcelable) Parcelable.class.cast(lembreteArme));
      } else if (Serializable.class.isAssignableFrom(LembreteArme.class)) {
        __result.putSerializable("lembrete_arme", (Serializable) Serializable.class.cast(lembreteArme));
      } else {
        throw new UnsupportedOperationException(LembreteArme.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    FormularioLembreteFragmentArgs that = (FormularioLembreteFragmentArgs) object;
    // Two args objects are equal only when both have or both lack the key, and the stored
    // reminders are equal, with null matching only null.
    if (arguments.containsKey("lembrete_arme") != that.arguments.containsKey("lembrete_arme")) {
      return false;
    }
    if (getLembreteArme() != null ? !getLembreteArme().equals(that.getLembreteArme()) : that.getLembreteArme() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash combines only the reminder. For example, a null reminder gives 31 * 1 + 0 = 31,
    // which keeps it consistent with equals.
    result = 31 * result + (getLembreteArme() != null ? getLembreteArme().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormularioLembreteFragmentArgs{"
        + "lembreteArme=" + getLembreteArme()
        + "}";
  }

  /**
   * The Builder starts either from a required reminder or from a copy of an existing args object.
   * Each build() then snapshots the map at that moment.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull LembreteArme lembreteArme) {
      this.arguments.put("lembrete_arme", lembreteArme);
    }

    public Builder(@NonNull FormularioLembreteFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FormularioLembreteFragmentArgs build() {
      FormularioLembreteFragmentArgs result = new FormularioLembreteFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLembreteArme(@NonNull LembreteArme lembreteArme) {
      this.arguments.put("lembrete_arme", lembreteArme);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public LembreteArme getLembreteArme() {
      return (LembreteArme) arguments.get("lembrete_arme");
    }
  }
}
