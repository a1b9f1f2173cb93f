/*
 * Fills a RecyclerView with one flat list that mixes header rows and scene rows. getItemViewType
 * reads each ListItem's own type, and onCreateViewHolder turns that type into a header holder or
 * an item holder. onBindViewHolder then casts the list entry to the model that matches the holder
 * it received. Taps on a scene's icon or text go to the single listener stored by
 * setOnItemClickListener, which is read at tap time and so can be set after binding.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.atalhos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.ui.modules.atalho.UIAtalhoUtilKt;
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.model.ModelCenas;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ItemClickListener;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;

import java.util.ArrayList;

public class WidgetAtalhoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so the caller's later edits
     * reach this adapter; every entry's getItemType must return 0 or 1.
     */
    private ArrayList<ListItem> items;
    Context context;
    /**
     * Per instance, so each adapter calls only the listener set on it.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener (ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public WidgetAtalhoAdapter(Context context, ArrayList<ListItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 1 = header, 0 = scene item
        if(viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout, parent, false);
            return new WidgetAtalhoAdapter.VHHeader(v);
        }else if(viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_atalho, parent, false);
            return new WidgetAtalhoAdapter.VHItem(v);
        }
        // Any type other than 0 or 1 ends up here, so a new ListItem type needs its own branch and
        // layout.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {

        if(holder instanceof WidgetAtalhoAdapter.VHHeader) {
            // Assumes the entry at a header position is a HeaderAtalho; any other ListItem that
            // reports type 1 throws ClassCastException here.
            HeaderAtalho headerAtalho = (HeaderAtalho)items.get(position);
            ((WidgetAtalhoAdapter.VHHeader) holder).txtHeader.setText(headerAtalho.getName());
        }else if( holder instanceof WidgetAtalhoAdapter.VHItem) {
            ModelCenas modelCenas = (ModelCenas) items.get(position);
            WidgetAtalhoAdapter.VHItem VHItem = (WidgetAtalhoAdapter.VHItem)holder;
            VHItem.descricaoCena.setText(modelCenas.getDescricaoCena());
            // The color string sets the button background and the icon string sets its image, each
            // turned into a resource id by the UIAtalhoUtilKt helpers.
            VHItem.imagemCena.setBackgroundResource(UIAtalhoUtilKt.getAtalhoColorRes(modelCenas.getCorCena()));

            VHItem.imagemCena.setImageResource(UIAtalhoUtilKt.getAtalhoDrawableRes(modelCenas.getIconeCena()));

            // The icon and the text both report the same bound position, so a tap on either counts
            // as a tap on the row; with no listener set, the tap does nothing.
            VHItem.imagemCena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            VHItem.descricaoCena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A ModelCenas always returns 0 here, which selects the scene layout above.
        return items.get(position).getItemType();
    }

    class VHItem extends RecyclerView.ViewHolder {
        TextView descricaoCena;
        ImageButton imagemCena;

        public VHItem(View itemView) {
            super(itemView);
            descricaoCena = (TextView)itemView.findViewById(R.id.widget_atalho_textView);
            imagemCena = (ImageButton)itemView.findViewById(R.id.widget_atalho_imageButton);

        }

    }
    class VHHeader extends RecyclerView.ViewHolder{
        TextView txtHeader;

        public VHHeader(View itemView) {
            super(itemView);
            txtHeader = (TextView)itemView.findViewById(R.id.headerCena);
        }
    }
}
