/*
 * Shows one image, passed in through the fragment arguments, at full screen with its date, and
 * lets the user hide the bars, share the image, save it to the gallery or delete it. onViewCreated
 * starts loading the picture, and the load callback stores the decoded bitmap in bitMap. Both
 * share and save read that field, so they have nothing to work with until loading finishes. Saving
 * checks the storage permission first, and onRequestPermissionsResult resumes it under request
 * code 1. Deleting asks for confirmation, observes the shared ImagensViewModel, and on success
 * returns the image id as the activity result before finishing the activity.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.fragment

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.salvarImagemNaGaleria
import br.com.quanono.fullarm.mobile.extension.mostraAvisoComConfirmacao
import br.com.quanono.fullarm.mobile.extension.formataDataParaExibirComTempo
import br.com.quanono.fullarm.mobile.extension.toImageUrl
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.imagem.compartilharImagem
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import br.com.quanono.fullarm.mobile.ui.modules.imagem.viewmodel.ImagensViewModel

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.snackbar.Snackbar

import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.sharedViewModel

/**
 * Create this fragment through newInstance. Without arguments, no image or date is loaded and the
 * delete button stays hidden.
 */
class ApresentaImagemFragment : Fragment() {

    /**
     * Holds the gallery URI from the first successful save, and imagemSalva treats non-null as
     * saved. It stays null after a failed save, so the next tap tries again.
     */
    private var caminhoDaImagem: Uri? = null
    /**
     * Records whether the top and bottom bars are visible. escondeBarras and apresentaBarras keep
     * it in step with the views.
     */
    private var apresentaDados = true
    /**
     * Set later by the image-load callback and null until then. Sharing does nothing while it is
     * null, and saving then shows the save-error message.
     */
    var bitMap: Bitmap? = null
    /**
     * Scoped to the hosting activity, which must be a ViewModelStoreOwner for the cast to succeed.
     * Fragments of that activity therefore get the same instance.
     */
    private val viewModel by sharedViewModel<ImagensViewModel>(owner = { ViewModelOwner.from(activity as ViewModelStoreOwner) })

    /**
     * Built on first use and anchored to the photo view, so its first use must come while the view
     * exists. Each caller supplies its own text through mostraAvisoComConfirmacao.
     */
    private val snackbar: Snackbar by lazy {
        Snackbar
            .make(
                requireView().findViewById(R.id.fragment_apresenta_imagem_foto_aberta_photoView),
                "",
                Snackbar.LENGTH_LONG
            )
    }

