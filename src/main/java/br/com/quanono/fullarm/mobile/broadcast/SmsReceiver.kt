package br.com.quanono.fullarm.mobile.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Telephony
import android.telephony.SmsMessage
import android.util.Log

/**
 * Receives SMS broadcasts, joins the text of the received messages and passes it
 * to the registered listener.
 */
class SmsReceiver : BroadcastReceiver() {

    /**
     * Type for a listener to receive the text of a recently-received SMS.
     */
    interface Listener {
        fun onTextReceived(text: String)
    }

    private var listener: Listener? = null

    /**
     * Intents with any other action are ignored, and the listener is not called.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val extractedCode: String

        if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            // A long SMS arrives as several parts. Their bodies are appended in order into one
            // string.
            var msg = ""

            // getMessagesFromIntent exists from API 19. Older versions parse the raw "pdus" extra
            // by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Extract one or more SMS messages from the intent...
                for (smsMessage in Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    msg += smsMessage.messageBody
                }
            } else {
                val bundle = intent.extras

                if(bundle != null) {
                    val pdus = bundle["pdus"] as Array<*>
                    val messages = arrayOfNulls<SmsMessage>(pdus.size)
                    for (i in pdus.indices) {
                        messages[i] = SmsMessage.createFromPdu(pdus[i] as ByteArray)
                        msg += messages[i]?.messageBody.toString()
                    }
                }
            }

            extractedCode = msg
            Log.e(TAG, "SMS recebido")

            // With no listener registered, the joined text is dropped.
            listener?.onTextReceived(extractedCode)
        }
    }

    /**
     * Allows the UI to register for updates triggered by receipt of an SMS.
     */
    fun setListener(listener: Listener) {
        // Holds one listener only. A new call replaces the previous one.
        this.listener = listener
    }

    companion object {
        private const val TAG = "SmsReceiver"
    }
}
