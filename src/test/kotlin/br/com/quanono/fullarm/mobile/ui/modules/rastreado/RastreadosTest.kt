/*
 * Robolectric screen tests for the tracked-vehicles list and its map, which the test reaches
 * through MainActivity's side menu. abreRastreados opens the screen and waits for the two vehicle
 * rows. Each test then reads the row texts and checks the request lines that logDaApi records. For
 * the route test, two Robolectric shadows catch what the map is given:
 * SombraBitmapDescriptorFactory keeps the hue of each default marker icon, and SombraRotaNoMapa
 * keeps every polyline in call order. Both keep companion-object state that outlives a test, so
 * limpaMapa empties the route list and the host's marker list before each test.
 */
package br.com.quanono.fullarm.mobile.ui.modules.rastreado

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ServicosGoogleDoHost
import br.com.quanono.fullarm.mobile.SombraCameraUpdateFactory
import br.com.quanono.fullarm.mobile.SombraMapView
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.dynamic.ObjectWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The map's marker colours and route lines, as a device's Play services would take them. */
@Implements(BitmapDescriptorFactory::class)
class SombraBitmapDescriptorFactory {
    companion object {
        /**
         * Hue of each descriptor made by defaultMarker, so a test can read a marker's colour back
         * from its icon; limpaMapa does not clear it.
         */
        val cores = mutableMapOf<BitmapDescriptor, Float>()

        @JvmStatic
        @Implementation
        fun defaultMarker(cor: Float): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(cor)).also { cores[it] = cor }
    }
}

@Implements(GoogleMap::class)
class SombraRotaNoMapa {
    companion object {
        /**
         * Every route handed to the map, in call order; the route test reads the newest one with
         * last().
         */
        val rotas = mutableListOf<PolylineOptions>()
    }

    @Implementation
    fun addPolyline(rota: PolylineOptions): Polyline? {
        // Records the options instead of drawing them; returning null means no Polyline object is
        // created.
        rotas += rota
        return null
    }
}

