/*
 * Holds the single required string argument numero_celular for the phone-number registration
 * screen and moves it between a navigation Bundle and a typed object. fromBundle reads and
 * validates the Bundle, and toBundle writes the value back under the same key. Both constructors
 * are private, so a caller makes or alters an instance through Builder. All state lives in one map
 * keyed by the argument name, which equals, hashCode and toString read through getNumeroCelular.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CadastrarLoginFragmentArgs implements NavArgs {
    /**
     * Map from argument key to value. Every path that fills it either rejects a null phone number
     * or copies from an instance that already did.
     */
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    private CadastrarLoginFragmentArgs() {
    }

    private CadastrarLoginFragmentArgs(HashMap argumentsMap) {
        // Copies the builder's entries into this instance's own map, so later setter calls on the
        // same Builder leave an already built instance unchanged.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static CadastrarLoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CadastrarLoginFragmentArgs __result = new CadastrarLoginFragmentArgs();
        // Set before any read so the Bundle can unmarshal app-defined classes it may hold.
        bundle.setClassLoader(CadastrarLoginFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null both end in IllegalArgumentException, so a
        // returned instance always holds a non-null phone number.
        if (bundle.containsKey("numero_celular")) {
            String numeroCelular;
            numeroCelular = bundle.getString("numero_celular");
            if (numeroCelular == null) {
                throw new IllegalArgumentException("Argument \"numero_celular\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("numero_celular", numeroCelular);
        } else {
            throw new IllegalArgumentException("Required argument \"numero_celular\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getNumeroCelular() {
        return (String) arguments.get("numero_celular");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Writes the key only when it is present. Instances from fromBundle or Builder always have
        // it, so the result normally has exactly one entry.
        if (arguments.containsKey("numero_celular")) {
            String numeroCelular = (String) arguments.get("numero_celular");
            __result.putString("numero_celular", numeroCelular);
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
        CadastrarLoginFragmentArgs that = (CadastrarLoginFragmentArgs) object;
        if (arguments.containsKey("numero_celular") != that.arguments.containsKey("numero_celular")) {
            return false;
        }
        // Null-safe string comparison: two instances match when both hold the key and the strings
        // are equal.
        if (getNumeroCelular() != null ? !getNumeroCelular().equals(that.getNumeroCelular()) : that.getNumeroCelular() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1, so a number whose hash is h gives 31 + h, and a missing value gives 31.
        result = 31 * result + (getNumeroCelular() != null ? getNumeroCelular().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CadastrarLoginFragmentArgs{"
                + "numeroCelular=" + getNumeroCelular()
                + "}";
    }

    public static class Builder {
        @SuppressWarnings("CanBeFinal")
        private final HashMap arguments = new HashMap();

        public Builder(CadastrarLoginFragmentArgs original) {
            // Copies the entries of an existing instance so its number can be replaced without
            // touching the source.
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String numeroCelular) {
            if (numeroCelular == null) {
                throw new IllegalArgumentException("Argument \"numero_celular\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("numero_celular", numeroCelular);
        }

        @NonNull
        public CadastrarLoginFragmentArgs build() {
            CadastrarLoginFragmentArgs result = new CadastrarLoginFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public CadastrarLoginFragmentArgs.Builder setNumeroCelular(@NonNull String numeroCelular) {
            if (numeroCelular == null) {
                throw new IllegalArgumentException("Argument \"numero_celular\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("numero_celular", numeroCelular);
            return this;
        }

        @NonNull
        public String getNumeroCelular() {
            return (String) arguments.get("numero_celular");
        }
    }
}
