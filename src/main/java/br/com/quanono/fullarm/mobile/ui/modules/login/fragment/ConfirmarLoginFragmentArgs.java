/*
 * Carries the required CodigoConfirmacao argument into the confirmation screen, converting it to
 * and from a navigation Bundle under the key codigo_confirmacao. fromBundle checks that the type
 * can be stored, reads the value and rejects a missing or null one. toBundle does the reverse,
 * choosing Parcelable or Serializable storage from the class itself. Both constructors are
 * private, so instances come from fromBundle or from Builder, which copies its map on build.
 * equals, hashCode and toString all read the value through getCodigoConfirmacao.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao;

import java.io.Serializable;
import java.util.HashMap;

public class ConfirmarLoginFragmentArgs implements NavArgs {
    /**
     * Single-entry map keyed by argument name. Each writer (fromBundle, the Builder constructor
     * and the setter) refuses null, and the Builder copy constructor takes its entries from
     * another instance.
     */
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    private ConfirmarLoginFragmentArgs() {
    }

    private ConfirmarLoginFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ConfirmarLoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ConfirmarLoginFragmentArgs __result = new ConfirmarLoginFragmentArgs();
        // Set first so the Bundle can rebuild a CodigoConfirmacao with the app's class loader when
        // the value is read.
        bundle.setClassLoader(ConfirmarLoginFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("codigo_confirmacao")) {
            // The check depends only on the class, so it either passes on every call or fails on
            // every call. It runs before the read so that an unsupported type is reported as such.
            if (!Parcelable.class.isAssignableFrom(CodigoConfirmacao.class) &&
                    !Serializable.class.isAssignableFrom(CodigoConfirmacao.class)) {
                throw new UnsupportedOperationException(CodigoConfirmacao.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // bundle.get returns the stored object untyped, so a value of another type under this
            // key fails the cast with ClassCastException.
            CodigoConfirmacao codigoConfirmacao = (CodigoConfirmacao) bundle.get("codigo_confirmacao");
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("codigo_confirmacao", codigoConfirmacao);
        } else {
            // No default exists, so a Bundle without the key cannot produce an instance.
            throw new IllegalArgumentException("Required argument \"codigo_confirmacao\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public CodigoConfirmacao getCodigoConfirmacao() {
        return (CodigoConfirmacao) arguments.get("codigo_confirmacao");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("codigo_confirmacao")) {
            CodigoConfirmacao codigoConfirmacao = (CodigoConfirmacao) arguments.get("codigo_confirmacao");
            // Parcelable is tried before Serializable, the same order the actions sending this
            // code use. A null value, which the writers never store, would also take the
            // Parcelable branch.
            if (Parcelable.class.isAssignableFrom(CodigoConfirmacao.class) || codigoConfirmacao == null) {
                __result.putParcelable("codigo_confirmacao", (Parcelable) Parcelable.class.cast(codigoConfirmacao));
            } else if (Serializable.class.isAssignableFrom(CodigoConfirmacao.class)) {
                __result.putSerializable("codigo_confirmacao", (Serializable) Serializable.class.cast(codigoConfirmacao));
            } else {
                throw new UnsupportedOperationException(CodigoConfirmacao.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
        ConfirmarLoginFragmentArgs that = (ConfirmarLoginFragmentArgs) object;
        if (arguments.containsKey("codigo_confirmacao") != that.arguments.containsKey("codigo_confirmacao")) {
            return false;
        }
        if (getCodigoConfirmacao() != null ? !getCodigoConfirmacao().equals(that.getCodigoConfirmacao()) : that.getCodigoConfirmacao() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Gives 31 + h for a code whose hash is h, or 31 when no code is held.
        result = 31 * result + (getCodigoConfirmacao() != null ? getCodigoConfirmacao().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConfirmarLoginFragmentArgs{"
                + "codigoConfirmacao=" + getCodigoConfirmacao()
                + "}";
    }

    public static class Builder {
        @SuppressWarnings("CanBeFinal")
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull CodigoConfirmacao codigoConfirmacao) {
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("codigo_confirmacao", codigoConfirmacao);
        }

        public Builder(ConfirmarLoginFragmentArgs original) {
            // Copies an existing instance's entries so the code can be replaced and a new instance
            // built without touching the source.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ConfirmarLoginFragmentArgs build() {
            // The private constructor copies this map, so later setCodigoConfirmacao calls on the
            // builder leave instances already built unchanged. The CodigoConfirmacao object itself
            // is shared, not copied.
            ConfirmarLoginFragmentArgs result = new ConfirmarLoginFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public ConfirmarLoginFragmentArgs.Builder setCodigoConfirmacao(
                @NonNull CodigoConfirmacao codigoConfirmacao) {
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("codigo_confirmacao", codigoConfirmacao);
            return this;
        }

        @NonNull
        public CodigoConfirmacao getCodigoConfirmacao() {
            return (CodigoConfirmacao) arguments.get("codigo_confirmacao");
        }
    }
}
