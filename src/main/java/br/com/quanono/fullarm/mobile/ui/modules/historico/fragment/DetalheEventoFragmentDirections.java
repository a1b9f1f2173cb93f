/*
 * Static navigation factories for use from this screen. Each one returns the action produced by
 * the same-named method of MainNavGraphDirections, adding nothing of its own. Fifteen take no
 * argument and return NavDirections. One takes a Historico and one takes an Ocorrencia, and those
 * two return the nested action classes of MainNavGraphDirections. Because these are pure forwards,
 * changing an action means changing MainNavGraphDirections, and every Directions class in this
 * document follows along.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class DetalheEventoFragmentDirections {
  /**
   * The constructor is private because the class only groups static methods.
   */
  private DetalheEventoFragmentDirections() {
  }

  /**
   * From here, each no-argument method is a direct forward whose result is decided by
   * MainNavGraphDirections.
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
   * The event object goes through unchanged. This method neither copies nor checks it.
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(Historico hitoricoEvento) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(hitoricoEvento);
  }

  /**
   * Returns the specific nested action type, not just NavDirections, so its extra members stay
   * visible to callers.
   */
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
