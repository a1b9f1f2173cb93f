/*
 * Runs a sign-up screen that registers a user, password, country dialing code and phone number,
 * then requests a confirmation code and opens the confirmation screen with it. The phone field is
 * prefilled from the navigation arguments, and the dialing-code field is refilled from
 * AreaPreferences on every resume. Tapping the dialing-code field opens a country list and
 * disables the field until the fragment resumes again. The code request starts only after the
 * registration result arrives with no error, and the view model's loading flag shows or hides an
 * overlay.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.CadastrarLoginViewModel

import com.google.android.material.textfield.TextInputEditText

import org.koin.android.viewmodel.ext.android.viewModel

class CadastrarLoginFragment : Fragment(), View.OnClickListener {

    // Lazy
    private val viewModel by viewModel<CadastrarLoginViewModel>()
    private val argumento by navArgs<CadastrarLoginFragmentArgs>()
    private val areaPreferences by lazy { AreaPreferences(context) }
    private val viewGroup by lazy { activity?.window?.decorView as ViewGroup }
    /**
     * Both default messages load the same string resource; if context is null on first access the
     * lazy value stays null for good, and the matching error dialog is skipped.
     */
    private val erroSolicitacaoPadrao: String? by lazy {
        context?.getString(R.string.falha_conexao_com_servidor)
    }
    private val erroCadastroPadrao: String? by lazy {
        context?.getString(R.string.falha_conexao_com_servidor)
    }

    /**
     * Throws if the loading LiveData ever emits null; view!! holds because the observer is bound
     * to viewLifecycleOwner and so runs only while the view exists.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading!!) {
            view!!.findViewById<RelativeLayout>(R.id.fragment_cadastrar_login_loadingView)
                .visibility = View.VISIBLE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.fragment_cadastrar_login_loadingView)
                .visibility = View.GONE
        }
    }

    // Camadas de abstração
    private val usuario: String
        get() = viewModel.usuarioEmTexto(viewGroup)

    private val senha: String
        get() = viewModel.senhaEmTexto(viewGroup)

    /**
     * Like the other field getters, each read asks the view model again with the window's root
     * view, so it returns the text at the moment of use, not at screen creation.
     */
    private val ddi: String
        get() = viewModel.ddiEmTexto(viewGroup)

    private val celular: String
        get() = viewModel.celularEmTexto(viewGroup)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cadastrar_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preencheInputTextDoCelular()
        preencheNumeroDaVersao()
        configuraTodosClicks()
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
    }

    override fun onResume() {
        super.onResume()
        // Resume runs after returning from the country list, so refilling here picks up a newly
        // saved dialing code, and the field disabled by abreListaDeDDIs is re-enabled below.
        preencheDDI()
        view!!.findViewById<ConstraintLayout>(R.id.fragment_cadastrar_login_layout)
            .requestFocus()
        habilitaNavegacaoParaListaDeDDIs(true)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_cadastrar_login_avancar_button -> {
                // If camposPreenchidos returns false, this fragment does nothing more on the
                // click.
                if (viewModel.camposPreenchidos(viewGroup)) {
                    cadastrarNovoLogin()
                }
            }
            R.id.fragment_cadastrar_login_voltar_button -> {
                activity?.onBackPressed()
            }
        }
    }

    private fun preencheNumeroDaVersao() {
        view!!.findViewById<TextView>(R.id.fragment_cadastrar_login_versao_textView).text =
            getString(R.string.versao, "2.5.1")
    }

    private fun preencheInputTextDoCelular() {
        view!!.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_celular_inputText)
            .setText(argumento.numeroCelular)
    }

    private fun configuraTodosClicks() {
        view!!.findViewById<Button>(R.id.fragment_cadastrar_login_avancar_button)
            .setOnClickListener(this)
        view!!.findViewById<ImageButton>(R.id.fragment_cadastrar_login_voltar_button)
            .setOnClickListener(this)
        view!!.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_ddi_inputText)
            .setOnClickListener(View.OnClickListener { abreListaDeDDIs() })
    }

    private fun abreListaDeDDIs() {
        findNavController().navigate(CadastrarLoginFragmentDirections.acaoCadastrarLoginParaListaPaises())
        // Disabling right after navigating blocks a second tap from pushing the list twice;
        // onResume turns the field back on.
        habilitaNavegacaoParaListaDeDDIs(false)
    }

    fun habilitaNavegacaoParaListaDeDDIs(habilita: Boolean) {
        view!!.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_ddi_inputText).isEnabled =
            habilita
    }

    private fun cadastrarNovoLogin() {
        // Each click creates a new LiveData and observer tied to the fragment's lifecycle, not the
        // view's. A null erro means success; an empty erro falls back to the default message; any
        // other text is shown as sent.
        viewModel.cadastraNumero(usuario, senha, ddi, celular)
            .observe(this, Observer { resource ->
                if (resource.erro == null) {
                    solicitaCodigoDeConfirmacao()
                } else {
                    if (resource.erro.isEmpty()) {
                        if (erroCadastroPadrao != null) {
                            mostraDialog(erroCadastroPadrao!!)
                        }
                    } else {
                        mostraDialog(resource.erro)
                    }
                }
            })
    }

    private fun solicitaCodigoDeConfirmacao() {
        // dado and erro are checked separately, so a resource carrying both would save the number,
        // navigate and also show a dialog.
        viewModel.solicitaCodigo(ddi, celular).observe(this, Observer { resource ->
            if (resource.dado != null) {
                // The number is saved before navigating, using the field text as read when the
                // result arrives.
                areaPreferences.salvaNumero(celular)
                abreTelaParaConfirmarLogin(resource.dado)
            }
            if (resource.erro != null) {
                if (resource.erro.isEmpty()) {
                    if (erroSolicitacaoPadrao != null) {
                        mostraDialog(erroSolicitacaoPadrao!!)
                    }
                } else {
                    mostraDialog(resource.erro)
                }
            }
        })
    }

    private fun abreTelaParaConfirmarLogin(codigo: CodigoConfirmacao) {
        findNavController().navigate(
            CadastrarLoginFragmentDirections.acaoCadastrarLoginParaConfirmarLogin(
                codigo
            )
        )
    }

    private fun preencheDDI() {
        view!!.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_ddi_inputText)
            .setText(areaPreferences.ddiSalvo)
    }
}
