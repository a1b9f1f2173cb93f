/*
 * Shows the details of one history event passed in through navigation arguments: its date, type,
 * description or address, attached media and, when the event has a location, a map marker.
 * onViewCreated fills the text fields first, then sizes and starts the map, then sets the bottom
 * sheet height, then builds the media grid. All four steps read the same lazily loaded evento.
 * Whether localizacao is null decides most branches: it picks the source of the type label,
 * whether the requester fields show, where the description comes from and the bottom sheet height.
 * The MapView's lifecycle is driven by hand: it is created and resumed during setup and destroyed
 * in onDestroyView.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.fragment

import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinutoSegundo
import br.com.quanono.fullarm.mobile.modelo.historico.Historico
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.MediaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel.DetalheEventoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.player.activity.VideoPlayerActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import org.koin.android.viewmodel.ext.android.viewModel

class DetalheEventoFragment : Fragment() {

    /**
     * Navigation arguments are parsed on first access, so this must not be read before the
     * fragment has its arguments bundle.
     */
    private val argumentos by navArgs<DetalheEventoFragmentArgs>()
    /**
     * Lazy, so the argument is read once, on first use from onViewCreated, and every setup method
     * shares this same instance.
     */
    private val evento: Historico by lazy { argumentos.hitoricoEvento }
    /**
     * Koin supplies the view model. It is only used here to resolve the address text for events
     * with a location.
     */
    private val viewModel by viewModel<DetalheEventoViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_detalhe_evento, container, false)

    /**
     * The map view was created by hand in configuraVisualizacaoMapa, so it must be destroyed here.
     * This runs before super.onDestroyView so that requireView still returns the view.
     */
    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.fragment_detalhe_evento_mapView).onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.activity?.title = getString(R.string.detalhes_do_evento)
        this.configuraInformacoesEvento()
        // The map is sized with the bottom sheet's min size dimension, and configuraBottomSheet
        // uses that same value as the peek height when a location exists, so the map fills exactly
        // the space above the collapsed sheet.
        this.configuraVisualizacaoMapa(savedInstanceState)
        this.configuraBottomSheet()
        this.configuraListaComAsMedias()
    }

    /**
     * Turns the card into a bottom sheet that cannot be hidden. Without a location it peeks at the
     * max size, because no marker is placed on the map. With a location it uses the min size. If
     * no context is attached, the peek height falls back to 1 pixel.
     */
    private fun configuraBottomSheet() {

        requireView().findViewById<MaterialCardView>(R.id.fragment_detalhe_evento_cardView)
            .let { BottomSheetBehavior.from(it) }
            .apply {
                peekHeight = if (this@DetalheEventoFragment.evento.localizacao == null) {
                    this@DetalheEventoFragment.context?.resources?.getDimensionPixelSize(R.dimen.dados_evento_bottomSheet_max_size)
                        ?: 1
                } else {
                    this@DetalheEventoFragment.context?.resources?.getDimensionPixelSize(R.dimen.dados_evento_bottomSheet_min_size)
                        ?: 1
                }
                isHideable = false
            }
    }

    private fun configuraInformacoesEvento() {
        // When data is null, or converteParaDate yields null, the date field keeps its layout
        // text.
        evento.data?.converteParaDate()?.let { date ->
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_data_textView).text =
                "${date.formataDataComDiaMesAno()} - ${date.formataParaHoraMinutoSegundo()}"
        }

        if (evento.localizacao == null) {
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_tipo).apply {
                // Any tipo not matched below, for example 5, 6 or null, shows the outros text.
                when (evento.tipo) {
                    1 -> {
                        this.text = this.context.getString(R.string.alarme)
                    }
                    2 -> {
                        this.text = this.context.getString(R.string.arme_desarme)
                    }
                    3 -> {
                        this.text = this.context.getString(R.string.panico_emergencia)
                    }
                    4 -> {
                        this.text = this.context.getString(R.string.problemas_falhas)
                    }
                    7 -> {
                        this.text = this.context.getString(R.string.setor_inibindo)
                    }
                    8 -> {
                        this.text = this.context.getString(R.string.automacao)
                    }
                    else -> {
                        this.text = this.context.getString(R.string.outros)
                    }
                }
            }

            // Events without a location have no requester, so both requester views are hidden and
            // the description comes straight from mensagem.
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_solicitado_por).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_usuario_textView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_descriacao_evento_textView).text =
                this.context?.getString(R.string.descricao_do_evento)
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_descricao).text = evento.mensagem
        } else {
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_descriacao_evento_textView).text =
                this.context?.getString(R.string.endereco_da_solicitacao)
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_tipo).apply {
                this.text = evento.localizacao?.tipo_evento
            }

            // Visibility is set back explicitly for events with a location.
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_solicitado_por).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_usuario_textView).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_usuario_textView).text =
                evento.localizacao?.solicitado_por

            // The address arrives asynchronously from the view model. Observing with
            // viewLifecycleOwner stops updates once the view is destroyed, and a null value keeps
            // the previous text. The !! only runs in the branch where localizacao was checked as
            // non-null.
            viewModel.getEnderecoDaLocalizacao(evento.localizacao!!).observe(viewLifecycleOwner, Observer { descricao ->
                descricao?.let {
                    this.requireView().findViewById<TextView>(R.id.fragment_detalhe_evento_descricao).text = it
                }
            })
        }
    }

    private fun configuraListaComAsMedias() {
        this.requireView().findViewById<RecyclerView>(R.id.fragment_detalhe_evento_recyclerView).apply lista@{
            // The grid has three vertical columns. GAP_HANDLING_NONE stops items from being moved
            // between spans to fill gaps.
            layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }

            adapter = MediaAdapter(
                this.context,
                evento.imagens, evento.pre_alarme
            ).apply {
                // The listener receives an item and an image, and each non-null one is handled
                // separately, so a call with both set acts on both.
                setClickListener { item, imagem ->
                    imagem?.let {
                        // The pager is opened with a one-image list, starting at index 0.
                        val intent = PagerImagemActivity.newInstance(
                            this@lista.context, arrayListOf(imagem), 0, false)
                        this@DetalheEventoFragment.activity?.startActivity(intent)
                    }

                    item?.let {
                        this@lista.context?.let { context ->
                            VideoPlayerActivity.newInstance(context, item.filename)
                        }
                    }
                }
            }
        }
    }

    private fun configuraVisualizacaoMapa(savedInstanceState: Bundle?) {
        // Sizing runs first, so the view's layout params already hold the computed height when the
        // map is created.
        this.defineTamanhoMapa()
        requireView().findViewById<MapView>(R.id.fragment_detalhe_evento_mapView).apply {
            // onCreate and onResume are forwarded right away rather than from the fragment's own
            // lifecycle callbacks. The matching onDestroy is forwarded in onDestroyView.
            onCreate(savedInstanceState)
            onResume()
            getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    // The camera moves and a marker is added only when both latitude and longitude
                    // are present. The !! operators rely on that check.
                    evento.localizacao?.let { localizacao ->
                        if (localizacao.latitude != null && localizacao.longitude != null) {
                            this@DetalheEventoFragment.mostraLocalizacaoNoMapa(
                                googleMap, LatLng(localizacao.latitude!!, localizacao.longitude!!)
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Animates the camera to zoom 15, centred on the point, and adds a marker titled with the
     * requester name. A null point does nothing.
     */
    private fun mostraLocalizacaoNoMapa(googleMap: GoogleMap, localizacaoLatLng: LatLng?) {
        localizacaoLatLng?.let { localizacao ->
            googleMap.apply {
                this.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().zoom(15.0f).target(localizacao).build()
                    )
                )
                this.addMarker(MarkerOptions().apply {
                    this.position(localizacao)
                    this.title(this@DetalheEventoFragment.evento.localizacao?.solicitado_por)
                })
            }
        }
    }

    /**
     * The map height is the display height minus the bottom sheet's min size. For example, a 1920
     * px tall display with a 300 px min size gives a 1620 px map.
     */
    private fun defineTamanhoMapa() {
        val display: Display? = activity?.windowManager?.defaultDisplay
        val point = Point()
        // getSize fills point with the display size in pixels. When there is no activity, point
        // stays at its initial zero size.
        display?.getSize(point)

        val resources = this.context?.resources
        // Without a context nothing is resized, and the map keeps its layout height.
        resources?.apply {
            val bottomSheetSize = this.getDimensionPixelSize(R.dimen.dados_evento_bottomSheet_min_size)
            requireView().findViewById<MapView>(R.id.fragment_detalhe_evento_mapView).layoutParams.height =
                point.y - bottomSheetSize
        }
    }


}
