/*
 * Navigation actions reachable from the occurrence list screen. The class defines one action of
 * its own, AcaoOcorrenciasParaDetalhesOcorrencia, which takes an Ocorrencia to the details screen.
 * The rest forward to MainNavGraphDirections. The local action keeps its argument in a HashMap and
 * hands it to navigation as a Bundle under the key "ocorrencia", the same key
 * DetalhesOcorrenciaFragmentArgs.fromBundle reads on arrival. The expected order is: create the
 * action through the static factory, optionally replace the argument with setOcorrencia, then let
 * navigation read getActionId and getArguments.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class OcorrenciaFragmentDirections {
    private OcorrenciaFragmentDirections() {
    }

    /**
     * Only entry point for the local action, because its constructor is private. The constructor
     * rejects null, so every action created here carries an Ocorrencia.
     */
    public static AcaoOcorrenciasParaDetalhesOcorrencia acaoOcorrenciasParaDetalhesOcorrencia(
            Ocorrencia ocorrencia) {
        return new AcaoOcorrenciasParaDetalhesOcorrencia(ocorrencia);
    }

    /**
     * From here on, the methods delegate to graph-wide actions, identical to those offered from
     * the details screen.
     */
    public static NavDirections actionMainToInicioFragment() {
        return MainNavGraphDirections.actionMainToInicioFragment();
    }

    public static NavDirections actionMainToDashboardFragment() {
        return MainNavGraphDirections.actionMainToDashboardFragment();
    }

    public static NavDirections actionMainToSitemaSegurancaFragment() {
        return MainNavGraphDirections.actionMainToSitemaSegurancaFragment();
    }

    public static NavDirections actionMainToAutomacaoFragment() {
        return MainNavGraphDirections.actionMainToAutomacaoFragment();
    }

    public static NavDirections actionMainToAtalhosFragment() {
        return MainNavGraphDirections.actionMainToAtalhosFragment();
    }

    public static NavDirections actionMainToCenariosFragment() {
        return MainNavGraphDirections.actionMainToCenariosFragment();
    }

    public static NavDirections actionMainToImagensFragment() {
        return MainNavGraphDirections.actionMainToImagensFragment();
    }

    public static NavDirections actionMainToCamerasFragment() {
        return MainNavGraphDirections.actionMainToCamerasFragment();
    }

    public static NavDirections actionMainToPreAlarmeFragment() {
        return MainNavGraphDirections.actionMainToPreAlarmeFragment();
    }

    public static NavDirections actionMainToLembreteArmeFragment() {
        return MainNavGraphDirections.actionMainToLembreteArmeFragment();
    }

    public static NavDirections actionMainToCronogramaSistemaFragment() {
        return MainNavGraphDirections.actionMainToCronogramaSistemaFragment();
    }

    public static NavDirections actionMainToEnergiaFragment() {
        return MainNavGraphDirections.actionMainToEnergiaFragment();
    }

    public static NavDirections actionMainToRastreadosFragment() {
        return MainNavGraphDirections.actionMainToRastreadosFragment();
    }

    public static NavDirections actionMainToOrdemServicoFragment() {
        return MainNavGraphDirections.actionMainToOrdemServicoFragment();
    }

    public static NavDirections actionMainToOcorrenciasFragment() {
        return MainNavGraphDirections.actionMainToOcorrenciasFragment();
    }

    public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
            Historico historico) {
        return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
    }

    public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
            Ocorrencia ocorrencia) {
        return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
    }

    /**
     * Identified by a fixed resource ID. Its equality and hash cover both the argument and that
     * ID.
     */
    public static class AcaoOcorrenciasParaDetalhesOcorrencia implements NavDirections {
        /**
         * Holds the argument under "ocorrencia". It is read by getArguments and getOcorrencia and
         * written by the constructor and setOcorrencia.
         */
        private final HashMap arguments = new HashMap();

        private AcaoOcorrenciasParaDetalhesOcorrencia(Ocorrencia ocorrencia) {
            if (ocorrencia == null) {
                throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ocorrencia", ocorrencia);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public AcaoOcorrenciasParaDetalhesOcorrencia setOcorrencia(
                @NonNull Ocorrencia ocorrencia) {
            if (ocorrencia == null) {
                throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ocorrencia", ocorrencia);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on every call, so changes made to a returned Bundle do not
            // reach this action's map.
            Bundle __out = new Bundle();
            if (this.arguments.containsKey("ocorrencia")) {
                Ocorrencia ocorrencia = (Ocorrencia) this.arguments.get("ocorrencia");
                // Parcelable is preferred over Serializable when Ocorrencia implements Parcelable.
                // The value lands under the same key the details screen's fromBundle expects.
                if (Parcelable.class.isAssignableFrom(Ocorrencia.class) || ocorrencia == null) {
                    __out.putParcelable("ocorrencia", Parcelable.class.cast(ocorrencia));
                } else if (Serializable.class.isAssignableFrom(Ocorrencia.class)) {
                    __out.putSerializable("ocorrencia", Serializable.class.cast(ocorrencia));
                } else {
                    throw new UnsupportedOperationException(Ocorrencia.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __out;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Ocorrencia getOcorrencia() {
            return (Ocorrencia) this.arguments.get("ocorrencia");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            AcaoOcorrenciasParaDetalhesOcorrencia that = (AcaoOcorrenciasParaDetalhesOcorrencia) object;
            if (this.arguments.containsKey("ocorrencia") != that.arguments.containsKey("ocorrencia")) {
                return false;
            }
            // Null-safe value comparison: two absent or null values are treated as equal.
            if (getOcorrencia() != null ? !getOcorrencia().equals(that.getOcorrencia()) : that.getOcorrencia() != null) {
                return false;
            }
            // getActionId returns the same constant for every instance of this class, so in
            // practice this check never separates two of them.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOcorrencia() != null ? getOcorrencia().hashCode() : 0);
            // Folds in the action ID after the argument. With an Ocorrencia hash h, the result is
            // 31 × (31 + h) + the ID.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "AcaoOcorrenciasParaDetalhesOcorrencia(actionId=" + getActionId() + "){"
                    + "ocorrencia=" + getOcorrencia()
                    + "}";
        }

        @Override
        public int getActionId() {
            // The navigation graph maps this resource ID to the details destination.
            return R.id.acao_ocorrencias_para_detalhesOcorrencia;
        }
    }
}
