/*
 * Drives a phone-number login screen: it fills the country-code field from AreaPreferences, and
 * when the advance button is clicked with a non-empty number it saves that code and asks
 * LoginViewModel.solicitaCodigo for a confirmation code, observing the result. A returned
 * CodigoConfirmacao opens the confirmation screen through the navigation graph, while an error
 * goes to mostraDialog, with a button that opens the number-linking screen when
 * viewModel.cadastrarNumero is set. A separate link opens a country list and stays disabled until
 * onResume re-enables it and reloads the saved code. Most helpers dereference view with !!, so
 * they may only run while the fragment's view exists.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.extension.colocaUnderline
import br.com.quanono.fullarm.mobile.extension.esconderTeclado
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.extension.pedirPermissaoParaLerSMS
import br.com.quanono.fullarm.mobile.extension.temPermissaoParaLerSMS
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.fragment_login.view.*
import org.koin.android.viewmodel.ext.android.viewModel

class LoginFragment : Fragment(), View.OnClickListener {

    private val viewModel: LoginViewModel by viewModel()
    private val areaPreferences by lazy { AreaPreferences(context) }
    /**
     * Resolved on first use and null when there is no context then; in that case the empty-error
     * branch shows no dialog.
     */
    private val erroSolicitacaoPadrao by lazy { context?.getString(R.string.falha_conexao_com_servidor) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Fields are filled before listeners and observers are attached, and the SMS permission
     * request repeats on each view creation while it is still missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preencheTextViews()
        preencheAutomaticamenteDDI()
        configuraClicks()
        configuraPermissaoParaSMS()
        configuraLoading()
    }

    private fun configuraLoading() {
        // Observing with viewLifecycleOwner ties this subscription to the view's lifecycle rather
        // than the fragment's.
        viewModel.loading.observe(viewLifecycleOwner, {
            if (it) {
                view!!.fragment_login_loadingView.visibility = View.VISIBLE
            } else {
                view!!.fragment_login_loadingView.visibility = View.GONE
            }
        })
    }

    private fun configuraPermissaoParaSMS() {
        activity?.run {
            if (!temPermissaoParaLerSMS()) pedirPermissaoParaLerSMS()
        }
    }

    private fun preencheAutomaticamenteDDI() {
        preencheEditTextComDDI()
    }

    private fun preencheTextViews() {
        view!!.fragment_login_versao_textView.text = getString(R.string.versao, "2.5.1")
        view!!.fragment_login_descobrir_ddi_textView.colocaUnderline()
    }

    private fun preencheEditTextComDDI() {
        val ddi = areaPreferences.ddiSalvo
        view!!.fragment_login_ddi_inputText.setText(ddi)
    }

    private fun habilitaNavegacaoParaListaDeDDIs(habilita: Boolean) {
        view!!.fragment_login_descobrir_ddi_textView.isEnabled = habilita
    }

    /**
     * Only the advance button is routed here, because the country link has its own lambda; the
     * keyboard is hidden before validation, so it closes even when the number is empty.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.fragment_login_avancar_button) {
            activity?.let {
                esconderTeclado(it)
            }
            if (camposEstaoPreenchidos()) {
                // The DDI is saved before the request, so it persists even if the request fails.
                salvaDDI()
                tentaLogar()
            }
        }
    }

    private fun tentaLogar() {
        val ddi = view!!.fragment_login_ddi_inputText.text.toString()
        val numero = view!!.login_numero_inputText.text.toString()
        // dado and erro are checked separately, so a result carrying both would navigate and also
        // show a dialog.
        viewModel.solicitaCodigo(ddi,numero).observe(viewLifecycleOwner, {
            it.dado?.run {
                // Saves the number as it reads in the field when the result arrives, not
                // necessarily the value that was sent.
                areaPreferences.salvaNumero(numeroEmTexto())
                abreTelaDeConfirmacao(this)
            }
            it.erro?.run {
                // An empty error string gets the default connection-failure text; a null erro
                // skips this whole block.
                if (isEmpty()) {
                    erroSolicitacaoPadrao?.let { it1 ->
                        mostraDialog(this@LoginFragment, it1)
                    }
                } else {
                    // If the button label cannot be read because there is no context, neither
                    // dialog is shown.
                    context?.getString(R.string.login_botao_vincular)?.let { textoDoBotao ->
                        when {
                            viewModel.cadastrarNumero -> mostraDialog(this@LoginFragment, it.erro, textoDoBotao) {
                                abreTelaDeVincularNumero()
                            }

                            else -> mostraDialog(this@LoginFragment, it.erro)
                        }
                    }
                }
            }
        })
    }

    private fun salvaDDI() {
        val ddi = view!!.fragment_login_ddi_inputText.text.toString()
        areaPreferences.salvaDDI(ddi)
    }

    internal fun abreTelaDeVincularNumero() {
        // Passes the number currently typed in the field, read through numeroEmTexto.
        LoginFragmentDirections.acaoLoginParaCadastrarLogin(numeroEmTexto()).run {
            findNavController().navigate(this)
        }
    }

    internal fun abreTelaDeConfirmacao(codigo: CodigoConfirmacao) {
        LoginFragmentDirections.acaoLoginParaConfirmarLogin(codigo).run {
            findNavController().navigate(this)
        }
    }

    private fun configuraClicks() {
        view!!.fragment_login_avancar_button.setOnClickListener(this)
        view!!.fragment_login_descobrir_ddi_textView.setOnClickListener {
            abreListaDeDDIs()
        }
    }

    private fun abreListaDeDDIs() {
            LoginFragmentDirections.acaoLoginParaListaPaises().run {
                findNavController().navigate(this)
            }
            // Blocks further taps on the link after navigating; onResume turns it back on.
            habilitaNavegacaoParaListaDeDDIs(false)
    }

    private fun camposEstaoPreenchidos(): Boolean {
        view!!.fragment_login_numero_inputLayout.apply {
            // Only the number is required, so an empty DDI passes. On success the layout's error
            // display is switched off, clearing any earlier message.
            if (numeroEmTexto().isEmpty()) {
                error = getString(R.string.campo_obrigatorio_numero_do_celular)
                return false
            } else {
                isErrorEnabled = false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, overwriting whatever is typed in the DDI field with the saved
        // value.
        preencheEditTextComDDI()
        habilitaNavegacaoParaListaDeDDIs(true)
        // Moves focus to the root layout instead of either input.
        view!!.fragment_login_layout.requestFocus()
    }

    internal fun numeroEmTexto(): String {
        return view!!.login_numero_inputText.text.toString()
    }
}
