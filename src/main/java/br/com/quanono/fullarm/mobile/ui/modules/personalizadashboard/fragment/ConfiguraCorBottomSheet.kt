/*
 * Shows a bottom sheet with a list of colours and passes the colour the user taps, as a String, to
 * the `cor` callback given at construction. `onViewCreated` sets up the grid and adapter, then
 * relabels the reused layout's bottom menu. Picking a colour does not close the sheet; only the
 * second menu item dismisses it.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.adapter.ListaCorAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConfiguraCorBottomSheet(val cor: (String) -> Unit = {}) : BottomSheetDialogFragment() {

    // Built lazily on first use inside `configuraListaDeCor`, which runs after the fragment is
    // attached, so `context` is set by then.
    private val corAdapter: ListaCorAdapter by lazy {
        ListaCorAdapter(context)
    }
    private val layout = R.layout.fragment_seleciona_icone

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewBottom = view.findViewById<BottomNavigationView>(R.id.fragment_seleciona_icone_bottomNavigationView)
        // Must run after `onCreateView`, because `configuraListaDeCor` uses `requireView()` and
        // that throws until the view exists.
        configuraListaDeCor()
        configuraMenuIcone(viewBottom)
        viewBottom.setOnNavigationItemSelectedListener {
            when(it.itemId) {
                R.id.selecionar_2 -> dismiss()
            }
            // Returning true for every item lets the navigation view show the tapped item as
            // selected, including `selecionar_1`, which has no action.
            true
        }
    }

    private fun configuraListaDeCor() {
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView)
            .layoutManager = StaggeredGridLayoutManager(
            4,
            StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // With GAP_HANDLING_NONE the layout manager does not move items between columns to
            // fill gaps, so the four-column order stays as the adapter gives it.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        corAdapter.clickListener = {
            cor.invoke(it)
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView).adapter =
            corAdapter
    }

    private fun configuraMenuIcone(viewBottom: BottomNavigationView) {
        val iconeTintMenu = viewBottom.menu.findItem(R.id.selecionar_1)
        val iconeVoltarMenu = viewBottom.menu.findItem(R.id.selecionar_2)
        // The layout is shared with the icon picker, so both menu items have their titles and
        // icons replaced here.
        iconeTintMenu.title = getString(R.string.cor)
        iconeTintMenu.setIcon(R.drawable.ic_tinteiro)
        iconeVoltarMenu.title = getString(R.string.voltar)
        iconeVoltarMenu.setIcon(R.drawable.ic_voltar)
    }

}
