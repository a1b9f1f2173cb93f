/*
 * Supplies the selected-item screen of the dashboard customization module with navigation actions,
 * exposed as static methods that each return what a NavController needs to navigate. No method
 * builds an action itself; each delegates to the same-named method of MainNavGraphDirections. As a
 * result, a change to a destination or to its arguments is made in that class, and these methods
 * follow it without edits. The class has no fields, so its methods can be called in any order.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class MostraItemSelecionadoFragmentDirections {
  /**
   * The constructor is empty and private because only the static methods are meant to be used.
   */
  private MostraItemSelecionadoFragmentDirections() {
  }

  /**
   * This method and the menu actions after it take no arguments, so the returned NavDirections can
   * be passed straight to navigation.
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
   * The Historico goes directly into the global event-detail action, and the method returns that
   * action's own type so its specific members stay reachable.
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(Historico evento) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(evento);
  }

  /**
   * Follows the same pattern for an Ocorrencia, leading to the global occurrence-detail action.
   */
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
