/*
 * Shows the parent's favourite sitters in the history screen as name and photo. Tapping a row's
 * favourite icon asks MyBabySittersHistory to open its remove-favourite dialog for that sitter.
 */
package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_my_babysitters.MyBabySittersHistory;
import es.solnobex.kidsitt.utils.Utils;

import java.util.List;

public class Fav_babySitters_history_adapter extends RecyclerView.Adapter<Fav_babySitters_history_adapter.ViewHolder>{

    /**
     * Read on every bind, so changes to this list show only after the adapter is notified.
     */
    List<User> favoriteBabySitters;
    MyBabySittersHistory myBabySittersHistory;

    public Fav_babySitters_history_adapter(List<User> favoriteBabySitters, MyBabySittersHistory myBabySittersHistory) {
        this.favoriteBabySitters = favoriteBabySitters;
        this.myBabySittersHistory = myBabySittersHistory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_babysitter_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.name.setText(favoriteBabySitters.get(position).getFirst_name());
        // The photo is loaded with the history screen's context, and the name view and its
        // resources are passed along to the loader.
        Utils.loadGlideWithCache(myBabySittersHistory.getContext(), favoriteBabySitters.get(position).getImage(), holder.photo, false,true, holder.name, holder.name.getResources(),null);
        holder.fav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sitter is read from the list at tap time, at the position this row was bound
                // to, and handed to the dialog.
                myBabySittersHistory.openDialogRemoveFav(favoriteBabySitters.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoriteBabySitters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView photo, fav_icon;
        View v;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name_fav_BabySitter);
            photo = v.findViewById(R.id.img_Fav_BabySitter);
            fav_icon = v.findViewById(R.id.fav_icon_photoFavBb);

            this.v = v;

        }
    }
}
