/*
 * Drives the scenarios screen of MainActivity by clicking its views, then checks what the list
 * shows and what the server data read back through standIn holds. Each test starts from
 * abreCenarios. Form tests then open the form with novoCenario or the edit option, fill it with
 * preenche, and add an action group with escolheGrupo. escolheGrupo runs the group picker as a
 * started activity and hands its result back to MainActivity. The helpers reach the current screen
 * through tela, so formulario only works once the form is shown.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.GrupoAcaoActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CenariosTest : TesteDeTela() {

    /**
     * Waits for the first scenario's text so that later lookups never search a list that is still
     * loading.
     */
    private fun abreCenarios(): MainActivity = abreMain().apply {
        menuLateral(R.id.cenarios_fragment)
        espera { window.decorView.acha("Ao armar o Térreo") != null }
    }

    /**
     * requireView throws if the form fragment has no view yet, which is why novoCenario waits for
     * tela.view before returning.
     */
    private val MainActivity.formulario: View get() = tela.requireView()

    private fun MainActivity.novoCenario(): View {
        findViewById<View>(R.id.fragment_cenarios_fab).performClick()
        espera { tela.view != null }
        return formulario
    }

    private fun MainActivity.escolheGrupo(nome: String) {
        formulario.findViewById<View>(R.id.furmulario_cenario_adicionar_acao_texView).performClick()
        // The click only starts the picker activity; it has to be fetched and created here, and
        // recebeResultado passes its result back, otherwise the form never sees the chosen group.
        val grupos = abreAtividadeIniciada() as GrupoAcaoActivity
        espera { grupos.window.decorView.acha(nome) != null }
        grupos.clica(nome)
        recebeResultado(grupos)
    }

    private fun View.preenche(nome: String, quando: String, painel: String) {
        findViewById<EditText>(R.id.furmulario_cenario_descricao_editText).setText(nome)
        // escolhe selects by visible text, so each string must match a spinner label exactly, for
        // example Um disparo or Garagem.
        findViewById<Spinner>(R.id.furmulario_cenario_quando_spinner).escolhe(quando)
        findViewById<Spinner>(R.id.furmulario_cenario_paineis_spinner).escolhe(painel)
    }

    private fun MainActivity.mostra(texto: String) = espera { window.decorView.acha(texto) != null }

    /**
     * Reads the saved scenarios of system 101 as JSON objects, so assertions check what reached
     * the server rather than what the list shows.
     */
    private fun cenarios() = JSONArray(standIn("v1/sistema/101/trigger/evento")).objetos()

    @Test
    fun `the scenarios screen lists each scenario with its event, panel and state`() {
        val main = abreCenarios()
        val arme = main.window.decorView.linha("Ao armar o Térreo")
        // containsAll ignores order: the title line joins description, event and panel, and the
        // enabled state is a separate text in the same row.
        assertTrue(arme.textos().containsAll(listOf("Ao armar o Térreo\nEvento: Armar · Painel: Térreo", "Habilitado")))
        val desarme = main.window.decorView.linha("Ao desarmar o Térreo")
        assertTrue(desarme.textos().containsAll(listOf("Ao desarmar o Térreo\nEvento: Desarmar · Painel: Térreo", "Desabilitado")))
    }

    @Test
    fun `a new scenario for a panel, a condition and an action group is saved and listed`() {
        val main = abreCenarios()
        val form = main.novoCenario()
        form.preenche("Disparo na garagem", "Um disparo", "Garagem")
        main.escolheGrupo("Desligar luzes")
        assertNotNull(form.acha("Desligar luzes"))

        form.findViewById<View>(R.id.furmulario_cenario_salvar).performClick()
        // Waiting for the new row's event and panel line makes sure the save has finished before
        // the server data is read.
        main.mostra("Evento: Disparar · Painel: Garagem")

        val salvo = cenarios().first { it.getString("descricao") == "Disparo na garagem" }
        // The saved record must carry exactly this event type and panel id pair, be active, and
        // hold the single group 804 taken from the picker.
        assertEquals(listOf(3, 202), listOf(salvo.getInt("tipo_evento"), salvo.getInt("id_painel_virtual")))
        assertTrue(salvo.getBoolean("ativo"))
        assertEquals(listOf(804), salvo.lista("grupo").map { it.getInt("id_grupo") })
    }

    @Test
    fun `deleting a scenario asks first and removes it`() {
        val main = abreCenarios()
        // Opens the row's options menu and picks delete; nothing is removed until the question is
        // confirmed.
        main.window.decorView.opcao("Ao armar o Térreo", R.id.item_cenario_opcoes, R.id.menu_excluir)
        assertTrue("Deseja excluir este cenário?" in dialogo().textos())
        confirma()
        espera { main.window.decorView.acha("Ao armar o Térreo") == null }
        assertNotNull(main.window.decorView.acha("Ao desarmar o Térreo"))
        // The other scenario stays listed, and the server list no longer holds id 951.
        assertTrue(cenarios().none { it.getInt("id") == 951 })
    }

    @Test
    fun `editing a scenario keeps its condition and sends the removed group apart from the added one`() {
        val main = abreCenarios()
        main.window.decorView.opcao("Ao desarmar o Térreo", R.id.item_cenario_opcoes, R.id.menu_editar)
        val form = main.formulario
        espera { form.acha("Chegar em casa") != null }
        // The condition spinner is filled from the saved scenario before anything is changed.
        assertEquals("Um desarme", form.findViewById<Spinner>(R.id.furmulario_cenario_quando_spinner).selectedItem.toString())

        form.findViewById<EditText>(R.id.furmulario_cenario_descricao_editText).setText("Desarme do térreo")
        // The scenario starts as Desabilitado, so a single click turns it on, which the ativo
        // check below expects.
        form.findViewById<CompoundButton>(R.id.furmulario_cenario_habilitar_switch).performClick()
        // Removing Chegar em casa and then adding Desligar luzes must leave only 804 in the saved
        // groups, while the event type and panel match the asserted pair.
        form.linha("Chegar em casa").findViewById<View>(R.id.item_grupo_acao_selecionado_remover).performClick()
        main.escolheGrupo("Desligar luzes")
        form.findViewById<View>(R.id.furmulario_cenario_salvar).performClick()
        main.mostra("Desarme do térreo\nEvento: Desarmar")

        val salvo = cenarios().first { it.getInt("id") == 952 }
        assertEquals(listOf(2, 201), listOf(salvo.getInt("tipo_evento"), salvo.getInt("id_painel_virtual")))
        assertTrue(salvo.getBoolean("ativo"))
        assertEquals(listOf(804), salvo.lista("grupo").map { it.getInt("id_grupo") })
    }

    @Test
    fun `the scenario form says what is missing and that a panel's condition is already used`() {
        val main = abreCenarios()
        val form = main.novoCenario()
        // The rules are hit in order: an empty name first, then no group, then a condition already
        // used on that panel, so each save stops at the next rule.
        form.findViewById<View>(R.id.furmulario_cenario_salvar).performClick()
        main.mostra("Informe um nome para o cenário.")

        form.preenche("Outro arme", "Um arme", "Térreo")
        form.findViewById<View>(R.id.furmulario_cenario_salvar).performClick()
        main.mostra("Adicione ao menos um grupo de ações ao cenário.")

        main.escolheGrupo("Sair de casa")
        form.findViewById<View>(R.id.furmulario_cenario_salvar).performClick()
        // Térreo already has an Um arme scenario in the list, so this third save is refused even
        // though name and group are now given.
        main.mostra("A condição \"Um arme\" já está cadastrada para este painel.")
        // After a refusal the save button stays enabled and no record named Outro arme reaches the
        // server.
        assertTrue(form.findViewById<View>(R.id.furmulario_cenario_salvar).isEnabled)
        assertFalse(cenarios().any { it.getString("descricao") == "Outro arme" })
    }
}
