package br.com.quanono.fullarm.mobile.ui.modules.app.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

/**
 * Holds the navigation actions reachable from BloqueadoFragment. Every method but the last
 * forwards to MainNavGraphDirections, so the destinations and argument rules for those actions
 * live there.
 */
public class BloqueadoFragmentDirections {
  /**
   * The constructor is private because the class only exposes static factories and is never
   * instantiated.
   */
  private BloqueadoFragmentDirections() {
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToInicioFragment() {
    // Forwarding keeps a single definition of each shared action, so navigating from here gives
    // the same directions as from any other screen.
    return MainNavGraphDirections.actionMainToInicioFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToDashboardFragment() {
    return MainNavGraphDirections.actionMainToDashboardFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToSitemaSegurancaFragment() {
    return MainNavGraphDirections.actionMainToSitemaSegurancaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToAutomacaoFragment() {
    return MainNavGraphDirections.actionMainToAutomacaoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToAtalhosFragment() {
    return MainNavGraphDirections.actionMainToAtalhosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToCenariosFragment() {
    return MainNavGraphDirections.actionMainToCenariosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToImagensFragment() {
    return MainNavGraphDirections.actionMainToImagensFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToCamerasFragment() {
    return MainNavGraphDirections.actionMainToCamerasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToPreAlarmeFragment() {
    return MainNavGraphDirections.actionMainToPreAlarmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToLembreteArmeFragment() {
    return MainNavGraphDirections.actionMainToLembreteArmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToCronogramaSistemaFragment() {
    return MainNavGraphDirections.actionMainToCronogramaSistemaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToEnergiaFragment() {
    return MainNavGraphDirections.actionMainToEnergiaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToRastreadosFragment() {
    return MainNavGraphDirections.actionMainToRastreadosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToOrdemServicoFragment() {
    return MainNavGraphDirections.actionMainToOrdemServicoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
   */
  public static NavDirections actionMainToOcorrenciasFragment() {
    return MainNavGraphDirections.actionMainToOcorrenciasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link BloqueadoFragment}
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

  /**
   * @return A {@link NavDirections} with actionId {@code acao_bloqueado_para_trocar_de_sistema}
   */
  public static NavDirections acaoBloqueadoParaTrocarDeSistema() {
    // This is the only action specific to this fragment. It carries no arguments, so its Bundle is
    // always empty.
    return new ActionOnlyNavDirections(R.id.acao_bloqueado_para_trocar_de_sistema);
  }
}
