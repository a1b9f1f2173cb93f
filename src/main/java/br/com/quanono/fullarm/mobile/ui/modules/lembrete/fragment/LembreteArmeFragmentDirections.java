/*
 * Lists where the reminder list screen can navigate. It has one action of its own, to the reminder
 * form, carrying a LembreteArme under the key "lembrete_arme", plus the graph-wide actions
 * forwarded to MainNavGraphDirections. The nested action class stores the reminder in a map and
 * turns it into a Bundle only when getArguments is called.
 * FormularioLembreteFragmentArgs.fromBundle reads that same key on the receiving side, so the key
 * string and the Parcelable or Serializable choice must match between the two classes. The
 * forwarding methods keep no state; the action object is mutable through its setter until it is
 * used.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class LembreteArmeFragmentDirections {
  private LembreteArmeFragmentDirections() {
  }

  @NonNull
  public static AcaoLebretesArmeParaFormulario acaoLebretesArmeParaFormulario(
      @Nullable LembreteArme lembreteArme) {
    return new AcaoLebretesArmeParaFormulario(lembreteArme);
  }

  /**
   * The fifteen argument-free global actions below only delegate. Each returns whatever
   * MainNavGraphDirections builds for that destination.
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
   * Forwards the typed event-detail action with its Historico unchanged.
   */
  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      @NonNull Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  /**
   * Forwards the typed occurrence-detail action with its Ocorrencia unchanged.
   */
  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @NonNull Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  /**
   * This NavDirections pairs the form action id with the reminder argument. Equality, hashing and
   * text form all cover both, so two instances match only when they point to the same action with
   * equal reminders.
   */
  public static class AcaoLebretesArmeParaFormulario implements NavDirections {
    /**
     * Argument name to value. The constructor always puts "lembrete_arme", so the key is present
     * in every instance.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the static factory above, which keeps the key always
     * set.
     */
    private AcaoLebretesArmeParaFormulario(@NonNull LembreteArme lembreteArme) {
      this.arguments.put("lembrete_arme", lembreteArme);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call from the current map. Changes made with the setter
      // after creation therefore still reach the destination.
      Bundle __result = new Bundle();
      if (arguments.containsKey("lembrete_arme")) {
        LembreteArme lembreteArme = (LembreteArme) arguments.get("lembrete_arme");
        // A null reminder is written with putParcelable whatever its type. Otherwise the interface
        // LembreteArme implements picks putParcelable or putSerializable, and a class with neither
        // raises UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LembreteArme.class) || lembreteArme == null) {
          __result.putParcelable("lembrete_arme", (Parcelable) Parcelable.class.cast(lembreteArme));
        } else if (Serializable.class.isAssignableFrom(LembreteArme.class)) {
          __result.putSerializable("lembrete_arme", (Serializable) Serializable.class.cast(lembreteArme));
        } else {
          throw new UnsupportedOperationException(LembreteArme.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @NonNull
    public AcaoLebretesArmeParaFormulario setLembreteArme(@NonNull LembreteArme lembreteArme) {
      // Replaces the stored reminder on this same object and returns it, so calls can be chained
      // before navigating.
      this.arguments.put("lembrete_arme", lembreteArme);
      return this;
    }

    @NonNull
    public LembreteArme getLembreteArme() {
      return (LembreteArme) arguments.get("lembrete_arme");
    }

    @Override
    @IdRes
    public int getActionId() {
      // A fixed resource id for the list-to-form action. NavController resolves the target
      // destination from it.
      return R.id.acao_lebretes_arme_para_formulario;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AcaoLebretesArmeParaFormulario that = (AcaoLebretesArmeParaFormulario) object;
      if (arguments.containsKey("lembrete_arme") != that.arguments.containsKey("lembrete_arme")) {
        return false;
      }
      // The reminders must be equal, with null matching only null, before the action id is
      // checked.
      if (getLembreteArme() != null ? !getLembreteArme().equals(that.getLembreteArme()) : that.getLembreteArme() != null) {
        return false;
      }
      // Always the same constant for this class. The comparison keeps equals consistent with
      // hashCode, which also mixes the id in.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For example, a null reminder gives 31 * 1 + 0 = 31, then 31 * 31 + id = 961 + id.
      int result = 1;
      result = 31 * result + (getLembreteArme() != null ? getLembreteArme().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the numeric action id and the reminder's own toString, which is useful when
      // logging navigation calls.
      return "AcaoLebretesArmeParaFormulario(actionId=" + getActionId() + "){"
          + "lembreteArme=" + getLembreteArme()
          + "}";
    }
  }
}
