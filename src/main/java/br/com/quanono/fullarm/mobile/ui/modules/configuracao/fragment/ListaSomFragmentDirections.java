/*
 * Exposes, from the sound list screen's class, only the main graph's global actions; this class
 * defines no local action of its own. Every method returns exactly what the matching
 * MainNavGraphDirections factory returns, so action ids and argument handling live in that class.
 * The private constructor leaves the class as a holder of static factories.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class ListaSomFragmentDirections {
    /**
     * Private and empty so the class is never instantiated.
     */
    private ListaSomFragmentDirections() {
    }

    /**
     * Argument-free global action; the object comes straight from MainNavGraphDirections, so this
     * is the same action the other screens' direction classes return.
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
     * historico is passed through unchanged; the main graph's concrete nested action type is
     * returned rather than plain NavDirections.
     */
    @NonNull
    public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(@NonNull Historico historico) {
        return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
    }

    /**
     * ocorrencia is passed through unchanged, and any checks on it are left to the main graph
     * factory that builds the action.
     */
    @NonNull
    public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(@NonNull Ocorrencia ocorrencia) {
        return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
    }
}
