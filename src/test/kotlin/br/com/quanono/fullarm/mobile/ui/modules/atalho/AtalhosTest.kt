/*
 * UI tests for the shortcut screens, built on the TesteDeTela helpers. Each test opens the main
 * activity on the shortcuts entry of the side menu and acts on the shortcut list, the form
 * fragment, the action-group activities and their dialogs. It then checks two things: what is
 * shown, and what the server reached through standIn now holds. The private helpers run in a fixed
 * order: abreAtalhos waits for a known shortcut, abreGrupos opens the group list and waits for it
 * to load, and escolheGrupo taps a group and hands the finished activity's result back to the main
 * activity. Server data is read as JSON through objetos and lista.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.constantes.CORES
import br.com.quanono.fullarm.mobile.constantes.ICONES
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment.AtalhosFragment
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.FormularioGrupoAcaoActivity
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.GrupoAcaoActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AtalhosTest : TesteDeTela() {

    /**
     * Opens the main screen, picks the shortcuts entry of the side menu and waits for the Cheguei
     * shortcut to be drawn, so callers start from a loaded list rather than an empty one.
     */
    private fun abreAtalhos(): MainActivity = abreMain().apply {
        menuLateral(R.id.atalhos_fragment)
        espera { window.decorView.acha("Cheguei") != null }
    }

    /**
     * The fragment shown by the main navigation; requireView throws while that fragment has no
     * view, which is why the tests wait for tela.view to be non-null after tapping the FAB.
     */
    private val MainActivity.formulario: View get() = tela.requireView()

    private fun abreGrupos(form: View): GrupoAcaoActivity {
        // Tapping the form's add-action text starts the group list activity; the cast below fails
        // with ClassCastException if some other activity was started.
        form.findViewById<View>(R.id.furmulario_atalho_adicionar_acao_texView).performClick()
        return (abreAtividadeIniciada() as GrupoAcaoActivity).apply {
            // The list is read only once its SwipeRefreshLayout stops refreshing, so text checks
            // see the loaded groups and not an empty list.
            espera { !findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.grupo_acao_refreshLayout).isRefreshing }
        }
    }

    /**
     * Opens the group list from the form, taps the group with that name and passes the finished
     * activity's result back, after which the group shows on the form.
     */
    private fun MainActivity.escolheGrupo(nome: String) {
        val grupos = abreGrupos(formulario)
        grupos.clica(nome)
        recebeResultado(grupos)
    }

    /**
     * Reads the shortcuts from the server and returns the objects of its "meu" array.
     */
    private fun meusAtalhos() = JSONObject(standIn("v1/sistema/101/trigger/atalho")).lista("meu")

    private fun RecyclerView.tocaItem(posicao: Int, id: Int) {
        // RecyclerView binds holders lazily, so the tap waits until a holder exists at that
        // adapter position; the !! below then finds it.
        espera { findViewHolderForAdapterPosition(posicao) != null }
        findViewHolderForAdapterPosition(posicao)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun `the shortcuts screen lists my shortcuts and, in its second tab, those shared with me`() {
        val main = abreAtalhos()
        // The first tab lists Cheguei and Saindo but not Regar o jardim, which only the shared tab
        // shows.
        assertTrue(main.textos().containsAll(listOf("Cheguei", "Saindo")))
        assertFalse("Regar o jardim" in main.textos())

        val abas = main.findViewById<BottomNavigationView>(R.id.fragment_atalhos_navigationView)
        assertTrue(abas.isShown)
        // Switching the bottom tab swaps the list contents; on the shared tab the add FAB is
        // expected to hide.
        abas.selectedItemId = R.id.atalhos_compartilhados
        espera { "Regar o jardim" in main.textos() }
        assertFalse("Cheguei" in main.textos())
        espera { !main.findViewById<View>(R.id.fragment_atalhos_fab).isShown }
    }

    @Test
    fun `tapping a shortcut runs its action groups and tells the result`() {
        val main = abreAtalhos()
        // A run is checked twice: by the toast naming the shortcut and by the server state, where
        // gate 301 must now be open and PGM 401 on.
        main.clica("Cheguei")
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Cheguei executado." }

        val automacao = JSONObject(standIn("v2/sistema/101/automacao/geral"))
        assertTrue(automacao.lista("portoes").first { it.getInt("id") == 301 }.getBoolean("aberto"))
        assertTrue(automacao.lista("pgms").first { it.getInt("id") == 401 }.getBoolean("status"))
    }

    @Test
    fun `a new shortcut with icon, colour, widget flag, action group and shared user is saved and listed`() {
        val main = abreAtalhos()
        main.findViewById<View>(R.id.fragment_atalhos_fab).performClick()
        // The FAB opens an empty form; waiting for tela.view keeps formulario from throwing before
        // the fragment has a view.
        espera { main.tela.view != null }
        val form = main.formulario
        form.findViewById<EditText>(R.id.furmulario_atalho_descricao_editText).setText("Boa noite")

        // The image opens a sheet whose grid shows icons and, after the bottom tab moves to
        // selecionar_2, colours. Positions come from ICONES and CORES, so the tapped items match
        // the names asserted later, "ic_home" and "royal".
        form.findViewById<View>(R.id.furmulario_atalho_imageView).performClick()
        val folha = dialogo()
        val grade = folha.findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView)
        grade.tocaItem(ICONES.indexOf("ic_home"), R.id.item_seleciona_icone_imageView)
        folha.findViewById<BottomNavigationView>(R.id.fragment_seleciona_icone_bottomNavigationView)
            .selectedItemId = R.id.selecionar_2
        grade.tocaItem(CORES.indexOf("royal"), R.id.item_seleciona_cor_imageView)
        // Back closes the sheet and keeps the chosen icon and colour on the form, as the saved
        // JSON below confirms.
        folha.onBackPressed()
        espera { true }
        form.findViewById<CompoundButton>(R.id.furmulario_atalho_habilitar_widget_switch).performClick()

        main.escolheGrupo("Irrigar jardim")
        assertNotNull(form.acha("Irrigar jardim"))

        form.findViewById<View>(R.id.furmulario_atalho_compartilhar_adicionar_texView).performClick()
        // The user list loads after the dialog shows. Ana Souza is expected to be absent from it,
        // while Bruno Souza can be picked and then appears on the form.
        val usuarios = dialogo()
        espera { usuarios.window!!.decorView.acha("Bruno Souza") != null }
        assertFalse("Ana Souza" in usuarios.textos())
        usuarios.clica("Bruno Souza")
        assertNotNull(form.acha("Bruno Souza"))

        // Saving must produce a toast naming the shortcut and a new card in the list.
        form.findViewById<View>(R.id.furmulario_atalho_salvar).performClick()
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Boa noite salvo." }
        espera { main.window.decorView.acha("Boa noite") != null }

        // The card is the RecyclerView row holding the text. Its background must be a
        // ColorDrawable with the atalho_royal colour, or the cast fails.
        val cartao = main.window.decorView.linha("Boa noite")
        assertEquals(app.getColor(R.color.atalho_royal),
            (cartao.findViewById<View>(R.id.item_atalho_background).background as ColorDrawable).color)
        assertNotNull(cartao.findViewById<ImageView>(R.id.item_atalho_imageView).drawable)

        // The saved object mirrors the form: icon and colour by name, the widget switch as
        // "ativo", the group as id_grupo 803 and the shared user as id_login 2.
        val salvo = meusAtalhos().first { it.getString("descricao") == "Boa noite" }
        assertEquals("ic_home", salvo.getString("icone"))
        assertEquals("royal", salvo.getString("cor"))
        assertTrue(salvo.getBoolean("ativo"))
        assertEquals(listOf(803), salvo.lista("grupo").map { it.getInt("id_grupo") })
        assertEquals(listOf(2), salvo.lista("compartilhar").map { it.getInt("id_login") })
    }

    @Test
    fun `editing a shortcut changes its name and widget flag`() {
        val main = abreAtalhos()
        // Opens the options menu of the Saindo row and picks edit; the form fills from the server,
        // hence the wait for its group "Sair de casa".
        main.window.decorView.opcao("Saindo", R.id.item_atalho_opcoes, R.id.menu_editar)
        val form = main.formulario
        espera { form.acha("Sair de casa") != null }
        // The switch starts checked, so the single click below turns it off and the saved "ativo"
        // must be false.
        assertTrue(form.findViewById<CompoundButton>(R.id.furmulario_atalho_habilitar_widget_switch).isChecked)

        form.findViewById<EditText>(R.id.furmulario_atalho_descricao_editText).setText("Saindo de casa")
        form.findViewById<CompoundButton>(R.id.furmulario_atalho_habilitar_widget_switch).performClick()
        form.findViewById<View>(R.id.furmulario_atalho_salvar).performClick()
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Saindo de casa salvo." }
        // Waits both for the return to AtalhosFragment and for the renamed card, since the form
        // leaves the screen after saving.
        espera { main.tela is AtalhosFragment && main.window.decorView.acha("Saindo de casa") != null }

        val salvo = meusAtalhos().first { it.getInt("id") == 902 }
        assertEquals("Saindo de casa", salvo.getString("descricao"))
        assertFalse(salvo.getBoolean("ativo"))
        // Groups left untouched stay: 802 is still the only group id.
        assertEquals(listOf(802), salvo.lista("grupo").map { it.getInt("id_grupo") })
    }

    @Test
    fun `deleting a shortcut asks first and removes it`() {
        val main = abreAtalhos()
        main.window.decorView.opcao("Saindo", R.id.item_atalho_opcoes, R.id.menu_excluir)
        // Deleting asks through an AlertDialog; after confirma presses its positive button, the
        // toast, the list and the server must all lose Saindo.
        assertTrue("Deseja excluir este atalho?" in dialogo().textos())
        confirma()
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Saindo excluído." }
        espera { main.window.decorView.acha("Saindo") == null }
        assertTrue(meusAtalhos().none { it.getInt("id") == 902 })
    }

    @Test
    fun `the action groups screen lists the groups not yet chosen, deletes one and hands the picked one back`() {
        val main = abreAtalhos()
        main.findViewById<View>(R.id.fragment_atalhos_fab).performClick()
        espera { main.tela.view != null }

        // var because the list is opened a second time at the end to see how a pick filters it.
        var grupos = abreGrupos(main.formulario)
        assertTrue(grupos.textos().containsAll(listOf("Chegar em casa", "Sair de casa", "Irrigar jardim", "Rascunho")))
        // Deleting Rascunho asks for confirmation and must remove group 805 from the server's
        // list.
        grupos.window.decorView.opcao("Rascunho", R.id.item_grupo_acao_opcoes, R.id.menu_excluir)
        confirma()
        espera { grupos.window.decorView.acha("Rascunho") == null }
        assertTrue(JSONArray(standIn("v1/sistema/101/grupo-acoes")).objetos().none { it.getInt("id") == 805 })

        grupos.clica("Chegar em casa")
        main.recebeResultado(grupos)
        assertNotNull(main.formulario.acha("Chegar em casa"))

        // The reopened list leaves out groups already on the form: Chegar em casa is gone while
        // Sair de casa stays.
        grupos = abreGrupos(main.formulario)
        assertTrue("Sair de casa" in grupos.textos())
        assertFalse("Chegar em casa" in grupos.textos())
    }

    @Test
    fun `a new action group built from a device type, a device and a command is saved and can be picked`() {
        val main = abreAtalhos()
        main.findViewById<View>(R.id.fragment_atalhos_fab).performClick()
        espera { main.tela.view != null }
        val grupos = abreGrupos(main.formulario)

        grupos.findViewById<View>(R.id.grupo_acao_fab).performClick()
        val novo = abreAtividadeIniciada() as FormularioGrupoAcaoActivity
        novo.findViewById<EditText>(R.id.furmulario_grupo_acao_descricao_editText).setText("Luz da noite")
        novo.findViewById<View>(R.id.furmulario_grupo_acao_adicionar_acao_texView).performClick()
        // The add-action dialog walks one ListView through levels: device type, device, command.
        // Painel then Térreo goes down one path, and the two back presses undo it, so the saved
        // action comes only from the PGM path.
        val lista = dialogo().findViewById<ListView>(R.id.configura_acao_listView)
        lista.escolhe("Painel")
        lista.escolhe("Térreo")
        repeat(2) { dialogo().findViewById<View>(R.id.configura_acao_voltar_button).performClick() }
        lista.escolhe("PGM")
        lista.escolhe("Luz da garagem")
        lista.escolhe("Ligar")
        // The chosen command shows on the form as "Ativar Luz da garagem" before saving.
        assertTrue("Ativar Luz da garagem" in novo.textos())
        novo.findViewById<View>(R.id.furmulario_grupo_acao_salvar).performClick()
        // Saving finishes the activity; the group list then shows the new group, which can be
        // picked like any other.
        espera { novo.isFinishing }

        espera { grupos.window.decorView.acha("Luz da noite") != null }
        grupos.clica("Luz da noite")
        main.recebeResultado(grupos)
        assertNotNull(main.formulario.acha("Luz da noite"))

        // The only saved action holds tipo 1, tipoComando 5 and idPgm 401, with idPainel null, so
        // the undone panel choice left nothing behind.
        val acao = JSONArray(standIn("v1/sistema/101/grupo-acoes")).objetos()
            .first { it.getString("descricao") == "Luz da noite" }.lista("acoes").single()
        assertEquals(listOf(1, 5, 401), listOf(acao.getInt("tipo"), acao.getInt("tipoComando"), acao.getInt("idPgm")))
        assertTrue(acao.isNull("idPainel"))
    }

    @Test
    fun `the icon, user and device-action sheets come back when the phone turns`() {
        // var because gira returns the recreated activity, and later steps must use it instead of
        // the destroyed one.
        var main = abreAtalhos()
        main.findViewById<View>(R.id.fragment_atalhos_fab).performClick()
        espera { main.tela.view != null }
        main.formulario.findViewById<View>(R.id.furmulario_atalho_imageView).performClick()
        // Here dialogo only waits for the sheet to show before the turn.
        dialogo()
        main = main.gira()
        // After the turn the latest shown dialog must be the recreated icon sheet with its grid.
        assertNotNull(dialogo().findViewById<View>(R.id.fragment_seleciona_icone_recyclerView))
        dialogo().dismiss()

        main.formulario.findViewById<View>(R.id.furmulario_atalho_compartilhar_adicionar_texView).performClick()
        dialogo()
        main = main.gira()
        assertNotNull(dialogo().findViewById<View>(R.id.fragment_usuarios_recyclerView))
        dialogo().dismiss()

        abreGrupos(main.formulario).findViewById<View>(R.id.grupo_acao_fab).performClick()
        val novo = abreAtividadeIniciada() as FormularioGrupoAcaoActivity
        novo.findViewById<View>(R.id.furmulario_grupo_acao_adicionar_acao_texView).performClick()
        dialogo()
        // Only the group form turns here; its add-action dialog must come back with its list.
        novo.gira()
        assertNotNull(dialogo().findViewById<View>(R.id.configura_acao_listView))
    }

    @Test
    fun `the forms say what is missing, a shortcut name, its action group, a group name`() {
        val main = abreAtalhos()
        main.findViewById<View>(R.id.fragment_atalhos_fab).performClick()
        espera { main.tela.view != null }
        val form = main.formulario
        // An empty form shows a message dialog instead of saving. Missing fields are caught in
        // order: first the name, then the action group.
        form.findViewById<View>(R.id.furmulario_atalho_salvar).performClick()
        assertEquals("Informe um nome para o atalho.", mensagemDoDialogo())

        form.findViewById<EditText>(R.id.furmulario_atalho_descricao_editText).setText("Sem ação")
        form.findViewById<View>(R.id.furmulario_atalho_salvar).performClick()
        assertEquals("Adicione ao menos uma ação ao atalho.", mensagemDoDialogo())

        val grupos = abreGrupos(form)
        grupos.findViewById<View>(R.id.grupo_acao_fab).performClick()
        val novo = abreAtividadeIniciada() as FormularioGrupoAcaoActivity
        // The group form also refuses an empty name and stays open.
        novo.findViewById<View>(R.id.furmulario_grupo_acao_salvar).performClick()
        assertEquals("Digite um nome para o grupo de ações.", mensagemDoDialogo())
        assertFalse(novo.isFinishing)
        // The shortcut without an action must not have reached the server.
        assertTrue(meusAtalhos().none { it.getString("descricao") == "Sem ação" })
    }

    @Test
    fun `a shortcut the server no longer has fails to run and to delete, with the messages for each`() {
        val main = abreAtalhos()
        // Deletes shortcut 902 on the server behind the app's back, so the list still shows Saindo
        // while the server no longer has it.
        chamaStandIn("DELETE", "api/v1/sistema/trigger/atalho/902")

        main.clica("Saindo")
        espera { ShadowToast.getTextOfLatestToast() == "Falha ao executar o atalho Saindo." }

        main.window.decorView.opcao("Saindo", R.id.item_atalho_opcoes, R.id.menu_excluir)
        confirma()
        // The failed delete shows an error dialog, and the row still leaves the list.
        assertEquals("Não foi possível excluir o atalho Saindo.", mensagemDoDialogo())
        espera { main.window.decorView.acha("Saindo") == null }
    }

    @Test
    fun `editing sends the removed group and user apart from the added ones`() {
        val main = abreAtalhos()
        main.window.decorView.opcao("Cheguei", R.id.item_atalho_opcoes, R.id.menu_editar)
        val form = main.formulario
        // The edit form loads the shortcut's shared user and group; both are removed with their
        // row buttons and another group is picked.
        espera { form.acha("Bruno Souza") != null && form.acha("Chegar em casa") != null }
        form.linha("Bruno Souza").findViewById<View>(R.id.item_usuario_selecionado_remover).performClick()
        form.linha("Chegar em casa").findViewById<View>(R.id.item_grupo_acao_selecionado_remover).performClick()
        main.escolheGrupo("Desligar luzes")
        form.findViewById<View>(R.id.furmulario_atalho_salvar).performClick()
        espera { ShadowToast.getTextOfLatestToast() == "Atalho Cheguei salvo." }

        val salvo = meusAtalhos().first { it.getInt("id") == 901 }
        // Only the newly picked group 804 remains and the shared list is empty, so both removals
        // reached the server.
        assertEquals(listOf(804), salvo.lista("grupo").map { it.getInt("id_grupo") })
        assertEquals(0, salvo.getJSONArray("compartilhar").length())
    }

    @Test
    fun `a chosen group edited from the form loses the removed action on the server and shows its new name`() {
        val main = abreAtalhos()
        main.window.decorView.opcao("Cheguei", R.id.item_atalho_opcoes, R.id.menu_editar)
        val form = main.formulario
        espera { form.acha("Chegar em casa") != null }
        // Tapping a chosen group on the form opens it for editing in FormularioGrupoAcaoActivity.
        form.clica("Chegar em casa")

        val edicao = abreAtividadeIniciada() as FormularioGrupoAcaoActivity
        espera { "Ativar Luz da garagem" in edicao.textos() }
        // Removes the gate action, leaving only the light action.
        edicao.window.decorView.linha("Abrir Portão social")
            .findViewById<View>(R.id.item_grupo_acao_selecionado_remover).performClick()
        edicao.findViewById<EditText>(R.id.furmulario_grupo_acao_descricao_editText).setText("Só a luz")
        edicao.findViewById<View>(R.id.furmulario_grupo_acao_salvar).performClick()
        // The new name reaches the form through the activity result.
        main.recebeResultado(edicao)
        assertNotNull(form.acha("Só a luz"))

        val grupo = JSONObject(standIn("v1/sistema/grupo-acoes/801"))
        assertEquals("Só a luz", grupo.getString("descricao"))
        // Group 801 must keep only action 8012 and carry the new description.
        assertEquals(listOf(8012), grupo.lista("acoes").map { it.getInt("id") })
    }
}
