/*
 * Provides the service-order screen with its navigation actions. Each static method returns a
 * NavDirections value, which a caller passes to a NavController to move to another destination.
 * Every method forwards to the same-named factory on MainNavGraphDirections, so the action ids and
 * argument bundles are decided there. The class keeps no state and adds no logic of its own. The
 * no-argument methods lead to the main menu destinations, and the last two carry a Historico or an
 * Ocorrencia to a detail screen.
 */
package br.com.quanono.fullarm.mobile.ui.modules.os.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class OrdemServicoFragmentDirections {
  /**
   * The constructor is private so the class is only used through its static methods and is never
   * instantiated.
   */
  private OrdemServicoFragmentDirections() {
  }

  /**
   * A no-argument action like this one is ready to navigate with as soon as it is returned,
   * because there is nothing to fill in first.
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
   * The return type is the specific action class from MainNavGraphDirections rather than plain
   * NavDirections, so anything that class offers beyond NavDirections stays available to the
   * caller.
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(Historico evento) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(evento);
  }

  /**
   * The Ocorrencia is handed through unchanged, and how it is stored as a navigation argument is
   * decided by MainNavGraphDirections.
   */
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
