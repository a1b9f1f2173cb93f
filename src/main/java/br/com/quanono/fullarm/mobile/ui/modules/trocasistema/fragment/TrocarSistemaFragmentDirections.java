/*
 * Exposes the main navigation graph's global actions as static methods of this fragment's
 * directions class. Each method returns the result of the MainNavGraphDirections method with the
 * same name, unchanged, and the class holds no state.
 */
package br.com.quanono.fullarm.mobile.ui.modules.trocasistema.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class TrocarSistemaFragmentDirections {

    /**
     * The constructor is private, so the class is never instantiated and serves only as a holder
     * for the static action methods.
     */
    private TrocarSistemaFragmentDirections() {
    }

    /**
     * Each argument-free action returns a plain NavDirections built by the graph class; nothing is
     * added or changed on this side.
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
     * Unlike the argument-free actions, this returns the graph's typed action class, which carries
     * the given Historico as its navigation argument. The object is passed straight through, so
     * any checks on it happen in the graph class.
     */
    public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(Historico historico) {
        return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
    }

    /**
     * Works the same as the Historico action above: the given Ocorrencia goes unchanged into the
     * graph's typed action, and that action is returned.
     */
    public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(Ocorrencia ocorrencia) {
        return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
    }
}
