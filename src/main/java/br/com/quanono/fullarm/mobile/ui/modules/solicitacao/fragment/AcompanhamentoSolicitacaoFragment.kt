/*
 * Tracks a request on a map and sends the device's position as an event of the type given in the
 * navigation arguments. Once the map is ready, each location update from the base class centers
 * the camera, adds a marker and calls the view model to send the event. The result of each send
 * sets a status label, and a non-null event leads to a chat availability check for the session's
 * system that can reveal a chat button. The MapView gets its lifecycle calls forwarded by hand
 * from the fragment callbacks.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Evento
import br.com.quanono.fullarm.mobile.ui.LocationBaseFragment
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewmodel.SolicitacaoViewModel

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class AcompanhamentoSolicitacaoFragment : LocationBaseFragment() {

    private val argumentos: AcompanhamentoSolicitacaoFragmentArgs by navArgs()
    /**
     * Lazy, so the navigation arguments are read on first use rather than when the fragment is
     * constructed.
     */
    private val tipoEvento by lazy { argumentos.tipoSolicitacao }

    private val viewModel: SolicitacaoViewModel by viewModel()
    private val preferencias: PreferencesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_acompanhamento_solicitacao,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map setup uses view!!, and the view is only non-null from onViewCreated on.
        configuraVisualizacaoMapa(savedInstanceState)
        getLastLocation()
    }

    override fun onResume() {
        super.onResume()
        // A MapView does not follow the fragment lifecycle by itself, so each callback is passed
        // on to it.
        view?.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView)?.onResume()
    }

    override fun onPause() {
        // Pause goes to the map before super, the reverse of the resume order.
        view?.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView)?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The MapView belongs to the view hierarchy, which is dropped here, so it is destroyed
        // with the view and not in onDestroy.
        view?.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView)?.onDestroy()
        super.onDestroyView()
    }

    private fun configuraVisualizacaoMapa(savedInstanceState: Bundle?) {
        view!!.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView)
            .onCreate(savedInstanceState)
        view!!.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView).onResume()
        // Location observation starts only inside this callback, so nothing is drawn or sent
        // before the map is ready.
        view!!.findViewById<MapView>(R.id.fragment_acompanhamento_solicitacao_mapView)
            .getMapAsync { googleMap ->
                googleMap?.let { mapa ->
                    try {
                        // Each location update is shown on the map and sent as the request position
                        localizacao.observe(viewLifecycleOwner, Observer { coordenadas ->
                            mostraLocalizacaoNoMapa(mapa, coordenadas)
                            enviarSolicitacao(coordenadas)
                        })
                    } catch (ex: Exception) {
                        // An exception while registering is printed and swallowed, which leaves
                        // the map without location updates.
                        ex.printStackTrace()
                    }
                }
            }
    }

    /**
     * A null location does nothing: the camera does not move and no marker is added.
     */
    private fun mostraLocalizacaoNoMapa(googleMap: GoogleMap, localizacao: LatLng?) {
        localizacao?.let {
            val cameraPosition = CameraPosition.Builder()
                .zoom(15f)
                .target(localizacao)
                .build()

            MarkerOptions().apply {
                position(localizacao)
                title(preferencias.getUsuario().nome)
            }.also { markerOptions ->
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                // Each update adds one more marker, and this method removes none of the earlier
                // ones.
                googleMap.addMarker(markerOptions)
            }
        }
    }

    /**
     * When the location is null, null latitude and longitude are passed to the view model.
     */
    private fun enviarSolicitacao(latLgn: LatLng?) {
        viewModel
            .enviaEvento(tipoEvento, latLgn?.latitude, latLgn?.longitude)
            .observe(viewLifecycleOwner, Observer<Evento?> { evento ->
                atualizaStatusTextView(evento != null)
                evento?.let {
                    habilitaChat(evento)
                }
            })
    }

    private fun habilitaChat(evento: Evento) {
        // Availability is checked for the system id stored in the session preferences.
        viewModel
            .chatEstaDisponivel(preferencias.getSistema().id)
            .observe(viewLifecycleOwner, Observer<Boolean> { b ->
                when (b) {
                    true -> {
                        view!!.findViewById<FloatingActionButton>(R.id.fragment_acompanhamento_solicitacao_chat_fab)
                            .apply {
                                show()
                                // The listener captures this event, so a later available result
                                // replaces it with the newer event.
                                setOnClickListener { abreChat(evento) }
                            }
                    }
                    // A false result leaves the button as it is and does not hide it.
                    false -> {}
                }
            })
    }


    private fun atualizaStatusTextView(enviado: Boolean) {
        view!!.findViewById<TextView>(R.id.fragment_acompanhamento_solicitacao_status).apply {
            when (enviado) {
                true -> {
                    text = getString(R.string.enviada)
                    setTextColor(ContextCompat.getColor(context, R.color.verde))
                }
                false -> {
                    text = getString(R.string.nao_enviada)
                    setTextColor(ContextCompat.getColor(context, R.color.vermelho))
                }
            }
        }
    }

    private fun abreChat(evento: Evento) {
        // When the fragment is detached, context is null and no chat activity is started.
        context?.let {
            startActivity(
                ChatActivity.newInstance(
                    it,
                    evento.id_monitoramento,
                    evento.id_conversa,
                    evento.id_origem
                )
            )
        }
    }

}
