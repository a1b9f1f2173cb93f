/*
 * Country list screen that shows ListaPaisesAdapter in a RecyclerView and filters it from an
 * action-bar search field. A row click stores the chosen dialling code in AreaPreferences, returns
 * RESULT_OK and closes. The adapter and preferences are built lazily on first use, so the click
 * callback can reference both.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.activity

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.ui.modules.login.adapter.ListaPaisesAdapter

class ListaPaisesActivity : AppCompatActivity() {

    private val adapter by lazy { ListaPaisesAdapter(this, clickDaLista()) }
    private val preferencias by lazy { AreaPreferences(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_paises)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        configuraLista()
    }

    private fun configuraLista() {
        val recyclerView = findViewById<RecyclerView>(R.id.activity_lista_paises_recyclerView)
        recyclerView.adapter = adapter

    }

    /**
     * The code string from the adapter is saved first, then RESULT_OK is set and the screen
     * closes. No data Intent is attached to the result.
     */
    private fun clickDaLista(): (String) -> Unit {
        return { ddi ->
            preferencias.salvaDDI(ddi)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up button closes without setting a result, and the call still falls through to
            // super.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_procurar, menu)

        val item = menu.findItem(R.id.action_search)
        val searchView = item.actionView as SearchView

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to SearchView's default handling, since filtering
            // already runs on every text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Android's Filter runs asynchronously, so the list updates shortly after each
                // keystroke.
                adapter.filter.filter(newText)

                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

}
