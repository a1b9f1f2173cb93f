/*
 * Carries the one required argument, a Usuario, for a navigation destination, held in a private
 * map under the key "usuario". fromBundle reads the value from a Bundle and throws if it is
 * missing or null. toBundle writes it back, as a Parcelable when Usuario implements Parcelable and
 * otherwise as a Serializable. Instances come only from fromBundle or from the nested Builder,
 * whose build hands its map to the private constructor.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.Usuario;

import java.io.Serializable;
import java.util.HashMap;

public class NotificacaoDeUsuarioFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the only key used is "usuario", and equals, hashCode and the
   * getters all read it from here.
   */
  private final HashMap arguments = new HashMap();

  private NotificacaoDeUsuarioFragmentArgs() {
  }

  private NotificacaoDeUsuarioFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static NotificacaoDeUsuarioFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NotificacaoDeUsuarioFragmentArgs __result = new NotificacaoDeUsuarioFragmentArgs();
    // Setting the class loader first lets the Bundle unparcel a Usuario, an app class, when get is
    // called below.
    bundle.setClassLoader(NotificacaoDeUsuarioFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("usuario")) {
      // Checked against the class itself, so Usuario's type fixes which branch runs, not the
      // value; the else branch throws before any read.
      if (Parcelable.class.isAssignableFrom(Usuario.class) || Serializable.class.isAssignableFrom(Usuario.class)) {
        Usuario usuario = (Usuario) bundle.get("usuario");
        if (usuario == null) {
          throw new IllegalArgumentException("Argument \"usuario\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("usuario", usuario);
      } else {
        throw new UnsupportedOperationException(Usuario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"usuario\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Usuario getUsuario() {
    // Null only if the key is absent, which fromBundle and Builder(Usuario) prevent by throwing.
    return (Usuario) arguments.get("usuario");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("usuario")) {
      Usuario usuario = (Usuario) arguments.get("usuario");
      // A null value takes this branch even when Usuario is not Parcelable, since
      // Parcelable.class.cast(null) returns null without a type check.
      if (Parcelable.class.isAssignableFrom(Usuario.class) || usuario == null) {
        __result.putParcelable("usuario", (Parcelable) Parcelable.class.cast(usuario));
      } else if (Serializable.class.isAssignableFrom(Usuario.class)) {
        __result.putSerializable("usuario", (Serializable) Serializable.class.cast(usuario));
      } else {
        throw new UnsupportedOperationException(Usuario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    NotificacaoDeUsuarioFragmentArgs that = (NotificacaoDeUsuarioFragmentArgs) object;
    // Two instances match only when both or neither hold the key and their values are equal or
    // both null.
    if (arguments.containsKey("usuario") != that.arguments.containsKey("usuario")) {
      return false;
    }
    if (getUsuario() != null ? !getUsuario().equals(that.getUsuario()) : that.getUsuario() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds in the value with the multiplier 31; a null user adds 0, giving 31.
    result = 31 * result + (getUsuario() != null ? getUsuario().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NotificacaoDeUsuarioFragmentArgs{"
        + "usuario=" + getUsuario()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull NotificacaoDeUsuarioFragmentArgs original) {
      // Copies the existing instance's entries, so later setUsuario calls on this Builder leave
      // that instance's map unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull Usuario usuario) {
      if (usuario == null) {
        throw new IllegalArgumentException("Argument \"usuario\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("usuario", usuario);
    }

    @NonNull
    public NotificacaoDeUsuarioFragmentArgs build() {
      // The constructor copies this map with putAll, so reusing the Builder after build leaves
      // earlier results unchanged.
      NotificacaoDeUsuarioFragmentArgs result = new NotificacaoDeUsuarioFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setUsuario(@NonNull Usuario usuario) {
      if (usuario == null) {
        throw new IllegalArgumentException("Argument \"usuario\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("usuario", usuario);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Usuario getUsuario() {
      return (Usuario) arguments.get("usuario");
    }
  }
}
