/*
 * Builds one DashboardFragment for each Sistema in a pager. The Sistema travels in the fragment's
 * arguments, so a fragment that the state adapter recreates still gets it. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.fragment.DashboardFragment

class DashboardPagerAdapter internal constructor(fm: FragmentManager,
                                        private val sistemas: List<Sistema>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val fragment =  DashboardFragment()

        val bundle = Bundle()
        // putSerializable requires Sistema to be Serializable, and the fragment must read it back
        // under the same "sistema" key.
        bundle.putSerializable("sistema", sistemas[position])

        fragment.arguments = bundle

        return fragment
    }

    override fun getCount(): Int {
        return sistemas.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager discard and rebuild every page on each
        // notifyDataSetChanged.
        return POSITION_NONE
    }
}
