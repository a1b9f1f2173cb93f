/*
 * Carries the single required "ocorrencia" argument of the occurrence-details screen between an
 * Android Bundle and typed access. fromBundle validates and reads it, toBundle writes it back, and
 * Builder assembles an instance in code. All three fill the same HashMap under the key
 * "ocorrencia". equals, hashCode and toString read through getOcorrencia, so two instances holding
 * equal Ocorrencia values compare equal.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class DetalhesOcorrenciaFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the argument name "ocorrencia". It is filled only by the private
     * constructor or by fromBundle before the instance is returned.
     */
    private final HashMap arguments = new HashMap();

    private DetalhesOcorrenciaFragmentArgs() {
    }

    /**
     * Copies the builder's entries, so later setter calls on that Builder do not change an
     * instance it already built.
     */
    private DetalhesOcorrenciaFragmentArgs(HashMap argumentos) {
        this.arguments.putAll(argumentos);
    }

    public static DetalhesOcorrenciaFragmentArgs fromBundle(Bundle bundle) {
        DetalhesOcorrenciaFragmentArgs __outArgs = new DetalhesOcorrenciaFragmentArgs();
        // The Bundle needs the app's class loader to rebuild Ocorrencia, an app class, when the
        // value is read below.
        bundle.setClassLoader(DetalhesOcorrenciaFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("ocorrencia")) {
            // The interface check runs before the read, so an Ocorrencia type that is neither
            // Parcelable nor Serializable fails with UnsupportedOperationException instead of a
            // later cast error.
            if (!Parcelable.class.isAssignableFrom(Ocorrencia.class) && !Serializable.class.isAssignableFrom(Ocorrencia.class)) {
                throw new UnsupportedOperationException(Ocorrencia.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but holds null is rejected next, so the argument must be both
            // present and non-null.
            Ocorrencia ocorrencia = (Ocorrencia) bundle.get("ocorrencia");
            if (ocorrencia == null) {
                throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
            }
            __outArgs.arguments.put("ocorrencia", ocorrencia);
            return __outArgs;
        } else {
            throw new IllegalArgumentException("Required argument \"ocorrencia\" is missing and does not have an android:defaultValue");
        }
    }

    public Ocorrencia getOcorrencia() {
        return (Ocorrencia) this.arguments.get("ocorrencia");
    }

    public Bundle toBundle() {
        Bundle __out = new Bundle();
        if (this.arguments.containsKey("ocorrencia")) {
            Ocorrencia ocorrencia = (Ocorrencia) this.arguments.get("ocorrencia");
            // If Ocorrencia implements Parcelable, that branch wins even when it is also
            // Serializable. A null value is also routed here and stored as a null Parcelable.
            if (Parcelable.class.isAssignableFrom(Ocorrencia.class) || ocorrencia == null) {
                __out.putParcelable("ocorrencia", (Parcelable) Parcelable.class.cast(ocorrencia));
            } else if (Serializable.class.isAssignableFrom(Ocorrencia.class)) {
                __out.putSerializable("ocorrencia", (Serializable) Serializable.class.cast(ocorrencia));
            } else {
                throw new UnsupportedOperationException(Ocorrencia.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __out;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            DetalhesOcorrenciaFragmentArgs that = (DetalhesOcorrenciaFragmentArgs) object;
            // Instances differ if only one holds the key. After that, the values are compared
            // null-safely through getOcorrencia.
            if (this.arguments.containsKey("ocorrencia") != that.arguments.containsKey("ocorrencia")) {
                return false;
            }
            if (getOcorrencia() != null) {
                if (!getOcorrencia().equals(that.getOcorrencia())) {
                    return false;
                }
            } else {
                if (that.getOcorrencia() != null) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one field the hash is 31 + the Ocorrencia's hash, or 31 when it is absent. For
        // example, a hash of 5 gives 36.
        result = 31 * result + (getOcorrencia() != null ? getOcorrencia().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DetalhesOcorrenciaFragmentArgs{"
                + "ocorrencia=" + getOcorrencia()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Requiring a non-null Ocorrencia here means build() always produces args containing the
         * key.
         */
        public Builder(Ocorrencia ocorrencia) {
            if (ocorrencia == null) {
                throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ocorrencia", ocorrencia);
        }

        public Builder(DetalhesOcorrenciaFragmentArgs original) {
            // Copies the entries of an existing instance as the starting point for edits made
            // through setOcorrencia.
            this.arguments.putAll(original.arguments);
        }

        public DetalhesOcorrenciaFragmentArgs build() {
            DetalhesOcorrenciaFragmentArgs result = new DetalhesOcorrenciaFragmentArgs(arguments);
            return result;
        }

        public Builder setOcorrencia(Ocorrencia ocorrencia) {
            if (ocorrencia == null) {
                throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ocorrencia", ocorrencia);
            return this;
        }

        public Ocorrencia getOcorrencia() {
            return (Ocorrencia) arguments.get("ocorrencia");
        }
    }
}
