/*
 * Supplies the navigation actions available from the requests screen. One local action leads to
 * the request-tracking screen and carries an int tipo_solicitacao. The rest are the main graph's
 * global actions, each delegated unchanged to MainNavGraphDirections. The local action is a
 * NavDirections that keeps its argument in a HashMap, turns it into a Bundle in getArguments and
 * reports its id from R.id. Its Bundle uses the same key that
 * AcompanhamentoSolicitacaoFragmentArgs.fromBundle requires, so both classes must keep that key
 * string identical.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.util.HashMap;

public class SolicitacaoFragmentDirections {
  private SolicitacaoFragmentDirections() {
  }

  @NonNull
  public static ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment actionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment(
      int tipoSolicitacao) {
    // This is the only way to create the local action, since its constructor is private; the int
    // is required here so getArguments always has a value to write.
    return new ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment(tipoSolicitacao);
  }

  @NonNull
  public static NavDirections actionMainToInicioFragment() {
    // Global actions below come unchanged from MainNavGraphDirections, so their ids and
    // destinations are set by the graph.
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
    // The Historico, possibly null, is forwarded as is to the graph's event-detail action.
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @Nullable Ocorrencia ocorrencia) {
    // The Ocorrencia, possibly null, is forwarded as is to the graph's occurrence-detail action.
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  @SuppressWarnings("unused")
  public static class ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment implements NavDirections {
    /**
     * Holds the argument boxed under its Bundle key; the constructor always stores it, so
     * getTipoSolicitacao never unboxes a missing value.
     */
    private final HashMap arguments = new HashMap();

    private ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment(int tipoSolicitacao) {
      this.arguments.put("tipo_solicitacao", tipoSolicitacao);
    }

    @NonNull
    public ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment setTipoSolicitacao(
        int tipoSolicitacao) {
      // Overwrites the stored value and returns this so calls chain; creating the action with 1
      // and then calling setTipoSolicitacao(2) yields a Bundle holding 2.
      this.arguments.put("tipo_solicitacao", tipoSolicitacao);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Writes the int under the key that the destination's args class reads; if the key were left
      // out, fromBundle on the receiving side would throw IllegalArgumentException.
      if (arguments.containsKey("tipo_solicitacao")) {
        int tipoSolicitacao = (int) arguments.get("tipo_solicitacao");
        __result.putInt("tipo_solicitacao", tipoSolicitacao);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // This id from R ties the object to its action in the navigation graph, which NavController
      // uses to find the destination.
      return R.id.action_solicitacoes_fragment_to_acompanhamento_solicitacoes_fragment;
    }

    public int getTipoSolicitacao() {
      return (int) arguments.get("tipo_solicitacao");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment that = (ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment) object;
      if (arguments.containsKey("tipo_solicitacao") != that.arguments.containsKey("tipo_solicitacao")) {
        return false;
      }
      if (getTipoSolicitacao() != that.getTipoSolicitacao()) {
        return false;
      }
      // The action id is compared as well, but every instance returns the same id, so equality in
      // practice depends on the tipo value.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getTipoSolicitacao();
      // For tipo 2 the hash is (31 * 1 + 2) * 31 + actionId, that is 33 * 31 + actionId, with int
      // overflow wrapping silently.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows both the action id and the argument value, which helps when logging which navigation
      // was requested.
      return "ActionSolicitacoesFragmentToAcompanhamentoSolicitacoesFragment(actionId=" + getActionId() + "){"
          + "tipoSolicitacao=" + getTipoSolicitacao()
          + "}";
    }
  }
}
