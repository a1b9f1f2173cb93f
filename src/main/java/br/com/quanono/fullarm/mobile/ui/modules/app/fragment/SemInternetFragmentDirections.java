package br.com.quanono.fullarm.mobile.ui.modules.app.fragment;

import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

/**
 * Holds the navigation actions reachable from SemInternetFragment. It has no action of its own,
 * and every method forwards to MainNavGraphDirections.
 */
public class SemInternetFragmentDirections {
  /**
   * The constructor is private because the class only exposes static factories and is never
   * instantiated.
   */
  private SemInternetFragmentDirections() {
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToInicioFragment() {
    // Forwarding keeps a single definition of each shared action, so the destination reached here
    // matches the one reached from other screens.
    return MainNavGraphDirections.actionMainToInicioFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToDashboardFragment() {
    return MainNavGraphDirections.actionMainToDashboardFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToSitemaSegurancaFragment() {
    return MainNavGraphDirections.actionMainToSitemaSegurancaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToAutomacaoFragment() {
    return MainNavGraphDirections.actionMainToAutomacaoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToAtalhosFragment() {
    return MainNavGraphDirections.actionMainToAtalhosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToCenariosFragment() {
    return MainNavGraphDirections.actionMainToCenariosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToImagensFragment() {
    return MainNavGraphDirections.actionMainToImagensFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToCamerasFragment() {
    return MainNavGraphDirections.actionMainToCamerasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToPreAlarmeFragment() {
    return MainNavGraphDirections.actionMainToPreAlarmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToLembreteArmeFragment() {
    return MainNavGraphDirections.actionMainToLembreteArmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToCronogramaSistemaFragment() {
    return MainNavGraphDirections.actionMainToCronogramaSistemaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToEnergiaFragment() {
    return MainNavGraphDirections.actionMainToEnergiaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToRastreadosFragment() {
    return MainNavGraphDirections.actionMainToRastreadosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToOrdemServicoFragment() {
    return MainNavGraphDirections.actionMainToOrdemServicoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static NavDirections actionMainToOcorrenciasFragment() {
    return MainNavGraphDirections.actionMainToOcorrenciasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link SemInternetFragment}
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      Historico historico) {
    // Carries the given Historico to the event detail destination. Any null check on it happens in
    // MainNavGraphDirections.
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  /**
   * Carries the given Ocorrencia to the occurrence detail destination. As above, argument checks
   * are left to MainNavGraphDirections.
   */
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
