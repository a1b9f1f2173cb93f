/*
 * Builds navigation directions for the main navigation graph. There are fifteen actions with no
 * arguments that lead to top-level screens, and two global actions that each carry one required
 * model object to a detail screen. Callers get a NavDirections from a static factory and pass it
 * to NavController.navigate, which reads getActionId and getArguments. Each argument-carrying
 * class keeps its value in a private map and checks on every write that the value is non-null. It
 * turns the value into a Bundle entry only when getArguments is called.
 */
package br.com.quanono.fullarm.mobile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class MainNavGraphDirections {
  /**
   * The private constructor leaves the static factories as the only way to use this class.
   */
  private MainNavGraphDirections() {
  }

  public static NavDirections actionMainToInicioFragment() {
    // ActionOnlyNavDirections holds just the action id and an empty argument Bundle, so the
    // destination gets no arguments.
    return new ActionOnlyNavDirections(R.id.action_main_to_inicioFragment);
  }

  public static NavDirections actionMainToDashboardFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_dashboardFragment);
  }

  public static NavDirections actionMainToSitemaSegurancaFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_sitemaSegurancaFragment);
  }

  public static NavDirections actionMainToAutomacaoFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_automacaoFragment);
  }

  public static NavDirections actionMainToAtalhosFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_atalhosFragment);
  }

  public static NavDirections actionMainToCenariosFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_cenariosFragment);
  }

  public static NavDirections actionMainToImagensFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_imagensFragment);
  }

  public static NavDirections actionMainToCamerasFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_camerasFragment);
  }

  public static NavDirections actionMainToPreAlarmeFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_preAlarmeFragment);
  }

  public static NavDirections actionMainToLembreteArmeFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_lembreteArmeFragment);
  }

  public static NavDirections actionMainToCronogramaSistemaFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_cronogramaSistemaFragment);
  }

  public static NavDirections actionMainToEnergiaFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_energiaFragment);
  }

  public static NavDirections actionMainToRastreadosFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_rastreadosFragment);
  }

  public static NavDirections actionMainToOrdemServicoFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_ordemServicoFragment);
  }

  public static NavDirections actionMainToOcorrenciasFragment() {
    return new ActionOnlyNavDirections(R.id.action_main_to_ocorrenciasFragment);
  }

  /**
   * Returns a mutable object, so setHitoricoEvento can replace the argument before navigating.
   */
  public static ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      @NonNull Historico hitoricoEvento) {
    return new ActionGlobalParaDetalheEvento(hitoricoEvento);
  }

  public static AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @NonNull Ocorrencia ocorrencia) {
    return new AcaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  public static class ActionGlobalParaDetalheEvento implements NavDirections {
    /**
     * Raw map from argument name to value. It holds at most one entry, "hitoricoEvento", which the
     * constructor puts and the setter replaces. The same string is used as the Bundle key.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalParaDetalheEvento(@NonNull Historico hitoricoEvento) {
      // This check enforces @NonNull at run time, since the annotation alone is not checked when
      // the program runs. A null fails here and not later in getArguments.
      if (hitoricoEvento == null) {
        throw new IllegalArgumentException("Argument \"hitoricoEvento\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("hitoricoEvento", hitoricoEvento);
    }

    /**
     * Overwrites the stored value and returns this, so calls can be chained.
     */
    public ActionGlobalParaDetalheEvento setHitoricoEvento(@NonNull Historico hitoricoEvento) {
      if (hitoricoEvento == null) {
        throw new IllegalArgumentException("Argument \"hitoricoEvento\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("hitoricoEvento", hitoricoEvento);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so a change made through the setter after an earlier
      // call shows up in the next one.
      Bundle __result = new Bundle();
      if (arguments.containsKey("hitoricoEvento")) {
        Historico hitoricoEvento = (Historico) arguments.get("hitoricoEvento");
        // The branch depends on the declared class Historico, not on the instance. If Historico
        // implements Parcelable the value is stored as a parcelable, otherwise as Serializable. If
        // it is neither, the exception is thrown when the arguments are requested, not when the
        // object is built. The constructor and setter reject null, so a null value cannot reach
        // this point through them.
        if (Parcelable.class.isAssignableFrom(Historico.class) || hitoricoEvento == null) {
          __result.putParcelable("hitoricoEvento", Parcelable.class.cast(hitoricoEvento));
        } else if (Serializable.class.isAssignableFrom(Historico.class)) {
          __result.putSerializable("hitoricoEvento", Serializable.class.cast(hitoricoEvento));
        } else {
          throw new UnsupportedOperationException(Historico.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public Historico getHitoricoEvento() {
      return (Historico) arguments.get("hitoricoEvento");
    }

    @Override
    public int getActionId() {
      return R.id.action_global_para_detalheEvento;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalParaDetalheEvento that = (ActionGlobalParaDetalheEvento) object;
      // Two objects are equal only if both have or both lack the key, their values are equal by
      // Historico.equals, and their action ids match. These are the same inputs hashCode combines,
      // so equals and hashCode stay consistent.
      if (arguments.containsKey("hitoricoEvento") != that.arguments.containsKey("hitoricoEvento")) {
        return false;
      }
      if (getHitoricoEvento() != null ? !getHitoricoEvento().equals(that.getHitoricoEvento()) : that.getHitoricoEvento() != null) {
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
      // Combines the value hash and the action id with multiplier 31, and a null value counts as
      // 0. For example, a value hash of 5 and an action id of 100 give 31*1+5 = 36, then 31*36+100
      // = 1216.
      result = 31 * result + (getHitoricoEvento() != null ? getHitoricoEvento().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the value's own toString, which is useful in logs.
      return "ActionGlobalParaDetalheEvento(actionId=" + getActionId() + "){"
          + "hitoricoEvento=" + getHitoricoEvento()
          + "}";
    }
  }

  /**
   * Same design as ActionGlobalParaDetalheEvento, but it carries an Ocorrencia under the key
   * "ocorrencia" and uses its own action id.
   */
  public static class AcaoGlobalParaDetalhesOcorrencia implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from acaoGlobalParaDetalhesOcorrencia, and a null argument
     * is rejected at creation.
     */
    private AcaoGlobalParaDetalhesOcorrencia(@NonNull Ocorrencia ocorrencia) {
      if (ocorrencia == null) {
        throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ocorrencia", ocorrencia);
    }

    /**
     * Replaces the single stored entry and returns this for chaining.
     */
    public AcaoGlobalParaDetalhesOcorrencia setOcorrencia(@NonNull Ocorrencia ocorrencia) {
      if (ocorrencia == null) {
        throw new IllegalArgumentException("Argument \"ocorrencia\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ocorrencia", ocorrencia);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ocorrencia")) {
        Ocorrencia ocorrencia = (Ocorrencia) arguments.get("ocorrencia");
        // The Parcelable and Serializable test is made on the Ocorrencia class, so an unsupported
        // type fails only when getArguments runs.
        if (Parcelable.class.isAssignableFrom(Ocorrencia.class) || ocorrencia == null) {
          __result.putParcelable("ocorrencia", Parcelable.class.cast(ocorrencia));
        } else if (Serializable.class.isAssignableFrom(Ocorrencia.class)) {
          __result.putSerializable("ocorrencia", Serializable.class.cast(ocorrencia));
        } else {
          throw new UnsupportedOperationException(Ocorrencia.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public Ocorrencia getOcorrencia() {
      return (Ocorrencia) arguments.get("ocorrencia");
    }

    @Override
    public int getActionId() {
      return R.id.acao_global_para_detalhesOcorrencia;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AcaoGlobalParaDetalhesOcorrencia that = (AcaoGlobalParaDetalhesOcorrencia) object;
      // Compares key presence first, then the values by Ocorrencia.equals, then the action id. The
      // result is consistent with hashCode below.
      if (arguments.containsKey("ocorrencia") != that.arguments.containsKey("ocorrencia")) {
        return false;
      }
      if (getOcorrencia() != null ? !getOcorrencia().equals(that.getOcorrencia()) : that.getOcorrencia() != null) {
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
      // Same 31-based mix as the other class: for example, value hash 7 and action id 200 give
      // 31+7 = 38, then 31*38+200 = 1378.
      result = 31 * result + (getOcorrencia() != null ? getOcorrencia().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AcaoGlobalParaDetalhesOcorrencia(actionId=" + getActionId() + "){"
          + "ocorrencia=" + getOcorrencia()
          + "}";
    }
  }
}
