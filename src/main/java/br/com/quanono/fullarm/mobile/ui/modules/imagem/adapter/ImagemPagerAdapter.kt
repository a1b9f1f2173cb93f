/*
 * Supplies one ApresentaImagemFragment per image to the activity's ViewPager, and each one gets
 * the same exclusion flag.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.modules.imagem.fragment.ApresentaImagemFragment

/**
 * Only the visible page's fragment is resumed, while the others stay at a lower lifecycle state.
 */
class ImagemPagerAdapter(fm: FragmentManager, private val imagens: List<Imagem>, private val permissaoExcluir: Boolean):
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = ApresentaImagemFragment.newInstance(imagens[position], permissaoExcluir)

    override fun getCount(): Int = imagens.size

    /**
     * POSITION_NONE makes the pager treat every page as changed whenever it is notified, so all
     * fragments are rebuilt.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
