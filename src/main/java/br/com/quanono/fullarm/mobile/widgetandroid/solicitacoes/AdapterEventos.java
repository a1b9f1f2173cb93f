/*
 * RecyclerView adapter that renders header rows and event rows from one ArrayList<ListItem>. Each
 * item's getItemType becomes its view type, and onCreateViewHolder inflates header_layout or
 * row_item to match. onBindViewHolder then casts the item to HeaderAtalho or ModelEvento, so an
 * item's type and class must agree. Event rows get an icon chosen from the event type code. A tap
 * on the icon or the description is forwarded with the row position to the optional
 * ItemClickListener.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.HeaderAtalho;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ItemClickListener;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.ModelEvento;

import java.util.ArrayList;

public class AdapterEventos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, so the owner must call notify methods after
     * changing it.
     */
    private ArrayList<ListItem> items;
    /**
     * Held per AdapterEventos instance. Setting it on one adapter does not affect the others.
     */
    private ItemClickListener itemClickListener;
    Context context;

    /**
     * The listener can be set or replaced at any time. Click handlers read the field when the tap
     * happens, so rows bound earlier also pick up a new listener.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    public AdapterEventos(Context context, ArrayList<ListItem> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        // Any view type other than the two constants falls through to the exception below; for
        // example, an item returning 2 from getItemType causes that exception.
        switch (viewType){
            case ListItem.TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout,
                        parent, false);

                return new VHHeader(v);

            case ListItem.TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item,
                        parent,false);

                return new VHItem(v);
        }

        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHeader) {
            // This relies on getItemViewType having mapped this position to TYPE_HEADER; an item
            // of another class here throws ClassCastException.
            HeaderAtalho header = (HeaderAtalho) items.get(position);
            VHHeader vhHeader = (VHHeader) holder;

            vhHeader.txtHeader.setText(header.getName());
        } else if (holder instanceof VHItem) {
            ModelEvento evento = (ModelEvento) items.get(position);
            VHItem vhItem = (VHItem) holder;

            vhItem.descricaoCena.setText(evento.getDescricaoEvento());
            // The background is reset on every bind because holders are recycled between rows.
            vhItem.imagemCena.setBackgroundResource(R.color.branco);

            int idIcone;

            // Type codes are strings, and "5", "3" and "6" each pick their own drawable. "1" and
            // any unmatched code, such as "7", use the default icon, while a null code throws
            // NullPointerException in the switch.
            switch (evento.getTipoEvento()){
                case "5":
                    idIcone = R.drawable.ic_primeiros_socorros;
                    break;

                case "3":
                    idIcone = R.drawable.ic_fogo;
                    break;

                case "6":
                    idIcone = R.drawable.ic_olho;
                    break;

                case "1":
                default:
                    idIcone = R.drawable.ic_boia_salva_vidas;
                    break;
            }

            vhItem.imagemCena.setImageResource(idIcone);
            // The icon and the description forward the same position, so a tap on either one
            // reports the same row; taps are ignored while no listener is set.
            vhItem.imagemCena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            vhItem.descricaoCena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count covers headers and events together, since both live in the same list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list item decides the layout, and only TYPE_ITEM and TYPE_HEADER are accepted by
        // onCreateViewHolder.
        return items.get(position).getItemType();
    }

    //VHItem que define as linhas
    class VHItem extends RecyclerView.ViewHolder {

        /**
         * Description text of an event row; it is also clickable.
         */
        TextView descricaoCena;
        ImageButton imagemCena;

        public VHItem(View v) {
            super(v);

            // These ids come from row_item. A missing id leaves the field null, and the first bind
            // then fails.
            descricaoCena = v.findViewById(R.id.descricao_cena);
            imagemCena = v.findViewById(R.id.image_cena);
        }

    }

    /**
     * Holder for header_layout rows, which keeps only the title view.
     */
    class VHHeader extends RecyclerView.ViewHolder {

        TextView txtHeader;

        public VHHeader(View v) {
            super(v);

            txtHeader = v.findViewById(R.id.headerCena);
        }

    }
}
