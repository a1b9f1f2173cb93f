/*
 * Shows each setor of a virtual panel as a list row, with status icons and a switch that builds a
 * set of setores to inhibit. atualizaSetores must be called first: until then getCount is zero. It
 * stores the panel, refills inibir and asks the list to redraw. getView inflates or reuses a row,
 * and for online setores it runs one configura step per indicator. Each step sets both states of
 * its own view, so a recycled row keeps nothing from the setor it showed before. The switch
 * listeners write back into inibir, which is public, so the selection can be read from outside.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.setDrawable
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual.Setor

/**
 * Adapter usado para generalizar as informações de todos os setores do painel virtual
 *
 */
class ListaSetoresAdapter(private val context        : Context?): BaseAdapter() {
  /**
   * Holds the flags for the whole panel (conectado, armado, comandos_disponiveis, estaDisparado)
   * that several row steps read. It is null until atualizaSetores, and every read treats null as
   * false.
   */
  private var painel     : PainelVirtual? = null
  /**
   * Rows come from this list. While it is null, getCount returns 0 and getItem returns null.
   */
  private var setores    : ArrayList<PainelVirtual.Setor>? = null
  /**
   * Numbers of the setores whose switch is on, each once. Refilled with the inhibited online
   * setores on every atualizaSetores, then kept by the switches.
   */
  val        inibir      : ArrayList<Int> = ArrayList()


  fun atualizaSetores(painel : PainelVirtual){
    this.painel  = painel
    setores = painel.setores
    // Drops selections from the previous panel. Rows are drawn from this list, which the switches
    // then change.
    inibir.clear()
    // For example, take setores 1 (online, inibido), 2 (offline, inibido) and 3 (online, not
    // inibido): inibir becomes [1]. If painel.setores is null, inibir stays empty.
    painel.setores?.filter { it.online && it.inibido }?.mapTo(inibir) { it.numero }
    notifyDataSetChanged()
  }

  override fun getItem(position: Int): PainelVirtual.Setor? { return setores?.get(position) }

  /**
   * Every row reports id 0, so item ids cannot tell setores apart.
   */
  override fun getItemId(position: Int): Long { return 0 }

