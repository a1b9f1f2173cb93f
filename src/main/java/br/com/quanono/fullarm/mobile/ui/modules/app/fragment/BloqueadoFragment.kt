/*
 * Shows the blocked-system layout under a matching title, with a single button that leads to
 * system selection through the generated navigation action.
 */
package br.com.quanono.fullarm.mobile.ui.modules.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import br.com.quanono.fullarm.mobile.R

class BloqueadoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity may be null once the fragment is detached, so the title is set only when it is
        // present.
        activity?.title = getString(R.string.sistema_bloqueado)
        return inflater.inflate(R.layout.fragment_bloqueado, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.fragment_bloqueado_trocar_sistema_button).setOnClickListener {
            // findNavController requires a NavHostFragment host whose graph defines this action.
            findNavController().navigate(BloqueadoFragmentDirections.acaoBloqueadoParaTrocarDeSistema())
        }
    }
}
