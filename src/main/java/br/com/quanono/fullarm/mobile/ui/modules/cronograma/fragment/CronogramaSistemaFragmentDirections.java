/*
 * Builds the navigation actions that start from the schedule-system screen: one local action that
 * carries a Cronograma to the postpone destination, plus static pass-throughs to the main graph's
 * global actions. Each factory returns a NavDirections, which the Navigation library reads through
 * getActionId for the target and getArguments for the Bundle. The postpone action keeps its value
 * in a map under the key "cronograma" until getArguments copies it into a Bundle.
 * PostergarFragmentArgs.fromBundle reads that same key back on the receiving side, so the two key
 * strings must stay identical.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.Cronograma;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class CronogramaSistemaFragmentDirections {
  /**
   * Private so the class is used only through its static factory methods.
   */
  private CronogramaSistemaFragmentDirections() {
  }

  /**
   * Null is rejected inside the action's constructor, so passing null here throws
   * IllegalArgumentException instead of returning an action.
   */
  @NonNull
  public static AcaoCronogramaParaPostergar acaoCronogramaParaPostergar(
      @NonNull Cronograma cronograma) {
    return new AcaoCronogramaParaPostergar(cronograma);
  }

  /**
   * This and the following no-argument methods delegate unchanged to MainNavGraphDirections, so
   * every global destination stays reachable from this screen with the same action ids.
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
   * Argument-carrying global actions return the main graph's own action types rather than plain
   * NavDirections, passing the argument through as given.
   */
  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      @NonNull Historico evento) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(evento);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @NonNull Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  /**
   * Action to the postpone destination; its only argument is the required Cronograma, set at
   * construction and replaceable through setCronograma.
   */
  public static class AcaoCronogramaParaPostergar implements NavDirections {
    /**
     * Raw map keyed by argument name; it holds at most the one "cronograma" entry.
     */
    private final HashMap arguments = new HashMap();

    private AcaoCronogramaParaPostergar(@NonNull Cronograma cronograma) {
      // @NonNull is only an annotation and is not enforced at runtime, so the null check is
      // explicit.
      if (cronograma == null) {
        throw new IllegalArgumentException("Argument \"cronograma\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cronograma", cronograma);
    }

    @NonNull
    public AcaoCronogramaParaPostergar setCronograma(@NonNull Cronograma cronograma) {
      if (cronograma == null) {
        throw new IllegalArgumentException("Argument \"cronograma\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cronograma", cronograma);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("cronograma")) {
        Cronograma cronograma = (Cronograma) arguments.get("cronograma");
        // The encoding is chosen from the declared Cronograma class, not the runtime object:
        // Parcelable if that class implements it, otherwise Serializable; a null value also takes
        // the Parcelable branch and is stored as a null entry.
        if (Parcelable.class.isAssignableFrom(Cronograma.class) || cronograma == null) {
          __result.putParcelable("cronograma", (Parcelable) Parcelable.class.cast(cronograma));
        } else if (Serializable.class.isAssignableFrom(Cronograma.class)) {
          __result.putSerializable("cronograma", (Serializable) Serializable.class.cast(cronograma));
        } else {
          // Reached only when Cronograma implements neither interface, so any navigation that
          // reads the arguments would fail with this exception.
          throw new UnsupportedOperationException(Cronograma.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Cronograma getCronograma() {
      return (Cronograma) arguments.get("cronograma");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AcaoCronogramaParaPostergar that = (AcaoCronogramaParaPostergar) object;
      // Two actions match only if both have or both lack the key, their values are equal (or both
      // null), and their action ids agree.
      if (arguments.containsKey("cronograma") != that.arguments.containsKey("cronograma")) {
        return false;
      }
      if (getCronograma() != null ? !getCronograma().equals(that.getCronograma()) : that.getCronograma() != null) {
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
      // With a value whose hashCode is h, result goes 1 → 31 + h → 31·(31 + h) + actionId = 961 +
      // 31h + actionId; a null value contributes 0 for h.
      result = 31 * result + (getCronograma() != null ? getCronograma().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AcaoCronogramaParaPostergar(actionId=" + getActionId() + "){"
          + "cronograma=" + getCronograma()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id comes from the generated resource class, and equals, hashCode and toString all
      // include it.
      return R.id.acao_cronograma_para_postergar;
    }
  }
}
