/*
 * Navigation actions reachable from the occurrence-details screen. Every static method forwards to
 * the method of the same name on MainNavGraphDirections, so the destinations and action IDs come
 * from there rather than from this class. The two methods that take a Historico or an Ocorrencia
 * pass it on unchanged and return the typed global action, not plain NavDirections.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class DetalhesOcorrenciaFragmentDirections {
    /**
     * Private constructor: the class only groups static factories and is never instantiated.
     */
    private DetalhesOcorrenciaFragmentDirections() {
    }

    /**
     * The parameterless factories return plain NavDirections for top-level destinations and carry
     * no arguments of their own.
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

    /**
     * Returning the concrete action type lets callers reach its argument accessors before
     * navigating. The Historico is not checked here.
     */
    public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
            Historico historico) {
        return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
    }

    /**
     * No null check is made here; the Ocorrencia goes straight to MainNavGraphDirections.
     */
    public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
            Ocorrencia ocorrencia) {
        return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
    }
}
