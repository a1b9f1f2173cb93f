/*
 * Paints a pinned copy of the current section's header over the list on every frame. It uses only
 * StickyHeaderInterface to map the top child's position to its header, inflate that header and
 * bind it. Each pass inflates, measures and lays out a fresh header view that is never attached.
 * It then draws the header at the top, or shifted up when a header row sits right under its bottom
 * edge.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.adapter

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible item's section pinned at the top; the next section's
 * header pushes it up as it arrives.
 */
class StickHeaderItemDecoration(
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // An empty list has no child 0, and a child being removed has NO_POSITION; in both cases
        // nothing is drawn.
        val topo = parent.getChildAt(0) ?: return
        val posicaoTopo = parent.getChildAdapterPosition(topo)
        if (posicaoTopo == RecyclerView.NO_POSITION) return

        val posicaoHeader = listener.getHeaderPositionForItem(posicaoTopo)
        // Nothing is drawn when the position returned for the top item is not itself a header.
        if (!listener.isHeader(posicaoHeader)) return

        val header = getHeader(posicaoHeader, parent)
        // The header must be measured and laid out before header.bottom and header.height are
        // meaningful; until then both are 0.
        fixaLayout(parent, header)

        val filhoEmContato = getFilhoEmContato(parent, header.bottom)
        // Only a header row pushes the pinned one. An ordinary row under the contact point lets
        // the pinned header draw in place. The child's position may be NO_POSITION, so isHeader
        // must accept -1.
        if (filhoEmContato != null && listener.isHeader(parent.getChildAdapterPosition(filhoEmContato))) {
            empurraHeader(c, header, filhoEmContato)
            return
        }
        desenhaHeader(c, header)
    }

    private fun getHeader(posicaoHeader: Int, parent: RecyclerView): View {
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(posicaoHeader), parent, false)
        listener.bindHeaderData(header, posicaoHeader)
        return header
    }

    private fun desenhaHeader(c: Canvas, header: View) {
        header.draw(c)
    }

    private fun empurraHeader(c: Canvas, header: View, proximoHeader: View) {
        c.save()
        // Shifts the drawing so the pinned header's bottom meets the next header's top. A height
        // of 48 and a next top of 30 translate by -18. save and restore keep the shift from
        // reaching later drawing on the same canvas.
        c.translate(0f, (proximoHeader.top - header.height).toFloat())
        header.draw(c)
        c.restore()
    }

    private fun getFilhoEmContato(parent: RecyclerView, pontoDeContato: Int): View? {
        for (i in 0 until parent.childCount) {
            val filho = parent.getChildAt(i)
            // Takes the first child that spans the contact point, with the top included and the
            // bottom excluded. With contact 48, a child at 48..96 matches and one at 0..48 does
            // not.
            if (filho.bottom > pontoDeContato && filho.top <= pontoDeContato) {
                return filho
            }
        }
        return null
    }

    private fun fixaLayout(parent: ViewGroup, header: View) {
        // The width is exactly the list's width, and the height is left unconstrained so the
        // header takes the height it asks for. getChildMeasureSpec then removes the list's padding
        // and applies the header's own layout params.
        val larguraSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val alturaSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val larguraFilho = ViewGroup.getChildMeasureSpec(
            larguraSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width
        )
        val alturaFilho = ViewGroup.getChildMeasureSpec(
            alturaSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height
        )

        header.measure(larguraFilho, alturaFilho)
        // Laid out at the origin, so an untranslated draw lands at the canvas's top-left.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }
}
