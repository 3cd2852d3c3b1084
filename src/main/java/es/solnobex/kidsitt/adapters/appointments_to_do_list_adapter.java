/*
 * Shows a list of plain strings as to-do rows, one row per string, each put into a single text
 * view that uses the regular display font. The list is kept by reference, so changes the caller
 * makes appear once the adapter is notified.
 */
package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.Fonts;

import java.util.List;

public class appointments_to_do_list_adapter extends RecyclerView.Adapter<appointments_to_do_list_adapter.ViewHolder> {
    /**
     * Read directly by binding and by getItemCount, so it must not be null.
     */
    private List<String> mDataset;

    public appointments_to_do_list_adapter(List<String> myDataset) {
        mDataset = myDataset;
    }

    @NonNull
    @Override
    public appointments_to_do_list_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.to_do_list_element, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
       holder.tvToDoListElement.setText(mDataset.get( position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvToDoListElement;

        ViewHolder(View view) {
            super(view);
            // The lookup and the font are applied once per inflated row, so rebinding a recycled
            // row only changes its text.
            tvToDoListElement = view.findViewById(R.id.tv_to_do_list_element_text);
            tvToDoListElement.setTypeface( Fonts.getSf_display_regular(view.getContext()));
        }
    }
}
