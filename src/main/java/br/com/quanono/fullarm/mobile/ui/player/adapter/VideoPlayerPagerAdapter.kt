/*
 * Supplies a pager with one VideoPlayerFragment per camera, so page index matches list index and
 * getItem can rebuild any page the state adapter destroyed.
 */
package br.com.quanono.fullarm.mobile.ui.player.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.ui.player.fragment.VideoPlayerFragment

import java.util.ArrayList

class VideoPlayerPagerAdapter(fm: FragmentManager,
                              private val cameras: ArrayList<Camera>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return VideoPlayerFragment.newInstance(cameras[position])
    }

    override fun getCount(): Int {
        return cameras.size
    }

}