    /**
     * Read once from the arguments. It is null when the arguments or the key are missing.
     */
    private val imagem: Imagem? by lazy {
        arguments?.getParcelable<Imagem>(CONSTANTE_IMAGEM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_apresenta_imagem, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there is no image, the text view and the photo keep their layout defaults, but
        // every button is still wired below.
        imagem?.let {
            val data = it.data.formataDataParaExibirComTempo()
            // Falls back to the raw date when formatting fails
            requireView()
                .findViewById<TextView>(R.id.fragment_apresenta_imagem_data_textView).text =
                if (data.contains("null")) {
                    it.data
                } else {
                    data
                }

            val imagemUrl = it.nome.toImageUrl(it.versao)
            // A detached fragment has no context, and then no load is started.
            context?.let { ctx ->
                carregaImagem(
                    imagemUrl = imagemUrl,
                    imageView = requireView().findViewById(R.id.fragment_apresenta_imagem_foto_aberta_photoView),
                    context = ctx,
                    callback = {
                        bitMap = it
                    })
            }
        }

        configuraApresentadorDeImagem()
        configuraBotaoVoltar()
        configurarBotaoCompartilhar()
        configurarBotaoDownload()
        configuraBotaoExcluir()
    }

    private fun configuraBotaoExcluir() {
        // A missing flag counts as false, so deleting has to be granted explicitly.
        val podeExcluir = arguments?.getBoolean(PERMISSAO_EXCLUIR) ?: false

        requireView().findViewById<ImageButton>(R.id.fragment_apresenta_imagem_delete_button).visibility =
            if (podeExcluir) View.VISIBLE else View.GONE

        requireView().findViewById<ImageButton>(R.id.fragment_apresenta_imagem_delete_button)
            .setOnClickListener {
                imagem?.let { img ->
                    solicitaConfirmacaoParaExcluir(img.id)
                }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 1 matches the request made by the download button. A denial, or an empty result
        // from a cancelled request, leaves the image unsaved.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            salvaImagem()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun configuraApresentadorDeImagem() {
        requireView()
            .findViewById<PhotoView>(R.id.fragment_apresenta_imagem_foto_aberta_photoView)
            .setOnClickListener {
                if (apresentaDados) {
                    escondeBarras()
                } else {
                    apresentaBarras()
                }
            }

        requireView()
            .findViewById<PhotoView>(R.id.fragment_apresenta_imagem_foto_aberta_photoView)
            .setOnScaleChangeListener { _, _, _ ->
                escondeBarras()
            }
    }

    private fun configurarBotaoDownload() {
        requireView()
            .findViewById<ImageButton>(R.id.fragment_apresenta_imagem_download_button)
            .setOnClickListener {
                // The permission is checked again on every tap, so a grant given earlier saves the
                // image straight away.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    salvaImagem()
                } else {
                    // Calling the fragment's own requestPermissions sends the answer to
                    // onRequestPermissionsResult in this fragment.
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                }
            }
    }

    private fun configurarBotaoCompartilhar() {
        requireView()
            .findViewById<ImageButton>(R.id.fragment_apresenta_imagem_compartilhar_button)
            .setOnClickListener {
                bitMap?.let { bit ->
                    compartilharImagem(requireContext(), bit)
                }
            }
    }

    private fun salvaImagem() {
        // There are three outcomes: already saved, saved now, or failed. A failure is reported
        // inside populaCaminhoDaImagem, so there is no else branch here.
        if (imagemSalva()) {
            snackbar.mostraAvisoComConfirmacao(
                getString(
                    R.string.imagem_ja_esta_salva, getString(
                        R.string.caminho_pasta_imagens,
                        getString(R.string.app_name)
                    )
                )
            )
        } else {
            populaCaminhoDaImagem()
            if (imagemSalva()) {
                snackbar.mostraAvisoComConfirmacao(
                    getString(
                        R.string.imagem_salva_com_exito, getString(
                            R.string.caminho_pasta_imagens,
                            getString(R.string.app_name)
                        )
                    )
                )
            }
        }
    }

    private fun populaCaminhoDaImagem() {
        if (!imagemSalva()) {
            bitMap?.let { bit ->
                caminhoDaImagem = context?.salvarImagemNaGaleria(bit)
            }
            if (!imagemSalva()) {
                snackbar.mostraAvisoComConfirmacao(getString(R.string.erro_ao_salvar_imagem))
            }
        }
    }

    private fun imagemSalva() = caminhoDaImagem != null

    private fun configuraBotaoVoltar() {
        requireView()
            .findViewById<ImageButton>(R.id.fragment_apresenta_imagem_voltar_button)
            .setOnClickListener { activity?.finish() }
    }

    private fun escondeBarras() {
        requireView()
            .findViewById<ConstraintLayout>(R.id.fragment_apresenta_imagem_barra_superior_constraintLayout).visibility =
            View.GONE

        requireView()
            .findViewById<ConstraintLayout>(R.id.fragment_apresenta_imagem_barra_inferior_constraintLayout).visibility =
            View.GONE

        apresentaDados = false
    }

    private fun apresentaBarras() {
        requireView()
            .findViewById<ConstraintLayout>(R.id.fragment_apresenta_imagem_barra_superior_constraintLayout).visibility =
            View.VISIBLE

        requireView()
            .findViewById<ConstraintLayout>(R.id.fragment_apresenta_imagem_barra_inferior_constraintLayout).visibility =
            View.VISIBLE

        apresentaDados = true
    }

    private fun solicitaConfirmacaoParaExcluir(id: Int) {
        activity?.let { act ->
            val builder = AlertDialog.Builder(act)
            builder.setTitle(R.string.confirmar)
            builder.setMessage(getString(R.string.excluir_imagem))
            builder.setPositiveButton(R.string.sim) { _, _ ->
                excluiImagem(id)
            }
            // An empty handler, so choosing no just closes the dialog.
            builder.setNegativeButton(R.string.nao) { _, _ -> }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun excluiImagem(id: Int) {
        // Observing with viewLifecycleOwner stops the callbacks once the view is destroyed. Every
        // confirmed deletion attaches a new observer.
        viewModel.excluirImagem(id).observe(viewLifecycleOwner, {
            if (it) {
                snackbar.mostraAvisoComConfirmacao(
                    getString(R.string.sucesso_excluir_imagem)
                )
                // The result has to be set before finish so the calling activity receives the
                // deleted id.
                removeImagemAdapter()
                activity?.finish()
            } else {
                snackbar.mostraAvisoComConfirmacao(
                    getString(R.string.erro_excluir_imagem)
                )
            }
        })
    }

    private fun removeImagemAdapter() {
        val intent = Intent()
        // The caller reads the id under ID_EXCLUIR to remove the image from its own list.
        intent.putExtra(ID_EXCLUIR, imagem?.id)
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    companion object {
        /**
         * These are the argument keys that newInstance writes and the lazy properties read.
         */
        const val CONSTANTE_IMAGEM = "IMAGEM_PARA_APRESENTAR"
        const val PERMISSAO_EXCLUIR = "PODE_EXCLUIR_IMAGEM"
        /**
         * This is the result-intent key that holds the id of the deleted image.
         */
        const val ID_EXCLUIR = "EXCLUIR_ID"

        /**
         * Packs the image and the delete permission into the arguments, which the fragment reads
         * back after it is created.
         */
        fun newInstance(imagem: Imagem, permissaoExcluir: Boolean): Fragment =
            ApresentaImagemFragment().apply {
                val args = Bundle()
                args.putParcelable(CONSTANTE_IMAGEM, imagem)
                args.putBoolean(PERMISSAO_EXCLUIR, permissaoExcluir)

                arguments = args
            }
    }
}
