/*
 * Gives code on this screen the main navigation graph's global actions by passing each call
 * straight to MainNavGraphDirections, so callers get a NavDirections without naming the graph
 * class. Fifteen methods take no argument and return plain directions. Two methods take a nullable
 * Historico or a nullable Ocorrencia and return the graph's own action types, built from that
 * object. The class keeps no state and cannot be instantiated.
 */
package br.com.quanono.fullarm.mobile.ui.modules.rastreado.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

public class RastreadosFragmentDirections {
  /**
   * A private constructor means the class is used only through its static methods.
   */
  private RastreadosFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMainToInicioFragment() {
    // The returned object, including its action id, comes entirely from MainNavGraphDirections, so
    // the same action is reached from any screen whose directions class delegates the same way.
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
    // The Historico is handed on as given, null included; what the action does with a null value
    // is decided by MainNavGraphDirections, not here.
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @Nullable Ocorrencia ocorrencia) {
    // The Ocorrencia is passed through untouched, null included, and the caller receives the
    // graph's action type, not plain NavDirections.
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }
}
