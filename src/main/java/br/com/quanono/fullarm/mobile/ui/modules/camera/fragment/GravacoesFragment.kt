/*
 * Plays back a camera's recordings for a date and hour chosen by the user, one recording per seek
 * bar position. A Koin view model built with the camera from the navigation arguments exposes two
 * LiveData values, the selected Calendar and the recording list, and the views observe both. Date
 * and time pickers write into the view model and ask it for recordings again. Each new list resets
 * the seek bar and loads its first file. Moving the seek bar, or reaching the end of a recording,
 * loads another file through the shared PlayerBuilder. That builder is released before every load
 * and stopped or released by the lifecycle callbacks.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaDaSemana
import br.com.quanono.fullarm.mobile.extension.mostraAvisoComConfirmacao
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.Gravacao
import br.com.quanono.fullarm.mobile.ui.dialog.IntervaloDatePickerDialog
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel.GravacoesViewModel
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GravacoesFragment : Fragment(), Player.EventListener {

    private val argumentos: GravacoesFragmentArgs by navArgs()

    /**
     * Read lazily from the navigation arguments, so the camera is resolved only when the view
     * model is first created with it as its parameter.
     */
    private val camera: Camera by lazy { argumentos.camera }

    private val viewmodel: GravacoesViewModel by viewModel { parametersOf(camera) }

    /**
     * Assigned only in caregaVideo, so the lifecycle callbacks check isInitialized before touching
     * it.
     */
    private lateinit var playerBuilder: PlayerBuilder

    /**
     * Both accessors return the current LiveData value, which is null until the view model
     * publishes one.
     */
    fun gravacoes(): List<Gravacao>? = viewmodel.gravacoes.value

    fun calendar(): Calendar? = viewmodel.data.value

    /**
     * This is created in onViewCreated, so it always belongs to the current view. The snackbar is anchored
     * to the player view and stays open until it is dismissed.
     */
    private lateinit var snackbar: Snackbar

    override        fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_gravacoes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observers are registered below, because the recordings observer
        // shows or dismisses this snackbar.
        snackbar = view.findViewById<PlayerView>(R.id.fragment_gravacoes_video_playerView)
            .let {
                Snackbar.make(it, "", Snackbar.LENGTH_INDEFINITE)
            }

        activity?.title = getString(R.string.gravacoes)

        requireView()
            .findViewById<AppCompatTextView>(R.id.fragment_gravacoes__descricao_textView)
            .text = camera.descricao

        configuraAtualizacaoDaData()
        configuraAtualizacoesDasGravacoes()
        configuraSeekBar()

        requireView()
            .findViewById<AppCompatImageButton>(R.id.fragment_gravacoes_data_imageButton)
            .setOnClickListener {
                chamaDataPickerDialog()
            }

        requireView()
            .findViewById<AppCompatImageButton>(R.id.fragment_gravacoes_hora_imageButton)
            .setOnClickListener {
                chamarTimePickerDialog()
            }

        // Called after both observers are attached, so any value it publishes reaches the views.
        viewmodel.getIntervaloGravacao()
    }

    private fun configuraAtualizacaoDaData() {
        viewmodel.data.observe(viewLifecycleOwner) {
            alteraExibicaoDoInicioDaGravacao(it)
        }
    }

    private fun configuraAtualizacoesDasGravacoes() {
        viewmodel.gravacoes.observe(viewLifecycleOwner) {
            // A null or empty list takes the else branch: the seek bar is zeroed, an empty URL
            // releases the player without creating a new one, and the no-recording message is
            // shown.
            if (it.isNullOrEmpty().not()) {
                atualizaSeekBar(it)
                caregaVideo(it[0].filename)

                snackbar.dismiss()
            } else {
                zeraSeekBar()
                caregaVideo("")

                snackbar.mostraAvisoComConfirmacao(R.string.mensagem_sem_gravacao)
            }
        }
    }

    /**
     * The snackbar is anchored to this view, so it is dismissed with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        snackbar.dismiss()
    }

    private fun alteraExibicaoDoInicioDaGravacao(data: Calendar) {
        requireView()
            .findViewById<AppCompatTextView>(R.id.fragment_gravacoes_data_textView)
            .text = data.time.formataDataComDiaDaSemana()

        // A 24-hour pattern, so a time of 2:05 PM shows as 14:05.
        val format = SimpleDateFormat("HH:mm")

        requireView()
            .findViewById<TextView>(R.id.fragment_gravacoes_hora_textView)
            .text = format.format(data.time)
    }

    /**
     * The maximum is size minus one so that every progress value is a valid list index; for
     * example, 5 recordings give positions 0 to 4.
     */
    private fun atualizaSeekBar(gravacoes: List<Gravacao>) {
        requireView()
            .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
            .max = gravacoes.size - 1

        requireView()
            .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
            .progress = 0

        // Both labels combine the selected hour with a recording's minute: the first recording's
        // and the last one's.
        calendar()?.get(Calendar.HOUR_OF_DAY)
            .let {
                requireView()
                    .findViewById<TextView>(R.id.fragment_gravacoes_minuto_gravacao_textView)
                    .text = "$it:${gravacoes[0].minuto}"

                requireView()
                    .findViewById<TextView>(R.id.fragment_gravacoes_minuto_maximo_textView)
                    .text = "$it:${gravacoes.last().minuto}"
            }
    }

    /**
     * Exceptions from player setup are only printed, so a failed load leaves the player view
     * empty.
     */
    private fun caregaVideo(url: String) {
        try {
            // The builder is a shared instance, so the previous player is released before it is
            // reconfigured to start automatically from position 0.
            playerBuilder = PlayerBuilder.getInstance
            playerBuilder.release()
            if (url.isNotEmpty()) {
                playerBuilder.iniciarQuandoPronto = true
                playerBuilder.iniciarEm = 0
                playerBuilder.quadroInicial = 0

                context?.let { contexto ->
                    requireView().findViewById<PlayerView>(R.id.fragment_gravacoes_video_playerView)
                        .let {
                            playerBuilder.criaPlayerViewComFullScreenEnter(
                                contexto,
                                it,
                                url)
                        }.addListener(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (this::playerBuilder.isInitialized) {
            playerBuilder.release()
        }
    }

    /**
     * Playback stops while the fragment is paused; onResume then reloads the file at the seek
     * bar's current position.
     */
    override fun onPause() {
        super.onPause()

        try {
            if (this::playerBuilder.isInitialized) {
                playerBuilder.simpleExoPlayer
                    .stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        if (this::playerBuilder.isInitialized) {
            selecionaVideo()
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // When a recording ends, move on to the next one unless it was the last
        if (playbackState == Player.STATE_ENDED) {
            val progress = requireView()
                .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
                .progress

            val max = requireView()
                .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
                .max

            if (progress != max) {
                requireView()
                    .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
                    .progress = requireView()
                    .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
                    .progress + 1
                selecionaVideo()
            }
        }
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    /**
     * A maximum of 0 leaves only one position, and the labels show placeholders instead of times.
     */
    private fun zeraSeekBar() {
        requireView()
            .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
            .max = 0

        requireView()
            .findViewById<TextView>(R.id.fragment_gravacoes_minuto_gravacao_textView)
            .text = "-- : --"

        requireView()
            .findViewById<TextView>(R.id.fragment_gravacoes_minuto_maximo_textView)
            .text = "-- : --"
    }

    /**
     * The selectable dates are bounded by the view model's interval; picking a date updates only
     * the day parts and then asks for recordings again.
     */
    private fun chamaDataPickerDialog() {
        IntervaloDatePickerDialog(
            { _, year, month, dayOfMonth ->
                viewmodel.atualizaData(year, month, dayOfMonth)
                atualizaGravacoes()
            },
            viewmodel.inicioIntervalo,
            viewmodel.fimIntervalo)
            .show(parentFragmentManager, null)
    }

    /**
     * The dialog starts at the current selection in 24-hour mode and is not shown if no Calendar
     * has been published yet.
     */
    private fun chamarTimePickerDialog() {
        TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            viewmodel.atualizaData(hora = hour,
                minuto = minute)
            atualizaGravacoes()
        }
            .also { listener ->
                calendar()?.let {
                    TimePickerDialog(
                        activity,
                        listener,
                        it.get(Calendar.HOUR_OF_DAY),
                        it.get(Calendar.MINUTE),
                        true)
                        .show()
                }
            }
    }

    private fun atualizaGravacoes() {
        viewmodel.consultaGravacoes()
    }

    /**
     * Dragging only updates the hour label with the minute of the recording under the thumb; the
     * file is loaded once, when the touch is released.
     */
    private fun configuraSeekBar() =
        requireView().findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                var indicador = 0

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    indicador = progress

                    if (gravacoes().isNullOrEmpty().not()) {
                        "${calendar()?.get(Calendar.HOUR_OF_DAY)} : ${gravacoes()?.get(progress)?.minuto}".let {
                            requireView()
                                .findViewById<TextView>(R.id.fragment_gravacoes_hora_textView)
                                .text = it
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    selecionaVideo()
                }
            })


    /**
     * Maps the seek bar position to a list index, writes that recording's minute into the view
     * model's date, and loads its filename.
     */
    fun selecionaVideo() {
        gravacoes()
            ?.let {
                val seekProgress = requireView()
                    .findViewById<SeekBar>(R.id.fragment_gravacoes_minuto_seekBar)
                    .progress

                val tamanhoDaLista = it.size

                if (it.isNullOrEmpty().not() && seekProgress <= tamanhoDaLista) {
                    this.also { fragment ->
                        it[seekProgress]
                            .let { gravacao ->
                                gravacao
                                    .minuto
                                    .toInt()
                                    .let { minuto ->
                                        fragment.viewmodel.atualizaData(minuto = minuto)
                                    }

                                // The filename is read from the LiveData again at the same index
                                // before the load.
                                viewmodel.gravacoes.value
                                    ?.let {
                                        it[seekProgress]?.filename
                                    }?.let { novoFilename ->
                                        fragment.caregaVideo(novoFilename)
                                    }
                            }
                    }

                }
            }
    }

}
