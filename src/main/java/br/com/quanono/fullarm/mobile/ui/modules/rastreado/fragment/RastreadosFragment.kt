package br.com.quanono.fullarm.mobile.ui.modules.rastreado.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.mostraAvisoComConfirmacao
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.adapter.ListaRastreadosAdapter
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.setStatus
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.viewmodel.RastreadosViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_rastreados.*
import org.koin.android.viewmodel.ext.android.viewModel

class RastreadosFragment : Fragment() {

    private val viewModel: RastreadosViewModel by viewModel()
    private val adapter: ListaRastreadosAdapter by lazy { ListaRastreadosAdapter(requireContext()) }
    /**
     * Created once, on first use, and anchored to the map view. requireView means it must not be
     * touched before onCreateView has returned a view.
     */
    private val snackbar: Snackbar by lazy {
        Snackbar.make(requireView().findViewById(R.id.fragment_rastreados_mapView), "", Snackbar.LENGTH_LONG)
    }
    /**
     * Lazy, so each descriptor is built on first use, with a map ready, rather than when the
     * fragment is constructed.
     */
    private val iconeVerde = lazy { BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) }
    private val iconeVermelho = lazy { BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) }
    /**
     * Assigned only in the getMapAsync callback, so it may still be unset when the first data
     * arrives. The observers, moveCamera and mostraPontoNoMapa check isInitialized and skip
     * drawing until then.
     */
    lateinit var googleMap: GoogleMap //- exceção: não é necessário inicializar o mapview uma vez que recebemos ele de uma chamada assincrona

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rastreados, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.rastreados)
        // The map is requested before anything else so its async setup starts first. Drawing still
        // waits on the isInitialized checks.
        configuraVisualizacaoMapa(savedInstanceState)
        configuraAdapter()
        configuraRefreshLayout()
        atualizaTodosVeiculos()
        fragment_reastreados_detalhe_imagem.setOnClickListener { atualizaTodosVeiculos() }
        configuraBotaoRecarregar()
    }

    private fun configuraBotaoRecarregar() {
        sem_rastreados_button.setOnClickListener { atualizaTodosVeiculos() }
    }

    private fun configuraRefreshLayout() {
        fragment_rastreados_swipeRefreshLayout.setOnRefreshListener {
            atualizaTodosVeiculos()
        }
    }

    private fun configuraAdapter() {
        fragment_rastreados_recyclerView.adapter = adapter
        adapter.clickLister = { posicao ->
            atualizaRotaVeiculo(posicao, 0) //- zero indica que queremos a ultima localização
            mostraDetalhe(posicao)
        }
        // The adapter asks for an address per position. The reverse lookup uses that position's
        // latitude and longitude and is observed on the view lifecycle, so results stop after the
        // view is destroyed.
        adapter.endereco = { posicao, endereco ->
            viewModel.enderecoDaPosicao(
                posicao.latitude.toDouble(),
                posicao.longitude.toDouble()
            ).observe(viewLifecycleOwner, Observer {
                //- repassando o endereço encontrado para o callback do adapter
                endereco(it)
            })
        }
    }

    /**
     * mostra as informaçoes de detalhe do veiculo que foi clicado
     * recebe um posicao
     */
    private fun mostraDetalhe(posicao: Posicao) {
        //- colocando o card de detalhe do veiculo visivel a usuario
        fragment_reastreados_card_detalhe.visibility = View.VISIBLE
        //- configurando especificamente o texto de detalhe da posicao do rastreado
        fragment_reastreados_detalhe_descricao.text = "${posicao.descricao} - ${posicao.placa}"
        //- definindo a velocidade do rastreado
        fragment_reastreados_detalhe_velocidade.text = "${posicao.velocidade} km/h"
        //- definindo o status do rastriado
        fragment_reastreados_detalhe_status.setStatus(posicao)
        //- configurando os botoes que indicam o tempo de trajeto do rastreado
        configuraBotoes(posicao)
    }

    /**
     * Recebe um veiculo e busca as posições do veiculo no periodo informado
     */
    private fun atualizaRotaVeiculo(posicao: Posicao, periodo: Int) {
        //- colocando a progressBar em exibição para ser vista pelo usuario
        fragment_reastreados_progress.visibility = View.VISIBLE
        viewModel.veiculoEspecifico(posicao.id, periodo)
            .observe(viewLifecycleOwner, Observer { posicoes ->
                //- colocando a progressBar em estado de not visible para nao atrapalhar o usuario
                fragment_reastreados_progress.visibility = View.GONE
                //- limpa todos os dados do mapa (por isso devemos redenhar)
                if (this::googleMap.isInitialized) googleMap.clear()
                //- verifica se recebemos o trajeto, analisa se nao esta vazio
                if (posicoes.isEmpty()) {
                    // The map was already cleared above, so an empty route leaves the map blank
                    // with only this warning.
                    snackbar.mostraAvisoComConfirmacao(
                            R.string.nao_foi_possivel_encontra_a_rota_da_ultima_hora
                    )
                } else {
                    //- registrando o trajeto em uma variavel para posterior adição ao mapa
                    val polylineOptions = PolylineOptions()
                    //- movemos a camera do mapa de acordo com o trajeto encontrado
                    moveCamera(posicoes[0], 14F)
                    //- desenhando em loop um ponto nas posições envolvidas no trajeto
                    for (posicao in posicoes) {
                        // Points are appended in list order, so the polyline follows the order in
                        // which posicoes arrives.
                        mostraPontoNoMapa(
                                posicao,
                                polylineOptions
                        )
                    }
                    //- colocando um marker com a cor verde para representar o inicio e final do trajeto desenhado
                    mostraPontoNoMapa(posicoes[0], icone = iconeVerde) //- inicio do trajeto
                    mostraPontoNoMapa(
                            posicoes[posicoes.size - 1],
                            icone = iconeVerde
                    ) //- final do trajeto
                    // Line width is 5 pixels, and the polyline is added only after every point has
                    // been collected.
                    polylineOptions.width(5f).color(Color.RED)
                    if (this::googleMap.isInitialized) googleMap.addPolyline(polylineOptions)
                }
            })
    }

    private fun atualizaTodosVeiculos() {

        // A reload hides the detail card and the empty-state layout. The empty-state layout comes
        // back only if the new list is empty.
        fragment_reastreados_card_detalhe.visibility = View.GONE //- tira a visualização do card de detalhe do rastreado

        mostraLayoutDeSemRastreados(false)

        // The spinner is shown for every reload source (swipe, button or image) and is cleared
        // when the list arrives.
        fragment_rastreados_swipeRefreshLayout.isRefreshing = true
        viewModel.todosVeiculos().observe(viewLifecycleOwner, Observer {
            fragment_rastreados_swipeRefreshLayout.isRefreshing = false
            adapter.atualizaLista(it)
            if (this::googleMap.isInitialized) googleMap.clear()
            if (it.isNotEmpty()) {

                // The camera centres on the first vehicle only and does not fit all markers, so
                // other vehicles may be off screen.
                moveCamera(it[0], 7f)
                for (posicao in it) {
                    mostraPontoNoMapa(posicao)
                }
            } else {
                mostraLayoutDeSemRastreados(true)
            }
        })
    }

    /**
     * Esconde/Mostra o layout de sem rastreado
     */
    private fun mostraLayoutDeSemRastreados(mostrar: Boolean) {
        fragment_rastreados_sem_rastreados.visibility = if (mostrar) View.VISIBLE else View.GONE
    }

    private fun moveCamera(posicao: Posicao?, zoom: Float) {
        // A null position, or a map that isn't ready, leaves the camera where it is.
        if (this::googleMap.isInitialized && posicao != null) {
            //- transformando os pontos que recebemos em um objeto de latLng que utilizaremos no mapa
            val latLng = LatLng(posicao.latitude.toDouble(), posicao.longitude.toDouble())
            //- configurando a posição da camera tendo como base esse zoom
            val cameraPosition = CameraPosition.Builder().zoom(zoom).target(latLng).build()
            //- realizando o movimento de camera
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    override fun onDestroyView() {
        fragment_rastreados_mapView.onDestroy()
        super.onDestroyView()
    }

    private fun configuraVisualizacaoMapa(savedInstanceState: Bundle?) {
        fragment_rastreados_mapView.onCreate(savedInstanceState)
        // MapView needs its lifecycle forwarded by hand. onCreate restores any saved map state,
        // and onResume starts rendering.
        fragment_rastreados_mapView.onResume()
        fragment_rastreados_mapView.getMapAsync { mapa -> mapa?.let { googleMap = it } }
    }

    private fun mostraPontoNoMapa(
            posicao: Posicao?,
            polylineOptions: PolylineOptions? = null, //- os parametros nomeados que possuem valor padrão geralmente ficam por ultimo
            icone: Lazy<BitmapDescriptor> = iconeVermelho
    ) {
        if (this::googleMap.isInitialized) {
            //- transformando os pontos que recebemos em um objeto de latLng que utilizaremos no mapa
            val latLng = posicao?.let { LatLng(it.latitude.toDouble(), posicao.longitude.toDouble()) }
            polylineOptions?.add(latLng)
            //- configurando um iniciando do objeto que ira manter os dados do ponto que queremos colocar em nosso mapa
            val markerOptions = MarkerOptions()
            latLng?.let { markerOptions.position(it) }
            markerOptions.icon(icone.value)
            markerOptions.title(posicao?.descricao)
            markerOptions.snippet(posicao?.data_comunicacao)
            //- colocando o ponto no mapa
            googleMap.addMarker(markerOptions)
        }
    }

    /**
     * periodo is 0 for the last location and 1, 2 or 3 for the matching button. The last-location
     * button starts selected because the list click already asked for periodo 0.
     */
    private fun configuraBotoes(posicao: Posicao) {
        desselecionaTodos()
        fragment_reastreados_ultima_localizaco.isSelected = true
        //- lidando com a selecção e ação do clique do botao com ultima localização
        fragment_reastreados_ultima_localizaco.setOnClickListener {
            // Clearing every selection before marking the clicked button keeps exactly one period
            // button selected.
            desselecionaTodos()
            atualizaRotaVeiculo(posicao, 0)
            fragment_reastreados_ultima_localizaco.isSelected = true
        }
        //- lidando com a selecção e ação do clique do botao com ultima hora de atualização
        fragment_reastreados_ultima_hora.setOnClickListener {
            desselecionaTodos()
            atualizaRotaVeiculo(posicao, 1)
            fragment_reastreados_ultima_hora.isSelected = true
        }
        //- lidando com a selecção e ação do clique do botao com ultima duas hora de atualização
        fragment_reastreados_ultimas_duas_horas.setOnClickListener {
            desselecionaTodos()
            atualizaRotaVeiculo(posicao, 2)
            fragment_reastreados_ultimas_duas_horas.isSelected = true
        }
        //- lidando com a selecção e ação do clique do botao com ultima tres hora de atualização
        fragment_reastreados_ultimas_tres_horas.setOnClickListener {
            desselecionaTodos()
            atualizaRotaVeiculo(posicao, 3)
            fragment_reastreados_ultimas_tres_horas.isSelected = true
        }
    }

    private fun desselecionaTodos() {
        fragment_reastreados_ultima_localizaco.isSelected = false
        fragment_reastreados_ultima_hora.isSelected = false
        fragment_reastreados_ultimas_duas_horas.isSelected = false
        fragment_reastreados_ultimas_tres_horas.isSelected = false
    }
}
