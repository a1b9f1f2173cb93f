/*
 * Holds shortcut constants: two integer indexes, colour resource ids, drawable ids, and two lists
 * of string keys. The colour and icon constants hold Android resource ids, not colours or images.
 * DEAFULT and IC_DEAFULT reuse the ids of DARK and IC_INCADESCENT.
 */
package br.com.quanono.fullarm.mobile.constantes

import br.com.quanono.fullarm.mobile.R

/**
 * These are consecutive values 0 and 1, usable as positions.
 */
const val MEUS = 0
const val COMPARTILHADOS = 1

//COR
const val DEAFULT = R.color.atalho_dark
/**
 * DARK holds the same resource id as DEAFULT, so the two compare equal.
 */
const val DARK = R.color.atalho_dark
const val ROYAL = R.color.atalho_royal
const val ASSERTIVE = R.color.atalho_assertive
const val ENERGIZED = R.color.atalho_energized
const val BALANCED = R.color.atalho_balanced
const val CALM = R.color.atalho_calm
const val POSITIVE = R.color.atalho_positive


const val VERDE_FORTE = R.color.atalho_verde_forte
const val LARANJA = R.color.atalho_laranja
const val CINZA = R.color.atalho_cinza
const val MARROM = R.color.atalho_marrom
const val ROSA = R.color.atalho_rosa


//ICONES
const val IC_DEAFULT = R.drawable.ic_lampada
/**
 * IC_INCADESCENT and IC_DEAFULT share ic_lampada, so comparing ids cannot tell them apart.
 */
const val IC_INCADESCENT = R.drawable.ic_lampada
const val IC_LOCK = R.drawable.ic_cadeado_fechado
const val IC_UNLOCK = R.drawable.ic_cadeado_aberto
const val IC_SECURITY = R.drawable.ic_escudo_black
const val IC_SIRENE = R.drawable.ic_sirene
const val IC_PORTAO_FECHADO = R.drawable.ic_svg_portao_fechado
const val IC_PORTAO_ABERTO = R.drawable.ic_svg_portao_aberto
const val IC_HOME = R.drawable.ic_svg_home
const val IC_IRRIGATION = R.drawable.ic_svg_irrigation
const val IC_FAN = R.drawable.ic_svg_fan
const val IC_HUMIDIFIER = R.drawable.ic_svg_humidifier
const val IC_LOCK_DOOR = R.drawable.ic_svg_lock_door
const val IC_CLOCK = R.drawable.ic_svg_clock
const val IC_BIKE = R.drawable.ic_svg_bike
const val IC_CAR = R.drawable.ic_svg_car
const val IC_TRAIN = R.drawable.ic_svg_train_black
const val IC_UTENSILS = R.drawable.ic_svg_local_dining
const val IC_CAP = R.drawable.ic_svg_school_black
const val IC_BOOK = R.drawable.ic_svg_book
const val IC_FILM = R.drawable.ic_svg_film
const val IC_JOYSTICK = R.drawable.ic_svg_gamepad
const val IC_EXPLORE = R.drawable.ic_svg_explore
const val IC_COFFE = R.drawable.ic_svg_coffe
const val IC_SUITCASE = R.drawable.ic_svg_work
const val IC_CARD = R.drawable.ic_svg_credit_card
const val IC_SHOPPING = R.drawable.ic_svg_shopping
const val IC_POWER = R.drawable.ic_svg_power
const val IC_KEY = R.drawable.ic_svg_key
const val IC_SETTINGS = R.drawable.ic_svg_settings
const val IC_WRENCH = R.drawable.ic_svg_build
const val IC_KEYBOARD = R.drawable.ic_svg_keyboard
const val IC_CLOUD = R.drawable.ic_svg_cloud
const val IC_SUNNY = R.drawable.ic_svg_sunny
const val IC_STAR = R.drawable.ic_svg_star
const val IC_STOP = R.drawable.ic_svg_stop
const val IC_HEART = R.drawable.ic_svg_heart
const val IC_DOWNLOAD = R.drawable.ic_svg_download
const val IC_UPLOAD = R.drawable.ic_svg_upload

/**
 * There are 36 keys, and their order differs from the IC_ constants above, e.g. "ic_incadescent"
 * comes twelfth. "security-on" uses a hyphen where the other keys use underscores. IC_DOWNLOAD and
 * IC_UPLOAD have no key here.
 */
val ICONES : List<String> = listOf(
    "ic_lock",
    "ic_unlock",
    "security-on",
    "ic_sirene",
    "ic_portao_fechado",
    "ic_portao_aberto",
    "ic_home",
    "ic_irrigation",
    "ic_fan",
    "ic_humidifier",
    "ic_lock_door",
    "ic_incadescent",
    "ic_clock",
    "ic_bike",
    "ic_car",
    "ic_train",
    "ic_utensils",
    "ic_cap",
    "ic_book",
    "ic_film",
    "ic_joystick",
    "ic_explore",
    "ic_coffe",
    "ic_suitcase",
    "ic_card",
    "ic_shopping",
    "ic_power",
    "ic_key",
    "ic_settings",
    "ic_wrench",
    "ic_keyboard",
    "ic_cloud",
    "ic_sunny",
    "ic_star",
    "ic_stop",
    "ic_heart"
)
/**
 * There are 12 keys, in the same order as the colour constants from DARK to ROSA, e.g. index 7 is
 * "verde_forte".
 */
val CORES : List<String> = listOf(
    "dark",
    "royal",
    "assertive",
    "energized",
    "balanced",
    "calm",
    "positive",
    "verde_forte",
    "laranja",
    "cinza",
    "marrom",
    "rosa"
)
