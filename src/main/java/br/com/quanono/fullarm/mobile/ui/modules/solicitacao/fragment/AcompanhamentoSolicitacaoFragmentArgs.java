/*
 * Holds the single int argument tipo_solicitacao for the request-tracking screen. The value is
 * read from a Bundle by fromBundle or assembled through Builder, and toBundle writes it back out.
 * Both paths fill one HashMap keyed by the Bundle key, and every getter unboxes from that map.
 * fromBundle throws when the key is absent, and both Builder constructors supply the value, so
 * every instance carries it.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AcompanhamentoSolicitacaoFragmentArgs implements NavArgs {
  /**
   * Maps the Bundle key to the boxed value; getters cast the Integer back to int, so the key must
   * be present before they are called.
   */
  private final HashMap arguments = new HashMap();

  private AcompanhamentoSolicitacaoFragmentArgs() {
  }

  private AcompanhamentoSolicitacaoFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AcompanhamentoSolicitacaoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AcompanhamentoSolicitacaoFragmentArgs __result = new AcompanhamentoSolicitacaoFragmentArgs();
    // Sets the loader the Bundle uses to unparcel custom types; the only value read here is an
    // int.
    bundle.setClassLoader(AcompanhamentoSolicitacaoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tipo_solicitacao")) {
      int tipoSolicitacao;
      tipoSolicitacao = bundle.getInt("tipo_solicitacao");
      __result.arguments.put("tipo_solicitacao", tipoSolicitacao);
    } else {
      // With no default value, a Bundle lacking the key fails here instead of silently giving 0
      // from getInt.
      throw new IllegalArgumentException("Required argument \"tipo_solicitacao\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getTipoSolicitacao() {
    return (int) arguments.get("tipo_solicitacao");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance holds the key, so the Bundle always receives it; for example, tipo 3 becomes
    // putInt("tipo_solicitacao", 3).
    if (arguments.containsKey("tipo_solicitacao")) {
      int tipoSolicitacao = (int) arguments.get("tipo_solicitacao");
      __result.putInt("tipo_solicitacao", tipoSolicitacao);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AcompanhamentoSolicitacaoFragmentArgs that = (AcompanhamentoSolicitacaoFragmentArgs) object;
    // Key presence is compared first, then the int value below.
    if (arguments.containsKey("tipo_solicitacao") != that.arguments.containsKey("tipo_solicitacao")) {
      return false;
    }
    if (getTipoSolicitacao() != that.getTipoSolicitacao()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and multiplies by 31, so tipo 2 hashes to 31 + 2 = 33; equal values give equal
    // hashes.
    result = 31 * result + getTipoSolicitacao();
    return result;
  }

  @Override
  public String toString() {
    return "AcompanhamentoSolicitacaoFragmentArgs{"
        + "tipoSolicitacao=" + getTipoSolicitacao()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * The value is required up front, so build() on this path always yields args holding
     * tipo_solicitacao.
     */
    public Builder(int tipoSolicitacao) {
      this.arguments.put("tipo_solicitacao", tipoSolicitacao);
    }

    public Builder(@NonNull AcompanhamentoSolicitacaoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public AcompanhamentoSolicitacaoFragmentArgs build() {
      // The private constructor copies the map with putAll, so later setTipoSolicitacao calls on
      // this Builder leave args that are already built unchanged.
      AcompanhamentoSolicitacaoFragmentArgs result = new AcompanhamentoSolicitacaoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTipoSolicitacao(int tipoSolicitacao) {
      this.arguments.put("tipo_solicitacao", tipoSolicitacao);
      return this;
    }

    public int getTipoSolicitacao() {
      return (int) arguments.get("tipo_solicitacao");
    }
  }
}
