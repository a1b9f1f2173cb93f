/*
 * Supplies the navigation actions available from a notification screen: two local ones plus the
 * main graph's shared actions. acaoNotificacaoParaEditarSom takes no arguments and wraps its
 * destination id in ActionOnlyNavDirections. The action to edit notifications for another user
 * carries a Usuario inside the nested action class, which turns it into a Bundle when getArguments
 * is called. The remaining methods forward to MainNavGraphDirections unchanged. The outer class
 * keeps no state; only the nested action holds an argument map, which setUsuario can change after
 * creation.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.Usuario;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class NotificacaoFragmentDirections {
  private NotificacaoFragmentDirections() {
  }

  @NonNull
  public static NavDirections acaoNotificacaoParaEditarSom() {
    // ActionOnlyNavDirections pairs the id with an empty argument set, which fits because this
    // action takes none.
    return new ActionOnlyNavDirections(R.id.acao_notificacao_para_editarSom);
  }

  @NonNull
  public static AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario acaoNotificacaoParaEditarNotificacaoParaOutroUsuario(
      @NonNull Usuario usuario) {
    // The nested constructor throws IllegalArgumentException on a null user, so the failure
    // surfaces at this call site.
    return new AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario(usuario);
  }

  @NonNull
  public static NavDirections actionMainToInicioFragment() {
    // Same forwarding as the other main-graph methods below; nothing is added to the action.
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
      @NonNull Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @Nullable Ocorrencia ocorrencia) {
    // A null Ocorrencia is allowed and handed on without a check.
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  /**
   * A navigation action with one argument; as equals and hashCode show, its identity is the action
   * id plus the Usuario.
   */
  public static class AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario implements NavDirections {
    /**
     * Keyed by argument name; only "usuario" is stored, and it is non-null because both writers
     * reject null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario(@NonNull Usuario usuario) {
      if (usuario == null) {
        throw new IllegalArgumentException("Argument \"usuario\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("usuario", usuario);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario setUsuario(@NonNull Usuario usuario) {
      if (usuario == null) {
        throw new IllegalArgumentException("Argument \"usuario\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("usuario", usuario);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so edits to the returned Bundle do not reach this
      // action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("usuario")) {
        Usuario usuario = (Usuario) arguments.get("usuario");
        // The put used depends on whether Usuario's class implements Parcelable, checked at run
        // time; a Serializable-only Usuario falls to the next branch, and a class that is neither
        // throws.
        if (Parcelable.class.isAssignableFrom(Usuario.class) || usuario == null) {
          __result.putParcelable("usuario", (Parcelable) Parcelable.class.cast(usuario));
        } else if (Serializable.class.isAssignableFrom(Usuario.class)) {
          __result.putSerializable("usuario", (Serializable) Serializable.class.cast(usuario));
        } else {
          throw new UnsupportedOperationException(Usuario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Usuario getUsuario() {
      return (Usuario) arguments.get("usuario");
    }

    @Override
    public int getActionId() {
      // Fixed resource id for this action; equals and hashCode include it alongside the user.
      return R.id.acao_notificacao_para_editarNotificacaoParaOutroUsuario;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario that = (AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario) object;
      if (arguments.containsKey("usuario") != that.arguments.containsKey("usuario")) {
        return false;
      }
      if (getUsuario() != null ? !getUsuario().equals(that.getUsuario()) : that.getUsuario() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getUsuario() != null ? getUsuario().hashCode() : 0);
      // Folds in the action id after the user: for a null user the result is 31 * 31 + id, that is
      // 961 + id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id, so log output tells this action apart from others that carry a
      // user.
      return "AcaoNotificacaoParaEditarNotificacaoParaOutroUsuario(actionId=" + getActionId() + "){"
          + "usuario=" + getUsuario()
          + "}";
    }
  }
}
