/*
 * Builds the navigation actions a user can take from the scenario list screen. The one action
 * specific to this screen, to the scenario form, keeps its Cenario in a small map under the key
 * "cenario" and turns it into a Bundle only when navigation calls getArguments. Every other static
 * method hands back the matching global action from MainNavGraphDirections, so these shared
 * destinations behave the same from any screen. Two form actions are equal when their scenario and
 * action id match.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.Cenario;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class CenariosFragmentDirections {
  /**
   * The private constructor blocks instances, so callers use only the static factory methods.
   */
  private CenariosFragmentDirections() {
  }

  @NonNull
  public static CenariosFragmentDirections.AcaoCenariosParaFormularioDeCenario acaoCenariosParaFormularioDeCenario(
      @Nullable Cenario cenario) {
    // The key "cenario" written by this action is the same key
    // FormularioCenarioFragmentArgs.fromBundle reads, so the two must be renamed together.
    return new CenariosFragmentDirections.AcaoCenariosParaFormularioDeCenario(cenario);
  }

  @NonNull
  public static NavDirections actionMainToInicioFragment() {
    // This and the following no-argument methods only delegate, so the action id they carry is
    // defined by MainNavGraphDirections, not by this screen.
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
    // Returns the typed action class instead of plain NavDirections, so callers keep access to its
    // Historico argument.
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @NonNull Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  public static class AcaoCenariosParaFormularioDeCenario implements NavDirections {
    /**
     * A raw map from argument name to value; containsKey tells a set argument from an absent one,
     * and the constructor always sets "cenario".
     */
    private final HashMap arguments = new HashMap();

    private AcaoCenariosParaFormularioDeCenario(@NonNull Cenario cenario) {
      this.arguments.put("cenario", cenario);
    }

    @NonNull
    public CenariosFragmentDirections.AcaoCenariosParaFormularioDeCenario setCenario(
        @NonNull Cenario cenario) {
      // Overwrites the single entry and returns this so calls can be chained.
      this.arguments.put("cenario", cenario);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("cenario")) {
        Cenario cenario = (Cenario) arguments.get("cenario");
        // The branch depends on the Cenario class, not the instance: Parcelable is tried first and
        // also takes a null value, so a null scenario is still written under the key as a null
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(Cenario.class) || cenario == null) {
          __result.putParcelable("cenario", (Parcelable) Parcelable.class.cast(cenario));
        } else if (Serializable.class.isAssignableFrom(Cenario.class)) {
          // Reached only when Cenario is not Parcelable but is Serializable and the value is
          // non-null.
          __result.putSerializable("cenario", (Serializable) Serializable.class.cast(cenario));
        } else {
          // Neither interface fits, so no Bundle can be built and navigation fails here at
          // runtime.
          throw new UnsupportedOperationException(Cenario.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Cenario getCenario() {
      // May return null when the action was created with a null scenario.
      return (Cenario) arguments.get("cenario");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      CenariosFragmentDirections.AcaoCenariosParaFormularioDeCenario that = (CenariosFragmentDirections.AcaoCenariosParaFormularioDeCenario) object;
      // A map that has the key and one that lacks it are never equal, even if both would read as
      // null.
      if (arguments.containsKey("cenario") != that.arguments.containsKey("cenario")) {
        return false;
      }
      if (getCenario() != null ? !getCenario().equals(that.getCenario()) : that.getCenario() != null) {
        return false;
      }
      // The action id is a constant, so for two instances of this class this check passes once the
      // scenarios match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With a null scenario the hash is 31 * (31 * 1 + 0) + actionId, that is 961 plus the
      // resource id.
      result = 31 * result + (getCenario() != null ? getCenario().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AcaoCenariosParaFormularioDeCenario(actionId=" + getActionId() + "){"
          + "cenario=" + getCenario()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // The resource id ties this action to its entry in the navigation graph.
      return R.id.acao_cenarios_para_formularioDeCenario;
    }
  }
}
