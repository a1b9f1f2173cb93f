/*
 * Builds the nine notification channels the app registers on Android 8.0 and later: arm, disarm,
 * alarm, panic, patrol, problems, gate, others and default. Each builder creates a channel with a
 * fixed id, a localized name and an importance level. It then applies the shared light, vibration
 * and lock-screen settings from configuracoesPadroes, adds a description, and sets a res/raw sound
 * with the attributes from getAtt. AppApplication registers the list, and MyMessagingService posts
 * to whichever id a push names. An id string therefore has to stay byte-for-byte unchanged, or
 * pushes miss their channel and the old channel stays in the user's settings.
 */
package br.com.quanono.fullarm.mobile.application

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import br.com.quanono.fullarm.mobile.R

/**
 * Constructs NotificationChannel objects, which exist only from API 26. Callers must check the SDK
 * version first, as AppApplication does.
 */
fun Context.createMyNotificationChannels(): List<NotificationChannel> {
    return listOf(
        this.createArmeChannel(),
        this.createDesarmeChannel(),
        this.createAlarmeChannel(),
        this.createPanicoChannel(),
        this.createRondaChannel(),
        this.createProblemasChannel(),
        this.createPortaoChannel(),
        this.createOutrosChannel(),
        this.createDefaultChannel()
    )
}


private fun Context.createArmeChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_ARME",
        getString(R.string.arme),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.arme_push_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/arme_desarme"), getAtt())
    }
}

private fun Context.createDesarmeChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_DESARME",
        getString(R.string.desarme),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.desarme_push_detalhe)
        // Disarm reuses the same arme_desarme sound as arm; only the name and description tell the
        // two apart.
        setSound(Uri.parse("android.resource://$packageName/raw/arme_desarme"), getAtt())
    }
}

private fun Context.createAlarmeChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_ALARME",
        getString(R.string.alarme),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.alarme_push_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/alerta_alarme"), getAtt())
    }
}

private fun Context.createPanicoChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_PANICO_EMERGENCIA",
        getString(R.string.panico_emergencia),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.panico_emergencia_push_detalhe)
        // Panic and emergency pushes play the alerta_tamper sound.
        setSound(Uri.parse("android.resource://$packageName/raw/alerta_tamper"), getAtt())
    }
}

private fun Context.createRondaChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_RONDA",
        getString(R.string.evento_ronda),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.evento_ronda_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/car_horn"), getAtt())
    }
}

private fun Context.createProblemasChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_PROBLEMAS_FALHAS",
        getString(R.string.problemas_falhas),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.problemas_falhas_push_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/normal"), getAtt())
    }
}


private fun Context.createPortaoChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO",
        getString(R.string.abertura_fechamento_portao),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.abertura_fechamento_portao_push_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/normal_old"), getAtt())
    }
}

private fun Context.createOutrosChannel(): NotificationChannel {
    return NotificationChannel(
        "CHANNEL_ID_OUTROS",
        getString(R.string.outros),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        configuracoesPadroes(this)
        description = getString(R.string.outros_push_detalhe)
        setSound(Uri.parse("android.resource://$packageName/raw/normal"), getAtt())
    }
}

// MyMessagingService posts a push that names no channel here.
private fun Context.createDefaultChannel(): NotificationChannel {
    // Unlike the other channels, this one sets no description. Its silence sound matches the
    // fallback in MyMessagingService.createChannel.
    return NotificationChannel(
        "Default",
        getString(R.string.canal_padrao),
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        configuracoesPadroes(this)
        setSound(Uri.parse("android.resource://$packageName/raw/silence"), getAtt())
    }
}

/**
 * Every channel's setSound uses these attributes. USAGE_NOTIFICATION plays the sound at the
 * notification volume.
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun getAtt(): AudioAttributes {
    return AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .build()
}

/**
 * Shared by all nine channels, so a change here alters every channel, but only on devices where
 * that channel has not been created yet.
 */
private fun configuracoesPadroes(notificationChannel: NotificationChannel) {
    notificationChannel.apply {
        lightColor = Color.RED
        // Without enableLights the lightColor set above is ignored, and it shows only on devices
        // that have a notification LED.
        enableLights(true)
        enableVibration(true)
        // The values alternate off and on in milliseconds, starting with a delay: wait 100,
        // vibrate 200, pause 300, vibrate 400, pause 500, vibrate 400, pause 300, vibrate 200,
        // pause 400. The whole pattern lasts 2800 ms.
        vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        // PUBLIC shows the full title and text on the lock screen without unlocking.
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}
