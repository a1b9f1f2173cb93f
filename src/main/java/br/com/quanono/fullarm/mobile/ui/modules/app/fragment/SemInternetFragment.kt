package br.com.quanono.fullarm.mobile.ui.modules.app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity

class SemInternetFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.shell_sem_internet)
        return inflater.inflate(R.layout.fragment_sem_internet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh MainActivity loads the systems and modules again and picks the start screen anew;
        // recreating this one would restore the saved back stack onto this screen
        requireView().findViewById<Button>(R.id.fragment_sem_internet_tentar_button).setOnClickListener {
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
