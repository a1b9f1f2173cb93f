package br.com.quanono.fullarm.mobile.ui.modules.app.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.camera.Camera;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the navigation actions reachable from InicioFragment. Two actions are its own, to
 * recordings and to requests; the rest forward to MainNavGraphDirections.
 */
public class InicioFragmentDirections {
  private InicioFragmentDirections() {
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment} with actionId {@code acao_inicio_para_gravacoes}
   */
  public static AcaoInicioParaGravacoes acaoInicioParaGravacoes(Camera camera) {
    // A null camera throws IllegalArgumentException here, at the call site, rather than later when
    // the destination reads its arguments.
    return new AcaoInicioParaGravacoes(camera);
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment} with actionId {@code acao_inicio_para_solicitacoes}
   */
  public static NavDirections acaoInicioParaSolicitacoes() {
    // This action carries no arguments, so its Bundle is always empty.
    return new ActionOnlyNavDirections(R.id.acao_inicio_para_solicitacoes);
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToInicioFragment() {
    return MainNavGraphDirections.actionMainToInicioFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToDashboardFragment() {
    return MainNavGraphDirections.actionMainToDashboardFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToSitemaSegurancaFragment() {
    return MainNavGraphDirections.actionMainToSitemaSegurancaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToAutomacaoFragment() {
    return MainNavGraphDirections.actionMainToAutomacaoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToAtalhosFragment() {
    return MainNavGraphDirections.actionMainToAtalhosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToCenariosFragment() {
    return MainNavGraphDirections.actionMainToCenariosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToImagensFragment() {
    return MainNavGraphDirections.actionMainToImagensFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToCamerasFragment() {
    return MainNavGraphDirections.actionMainToCamerasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToPreAlarmeFragment() {
    return MainNavGraphDirections.actionMainToPreAlarmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToLembreteArmeFragment() {
    return MainNavGraphDirections.actionMainToLembreteArmeFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToCronogramaSistemaFragment() {
    return MainNavGraphDirections.actionMainToCronogramaSistemaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToEnergiaFragment() {
    return MainNavGraphDirections.actionMainToEnergiaFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToRastreadosFragment() {
    return MainNavGraphDirections.actionMainToRastreadosFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToOrdemServicoFragment() {
    return MainNavGraphDirections.actionMainToOrdemServicoFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static NavDirections actionMainToOcorrenciasFragment() {
    return MainNavGraphDirections.actionMainToOcorrenciasFragment();
  }

  /**
   * @return A {@link NavDirections} to navigate from {@link InicioFragment}
   */
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  public static class AcaoInicioParaGravacoes implements NavDirections {
    /**
     * Arguments are kept by name. The key "camera" must match the name the destination reads back
     * from the Bundle.
     */
    private final HashMap arguments = new HashMap();

    private AcaoInicioParaGravacoes(Camera camera) {
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
    }

    /**
     * Keeps the constructor's non-null rule, so "camera" is always present and non-null. It
     * returns this so calls can be chained.
     */
    public AcaoInicioParaGravacoes setCamera(Camera camera) {
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores "camera", so this check only matters if the map is ever left
      // without that key.
      if (arguments.containsKey("camera")) {
        Camera camera = (Camera) arguments.get("camera");
        // The choice is made on the Camera class, not on the instance. Parcelable takes precedence
        // over Serializable, and a null camera would be stored as a null Parcelable.
        if (Parcelable.class.isAssignableFrom(Camera.class) || camera == null) {
          __result.putParcelable("camera", (Parcelable) Parcelable.class.cast(camera));
        } else if (Serializable.class.isAssignableFrom(Camera.class)) {
          __result.putSerializable("camera", (Serializable) Serializable.class.cast(camera));
        } else {
          // Reached only when Camera implements neither interface. The failure then surfaces at
          // navigation time, not when the action is built.
          throw new UnsupportedOperationException(Camera.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This id must exist as an action on InicioFragment's destination in the graph, or
      // navigation with it fails.
      return R.id.acao_inicio_para_gravacoes;
    }

    @SuppressWarnings("unchecked")
    public Camera getCamera() {
      return (Camera) arguments.get("camera");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      AcaoInicioParaGravacoes that = (AcaoInicioParaGravacoes) object;
      // Two actions differ if only one of them holds a camera.
      if (arguments.containsKey("camera") != that.arguments.containsKey("camera")) {
        return false;
      }
      // Compares with Camera.equals, so two actions are equal when they hold equal cameras, not
      // only the same instance.
      if (getCamera() != null ? !getCamera().equals(that.getCamera()) : that.getCamera() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Matches equals by hashing the camera and the action id. For example, a camera hash of 10
      // and an actionId of 5 give 31*(31*1+10)+5 = 1276.
      int result = 1;
      result = 31 * result + (getCamera() != null ? getCamera().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces, for example, "AcaoInicioParaGravacoes(actionId=5){camera=...}", with the camera
      // shown through its own toString.
      return "AcaoInicioParaGravacoes(actionId=" + getActionId() + "){"
          + "camera=" + getCamera()
          + "}";
    }
  }
}
