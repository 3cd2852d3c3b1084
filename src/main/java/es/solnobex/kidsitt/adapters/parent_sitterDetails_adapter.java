/*
 * Shows a list of experience or language entries, each as a row built from the to-do list element
 * layout, with the entry's description in the row's text view. The list given to the constructor
 * is kept and read on every bind and count.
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
import es.solnobex.kidsitt.entities.ExperienceOrLanguage;

import java.util.List;

public class parent_sitterDetails_adapter extends RecyclerView.Adapter<parent_sitterDetails_adapter.ViewHolder> {
    List<ExperienceOrLanguage> experienceOrLanguages;

    public parent_sitterDetails_adapter(List<ExperienceOrLanguage> experienceOrLanguages) {
        this.experienceOrLanguages = experienceOrLanguages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.to_do_list_element,
                        parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // Only the text is set here. The image view found in the holder is left exactly as the
        // layout inflates it.
        holder.text.setText(this.experienceOrLanguages.get(i).getDescription());

    }

    @Override
    public int getItemCount() {
        return this.experienceOrLanguages.size();
    }

    /**
     * Caches the row's image and text views when the holder is created, so binding does not search
     * the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView image;
        TextView text;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.v = view;
            this.image = view.findViewById(R.id.img_to_do_list_element);
            this.text = this.v.findViewById(R.id.tv_to_do_list_element_text);
        }
    }
}
