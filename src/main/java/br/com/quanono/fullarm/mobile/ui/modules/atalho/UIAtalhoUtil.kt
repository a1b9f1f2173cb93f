/*
 * Turns the string keys stored for a shortcut's color and icon into Android resource ids. The same
 * twelve color keys map to a rounded background drawable and to a color, and icon names map to
 * drawables. Keys must match exactly, case included. Any unknown key falls back to a default
 * instead of failing, so callers always get a usable id. The extension forms just forward to the
 * plain functions.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho

import br.com.quanono.fullarm.mobile.R

/**
 * Both null and unknown keys fall to else, so for example null or "roxo" both give
 * background_redondo_dark.
 */
fun getAtalhoBackgroundResWidget(cor: String?): Int {
    return when (cor) {
        "dark" -> R.drawable.background_redondo_dark
        "assertive" -> R.drawable.background_redondo_assertive
        "positive" -> R.drawable.background_redondo_positive
        "calm" -> R.drawable.background_redondo_calm
        "rosa" -> R.drawable.background_redondo_rosa
        "balanced" -> R.drawable.background_redondo_balanced
        "energized" -> R.drawable.background_redondo_energized
        "laranja" -> R.drawable.background_redondo_laranja
        "verde_forte" -> R.drawable.background_redondo_verde_forte
        "cinza" -> R.drawable.background_redondo_cinza
        "marrom" -> R.drawable.background_redondo_marrom
        "royal" -> R.drawable.background_redondo_royal
        else -> R.drawable.background_redondo_dark
    }
}

/**
 * The key set matches getAtalhoBackgroundResWidget, so a color shown as a tint and as a background
 * stay in step; a null or unmatched key gives atalho_dark.
 */
fun getAtalhoColorRes(cor: String?): Int {
    return when (cor) {
        "dark" -> R.color.atalho_dark
        "assertive" -> R.color.atalho_assertive
        "positive" -> R.color.atalho_positive
        "calm" -> R.color.atalho_calm
        "rosa" -> R.color.atalho_rosa
        "balanced" -> R.color.atalho_balanced
        "energized" -> R.color.atalho_energized
        "laranja" -> R.color.atalho_laranja
        "verde_forte" -> R.color.atalho_verde_forte
        "cinza" -> R.color.atalho_cinza
        "marrom" -> R.color.atalho_marrom
        "royal" -> R.color.atalho_royal
        else -> R.color.atalho_dark
    }
}

/**
 * The icon key is not nullable. Any unmatched name, such as a misspelled one, gets ic_lampada,
 * which is the same image "ic_incadescent" maps to. "security-on" is matched with its hyphen
 * exactly as written.
 */
fun getAtalhoDrawableRes(icone: String): Int {
    return when (icone) {
        "ic_sunny" -> R.drawable.ic_svg_sunny
        "ic_book" -> R.drawable.ic_svg_book
        "ic_car" -> R.drawable.ic_svg_car
        "ic_cap" -> R.drawable.ic_svg_school_black
        "ic_cloud" -> R.drawable.ic_svg_cloud
        "ic_card" -> R.drawable.ic_svg_credit_card
        "ic_explore" -> R.drawable.ic_svg_explore
        "ic_download" -> R.drawable.ic_svg_download
        "ic_film" -> R.drawable.ic_svg_film
        "ic_joystick" -> R.drawable.ic_svg_gamepad
        "ic_home" -> R.drawable.ic_svg_home
        "ic_key" -> R.drawable.ic_svg_key
        "ic_shopping" -> R.drawable.ic_svg_shopping
        "ic_keyboard" -> R.drawable.ic_svg_keyboard
        "ic_star" -> R.drawable.ic_svg_star
        "ic_coffe" -> R.drawable.ic_svg_coffe
        "ic_wrench" -> R.drawable.ic_svg_build
        "ic_incadescent" -> R.drawable.ic_lampada
        "ic_portao_fechado" -> R.drawable.ic_svg_portao_fechado
        "ic_portao_aberto" -> R.drawable.ic_svg_portao_aberto
        "ic_utensils" -> R.drawable.ic_svg_local_dining
        "ic_clock" -> R.drawable.ic_svg_clock
        "ic_lock" -> R.drawable.ic_cadeado_fechado
        "ic_unlock" -> R.drawable.ic_cadeado_aberto
        "security-on" -> R.drawable.ic_escudo_black
        "ic_bike" -> R.drawable.ic_svg_bike
        "ic_sirene" -> R.drawable.ic_sirene
        "ic_heart" -> R.drawable.ic_svg_heart
        "ic_suitcase" -> R.drawable.ic_svg_work
        "ic_fan" -> R.drawable.ic_svg_fan
        "ic_humidifier" -> R.drawable.ic_svg_humidifier
        "ic_irrigation" -> R.drawable.ic_svg_irrigation
        "ic_lock_door" -> R.drawable.ic_svg_lock_door
        "ic_power" -> R.drawable.ic_svg_power
        "ic_settings" -> R.drawable.ic_svg_settings
        "ic_stop" -> R.drawable.ic_svg_stop
        "ic_upload" -> R.drawable.ic_svg_upload
        "ic_train" -> R.drawable.ic_svg_train_black
        else -> R.drawable.ic_lampada
    }
}

/**
 * The extension compiles to a static getAtalhoColorRes(String) in the same file class, which would
 * clash with the top-level function on the JVM; the JvmName gives it a distinct name.
 */
@JvmName("getAtalhoColorResDaChave")
fun String?.getAtalhoColorRes(): Int = getAtalhoColorRes(this)

/**
 * The JvmName is needed for the same JVM signature clash with getAtalhoDrawableRes(String).
 */
@JvmName("getAtalhoDrawableResDaChave")
fun String.getAtalhoDrawableRes(): Int = getAtalhoDrawableRes(this)
