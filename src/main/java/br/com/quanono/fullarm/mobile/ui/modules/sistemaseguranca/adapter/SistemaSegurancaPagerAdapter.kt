package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment.PainelVirtualFragment

/**
 * Adapter responsável por gerenciar os PagerViews da tela de Sistemas de segurança
 *
 */
class SistemaSegurancaPagerAdapter(fm: FragmentManager, private val paineis: List<PainelVirtual>): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  /**
   * Each page is a new fragment. The panel travels in its arguments, which the FragmentManager
   * keeps when it recreates the fragment.
   */
  override fun getItem(position: Int): Fragment {
    val fragment = PainelVirtualFragment()                              /* Cria um novo Fragment para cada item do PainelVirtual */
    fragment.arguments = Bundle().apply {                               /* Envia por argumento, o painel virtual que o fragment ira usar */
      this.putSerializable(PAINEL_VIRTUAL, paineis[position])
    }
    return fragment
  }

  override fun getCount(): Int { return paineis.size }                  /* Retorna o número de Fragments filhos*/

  /**
   * POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of reusing
   * existing ones.
   */
  override fun getItemPosition(obj: Any): Int { return POSITION_NONE }  /* Reinicializa todos os Fragments filhos de um Fragment Pai */
}