/** Tracked vehicles with their last position and address; one vehicle's route for a period. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RastreadosTest : TesteDeTela() {

    /**
     * Companion lists are static and outlive each test, so without this clear the route and marker
     * counts would include earlier tests.
     */
    @Before
    fun limpaMapa() {
        ServicosGoogleDoHost.marcadores.clear()
        SombraRotaNoMapa.rotas.clear()
    }

    /**
     * One entry per logged request, such as "GET /api/v1/...". The tests use List.contains, so an
     * expected line must equal a logged line exactly, query included.
     */
    private fun pedidos() = logDaApi().lines()

    private fun abreRastreados(): Pair<MainActivity, RecyclerView> {
        val main = abreMain()
        main.menuLateral(R.id.rastreados_fragment)
        val lista = main.findViewById<RecyclerView>(R.id.fragment_rastreados_recyclerView)
        // The two vehicles, Carro da família and Moto, give two rows once loaded.
        espera { lista.childCount == 2 }
        return main to lista
    }

    @Test
    fun `the vehicles list shows each last position and its address`() {
        val (_, lista) = abreRastreados()
        val endereco = "Rua das Flores, 120 - Jardim Paulista, São Paulo - SP, 01415-000"
        // The Moto's address comes from a separate localizacao/endereco request with its
        // coordinates, so it can arrive after the row itself; the test waits for it before
        // asserting.
        espera { lista.linha("Moto").textos().contains(endereco) }
        assertTrue(pedidos().contains("GET /api/v1/sistema/101/posicoes"))
        assertTrue(pedidos().contains("GET /api/v1/localizacao/endereco?latitude=-23.5505&longitude=-46.6333"))
        val carro = lista.linha("Carro da família").textos()
        // A row's first two texts are "name - plate" and the address, and its last two are the
        // speed and the state; texts in between are not checked.
        assertEquals(listOf("Carro da família - ABC1D23", "Avenida Brasil, 1500 - Centro, São Paulo - SP, 01430-000"), carro.take(2))
        assertEquals(listOf("42 km/h", "Em movimento"), carro.takeLast(2))
        assertEquals(listOf("Moto - XYZ9K87", endereco), lista.linha("Moto").textos().take(2))
        assertEquals(listOf("0 km/h", "Desligado"), lista.linha("Moto").textos().takeLast(2))
    }

    @Test
    @Config(shadows = [SombraMapView::class, SombraCameraUpdateFactory::class, SombraBitmapDescriptorFactory::class, SombraRotaNoMapa::class])
    fun `a period chosen for a vehicle draws its route`() {
        val (main, lista) = abreRastreados()
        // One marker per vehicle is already placed before any vehicle is chosen.
        assertEquals(2, ServicosGoogleDoHost.marcadores.size)
        lista.linha("Carro da família").performClick()
        // Choosing a vehicle first asks for horas/0 and draws one route.
        espera { pedidos().contains("GET /api/v1/sistema/veiculo/1601/horas/0") && SombraRotaNoMapa.rotas.size == 1 }
        val detalhe = main.findViewById<View>(R.id.fragment_reastreados_card_detalhe)
        assertEquals(listOf("Carro da família - ABC1D23", "42 km/h", "Em movimento"), detalhe.textos().take(3))

        // Cleared so that the green markers counted below come only from the one-hour route.
        ServicosGoogleDoHost.marcadores.clear()
        main.findViewById<View>(R.id.fragment_reastreados_ultima_hora).performClick()
        espera { SombraRotaNoMapa.rotas.size == 2 }
        assertTrue(pedidos().contains("GET /api/v1/sistema/veiculo/1601/horas/1"))
        assertTrue(main.findViewById<View>(R.id.fragment_reastreados_ultima_hora).isSelected)
        val rota = SombraRotaNoMapa.rotas.last().points
        // The one-hour route has 7 points. Its first and last points are checked below against the
        // green markers.
        assertEquals(7, rota.size)
        assertEquals(LatLng(-23.5617, -46.656), rota.first())
        assertEquals(LatLng(-23.5505, -46.6333), rota.last())
        // Only markers whose icon hue was recorded as HUE_GREEN count. They must sit exactly on
        // the route's two ends, start before end.
        val verdes = ServicosGoogleDoHost.marcadores.filter { SombraBitmapDescriptorFactory.cores[it.icon] == BitmapDescriptorFactory.HUE_GREEN }
        assertEquals(listOf(rota.first(), rota.last()), verdes.map { it.position })
    }

    @Test
    fun `each period asks its own hours and a failed reload offers to reload`() {
        val (main, lista) = abreRastreados()
        lista.linha("Moto").performClick()
        espera { pedidos().contains("GET /api/v1/sistema/veiculo/1602/horas/0") }
        // A button's index in this list is the number in its horas request: clicking botoes[i]
        // must send horas/i.
        val botoes = listOf(R.id.fragment_reastreados_ultima_localizaco, R.id.fragment_reastreados_ultima_hora,
            R.id.fragment_reastreados_ultimas_duas_horas, R.id.fragment_reastreados_ultimas_tres_horas).map { main.findViewById<View>(it) }
        // The order 3, 2, 0 leaves the default horas/0 first and returns to it last, so every
        // click must send a new request.
        for (i in listOf(3, 2, 0)) {
            botoes[i].performClick()
            // Only vehicle requests are compared, so other log lines written in between don't stop
            // the wait.
            espera { pedidos().last { it.contains("/veiculo/") } == "GET /api/v1/sistema/veiculo/1602/horas/$i" }
            // Exactly one button, the one just clicked, is selected.
            assertEquals(listOf(i), botoes.indices.filter { botoes[it].isSelected })
        }

        // After this call the reload below ends with no vehicles; __reset undoes it.
        chamaStandIn("POST", "__offline")
        // Tapping the detail image reloads the list.
        main.findViewById<View>(R.id.fragment_reastreados_detalhe_imagem).performClick()
        espera { main.findViewById<View>(R.id.fragment_rastreados_sem_rastreados).isShown }
        // The failed reload empties the list and hides the detail card, leaving the empty state
        // with its Recarregar button.
        assertEquals(0, lista.childCount)
        assertFalse(main.findViewById<View>(R.id.fragment_reastreados_card_detalhe).isShown)
        chamaStandIn("POST", "__reset")
        // Recarregar reloads, and the two rows come back.
        main.clica("Recarregar")
        espera { lista.childCount == 2 }
        assertFalse(main.findViewById<View>(R.id.fragment_rastreados_sem_rastreados).isShown)
    }
}
