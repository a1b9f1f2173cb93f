/*
 * Builds the navigation actions that leave the cameras screen. It has one action of its own, which
 * carries a chosen Camera to the recordings screen, plus the main graph's shared actions, which
 * are forwarded unchanged to MainNavGraphDirections. The own action stores its single argument
 * under the key "camera" in a private map. It rejects null both at creation and in setCamera, and
 * it turns the map into a Bundle only when getArguments is called. Equality, hashing and toString
 * combine that argument with the fixed action id.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.MainNavGraphDirections;
import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.modelo.camera.Camera;
import br.com.quanono.fullarm.mobile.modelo.historico.Historico;
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class CamerasFragmentDirections {
  /**
   * The private constructor means the class is used only through its static methods.
   */
  private CamerasFragmentDirections() {
  }

  /**
   * This is the only action the screen declares. It needs a non-null Camera, and it returns the
   * typed action so the camera can still be replaced through setCamera before navigating.
   */
  @NonNull
  public static AcaoCamerasParaGravacoes acaoCamerasParaGravacoes(@NonNull Camera camera) {
    return new AcaoCamerasParaGravacoes(camera);
  }

  /**
   * The remaining methods are graph-wide actions that are simply forwarded and add no arguments.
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

  @NonNull
  public static MainNavGraphDirections.ActionGlobalParaDetalheEvento actionGlobalParaDetalheEvento(
      Historico historico) {
    return MainNavGraphDirections.actionGlobalParaDetalheEvento(historico);
  }

  @NonNull
  public static MainNavGraphDirections.AcaoGlobalParaDetalhesOcorrencia acaoGlobalParaDetalhesOcorrencia(
      Ocorrencia ocorrencia) {
    return MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrencia);
  }

  /**
   * A NavDirections that pairs the recordings action id with the camera to show. The constructor
   * fills the map, so the "camera" key is present in every instance.
   */
  public static class AcaoCamerasParaGravacoes implements NavDirections {
    /**
     * A raw map keyed by argument name whose values are read back with casts, which is why the
     * unchecked warnings are suppressed.
     */
    private final HashMap arguments = new HashMap();

    private AcaoCamerasParaGravacoes(@NonNull Camera camera) {
      // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
      // camera into an immediate IllegalArgumentException rather than a failure later, when the
      // Bundle is built or read.
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
    }

    /**
     * Replaces the stored camera under the same null rule and returns this so calls can be
     * chained.
     */
    @NonNull
    public AcaoCamerasParaGravacoes setCamera(@NonNull Camera camera) {
      if (camera == null) {
        throw new IllegalArgumentException("Argument \"camera\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("camera", camera);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("camera")) {
        Camera camera = (Camera) arguments.get("camera");
        // The storage method is chosen by the declared Camera class, not by the instance. If
        // Camera implements Parcelable, it goes through putParcelable; otherwise a Serializable
        // Camera uses putSerializable. A class that implements neither makes this method throw
        // when navigation asks for the arguments.
        if (Parcelable.class.isAssignableFrom(Camera.class) || camera == null) {
          __outBundle.putParcelable("camera", (Parcelable) Parcelable.class.cast(camera));
        } else if (Serializable.class.isAssignableFrom(Camera.class)) {
          __outBundle.putSerializable("camera", (Serializable) Serializable.class.cast(camera));
        } else {
          throw new UnsupportedOperationException(Camera.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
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
      AcaoCamerasParaGravacoes that = (AcaoCamerasParaGravacoes) object;
      // Key presence is compared first, then the cameras with a null-safe equals, then the action
      // ids; two actions match only when all three agree.
      if (arguments.containsKey("camera") != that.arguments.containsKey("camera")) {
        return false;
      }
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
      int result = 1;
      // Starts from 1 and combines with the multiplier 31. For example, a camera hash of 5 and an
      // action id of 10 give (31*1+5)*31+10 = 1126.
      result = 31 * result + (getCamera() != null ? getCamera().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AcaoCamerasParaGravacoes(actionId=" + getActionId() + "){"
          + "camera=" + getCamera()
          + "}";
    }

    /**
     * This is the id of the graph action that leads to the recordings screen, and the navigation
     * controller uses it to find the destination.
     */
    @Override
    public int getActionId() {
      return R.id.acao_cameras_para_gravacoes;
    }
  }
}
