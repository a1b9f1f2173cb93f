/*
 * Runs the login confirmation screen, where the user types a code or receives it by SMS. The code
 * is first compared with the CodigoConfirmacao passed in by navigation, then
 * ConfirmarLoginViewModel confirms it using the DDI and number from AreaPreferences. An SMS
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView. Incoming
 * text fills the code field and presses the confirm button. Resending goes through the view model
 * and replaces the held codigo with the one returned, while a CountDownTimer locks the resend link
 * until the next allowed resend date.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.fragment

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.broadcast.SmsReceiver
import br.com.quanono.fullarm.mobile.extension.esconderTeclado
import br.com.quanono.fullarm.mobile.extension.ehPosDataAtual
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.extension.colocaUnderline
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.helper.LocalHelper
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.resource.Resource
import br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel.ConfirmarLoginViewModel
import org.koin.android.viewmodel.ext.android.viewModel
import java.util.Locale

class ConfirmarLoginFragment : Fragment(), View.OnClickListener, SmsReceiver.Listener {

    private val argumentos: ConfirmarLoginFragmentArgs by navArgs()
    /**
     * Holds the expected code, its id, phone number and next resend date. It starts from the
     * navigation argument and is replaced after each successful resend, so validation and the
     * resend lock use the latest data.
     */
    private var codigo: CodigoConfirmacao? = null
    private val viewModel: ConfirmarLoginViewModel by viewModel()
    /**
     * Created only when the resend limit is hit, which is why onDestroy checks isInitialized
     * before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
    private val smsReceiver = SmsReceiver()
    /**
     * Used only when the API returns an empty error string. Both defaults read the same string
     * resource.
     */
    private val erroConfirmacaoPadrao by lazy { context?.getString(R.string.falha_conexao_com_servidor) }
    private val erroReenviarPadrao by lazy { context?.getString(R.string.falha_conexao_com_servidor) }
    /**
     * Shows the loading overlay while the view model reports true and removes it from layout when
     * it reports false.
     */
    private val loadingObserver = Observer<Boolean> {
        if (it) {
            requireView().findViewById<RelativeLayout>(R.id.fragment_confirmar_login_loadingView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.fragment_confirmar_login_loadingView).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registering here pairs with the unregister in onDestroyView, so each view lifetime holds
        // exactly one registration of this receiver.
        pegarSmsRecebido()
        return inflater.inflate(R.layout.fragment_confirmar_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps a code set by a resend when the view is recreated on the same
        // fragment instance, instead of resetting it to the navigation argument.
        if (codigo == null) {
            codigo = argumentos.codigoConfirmacao
        }
        preencheTextViews()
        configuraBotoes()
        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed, even if
        // the fragment itself lives on.
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
    }

    private fun pegarSmsRecebido() {
        smsReceiver.setListener(this)
        requireContext().registerReceiver(smsReceiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(smsReceiver)
        super.onDestroyView()
    }

    private fun preencheTextViews() {
        requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_reenviar_textView).colocaUnderline()
        requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_versao_textView).text = getString(R.string.versao, "2.5.1")
        preencheNumeroDoCelular()
    }

    private fun configuraBotoes() {
        requireView().findViewById<Button>(R.id.fragment_confirmar_login_enviar_button).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_reenviar_textView).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.fragment_confirmar_login_botao_voltar).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_confirmar_login_botao_voltar -> {
                activity?.onBackPressed()
            }
            R.id.fragment_confirmar_login_enviar_button -> {
                activity?.esconderTeclado()
                botaoConfirmar()
            }
            R.id.fragment_confirmar_login_reenviar_textView -> {
                activity?.esconderTeclado()
                solicitarCodigoNovamente()
            }
        }
    }

    private fun botaoConfirmar() {
        if (estaValidadoParaConfirmarNaApi()) {
            confirmarLogin()
        }
    }

    /**
     * An empty field shows an inline error. A non-empty field must equal the expected code
     * exactly, or a dialog is shown. Only an exact match lets confirmarLogin call the API.
     */
    fun estaValidadoParaConfirmarNaApi(): Boolean {
        if (requireView().findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).text.toString().isEmpty()) {
            requireView().findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).error = context?.getString(R.string.campo_obrigatorio_codigo_confirmacao)
            return false
        } else if (codigo!!.codigo != requireView().findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).text.toString()) {
            context?.getString(R.string.codigo_digitado_invalido)?.let { mostraDialog(it) }
            return false
        }

        return true
    }

    // Resending is blocked while the next allowed resend date is still ahead
    private fun solicitarCodigoNovamente() {
        // If the date string cannot be parsed, the method does nothing: no resend and no
        // countdown.
        val date = codigo!!.dataDoProximoReenvio.converteParaDate()
        if (date != null) {
            if (date.ehPosDataAtual()) {
                erroReenvioExcedido()
            } else {
                reenviarCodigo()
            }
        }
    }

    override fun onDestroy() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    private fun preencheNumeroDoCelular() {
        val preferences = AreaPreferences(context)
        // When no number is saved, the saved DDI's length is cut from the start of the code's
        // number. For example, DDI "55" and "5511900000000" give "+55  11900000000", with two
        // spaces.
        val numero = "+${preferences.ddiSalvo}  ${preferences.numeroSalvo ?: codigo!!.numero.substring(preferences.ddiSalvo.length)}"
        requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_numero_textView).text = numero
    }

    override fun onTextReceived(text: String) {
        // The SMS carries the code among other words: only the code goes into the field.
        val codigoDoSms = Regex("\\b\\d{4,8}\\b").find(text)?.value ?: text
        // If the text has no standalone run of 4 to 8 digits, the whole SMS text goes into the
        // field. For example, "Code 482913 for login" gives "482913".
        requireView().findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).setText(codigoDoSms)
        // The click goes through onClick, so an SMS code passes the same validation as a typed
        // one.
        requireView().findViewById<Button>(R.id.fragment_confirmar_login_enviar_button).performClick()
    }


    override fun onResume() {
        super.onResume()
        // Moves focus to the root layout so the code field does not hold focus when the screen
        // resumes.
        requireView().findViewById<ConstraintLayout>(R.id.fragment_confirmar_login_layout).requestFocus()
    }

    private fun reenviarCodigo() {
        // An error and new data are handled independently. An empty error string falls back to the
        // default connection message.
        viewModel.reenviaCodigo(codigo!!.id).observe(viewLifecycleOwner, Observer {
            if (it.erro != null) {
                if (it.erro.isEmpty()) {
                    erroReenviarPadrao?.let { it1 -> mostraDialog(it1) }
                } else {
                    mostraDialog(it.erro)
                }
            }
            if (it.dado != null) {
                // Replacing codigo here means the next confirmation compares against the resent
                // code and the next resend check uses its new date.
                codigo = it.dado

                getString(R.string.codigo_reenviado_successo).let { successo -> mostraDialog(successo) }
            }
        })
    }

    private fun erroReenvioExcedido() {
        // Disables the resend link until the countdown's onFinish enables it again.
        requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_reenviar_textView).isEnabled = false
        val date = codigo?.dataDoProximoReenvio?.converteParaDate()
        if (date != null) {
            // This runs only when the next resend date is ahead of now, so the duration is
            // positive. It ticks once per second.
            countDownTimer = object : CountDownTimer(date.time - System.currentTimeMillis(), 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as
                    // "1:02:05". With 125 s left, the hour part is dropped and it shows "02:05".
                    val totalSeconds = millisUntilFinished / 1000
                    val hours = totalSeconds / 3600
                    val minutes = totalSeconds % 3600 / 60
                    val seconds = totalSeconds % 60
                    val timeStamp = if (hours > 0) {
                        String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                    } else {
                        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                    }
                    requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_tentativas_textView).text = getString(R.string.tentativas_excedidas_aguarde_, timeStamp)

                }

                override fun onFinish() {
                    // Clears the waiting message once the next resend date is reached.
                    requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_tentativas_textView).text = ""
                    requireView().findViewById<AppCompatTextView>(R.id.fragment_confirmar_login_reenviar_textView).isEnabled = true

                }
            }.start()
        }
    }

    private fun confirmarLogin() {
        val preferences = AreaPreferences(context)

        val ddi = preferences.ddiSalvo
        // Uses the same saved-number fallback as preencheNumeroDoCelular, so the confirmed number
        // matches the one displayed.
        val numero = preferences.numeroSalvo ?: codigo!!.numero.substring(ddi.length)
        val codigo = codigoDigitado()

        // The error field alone decides the outcome: null means success, with no check on the
        // returned data.
        viewModel.confirmaCodigo(ddi, numero, codigo).observe(viewLifecycleOwner, Observer {
            if (it.erro == null) {
                // Applies the user's saved language, if there is one, before leaving the login
                // flow.
                viewModel.preferencias.usuario.idioma?.let { idiomaUsuario -> LocalHelper.onAttach(context, idiomaUsuario) }
                abreTelaInicial()
            } else {
                if (it.erro.isEmpty()) {
                    erroConfirmacaoPadrao?.let { it1 -> mostraDialog(it1) }
                } else {
                    mostraDialog(it.erro)
                }
            }
        })
    }

    private fun abreTelaInicial() {
        findNavController().navigate(ConfirmarLoginFragmentDirections.acaoConfirmarLoginParaMainActivity())
        // Finishing the hosting activity after navigating keeps Back from returning to the login
        // screens.
        activity?.finish()
    }

    /**
     * Reads the field at call time, so an SMS-filled code and a typed code are read the same way.
     */
    private fun codigoDigitado(): String {
        return requireView().findViewById<EditText>(R.id.fragment_confirmar_login_codigo_editText).text.toString()
    }
}
