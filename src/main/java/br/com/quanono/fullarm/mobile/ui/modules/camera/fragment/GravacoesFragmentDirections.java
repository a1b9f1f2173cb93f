/*
 * Supplies the navigation actions available from the recordings screen, and all of them are the
 * main graph's shared actions. Each method forwards to MainNavGraphDirections and returns its
 * result unchanged. The screen declares no action of its own, so unlike the cameras screen there
 * is no local NavDirections class and no argument map. The class holds no state.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

@SuppressWarnings("unchecked")
public class GravacoesFragmentDirections {
  /**
   * The private constructor keeps the class a holder of static methods only, so it is never
   * instantiated.
   */
  private GravacoesFragmentDirections() {
  }

  /**
   * The destinations without parameters return the plain NavDirections interface, since they add
   * no arguments on this screen.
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
   * The Historico is forwarded as it is, with no null check at this level.
   */
  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  /**
   * The Ocorrencia is forwarded unchecked, and the typed action class comes from
   * MainNavGraphDirections.
   */
  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
