/*
 * Builds the three navigation actions that leave the login screen: to the country list with no
 * arguments, to registration with a phone number, and to confirmation with a CodigoConfirmacao.
 * The argument-free action is a plain ActionOnlyNavDirections. The other two return holder classes
 * that store their single argument in a map, reject null in both constructor and setter, and build
 * a fresh Bundle each time getArguments is called. The phone number is written as a plain string,
 * while the code's storage form is chosen from its class. Each holder's equality and hash include
 * its fixed action id.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao;

import java.io.Serializable;
import java.util.HashMap;

public class LoginFragmentDirections {
    /**
     * Private so the class serves only as a set of static factories.
     */
    private LoginFragmentDirections() {
    }

    @NonNull
    public static NavDirections acaoLoginParaListaPaises() {
        return new ActionOnlyNavDirections(R.id.acao_login_para_listaPaises);
    }

    @NonNull
    public static AcaoLoginParaCadastrarLogin acaoLoginParaCadastrarLogin(
            @NonNull String numeroCelular) {
        return new AcaoLoginParaCadastrarLogin(numeroCelular);
    }

    @NonNull
    public static AcaoLoginParaConfirmarLogin acaoLoginParaConfirmarLogin(
            @NonNull CodigoConfirmacao codigoConfirmacao) {
        return new AcaoLoginParaConfirmarLogin(codigoConfirmacao);
    }

    public static class AcaoLoginParaCadastrarLogin implements NavDirections {
        /**
         * Keyed by argument name. The constructor and the setter both reject null, so the key is
         * always present with a non-null string.
         */
        @SuppressWarnings("CanBeFinal")
        private final HashMap arguments = new HashMap();

        private AcaoLoginParaCadastrarLogin(@NonNull String numeroCelular) {
            if (numeroCelular == null) {
                throw new IllegalArgumentException("Argument \"numero_celular\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("numero_celular", numeroCelular);
        }

        @NonNull
        public AcaoLoginParaCadastrarLogin setNumeroCelular(@NonNull String numeroCelular) {
            if (numeroCelular == null) {
                throw new IllegalArgumentException("Argument \"numero_celular\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("numero_celular", numeroCelular);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is made on each call. The number needs no type dispatch, because a
            // String goes straight in with putString.
            Bundle __result = new Bundle();
            if (arguments.containsKey("numero_celular")) {
                String numeroCelular = (String) arguments.get("numero_celular");
                __result.putString("numero_celular", numeroCelular);
            }
            return __result;
        }

        @NonNull
        public String getNumeroCelular() {
            return (String) arguments.get("numero_celular");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            AcaoLoginParaCadastrarLogin that = (AcaoLoginParaCadastrarLogin) object;
            // Equality needs the same class, the same presence of the key, an equal number and the
            // same action id.
            if (arguments.containsKey("numero_celular") != that.arguments.containsKey("numero_celular")) {
                return false;
            }
            if (getNumeroCelular() != null ? !getNumeroCelular().equals(that.getNumeroCelular()) : that.getNumeroCelular() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getNumeroCelular() != null ? getNumeroCelular().hashCode() : 0);
            // For a number hashing to h and action id a, the result is 961 + 31h + a, computed in
            // int arithmetic that wraps on overflow.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "AcaoLoginParaCadastrarLogin(actionId=" + getActionId() + "){"
                    + "numeroCelular=" + getNumeroCelular()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.acao_login_para_cadastrarLogin;
        }
    }

    public static class AcaoLoginParaConfirmarLogin implements NavDirections {
        /**
         * Holds the code under codigo_confirmacao. The constructor and the setter are its only
         * writers, and both refuse null.
         */
        @SuppressWarnings("CanBeFinal")
        private final HashMap arguments = new HashMap();

        private AcaoLoginParaConfirmarLogin(@NonNull CodigoConfirmacao codigoConfirmacao) {
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("codigo_confirmacao", codigoConfirmacao);
        }

        @NonNull
        public AcaoLoginParaConfirmarLogin setCodigoConfirmacao(
                @NonNull CodigoConfirmacao codigoConfirmacao) {
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("codigo_confirmacao", codigoConfirmacao);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("codigo_confirmacao")) {
                CodigoConfirmacao codigoConfirmacao = (CodigoConfirmacao) arguments.get("codigo_confirmacao");
                // Storage form follows the CodigoConfirmacao class: Parcelable first, then
                // Serializable. A class that is neither makes getArguments throw
                // UnsupportedOperationException, so that failure appears only when the action's
                // arguments are read.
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

        @NonNull
        public CodigoConfirmacao getCodigoConfirmacao() {
            return (CodigoConfirmacao) arguments.get("codigo_confirmacao");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            AcaoLoginParaConfirmarLogin that = (AcaoLoginParaConfirmarLogin) object;
            if (arguments.containsKey("codigo_confirmacao") != that.arguments.containsKey("codigo_confirmacao")) {
                return false;
            }
            // Codes are compared with their own equals. If CodigoConfirmacao keeps Object's
            // default equals, only the same instance matches.
            if (getCodigoConfirmacao() != null ? !getCodigoConfirmacao().equals(that.getCodigoConfirmacao()) : that.getCodigoConfirmacao() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getCodigoConfirmacao() != null ? getCodigoConfirmacao().hashCode() : 0);
            // Same formula as the phone-number action: 961 + 31h + a for code hash h and action id
            // a.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "AcaoLoginParaConfirmarLogin(actionId=" + getActionId() + "){"
                    + "codigoConfirmacao=" + getCodigoConfirmacao()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Fixed resource id that navigation uses to pick the destination; equals, hashCode and
            // toString also read it.
            return R.id.acao_login_para_confirmarLogin;
        }
    }
}
