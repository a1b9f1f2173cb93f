/*
 * Robolectric shadows that replace Google Play services' map and location calls with in-process
 * versions. SombraMapView gives every getMapAsync caller a map from ServicosGoogleDoHost.mapa.
 * That map's calls land in a proxy that records markers in marcadores. The camera-update and
 * fused-location shadows return ready objects without reaching Play services.
 */
package br.com.quanono.fullarm.mobile

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Proxy

/**
 * The host's Google Play services, which a device has and Robolectric lacks (use with @Config(shadows = ...)):
 * a MapView hands over a map that records its markers, and the fused client's last position is the one the
 * shadow LocationManager holds for GPS (null when none is set).
 */
object ServicosGoogleDoHost {
    /**
     * One list for the whole test process, filled by the addMarker calls of every map. Nothing in
     * this file clears it, so a test that reads it sees what earlier tests added unless it clears
     * the list itself.
     */
    val marcadores = mutableListOf<MarkerOptions>()

    /**
     * Each read builds a new GoogleMap backed by a dynamic proxy of its internal delegate. Every
     * delegate method returns null, and addMarker also records its first argument.
     */
    val mapa: GoogleMap
        get() = GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, metodo, args ->
            if (metodo.name == "addMarker") marcadores += args[0] as MarkerOptions
            null
        } as IGoogleMapDelegate)
}

@Implements(MapView::class)
class SombraMapView : ShadowViewGroup() {
    /**
     * onMapReady runs before getMapAsync returns, with the map built by ServicosGoogleDoHost.mapa.
     */
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(ServicosGoogleDoHost.mapa)
}

@Implements(CameraUpdateFactory::class)
class SombraCameraUpdateFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun newCameraPosition(posicao: CameraPosition): CameraUpdate =
            CameraUpdate::class.java.getDeclaredConstructor(IObjectWrapper::class.java)
                .apply { isAccessible = true }.newInstance(ObjectWrapper.wrap(posicao))
    }
}

@Implements(FusedLocationProviderClient::class)
class SombraFusedLocation {
    /**
     * Tasks.forResult gives an already completed task holding the GPS provider's last known
     * location from LocationManager.
     */
    @Implementation
    fun getLastLocation(): Task<Location?> = Tasks.forResult(
        RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
            .getLastKnownLocation(LocationManager.GPS_PROVIDER)
    )
}
