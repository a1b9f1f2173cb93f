/*
 * Exposes the main navigation graph's global actions to code on the security-system screen, with
 * each method returning the matching result from MainNavGraphDirections. Fifteen methods have no
 * parameters and give plain NavDirections. Two methods take a nullable Historico or a nullable
 * Ocorrencia and return the action types declared by the graph. No fields exist, and the private
 * constructor leaves only the static calls.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class SistemaSegurancaFragmentDirections {
  /**
   * Private, so no instance is ever made; the class exists only as a holder for the static
   * factories.
   */
  private SistemaSegurancaFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMainToInicioFragment() {
    // Nothing is added to the graph's directions, so changing where this action leads is done in
    // the navigation graph, not in this class.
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

  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      @Nullable Historico historico) {
    // Forwards the possibly null Historico unchanged; any handling of null happens in
    // MainNavGraphDirections.
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @Nullable Ocorrencia ocorrencia) {
    // Same delegation for occurrence details: the Ocorrencia, possibly null, goes straight to the
    // graph-level factory.
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
