/*
 * Builds the navigation actions available from the sound-editing screen. The one local action,
 * AcaoEditarSomParaListaSom, carries two required strings, som_notificacao and channel_id. It
 * rejects nulls, keeps the values in a HashMap, and getArguments copies them into a Bundle under
 * those same keys. Those keys match the ones ListaSomFragmentArgs.fromBundle requires, and it
 * rejects a Bundle missing either. The remaining methods forward unchanged to
 * MainNavGraphDirections for the main graph's global actions.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.util.HashMap;

public class EditarSomFragmentDirections {
    private EditarSomFragmentDirections() {
    }

    /**
     * Entry point for the local action; the null checks run in the constructor, so a null argument
     * fails here with IllegalArgumentException before any navigation starts.
     */
    @NonNull
    public static AcaoEditarSomParaListaSom acaoEditarSomParaListaSom(@NonNull String somNotificacao, @NonNull String channelId) {
        return new AcaoEditarSomParaListaSom(somNotificacao, channelId);
    }

    /**
     * The forwarded global actions below match those exposed by the other screens' direction
     * classes and return whatever MainNavGraphDirections builds.
     */
    @NonNull
    public static NavDirections actionMainToInicioFragment() {
        return MainNavGraphDirections.actionMainToInicioFragment();
    }

    @NonNull
    public static NavDirections actionMainToDashboardFragment() {
        return MainNavGraphDirections.actionMainToDashboardFragment();
    }

    @NonNull
    public static NavDirections actionMainToSitemaSegurancaFragment() {
        return MainNavGraphDirections.actionMainToSitemaSegurancaFragment();
    }

    @NonNull
    public static NavDirections actionMainToAutomacaoFragment() {
        return MainNavGraphDirections.actionMainToAutomacaoFragment();
    }

    @NonNull
    public static NavDirections actionMainToAtalhosFragment() {
        return MainNavGraphDirections.actionMainToAtalhosFragment();
    }

    @NonNull
    public static NavDirections actionMainToCenariosFragment() {
        return MainNavGraphDirections.actionMainToCenariosFragment();
    }

    @NonNull
    public static NavDirections actionMainToImagensFragment() {
        return MainNavGraphDirections.actionMainToImagensFragment();
    }

    @NonNull
    public static NavDirections actionMainToCamerasFragment() {
        return MainNavGraphDirections.actionMainToCamerasFragment();
    }

    @NonNull
    public static NavDirections actionMainToPreAlarmeFragment() {
        return MainNavGraphDirections.actionMainToPreAlarmeFragment();
    }

    @NonNull
    public static NavDirections actionMainToLembreteArmeFragment() {
        return MainNavGraphDirections.actionMainToLembreteArmeFragment();
    }

    @NonNull
    public static NavDirections actionMainToCronogramaSistemaFragment() {
        return MainNavGraphDirections.actionMainToCronogramaSistemaFragment();
    }

    @NonNull
    public static NavDirections actionMainToEnergiaFragment() {
        return MainNavGraphDirections.actionMainToEnergiaFragment();
    }

    @NonNull
    public static NavDirections actionMainToRastreadosFragment() {
        return MainNavGraphDirections.actionMainToRastreadosFragment();
    }

    @NonNull
    public static NavDirections actionMainToOrdemServicoFragment() {
        return MainNavGraphDirections.actionMainToOrdemServicoFragment();
    }

    @NonNull
    public static NavDirections actionMainToOcorrenciasFragment() {
        return MainNavGraphDirections.actionMainToOcorrenciasFragment();
    }

    /**
     * historico is handed on unchanged, and the main graph's concrete nested action type is
     * returned instead of NavDirections.
     */
    @NonNull
    public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(@NonNull Historico historico) {
        return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
    }

    @NonNull
    public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(@NonNull Ocorrencia ocorrencia) {
        return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
    }

    /**
     * Combines a fixed action id with the two sound arguments; equality and hashing cover both
     * values and the id.
     */
    public static class AcaoEditarSomParaListaSom implements NavDirections {
        /**
         * Holds the two argument values under their Bundle key names; the constructor fills both
         * and the setters only replace them, so both keys stay present for the object's whole
         * life.
         */
        private final HashMap arguments = new HashMap();

        private AcaoEditarSomParaListaSom(@NonNull String somNotificacao, @NonNull String channelId) {
            // Each argument is checked before it is stored; because somNotificacao is checked
            // first, a call with both values null reports som_notificacao.
            if (somNotificacao == null) {
                throw new IllegalArgumentException("Argument \"som_notificacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("som_notificacao", somNotificacao);
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("channel_id", channelId);
        }

        /**
         * Setters return this so calls can be chained after the factory; for example
         * acaoEditarSomParaListaSom(a, b).setChannelId(c) leaves som_notificacao = a and
         * channel_id = c.
         */
        @NonNull
        public AcaoEditarSomParaListaSom setSomNotificacao(@NonNull String somNotificacao) {
            if (somNotificacao == null) {
                throw new IllegalArgumentException("Argument \"som_notificacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("som_notificacao", somNotificacao);
            return this;
        }

        @NonNull
        public AcaoEditarSomParaListaSom setChannelId(@NonNull String channelId) {
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("channel_id", channelId);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changes a caller makes to it do not flow
            // back into this object.
            Bundle __result = new Bundle();
            // Both containsKey checks pass for every instance, because the constructor stores both
            // keys before the object can be used.
            if (arguments.containsKey("som_notificacao")) {
                String somNotificacao = (String) arguments.get("som_notificacao");
                __result.putString("som_notificacao", somNotificacao);
            }
            if (arguments.containsKey("channel_id")) {
                String channelId = (String) arguments.get("channel_id");
                __result.putString("channel_id", channelId);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            // The action id is the same for every instance of this class and is included in
            // equals, hashCode and toString.
            return R.id.acao_editarSom_para_listaSom;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getSomNotificacao() {
            return (String) arguments.get("som_notificacao");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getChannelId() {
            return (String) arguments.get("channel_id");
        }

        @SuppressWarnings("ObjectEqualsUsesInstanceof")
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            AcaoEditarSomParaListaSom that = (AcaoEditarSomParaListaSom) object;
            // Presence is compared before the value for each key; since both keys are always
            // present, the result rests on String.equals of the two values and on the action id.
            if (arguments.containsKey("som_notificacao") != that.arguments.containsKey("som_notificacao")) {
                return false;
            }
            if (getSomNotificacao() != null ? !getSomNotificacao().equals(that.getSomNotificacao()) : that.getSomNotificacao() != null) {
                return false;
            }
            if (arguments.containsKey("channel_id") != that.arguments.containsKey("channel_id")) {
                return false;
            }
            if (getChannelId() != null ? !getChannelId().equals(that.getChannelId()) : that.getChannelId() != null) {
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
            // Folds the two string hashes and the action id in order with multiplier 31; with
            // string hashes h1 and h2 and id n the result is 31 * (31 * (31 + h1) + h2) + n,
            // wrapping on int overflow.
            result = 31 * result + (getSomNotificacao() != null ? getSomNotificacao().hashCode() : 0);
            result = 31 * result + (getChannelId() != null ? getChannelId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the numeric action id followed by both argument values, which helps tell
            // actions apart in logs.
            return "AcaoEditarSomParaListaSom(actionId=" + getActionId() + "){"
                    + "somNotificacao=" + getSomNotificacao()
                    + ", channelId=" + getChannelId()
                    + "}";
        }
    }
}
