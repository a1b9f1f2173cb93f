/*
 * Shows a bottom sheet listing users, from which one is picked for sharing. onCreateDialog
 * inflates the layout and sizes the list to half the screen height and the full width. It then
 * sets the list as the dialog content and takes the BottomSheetBehavior from the content's parent,
 * and onStart expands the sheet. Once the activity is created, the view model's users are passed
 * to the adapter together with an id array. Tapping a user hands it to the callback and closes the
 * sheet, so one user is chosen per opening.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Usuario
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaUsuarioAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.UsuariosViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.getViewModel

class UsuariosBottomSheet(
        private val selecionado: (Usuario) -> Unit = {},
        private val usuarios: List<Usuario> = emptyList()
) : BottomSheetDialogFragment() {
    // Assigned in configuraDialogEmFullScreen during onCreateDialog, which runs before onStart
    // reads it.
    private lateinit var behavior: BottomSheetBehavior<View>
    private val preferencias by lazy { getKoin().get<PreferencesRepository>() }
    private val viewModel by lazy { getViewModel<UsuariosViewModel>() }
    private val adapter by lazy { ListaUsuarioAdapter(requireContext()) }

    override fun onStart() {
        super.onStart()
        // Opening expanded shows the whole list instead of stopping at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.fragment_usuarios, null)
        configuraDialogEmFullScreen(view, dialog)
        configuraAdapter(view)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is tied to the fragment itself, not to a view lifecycle.
        viewModel.getUsuario().observe(this) {
            // First slot holds the logged-in user's id, followed by the given users' ids
            val ids = IntArray(usuarios.size + 1)
            // Offsetting by one leaves slot 0 free. For example, given users with ids 7 and 9, the
            // array becomes [own id, 7, 9].
            usuarios.forEachIndexed { index, usuario -> ids[index + 1] = usuario.id }
            ids[0] = preferencias.usuario.id
            adapter.atualizaUsuarios(it.toMutableList(), ids)
        }
    }

    private fun configuraAdapter(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_usuarios_recyclerView)
        recyclerView.adapter = adapter
        // The selection is passed on first, and then the sheet is dismissed.
        adapter.clickListener = {
            selecionado(it)
            dismiss()
        }
    }

    private fun configuraDialogEmFullScreen(view: View, dialog: BottomSheetDialog) {
        view.findViewById<RecyclerView>(R.id.fragment_usuarios_recyclerView).apply {
            val layoutParams = this.layoutParams
            // Resources.getSystem() gives whole-display metrics. On a screen 1920 px tall, the
            // list gets 960 px.
            layoutParams.height = Resources.getSystem().displayMetrics.heightPixels / 2
            layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
            this.layoutParams = layoutParams
        }
        dialog.setContentView(view)
        // setContentView places the view inside the bottom sheet container. That is why the
        // behavior can only be read from the parent after this call.
        val parent = view.parent as View
        behavior = BottomSheetBehavior.from(parent)
    }
}