  override fun getCount(): Int { return setores?.size ?: 0 }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    var view = convertView
    if(view == null){
      view = LayoutInflater.from(context).inflate(R.layout.list_item_setores, parent, false)
    }
    setores?.get(position)?.let { setor: PainelVirtual.Setor ->
      val nomeCompleto = "${setor.numero} - ${setor.descricao}"
      view!!.findViewById<AppCompatTextView>(R.id.item_setores_textView).text = nomeCompleto
      // Offline rows swap the status container for the offline one. The status icons inside are
      // not updated, but they are hidden with their container.
      if(!setor.online){
        view.findViewById<LinearLayout>(R.id.item_setores_status).visibility = LinearLayout.GONE
        view.findViewById<LinearLayout>(R.id.item_setores_offline).visibility = LinearLayout.VISIBLE
      } else {
        view.findViewById<LinearLayout>(R.id.item_setores_offline).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.item_setores_status).visibility = LinearLayout.VISIBLE

        configuraSetorAberto(view, setor)                                 /* Seta, sensor aberto */
        configuraSetorFechado(view, setor)                                /* Seta sensor fechado */
        configuraPerimetroDoSensor(view, setor)                           /* Seta se o sensor é perimetral */
        configuraSensorInterno(view, setor)                               /* seta se o sensor é um sensor interno */
        configuraSensorInibido(view, setor)                               /* seta se o sensor está inibido */
        configuraSwitchViewDoSetor(view, setor)                           /* configura o switch do sensor */
        configuraTamperDoSensor(view, setor)                              /* Verifica se o sensor sofreu tamper */
        configuraSensorEmCurto(view, setor)                               /* Verifica se o sensor está em curto */
        configuraSensorDisparado(view, setor)                             /* Verifica se o sensor já disparou */
        configuraSensorEmMemoria(view, setor)                             /* Verifica se o sensor está em memória*/
        configuraSensor24Horas(view, setor)                               /* Verifica se o sensor é um setor 24h*/
        configuraSetorSilencioso(view, setor)                             /* Verifica se o sensor é silencioso*/
        configuraBateriaDoSensor(setor, view)                             /* Verifica a bateria do sensor */
        configuraSinalDoSensor(view, setor)                               /* Verifica o sinal do sensor */
        configuraTemperaturaDoSensor(view, setor)                         /* Verifica a temperatura do sensor */
        configuraIconeDoSensor(view, setor)
      }
    }
    return view!!
  }

  private fun configuraIconeDoSensor(view                    : View,
                                     setor                   : Setor) {
    val iconeView = view.findViewById<AppCompatImageView>(R.id.item_setores_imageView)
    // Codes 2, 3 and 4 each get their own icon. Any other value falls to the undefined-sensor
    // icon.
    when (setor.tipo_hardware) {
      2 -> iconeView.setDrawable(iconeView.context, R.drawable.ic_sensor_ivp)
      3 -> iconeView.setDrawable(iconeView.context, R.drawable.ic_sensor_magnetico)
      4 -> iconeView.setDrawable(iconeView.context, R.drawable.ic_sensor_optico)
      else -> iconeView.setDrawable(iconeView.context, R.drawable.ic_sensor_nao_definido)
    }
  }

  /**
   * The text is cleared on null so a recycled row does not keep the previous setor's temperature.
   */
  private fun configuraTemperaturaDoSensor(view: View, setor: Setor) {
    if (setor.temperatura != null) {
      view.findViewById<AppCompatImageView>(R.id.item_setores_temperatura).visibility = View.VISIBLE
      view.findViewById<TextView>(R.id.item_setores_temperatura_textView).text = setor.temperatura
    }
    else {
      view.findViewById<AppCompatImageView>(R.id.item_setores_temperatura).visibility = View.GONE
      view.findViewById<TextView>(R.id.item_setores_temperatura_textView).text = ""
    }
  }

  /**
   * This step and configuraSetorFechado are exact opposites, so exactly one of the open and closed
   * icons shows. The perimeter and interno steps pair on stay in the same way.
   */
  private fun configuraSetorAberto(view: View, setor:Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_aberto).visibility = if(setor.aberto) View.VISIBLE else View.GONE
  }

  private fun configuraSetorFechado(view: View, setor:Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_fechado).visibility = if(setor.aberto) View.GONE else View.VISIBLE
  }

  private fun configuraPerimetroDoSensor(view: View, setor: Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_perimetro).visibility = if(setor.stay) View.GONE else View.VISIBLE
  }

  private fun configuraSensorInterno(view: View, setor:Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_interno).visibility = if(setor.stay) View.VISIBLE else View.GONE
  }

  private fun configuraSensorInibido(view: View, setor: Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_inibido).visibility = if(setor.inibido) View.VISIBLE else View.GONE
  }

  private fun configuraSwitchViewDoSetor(view: View, setor: Setor){
    val switch = view.findViewById<SwitchCompat>(R.id.item_setores_switch)
    // The listener must be replaced before isChecked is set. Setting isChecked fires the current
    // listener. With the new one in place, that call removes and re-adds this setor's own number,
    // so nothing changes. With the old one from a recycled row, it would add or drop the previous
    // setor's number instead.
    switch.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
      override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Removing before a conditional add keeps each number in inibir at most once, whatever
        // sequence of toggles happens.
        inibir.remove(setor.numero)
        if(isChecked) inibir.add(setor.numero)
      }
    })
    switch.isChecked = setor.numero in inibir
    val podeInibir  = painel?.comandos_disponiveis?.arme_inibindo_setores ?: false
    val online      = painel?.conectado ?: false
    val armado      = painel?.armado ?: false
    // The switch accepts taps only when the panel is connected, disarmed and offers the
    // arm-with-inhibit command. Otherwise it still shows the stored state but is made
    // non-clickable.
    switch.isClickable = online && !armado && podeInibir
  }

  private fun configuraTamperDoSensor(view: View, setor: Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_tamper).visibility = if(setor.tamper) View.VISIBLE else View.GONE
  }

  private fun configuraSensorEmCurto(view: View, setor: Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_curto).visibility = if(setor.curto) View.VISIBLE else View.GONE
  }

  private fun configuraSensorDisparado(view: View, setor: Setor){
    val disparado = view.findViewById<AppCompatImageView>(R.id.item_setores_disparado)
    // The icon shows and blinks only when the setor has memoria and the panel estaDisparado.
    // Otherwise it is hidden and its animation cleared, so a recycled row stops blinking.
    if(!setor.memoria){
      disparado.visibility = View.GONE
      disparado.clearAnimation()
    } else {
      if(painel?.estaDisparado() ?: false){
        disparado.visibility = View.VISIBLE
        disparado.fastFadeInFadeOut()
      } else {
        disparado.visibility = View.GONE
        disparado.clearAnimation()
      }
    }
  }

  private fun configuraSensorEmMemoria(view: View, setor: Setor){
    // The Elvis operator binds tighter than ||, so this reads !memoria || (armado or false). For
    // example, with memoria true and armed, the icon is hidden; with memoria true and painel null,
    // it shows.
    view.findViewById<AppCompatImageView>(R.id.item_setores_memoria).visibility = if(!setor.memoria || painel?.armado ?: false) View.GONE else View.VISIBLE
  }

  private fun configuraSensor24Horas(view: View, setor:Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_24horas).visibility = if(setor.setor_24_horas) View.VISIBLE else View.GONE
  }

  private fun configuraSetorSilencioso(view: View, setor: PainelVirtual.Setor){
    view.findViewById<AppCompatImageView>(R.id.item_setores_silencioso).visibility = if(setor.silencioso) View.VISIBLE else View.GONE
  }

  /**
   * This is a three-way state: null hides both battery icons, true shows only the weak one and
   * false shows only the normal one.
   */
  private fun configuraBateriaDoSensor(setor: Setor, view: View){
    if(setor.bateria_fraca != null){
      if(setor.bateria_fraca!!){
        view.findViewById<AppCompatImageView>(R.id.item_setores_bateria).visibility = View.GONE
        view.findViewById<AppCompatImageView>(R.id.item_setores_bateria_fraca).visibility = View.VISIBLE
      } else {
        view.findViewById<AppCompatImageView>(R.id.item_setores_bateria).visibility = View.VISIBLE
        view.findViewById<AppCompatImageView>(R.id.item_setores_bateria_fraca).visibility = View.GONE
      }
    } else {
      view.findViewById<AppCompatImageView>(R.id.item_setores_bateria).visibility = View.GONE
      view.findViewById<AppCompatImageView>(R.id.item_setores_bateria_fraca).visibility = View.GONE
    }
  }

  private fun configuraSinalDoSensor(view: View, setor: Setor){
    val sinal = view.findViewById<AppCompatImageView>(R.id.item_setores_sinal)
    // Values 0 through 5 pick the matching icon. Any other value, such as 7 or -1, falls back to
    // the level-0 icon.
    if(setor.sinal != null) {
      sinal.visibility = View.VISIBLE
      when (setor.sinal) {
        0 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_0)
        1 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_1)
        2 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_2)
        3 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_3)
        4 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_4)
        5 -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_5)
        else -> sinal.setDrawable(sinal.context, R.drawable.ic_sinal_0)
      }
    }
    else {
      // When sinal is null the icon is hidden, and its drawable is left as it was.
      sinal.visibility = View.GONE
    }

  }
}
