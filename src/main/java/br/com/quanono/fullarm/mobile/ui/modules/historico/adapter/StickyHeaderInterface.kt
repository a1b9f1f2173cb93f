/*
 * Lets the sticky-header decoration ask its adapter which positions are headers, and have it
 * inflate and bind them.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.adapter

import android.view.View

interface StickyHeaderInterface {

    fun getHeaderPositionForItem(itemPosition: Int): Int

    fun getHeaderLayout(headerPosition: Int): Int

    fun bindHeaderData(header: View, headerPosition: Int)

    fun isHeader(itemPosition: Int): Boolean
}
