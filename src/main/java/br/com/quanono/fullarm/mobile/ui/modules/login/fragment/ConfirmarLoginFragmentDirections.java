/*
 * Gives the one navigation action out of the confirmation screen, toward the main activity,
 * carrying only an action id and no arguments.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.com.quanono.fullarm.mobile.R;

public class ConfirmarLoginFragmentDirections {
    private ConfirmarLoginFragmentDirections() {
    }

    @NonNull
    public static NavDirections acaoConfirmarLoginParaMainActivity() {
        return new ActionOnlyNavDirections(R.id.acao_confirmarLogin_para_mainActivity);
    }
}
