/*
 * Shows full-screen pages for the CameraDguard list passed in the intent under "camera", keeping
 * the selected page in a PosicaoCamera taken from Koin. The pager opens at the stored index, and
 * each page selection writes the new position back, so a later launch resumes there when Koin
 * hands out the same instance.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.modules.camera.adapter.DguardPagerAdapter

import kotlinx.android.synthetic.main.activity_dguard.*

import org.koin.android.ext.android.getKoin

class DguardActivity : AppCompatActivity() {

    class PosicaoCamera {
        var index: Int = 0
    }

    private val posicaoDgurad: PosicaoCamera by lazy {
        getKoin().get<PosicaoCamera>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dguard)

        val cameras = intent.extras?.getParcelableArrayList<CameraDguard>("camera")

        cameras?.let {
            activity_dguard_viewPager.adapter = DguardPagerAdapter(supportFragmentManager, it)
            // This must follow the adapter assignment, because ViewPager ignores the position
            // while it has no adapter; it also clamps it, so an index of 5 with 3 cameras opens
            // page 2.
            activity_dguard_viewPager.currentItem = posicaoDgurad.index
        }

        activity_dguard_viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                posicaoDgurad.index = position
            }

        })
    }
}
