/*
 * Shows stored notes in a staggered grid and opens the note editor, to add from the button or to
 * edit on long press. onCreateView sets things up in a fixed order: onLoadData finds the views and
 * sets the layout, onInitialize attaches listeners to them, and onRefresh hides the list and
 * starts LoadNotesTask. The task loads notes off the main thread, installs the adapter, toggles
 * the empty state and stores the list that the long-click handler indexes into. A successful
 * editor result reloads the same way.
 */
package notes.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.obdeto.commonutilities.widgets.basic.FloatingActionButton;
import com.android.obdeto.commonutilities.widgets.layout.EmptyStateLayout;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.notes.AddUpdateNotesActivity;

import app.base.BaseFragment;
import app.database.NoteDao;
import app.ui.adapters.NotesAdapter;
import decorations.MarginDecoration;
import listeners.RecyclerItemClickListener;
import model.Note;
import startup.AppInitializer;
import utils.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NotesListFragment extends BaseFragment {

    View rootView;
    RecyclerView recyclerView;
    FloatingActionButton addButton;
    EmptyStateLayout emptyState;

    /**
     * The same list the adapter shows, so a clicked position maps to the right Note; it is null
     * until the first load completes.
     */
    ArrayList<Note> notes;

    @Override
    public void onInitialize() {
        super.onInitialize();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Request code 2 with intent_type 1 marks an edit; the add button uses code 1 with
                // type 0.
                Intent editActivity = new Intent(getActivity(), AddUpdateNotesActivity.class);
                editActivity.putExtra("intent_item", notes.get(position));
                editActivity.putExtra("intent_type", 1);
                startActivityForResult(editActivity, 2);
                return true;
            }
        }));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addActivity = new Intent(getActivity(), AddUpdateNotesActivity.class);
                addActivity.putExtra("intent_type", 0);
                startActivityForResult(addActivity, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInitializer.refresh(getBaseActivity(), true);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The views must be found here, before onInitialize attaches listeners to them, or those
        // calls hit null fields.
        recyclerView = rootView.findViewById(R.id.list_view);
        addButton = rootView.findViewById(R.id.add_record);
        emptyState = rootView.findViewById(R.id.empty_state);
        recyclerView.setHasFixedSize(false);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        layoutManager.setItemPrefetchEnabled(true);
        // Three columns in landscape and two otherwise, checked only when the view is created.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager.setSpanCount(3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(getBaseActivity(),
                R.dimen.utils_layout_recycler_view_margin));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The list and the empty state are both hidden until the task decides which to show;
        // INVISIBLE keeps the list's layout space.
        emptyState.hide();
        recyclerView.setVisibility(View.INVISIBLE);
        // A zero delay still defers the task to a later pass of the main looper, after the current
        // setup call returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                (new LoadNotesTask(NotesListFragment.this)).execute();
            }
        }, 0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onRefresh();
        AppInitializer.refresh(getBaseActivity(), true);
    }

    @Override
    protected void onDelayedLoad() {
        super.onDelayedLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads for any request code, so both adds and edits refresh the grid.
        if(resultCode == Activity.RESULT_OK) {
            onVisible();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstance) {
        // Creation goes through the base class's initFragment instead of super.onCreate, so the
        // missing-super lint check is suppressed on this method.
        super.initFragment(savedInstance, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_notes, container, false);
        getBaseActivity().setToolbarTitleRes(R.string.title_notes);
        getBaseActivity().trackScreen("Notes");
        onLoadData();
        onInitialize();
        onRefresh();
        return rootView;
    }

    private static class LoadNotesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The reference is weak so a pending task does not keep a destroyed fragment in memory;
         * onPostExecute checks it first.
         */
        WeakReference<BaseFragment> fragmentRef;
        NotesAdapter adapter;
        ArrayList<Note> loadedNotes;

        LoadNotesTask(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the adapter is built here too, and the Boolean result is
            // always null.
            loadedNotes = NoteDao.getAllNotes();
            adapter = new NotesAdapter(loadedNotes);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Stops if the fragment has been collected, so nothing touches its views.
            if(!LayoutUtils.isReferenceAlive(fragmentRef))
                return;
            final NotesListFragment fragment = (NotesListFragment) fragmentRef.get();
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setAdapter(adapter);
            // An empty list shows the empty state; one or more notes hide it.
            if(loadedNotes.size() > 0)
                fragment.emptyState.hide();
            else
                fragment.emptyState.show();
            fragment.notes = loadedNotes;
            // Posted so that span reassignment runs after the new adapter's items are laid out.
            fragment.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ((StaggeredGridLayoutManager) fragment.recyclerView.getLayoutManager())
                            .invalidateSpanAssignments();
                }
            });
        }
    }
}
