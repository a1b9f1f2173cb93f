/*
 * Exposes the dashboard background settings held by the repository to the UI and turns a chosen
 * picture or color into an upload request. Picture and color choices both go through one private
 * sender. It passes a type code, an image string and a color string to the repository, which
 * returns LiveData with the saved result. Repository errors are watched for the whole life of the
 * ViewModel, handed to the error handler and then cleared; the observer is attached in init and
 * detached in onCleared.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.viewmodel

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.PersonalizaDashboard
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.repository.PersonalizaDashboardRepository

import java.io.ByteArrayOutputStream
import java.io.InputStream

class PersonalizaViewModel(
    private val repository: PersonalizaDashboardRepository,
    private val tratador: TratadorDeErros

) : ViewModel() {

    /**
     * Null is ignored so that clearing the error does not start handling again, and clearing right
     * after handling keeps the same status from being reported twice.
     */
    private val observadorDeErro = Observer<RespostaWebClient.Status?> {
        if (it != null) {
            tratador.trata(it)
            repository.limpaErro()
        }
    }

    init {
        repository.erro.observeForever(observadorDeErro)
    }

    /**
     * Detaching here is needed because observeForever has no lifecycle owner and would otherwise
     * keep this observer attached after the ViewModel is gone.
     */
    override fun onCleared() {
        repository.erro.removeObserver(observadorDeErro)
        super.onCleared()
    }

    private fun mandarConfiguracaoFundo(tipo: Int, imagem: String, cor: String): LiveData<PersonalizaDashboard?> {
        return repository.mandarConfiguracaoFundo(tipo, imagem, cor)
    }

    fun resetaConfiguracaoFundo(): LiveData<Boolean?> {
        return repository.resetaPersonalizacaoDashboard()
    }

    fun buscarConfiguracaoFundo(): LiveData<PersonalizaDashboard?> {
        return repository.buscarPersonalizacaoDashboard()
    }

    /**
     * Compresses the bitmap at JPEG quality 50 and sends the bytes as single-line Base64 inside a
     * data URI, with type code 1 and an empty color.
     */
    fun enviaImagemSelecionada(bitmap: Bitmap): LiveData<PersonalizaDashboard?> {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        val imageBytes = baos.toByteArray()
        val encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        return mandarConfiguracaoFundo(1, "data:image/png;base64,$encodedImage", "")
    }

    /**
     * Type code 2 marks a color-only background, so the image field is sent empty.
     */
    fun enviaCorSelecionada(cor: String): LiveData<PersonalizaDashboard?> {
        return mandarConfiguracaoFundo(2, "", cor)
    }

    val state = MutableLiveData<PersonalizaDashboardEstado>()

    object  PersonalizaDashboardEstado {
        var mostraLabelApagarSelecionado : Boolean = false
        var gostei : Boolean = false
        var carregando : Boolean = true
    }

    /**
     * Updates the given state in place and returns that same instance; a null mostraLabel or
     * carregando leaves that flag unchanged, while gostei is always overwritten.
     */
    fun criaObjeto(dados: PersonalizaDashboardEstado, mostraLabel: Boolean?, gostei: Boolean, carregando : Boolean?): PersonalizaDashboardEstado {

        if (mostraLabel!=null){
            dados.mostraLabelApagarSelecionado = mostraLabel
        }
        dados.gostei = gostei
        if (carregando!=null){
            dados.carregando = carregando
        }
        return dados
    }

    fun inputStreamToBitmap(imagem: String, contentResolver: ContentResolver) : Bitmap {

        var imageUri: Uri = Uri.parse(imagem)
        var imageStream: InputStream? = contentResolver.openInputStream(imageUri)
        var selectedImage = imageStream.use { BitmapFactory.decodeStream(it) }

        return selectedImage
    }



}
