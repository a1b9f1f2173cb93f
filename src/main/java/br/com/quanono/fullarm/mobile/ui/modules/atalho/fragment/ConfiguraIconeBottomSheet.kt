/*
 * Shows a bottom sheet where the user picks either an icon or a color, and reports each tap
 * through the constructor callback. The callback gets the icon in the first argument or the color
 * in the second, with the other left null. One RecyclerView is shared by both lists. Each tab
 * switch on the bottom navigation gives it a new layout manager, click listener and adapter. The
 * two adapters are lazy, so each is built once and reused on every switch. The icon list is shown
 * first when the view is created.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaCorAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaIconeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The default callback ignores both values. Each tap calls it once, with exactly one non-null
 * argument.
 */
class ConfiguraIconeBottomSheet(val icone: (String?, String?) -> Unit = { _, _ -> }) : BottomSheetDialogFragment() {

    private val iconeAdapter by lazy { ListaIconeAdapter(requireContext()) }
    private val corAdapter by lazy { ListaCorAdapter(requireContext()) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_seleciona_icone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configuraListaDeIcones()
        // Any item id other than the two known ones falls back to the icon grid.
        view.findViewById<BottomNavigationView>(R.id.fragment_seleciona_icone_bottomNavigationView).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.selecionar_1 -> configuraListaDeIcones()
                R.id.selecionar_2 -> configuraListaDeCor()
                else -> configuraListaDeIcones()
            }
            // Returning true makes the tapped tab show as selected.
            true
        }
    }

    private fun configuraListaDeCor() {
        // The colors use a 4-column grid, while the icons use 6. The layout manager is replaced on
        // every switch so the column count follows the list shown. GAP_HANDLING_NONE stops items
        // being moved between spans to fill gaps.
        val layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView).layoutManager = layoutManager
        // A color tap sends (null, color), so the caller can tell it apart from an icon pick.
        corAdapter.clickListener = {
            icone(null, it)
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView).adapter = corAdapter
    }

    private fun configuraListaDeIcones() {
        val layoutManager = StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView).layoutManager = layoutManager
        // An icon tap sends (icon, null).
        iconeAdapter.clickListener = {
            icone(it, null)
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView).adapter = iconeAdapter
    }

}
