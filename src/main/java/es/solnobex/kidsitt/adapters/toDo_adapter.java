package es.solnobex.kidsitt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.Todo;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent_home.SearchDetailsActivity;
import es.solnobex.kidsitt.utils.Fonts;

import java.util.List;

public class toDo_adapter extends RecyclerView.Adapter<toDo_adapter.ViewHolder>{

    List<Todo> todoList;
    SearchDetailsActivity searchDetailsActivity;
    Appointment appointment;
    /**
     * True only when the second constructor gets a non-null Appointment; the first constructor
     * leaves it false.
     */
    boolean observer = false;

    public toDo_adapter(List<Todo> todoList, SearchDetailsActivity searchDetailsActivity) {
        this.todoList = todoList;
        this.searchDetailsActivity = searchDetailsActivity;
    }
    public toDo_adapter(List<Todo> todoList, SearchDetailsActivity searchDetailsActivity,Appointment appointment) {
        this.todoList = todoList;
        this.searchDetailsActivity = searchDetailsActivity;
        this.appointment = appointment;
        if(appointment!=null) {
            observer = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.to_do_list_search_element, parent, false);
        ViewHolder vh = new ViewHolder(view1);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.cbToDoListElementText.setText(todoList.get(position).getDescription());
        // The id is written into a separate text view of the row and is also used in the click
        // callback.
        holder.tvToDoListElementId.setText(todoList.get(position).getId()+"");
        if(observer){
            boolean exists = false;
            for (Todo todo:appointment.getTodos()) {
                if(todo.getId() == todoList.get(position).getId()){
                    exists= true;
                    break;
                }
            }
            holder.cbToDoListElementText.setChecked(exists);
            // Not clickable, so in this mode the user cannot change which items the appointment
            // holds.
            holder.cbToDoListElementText.setClickable(false);
        }else {
            holder.cbToDoListElementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked is read inside the click handler, after the CheckBox has toggled,
                    // so it reports the new state.
                    searchDetailsActivity.modifySelected(todoList.get(position).getId() +"", holder.cbToDoListElementText.isChecked());
                }
            });
        }
        holder.cbToDoListElementText.setTypeface(Fonts.getSf_display_regular(holder.cbToDoListElementText.getContext()));

    }

    @Override
    public int getItemCount() {
        return todoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvToDoListElementId;
        CheckBox cbToDoListElementText;

        ViewHolder(View v) {
            super(v);
            cbToDoListElementText = v.findViewById(R.id.cb_to_do_list_element_text);
            tvToDoListElementId = v.findViewById(R.id.tv_to_do_list_element_id);
        }
    }
}
