/*
 * Lets the user pick a dashboard background, either a gallery image or a color, shows the current
 * choice, and sends new choices or a reset through PersonalizaViewModel. A state object, held in a
 * view model shared with the hosting activity, drives the screen. Its observer shows the progress
 * bar while loading, toggles the selected-item preview and its clear link, and uploads whichever
 * choice is pending when the gostei flag is set. A picked image URI or color is kept in
 * imageBundle or colorBundle and passed as arguments to the mostra_item_fragment destination.
 * Loading goes through buscarConfiguracoesFundo, which view setup, swipe refresh, a reset and a
 * send that never starts all call.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.PersonalizaDashboard
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.viewmodel.PersonalizaViewModel
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.viewmodel.PersonalizaViewModel.PersonalizaDashboardEstado

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getSharedViewModel

class PersonalizaDashboardFragment : Fragment() {

    /**
     * Resolved from the activity's ViewModelStore, so every fragment of that activity asking this
     * way gets the same instance and the same state LiveData; it is first touched in onCreate.
     */
    private val viewModel by lazy {
        this.getSharedViewModel<PersonalizaViewModel>(
            owner = { ViewModelOwner.from(this.activity as ViewModelStoreOwner) },
            clazz = PersonalizaViewModel::class)
    }

    /**
     * Rebuilt on every open by configuraBottomSheetSelecaoCor, which must run before show or
     * dismiss reach this lateinit field.
     */
    private lateinit var bottomSheetSelecionaCor: BottomSheetDialogFragment

    /**
     * These hold the pending choice under the keys "Imagem" and "Cor". Each is also the navigation
     * argument bundle, and aplicaItemSelecionado reads them back when sending.
     */
    private val imageBundle = Bundle()
    private val colorBundle = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts in a loading state with gostei cleared, so the progress bar shows until the first
        // fetch answers and buscarConfiguracoesFundo is not skipped.
        resetaStateCarregandoView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        this.activity?.title = getString(R.string.personaliza_dashboard)

        return inflater.inflate(R.layout.fragment_personaliza_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configuraObserver()

        configuraSwipe()

        buscarConfiguracoesFundo()

        requireView().findViewById<ConstraintLayout>(R.id.selecionar_imagem_galeria)
            .setOnClickListener {
                abreSeletorImagem()
            }

        requireView().findViewById<ConstraintLayout>(R.id.selecionar_imagem_cor).setOnClickListener {
            abreBottomSheetSelecaoCor()
        }

        requireView().findViewById<TextView>(R.id.apagarSelecionadoText).setOnClickListener {
            resetaItemSelecionado()
        }
    }

    private fun configuraSwipe() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.personalizaDashboard_refreshLayout).setOnRefreshListener {
            // Moves the screen into the same state used before a send. The swipe spinner is
            // stopped at once, and the screen's own progress bar shows the loading instead.
            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, true)

            requireView().findViewById<SwipeRefreshLayout>(R.id.personalizaDashboard_refreshLayout).isRefreshing = false

            buscarConfiguracoesFundo()
        }
    }

    private fun configuraObserver() {
        viewModel.state
            .observe(viewLifecycleOwner, object :  Observer<PersonalizaDashboardEstado>{
                override fun onChanged(estado: PersonalizaDashboardEstado?) {
                    // Runs before the visibility checks, so a pending send starts before the
                    // checks below read the state.
                    aplicaItemSelecionado(estado)

                    if(estado != null && !estado.carregando) {
                        requireView().findViewById<ProgressBar>(R.id.personalizaDashboard_progress)
                            .visibility = View.GONE
                    }

                    // Loading hides the preview, but the label checks after it run last and may
                    // show it again if mostraLabelApagarSelecionado is still set.
                    if(estado != null && estado.carregando) {
                        requireView().findViewById<ProgressBar>(R.id.personalizaDashboard_progress)
                            .visibility = View.VISIBLE

                        tiraVisibilidadeItemSelecionado()
                    }

                    if(estado != null && estado.mostraLabelApagarSelecionado) {
                        mostraVisibilidadeItemSelecionado()
                    }

                    if(estado != null && !estado.mostraLabelApagarSelecionado) {
                        tiraVisibilidadeItemSelecionado()
                    }
                }
            })
    }

    private fun aplicaItemSelecionado(state: PersonalizaDashboardEstado?) {
        if(state == null) return

        // The gostei flag is what triggers sending. The preview is cleared and the state is
        // replaced before any upload starts.
        if(state.gostei) {
            limpaItemSelecionado()

            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, true)

            // Set only when the view model returns a LiveData to observe. If neither send starts,
            // the state is reset and the stored settings are reloaded instead.
            var enviando = false

            val imagem = imageBundle.getString("Imagem")

            // The stored value is the content URI string from the gallery result. It is decoded to
            // a bitmap through the activity's ContentResolver, and a null bitmap means no upload
            // starts.
            if(imagem != null) {
                this.activity?.contentResolver?.let {
                    viewModel
                        .inputStreamToBitmap(imagem, it)
                        ?.let { bitmap ->
                            viewModel
                                .enviaImagemSelecionada(bitmap)
                                ?.also { enviando = true }
                                ?.observe(viewLifecycleOwner, object : Observer<PersonalizaDashboard?> {
                                    override fun onChanged(dashboard: PersonalizaDashboard?) {
                                        Log.i("PersonalizaDashboard", "Efetuado post: imagem")
                                        aplicaNovaImagemEstado(dashboard)
                                    }
                                })
                        }
                }
            }

            // At most one of the two bundles holds a value, because each selection callback
            // removes the other key, so one trigger starts at most one send.
            val cor = colorBundle.getString("Cor")

            if(cor != null) {
                viewModel
                    .enviaCorSelecionada(cor)
                    ?.also { enviando = true }
                    ?.observe(viewLifecycleOwner, object : Observer<PersonalizaDashboard?> {
                        override fun onChanged(dashboard: PersonalizaDashboard?) {
                            Log.i("PersonalizaDashboard", "Efetuado post: cor")
                            aplicaNovaCorEstado(dashboard)
                        }
                    })
            }

            if(!enviando) {
                viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, false)
                buscarConfiguracoesFundo()
            }
        }
    }

    private fun aplicaNovaImagemEstado(estado: PersonalizaDashboard?) {
        // A null answer only ends loading and leaves the preview unchanged. A returned dashboard
        // shows the stored image and a success toast.
        if(estado == null) {
            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, false)
        }else{
            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, true, false, false)

            mostraImagemSelecionada(estado.imagem)

            Toast.makeText(requireContext(), getString(R.string.sucesso_ao_aplicar_fundo_dashboard), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as aplicaNovaImagemEstado, except that it paints the returned color instead of
     * loading an image.
     */
    private fun aplicaNovaCorEstado(estado: PersonalizaDashboard?) {
        if(estado == null) {
            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, false)
        }else{
            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, true, false, false)

            mostraCorSelecionada(estado.cor)

            Toast.makeText(requireContext(), getString(R.string.sucesso_ao_aplicar_fundo_dashboard), Toast.LENGTH_SHORT).show()
        }
    }

    private fun buscarConfiguracoesFundo() {
        // Skipped while gostei is true, so a reload cannot overwrite the state while a send is
        // pending.
        if(viewModel.state.value?.gostei != true) {
            viewModel
                .buscarConfiguracaoFundo()
                ?.observe(viewLifecycleOwner, object : Observer<PersonalizaDashboard?> {
                    override fun onChanged(dashboard: PersonalizaDashboard?) {
                        if(dashboard == null) {
                            viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, false)
                        }else{
                            // Mutates the shared PersonalizaDashboardEstado object and then
                            // assigns it, so fields not set here keep their earlier values. For a
                            // tipo_fundo other than 1 or 2, only carregando changes.
                            with(PersonalizaDashboardEstado) {
                                carregando = false

                                // tipo_fundo 1 shows the stored image and 2 the stored color. Both
                                // branches clear the old drawable first and turn on the preview's
                                // clear link.
                                if(dashboard.tipo_fundo == 1) {
                                    limpaItemSelecionado()

                                    mostraLabelApagarSelecionado = true
                                    if(dashboard.imagem != null) mostraImagemSelecionada(dashboard.imagem!!)
                                }

                                if(dashboard.tipo_fundo == 2) {
                                    limpaItemSelecionado()

                                    mostraLabelApagarSelecionado = true
                                    mostraCorSelecionada(dashboard.cor)
                                }
                                viewModel.state.value = this
                            }
                        }
                    }
                })
        }
    }

    ///////////////// Selecionar imagem ////////////////

    private fun abreSeletorImagem() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The pick comes back through onActivityResult under this request code.
        startActivityForResult(intent, ESCOLHER_IMAGEM_NA_GALERIA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Read before super and before the result check. A cancelled pick, or a result without a
        // URI, navigates nowhere.
        val foiSelecaoImagem =
            requestCode == ESCOLHER_IMAGEM_NA_GALERIA && data?.data != null
            
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode != RESULT_OK) return

        if(foiSelecaoImagem) {
            imagemSelecionada(resolveImagemGaleria(data))
        }
    }

    private fun resolveImagemGaleria(data: Intent?): String {
        // Reached only when foiSelecaoImagem holds, so data.data is non-null and the result is
        // that URI as text.
        return data?.data.toString()
    }

    ///////////////// Selecionar cor ////////////////

    private fun abreBottomSheetSelecaoCor() {
        configuraBottomSheetSelecaoCor()
        // Shown through the parent fragment manager without a tag.
        bottomSheetSelecionaCor.show(this.parentFragmentManager, null)
    }

    private fun configuraBottomSheetSelecaoCor() {
        bottomSheetSelecionaCor =
            ConfiguraCorBottomSheet {
                // Stores the color picked in the sheet, then closes the sheet that delivered it.
                corSelecionada(it)
                bottomSheetSelecionaCor.dismiss()
            }
    }

    ////// callbacks após seleção da imagem ou cor //////

    private fun corSelecionada(cor: String) {
        Log.i("PersonalizaDashboard", "Cor Selecionada: " + cor)

        // Removing the image key keeps only the latest choice pending. The same bundle object
        // becomes the destination's arguments.
        colorBundle.putString("Cor", cor)
        imageBundle.remove("Imagem")

        this.findNavController().navigate(R.id.mostra_item_fragment,colorBundle)
    }

    private fun imagemSelecionada(imagem: String) {
        Log.i("PersonalizaDashboard", "Imagem Selecionada")

        imageBundle.putString("Imagem", imagem)
        colorBundle.remove("Cor")

        this.findNavController().navigate(R.id.mostra_item_fragment,imageBundle)
    }

    private fun mostraCorSelecionada(cor: String?) {
        this.context?.let {

            // getAtalhoColorRes maps the color string to a color resource. The color is painted as
            // the background, so it stays behind the ImageView after limpaItemSelecionado clears
            // the drawable.
            requireView().findViewById<ImageView>(R.id.item_selecionado_galeria).setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    getAtalhoColorRes(cor)
                )
            )
        }
    }

    private fun mostraImagemSelecionada(url: String?) {
        // A null URL leaves the preview untouched; otherwise carregaImagem loads the URL into
        // item_selecionado_galeria.
        url?.let {
            requireContext().carregaImagem(
                url,
                requireView().findViewById(R.id.item_selecionado_galeria))
        }
    }

    private fun limpaItemSelecionado() {
        // Resource id 0 removes the drawable, but any background color set by mostraCorSelecionada
        // stays.
        requireView().findViewById<ImageView>(R.id.item_selecionado_galeria).setImageResource(0)
    }

    private fun resetaItemSelecionado() {
        // Enters the loading state first, so the progress bar shows while the server restores the
        // default.
        viewModel.state.value = viewModel.criaObjeto(PersonalizaDashboardEstado, false, false, true)

        viewModel
            .resetaConfiguracaoFundo()
            ?.observe(viewLifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(resetado: Boolean?) {
                    // Shown only when the reset succeeded.
                    if(resetado == true) {
                        Toast.makeText(requireContext(), getString(R.string.restaurar_fundo_dashboard_padrao), Toast.LENGTH_SHORT).show()
                    }
                    // Reloads whether or not the reset succeeded, so the preview matches the
                    // stored setting afterwards.
                    buscarConfiguracoesFundo()
                }
            })
    }

    private fun mostraVisibilidadeItemSelecionado() {
        // Styles the clear label as an underlined blue link. Assigning paintFlags replaces any
        // flags the TextView had.
        requireView().findViewById<TextView>(R.id.apagarSelecionadoText).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.apagarSelecionadoText).setTextColor(ContextCompat.getColor(requireContext(),R.color.azul))

        requireView().findViewById<ImageView>(R.id.item_selecionado_galeria).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.selecionadoText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.apagarSelecionadoText).visibility = View.VISIBLE
    }


    private fun tiraVisibilidadeItemSelecionado() {
        // Clears the drawable as well as hiding the views, so an old image does not flash when the
        // preview is shown again.
        requireView().findViewById<ImageView>(R.id.item_selecionado_galeria).setImageResource(0)

        requireView().findViewById<ImageView>(R.id.item_selecionado_galeria).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.selecionadoText).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.apagarSelecionadoText).visibility = View.GONE
    }


    private fun resetaStateCarregandoView() {
        // Sets the fields directly on the shared object instead of going through criaObjeto, then
        // publishes it as the state.
        with(PersonalizaDashboardEstado) {
            carregando = true
            mostraLabelApagarSelecionado = false
            gostei = false
            viewModel.state.value = this

        }
    }

    companion object {
        /**
         * Request code linking startActivityForResult in abreSeletorImagem to the check in
         * onActivityResult.
         */
        const val ESCOLHER_IMAGEM_NA_GALERIA = 91
    }
}
