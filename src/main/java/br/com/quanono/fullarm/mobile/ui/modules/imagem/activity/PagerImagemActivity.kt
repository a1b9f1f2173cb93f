/*
 * Shows a full-screen, swipeable set of images. Callers build the launch Intent with newInstance,
 * and onCreate reads the same three extras back to set up the pager adapter and the starting page.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.modules.imagem.adapter.ImagemPagerAdapter
import kotlinx.android.synthetic.main.activity_pager_imagem.*

class PagerImagemActivity : AppCompatActivity() {

    companion object {
        private const val KEY_IMAGEM = "CHAVE_DE_IMAGENS"
        private const val KEY_POSICAO = "CHAVE_POSICAO"
        private const val KEY_PERMISSAO_EXLUIR = "CHAVE_PERMISSAO_PARA_EXCLUIR"

        /**
         * posicao is the index of the image shown first, and permissaoExcluir (true unless given)
         * is passed on to every page.
         */
        fun newInstance(context: Context, cameras: ArrayList<Imagem>, posicao: Int, permissaoExcluir: Boolean = true): Intent {
            val intent = Intent(context, PagerImagemActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_IMAGEM, cameras)
            intent.putExtra(KEY_POSICAO, posicao)
            intent.putExtra(KEY_PERMISSAO_EXLUIR, permissaoExcluir)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme_NoActionBar_FullScreen)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pager_imagem)

        val intent = intent
        val extras = intent.extras

        extras?.let {
            val imagens = it.getParcelableArrayList<Imagem>(KEY_IMAGEM) ?: arrayListOf()
            // A missing flag reads as false, so an Intent not built by newInstance turns exclusion
            // off.
            val permissaoExcluir = it.getBoolean(KEY_PERMISSAO_EXLUIR)
            activity_pager_imagem_viewPager.adapter = ImagemPagerAdapter(supportFragmentManager, imagens, permissaoExcluir)

            // This is set after the adapter so there is a page to move to, and a missing position
            // reads as 0.
            val posicao = it.getInt(KEY_POSICAO)
            activity_pager_imagem_viewPager.currentItem = posicao
        }
    }
}
