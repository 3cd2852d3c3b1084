/*
 * Binds a list of User records to rows that show a sitter's photo, favourite marker, rating face,
 * city and distance, hourly price and a name line, for the PendingAppointment fragment. The
 * ViewHolder constructor stores the row's Context into the adapter's shared context field. The
 * bind code and click listeners read that field, so they rely on a holder having been created
 * before any bind, which RecyclerView does. Tapping a row opens SitterDetails for that user. When
 * the adapter was built with accepted set, a book button hands the user back to the fragment's
 * openDialogToBook.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent.SitterDetails;
import es.solnobex.kidsitt.ui.parent_my_babysitters.PendingAppointment;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class pending_appointment_parent_adapter extends RecyclerView.Adapter<pending_appointment_parent_adapter.ViewHolder> {
    /**
     * Read by position in every bind and click, and held by reference, so changes the caller makes
     * to this list reach the screen only after a notify call.
     */
    List<User> requests;
    /**
     * Set by the ViewHolder constructor, not by the adapter's own constructor, so it stays null
     * until the first holder is created.
     */
    Context context;
    PendingAppointment fragment;
    /**
     * Fixed at construction, so either every row offers the book action or every row hides its
     * button.
     */
    boolean accepted;



    public pending_appointment_parent_adapter(List<User> requests, PendingAppointment fragment, boolean accepted) {
        this.accepted = accepted;
        this.requests = requests;
        this.fragment = fragment;

    }

    @Override
    public pending_appointment_parent_adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_pending_appointment_parent, parent, false);
        pending_appointment_parent_adapter.ViewHolder vh = new pending_appointment_parent_adapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(pending_appointment_parent_adapter.ViewHolder holder, final int position) {
        // The listener captures this bind's position and sends the User itself as the "sitter"
        // extra, with allData set to false, starting the activity through the fragment.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SitterDetails.class);
                intent.putExtra("allData", false);
                intent.putExtra("sitter", requests.get(position));
                fragment.startActivity(intent);
            }
        });

        // INVISIBLE rather than GONE keeps the button's space, so the row layout keeps the same
        // shape in both modes.
        if (!accepted) {
            holder.tv_btn_book.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_btn_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.openDialogToBook(requests.get(position));
                }
            });
        }

        Utils.loadGlideWithCache(fragment.getContext(), requests.get(position).getImage(), holder.bbPhoto, true);
        // Hidden again otherwise, as a recycled row may have shown a favorite.
        if (requests.get(position).isFavorited()) {
            holder.fav_icon.setVisibility(View.VISIBLE);
        } else {
            holder.fav_icon.setVisibility(View.INVISIBLE);
        }

        // A zero count shows no face. Thresholds split the rate at 2/3 and 4/3, so 0.5 is red, 1.0
        // yellow and 1.5 green.
        if (requests.get(position).getRate_number() != 0) {
            int faceDrawable;
            if (requests.get(position).getRate() < 2 / 3.0) {
                faceDrawable = R.drawable.ic_face_red;
            } else if (requests.get(position).getRate() < 4 / 3.0) {
                faceDrawable = R.drawable.ic_face_yellow;
            } else {
                faceDrawable = R.drawable.ic_face_green;
            }
            holder.rate_face.setImageResource(faceDrawable);
        } else {
            holder.rate_face.setImageDrawable(null);
        }

        // The city is the base text, and the distance is appended only when its lookup succeeds.
        String cityDistance = String.valueOf(Utils.getCityFromLocation(context, requests.get(position).getAddress()));

        // Any exception from the distance lookup or from formatting it is caught and printed,
        // which leaves the row showing the city alone.
        try {
            // The raw distance is divided by 1000 and truncated to a whole number, so 2750 becomes
            // "2" and 999 becomes "0".
            String distance = Float.valueOf((Utils.getStreetDistanceFromLocation(requests.get(position).getAddress(), null) / 1000f)).intValue() + "";
            cityDistance = cityDistance + ", " + Validator.composeString(context.getString(R.string.away), distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_cityDistance.setText(cityDistance);

        holder.tv_price.setText(
                Validator.composeString(
                        holder.v.getContext().getString(R.string.dolar_price_hour),
                        requests.get(position).getPrice() + ""
                )
        );

        Calendar today = new GregorianCalendar();
        String[] nameAge = new String[2];
        nameAge[0] = requests.get(position).getFirst_name();
        // A positive getAge value is subtracted from the current calendar year; a zero or negative
        // value shows the unknown string instead.
        if (requests.get(position).getAge() > 0)
            nameAge[1] = (today.get(Calendar.YEAR) - requests.get(position).getAge()) + "";
        else
            nameAge[1] = holder.v.getContext().getString(R.string.unknown);
        holder.tv_nameYears.setText(
                Validator.composeString(
                        holder.v.getContext().getString(R.string.name_years_form_babySitter),
                        nameAge
                )
        );

        // The font is set again on every bind, even though these views belong to a holder that is
        // reused.
        for (TextView textView : new TextView[]{holder.tv_nameYears, holder.tv_btn_book, holder.tv_cityDistance, holder.tv_price
        })
            textView.setTypeface(Fonts.getSf_display_regular(textView.getContext()));


    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tv_nameYears;
        ImageView bbPhoto;
        TextView tv_cityDistance, tv_price;
        TextView tv_btn_book;
        ImageView fav_icon;
        ImageView rate_face;

        public ViewHolder(View v) {
            super(v);
            // Writes the outer adapter's context field, which the bind code and the click
            // listeners read later.
            context = v.getContext();
            this.v = v;
            tv_nameYears = v.findViewById(R.id.tv_name_item_pendingAppointment);
            tv_btn_book = v.findViewById(R.id.tv_btn_book_pendingAppointment);
            tv_cityDistance = v.findViewById(R.id.tv_cityDistance_pendingAppointment);
            tv_price = v.findViewById(R.id.tv_pricePerH_pendingAppointment);
            fav_icon = v.findViewById(R.id.img_ifFavorite_item_pendingAppointment);
            rate_face = v.findViewById(R.id.img_icon_pendingAppointment);
            bbPhoto = v.findViewById(R.id.img_item_pendingAppointment);
        }
    }
}
