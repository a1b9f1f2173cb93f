/*
 * Builds the navigation actions that leave the registration screen: one to the country list with
 * no arguments, and one to the confirmation screen carrying a CodigoConfirmacao. The first returns
 * a plain ActionOnlyNavDirections that holds only an action id. The second returns
 * AcaoCadastrarLoginParaConfirmarLogin, which keeps its argument in a map and turns it into a
 * Bundle when getArguments is called. That holder rejects a null code both at construction and in
 * its setter, so its map always has the key.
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

public class CadastrarLoginFragmentDirections {
    /**
     * Private so the class serves only as a set of static factories.
     */
    private CadastrarLoginFragmentDirections() {
    }

    @NonNull
    public static NavDirections acaoCadastrarLoginParaListaPaises() {
        return new ActionOnlyNavDirections(R.id.acao_cadastrarLogin_para_listaPaises);
    }

    @NonNull
    public static AcaoCadastrarLoginParaConfirmarLogin acaoCadastrarLoginParaConfirmarLogin(
            @NonNull CodigoConfirmacao codigoConfirmacao) {
        return new AcaoCadastrarLoginParaConfirmarLogin(codigoConfirmacao);
    }

    public static class AcaoCadastrarLoginParaConfirmarLogin implements NavDirections {
        /**
         * Keyed by argument name. The constructor and the setter are the only writers, and both
         * reject null.
         */
        @SuppressWarnings("CanBeFinal")
        private final HashMap arguments = new HashMap();

        private AcaoCadastrarLoginParaConfirmarLogin(
                @NonNull CodigoConfirmacao codigoConfirmacao) {
            if (codigoConfirmacao == null) {
                throw new IllegalArgumentException("Argument \"codigo_confirmacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("codigo_confirmacao", codigoConfirmacao);
        }

        @NonNull
        public AcaoCadastrarLoginParaConfirmarLogin setCodigoConfirmacao(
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
            // A new Bundle is made on each call, so a code set through the setter shows up in the
            // next result.
            Bundle __result = new Bundle();
            if (arguments.containsKey("codigo_confirmacao")) {
                CodigoConfirmacao codigoConfirmacao = (CodigoConfirmacao) arguments.get("codigo_confirmacao");
                // The storage form is chosen by inspecting the CodigoConfirmacao class at run
                // time, and Parcelable is tried before Serializable. A class that is neither makes
                // this call throw UnsupportedOperationException when the Bundle is built, not at
                // construction. A null value would also go to putParcelable, since casting null
                // never fails.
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
            AcaoCadastrarLoginParaConfirmarLogin that = (AcaoCadastrarLoginParaConfirmarLogin) object;
            if (arguments.containsKey("codigo_confirmacao") != that.arguments.containsKey("codigo_confirmacao")) {
                return false;
            }
            if (getCodigoConfirmacao() != null ? !getCodigoConfirmacao().equals(that.getCodigoConfirmacao()) : that.getCodigoConfirmacao() != null) {
                return false;
            }
            // The action id takes part in equality alongside the code, so two holders match only
            // for the same action and an equal code.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getCodigoConfirmacao() != null ? getCodigoConfirmacao().hashCode() : 0);
            // With a code hash h and action id a, the result is (31 + h) * 31 + a, which is 961 +
            // 31h + a in int arithmetic that wraps on overflow.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "AcaoCadastrarLoginParaConfirmarLogin(actionId=" + getActionId() + "){"
                    + "codigoConfirmacao=" + getCodigoConfirmacao()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Fixed resource id that navigation uses to pick the destination; equals, hashCode and
            // toString also read it.
            return R.id.acao_cadastrarLogin_para_confirmarLogin;
        }
    }
}
