/*
 * Groups the dashboard background and logo settings from JSON; unknown keys are ignored, and each
 * part starts as a default instance, so neither is null.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.dashboard.Background
import br.com.quanono.fullarm.mobile.modelo.dashboard.Logomarca
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ConfigDashboard {
    var background: Background = Background()
    var logomarca: Logomarca = Logomarca()
}
