/*
 * Base fragment that reads the device's last known location through the fused location provider
 * and publishes it as LiveData. Callers invoke getLastLocation: with permission it queries the
 * provider directly, otherwise it asks for permission and the permission callback then queries the
 * provider or publishes null. Subclasses observe localizacao, where null means no fix was
 * available, the query failed or permission was denied.
 */
package br.com.quanono.fullarm.mobile.ui

import android.content.pm.PackageManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.extension.pedirPermissaoDeLocalizacao
import br.com.quanono.fullarm.mobile.extension.temPermissaoDeLocalizacao

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

abstract class LocationBaseFragment : Fragment() {

    /**
     * Only this class writes the location, and subclasses get the read-only view below.
     */
    private val _localizacao = MutableLiveData<LatLng?>()
    val localizacao: LiveData<LatLng?> get() = _localizacao

    fun getLastLocation() {
        when {
            activity?.temPermissaoDeLocalizacao() == true -> pegaUltimaLocalizacao()
            else -> pedirPermissaoDeLocalizacao()
        }

    }

    private fun pegaUltimaLocalizacao() {
        // With no attached context nothing is queried and no value is published, so observers keep
        // whatever value they last saw.
        context?.let {
            LocationServices.getFusedLocationProviderClient(it)
                    .lastLocation?.addOnSuccessListener { location ->
                        if (location != null) {
                            _localizacao.value = LatLng(location.latitude, location.longitude)
                        } else {
                            _localizacao.value = null
                        }
                    }?.addOnFailureListener { exception ->
                        exception.printStackTrace()
                        _localizacao.value = null
                    }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Request code of the location permission request
            1243 -> {
                when {
                    // An empty grantResults array is handled the same way as a denial and
                    // publishes null.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> pegaUltimaLocalizacao()
                    else -> _localizacao.value = null
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
