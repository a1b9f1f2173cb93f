/*
 * Lists the navigation actions available from the dashboard customization screen. One action is
 * local and opens the selected-item screen using only its own action id. The others repeat the
 * global actions of MainNavGraphDirections by delegating to them. With this one class, a caller
 * can reach every main menu destination, an event detail or an occurrence detail without referring
 * to the graph-wide class. None of the methods keeps state, so each call simply returns a new
 * directions value.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class PersonalizaDashboardFragmentDirections {
  /**
   * The constructor is private so the class cannot be instantiated; callers use the static methods
   * only.
   */
  private PersonalizaDashboardFragmentDirections() {
  }

  /**
   * This action is built here instead of delegated, because its id belongs to this screen and not
   * to MainNavGraphDirections. ActionOnlyNavDirections holds the id with no arguments, so
   * navigating with it passes nothing to the selected-item screen.
   */
  public static NavDirections acaoAbrirMostraItemFragment() {
    return new ActionOnlyNavDirections(R.id.acao_abrir_mostra_item_fragment);
  }

  /**
   * Delegating here keeps a single definition of each global action, so its destination is changed
   * in one place only.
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
   * The event is forwarded as the argument of the global event-detail action, and the specific
   * action type is returned to the caller.
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(Historico evento) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(evento);
  }

  /**
   * The occurrence is forwarded the same way to the global occurrence-detail action.
   */
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
