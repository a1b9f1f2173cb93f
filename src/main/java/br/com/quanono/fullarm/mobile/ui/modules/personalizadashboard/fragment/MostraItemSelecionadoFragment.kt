/*
 * Shows a preview of the dashboard with the chosen colour or image as background and a two-column
 * grid of four sample items. A colour comes from the "Cor" argument and an image from the "Imagem"
 * argument. The Cancel and Gostei buttons each write a new state into the activity-scoped
 * `PersonalizaViewModel` before returning, so the previous fragment can read the result.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.adapter.MostraItemSelecionadoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.viewmodel.PersonalizaViewModel
import org.koin.android.viewmodel.ext.android.sharedViewModel

class MostraItemSelecionadoFragment : Fragment() {

    /**
     * Koin's `sharedViewModel` scopes the view model to the host activity, so state set here
     * reaches the other fragments of that activity.
     */
    private val viewModel: PersonalizaViewModel by sharedViewModel()
    private val state by lazy {
        PersonalizaViewModel.PersonalizaDashboardEstado
    }
        private var automacoes: List<Model> = listOf()
        val portao = Portao()
    val painel = PainelVirtual()
    val pgm = Pgm()
    val atalho = Atalho()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.title = getString(R.string.voltar)
        return inflater.inflate(R.layout.fragment_mostra_item_selecionado, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // `configuraAutomacoes` must run before `configuraAdapter`: the adapter takes the list
        // that `automacoes` holds at that moment, and a later reassignment would not reach it.
        configuraAutomacoes()
        mostraSelecao()
        configuraAdapter()
        requireView().findViewById<TextView>(R.id.textCancelar).setOnClickListener {
            // Cancel sets mostraLabel and gostei to false; Gostei below sets all three flags to true. Both
            // return to the previous screen.
            viewModel.state.value = viewModel.criaObjeto(state, mostraLabel =  false, gostei =  false, carregando =  true)
            // The state is set before popping, so it is already in place when the previous screen
            // returns.
            findNavController().popBackStack()
        }
        requireView().findViewById<TextView>(R.id.textGostei).setOnClickListener {
            viewModel.state.value = viewModel.criaObjeto(state, mostraLabel = true, gostei = true, carregando = true)
            findNavController().popBackStack()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun mostraSelecao() {
        val temCor = arguments?.getString("Cor") != null
        val temImagem = arguments?.getString("Imagem") != null
        // The two branches are independent. If both arguments are present, the image runs second
        // and replaces the colour background.
        if (temCor) {
            context?.let {
                val color = ContextCompat.getColor(
                    it,
                    getAtalhoColorRes(arguments?.getString("Cor"))
                )
                // Clearing the drawable resource first removes any background set in the layout
                // before the plain colour is applied.
                requireView().findViewById<ConstraintLayout>(R.id.mostra_item_background)
                    .setBackgroundResource(0)
                requireView().findViewById<ConstraintLayout>(R.id.mostra_item_background)
                    .setBackgroundColor(color)
            }
        }
        if (temImagem) {
            // Despite its name, this is the String argument, which `inputStreamToBitmap` resolves
            // through the activity's content resolver.
            val inputStream = arguments?.getString("Imagem")
            var bitmap: Bitmap? = null
            if (inputStream != null) {
                // If the activity or its content resolver is null, `bitmap` stays null and the
                // drawable below is built without one.
                bitmap = activity?.contentResolver?.let { viewModel.inputStreamToBitmap(inputStream, it) }
            }
            val drawable = BitmapDrawable(resources, bitmap)
            requireView().findViewById<ConstraintLayout>(R.id.mostra_item_background).background =
                drawable
        }
    }

    private fun configuraAdapter() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.mostra_imagem_recyclerView)
        recycler.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
        recycler.adapter = MostraItemSelecionadoAdapter(recycler.context, automacoes)
    }

    private fun configuraAutomacoes() {
        // These are fixed sample values, so the preview always shows the panel disarmed but
        // connected and the gate closed.
        painel.armado = false
        painel.conectado = true
        portao.aberto = false
        painel.descricao = getString(R.string.casa)
        portao.descricao = getString(R.string.garagem)
        pgm.descricao = getString(R.string.luz_sala)
        atalho.descricao = getString(R.string.chegando_em_casa)
        atalho.icone = "ic_key"
        // tipo do item: 0 painel, 1 portão, 2 pgm, 4 atalho
        automacoes = listOf(
            Model(0, painel),
            Model(1, portao),
            Model(2, pgm),
            Model(4, atalho)
        )
    }


    /**
     * `itemView` is typed `Any`, so whoever reads it relies on `tipo` to know which model class it
     * holds.
     */
    inner class Model(val tipo: Int, val itemView: Any)
}
