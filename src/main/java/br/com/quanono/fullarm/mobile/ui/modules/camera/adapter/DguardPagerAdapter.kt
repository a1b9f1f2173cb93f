/*
 * Supplies one FullScreenDguardFragment per camera, passing the camera in its arguments under
 * "CAMERA_DGUARD"; with this behavior only the visible page is resumed, and the others stay
 * started.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.modules.camera.fragment.FullScreenDguardFragment

class DguardPagerAdapter(
    fm: FragmentManager,
    private val cameras: List<CameraDguard>

) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return FullScreenDguardFragment().apply {
            arguments = Bundle().also {
                it.putParcelable("CAMERA_DGUARD", cameras[position])
            }
        }
    }

    override fun getCount() = cameras.size

    /**
     * Reporting POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
     * reusing the existing fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
