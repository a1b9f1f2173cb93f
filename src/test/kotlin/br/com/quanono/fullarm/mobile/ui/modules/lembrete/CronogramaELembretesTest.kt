/*
 * Robolectric screen tests for the schedule (cronograma) and reminder (lembrete) screens of
 * MainActivity, each reached through the side menu by abre. Every action clicks a view or confirms
 * a dialog and then blocks in espera until the views or the data change, so each assertion follows
 * a wait. Expected values are not fixed in the tests: they come from the JSON that standIn returns
 * for the matching API path, and the schedule tests also depend on today's weekday and today's
 * single period. The reminder tests assume two existing reminders, ids 1401 (panel Térreo) and
 * 1402 (panel Garagem), for system 101 and login 1.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment.CronogramaSistemaFragment
import br.com.quanono.fullarm.mobile.ui.modules.cronograma.fragment.PostergarFragment
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.fragment.LembreteArmeFragment
import com.google.android.material.textfield.TextInputLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Fixes the emulated screen at 360 by 800 dp for every test in the class, so the layout resources
 * picked do not depend on the host.
 */
@Config(qualifiers = "w360dp-h800dp")
class CronogramaELembretesTest : TesteDeTela() {

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); it is read once per test instance and used
     * both as the day for standIn queries and, minus one, as an index into dias.
     */
    private val hoje = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
    /**
     * Ordered from Sunday so that dias[dia - 1] picks the button for a Calendar day:
     * Calendar.MONDAY is 2, giving index 1, frament_cronograma_segunda.
     */
    private val dias = listOf(
        R.id.frament_cronograma_domingo, R.id.frament_cronograma_segunda, R.id.frament_cronograma_terca,
        R.id.frament_cronograma_quarta, R.id.frament_cronograma_quinta, R.id.frament_cronograma_sexta,
        R.id.frament_cronograma_sabado
    )

    /** CI machines can be slow: every wait of these tests allows a minute. */
    private fun espera(condicao: () -> Boolean) = espera(60, condicao)

    /** The README's start with the session of the stand-in user on sistema saved, then the drawer's item. */
    private fun abre(item: Int, sistema: Int = 101, nome: String = "Casa") = abreMain(sistema, nome).apply { menuLateral(item) }

    /**
     * Returns only after the progress view is GONE, so the first load has ended before any test
     * reads the list.
     */
    private fun abreCronograma(sistema: Int = 101, nome: String = "Casa") = abre(R.id.cronograma_sistema_fragment, sistema, nome).apply {
        espera { findViewById<View>(R.id.fragment_cronograma_progress)?.visibility == View.GONE }
    }

    /**
     * Periods of one weekday for a system, taken from standIn and turned into JSON objects with
     * objetos, so expectations follow the served data.
     */
    private fun periodos(dia: Int, sistema: Int = 101) =
        JSONArray(standIn("v1/sistema/$sistema/horario/busca/dia/$dia")).objetos()

    /**
     * Builds the text a list row shows, for example "09:00 - 13:00" from inicio 09:00 and fim
     * 13:00.
     */
    private fun JSONObject.periodo() = "${getString("inicio")} - ${getString("fim")}"

    /**
     * Reads only the rows the RecyclerView has attached as children, not the adapter's full item
     * count.
     */
    private fun MainActivity.periodosNaTela(): List<String> {
        val lista = findViewById<RecyclerView>(R.id.fragment_cronograma_recyclerView)
        return (0 until lista.childCount).map {
            lista.getChildAt(it).findViewById<TextView>(R.id.item_cronograma_periodo_arme).text.toString()
        }
    }

    /**
     * Both conditions are needed: when the new day has the same periods as the old one, the list
     * text alone could match before the reload ends. The final check proves the chosen day button
     * is marked selected.
     */
    private fun MainActivity.escolheDia(dia: Int, esperado: List<String>) {
        findViewById<View>(dias[dia - 1]).performClick()
        espera { periodosNaTela() == esperado && findViewById<View>(R.id.fragment_cronograma_progress).visibility == View.GONE }
        assertTrue(findViewById<View>(dias[dia - 1]).isSelected)
    }

    /**
     * Searches the whole window with acha, so the text may be in any fragment or card on screen.
     */
    private fun MainActivity.mostra(texto: String) = espera { window.decorView.acha(texto) != null }

    /** The clock dialog the screen opened, set to hora:minuto and confirmed as a user does. */
    private fun escolheHora(hora: Int, minuto: Int) {
        // Waits for the clock dialog the previous click opened; updateTime followed by the
        // positive button delivers the time to the screen's listener as a user's confirmation
        // would.
        espera { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(hora, minuto)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The condition holds at once; the call is there only for what a single pass of espera
        // does before the caller reads the result.
        espera { true }
    }

    /** Opens today's period for postponing; true when the screen offers to move its end (the period has begun). */
    private fun MainActivity.abrePostergar(): Boolean {
        // Waits for the button, opens PostergarFragment and checks that its header shows today's
        // period; single() throws when today has no period or more than one.
        mostra("Postergar")
        clica("Postergar")
        espera { tela is PostergarFragment }
        val periodo = periodos(hoje).single().periodo()
        assertEquals(periodo, tela.requireView().findViewById<TextView>(R.id.fragment_postergar_periodo_de_arme).text.toString())
        return tela.requireView().acha("Postergar o horário de fim para") != null
    }

    private fun MainActivity.postergaPara(hora: Int, minuto: Int) {
        tela.requireView().findViewById<View>(R.id.fragment_postergar_editText).performClick()
        escolheHora(hora, minuto)
    }

    /**
     * Null whenever the message view is hidden, so assertNull(aviso) means no message is shown,
     * not that the text is empty.
     */
    private val MainActivity.aviso: String?
        get() = tela.requireView().findViewById<TextView>(R.id.fragment_postergar_mensagem)
            .takeIf { it.isShown }?.text?.toString()

    /**
     * Looked up again on each access, so it always refers to the view of the fragment now on
     * screen.
     */
    private val MainActivity.salvar: View get() = tela.requireView().findViewById(R.id.fragment_postergar_salvar)

    /**
     * Hour part of an "HH:mm" string, for example "08:00" gives 8.
     */
    private fun String.hora() = split(":")[0].toInt()

    @Test
    fun `the schedule shows today's periods first and each weekday's as it is chosen`() {
        // Today's periods must show first and today's button must be selected before any day is
        // chosen.
        val main = abreCronograma()
        espera { main.periodosNaTela() == periodos(hoje).map { it.periodo() } }
        assertTrue(main.findViewById<View>(dias[hoje - 1]).isSelected)
        main.escolheDia(Calendar.SATURDAY, listOf("09:00 - 13:00"))
        main.escolheDia(Calendar.MONDAY, listOf("08:00 - 18:00"))
        // Checking Saturday after Monday was chosen proves that only one day stays selected.
        assertFalse(main.findViewById<View>(dias[Calendar.SATURDAY - 1]).isSelected)
    }

    @Test
    fun `today's period is postponed to the time chosen on the clock`() {
        val main = abreCronograma()
        val periodo = periodos(hoje).single()
        val fim = main.abrePostergar()
        // Picks a time one hour past the bound the screen validates: past the end when the period
        // has begun, past the start otherwise. For a period of 08:00 - 18:00 that is 19 or 9,
        // formatted as "19:00" or "09:00".
        val hora = (if (fim) periodo.getString("fim") else periodo.getString("inicio")).hora() + 1
        val escolhida = "%02d:00".format(hora)
        main.postergaPara(hora, 0)
        assertEquals(escolhida, main.tela.requireView().findViewById<TextView>(R.id.fragment_postergar_editText).text.toString())

        // After saving, the screen returns to the schedule; the period text stays the same, the
        // card adds "Postergado para", and the served record holds the same time in
        // postergado_para.
        main.salvar.performClick()
        espera { main.tela is CronogramaSistemaFragment }
        main.escolheDia(hoje, listOf(periodo.periodo()))
        main.mostra("Postergado para $escolhida")
        assertEquals(escolhida, periodos(hoje).single().getString("postergado_para"))
    }

    @Test
    fun `a postponed time outside the period is refused with the bound it breaks, and a failed save says so`() {
        val main = abreCronograma()
        val periodo = periodos(hoje).single()
        val (inicio, fim) = periodo.getString("inicio") to periodo.getString("fim")
        // When the period has begun only the lower bound fim applies; otherwise both bounds are
        // tried. For 08:00 - 18:00 not yet begun: 7 gives "depois de 08:00", 19 gives "não pode
        // ser depois de 18:00", and 9 is the valid time.
        val valida = if (main.abrePostergar()) {
            main.postergaPara(fim.hora() - 1, 0)
            assertEquals("O horário tem de ser depois de $fim", main.aviso)
            fim.hora() + 1
        } else {
            main.postergaPara(inicio.hora() - 1, 0)
            assertEquals("O horário tem de ser depois de $inicio", main.aviso)
            main.postergaPara(fim.hora() + 1, 0)
            assertEquals("O horário não pode ser depois de $fim", main.aviso)
            inicio.hora() + 1
        }
        // Save stays disabled while a bound message is shown and turns enabled once a valid time
        // clears it.
        assertFalse(main.salvar.isEnabled)
        main.postergaPara(valida, 0)
        assertNull(main.aviso)
        assertTrue(main.salvar.isEnabled)

        // The "__offline" call comes before the save, whose failure must show the toast, keep
        // PostergarFragment and leave the button enabled with its "Salvar" label.
        chamaStandIn("POST", "__offline")
        main.salvar.performClick()
        espera { ShadowToast.getTextOfLatestToast() == "Não foi possível salvar a configuração." }
        assertTrue(main.tela is PostergarFragment && main.salvar.isEnabled)
        assertEquals("Salvar", (main.salvar as TextView).text.toString())
    }

    @Test
    fun `without the stand-in's leave no period offers postponing, and a day without periods says so`() {
        // System 102 is opened; the wait for the logged permission request keeps the absence of
        // "Postergar" from being checked before that answer arrives.
        val main = abreCronograma(102, "Escritório")
        espera { logDaApi().contains("GET /api/v1/sistema/102/permissao/postergar") }
        // Sunday has no periods for system 102, so the list is empty and the empty-day message
        // shows.
        main.escolheDia(Calendar.SUNDAY, emptyList())
        main.mostra("Nenhum período de arme neste dia.")
        main.escolheDia(hoje, periodos(hoje, 102).map { it.periodo() })
        assertNull(main.window.decorView.acha("Postergar"))
        // Clicking the first row, when there is one, must not navigate away from the schedule.
        main.findViewById<RecyclerView>(R.id.fragment_cronograma_recyclerView).getChildAt(0)?.performClick()
        espera { true }
        assertTrue(main.tela is CronogramaSistemaFragment)
    }

    /**
     * Ready only when both known cards are shown.
     */
    private fun abreLembretes(): MainActivity = abre(R.id.lembrete_arme_fragment).apply {
        espera { window.decorView.acha("Painel: Térreo") != null && window.decorView.acha("Painel: Garagem") != null }
    }

    /**
     * Reminders of system 101 and login 1, read from the "agendamentos" list that standIn returns.
     */
    private fun lembretes() = JSONObject(standIn("v1/agendamento/sistema/101/login/1")).lista("agendamentos")
    /**
     * Null when no reminder has that id, which the delete checks rely on.
     */
    private fun lembrete(id: Int) = lembretes().firstOrNull { it.getInt("id") == id }

    /**
     * The card whose text contains "Painel: " and the panel name; linha finds it in the window.
     */
    private fun MainActivity.cartao(painel: String) = window.decorView.linha("Painel: $painel")

    private fun MainActivity.chave(painel: String) = cartao(painel).findViewById<CompoundButton>(R.id.item_lembrete_switch)

    /**
     * Compares the color a day label actually has with a resolved color resource, so a repeated
     * day reads vermelho and any other day brancoEscuro.
     */
    private fun View.cor(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun cor(id: Int) = ContextCompat.getColor(app, id)

    /**
     * The current fragment's root, valid only while the form is the fragment on screen.
     */
    private val MainActivity.formulario: View get() = tela.requireView()

    /**
     * Waits until the list fragment is back and shows the given time, meaning the save finished.
     */
    private fun MainActivity.voltaALista(texto: String) =
        espera { tela is LembreteArmeFragment && window.decorView.acha(texto) != null }

    private fun MainActivity.salvaFormulario() = formulario.findViewById<View>(R.id.formulario_lembrete_salvar).performClick()

    @Test
    fun `the reminders list shows each reminder's type, panel, time, days, author and state`() {
        val main = abreLembretes()
        val terreo = main.cartao("Térreo")
        // The first three texts of a card are, in order, type, panel and time.
        assertEquals(listOf("Arme", "Painel: Térreo", "23:00"), terreo.textos().take(3))
        assertTrue("Criado por Ana Souza" in terreo.textos())
        assertTrue(main.chave("Térreo").isChecked)
        assertEquals(cor(R.color.vermelho), terreo.cor(R.id.item_lembrete_segunda))
        assertEquals(cor(R.color.brancoEscuro), terreo.cor(R.id.item_lembrete_domingo))
        // Only a snoozed reminder shows "Lembrando" together with the "Adiar" and "Cancelar
        // soneca" actions, as the Garagem card does.
        assertNull(terreo.acha("Lembrando"))

        val garagem = main.cartao("Garagem")
        assertEquals(listOf("Desarme", "Painel: Garagem", "07:00"), garagem.textos().take(3))
        assertTrue(garagem.textos().containsAll(listOf("Lembrando", "Adiar", "Cancelar soneca")))
    }

    @Test
    fun `a new reminder for a panel, days and a time is saved and listed`() {
        val main = abreLembretes()
        main.findViewById<View>(R.id.fragment_lembrete_fab).performClick()
        // A spinner adapter means the form has loaded its panels, so it can be filled.
        espera { main.formulario.findViewById<Spinner>(R.id.formulario_lembrete_paineis).adapter != null }
        val form = main.formulario
        form.findViewById<View>(R.id.formulario_lembrete_horario_editText).performClick()
        escolheHora(21, 15)
        form.findViewById<View>(R.id.formulario_lembrete_armeStay).performClick()
        form.findViewById<Spinner>(R.id.formulario_lembrete_paineis).escolhe("Garagem")
        // Repeat is switched on before Saturday and Sunday are picked.
        form.findViewById<View>(R.id.formulario_lembrete_repetir).performClick()
        form.findViewById<View>(R.id.formulario_lembrete_sabado).performClick()
        form.findViewById<View>(R.id.formulario_lembrete_domingo).performClick()
        main.salvaFormulario()

        main.voltaALista("21:15")
        assertEquals("Arme stay", main.window.decorView.linha("21:15").textos().first())
        // The new reminder is the only one whose id is neither 1401 nor 1402.
        val novo = lembretes().single { it.getInt("id") !in listOf(1401, 1402) }
        // Type 2 matches the Arme stay choice, panel 202 the Garagem choice and user 1 the
        // logged-in user.
        assertEquals(listOf(2, 202, 1), listOf("tipo", "id_painel_virtual", "id_usuario").map { novo.getInt(it) })
        assertTrue(novo.getString("data").contains("T21:15"))
        val repetir = novo.getJSONObject("repetir")
        // Keeps only the flags set to true, sorted, so exactly dom and sab must be on.
        assertEquals(listOf("dom", "sab"), repetir.keys().asSequence().filter { repetir.getBoolean(it) }.sorted().toList())
    }

    @Test
    fun `the reminder form asks for a time and a type, and with no day chosen saves a one-off reminder`() {
        val main = abreLembretes()
        main.findViewById<View>(R.id.fragment_lembrete_fab).performClick()
        espera { main.formulario.findViewById<Spinner>(R.id.formulario_lembrete_paineis).adapter != null }
        val form = main.formulario
        main.salvaFormulario()
        // Validation runs in a fixed order, time first and then type; each dialog is dismissed so
        // the next check reads a new one.
        assertEquals("Informe o horário do lembrete.", mensagemDoDialogo())
        dialogo().dismiss()

        form.findViewById<View>(R.id.formulario_lembrete_horario_editText).performClick()
        escolheHora(6, 40)
        main.salvaFormulario()
        assertEquals("Selecione um tipo de arme.", mensagemDoDialogo())
        dialogo().dismiss()

        // Repeat is switched on but no day is chosen, so the reminder is saved with every repetir
        // flag false; the panel stays at the spinner's initial choice, 201.
        form.findViewById<View>(R.id.formulario_lembrete_desarme).performClick()
        form.findViewById<View>(R.id.formulario_lembrete_repetir).performClick()
        main.salvaFormulario()
        main.voltaALista("06:40")
        val novo = lembretes().single { it.getString("data").contains("T06:40") }
        assertEquals(listOf(3, 201), listOf(novo.getInt("tipo"), novo.getInt("id_painel_virtual")))
        assertTrue(novo.getJSONObject("repetir").let { r -> r.keys().asSequence().none { r.getBoolean(it) } })
    }

    @Test
    fun `editing a reminder fills the form with it and saves the change to the same reminder`() {
        val main = abreLembretes()
        // opcao receives the card text, the card's edit button id and the menu item to choose.
        main.window.decorView.opcao("Painel: Térreo", R.id.item_lembrete_editar, R.id.menu_editar)
        // The spinner showing Térreo is the sign that the form has been filled from the reminder.
        espera { main.formulario.findViewById<Spinner>(R.id.formulario_lembrete_paineis).selectedItem?.toString() == "Térreo" }
        val form = main.formulario
        assertEquals("23:00", form.findViewById<TextView>(R.id.formulario_lembrete_horario_editText).text.toString())
        assertTrue(form.findViewById<CompoundButton>(R.id.formulario_lembrete_arme).isChecked)
        assertTrue(form.findViewById<View>(R.id.formulario_lembrete_segunda).isSelected)
        assertFalse(form.findViewById<View>(R.id.formulario_lembrete_sabado).isSelected)

        form.findViewById<View>(R.id.formulario_lembrete_horario_editText).performClick()
        escolheHora(22, 30)
        form.findViewById<View>(R.id.formulario_lembrete_sabado).performClick()
        main.salvaFormulario()

        main.voltaALista("22:30")
        // Still two reminders, so the edit changed 1401 rather than adding one; Monday is kept and
        // Saturday added.
        assertEquals(2, lembretes().size)
        val salvo = lembrete(1401)!!
        assertTrue(salvo.getString("data").contains("T22:30"))
        assertTrue(salvo.getJSONObject("repetir").getBoolean("sab"))
        assertTrue(salvo.getJSONObject("repetir").getBoolean("seg"))
    }

    @Test
    fun `a reminder is switched off and on, snoozed, its snooze cancelled and deleted`() {
        val main = abreLembretes()
        // Switching off asks for confirmation; after confirming, both the served flag ativo and
        // the switch must be off, while switching back on needs no dialog here.
        main.chave("Térreo").performClick()
        assertTrue("Deseja desativar este lembrete?" in dialogo().textos())
        confirma()
        espera { lembrete(1401)!!.getBoolean("ativo") == false && !main.chave("Térreo").isChecked }
        main.chave("Térreo").performClick()
        espera { lembrete(1401)!!.getBoolean("ativo") }

        main.cartao("Garagem").clica("Adiar")
        val soneca = dialogo() as AlertDialog
        soneca.findViewById<View>(R.id.adiar_lembrete_inputText)!!.performClick()
        // The snooze length is taken from the clock dialog, so 0:30 is shown as "00:30 min".
        escolheHora(0, 30)
        assertEquals("00:30 min", soneca.findViewById<TextView>(R.id.adiar_lembrete_inputText)!!.text.toString())
        // The next run is read before confirming, so the wait below can detect when it changes.
        val amanha = lembrete(1402)!!.getString("data_proxima_exec")
        soneca.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        espera { lembrete(1402)!!.getString("data_proxima_exec") != amanha }
        assertFalse(soneca.isShowing)
        val proxima = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(lembrete(1402)!!.getString("data_proxima_exec"))!!
        // Integer division truncates, so 29 min 59 s gives 29; the range 25 to 30 leaves room for
        // the time spent in waits.
        assertTrue((proxima.time - System.currentTimeMillis()) / 60000 in 25..30)

        // Cancelling the snooze clears continuar_lembrando_exec and removes "Lembrando" from the
        // card.
        main.cartao("Garagem").clica("Cancelar soneca")
        espera { !lembrete(1402)!!.getBoolean("continuar_lembrando_exec") && main.cartao("Garagem").acha("Lembrando") == null }

        main.window.decorView.opcao("Painel: Térreo", R.id.item_lembrete_editar, R.id.menu_excluir)
        assertTrue("Deseja excluir este lembrete?" in dialogo().textos())
        confirma()
        espera { main.window.decorView.acha("Painel: Térreo") == null }
        assertNull(lembrete(1401))
    }

    @Test
    fun `declining to switch off, snoozing with no time and deleting a reminder already gone each leave it as the stand-in has it`() {
        val main = abreLembretes()
        // Declining in the dialog leaves the switch on and the reminder active.
        main.chave("Térreo").performClick()
        (dialogo() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        espera { main.chave("Térreo").isChecked }
        assertTrue(lembrete(1401)!!.getBoolean("ativo"))

        main.cartao("Garagem").clica("Adiar")
        val soneca = dialogo() as AlertDialog
        // Confirming with no time keeps the dialog open and puts the error on its input layout.
        soneca.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        espera { true }
        assertTrue(soneca.isShowing)
        assertEquals("Preencha o campo com dados válidos.", soneca.findViewById<TextInputLayout>(R.id.adiar_lembrete_inputLayout)!!.error.toString())
        soneca.dismiss()

        // The DELETE call on 1401 comes before the delete in the UI; the test expects the failure
        // toast and then the card gone from the list.
        chamaStandIn("DELETE", "api/v1/agendamento/1401")
        main.window.decorView.opcao("Painel: Térreo", R.id.item_lembrete_editar, R.id.menu_excluir)
        confirma()
        espera { ShadowToast.getTextOfLatestToast() == "Não foi possível excluir o lembrete." }
        espera { main.window.decorView.acha("Painel: Térreo") == null }
    }
}
