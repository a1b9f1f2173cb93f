/*
 * Lets the user hear and change the sound for each alert category (arm, disarm, alarm, panic,
 * patrol, faults, gate, others). Each non-null Som from the view model fills the labels, wires the
 * play buttons and wires the edit rows. From Android O on, the sound played and edited belongs to
 * the category's notification channel. Below O, the Som's resource names are used, and editing
 * navigates to an in-app list. One MediaPlayer is shared by all play buttons: each playback
 * releases the previous player, and onDestroyView releases the last one.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment

import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.configuracao.Som
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.SomViewModel

import org.koin.android.ext.android.getKoin

class EditarSomFragment : Fragment() {

    /**
     * Holds the player for the sound playing now. It is null before the first playback and after
     * onDestroyView, so every use goes through safe calls.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Resolved from Koin on first access rather than at construction, so the fragment has to be
     * attached before viewModel is read.
     */
    private val viewModel: SomViewModel by lazy {
        getKoin().get<SomViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_editar_som, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.notificaoes)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView calls in the three setup methods have a view to work on. Null emissions are
        // skipped, and every non-null emission rewires all listeners with the newest Som.
        viewModel.todosSons.observe(viewLifecycleOwner, Observer<Som?> { som ->
            som?.let {
                preencheSomAlarme(it)
                configuraBotoesDeSom(it)
                configuraEdicaoDasNotificacoes(it)
            }
        })
    }

    /**
     * Each row passes the category's stored sound and its channel id. The id strings must match
     * the ids the notification channels were created with, or the system settings screen opens for
     * a channel that does not exist.
     */
    private fun configuraEdicaoDasNotificacoes(som: Som) {
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_arme).setOnClickListener {
            abreTelaParaAlterarSom(som.arme, "CHANNEL_ID_ARME")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_desarme).setOnClickListener {
            abreTelaParaAlterarSom(som.desarme, "CHANNEL_ID_DESARME")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_alarme).setOnClickListener {
            abreTelaParaAlterarSom(som.alarme, "CHANNEL_ID_ALARME")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_panico_emergencia).setOnClickListener {
            abreTelaParaAlterarSom(som.panico_emergencia, "CHANNEL_ID_PANICO_EMERGENCIA")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_evento_ronda).setOnClickListener {
            abreTelaParaAlterarSom(som.ronda, "CHANNEL_ID_RONDA")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_problemas_falhas).setOnClickListener {
            abreTelaParaAlterarSom(som.problemas_falhas, "CHANNEL_ID_PROBLEMAS_FALHAS")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_abertura_fechamento_portao).setOnClickListener {
            abreTelaParaAlterarSom(som.abertura_fechamento_portao, "CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO")
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_editar_som_outros).setOnClickListener {
            abreTelaParaAlterarSom(som.outros, "CHANNEL_ID_OUTROS")
        }
    }

    // From Android O on, sounds are edited in the system settings of the notification channel
    private fun abreTelaParaAlterarSom(som: String, channelId: String) {
        // On O and later the Som value is not used; only the channel id picks which system
        // settings page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            startActivity(intent)
        } else {
            // Any navigation exception is caught and dropped, so a tap that cannot navigate simply
            // does nothing.
            try {
                // Hands the current sound name and the channel id to the list screen. The channel
                // id identifies the category even on pre-O devices.
                val direction = EditarSomFragmentDirections.acaoEditarSomParaListaSom(som, channelId)
                findNavController().navigate(direction)
            } catch (e: Exception) {
            }
        }
    }

    private fun configuraBotoesDeSom(som: Som) {
        // On O and later, the sound is read from the channel when the button is tapped rather than
        // when the listeners are set up. A change made in system settings is therefore heard
        // without a new Som emission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // It may be null; the safe calls then pass a null Uri to reproduzSom.
            val notificationManager = ContextCompat.getSystemService(requireContext(), NotificationManager::class.java)

            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_arme_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_ARME")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_desarme_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_DESARME")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_alarme_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_ALARME")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_panico_emergencia_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_PANICO_EMERGENCIA")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_evento_ronda_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_RONDA")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_problemas_falhas_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_PROBLEMAS_FALHAS")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_abertura_fechamento_portao_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO")?.sound) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_outros_play)
                    .setOnClickListener { reproduzSom(notificationManager?.getNotificationChannel("CHANNEL_ID_OUTROS")?.sound) }
        } else {
            // Below O, each button plays the raw resource named in the Som captured when the
            // listeners were set up.
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_arme_play).setOnClickListener { reproduzSom(som.arme) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_desarme_play).setOnClickListener { reproduzSom(som.desarme) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_alarme_play).setOnClickListener { reproduzSom(som.alarme) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_panico_emergencia_play).setOnClickListener { reproduzSom(som.panico_emergencia) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_evento_ronda_play).setOnClickListener { reproduzSom(som.ronda) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_problemas_falhas_play).setOnClickListener { reproduzSom(som.problemas_falhas) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_abertura_fechamento_portao_play).setOnClickListener { reproduzSom(som.abertura_fechamento_portao) }
            requireView().findViewById<ImageButton>(R.id.fragment_editar_som_outros_play).setOnClickListener { reproduzSom(som.outros) }
        }
    }

    private fun preencheSomAlarme(som: Som) {
        // The labels are filled only below O. On O and later they keep their layout text, because
        // the sound lives in the channel, not in Som.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_arme_som_alarme).text = som.arme
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_desarme_som_alarme).text = som.desarme
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_alarme_som_alarme).text = som.alarme
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_panico_emergencia_som_alarme).text = som.panico_emergencia
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_evento_ronda_som_alarme).text = som.ronda
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_problemas_falhas_som_alarme).text = som.problemas_falhas
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_abertura_fechamento_portao_som_alarme).text = som.abertura_fechamento_portao
            requireView().findViewById<AppCompatTextView>(R.id.fragment_editar_som_outros_som_alarme).text = som.outros
        }
    }

    /**
     * Stops and frees any player still running when the view goes away, so sound does not outlive
     * the screen. Clearing the field keeps a later playback from stopping a player that was
     * already released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // Plays a sound from res/raw by its resource name
    private fun reproduzSom(som: String) {
        // Lookup or playback errors are printed and otherwise ignored, so a bad sound name never
        // crashes the screen.
        try {
            // An empty name means no sound is set for that category, so nothing plays and any
            // current sound keeps playing.
            if (som.isNotEmpty()) {
                // Turns a name such as "alarme1" into the id of res/raw/alarme1. The name must
                // match the file name without its extension.
                val id = resources.getIdentifier(som, "raw", requireContext().packageName)

                // The previous player is stopped and released before a new one is created, so two
                // sounds never overlap and each native player is freed.
                mediaPlayer?.stop()
                mediaPlayer?.release()
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow at once. If creation fails it returns null and the safe call skips start.
                mediaPlayer = MediaPlayer.create(context, id)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays a channel's sound given as a Uri, used on O and later. The Uri is null when the
     * channel is missing or has no sound set.
     */
    private fun reproduzSom(som: Uri?) {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Like the raw-resource version, this replaces any running player before the new one
            // starts.
            mediaPlayer = MediaPlayer.create(context, som)
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
