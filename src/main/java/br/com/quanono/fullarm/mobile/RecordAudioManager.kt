/*
 * Records microphone audio to a timestamped file in the external cache directory. When recording
 * is stopped through onRecord(false), the file is read and handed to the callback as a Base64
 * string. onRecord(true) must come before onRecord(false). Without the record-audio permission,
 * either call only requests it. cancelRecord stops and releases without calling the callback.
 */
package br.com.quanono.fullarm.mobile

import android.app.Activity
import android.media.MediaRecorder
import android.util.Base64
import android.util.Log

import br.com.quanono.fullarm.mobile.extension.pedirPermissaoGravarAudio
import br.com.quanono.fullarm.mobile.extension.temPermissaoGravarAudio

import java.io.File
import java.io.IOException

class RecordAudioManager(private val activity: Activity, private val audioGravado: (String) -> Unit) {

    /**
     * Path of the current or last recording, read back by notificaAudioGravado and deleted by
     * stopRecording when stop fails.
     */
    private var fileName: String = ""
    /**
     * Null when idle; stopRecording releases it and sets it back to null.
     */
    private var recorder: MediaRecorder? = null

    fun onRecord(start: Boolean) {
        if (activity.temPermissaoGravarAudio()) {
            if (start) {
                startRecording()
            } else {
                stopRecording()
                notificaAudioGravado()
            }
        } else {
            activity.pedirPermissaoGravarAudio()
        }
    }

    private fun notificaAudioGravado() {
        try {
            val bytes = File(fileName).readBytes()
            // NO_WRAP keeps the encoded audio on one line with no line breaks.
            val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
            audioGravado(base64)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelRecord() {
        stopRecording()
    }

    private fun startRecording() {
        fileName = "${activity.externalCacheDir?.absolutePath}/${System.currentTimeMillis()}.mp3"
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        recorder.setOutputFile(fileName)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        try {
            recorder.prepare()
            recorder.start()
        } catch (e: IOException) {
            Log.e("AudioRecordTest", "prepare() failed")
            recorder.release()
            return
        } catch (e: IllegalStateException) {
            recorder.reset()
            Log.e("AudioRecordTest", "AudioRecordException failed")
            stopRecording()
        }
        this.recorder = recorder
    }

    private fun stopRecording() {
        try {
            recorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
            File(fileName).delete()
        }
        recorder?.release()
        recorder = null
    }
}
