/*
 * Builds the navigation actions that the shortcuts screen can trigger. Every method except
 * acaoAtalhosParaFormularioAtalho forwards to the same-named method of MainNavGraphDirections and
 * returns its result unchanged. acaoAtalhosParaFormularioAtalho builds the nested
 * AcaoAtalhosParaFormularioAtalho, which keeps one Atalho in a map under the key "atalho". That
 * action writes the Atalho into a Bundle in getArguments and names its target through getActionId.
 * FormularioAtalhoFragmentArgs.fromBundle requires that same key, so the key string must stay
 * identical in both classes.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.Atalho;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

public class AtalhosFragmentDirections {
  /**
   * The constructor is private, so the class can be used only through its static methods.
   */
  private AtalhosFragmentDirections() {
  }

  /**
   * This and the parameterless methods after it hold no state and add no logic. A new instance
   * comes from MainNavGraphDirections on each call.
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
   * Passes the Historico on unchanged and keeps MainNavGraphDirections' own action type as the
   * return type, not plain NavDirections.
   */
  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      @NonNull Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      @NonNull Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  /**
   * The parameter is nullable and goes straight to the constructor. A null Atalho is stored under
   * the key, and getArguments later writes it as a null Parcelable.
   */
  @NonNull
  public static AcaoAtalhosParaFormularioAtalho acaoAtalhosParaFormularioAtalho(
      @Nullable Atalho atalho) {
    return new AcaoAtalhosParaFormularioAtalho(atalho);
  }

  /**
   * Holds its one argument in a map. equals, hashCode and toString read it only through getAtalho
   * and getActionId.
   */
  public static class AcaoAtalhosParaFormularioAtalho implements NavDirections {
    /**
     * The only constructor puts the key, so every instance has "atalho" in this map, even when its
     * value is null.
     */
    private final HashMap arguments = new HashMap();

    private AcaoAtalhosParaFormularioAtalho(@NonNull Atalho atalho) {
      this.arguments.put("atalho", atalho);
    }

    @NonNull
    public AcaoAtalhosParaFormularioAtalho setAtalho(@NonNull Atalho atalho) {
      this.arguments.put("atalho", atalho);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing the returned Bundle does not change this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("atalho")) {
        Atalho atalho = (Atalho) arguments.get("atalho");
        // The Parcelable check runs first and also catches null, so a null value always goes
        // through putParcelable. Serializable is used only when Atalho is not Parcelable. If
        // Atalho is neither, the exception is thrown here, when the Bundle is built, not when the
        // action is created.
        if (Parcelable.class.isAssignableFrom(Atalho.class) || atalho == null) {
          __result.putParcelable("atalho", (Parcelable) Parcelable.class.cast(atalho));
        } else if (Serializable.class.isAssignableFrom(Atalho.class)) {
          __result.putSerializable("atalho", (Serializable) Serializable.class.cast(atalho));
        } else {
          throw new UnsupportedOperationException(Atalho.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @NonNull
    public Atalho getAtalho() {
      // The map is raw, so the value is cast on each read. The result is null if a null Atalho was
      // passed in.
      return (Atalho) arguments.get("atalho");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AcaoAtalhosParaFormularioAtalho that = (AcaoAtalhosParaFormularioAtalho) object;
      // Compares whether the key is present, then compares the values with null-safe equality, so
      // two actions that both hold null are equal.
      if (arguments.containsKey("atalho") != that.arguments.containsKey("atalho")) {
        return false;
      }
      if (getAtalho() != null ? !getAtalho().equals(that.getAtalho()) : that.getAtalho() != null) {
        return false;
      }
      // getActionId returns a constant for this class, so in practice only the Atalho can make two
      // instances differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // This follows the 31-multiplier pattern. With a null Atalho the result is 31 * (31 * 1 + 0)
      // + actionId, which is 961 + actionId.
      __result = 31 * __result + (getAtalho() != null ? getAtalho().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "AcaoAtalhosParaFormularioAtalho(actionId=" + getActionId() + "){"
          + "atalho=" + getAtalho()
          + "}";
    }

    @Override
    public int getActionId() {
      // This resource id is what the NavController looks up in the navigation graph when it runs
      // this action.
      return R.id.acao_atalhos_para_formularioAtalho;
    }
  }
}
