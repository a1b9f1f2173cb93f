/*
 * Turns Firebase Cloud Messaging pushes into system notifications, but only while a session token
 * is stored in the preferences. For each push, newPedingIntent builds the tap action: it opens
 * ChatActivity for chat pushes, and otherwise restarts at the splash screen with the system and
 * occurrence extras. createChannel then builds a notification from the push's notification block
 * on the channel the push names. That channel should be one created by MyNotificationChannels. A
 * push without a notification block posts nothing.
 */
package br.com.quanono.fullarm.mobile.application

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random
import org.koin.android.ext.android.inject

class MyMessagingService : FirebaseMessagingService() {

    /**
     * Resolved lazily from Koin on first use, which relies on AppApplication having started Koin.
     */
    private val preferencias: PreferencesRepository by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // With no token stored, the push is dropped silently and no notification appears.
        if (preferencias.token.token != null) {

            val pendingIntent = newPedingIntent(remoteMessage)

            // FCM calls onMessageReceived for notification pushes only while the app is in the
            // foreground. In the background, the system displays them itself, and this code does
            // not run.
            remoteMessage.notification?.createChannel(pendingIntent)?.let {
                // A random notification id keeps each push as a separate entry instead of
                // replacing the previous one. Two pushes that happen to draw the same id would
                // overwrite each other.
                NotificationManagerCompat.from(this).notify(Random.nextInt(), it)
            }

        }
    }

    private fun newPedingIntent(remoteMessage: RemoteMessage): PendingIntent {
        val intent = Intent(this, SplashScreenActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK discards any existing task, so the app starts over from the
            // splash screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val data = remoteMessage.data
        data["idSistema"]?.let {
            intent.putExtra("idSistema", it)
        }
        data["ocorrencia"]?.let {
            intent.putExtra("ocorrencia", it)
        }

        // Chat pushes skip the splash screen. Missing numeric keys become 0 and a missing
        // conversation id becomes an empty string; for example, "idMonitoramento" = "12" gives 12.
        // A non-numeric value makes toInt throw.
        return if (data.containsKey("tipo") && data["tipo"] == "chat") {
            PendingIntent.getActivities(
                this,
                Random.nextInt(),
                arrayOf(
                    ChatActivity.newInstance(
                        applicationContext,
                        data["idMonitoramento"]?.toInt() ?: 0,
                        data["idConversa"] ?: "",
                        data["idOrigem"]?.toInt() ?: 0
                    )
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // A request code of its own keeps each notification's extras, so a tap opens the
            // occurrence that notification names.
            PendingIntent.getActivities(
                this,
                Random.nextInt(),
                arrayOf(intent),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }


    /**
     * The push's channel id falls back to "Default", which MyNotificationChannels creates. On
     * Android 8.0 and later, the channel's sound and importance override the setSound and
     * setPriority values here; those values apply only on older devices. The sound names a res/raw
     * file, with "silence" when the push names none. BigTextStyle lets a long body expand.
     */
    private fun RemoteMessage.Notification.createChannel(pendingIntent: PendingIntent): Notification {
        return NotificationCompat.Builder(this@MyMessagingService, this.channelId ?: "Default")
            .setContentTitle(this.title)
            .setContentText(this.body)
            .setSmallIcon(R.drawable.ic_icone_notificacao)
            .setColor(ContextCompat.getColor(this@MyMessagingService, R.color.colorPrimary))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setSound(Uri.parse("android.resource://$packageName/raw/${this.sound ?: "silence"}"))
            .setContentIntent(pendingIntent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(this.body)
            )
            .build()
    }

}
