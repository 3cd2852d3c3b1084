/*
 * Binds the sitters a parent can pick for a request. Each row shows name, city and distance,
 * hourly price, photo, a rating face and a favourite mark. Tapping the row hands the sitter to
 * OnClickInterface. The checkbox adds the sitter's id to, or removes it from, the selection kept
 * by the BabySitterForKids activity. The context field is filled when a ViewHolder is built and is
 * then used while binding.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_home.BabySitterForKids;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.List;

public class BabySitterForKids_adapter extends RecyclerView.Adapter<BabySitterForKids_adapter.ViewHolder> {

    /**
     * Set from the row view in the ViewHolder constructor, so it stays null until a holder has
     * been created.
     */
    Context context;
    List<User> babySitters;
    BabySitterForKids activity;
    OnClickInterface onClickInterface;

    public BabySitterForKids_adapter(List<User> babySiters, BabySitterForKids activity, OnClickInterface onClickInterface) {
        this.babySitters = babySiters;
        this.activity = activity;
        this.onClickInterface = onClickInterface;
    }

    public interface OnClickInterface {
        /**
         * The row tap in this adapter passes false for allData.
         */
        void sitterSelected(User item, boolean allData);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tv_name,tv_cityDistance,tv_price;
        ImageView img_babySitter,img_faceRate,img_ifFav;
        CheckBox chx_sendRquest;
        public ViewHolder(View v) {
            super(v);
            this.v = v;
            context = v.getContext();
            tv_name = v.findViewById(R.id.tv_name_item_pastAppointment);
            tv_cityDistance = v.findViewById(R.id.tv_cityDistance_pastAppointment);
            tv_price = v.findViewById(R.id.tv_pricePerH_pastAppointment);
            chx_sendRquest=  v.findViewById(R.id.chx_sendRequest_item_bForKids);
            img_ifFav=v.findViewById(R.id.img_ifFavorite_item_bForKIds);
            img_babySitter = v.findViewById(R.id.img_item_pastAppointment);
            img_faceRate = v.findViewById(R.id.img_icon_emogi);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_babysitterforkids, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        User item = babySitters.get(position);

        holder.v.setOnClickListener(v -> onClickInterface.sitterSelected(item,false));

        String bbSitterName = babySitters.get(position).getFirst_name();

        // Names longer than 13 characters are cut to their first 13 characters plus three dots, so
        // a 20 character name shows as 16 characters.
        holder.tv_name.setText(bbSitterName.length()>13?bbSitterName.substring(0,13)+"...":bbSitterName);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Utils.getCityFromLocation(context, babySitters.get(position).getAddress()));

        try {
            // The distance is divided by 1000 and truncated, so 2750 shows as 2. If anything here
            // throws, the row shows only the city, with no comma.
            String kms = Float.valueOf(Utils.getStreetDistanceFromLocation(babySitters.get(position).getAddress(), null)/1000).intValue()+"";
            stringBuilder.append(", ");
            stringBuilder.append(Validator.composeString(context.getString(R.string.away),kms));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        holder.tv_cityDistance.setText(stringBuilder.toString());

        // Starts at 1 so the product is the sitter's own price; if reading the price throws, the
        // row shows 10 instead.
        double pricePerHour = 1;
        try {
            pricePerHour = pricePerHour * babySitters.get(position).getPrice();
        } catch (Exception exception) {
            pricePerHour = pricePerHour * 10;
        }
        holder.tv_price.setText(Validator.composeString(context.getString(R.string.dolar_price_hour),pricePerHour+""));

        Utils.loadGlideWithCache(context, babySitters.get(position).getImage(),holder.img_babySitter,true);

        // A sitter with no ratings keeps whatever face the view already shows. Otherwise a rate
        // below 2/3 gives red, below 4/3 gives yellow, and 4/3 or more gives green, so a rate of
        // 1.0 shows yellow.
        if (babySitters.get(position).getRate_number()==0) {
            //TODO show no emogie
        } else if (babySitters.get(position).getRate()<2/3.0) {
            holder.img_faceRate.setImageResource(R.drawable.ic_face_red);
        } else if (babySitters.get(position).getRate()<4/3.0) {
            holder.img_faceRate.setImageResource(R.drawable.ic_face_yellow);
        } else {
            holder.img_faceRate.setImageResource(R.drawable.ic_face_green);
        }

        holder.img_ifFav.setVisibility(babySitters.get(position).isFavorited()?View.VISIBLE:View.INVISIBLE);

        // A reused row shows this sitter's own choice, not the one of the sitter it showed before.
        holder.chx_sendRquest.setChecked(activity.isSelectedBabySitter(babySitters.get(position).getId()));
        // A click listener updates the selection rather than a change listener, so the setChecked
        // call above does not add or remove anything.
        holder.chx_sendRquest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.chx_sendRquest.isChecked()) {
                    activity.addSelectedBabySitter(babySitters.get(position).getId());
                } else {
                    activity.removeSelectedBabySitter(babySitters.get(position).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return babySitters.size();
    }
}
