/*
 * Wraps a dashboard configuration read under the JSON key "dashboard", starting from an empty
 * default one.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class DashboardFundo {
    var dashboard: ConfigDashboard = ConfigDashboard()
}
