/*
 * Binds a list of notes to RecyclerView rows, each showing the note's text rendered from HTML and
 * trimmed, plus its formatted timestamp. The adapter keeps a reference to the caller's list rather
 * than a copy, so the list's size and order drive every row.
 */
package app.ui.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.obdeto.healthcalculator.R;

import java.util.ArrayList;

import model.Note;
import utils.DateFormatter;
import utils.StringUtils;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NotesViewHolder> {
    private final ArrayList<Note> notes;

    public NotesAdapter(ArrayList<Note> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {
        Note note = notes.get(position);
        // Html.fromHtml turns the stored markup into styled text before trimming, so raw tags
        // never reach the label.
        holder.notesView.setText(StringUtils.trim(Html.fromHtml(note.getText())));
        holder.dateView.setText(DateFormatter.format(note.getTimestamp()));
    }

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_notes_item, parent, false);
        return new NotesViewHolder(view);
    }

    static class NotesViewHolder extends RecyclerView.ViewHolder {
        LabelView notesView, dateView;

        NotesViewHolder(View view) {
            super(view);
            notesView = view.findViewById(R.id.notes);
            dateView = view.findViewById(R.id.date_time);
        }
    }
}
